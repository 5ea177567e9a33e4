/*
 * Runs an interactive exercise screen. It reads a resource description from the launching intent,
 * then fetches either a fresh question list or a student's already submitted answers, and shows
 * the questions in a horizontal page list with a matching title strip. parseExerciseItems derives
 * each question's expected answer from its content and answer strings. The user's answers arrive
 * through adapter callbacks and through the drag overlay in DragTouchListener. The Done button
 * grades every item, then shows a result dialog either directly or after posting the score as
 * homework or as a read record. The static exerciseItems list is the shared state that parsing,
 * the adapters, touch handling and grading all read and change, and the result dialog hands
 * control back through shareHandler.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ChoiceQuestion;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ExerciseListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ConfirmDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseDragTextViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseDragWordslViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseReOrderlViewGroup2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowExerciseResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessagePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for title taps, for page actions (audio, answers, fill edits, pictures) and
 * for its own click targets. The page list and the title strip are both fed from exerciseItems, so
 * any change to an item is pushed to the title adapter again to redraw its state.
 */
public class ExerciseMainActivity extends BaseActivity implements View.OnClickListener, ExerciseMainTtitleAdapter.OnItemClickListener, ExerciseMainPageAdapter.ExerciseActionListener {
    /**
     * Last parsed server response. It is static, so it is shared by every instance of this
     * activity and stays set after one is destroyed.
     */
    private static ExerciseListResponse exerciseResponse;
    //拖拽
    @BindView(R.id.tvTouch)
    TextView tvTouch;
    /*业务参数*/
    private String dataId;
    /**
     * Resource fields copied from the ResourceInfo JSON in loadArgsAndData. dataId is later sent
     * as the record item id, as the homework log id and, for homework, as the share data id.
     */
    private String dataType;
    private String rscId;
    private String rscName;
    private String rscLogo;
    private String rscType;
    /**
     * Compared with the string "1" to choose the homework paths in loadArgsAndData, onClick and
     * shareResult.
     */
    private String isHomework;
    /**
     * When this is 1, grading shows the result dialog with zero gold and posts nothing to the
     * server. It is also passed to the result dialog.
     */
    private int isLook;
    private int homeworkType;
    /**
     * A non-empty log id together with isHomework "1" means the homework was already submitted,
     * which switches loading to requestStuAnswers.
     */
    private String logId;
    private String jsonBasePath;
    /*数据参数*/
    private String userId;
    /**
     * Kept so a submitted exercise can reopen the same dialog from btDone. Every showResultDialog
     * call replaces it.
     */
    private Dialog_ShowExerciseResult resultDialog;
    /**
     * Gold reported by the last successful submit response. It stays "0" until then and is forced
     * to "0" on the look-only path.
     */
    private String gold = "0";
    /**
     * Percentage of items graded right, truncated toward zero by the int cast; for example, 2 of 3
     * right gives 66.
     */
    private int correctRate;
    /**
     * Once true, answers are locked: onAnswerSelected stops storing choices, touches on tvTouch
     * are refused at ACTION_DOWN, and the back image closes the screen without asking.
     */
    private boolean isSubmitted;
    /*HTTP请求*/
    private RequestHandle exercisesRequest;
    /**
     * Handles for each request that may still be running, kept so onDestroy can cancel them.
     */
    private RequestHandle stuAnswerRequest;
    private RequestHandle saveRecordRequest;
    private RequestHandle saveHomeworkRequest;
    /*界面组件*/
    private LinearLayoutManager pageLayoutManager;
    /**
     * At most one player is held at a time; onPlayAudio and scrollToPage release the previous one
     * before anything else plays.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Shared by every request: each request passes the current dialog to showProgressDialog and
     * closes it in each of its outcomes.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.llyMain)
    LinearLayout llyMain;
    @BindView(R.id.llyTitle)
    LinearLayout llyTitle;
    @BindView(R.id.btDone)
    Button btDone;
    @BindView(R.id.rcyViewPager)
    RecyclerView rcyViewPager;
    @BindView(R.id.rcyViewHeader)
    RecyclerView rcyViewHeader;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;

    private ExerciseMainTtitleAdapter titleAdapter;
    private ExerciseMainPageAdapter pageAdapter;
    private ConfirmDialog exitDialog;

    /**
     * Set by shareHandler just before shareResult is called, and passed on to
     * ShareUtils.ShowShare.
     */
    private String shareChannel; //分享渠道
    /**
     * Null until requestShareInfo succeeds; shareResult uses it to decide between fetching and
     * actually sharing.
     */
    private DownloadResult shareInfo;
    private RequestHandle shareInfoRequest;
    /**
     * Rebuilt from ApiConfig.serverUrl on each share, and used both inside extName and as the
     * share picture path.
     */
    private String picUrl = "";


