/*
 * Loads a book's quiz from the server and runs it as a paged exercise: the user answers each
 * question, then the answers are scored and submitted, and the result can be shared. onCreate
 * sizes the views and calls readIntentData, which requests the quiz. A successful response is
 * stored in quizJson and turned by parseExerciseData into exerciseBean (the page content) and
 * questions (one AnswerRecord per page). initPageList and refreshAdapters then show them in a
 * header strip and a snapping page list. The adapters call back into this activity for answers,
 * audio and pictures, and the result dialog reports back through messageHandler to lock answers,
 * share or close.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookQuizResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuizChoiceItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuizSet;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowEBookExerciseResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessagePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子图书练习题页面
 */

public class EbookExerciseActivity extends BaseActivity implements View.OnClickListener,ExerciseTtitleAdapter.TitleSelectListener,
        ExercisePageAdapter.ExerciseCallback {

    /**
     * Back button; setupViewSizes sizes it and registers the click, and onClick finishes the
     * activity when it is tapped.
     */
    @BindView(R.id.fvBack)

    SimpleDraweeView fvBack;

    // 题目标题列表适配器
    private ExerciseTtitleAdapter titleAdapter;
    // 题目内容页适配器
    private ExercisePageAdapter pageAdapter;
    /**
     * Kept as a field because the page scroll listener reads the first visible position from it to
     * find the page that is showing.
     */
    private LinearLayoutManager pageLayoutManager;
    //图片跟音频的基础路径
    private String jsonBasePath;

    /**
     * One record per exercise, at the same index as exerciseBean's exercise list, holding the
     * right answer, the chosen answer and the answered and selected flags. The same list goes to
     * the title adapter, the scoring in onClick and the result dialog.
     */
    private List<AnswerRecord> questions = new ArrayList<>();

    /**
     * Stays null until the first quiz response has been parsed, which is why refreshAdapters
     * checks it before filling the page adapter.
     */
    private BookExercise exerciseBean;
    /**
     * One player shared by playAudio, selectPage and releaseMediaPlayer; each clip gets a new
     * instance after the previous one is released.
     */
    private MediaPlayer mediaPlayer;
    @BindView(R.id.rcyViewHeader)
    RecyclerView rcyViewHeader;

    @BindView(R.id.rcyViewPager)
    RecyclerView rcyViewPager;

    @BindView(R.id.llyMain)
    LinearLayout llyMain;

    @BindView(R.id.llyTitle)
    LinearLayout llyTitle;

    @BindView(R.id.btDone)
    Button btDone;

    private String userId;
    private String dataId;
    private String dataType;
    private String rscId;
    private String rscName;
    private Dialog_ShowEBookExerciseResult resultDialog;
    private ProgressDialog progressDialog;
    private String rscType;
    private RequestHandle bookQuizRequest;
    /**
     * Raw text of the quiz response, stored by requestBookQuizPage just before parseExerciseData
     * reads it.
     */
    private String quizJson;
    private String isHomework;
    private String single;
    private int lookFlag;
    private boolean answersSubmitted = false; // 答案是否已提交
    private String gold = "0"; // 提交答案后由服务器返回的金币数
    /**
     * Whole percentage from 0 to 100, computed when the answers are submitted and passed to the
     * result dialog.
     */
    private int correctRate = 0;
    private String sharePlatform;
    /**
     * Stays null until requestShareInfo succeeds; shareExercise reads this to choose between
     * fetching share info and actually sharing.
     */
    private DownloadResult shareRcs;
    private RequestHandle shareRequest;
    private String shareImageUrl = "";
    private RequestHandle saveRecordRequest;


    /**
     * Receives messages from the result dialog, which is given this handler in showResultDialog.
     * 2001, 2002 and 2003 choose QQ, WeChat or WeChat Moments and start sharing, 1002 closes the
     * dialog and switches to the locked result view, and 1001 closes the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    sharePlatform = QQ.NAME;
                    shareExercise();
                    break;
                case 2002:
                    sharePlatform = Wechat.NAME;
                    shareExercise();
                    break;
                case 2003:
                    sharePlatform = WechatMoments.NAME;
                    shareExercise();
                    break;
                case 1002:
                    // resultDialog is always set here, because the dialog that sends this message
                    // is the one created in showResultDialog.
                    resultDialog.dismiss();
                    answersSubmitted = true; // 标记为已提交，之后完成按钮只显示结果
                    btDone.setBackgroundResource(R.drawable.ebook_exs_result);
                    // 通知适配器切换评估视图并加锁选项
                    titleAdapter.setShowResult(true);
                    pageAdapter.setAnswersLocked(true);
                    break;
                case 1001:
                    finish();
                    break;
            }
        }
    };

    /**
     * Marks only startIndex as selected and pushes the list back to the header. For example, three
     * questions with startIndex 1 become false, true, false; an index outside the list leaves none
     * selected.
     */
    private void updateSelectStatus(int startIndex) {
        for (int i = 0; i < questions.size(); i++) {
            AnswerRecord answerRecord = questions.get(i);
            if (i == startIndex) {
                answerRecord.setSelectStatus(true);
            } else {
                answerRecord.setSelectStatus(false);
            }
        }
        titleAdapter.setItems(questions);
    }




    /**
     * Creates both adapters and hooks them to the two horizontal lists, so any use of titleAdapter
     * or pageAdapter depends on this having run. It is called after each successful quiz response,
     * before refreshAdapters.
     */
    private void initPageList() {
        //初始化题目列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleAdapter = new ExerciseTtitleAdapter(this);
        titleAdapter.setTitleSelectListener(this);
        //设置布局管理器
        rcyViewHeader.setLayoutManager(linearLayoutManager);
        //设置适配器
        rcyViewHeader.setAdapter(titleAdapter);

        // 初始化练习页面列表
        pageLayoutManager = new LinearLayoutManager(this);

        pageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageAdapter = new ExercisePageAdapter(this);
        pageAdapter.setListener(this);

        rcyViewPager.setItemAnimator(new DefaultItemAnimator());
        rcyViewPager.setLayoutManager(pageLayoutManager);
        rcyViewPager.setAdapter(pageAdapter);
        // 整页吸附滑动
        new PagerSnapHelper().attachToRecyclerView(rcyViewPager);
        rcyViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
//当 RecyclerView 停止滚动时
                super.onScrollStateChanged(recyclerView, newState);
                // Reacting only when the list is idle means a fling across several pages selects
                // just the page it lands on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取当前页的位置
                   LogUtils.e("onScrollStateChanged  " + pageLayoutManager.findFirstVisibleItemPosition());
                   // findFirstVisibleItemPosition returns -1 when no item is visible, so the page
                   // is selected only for a real position.
                   if(pageLayoutManager.findFirstVisibleItemPosition()>=0){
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

    /**
     * Pushes questions to the header and, once the quiz is parsed, the exercise list to the pages;
     * both lists use the same indexes.
     */
    private void refreshAdapters() {
        titleAdapter.setItems(questions);
        if (exerciseBean != null) {
            pageAdapter.setItems(exerciseBean.getExciselist());
        }
    }

    /**
     * Builds exerciseBean and questions from quizJson. Each quiz item's choices become "key_value"
     * strings, and these are later split into per-letter picture, word and audio maps. Any
     * exception here reaches the catch at the end, which shows a toast and finishes the activity.
     */
    private void parseExerciseData() {
        userId=(UserPrefs.getInstance().getUsrId());
        Bundle extras = getIntent().getExtras();
        String rsc = extras.getString("rscmsg");

        if (!commonUtils.isEmpty(rsc)) {
            ResourceInfo resourceInfo = JsonUtils.objectFromJson(rsc, ResourceInfo.class);
            dataId = resourceInfo.getData_id();
            dataType = resourceInfo.getData_type();
            rscId = resourceInfo.getRsc_id();
            rscName = resourceInfo.getRsc_name();
            rscLogo = resourceInfo.getRsc_logo();
            rscType = resourceInfo.getRsc_type();
            isHomework = resourceInfo.getIshomework();
            single = resourceInfo.getSingle();
            lookFlag = resourceInfo.getIslook();


            jsonBasePath = resourceInfo.getJsonBasepath();
            if(jsonBasePath.startsWith("file://")){
                jsonBasePath=jsonBasePath.substring(7,jsonBasePath.length());
            }

            if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
                Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Every media path built below is prefixed with ApiConfig.imageBaseUrl, which replaces the
        // path taken from the resource above.
        jsonBasePath =ApiConfig.imageBaseUrl;
        LogUtils.e("jsonBasepath  "+jsonBasePath+"jsondata.txt");
        try {
            String jsonData = quizJson;
            BookExercise bookExercise = new BookExercise();
            // Long.valueOf throws for a missing or non-numeric rscId; the outer catch handles it.
            bookExercise.setBook_id(Long.valueOf(rscId));
            bookExercise.setBook_title(rscName);
            ArrayList<BookExercise.ExerciseChoice> list = new ArrayList<>();
            BookQuizResponse bookQuizResponse = JsonUtils.objectFromJson(jsonData, BookQuizResponse.class);
            for (int i = 0; i < bookQuizResponse.getBookQuizDtos().size(); i++) {
                QuizSet bookQuizDto = bookQuizResponse.getBookQuizDtos().get(i);
                BookExercise.ExerciseChoice exerciseChoice = new BookExercise.ExerciseChoice();
                exerciseChoice.setQuiz_title(bookQuizDto.getContent());
                exerciseChoice.setQuizchoose_content(bookQuizDto.getContent());
                exerciseChoice.setQuizchoose_audio(bookQuizDto.getAudio());
                // The type decides the map used below: 0 fills the picture map with full paths,
                // and any other value fills the word map with bare text.
                exerciseChoice.setQuizchoose_type(Integer.valueOf(bookQuizDto.getType()));
                List<String> strings = new ArrayList<>();
                List<String> audios = new ArrayList<>();
                for (int j = 0; j < bookQuizDto.getItems().size(); j++) {
                    QuizChoiceItem quizChoiceItem=bookQuizDto.getItems().get(j);
                    // Encodes the choice as key, underscore, value; for example key "B" and value
                    // "dog" give "B_dog", and later substring(2) gets "dog" back. This works only
                    // when the key is a single character.
                    strings.add(quizChoiceItem.getKey() + "_" + quizChoiceItem.getValue());

                    // A choice without audio still adds an entry, so the audio list stays as long
                    // as the choice list. The empty string matches no letter prefix below, so that
                    // choice gets no audio.
                    if(quizChoiceItem.getAudio()==null){
                        audios.add("");
                    }else{
                        audios.add(quizChoiceItem.getKey() + "_" + quizChoiceItem.getAudio());
                    }

                    // If more than one choice is marked correct, the last one in the list is kept
                    // as the answer.
                    if(quizChoiceItem.isCorrect()){
                        exerciseChoice.setQuizchoose_answer(quizChoiceItem.getKey());
                    }
                }
                exerciseChoice.setChooseList(strings);
                exerciseChoice.setChooseaudiolist(audios);
                list.add(exerciseChoice);
            }
            bookExercise.setExciselist(list);
            exerciseBean = bookExercise;
            //解析 导入 显示练习内容数据
            Log.e("TAG", "initData: " + new Gson().toJson(exerciseBean));
            // With no exercises, questions stays as it was (empty on first load) and no question
            // is selected.
            if (exerciseBean.getExciselist() != null && exerciseBean.getExciselist().size() > 0) {
                questions = new ArrayList<>();
                for (BookExercise.ExerciseChoice exerciseChoice : exerciseBean.getExciselist()) {
                    AnswerRecord questionModel = new AnswerRecord();
                    questionModel.setRightAnswer(exerciseChoice.getQuizchoose_answer());
                    questions.add(questionModel);
                    // Runs before the code below puts entries into the picture, word and audio
                    // maps.
                    exerciseChoice.initMapList();
                    if (exerciseChoice.getQuizchoose_type() == 0) {
                        if (exerciseChoice.getChooseList() != null && exerciseChoice.getChooseList().size() > 0) {
                            for (int i = 0; i < exerciseChoice.getChooseList().size(); i++) {
                                String s = exerciseChoice.getChooseList().get(i);
                                // Matching is case-insensitive, so "a_x" also goes under "A". Only
                                // A to D are mapped; choices with other keys get no entry, and a
                                // repeated letter keeps the later value.
                                if (s.toUpperCase().startsWith("A_")) {
                                    exerciseChoice.getChoosePicMap().put("A", jsonBasePath + s.substring(2, s.length()));
                                }
                                if (s.toUpperCase().startsWith("B_")) {
                                    exerciseChoice.getChoosePicMap().put("B", jsonBasePath + s.substring(2, s.length()));
                                }
                                if (s.toUpperCase().startsWith("C_")) {
                                    exerciseChoice.getChoosePicMap().put("C", jsonBasePath + s.substring(2, s.length()));
                                }
                                if (s.toUpperCase().startsWith("D_")) {
                                    exerciseChoice.getChoosePicMap().put("D", jsonBasePath + s.substring(2, s.length()));
                                }
                            }
                        }
                    } else {
                        if (exerciseChoice.getChooseList() != null && exerciseChoice.getChooseList().size() > 0) {
                            for (int i = 0; i < exerciseChoice.getChooseList().size(); i++) {
                                String s = exerciseChoice.getChooseList().get(i);
                                if (s.toUpperCase().startsWith("A_")) {
                                    LogUtils.e(s.substring(2, s.length()));
                                    exerciseChoice.getChooseWordMap().put("A", s.substring(2, s.length()));
                                }
                                if (s.toUpperCase().startsWith("B_")) {
                                    exerciseChoice.getChooseWordMap().put("B", s.substring(2, s.length()));
                                }
                                if (s.toUpperCase().startsWith("C_")) {
                                    exerciseChoice.getChooseWordMap().put("C", s.substring(2, s.length()));
                                }
                                if (s.toUpperCase().startsWith("D_")) {
                                    exerciseChoice.getChooseWordMap().put("D", s.substring(2, s.length()));
                                }
                            }
                        }
                    }

                    if (exerciseChoice.getChooseaudiolist() != null && exerciseChoice.getChooseaudiolist().size() > 0) {
                        for (int i = 0; i < exerciseChoice.getChooseaudiolist().size(); i++) {
                            String s = exerciseChoice.getChooseaudiolist().get(i);
                            if (s.toUpperCase().startsWith("A_")) {
                                exerciseChoice.getChooseAudioMap().put("A", jsonBasePath + s.substring(2, s.length()));
                            }
                            if (s.toUpperCase().startsWith("B_")) {
                                exerciseChoice.getChooseAudioMap().put("B", jsonBasePath + s.substring(2, s.length()));
                            }
                            if (s.toUpperCase().startsWith("C_")) {
                                exerciseChoice.getChooseAudioMap().put("C", jsonBasePath + s.substring(2, s.length()));
                            }
                            if (s.toUpperCase().startsWith("D_")) {
                                exerciseChoice.getChooseAudioMap().put("D", jsonBasePath + s.substring(2, s.length()));
                            }
                        }
                    }
                    // The question's own audio and image get the same base prefix; empty values
                    // are left unchanged.
                    if (!commonUtils.isEmpty(exerciseChoice.getQuizchoose_audio())) {
                        exerciseChoice.setQuizchoose_audio(jsonBasePath + exerciseChoice.getQuizchoose_audio());
                    }
                    if (!commonUtils.isEmpty(exerciseChoice.getQuizchoose_image())) {
                        exerciseChoice.setQuizchoose_image(jsonBasePath + exerciseChoice.getQuizchoose_image());
                    }
                }
                // Selects the first header entry so the header matches page 0, which the list
                // shows first.
                questions.get(0).setSelectStatus(true);
            }
            LogUtils.e("exerciseBean   " + JsonUtils.jsonFromObject(exerciseBean));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "练习题初始化失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    /**
     * Reads the resource passed in the "rscmsg" extra into fields, then requests the quiz for it.
     * The request is sent after the checks, whether or not they passed.
     */
    private void readIntentData() {
        userId=(UserPrefs.getInstance().getUsrId());
        Bundle extras = getIntent().getExtras();
        String rsc = extras.getString("rscmsg");

        if (!commonUtils.isEmpty(rsc)) {
            ResourceInfo resourceInfo = JsonUtils.objectFromJson(rsc, ResourceInfo.class);
            dataId = resourceInfo.getData_id();
            dataType = resourceInfo.getData_type();
            rscId = resourceInfo.getRsc_id();
            rscName = resourceInfo.getRsc_name();
            rscLogo = resourceInfo.getRsc_logo();
            rscType = resourceInfo.getRsc_type();
            isHomework = resourceInfo.getIshomework();
            single = resourceInfo.getSingle();
            lookFlag = resourceInfo.getIslook();
            jsonBasePath = resourceInfo.getJsonBasepath();
            // rscLevel is set only here and is used only for the quiz request.
            rscLevel = resourceInfo.getRsc_level();
            if(jsonBasePath.startsWith("file://")){
                jsonBasePath=jsonBasePath.substring(7,jsonBasePath.length());
            }
            if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
                Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        //从线上获取数据
        requestBookQuizPage(userId, rscType, rscId,rscLevel,isHomework,0);
    }


    /**
     * Scales design sizes by prefScale and truncates them to int; for example, with prefScale 0.5
     * the title bar is 57 pixels high and the done button 70 by 44.
     */
    private void setupViewSizes() {

        uiUtils.setViewHeight(llyTitle, (int) (114 * prefScale));

        uiUtils.setViewWidth(fvBack, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvBack, (int) (95 * prefScale));

        uiUtils.setViewWidth(btDone, (int) (140 * prefScale));
        uiUtils.setViewHeight(btDone, (int) (88 * prefScale));


        fvBack.setOnClickListener(this);
        btDone.setOnClickListener(this);
    }


    /**
     * Fetches share data for the resource. On resultCode 0 it stores shareRcs and calls
     * shareExercise again, which then takes its sharing branch. Any other result code only closes
     * the progress dialog.
     */
    private void requestShareInfo(String rsc_type, Integer type, String rsc_id, String data_id, String user_id) {
        progressDialog = uiUtils.showProgressDialog("分享中，请稍候...", EbookExerciseActivity.this, progressDialog);
        //检测网络
        if (!RazApi.hasNetwork(EbookExerciseActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(EbookExerciseActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            shareRequest = RazApi.getShareRcs(EbookExerciseActivity.this, rsc_type, type, rsc_id, data_id, user_id, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray arg2, String arg3, Throwable arg4) {
                    super.sendFailure(statusCode, headers, errorResponse, arg2, arg3, arg4);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(EbookExerciseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject jsonObject, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestGetUserInfo   " + response.toString());
                    try {
                        if (response.getInt("resultCode") == 0) {
                            String s = response.toString();
                            LogUtils.e("repuestGetShareRcs  " + s);
                            shareRcs = JsonUtils.objectFromJson(s, DownloadResult.class);
                            shareExercise();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends the right and wrong counts. A resultCode of 0 stores the returned gold and shows the
     * result dialog; any other code shows a failure toast.
     */
    private void submitReadRecord(String data_type, String data_id, String rsc_type, String rsc_id, String user_id, int right_num, int wrong_num) {
        progressDialog = uiUtils.showProgressDialog("正在提交数据，请稍候...", EbookExerciseActivity.this, progressDialog);
        //检测网络
        if (!RazApi.hasNetwork(EbookExerciseActivity.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(EbookExerciseActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            saveRecordRequest = RazApi.saveReadRecord(RazApplication.getInstance().getApplicationContext(), data_type, data_id, rsc_type, rsc_id, user_id, right_num, wrong_num, 0, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray arg2, String arg3, Throwable arg4) {
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject jsonObject, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("requestSaveReadRecored: " + response.toString());
                    try {
                        if (response.getInt("resultCode") == 0) {
                            // getString throws JSONException when "gold" is missing, so that case
                            // ends in the catch below, which shows the error toast.
                            gold = response.getString("gold");
                            showResultDialog();
                        } else {
                            Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Creates a new dialog each time with the current gold, correctRate and questions, and hands
     * it messageHandler so its actions come back to this activity.
     */
    private void showResultDialog() {
        resultDialog = new Dialog_ShowEBookExerciseResult(this, messageHandler, gold, correctRate, questions);
        if (resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog.show();
    }

    /**
     * Works in two passes: with no shareRcs it requests share info, whose success calls this
     * method again. With shareRcs present it builds the share text and opens the share UI for the
     * platform chosen in messageHandler, then closes the activity.
     */
    private void shareExercise() {
        if (shareRcs == null) {
            // Homework sends dataId with the share request; other resources send null in its
            // place.
            if (isHomework.equals("1")) {
                requestShareInfo(rscType, 0, rscId, dataId, userId);
            } else {
                requestShareInfo(rscType, 0, rscId, null, userId);
            }

        } else {
            shareImageUrl = ApiConfig.baseUrl + "img/ico_excersize.png";
            // Packs the share details into one query-style string of key=value pairs joined by
            // "&". The values are added as they are, without encoding.
            String content = "rsc_title=" + rscName + "&rsc_type=EXERCISE&picurl=" + shareImageUrl + "&audiourl=" + shareRcs.getFileurl() +
                    "&username=" + UserPrefs.getInstance().getUsrName() + "&org_name=" + UserPrefs.getInstance().getOrgName() + "&org_logo=" + UserPrefs.getInstance().getOrgImg() + "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId()+"&rcd_id=" + rscId;
            String title = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
            String text = "快来为我的作品点赞吧";
            String url = shareImageUrl;
            // True only for the two student roles tested; ShareUtils receives this flag.
            boolean sharePlatForm = UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor");
            ShareUtils.ShowShare(EbookExerciseActivity.this, "EXERCISE", sharePlatform, title, text, url, content, sharePlatForm);
            finish();
        }
    }

    private String rscLevel;
    private String rscLogo;

    /**
     * Updates the header selection, releases any playing audio, and has the page adapter start the
     * title audio for the page.
     */
    private void selectPage(int position) {
        updateSelectStatus(position);

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        pageAdapter.startTitleAudio(position);
    }

    /**
     * Selects the page at once. When the smooth scroll settles, the scroll listener calls
     * selectPage again with the page it lands on.
     */
    private void scrollToPage(int position) {
        rcyViewPager.smoothScrollToPosition(position);
        selectPage(position);
    }

    /**
     * 释放MediaPlayer资源
     */
    public void releaseMediaPlayer() {
        // When this block finishes, mediaPlayer is null, and playAudio reads null as nothing to
        // release.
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

    /**
     * Called by the page adapter. It releases any current player, loads audioUrl into a new one
     * and starts it when preparation ends; on completion the adapter is told to reset its playback
     * state. An IOException from setDataSource is only printed, so nothing plays.
     */
    @Override
    public void playAudio(String audioUrl, int position) {
        // 播放音频逻辑
        LogUtils.e("OnPageAudioClick  " + audioUrl);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    EbookExerciseActivity.this.mediaPlayer.start();
                }
            });
            // Preparing asynchronously keeps loading off the main thread; playback starts only in
            // onPrepared above.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
     * Header taps scroll the pages to the tapped question.
     */
    @Override
    public void onItemClick(int position) {
        LogUtils.e("OnTitlePageClick  " + position);
        scrollToPage(position);
    }

    /**
     * canHorizontalCount is used as the index into questions. The done button is enabled only once
     * every record is answered; for example, with three questions answered at 0 and 2 it stays as
     * it is until question 1 is answered. Nothing here disables it again.
     */
    @Override
    public void onAnswerSelected(int canHorizontalCount, String option) { // 填写答案：更新头部适配器 -- 所有题目答完启用按钮
        questions.get(canHorizontalCount).setSelectAnswer(option);
        questions.get(canHorizontalCount).setAnswerStatus(true);
        boolean allAnswered = true;
        for (AnswerRecord q : questions) {
            if (!q.isAnswerStatus()) { allAnswered = false; break; }
        }
        if (allAnswered) {
            btDone.setEnabled(true);
        }
        titleAdapter.setItems(questions);
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        } else if (v == btDone){
            // After submitting, the button shows the earlier result again and sends nothing new.
            if (answersSubmitted) {
                // 已提交：显示结果
                if (resultDialog != null) {
                    resultDialog.show();
                } else {
                    showResultDialog();
                }
            } else {
                // 正在书写答案 -- 完成按钮点击完成，进行结果提交，显示对比框（完成提交）
                int right = 0;
                int wrong = 0;
                for (AnswerRecord questionModel : questions) {
                    if (commonUtils.isEmpty(questionModel.getSelectAnswer())||commonUtils.isEmpty(questionModel.getRightAnswer())) {
                        wrong++;
                    } else {
                        if (!questionModel.getRightAnswer().equals(questionModel.getSelectAnswer())) {
                            wrong++;
                        } else right++;
                    }
                }
                // Truncates the percentage; for example, 2 right out of 3 gives 66.67, stored as
                // 66. With no questions, 0f/0f is NaN, and casting NaN to int gives 0.
                correctRate = ((int) (((float) right / (float) questions.size()) * 100));
                LogUtils.e("correctRate  " + correctRate);
                submitReadRecord(dataType, dataId, rscType, rscId, userId, right, wrong);
            }
        }
    }

    /**
     * Views must be bound before setupViewSizes uses them. readIntentData only starts the request,
     * and the adapters are created when the response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_exercise);
        ButterKnife.bind(this);
        setupViewSizes();
        readIntentData();

    }

    /**
     * Cancels any of the three requests still pending, then releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest(bookQuizRequest);
        cancelRequest(shareRequest);
        cancelRequest(saveRecordRequest);
        releaseMediaPlayer();
    }

    /**
     * A null handle means that request was never started.
     */
    private static void cancelRequest(RequestHandle handle) {
        if (handle != null) {
            handle.cancel(true);
        }
    }

    /**
     * Called by the page adapter; shows the image in a popup at the bottom of the main layout and
     * ignores an empty url.
     */
    @Override
    public void showPicture(String url) {
        if (!commonUtils.isEmpty(url)) {
            MessagePopupWindow messagePopupWindow = new MessagePopupWindow(EbookExerciseActivity.this, url, true);
            messagePopupWindow.showAtLocation(llyMain, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
            messagePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        }
    }


    /**
     * A resultCode of 1 returns without showing anything. Any other response, including one with
     * no resultCode, is stored and parsed, and the lists are rebuilt. A failed request shows only
     * a toast and leaves the page empty.
     */
    public void requestBookQuizPage(String user_id, String rsc_type, String rsc_id, String rsc_level, String ishomework, int logourl_flag) {
        bookQuizRequest = RazApi.getBookQuiz(RazApplication.getInstance().getApplicationContext(), user_id, rsc_type, rsc_id, rsc_level,ishomework, logourl_flag, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray arg2, String arg3, Throwable arg4) {
                super.sendFailure(statusCode, headers, errorResponse, arg2, arg3, arg4);
                Toast.makeText(EbookExerciseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject jsonObject, JSONObject response) {
                LogUtils.e("requestGetBookQuizPage 111   " + response.toString());
                try {
                    if (response.has("resultCode") && response.getInt("resultCode") == 1) {
                        return;
                    } else {
                        quizJson = response.toString();
                        parseExerciseData();
                        initPageList();
                        refreshAdapters();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EbookExerciseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
