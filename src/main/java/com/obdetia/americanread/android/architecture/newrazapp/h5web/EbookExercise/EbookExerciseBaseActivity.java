/*
 * Runs a book quiz screen. It reads a resource description from the "rscmsg" intent extra, fetches
 * the quiz through RazApi.getBookWordQuiz, and turns the response into one page per question plus
 * a parallel list of AnswerRecord entries, shown in two horizontal lists that stay in step.
 * onCreate binds and sizes the views, then loadIntentAndData starts the request, and its success
 * handler runs parseExerciseData, initRecyclerViews and refreshAdapters in that order. answerItems
 * is the shared state: its index equals the page position in both adapters and drives selection,
 * answered state and scoring. The done button scores the answers and opens a result dialog, whose
 * handler messages close the screen, lock answers for review or start sharing, which first fetches
 * a share resource from the server.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AnswerRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookExercise;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookExercise.ExerciseChoice;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Exercise;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuizItem2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowEBookExerciseResultBase;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessagePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.UserPrefs;
import model.ResourceInfo;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both adapters: title taps arrive through onItemClick, and page events
 * (answer picked, audio, picture) arrive through the ExerciseCallback methods, all keyed by the
 * same page index.
 */
public class EbookExerciseBaseActivity extends BaseActivity implements View.OnClickListener, ExerciseTtitleAdapter.TitleSelectListener, ExercisePageAdapter.ExerciseCallback {
    /**
     * Compared with "1" in shareResult to decide whether dataId is sent as the record id.
     */
    private String isHomework;
    private BookExercise exerciseBean;
    private String dataId;

    /**
     * At most one player is referenced at a time; playAudio and selectPage release the previous
     * one before the audio changes.
     */
    private MediaPlayer mediaPlayer;
    private LinearLayoutManager pageLayoutManager;
    /**
     * Filled from the intent data, then replaced by ApiConfig.imageBaseUrl in parseExerciseData;
     * after that it is only logged.
     */
    private String jsonBasePath;
    private String dataType;
    private String rscId;
    private String rscType;
    private int isLook;
    private Dialog_ShowEBookExerciseResultBase resultDialog;
    private String isSingle;
    private String rscMsg;
    private String rscName;
    private String rscLevel;
    private String rscLogo;
    private String userToken;
    private ExerciseTtitleAdapter titleAdapter;
    private ExercisePageAdapter pageAdapter;