    /**
     * 刷新title
     */
    private void updateTitleSelection(int index) {
        // Marks only the item at index as selected and clears all the others, then hands the whole
        // list to the title adapter. An index outside the list leaves every item unselected.
        for (int i = 0; i < exerciseItems.size(); i++) {
            ChoiceQuestion itemBean = exerciseItems.get(i);
            if (i == index) {
                itemBean.setSelectStatus(true);
            } else {
                itemBean.setSelectStatus(false);
            }
        }
        titleAdapter.setItems(exerciseItems);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerViews() {
        // Sets up two horizontal lists over the same data. The title strip's taps scroll the
        // pages, and the page list snaps one page at a time with PagerSnapHelper.
        LinearLayoutManager headerLayoutMgr = new LinearLayoutManager(this);
        headerLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleAdapter = new ExerciseMainTtitleAdapter(this);
        titleAdapter.setOnItemClickListener(this);
        rcyViewHeader.setLayoutManager(headerLayoutMgr);
        rcyViewHeader.setAdapter(titleAdapter);

        pageLayoutManager = new LinearLayoutManager(this);
        pageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageAdapter = new ExerciseMainPageAdapter(this);
        pageAdapter.setActionListener(this);
        rcyViewPager.setItemAnimator(new DefaultItemAnimator());
        rcyViewPager.setLayoutManager(pageLayoutManager);
        rcyViewPager.setAdapter(pageAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rcyViewPager);
        rcyViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only on the idle state means the title and audio switch once per settled
                // page rather than on every scroll step. After snapping, the first visible
                // position is the page in view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.e("onScrollStateChanged  " + pageLayoutManager.findFirstVisibleItemPosition());
                    scrollToPage(pageLayoutManager.findFirstVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LogUtils.e("onScrolled  " + dx + "    " + dy);
            }
        });

    }

    //界面
    private void initViews() {
        // Sizes are design units multiplied by prefScale; for example, a scale of 1.5 makes the
        // title bar 171 pixels high.
        uiUtils.setViewHeight(llyTitle, (int) (114 * prefScale));
        uiUtils.setViewWidth(fvBack, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvBack, (int) (95 * prefScale));
        uiUtils.setViewWidth(btDone, (int) (140 * prefScale));
        uiUtils.setViewHeight(btDone, (int) (88 * prefScale));
        fvBack.setOnClickListener(this);
        btDone.setOnClickListener(this);
        // tvTouch is a floating label used as the drag image for drag and reorder questions; all
        // of its gesture handling lives in DragTouchListener.
        tvTouch.setOnTouchListener(new DragTouchListener());
    }

    //载入参数及数据
    private void loadArgsAndData() {
        // Reads the resource description from the rscmsg extra. If it is empty, or lacks an id or
        // a type, the screen shows a failure toast and closes before any request is sent.
        userId = UserPrefs.getInstance().getUsrId();

        Bundle bundle = getIntent().getExtras();
        String json = bundle.getString("rscmsg");

        if (!commonUtils.isEmpty(json)) {
            ResourceInfo resourceInfo = JsonUtils.objectFromJson(json, ResourceInfo.class);
            dataId = resourceInfo.getData_id();
            dataType = resourceInfo.getData_type();
            rscId = resourceInfo.getRsc_id();
            rscName = resourceInfo.getRsc_name();
            rscLogo = resourceInfo.getRsc_logo();
            rscType = resourceInfo.getRsc_type();
            isHomework = resourceInfo.getIshomework();
            isLook = resourceInfo.getIslook();
            homeworkType = resourceInfo.getHomework_type();
            logId = resourceInfo.getLog_id();
            jsonBasePath = resourceInfo.getJsonBasepath();

            if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
                Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else {
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Homework that has a log id counts as already submitted, so its stored student answers
        // are loaded and graded read-only instead of a blank exercise.
        if (isHomework.equals("1") && !commonUtils.isEmpty(logId)) {
            isSubmitted = true;
        } else {
            isSubmitted = false;
        }

        if (isSubmitted) {//是作业并且已经提交
            requestStuAnswers(rscId, logId, homeworkType);
        } else {
            requestExercises(rscId);
        }
    }


    /**
     * Question list shared across the whole screen. It is static, so it outlives activity
     * instances, and parseExerciseItems replaces it only when a response brings at least one item.
     */
    private static List<ChoiceQuestion> exerciseItems = new ArrayList();



    /**
     * Turns the response items into displayable questions. For every item it copies the type and
     * id, and derives the expected rightAnswer and an empty ansMap of answer slots according to
     * the question type. When the work is already submitted it also grades the stored student
     * answer. It then sets both adapters for answering or for showing results, and flags the first
     * item. A null or empty item list leaves the old list and both adapters untouched.
     */
    private void parseExerciseItems() {
        if (exerciseResponse.getItemlist() != null && exerciseResponse.getItemlist().size() > 0) {
            exerciseItems = exerciseResponse.getItemlist();

            int rightCount = 0;
            for (ChoiceQuestion scoringPhoneticModel : exerciseItems) {
                // itemType chooses the grading branch in onClick and, together with itemId, forms
                // the resultMaps key, such as fill_12.
                scoringPhoneticModel.setItemType(scoringPhoneticModel.getExs_type());
                scoringPhoneticModel.setItemId(scoringPhoneticModel.getQuizid());

                // Drag questions mark blanks with numbers between $ signs in content, and list the
                // words in answer separated by |. For example, content "I $1$ a $2$" splits into
                // "I ", "1", " a ", "2"; the numeric tokens pick answer entries 1 and 2. So answer
                // "cat | dog" gives rightAnswer "cat,dog" and ansMap keys 0 and 1, one empty slot
                // per blank.
                if ("drag".equals(scoringPhoneticModel.getExs_type())) {
                    //拆分答案
                    String answer[] = scoringPhoneticModel.getAnswer().split("\\|");
                    //拆分content
                    String contents[] = scoringPhoneticModel.getContent().split("\\$");
                    LinkedHashMap<Integer, String> ansMap = new LinkedHashMap();
                    String ansResult = "";

                    int mapCount = 0;

                    for (int i = 0; i < contents.length; i++) {
                        String str = contents[i];

                        if (commonUtils.isNumeric(str)) {
                            LogUtils.e("str:" + str);
                            // A blank number past the end of the answer list, such as 3 with two
                            // answers, is skipped: it gets no slot and adds nothing to
                            // rightAnswer.
                            if (answer.length > Integer.valueOf(str) - 1){
                                ansResult += answer[Integer.valueOf(str) - 1].trim().trim() + ",";
                                ansMap.put(mapCount, "");
                                mapCount++;
                            }
                        }
                    }

                    // Drops the single trailing comma left by the loop; when no blank was usable,
                    // the result stays empty.
                    if (ansResult.endsWith(",")) {
                        ansResult = ansResult.substring(0, ansResult.length() - 1);
                    }
                    LogUtils.e("onResposeData   " + ansResult);

                    scoringPhoneticModel.setRightAnswer(ansResult);

                    scoringPhoneticModel.setAnsMap(ansMap);
                } else if ("reorder".equals(scoringPhoneticModel.getExs_type())) {
                    //拆分content
                    String contents[] = scoringPhoneticModel.getContent().split(",");
                    //拆分答案
                    String answer[] = scoringPhoneticModel.getAnswer().split(",");
                    // Reorder questions keep the words comma separated in content, and the correct
                    // order as 1-based positions in answer. For example, content "dog,the,runs"
                    // with answer "2,1,3" gives rightAnswer "the,dog,runs" and three empty slots.
                    LinkedHashMap<Integer, String> ansMap = new LinkedHashMap();
                    String ansResult = "";

                    int mapCount = 0;

                    for (int i = 0; i < answer.length; i++) {
                        String str = answer[i];

                        if (commonUtils.isNumeric(str)) {
                            // Positions beyond the word count are skipped, for example 4 when
                            // there are three words.
                            if (contents.length >= Integer.valueOf(str)){
                                ansResult += contents[Integer.valueOf(str) - 1].trim() + ",";
                                ansMap.put(mapCount, "");
                                mapCount++;
                            }
                        }
                    }

                    if (ansResult.endsWith(",")) {
                        ansResult = ansResult.substring(0, ansResult.length() - 1);
                    }
                    LogUtils.e("onResposeData   " + ansResult);

                    scoringPhoneticModel.setRightAnswer(ansResult);

                    scoringPhoneticModel.setAnsMap(ansMap);
                } else if ("fill".equals(scoringPhoneticModel.getExs_type())) {
                    // Fill questions mark each blank with four underscores in content. The slot
                    // count is one less than blankCount, because the loop below skips i = 0. For
                    // example, "I ____ a ____" splits into two pieces, the trailing blank adds
                    // one, blankCount is 3, and keys 0 and 1 are created. "I ____ a cat" gives
                    // blankCount 2 and one key.
                    LinkedHashMap<Integer, String> ansMap = new LinkedHashMap();

                    int ansSize = 0;

                    // split drops trailing empty strings, so a blank at the very end is missed by
                    // the split count and is added back here.
                    if (scoringPhoneticModel.getContent().endsWith("____")){
                        ansSize = 1;
                    } else {
                        ansSize = 0;
                    }

                    int blankCount = scoringPhoneticModel.getContent().split("____").length + ansSize;

                    // Content made of one blank alone splits into zero pieces, which gives
                    // blankCount 1 and no slot; raising it to 2 yields the single slot that blank
                    // needs.
                    if(scoringPhoneticModel.getContent().split("____").length == 0 &&
                            scoringPhoneticModel.getContent().equals("____") && blankCount == 1){
                        blankCount = blankCount + 1;

                    }

                    LogUtils.e("onResposeData   ansMap:" + blankCount + " --- "+scoringPhoneticModel.getContent().split("____").length);

                    int ansCount = 0;

                    for (int i = 0; i < blankCount; i++) {
                        if (i != 0) {
                            ansMap.put(ansCount, "");
                            ansCount++;
                        }
                    }

                    scoringPhoneticModel.setAnsMap(ansMap);

                    // A multi-part answer is normalised by trimming each part, so "a , b" becomes
                    // "a,b". This matches the comma-joined form that onClick builds from ansMap.
                    if (scoringPhoneticModel.getAnswer().contains(",")) {
                        //拆分答案
                        String answer[] = scoringPhoneticModel.getAnswer().split(",");
                        String ansResult = "";

                        for (int i = 0; i < answer.length; i++) {
                            ansResult += answer[i].trim() + ",";
                        }

                        if (ansResult.endsWith(",")) {
                            ansResult = ansResult.substring(0, ansResult.length() - 1);
                        }

                        scoringPhoneticModel.setRightAnswer(ansResult);
                    } else {
                        //答案赋值
                        scoringPhoneticModel.setRightAnswer(scoringPhoneticModel.getAnswer().trim());
                    }

                    LogUtils.e("onResposeData   ansMap:" + JsonUtils.jsonFromObject(ansMap) + "    Answer:" + scoringPhoneticModel.getRightAnswer());
                } else {
                    //答案赋值
                    scoringPhoneticModel.setRightAnswer(scoringPhoneticModel.getAnswer());
                }

                //如果已经提交
                if (isSubmitted) {
                    //答案赋值
                    if (!commonUtils.isEmpty(scoringPhoneticModel.getStuanswer())) {
                        //答案赋值
                        scoringPhoneticModel.setSelectAnswer(scoringPhoneticModel.getStuanswer());
                    } else {
                        // A missing stored answer becomes an empty string, which the check below
                        // always grades as wrong.
                        scoringPhoneticModel.setSelectAnswer("");
                    }

                    // Grading for reviewed work: ifRight becomes 1 only when both answers are
                    // non-empty and equal after trimming; otherwise it becomes 2.
                    if (!commonUtils.isEmpty(scoringPhoneticModel.getSelectAnswer()) &&
                            !commonUtils.isEmpty(scoringPhoneticModel.getRightAnswer()) &&
                            scoringPhoneticModel.getRightAnswer().trim().equals(scoringPhoneticModel.getSelectAnswer().trim())) {
                        scoringPhoneticModel.setIfRight(1);
                        rightCount++;
                    } else {
                        scoringPhoneticModel.setIfRight(2);
                    }
                }
            }

            if (isSubmitted) {
                // For example, 3 right out of 4 gives (3 / 4.0) * 100 = 75. This runs only for
                // reviewed work, because fresh answers are graded in onClick.
                correctRate = (int) ((rightCount / (float) exerciseItems.size()) * 100);
            }
            // The result flags follow isSubmitted, so reviewed work opens with results shown and
            // inputs locked, while a fresh exercise opens editable.
            titleAdapter.setShowResult(isSubmitted);
            pageAdapter.setAnswersLocked(isSubmitted);
            // Flags the first item as selected in the title strip before both lists receive the
            // items.
            exerciseItems.get(0).setSelectStatus(true);
            titleAdapter.setItems(exerciseItems);

            pageAdapter.setExercises(exerciseItems);

        }

    }

    /**
     * 请求接口，获取练习内容
     *
     * @param rscId
     */
    private void requestExercises(String rscId) {
        // Loads a fresh exercise. It shows a progress dialog and stops with a toast when there is
        // no network. On a result code of 0 it parses the body into exerciseResponse and hands it
        // to parseExerciseItems.
        progressDialog = uiUtils.showProgressDialog("数据加载中，请稍候...", ExerciseMainActivity.this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        exercisesRequest = RazApi.getExercises(this, rscId, new JsonResponseHandler() {

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArrayResponse, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArrayResponse, responseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(ExerciseMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject errorResponse) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetExercises   " + errorResponse.toString());
                try {
                    // The response body is read from the errorResponse parameter. Any other result
                    // code, or a JSON error, only closes the dialog and shows no message.
                    int resultCode = errorResponse.getInt("resultCode");
                    //返回值为0时成功
                    if (resultCode == 0) {
                        exerciseResponse = JsonUtils.objectFromJson(errorResponse.toString(), ExerciseListResponse.class);

                        parseExerciseItems();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the data needed to share. On a result code of 0 it stores shareInfo and calls
     * shareResult again, which goes on to share as long as the parsed shareInfo is not null.
     */
    private void requestShareInfo(String rscType, Integer rsc_subtype, String rcd_id, String data_id, String uid) {
        progressDialog = uiUtils.showProgressDialog("分享中，请稍候...", ExerciseMainActivity.this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        shareInfoRequest = RazApi.getShareRcs(this, rscType, rsc_subtype, rcd_id, data_id, uid, new JsonResponseHandler() {

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArrayResponse, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArrayResponse, responseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(ExerciseMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject errorResponse) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetUserInfo   " + errorResponse.toString());
                try {
                    int resultCode = errorResponse.getInt("resultCode");
                    //返回值为0时成功
                    if (resultCode == 0) {
                        String jsonStr = errorResponse.toString();
                        LogUtils.e("repuestGetShareRcs  " + jsonStr);
                        shareInfo = JsonUtils.objectFromJson(jsonStr, DownloadResult.class);

                        shareResult();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求接口，获取学生作业答案
     *
     * @param rscId
     */
    private void requestStuAnswers(String rscId, String logId, int homeworkType) {
        // Same flow as requestExercises, but asks for the questions with the student's stored
        // answers for this log id and homework type. isSubmitted is already true at this point, so
        // parseExerciseItems grades them.
        progressDialog = uiUtils.showProgressDialog("数据加载中，请稍候...", ExerciseMainActivity.this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        stuAnswerRequest = RazApi.getStuExerAnswer(this, rscId, logId, homeworkType, new JsonResponseHandler() {

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArrayResponse, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArrayResponse, responseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(ExerciseMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject errorResponse) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetStuExerAnswer   " + errorResponse.toString());
                try {
                    int resultCode = errorResponse.getInt("resultCode");
                    //返回值为0时成功
                    if (resultCode == 0) {
                        exerciseResponse = JsonUtils.objectFromJson(errorResponse.toString(), ExerciseListResponse.class);

                        parseExerciseItems();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 调用接口提交练习结果
     *
     * @param dataType
     * @param itemId
     * @param rscType
     * @param itemType
     */
    private void submitReadRecord(String dataType, String itemId, String rscType, String itemType, String userId, int correctQua, int wrongQua) {
        // Posts the score of a non-homework exercise with the record type fixed to "EXERCISE"; the
        // caller passes dataId as itemId and rscId as itemType. On success the returned gold is
        // kept and the result dialog opens; other result codes and JSON errors only show a toast.
        progressDialog = uiUtils.showProgressDialog("正在提交数据，请稍候...", ExerciseMainActivity.this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        saveRecordRequest = RazApi.saveReadRecord(RazApplication.getInstance().getApplicationContext(), dataType, itemId, "EXERCISE", itemType, userId, correctQua, wrongQua, 0, new JsonResponseHandler() {

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArrayResponse, String responseString, Throwable throwable) {
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject errorResponse) {
                        uiUtils.closeProgressDialog(progressDialog);
                        LogUtils.e("requestSaveReadRecored: " + errorResponse.toString());
                        try {
                            int resultCode = errorResponse.getInt("resultCode");
                            if (resultCode == 0) {
                                // getString throws when gold is absent, which lands in the catch
                                // block and shows the error toast instead of the dialog.
                                gold = errorResponse.getString("gold");

                                showResultDialog();
                            } else {
                                Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

    }

    /**
     * 展示结果弹框
     */
    private void showResultDialog() {
        // Builds a new dialog from the current gold, rate and graded items; shareHandler receives
        // the dialog's button messages.
        resultDialog = new Dialog_ShowExerciseResult(this, shareHandler, gold, correctRate, exerciseItems, isLook);
        if (resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog.show();

    }


    /**
     * Reacts to messages from the result dialog. 2001 to 2003 set the QQ, Wechat or WechatMoments
     * platform name as the channel and start sharing. 1001 closes the screen, and 1002 closes the
     * dialog and switches the screen to its locked result view.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    shareChannel = QQ.NAME;
                    shareResult();
                    break;
                case 2002:
                    shareChannel = Wechat.NAME;
                    shareResult();
                    break;
                case 2003:
                    shareChannel = WechatMoments.NAME;
                    shareResult();
                    break;
                case 1001:
                    finish();
                    break;
                case 1002:
                    resultDialog.dismiss();
                    // Setting isSubmitted here makes a later btDone tap reopen the dialog instead
                    // of grading and submitting again.
                    isSubmitted = true;
                    btDone.setBackgroundResource(R.drawable.ebook_exs_result);
                    titleAdapter.setShowResult(true);
                    pageAdapter.setAnswersLocked(true);
                    break;
            }
        }
    };

    /**
     * Works in two passes. With no shareInfo yet, it only starts requestShareInfo, whose success
     * calls back here. With shareInfo present, it builds the share text and extras, opens the
     * share sheet for shareChannel, and closes the screen.
     */
    private void shareResult() {
        if (shareInfo == null) {
            // Only homework shares send dataId; other shares pass null in its place.
            if (isHomework.equals("1")) {
                requestShareInfo(rscType, 0, rscId, dataId, userId);
            } else {
                requestShareInfo(rscType, 0, rscId, null, userId);
            }
        } else {
            picUrl = ApiConfig.serverUrl + "img/ico_excersize.png";


            // key=value pairs joined with &. They carry the title, the resource type, the picture,
            // the file URL from shareInfo, user and organisation details, and rscId as rcd_id.
            String extName = "rsc_title=" + rscName + "&rsc_type=EXERCISE&picurl=" + picUrl
                    + "&audiourl=" + shareInfo.getFileurl() + "&username=" + UserPrefs.getInstance().getUsrName()
                    + "&org_name=" + UserPrefs.getInstance().getOrgName() + "&org_logo=" + UserPrefs.getInstance().getOrgImg()
                    + "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId() + "&rcd_id=" + rscId;

            String shareTitle = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
            String sharePicPath = picUrl;

            boolean isShowFavorite = false;

            // The favourite option is offered only for the two student roles checked here.
            if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
                isShowFavorite = true;
            }

            ShareUtils.ShowShare(ExerciseMainActivity.this, "EXERCISE", shareChannel, shareTitle, "快来为我的作品点赞吧", sharePicPath, extName, isShowFavorite);

            // The activity closes right after handing off to ShareUtils, whatever the outcome of
            // the share.
            finish();
        }
    }

    /*动作响应*/
    @Override
    public void onClick(View v) {
        // When work is submitted, the back image closes the screen at once. Otherwise a
        // ConfirmDialog asks first, and finishHandler decides from its message whether to stay or
        // leave.
        if (v == fvBack) {
            if (isSubmitted) {
                finish();
            } else {
                exitDialog = new ConfirmDialog(this, finishHandler, null);
                exitDialog.setContentText("尚未完成练习题，是否退出？");
                exitDialog.show();
            }
        } else if (v == btDone) {
            // Submitted work only reopens the results, reusing the last dialog when one exists.
            if (isSubmitted) {
                if (resultDialog != null) {
                    resultDialog.show();
                } else {
                    showResultDialog();
                }
            } else {
                // Grades every item and collects its answer into resultMaps, keyed by type and id
                // such as fill_12. That map is sent as JSON only on the homework path.
                LinkedHashMap<String, String> resultMaps = new LinkedHashMap<>();
                int correct = 0, wrong = 0;

                for (int i = 0; i < exerciseItems.size(); i++) {
                    ChoiceQuestion questionBean = exerciseItems.get(i);

                    // Drag and fill answers live in ansMap, not in the selection. The slot values
                    // are joined in key order, so slots "cat" and "dog" give "cat,dog", while
                    // "cat" and an empty slot give "cat,". The joined string replaces the
                    // selection before grading.
                    if ("drag".equals(questionBean.getItemType()) || "fill".equals(questionBean.getItemType())) {
                        LogUtils.e("rigthAns:" + questionBean.getRightAnswer() + "     usrAns:" + JsonUtils.jsonFromObject(questionBean.getAnsMap()));

                        Iterator iterator = questionBean.getAnsMap().entrySet().iterator();

                        String ansResult = "";

                        // 遍历ansMap
                        while (iterator.hasNext()) {
                            // 获得key value对
                            Map.Entry entry = (Map.Entry) iterator.next();
                            ansResult += ((String) entry.getValue()).trim() + ",";
                        }

                        if (ansResult.endsWith(",")) {
                            ansResult = ansResult.substring(0, ansResult.length() - 1);
                        }

                        questionBean.setSelectAnswer(ansResult);

                        resultMaps.put(questionBean.getItemType() + "_" + questionBean.getItemId(), ansResult);
                    } else {
                        LogUtils.e("rigthAns:" + questionBean.getRightAnswer() + "     usrAns:" + questionBean.getSelectAnswer());

                        resultMaps.put(questionBean.getItemType() + "_" + questionBean.getItemId(), questionBean.getSelectAnswer());

                    }

                    // An item is right only when both strings are non-empty and equal after
                    // trimming. ifRight 1 marks right and 2 marks wrong, and every item adds to
                    // exactly one of the two counters.
                    if (!commonUtils.isEmpty(questionBean.getSelectAnswer()) &&
                            !commonUtils.isEmpty(questionBean.getRightAnswer()) &&
                            questionBean.getRightAnswer().trim().equals(questionBean.getSelectAnswer().trim())) {
                        questionBean.setIfRight(1);
                        correct++;
                    } else {
                        questionBean.setIfRight(2);
                        wrong++;
                    }

                }

                // Float division keeps the fraction, so 3 right of 5 gives 60. With an empty list,
                // 0 / 0f is NaN, and the int cast turns that into 0.
                correctRate = (int) ((correct / (float) exerciseItems.size()) * 100);

                LogUtils.e("correctRate  " + correctRate);

                // Look-only sessions skip the server and show the result with no gold. Homework
                // goes to submitHomework with dataId as the log id, and anything else is posted as
                // a read record.
                if (isLook == 1) {
                    gold = "0";
                    showResultDialog();
                } else if (isHomework.equals("1")) {
                    submitHomework(userId, dataId, correct, wrong, JsonUtils.jsonFromObject(resultMaps));
                } else {
                    submitReadRecord(dataType, dataId, rscType, rscId, userId, correct, wrong);
                }
            }
        }

    }


    /**
     * Order matters here. ButterKnife binds the views before initViews sizes them, and the
     * adapters exist before loadArgsAndData starts the requests whose callbacks fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_main);
        ButterKnife.bind(this);

        initViews();

        initRecyclerViews();

        loadArgsAndData();

    }


    @Override
    protected void onDestroy() {
        // Cancels every request that may still call back into this screen and releases the audio
        // player; cancelRequest ignores handles that were never created.
        super.onDestroy();
        cancelRequest(exercisesRequest);
        cancelRequest(stuAnswerRequest);
        cancelRequest(saveRecordRequest);
        cancelRequest(saveHomeworkRequest);
        cancelRequest(shareInfoRequest);
        releaseMediaPlayer();
    }

    private static void cancelRequest(RequestHandle handle) {
        if (handle != null) {
            handle.cancel(true);
        }
    }

    /**
     * Releases whatever player is held and ends with mediaPlayer set to null, so the null checks
     * elsewhere see no player.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /*选择响应*/

    /**
     * 页码变更
     */
    private void scrollToPage(int pageNum) {
        // Keeps the title strip and the audio in step with the page. It moves the title selection,
        // releases any current player so the previous page's audio stops, and asks the adapter to
        // play the new page's title audio.
        updateTitleSelection(pageNum);
        if (mediaPlayer != null){ mediaPlayer.release();}
        pageAdapter.playTitleAudio(pageNum);
    }

    private void selectPage(int index) {
        // The scroll is animated, so the title is updated at once here. When the list settles, the
        // idle listener calls scrollToPage again for the position it lands on.
        rcyViewPager.smoothScrollToPosition(index);
        scrollToPage(index);
    }

    @Override
    public void onItemClick(int position) {
        LogUtils.e("OnTitlePageClick  " + position);

        selectPage(position);
    }

    @Override
    public void onPlayAudio(String audioUrl, int playItem) {
        LogUtils.e("OnPageAudioClick  " + audioUrl);
        try {
            if (mediaPlayer != null){
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();

            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pageAdapter.reset();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAnswerSelected(int index, String answer) {
        if (!isSubmitted) {
            //答案赋值
            exerciseItems.get(index).setSelectAnswer(answer);
            exerciseItems.get(index).setAnswerStatus(true);
            LogUtils.e("OnPageOptionClick Changed:" + JsonUtils.jsonFromObject(exerciseItems.get(index)));
        }
        boolean allAnsDone = true;

        for (ChoiceQuestion exerciseAns : exerciseItems) {
            if (!exerciseAns.isAnswerStatus()) {
                allAnsDone = false;
            }
        }

        if (allAnsDone) {
            btDone.setEnabled(true);
        }

        titleAdapter.setItems(exerciseItems);
    }

    /*ConfirmDialog关闭响应*/
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2001 only closes the dialog; any other message closes the dialog and the
            // screen.
            if (msg.what == 2001) {
                //关闭对话框
                exitDialog.dismiss();
            } else {
                exitDialog.dismiss();
                finish(); //活动关闭
            }
        }
    }/*页面 拼写题编辑变更事件*/;

    @Override
    public void onFillTextChanged(int editNum, String editStr) {
        // Fill and drag edits carry only a slot number, so the page is taken to be the first
        // visible one. A value of -1 means no page is laid out, and the edit is dropped.
        int nowPage = pageLayoutManager.findFirstVisibleItemPosition();

        if (nowPage < 0) {
            return;
        }
        LogUtils.e("OnPageDataChange   position:" + nowPage + "    editNum:" + editNum + "    editStr:" + editStr);
        // Only existing slot keys are updated, so a slot number that parseExerciseItems did not
        // create is ignored.
        if (exerciseItems.get(nowPage).getAnsMap().containsKey(editNum)) {
            exerciseItems.get(nowPage).getAnsMap().put(editNum, editStr);
        }

        // Marks the page answered; onClick later replaces the empty selection with the string
        // joined from ansMap.
        onAnswerSelected(nowPage, "");
    }

    /**
     * Posts a homework score and the JSON of all answers for the given log id. Success keeps the
     * returned gold and opens the result dialog; other codes or JSON errors show a toast.
     */
    public void submitHomework(String userId, String logId, int correctQua, int wrongQua, String stuAnswer) {
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", ExerciseMainActivity.this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        saveHomeworkRequest = RazApi.saveHomeWorkRecord(RazApplication.getInstance().getApplicationContext(), userId, logId, correctQua, wrongQua, 0, null, stuAnswer, new JsonResponseHandler() {

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArrayResponse, String responseString, Throwable throwable) {
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject errorResponse) {
                        uiUtils.closeProgressDialog(progressDialog);
                        LogUtils.e("repuestSaveHomeWorkRecored: " + errorResponse.toString());
                        try {
                            int resultCode = errorResponse.getInt("resultCode");
                            if (resultCode == 0) {
                                gold = errorResponse.getString("gold");
                                showResultDialog();
                            } else {
                                Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    @Override
    public void onPictureClick(String imgPath) {
        // Empty paths are ignored. Otherwise the image at ApiConfig.imageBaseUrl plus the path is
        // shown in a popup anchored to the bottom of llyMain.
        if (!commonUtils.isEmpty(imgPath)) {
            //创建一个PopupWindow
            PopupWindow popWindow = new MessagePopupWindow(this, ApiConfig.imageBaseUrl + imgPath, false);
            popWindow.showAtLocation(llyMain, Gravity.BOTTOM, 0, 0);
            popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        }


    }

    /**
     * Runs the drag gestures on the overlay tvTouch for the page in view. ACTION_DOWN hit-tests
     * the raw screen point against word rectangles reported by the page's custom view groups. A
     * hit sizes tvTouch to the word, places it over the word and copies its text. ACTION_MOVE
     * follows the finger by adding the travel to the starting margins. ACTION_UP drops the word
     * into a target slot or lets the reorder group settle.
     */
    class DragTouchListener implements View.OnTouchListener {
        private RelativeLayout rlyGroup;
        private CustomExerciseDragWordslViewGroup wordsGroup;
        private CustomExerciseDragTextViewGroup textGroup; //当前页面：答题区容器
        private CustomExerciseReOrderlViewGroup2 orderGroup; //当前页面：排序绘图容器

        /**
         * Page and view type are captured at ACTION_DOWN, and MOVE and UP reuse them, so a scroll
         * during the gesture does not change which page is edited.
         */
        private int pageIndex = -1;
        private int touchMode = -1;
        /**
         * Down point in raw screen coordinates; every move offset is measured from it.
         */
        private int downX, downY; //动作按下位置
        /**
         * -1 means the gesture did not start on a word, which makes moveOrder and dropOrder return
         * early.
         */
        private int hitIndex; //选中拖动词块索引
        private Rect hitRect; //选中拖动词块位置
        /**
         * The first list of each pair is hit-tested against raw screen points. The list ending in
         * 2 supplies the layout margins that place tvTouch over the same word.
         */
        private List<Rect> wordsPosi = new ArrayList<>();
        private List<Rect> wordsPosi2 = new ArrayList<>();
        private List<Rect> textPosi = new ArrayList<>();
        private List<Rect> orderPosi = new ArrayList<>();
        private List<Rect> orderPosi2 = new ArrayList<>();



        /**
         * 绘图时判断动作点
         *
         * @return 如果触碰到某个选项可以拖拽，则返回true，否则返回false
         */
        private boolean judgeWordsDown() {
            // Looks up the drag page's word bank and answer area, and finds the first word whose
            // rectangle contains the down point. On a hit it turns tvTouch into a copy of that
            // word at its margins, with the text taken from selectWord. With no words, or a point
            // outside all of them, the gesture is refused.
            rlyGroup = (RelativeLayout) pageLayoutManager.findViewByPosition(pageIndex);
            wordsGroup = (CustomExerciseDragWordslViewGroup) rlyGroup.findViewById(R.id.customWords);
            textGroup = (CustomExerciseDragTextViewGroup) rlyGroup.findViewById(R.id.customText);
            wordsPosi = wordsGroup.getShowWordsPosi();
            wordsPosi2 = wordsGroup.getShowWordsPosi2();
            textPosi = textGroup.getShowWordsPosi();

            if (wordsPosi == null || wordsPosi.size() <= 0) {
                return false;
            }

            boolean ifSelect = false;

            for (int i = 0; i < wordsPosi.size(); i++) {
                Rect itemRect = wordsPosi.get(i);
                if (itemRect.contains(downX, downY)) { //如果 动作点在某个选项
                    hitIndex = i;
                    hitRect = itemRect;
                    ifSelect = true;
                    break;
                }
            }

            if (ifSelect) {
                //当前选项选中
                LogUtils.e("OnOrderTouchListener   onJudge_ActionDown  " + hitRect.toString() + "    " + hitRect.width() + "   " + hitRect.height());
                uiUtils.setViewWidth(tvTouch, hitRect.width());
                uiUtils.setViewHeight(tvTouch, hitRect.height());
                uiUtils.setViewLayoutMargin(tvTouch, wordsPosi2.get(hitIndex).left, wordsPosi2.get(hitIndex).top, 0, 0);
                tvTouch.setBackgroundResource(R.drawable.shape_ass_main_bg1);
                tvTouch.setText(wordsGroup.selectWord(hitIndex));
                return true;
            } else {
                return false;
            }

        }

        /**
         * Moves tvTouch by the finger's travel since ACTION_DOWN; for example, margins 40,100 with
         * a move of 30 right and 10 up become 70,90.
         */
        private void moveWord(MotionEvent event) {
            int dX = (int) (event.getRawX() - downX);
            int dY = (int) (event.getRawY() - downY);
            uiUtils.setViewLayoutMargin(tvTouch, wordsPosi2.get(hitIndex).left + dX, wordsPosi2.get(hitIndex).top + dY, 0, 0);
        }

        /**
         * Shifts the picked word's rectangle by the finger's travel, sized like tvTouch, and drops
         * it into the first answer slot it overlaps. That slot gets the text both in the text
         * group and in ansMap, through onFillTextChanged. Missing every slot clears the word
         * bank's selection. tvTouch is then emptied and returned to its resting prefWidth,
         * prefHeight and zero margins.
         */
        private void dropWord(MotionEvent event) {
            int dX = (int) (event.getRawX() - downX);
            int dY = (int) (event.getRawY() - downY);
            int selectIndex = -1;

            Rect nowRect = new Rect(hitRect.left + dX, hitRect.top + dY, hitRect.left + dX + tvTouch.getWidth(), hitRect.top + dY + tvTouch.getHeight());

            Rect interRect = new Rect();
            Rect selectRect = new Rect();

            boolean ifSelect = false;

            for (int i = 0; i < textPosi.size(); i++) {
                Rect itemRect = textPosi.get(i);
                // setIntersect returns true on any overlap, so the first overlapping slot in list
                // order wins, even when a later slot overlaps more.
                if (interRect.setIntersect(itemRect, nowRect)) { //如果 动作点在某个选项
                    selectRect = itemRect;
                    ifSelect = true;
                    selectIndex = i;
                    break;
                }
            }

            if (ifSelect) {
                wordsGroup.setSelectedWords(textGroup.setItemText(tvTouch.getText().toString(), selectIndex));
                onFillTextChanged(selectIndex, tvTouch.getText().toString());
            } else {
                wordsGroup.setSelectedWords(null);
            }

            tvTouch.setBackground(null);
            tvTouch.setText("");
            uiUtils.setViewWidth(tvTouch, prefWidth);
            uiUtils.setViewHeight(tvTouch, prefHeight);
            uiUtils.setViewLayoutMargin(tvTouch, 0, 0, 0, 0);
        }

        /**
         * 绘图时判断动作点
         *
         * @return 如果触碰到某个选项可以拖拽，则返回true，否则返回false
         */
        private boolean judgeOrderDown() {
            // Works like judgeWordsDown for reorder pages, with pickAt supplying the lifted word.
            // A down point inside the order area that misses every word still accepts the gesture,
            // with hitIndex left at -1. The following MOVE and UP then reach moveOrder and
            // dropOrder, which return at once.
            rlyGroup = (RelativeLayout) pageLayoutManager.findViewByPosition(pageIndex);
            RelativeLayout rlyOrderOpr = (RelativeLayout) rlyGroup.findViewById(R.id.rlyOrderOpr);
            orderGroup = (CustomExerciseReOrderlViewGroup2) rlyGroup.findViewById(R.id.tvOrder);
            orderPosi = orderGroup.getShowWordsPosi();
            orderPosi2 = orderGroup.getShowWordsPosi2();

            if (orderPosi == null || orderPosi.size() <= 0) {
                return false;
            }

            boolean ifSelect = false;

            for (int i = 0; i < orderPosi.size(); i++) {
                Rect itemRect = orderPosi.get(i);
                if (itemRect.contains(downX, downY)) { //如果 动作点在某个选项
                    hitIndex = i;
                    hitRect = itemRect;
                    ifSelect = true;
                    break;
                }
            }

            if (ifSelect) {
                //当前选项选中
                LogUtils.e("OnOrderTouchListener   ACTION_DOWN  " + hitRect.toString() + "    " + hitRect.width() + "   " + hitRect.height());
                uiUtils.setViewWidth(tvTouch, hitRect.width());
                uiUtils.setViewHeight(tvTouch, hitRect.height());
                uiUtils.setViewLayoutMargin(tvTouch, orderPosi2.get(hitIndex).left, orderPosi2.get(hitIndex).top, 0, 0);
                tvTouch.setBackgroundResource(R.drawable.shape_ass_main_bg1);
                tvTouch.setText(orderGroup.pickAt(hitIndex));
                return true;
            } else {
                int[] location = new int[2];
                rlyOrderOpr.getLocationOnScreen(location); //左上角坐标

                Rect vr = new Rect(location[0], location[1], location[0] + rlyOrderOpr.getWidth(), location[1] + rlyOrderOpr.getHeight());

                if (vr.contains(downX, downY)) {
                    return true;
                }
                return false;
            }

        }

        /**
         * Drags the lifted word and asks the order group for a new insertion point. The word
         * rectangles are dropped whenever the layout changes and fetched again at the next move.
         * The target passed to placeAt starts at the first rectangle the dragged one overlaps. It
         * is then adjusted by which side of that word's centre the dragged edge lies on, and by
         * where the temporary gap sits.
         */
        private void moveOrder(MotionEvent event) {
            if (hitIndex < 0) {
                return;
            }

            int dX = (int) (event.getRawX() - downX);
            int dY = (int) (event.getRawY() - downY);
            uiUtils.setViewLayoutMargin(tvTouch, orderPosi2.get(hitIndex).left + dX, orderPosi2.get(hitIndex).top + dY, 0, 0);
            //取得拖拽的词块当前位置
            if (orderPosi == null || orderPosi.size() == 0) {
                orderPosi = orderGroup.getShowWordsPosi();
                LogUtils.e("getShowWordsPosi    " + orderPosi.size());
            }
            Rect nowRect = new Rect(hitRect.left + dX, hitRect.top + dY, hitRect.left + dX + tvTouch.getWidth(), hitRect.top + dY + tvTouch.getHeight());

            Rect selectRect = new Rect();
            Rect interRect = new Rect();

            boolean ifSelect = false;
            int selectIndex = -1;

            for (int i = 0; i < orderPosi.size(); i++) {
                Rect itemRect = orderPosi.get(i);
                if (interRect.setIntersect(itemRect, nowRect)) { //如果 动作点在某个选项
                    selectRect = itemRect;
                    ifSelect = true;
                    selectIndex = i;
                    break;
                }
            }

            if (ifSelect) {
                // Example for when getTempPosi is negative: if the overlapped word spans 200 to
                // 300, its centre is 250. A dragged left edge at 260 targets the position after
                // that word, while a left edge at 240 targets the word's own position.
                int pointX = selectRect.centerX();

                if (orderGroup.getTempPosi() >= 0) {
                    LogUtils.e("如果有");
                    //如果有TempView
                    Rect tmpRect = new Rect();

                    // When the overlapped rectangle is the gap itself, the next word takes over
                    // only if the dragged rectangle also overlaps it and the dragged right edge
                    // has passed that word's centre.
                    if (orderGroup.getTempPosi() == selectIndex) {//如果当前相交为TempView


                        if (selectIndex < orderPosi.size() - 1){
                            tmpRect = orderPosi.get(selectIndex + 1);

                            if (interRect.setIntersect(tmpRect, nowRect)) {//如果TempView与下一个相交
                                pointX = tmpRect.centerX();

                                if (nowRect.right > pointX){ //如果当前相交为TempView 与下一个交换
                                    LogUtils.e("如果有   当前相交为TempView时 与下一个交换");
                                    selectIndex = selectIndex + 1;
                                }
                            }
                        }
                    } else if (orderGroup.getTempPosi() <= selectIndex) {
                        // When the gap lies before the overlapped word, the target stays one
                        // position earlier until the dragged right edge passes the word's centre.
                        if (nowRect.right <= pointX) {
                            selectIndex = selectIndex - 1;
                        }
                    } else {
                        // When the gap lies after the overlapped word, the target moves one
                        // position later once the dragged left edge reaches its centre.
                        if (nowRect.left >= pointX) {
                            selectIndex = selectIndex + 1;
                        }
                    }
                } else {
                    LogUtils.e("没有TmepView    pointX:" + pointX + "    " + selectRect.toString() + "       nowRect.left:" + nowRect.left + "    " + nowRect.toString());
                    if (pointX <= nowRect.left) {
                        selectIndex = selectIndex + 1;
                    }
                }

                // A true result means the words moved. The page is then marked answered, and the
                // stale rectangles are dropped so they are fetched fresh.
                boolean ifChnage = orderGroup.placeAt(selectIndex);

                if (ifChnage) {//移动后的位置发生调整，所以需要重新取得rect数组
                    onAnswerSelected(pageIndex, "");
                    orderPosi = null;
                }
            } else {
                // When no word is overlapped, the group is asked to cancel the pending placement,
                // and the rectangles are fetched again whenever cancelMove reports true.
                if (orderGroup.cancelMove()) {
                    orderPosi = null;
                }
            }
        }

        /**
         * Ends a reorder drag. finishPut returns the answer string, which is stored as the
         * selection; onClick scores it right only if, after trimming, it equals rightAnswer, such
         * as "the,dog,runs". tvTouch then returns to its resting state.
         */
        private void dropOrder() {
            if (hitIndex < 0) {
                return;
            }


            String fNum = orderGroup.finishPut();

            onAnswerSelected(pageIndex, fNum);

            tvTouch.setBackground(null);
            tvTouch.setText("");
            uiUtils.setViewWidth(tvTouch, prefWidth);
            uiUtils.setViewHeight(tvTouch, prefHeight);
            uiUtils.setViewLayoutMargin(tvTouch, 0, 0, 0, 0);
        }

        /**
         * Returning false on ACTION_DOWN makes Android stop sending the rest of that gesture to
         * this view. This is how submitted work and non-drag pages let touches through. MOVE and
         * UP are routed by the touchMode captured at DOWN.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            LogUtils.e("onTouch  " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isSubmitted) {
                        return false;
                    }
                    // Reset first, so a DOWN that hits no word leaves moveOrder and dropOrder
                    // inert.
                    hitIndex = -1;
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    pageIndex = pageLayoutManager.findFirstVisibleItemPosition();
                    touchMode = pageAdapter.getItemViewType(pageIndex);
                    LogUtils.e("onTouch   ACTION_DOWN   nowPageItemType:" + touchMode + "      nowPageNum:" + pageIndex);
                    // 5: 排序题, 2: 拖拽题
                    if (touchMode == 5) {
                        return judgeOrderDown();
                    } else if (touchMode == 2) {
                        return judgeWordsDown();
                    }

                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 5) {
                        moveOrder(event);
                    } else if (touchMode == 2) {
                        moveWord(event);
                    } else {
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_UP:
                    if (touchMode == 5) {
                        dropOrder();
                    } else if (touchMode == 2) {
                        dropWord(event);
                    } else {
                        return false;
                    }

                    return true;
            }

            return true;
        }
    }
}