    @BindView(R.id.btDone)
    Button btDone;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.llyMain)
    LinearLayout llyMain;
    @BindView(R.id.llyTitle)
    LinearLayout llyTitle;
    @BindView(R.id.rcyViewHeader)
    RecyclerView rcyViewHeader;
    @BindView(R.id.rcyViewPager)
    RecyclerView rcyViewPager;
    /**
     * Holds one record per question, appended in parseExerciseData in page order, so page i and
     * answerItems.get(i) describe the same question.
     */
    private List<AnswerRecord> answerItems = new ArrayList();
    /**
     * Becomes true only through handler message 1002. From then on the done button reopens the
     * result dialog instead of rescoring, and the countdown in showResultDialog no longer
     * relaunches the screen.
     */
    private boolean isDone = false;
    /**
     * Passed to the result dialog unchanged; nothing in this class assigns it.
     */
    private String scoreText = "0";
    private int score = 0;// 练习的得分
    private String shareChannel;
    /**
     * Null until a getShareRcs call succeeds; shareResult checks it to decide whether it must
     * fetch first.
     */
    private DownloadResult shareRsc;
    private String shareImageUrl = "";
    private ProgressDialog progressDialog;
    /**
     * Handle of the quiz request; onDestroy cancels it together with userInfoRequest.
     */
    private RequestHandle requestHandle;
    /**
     * Raw quiz response text, stored just before parseExerciseData reads it.
     */
    private String exerciseJson;
    private RequestHandle userInfoRequest;
    /**
     * Handed to the result dialog when it is built. Code 1001 closes the screen and 1002 enters
     * review mode. Codes 2001, 2002 and 2003 pick the QQ, WeChat or WeChat Moments channel before
     * sharing, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == 1001) {
                EbookExerciseBaseActivity.this.finish();
            } else if (i != 1002) {
                switch (i) {
                    case 2001:
                        EbookExerciseBaseActivity.this.shareChannel = QQ.NAME;
                        EbookExerciseBaseActivity.this.shareResult();
                        return;
                    case 2002:
                        EbookExerciseBaseActivity.this.shareChannel = Wechat.NAME;
                        EbookExerciseBaseActivity.this.shareResult();
                        return;
                    case 2003:
                        EbookExerciseBaseActivity.this.shareChannel = WechatMoments.NAME;
                        EbookExerciseBaseActivity.this.shareResult();
                        return;
                    default:
                        return;
                }
            } else {
                // Review mode closes the dialog, swaps the done button's image, makes the title
                // list show results and stops the pages from taking new answers.
                EbookExerciseBaseActivity.this.resultDialog.dismiss();
                EbookExerciseBaseActivity.this.isDone = true;
                EbookExerciseBaseActivity.this.btDone.setBackgroundResource(R.drawable.ebook_exs_result);
                EbookExerciseBaseActivity.this.titleAdapter.setShowResult(true);
                EbookExerciseBaseActivity.this.pageAdapter.setAnswersLocked(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_exercise_base);
        // Binding must come before setupViews, which sizes and wires the bound views.
        ButterKnife.bind(this);
        setupViews();
        // Starts the quiz request; the lists get their adapters only once that request succeeds.
        loadIntentAndData();
    }


    /**
     * Marks exactly the record at pagePosition as selected, clears the others, then hands the list
     * to the title adapter again. For example, with 4 records and position 2, only index 2 ends
     * selected. A position outside 0..size-1 leaves no record selected.
     */
    private void updateTitleSelection(int pagePosition) {
        for (int i = 0; i < answerItems.size(); i++) {
            AnswerRecord answerRecord = answerItems.get(i);
            if (i == pagePosition) {
                answerRecord.setSelectStatus(true);
            } else {
                answerRecord.setSelectStatus(false);
            }
        }
        titleAdapter.setItems(answerItems);
    }

    /**
     * Shows the score dialog, then a worker thread counts 3, 2, 1, 0 at one-second steps on the UI
     * thread. At the end, if the dialog is still showing and the screen is neither in review mode
     * nor finishing, it opens EbookExerciseActivity with the same rscmsg and finishes this screen.
     */
    private void showResultDialog() {
        // A new dialog is built on each call from the current scoreText, score and answerItems. It
        // also receives the handler so its actions come back as messages.
        resultDialog = new Dialog_ShowEBookExerciseResultBase(this, handler, scoreText, score, answerItems);
        if (resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog.show();
        // The countdown sleeps on a worker thread so the UI thread stays free; every dialog update
        // is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int s = 3;
                EbookExerciseBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EbookExerciseBaseActivity.this.resultDialog.setGoldScore(3);
                    }
                });
                // Three passes, about three seconds in total, before the final check below.
                while (s > 0) {
                    try {
                        Thread.sleep(1000L);
                        s--;
                        // The anonymous Runnable needs an effectively final copy of the counter,
                        // taken after the decrement so it shows the new value.
                        final int currentS = s;
                        EbookExerciseBaseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EbookExerciseBaseActivity.this.resultDialog.setGoldScore(currentS);
                            }
                        });
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the countdown with an unchecked
                        // exception on this worker thread, so the final check and relaunch do not
                        // run.
                        throw new RuntimeException(e);
                    }
                }
                EbookExerciseBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (EbookExerciseBaseActivity.this.isFinishing() || EbookExerciseBaseActivity.this.isDone
                                || !EbookExerciseBaseActivity.this.resultDialog.isShowing()) {
                            return;
                        }
                        // Only the rscmsg string is passed on, so the new screen rebuilds
                        // everything from the same resource description.
                        Bundle bundle = new Bundle();
                        bundle.putString("rscmsg", EbookExerciseBaseActivity.this.rscMsg);
                        Intent intent = new Intent(EbookExerciseBaseActivity.this, EbookExerciseActivity.class);
                        intent.putExtras(bundle);
                        EbookExerciseBaseActivity.this.startActivity(intent);
                        EbookExerciseBaseActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Works in two passes. Without shareRsc it only starts requestUserInfo, whose success stores
     * shareRsc and calls this method again. The second pass builds the share link from shareRsc
     * and the user's profile, opens sharing on shareChannel and closes the screen.
     */
    private void shareResult() {
        if (shareRsc == null) {
            // For homework, dataId goes as the record id; otherwise null is sent. In both calls
            // the 0 fills the isHomework parameter and rscId fills the slot named org_id.
            if (isHomework.equals("1")) {
                requestUserInfo(this.rscType, 0, this.rscId, this.dataId, this.userToken);
                return;
            } else {
                requestUserInfo(this.rscType, 0, this.rscId, null, userToken);
                return;
            }
        }
        // The shared picture is a fixed icon under ApiConfig.baseUrl, not an image from the quiz.
        shareImageUrl = ApiConfig.baseUrl + "img/ico_excersize.png";
        // rsc_type is fixed to EXERCISE, audiourl carries the file URL of the fetched share
        // resource, and rcd_id carries rscId.
        String webUrl = "rsc_title=" + rscName + "&rsc_type=EXERCISE" +
                "&picurl=" + shareImageUrl + "&audiourl=" + shareRsc.getFileurl() +
                "&username=" + UserPrefs.getInstance().getUsrName() + "&org_name=" + UserPrefs.getInstance().getOrgName() +
                "&org_logo=" + UserPrefs.getInstance().getOrgImg() +
                "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId() + "&rcd_id=" + rscId;
        String title = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
        String image = shareImageUrl;
        String desc = "快来为我的作品点赞吧";
        // Only the roles "student_rgst" and "student_nor" count as student for ShareUtils.
        boolean isStu = UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor");
        ShareUtils.ShowShare(this, "EXERCISE", shareChannel, title, desc, image, webUrl, isStu);
        // The screen closes as soon as the share call returns, whenever this point is reached.
        finish();
    }

    /**
     * Called after a title tap and when a page swipe settles. It moves the title highlight and
     * hands audio over to the new page's title audio through pageAdapter.
     */
    private void selectPage(int position) {
        updateTitleSelection(position);
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        pageAdapter.startTitleAudio(position);
    }

    /**
     * 释放媒体播放器
     */
    public void releaseMediaPlayer() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            if (mediaPlayer != null)
                mediaPlayer.release();
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            // Leaves the field null, so a later call here does nothing and playAudio starts from a
            // fresh player.
            this.mediaPlayer = null;
        }
    }

    /**
     * Stores the chosen answer for the given page and marks it answered. This method enables the
     * done button only when every record is answered and never disables it. For example, with
     * three questions, answering pages 0 and 2 keeps it disabled until page 1 is answered. The
     * title list is refreshed on each call.
     */
    @Override
    public void onAnswerSelected(int page, String selectAnswer) {
        answerItems.get(page).setSelectAnswer(selectAnswer);
        answerItems.get(page).setAnswerStatus(true);
        boolean hasAllAnswered = true;
        for (AnswerRecord item : answerItems) {
            if (!item.isAnswerStatus()) {
                hasAllAnswered = false;
                break;
            }
        }
        if (hasAllAnswered) {
            btDone.setEnabled(true);
        }
        titleAdapter.setItems(answerItems);
    }

    /**
     * A title tap moves the pager to that page.
     */
    @Override
    public void onItemClick(int position) {
        LogUtils.e("OnTitlePageClick  " + position);
        scrollToPage(position);
    }


    /**
     * Selection and audio switch at once rather than waiting for the smooth scroll to finish.
     */
    private void scrollToPage(int position) {
        rcyViewPager.smoothScrollToPosition(position);
        selectPage(position);
    }

    /**
     * Plays one URL at a time. The previous player is released, a new one is given the URL and
     * prepared asynchronously, and playback starts in onPrepared. When the clip ends,
     * pageAdapter.resetPlayback lets the page drop its playing state. An IOException from
     * setDataSource is only logged, and that player is never started.
     */
    @Override
    public void playAudio(String audioUrl, int position) {
        LogUtils.e("OnPageAudioClick  " + audioUrl);
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null)
                mediaPlayer.release();
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(audioUrl);
            // The prepared listener is set before prepareAsync so the start cannot be missed.
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    EbookExerciseBaseActivity.this.mediaPlayer.start();
                }
            });
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pageAdapter.resetPlayback();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The back image closes the screen. The done button reopens results in review mode, or
     * otherwise scores the current answers and shows the results.
     */
    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        } else if (v == btDone) {
            if (this.isDone) {
                if (resultDialog != null) {
                    resultDialog.show();
                } else {
                    showResultDialog();
                }
            } else {
                // An answer counts as right only if both the selected and the right answer are
                // non-empty and equal as exact, case-sensitive strings.
                int rightCount = 0;
                Iterator<AnswerRecord> it = answerItems.iterator();
                while (it.hasNext()) {
                    AnswerRecord answer = it.next();
                    if (!commonUtils.isEmpty(answer.getSelectAnswer())
                            && !commonUtils.isEmpty(answer.getRightAnswer())
                            && answer.getRightAnswer().equals(answer.getSelectAnswer())) {
                        rightCount++;
                    }
                }
                // The percentage is truncated toward zero. 3 right of 4 gives 0.75 * 100 = 75, and
                // 1 of 3 gives 33.33, which becomes 33. With no records the float division is 0/0,
                // which is NaN, and the int cast turns it into 0.
                this.score = (int) ((((float) rightCount) / answerItems.size()) * 100.0f);
                // A dialog built earlier is shown again as it is; only when none exists is a new
                // one built from the fresh score.
                if (resultDialog != null) {
                    resultDialog.show();
                } else {
                    showResultDialog();
                }
            }
        }
    }

    /**
     * Cancels whichever requests were started and frees the player when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest(requestHandle);
        cancelRequest(userInfoRequest);
        releaseMediaPlayer();
    }

    /**
     * Accepts null because a request field stays null until its call is made, for example
     * userInfoRequest when nothing was shared.
     */
    private static void cancelRequest(RequestHandle handle) {
        if (handle != null) {
            handle.cancel(true);
        }
    }

    /**
     * Ignores empty URLs; otherwise it shows the picture in a MessagePopupWindow at the bottom of
     * the main layout (80 is Gravity.BOTTOM).
     */
    @Override
    public void showPicture(String pictureUrl) {
        if (!commonUtils.isEmpty(pictureUrl)) {
            PopupWindow popupWindow = new MessagePopupWindow(this, pictureUrl, true);
            popupWindow.showAtLocation(llyMain, 80, 0, 0);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        }
    }

    /**
     * Sends the quiz request with the user, resource, level and homework values and the page
     * number. On failure only a toast appears, and the lists stay without adapters.
     */
    public void requestExercise(String usrId, String rscType, String rscId, String rscLevel, String isHomework, int currentPage) {
        requestHandle = RazApi.getBookWordQuiz(RazApplication.getInstance().getApplicationContext(), usrId, rscType, rscId, rscLevel, isHomework, currentPage, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject error, JSONArray array, String errorString, Throwable e) {
                super.sendFailure(statusCode, headers, error, array, errorString, e);
                Log.e("TAG", "onNewFailure: " + statusCode + "---" + e.getMessage() + " --- " + errorString + " --- " + new Gson().toJson(error) + " --- " + new Gson().toJson(array));
                Toast.makeText(EbookExerciseBaseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject originObj, JSONObject response) {
                LogUtils.e("getBookWordPageQuiz 111   " + response.toString());
                try {
                    // the exercise is loaded unless resultCode is present and equals 1
                    boolean isErrorCode = true;
                    if (!response.has("resultCode") || response.getInt("resultCode") != 1) {
                        isErrorCode = false;
                    }
                    if (!isErrorCode) {
                        // The order matters: parseExerciseData reads exerciseJson, and
                        // refreshAdapters needs the adapters that initRecyclerViews creates. Each
                        // successful response appends new records to answerItems, because parsing
                        // does not clear the list.
                        exerciseJson = response.toString();
                        parseExerciseData();
                        initRecyclerViews();
                        refreshAdapters();
                        return;
                    }
                    // A response with resultCode 1 is dropped without any message.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EbookExerciseBaseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds both lists horizontally (orientation 0 is RecyclerView.HORIZONTAL). The page list
     * gets a PagerSnapHelper so a fling settles on one page, plus a scroll listener that syncs the
     * selection once scrolling stops.
     */
    private void initRecyclerViews() {
        LinearLayoutManager headerLayoutManager = new LinearLayoutManager(this);
        headerLayoutManager.setOrientation(0);
        titleAdapter = new ExerciseTtitleAdapter(this);
        titleAdapter.setTitleSelectListener(this);
        rcyViewHeader.setLayoutManager(headerLayoutManager);
        rcyViewHeader.setAdapter(titleAdapter);

        pageLayoutManager = new LinearLayoutManager(this);
        pageLayoutManager.setOrientation(0);
        pageAdapter = new ExercisePageAdapter(this);
        pageAdapter.setListener(this);
        rcyViewPager.setItemAnimator(new DefaultItemAnimator());
        rcyViewPager.setLayoutManager(pageLayoutManager);
        rcyViewPager.setAdapter(pageAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rcyViewPager);
        rcyViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE: the snap has finished, so the first visible item
                // is the page now shown. A result of -1, meaning no visible item, is skipped.
                if (newState == 0) {
                    LogUtils.e("onScrollStateChanged  " + EbookExerciseBaseActivity.this.pageLayoutManager.findFirstVisibleItemPosition());
                    if (pageLayoutManager.findFirstVisibleItemPosition() >= 0) {
                        selectPage(pageLayoutManager.findFirstVisibleItemPosition());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void refreshAdapters() {
        titleAdapter.setItems(answerItems);
        // exerciseBean stays null when parseExerciseData failed (it then only asked to finish)
        if (exerciseBean != null) {
            pageAdapter.setItems(exerciseBean.getExciselist());
        }
    }

    /**
     * Reads the intent again, then converts exerciseJson into a BookExercise with one
     * ExerciseChoice and one AnswerRecord per item. It sets the rscMsg field that showResultDialog
     * later forwards, since loadIntentAndData keeps its copy in a local. Unlike loadIntentAndData,
     * it does not read rscLevel.
     */
    private void parseExerciseData() {
        userToken = UserPrefs.getInstance().getUsrId();
        rscMsg = getIntent().getExtras().getString("rscmsg");
        if (!commonUtils.isEmpty(rscMsg)) {
            ResourceInfo resourceInfo = JsonUtils.objectFromJson(rscMsg, ResourceInfo.class);
            dataId = resourceInfo.getData_id();
            dataType = resourceInfo.getData_type();
            rscId = resourceInfo.getRsc_id();
            rscName = resourceInfo.getRsc_name();
            rscLogo = resourceInfo.getRsc_logo();
            rscType = resourceInfo.getRsc_type();
            isHomework = resourceInfo.getIshomework();
            isSingle = resourceInfo.getSingle();
            isLook = resourceInfo.getIslook();
            jsonBasePath = resourceInfo.getJsonBasepath();
            if (jsonBasePath.startsWith("file://")) {
                jsonBasePath = jsonBasePath.substring(7, jsonBasePath.length());
            }
            if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
                Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        jsonBasePath = ApiConfig.imageBaseUrl;
        LogUtils.e("jsonBasepath  " + jsonBasePath + "jsondata.txt");
        try {
            String value = this.exerciseJson;
            BookExercise bookExercise = new BookExercise();
            ArrayList<ExerciseChoice> arrayList = new ArrayList<>();
            // The typed model supplies the id, title and item fields. The same text is parsed
            // again as a JSONObject so the per-letter option keys can be read by name below.
            Exercise exercise = JsonUtils.objectFromJson(value, Exercise.class);
            bookExercise.setBook_id(exercise.getExs_id());
            bookExercise.setBook_title(exercise.getExs_title());
            JSONObject dataJson = new JSONObject(value);
            for (int i9 = 0; i9 < exercise.getItemlist().size(); i9++) {
                QuizItem2 quizItem = exercise.getItemlist().get(i9);
                ExerciseChoice exerciseChoice = new ExerciseChoice();
                // Both the question title and the choice content take the item's content text.
                exerciseChoice.setQuiz_title(quizItem.getContent());
                exerciseChoice.setQuizchoose_content(quizItem.getContent());
                // Image and audio paths are prefixed with ApiConfig.imageBaseUrl; empty ones are
                // left unset.
                if (!TextUtils.isEmpty(quizItem.getImage())) {
                    exerciseChoice.setQuizchoose_image(ApiConfig.imageBaseUrl + quizItem.getImage());
                }
                if (!TextUtils.isEmpty(quizItem.getAudio())) {
                    exerciseChoice.setQuizchoose_audio(ApiConfig.imageBaseUrl + quizItem.getAudio());
                }
                exerciseChoice.setQuizchoose_answer(quizItem.getAnswer());
                exerciseChoice.initMapList();
                ArrayList<String> vlist = new ArrayList<>();
                ArrayList<String> queOptionAudioList = new ArrayList<>();
                // The record carries the right answer that onClick scores against. It is appended
                // in loop order, which keeps answerItems aligned with the pages.
                AnswerRecord answerRecord = new AnswerRecord();
                answerRecord.setRightAnswer(exerciseChoice.getQuizchoose_answer());
                answerItems.add(answerRecord);
                String[] chars = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
                // Options sit in the raw item at the same index, under keys made of "pic" or
                // "item" plus a letter A to Z. For example, {"itemA":"cat","picB":"b.png"} puts A
                // -> "cat" in the word map and B -> imageBaseUrl + "b.png" in the picture map.
                // Letters with neither key are skipped.
                if (dataJson.has("itemlist") && (dataJson.get("itemlist") instanceof JSONArray)) {
                    JSONObject choiceObject = ((JSONArray) dataJson.get("itemlist")).getJSONObject(i9);
                    for (int charIndex = 0; charIndex < 26; charIndex++) {
                        String currentChar = chars[charIndex];
                        if (choiceObject.has("pic" + currentChar)) {
                            exerciseChoice.getChoosePicMap().put(currentChar, ApiConfig.imageBaseUrl + choiceObject.getString("pic" + currentChar));
                        }
                        if (choiceObject.has("item" + currentChar)) {
                            exerciseChoice.getChooseWordMap().put(currentChar, choiceObject.getString("item" + currentChar));
                        }
                    }
                }
                // Type 0 means picture options and 1 means word options. When both maps have
                // entries, the later assignment leaves 1; with neither, the type is not touched
                // here.
                if (!exerciseChoice.getChoosePicMap().isEmpty()) {
                    exerciseChoice.setQuizchoose_type(0);
                }
                if (!exerciseChoice.getChooseWordMap().isEmpty()) {
                    exerciseChoice.setQuizchoose_type(1);
                }
                // Both lists are still empty here; the options travel only in the two maps.
                exerciseChoice.setChooseList(vlist);
                exerciseChoice.setChooseaudiolist(queOptionAudioList);
                arrayList.add(exerciseChoice);
            }
            bookExercise.setExciselist(arrayList);
            exerciseBean = bookExercise;
            Log.e("TAG", "initData: " + new Gson().toJson(exerciseBean));
            // The first page starts selected. An empty item list makes get(0) throw, which lands
            // in the catch below.
            answerItems.get(0).setSelectStatus(true);
            LogUtils.e("exerciseBean   " + JsonUtils.jsonFromObject(exerciseBean));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "练习题初始化失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Copies the resource description from the intent into fields, including rscLevel, and sends
     * the first quiz request for page 0. A missing rscmsg, rscId or rscType gives a toast and
     * finish().
     */
    private void loadIntentAndData() {
        userToken = UserPrefs.getInstance().getUsrId();
        String rscMsg = getIntent().getExtras().getString("rscmsg");
        if (!commonUtils.isEmpty(rscMsg)) {
            ResourceInfo resourceInfo = JsonUtils.objectFromJson(rscMsg, ResourceInfo.class);
            dataId = resourceInfo.getData_id();
            dataType = resourceInfo.getData_type();
            rscId = resourceInfo.getRsc_id();
            rscName = resourceInfo.getRsc_name();
            rscLogo = resourceInfo.getRsc_logo();
            rscType = resourceInfo.getRsc_type();
            isHomework = resourceInfo.getIshomework();
            isSingle = resourceInfo.getSingle();
            isLook = resourceInfo.getIslook();
            jsonBasePath = resourceInfo.getJsonBasepath();
            rscLevel = resourceInfo.getRsc_level();
            if (jsonBasePath.startsWith("file://")) {
                jsonBasePath = jsonBasePath.substring(7, jsonBasePath.length());
            }
            if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
                Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        requestExercise(userToken, rscType, rscId, rscLevel, isHomework, 0);
    }

    /**
     * Sizes the title bar and its two buttons from design values times prefScale, truncated to
     * whole pixels. For example, a scale of 0.5 gives a 57-pixel bar and a 75 by 47 back image,
     * since 95 * 0.5 = 47.5.
     */
    private void setupViews() {
        uiUtils.setViewHeight(llyTitle, (int) (114.0f * prefScale));
        uiUtils.setViewWidth(fvBack, (int) (150.0f * prefScale));
        uiUtils.setViewHeight(fvBack, (int) (95.0f * prefScale));
        uiUtils.setViewWidth(btDone, (int) (140.0f * prefScale));
        uiUtils.setViewHeight(btDone, (int) (88.0f * prefScale));
        fvBack.setOnClickListener(this);
        btDone.setOnClickListener(this);
    }

    /**
     * Fetches the share resource behind a progress dialog. With no network it ends at once with a
     * toast. A success with resultCode 0 stores shareRsc and re-enters shareResult, which then
     * shares; any other resultCode only closes the dialog.
     */
    private void requestUserInfo(String rscType, Integer isHomework, String org_id, String rcdId, String usrId) {
        // The helper returns the dialog it shows, and it is kept so every exit path below closes
        // the same one.
        this.progressDialog = uiUtils.showProgressDialog("分享中，请稍候...", this, this.progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(this.progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is stored so onDestroy can cancel the request.
        userInfoRequest = RazApi.getShareRcs(this, rscType, isHomework, org_id, rcdId, usrId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject error, JSONArray array, String errorString, Throwable e) {
                super.sendFailure(statusCode, headers, error, array, errorString, e);
                uiUtils.closeProgressDialog(EbookExerciseBaseActivity.this.progressDialog);
                Toast.makeText(EbookExerciseBaseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject origin, JSONObject response) {
                uiUtils.closeProgressDialog(EbookExerciseBaseActivity.this.progressDialog);
                LogUtils.e("repuestGetUserInfo   " + response.toString());
                try {
                    // A response without resultCode throws JSONException, which is only logged;
                    // the progress dialog was already closed above.
                    if (response.getInt("resultCode") == 0) {
                        String value = response.toString();
                        LogUtils.e("repuestGetShareRcs  " + value);
                        // Setting shareRsc before the call is what keeps shareResult from
                        // requesting again.
                        EbookExerciseBaseActivity.this.shareRsc = JsonUtils.objectFromJson(value, DownloadResult.class);
                        EbookExerciseBaseActivity.this.shareResult();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
