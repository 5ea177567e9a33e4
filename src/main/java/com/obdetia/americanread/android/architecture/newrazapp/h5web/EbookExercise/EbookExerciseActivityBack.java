/*
 * Runs a multiple-choice exercise screen for one book. It reads a local file whose data64 member
 * is Base64 text that decodes to the exercise JSON, builds one AnswerRecord per question, and
 * shows the questions in a horizontal snapping pager with a matching row of title tabs. Page
 * swipes and tab taps both go through selectPage, answer picks go through onAnswerSelected, and
 * all of them keep exerciseItems and the title adapter in step while question audio plays through
 * one shared MediaPlayer field. The done button scores the answers, uploads them and opens a
 * result dialog whose Handler messages switch the screen to review mode, close it, or start a
 * share that first fetches a share record and then calls shareExercise a second time. onCreate
 * needs views bound before initViews, initData and initRecyclerViews, with refreshAdapters last.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowEBookExerciseResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessagePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.ResourceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the title-tap, click and page-action callbacks itself, so both adapters and both
 * buttons report straight back to this activity.
 */
public class EbookExerciseActivityBack extends BaseActivity implements ExerciseTtitleAdapter.TitleSelectListener, View.OnClickListener ,ExercisePageAdapter.PageActionListener{

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.rcyViewHeader)
    RecyclerView rcyViewHeader;
    @BindView(R.id.btDone)
    Button btDone;

    @BindView(R.id.llyMain)
    LinearLayout llyMain;

    @BindView(R.id.llyTitle)
    LinearLayout llyTitle;

    @BindView(R.id.rcyViewPager)
    RecyclerView rcyViewPager;

    private ExerciseTtitleAdapter titleAdapter;

    private ExercisePageAdapter pageAdapter;

    private String dataId;
    private String dataType;
    private String rscId;
    private String rscName;
    private String rscLogo;
    private String rscType;
    private String isHomework;  //是否为作业
    private String single; //是否单听模式
    private int isLook;  //是否可查看解析

    private String jsonBasePath;


    /**
     * One entry per question in the same order as exerciseData's list, so one pager position
     * indexes both; each entry holds the right answer, the picked answer and whether its tab is
     * selected.
     */
    private List<AnswerRecord> exerciseItems= new ArrayList<>();
    private BookExercise exerciseData;



    private MediaPlayer mediaPlayer;

    private String userId;

    private Dialog_ShowEBookExerciseResult resultDialog;
    /**
     * Set only by message 1002 from the result dialog; after that the done button reopens the
     * results instead of submitting again.
     */
    private boolean finished = false;
    /**
     * Gold returned by a successful save and handed to the result dialog; it stays "0" until a
     * submission succeeds.
     */
    private String gold ="0";
    private int correctRate = 0; //正确率 保存
    private String shareImageUrl="" ; //分享的图片地址

    private ProgressDialog progressDialog;
    private RequestHandle saveRequest;
    private RequestHandle shareRequest;
    /**
     * Null until the share record request succeeds; shareExercise uses this to decide between
     * fetching the record and sharing.
     */
    private DownloadResult shareResult;
    /**
     * Set from the dialog's message before shareExercise runs, so the chosen platform is still
     * known when the share record request calls back.
     */
    private String shareChannel;

    private LinearLayoutManager pageLayoutManager;

    /**
     * Handles codes sent by the result dialog: 1001 closes the screen, 1002 switches to review
     * mode, and 2001 to 2003 pick QQ, WeChat or WeChat Moments and start a share.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    EbookExerciseActivityBack.this.finish();
                    break;
                // In review mode the done button shows the result image and both adapters are put
                // into result state, so later done taps go through the finished branch of onClick.
                case 1002:
                    resultDialog.dismiss();
                    finished = true;
                    btDone.setBackgroundResource(R.drawable.ebook_exs_result);

                    titleAdapter.setShowResult(true);
                    pageAdapter.setAnswersLocked(true);
                    break;

                case 2001:
                    shareChannel = QQ.NAME;
                    shareExercise();
                    break;

                case 2002:
                    shareChannel = Wechat.NAME;
                    shareExercise();
                    break;

                case 2003:
                    shareChannel = WechatMoments.NAME;
                    shareExercise();
                    break;
            }
        }
    };


    /**
     * Marks only the entry at pos as selected and clears all others, then pushes the whole list
     * back to the title adapter; a pos outside 0 to size-1 leaves every tab unselected.
     */
    private void setSelectedTitle(int pos){

        for (int i=0;i<exerciseItems.size();i++){
            AnswerRecord answerMessage  = exerciseItems.get(i);
            if ( i == pos ){
                answerMessage.setSelectStatus(true);
            }else{
                answerMessage.setSelectStatus(false);
            }

        }

        titleAdapter.setItems(exerciseItems);

    }



    /**
     * Sets up the horizontal title strip and the horizontal page list; it needs the bound
     * RecyclerViews and must run before refreshAdapters, which uses both adapters.
     */
    private void initRecyclerViews(){

        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(this);
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        titleAdapter = new ExerciseTtitleAdapter(this);
        titleAdapter.setItemClickListener(this);

        rcyViewHeader.setLayoutManager(titleLayoutManager);
        rcyViewHeader.setAdapter(titleAdapter);


        pageLayoutManager = new LinearLayoutManager(this);
        pageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageAdapter = new ExercisePageAdapter(this);
        pageAdapter.setListener(this);

        rcyViewPager.setItemAnimator(new DefaultItemAnimator());
        rcyViewPager.setLayoutManager(pageLayoutManager);
        rcyViewPager.setAdapter(pageAdapter);


        // Each fling settles on one whole page, so the first visible position at rest is the
        // current question.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rcyViewPager);


        rcyViewPager.addOnScrollListener(new RecyclerView.OnScrollListener(){
            //定义RecyclerView选择监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acts only once scrolling stops, so a swipe across several pages selects only the
                // page it lands on; findFirstVisibleItemPosition gives -1 when nothing is laid
                // out, hence the check.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.e("onScrollStateChanged  "+pageLayoutManager.findFirstVisibleItemPosition());
                    if (pageLayoutManager.findFirstVisibleItemPosition() >=0){
                    selectPage(pageLayoutManager.findFirstVisibleItemPosition());
                    }
                }
            }

            /**
             * 滑动时就会调用  位置变化的时候
             * @param recyclerView
             * @param dx
             * @param dy
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }


        });

    }

    /**
     * Sets pages only when initData filled exerciseData; if it failed, finish() was only requested and
     * this still runs.
     */
    private void refreshAdapters(){
        titleAdapter.setItems(exerciseItems);
        if (exerciseData != null) {
            pageAdapter.setItems(exerciseData.getExciselist());
        }

    }

    /**
     * Copies the resource fields from the rscmsg extra, then loads and prepares the exercise.
     * Every failure shows a toast and calls finish(), which only asks the activity to close, so
     * this method still returns normally and onCreate carries on.
     */
    private void initData(){

        userId = UserPrefs.getInstance().getUsrId();

        String rscMsg = getIntent().getExtras().getString("rscmsg");
        if(!commonUtils.isEmpty(rscMsg)){
            ResourceInfo info = (ResourceInfo) JsonUtils.objectFromJson(rscMsg, ResourceInfo.class);
            dataId = info.getData_id();
            dataType = info.getData_type();
            rscId = info.getRsc_id();// 资源id
            rscName=info.getRsc_name();// 资源名称
            rscLogo=info.getRsc_logo();// 资源logo地址
            rscType = info.getRsc_type();// 资源类型
            isHomework = info.getIshomework(); //是否为作业
            single=info.getSingle();
            isLook=info.getIslook();

            jsonBasePath=info.getJsonBasepath();
            if(jsonBasePath.startsWith("file://")){
                jsonBasePath=jsonBasePath.substring(7, jsonBasePath.length());
            }
            // finish() here does not stop this method; the file read below still runs.
            if(commonUtils.isEmpty(rscId)||commonUtils.isEmpty(rscType)){
                Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }else{
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }


        LogUtils.e("jsonBasepath  "+jsonBasePath+"jsondata.txt");

        try{

            // The variable holds the whole file text; the Base64 payload is its data64 member.
            String data64 = FileUtils.readSdFile(jsonBasePath + "jsondata.txt");

            JSONObject rootObj = new JSONObject(data64);
            String base64Str=rootObj.getString("data64");
            // For a one-shot decode NO_CLOSE has no effect, so this is plain Base64 decoding; the
            // decoded bytes are read as UTF-8 and mapped to BookExercise.
            exerciseData=(BookExercise) JsonUtils.objectFromJson(new String(Base64.decode(base64Str, Base64.NO_CLOSE), "utf-8") , BookExercise.class);

            Log.e("TAG", "initData: "+new Gson().toJson(exerciseData));

            // With a missing or empty list, exerciseItems stays the empty list from its
            // initializer and no tab is preselected.
            if ( exerciseData.getExciselist() != null  && exerciseData.getExciselist().size() > 0 ){

                exerciseItems = new ArrayList<>();

                // Each question gets a record holding only its right answer; the picked answer is
                // filled in later by onAnswerSelected.
                for (BookExercise.ExerciseChoice choice : exerciseData.getExciselist()){
                    AnswerRecord answerMessage = new AnswerRecord();
                    answerMessage.setRightAnswer(choice.getQuizchoose_answer());
                    exerciseItems.add(answerMessage);


                    // Called before any of the choice maps below are written.
                    choice.initMapList();

                    if (choice.getQuizchoose_type() == 0){ //图片题
                        if ( choice.getChooseList() != null && choice.getChooseList().size() > 0){

                            // Each entry is a letter prefix plus a value; for example "b_cat.png"
                            // passes the upper-cased B_ check and stores jsonBasePath + "cat.png"
                            // under key B. Entries with no A_ to D_ prefix are skipped, and a
                            // later entry with the same letter replaces an earlier one.
                            for ( int i =0 ; i < choice.getChooseList().size() ; i++ ){
                                String chooseString = (String) choice.getChooseList().get(i);
                                // 图片题存入图片map
                                if (chooseString.toUpperCase().startsWith("A_")) { // 选项A
                                    choice.getChoosePicMap().put("A", jsonBasePath+chooseString.substring(2,chooseString.length()));
                                }
                                if (chooseString.toUpperCase().startsWith("B_")) { // 选项B
                                    choice.getChoosePicMap().put("B", jsonBasePath+chooseString.substring(2,chooseString.length()));
                                }
                                if (chooseString.toUpperCase().startsWith("C_")) { // 选项C
                                    choice.getChoosePicMap().put("C", jsonBasePath+chooseString.substring(2,chooseString.length()));
                                }
                                if (chooseString.toUpperCase().startsWith("D_")) { // 选项D
                                    choice.getChoosePicMap().put("D", jsonBasePath+chooseString.substring(2,chooseString.length()));
                                }

                            }
                        }
                    }else {

                        if ( choice.getChooseList() != null && choice.getChooseList().size() > 0){

                            // Same prefix parsing as for pictures, but the stored value is the
                            // bare text after the two characters, without jsonBasePath.
                            for ( int i =0 ; i < choice.getChooseList().size() ; i++ ){
                                String chooseString = (String) choice.getChooseList().get(i);
                                // 单词题存入单词map
                                if (chooseString.toUpperCase().startsWith("A_")) { // 选项A

                                    LogUtils.e(chooseString.substring(2,chooseString.length()));
                                    choice.getChooseWordMap().put("A", chooseString.substring(2,chooseString.length()));
                                }
                                if (chooseString.toUpperCase().startsWith("B_")) { // 选项B
                                    choice.getChooseWordMap().put("B", chooseString.substring(2,chooseString.length()));
                                }
                                if (chooseString.toUpperCase().startsWith("C_")) { // 选项C
                                    choice.getChooseWordMap().put("C", chooseString.substring(2,chooseString.length()));
                                }
                                if (chooseString.toUpperCase().startsWith("D_")) { // 选项D
                                    choice.getChooseWordMap().put("D", chooseString.substring(2,chooseString.length()));
                                }

                            }
                        }
                    }

                    // Option audio is parsed the same way whatever the question type, and stored
                    // as full paths under keys A to D.
                    if ( choice.getChooseaudiolist() != null && choice.getChooseaudiolist().size() > 0 ){

                        for (int i = 0; i < choice.getChooseaudiolist().size(); i++) {
                            String audio = (String) choice.getChooseaudiolist().get(i);
                            if (audio.toUpperCase().startsWith("A_")) { // 选项A
                                choice.getChooseAudioMap().put("A", jsonBasePath+audio.substring(2,audio.length()));
                            }
                            if (audio.toUpperCase().startsWith("B_")) { // 选项B
                                choice.getChooseAudioMap().put("B", jsonBasePath+audio.substring(2,audio.length()));
                            }
                            if (audio.toUpperCase().startsWith("C_")) { // 选项C
                                choice.getChooseAudioMap().put("C", jsonBasePath+audio.substring(2,audio.length()));
                            }
                            if (audio.toUpperCase().startsWith("D_")) { // 选项D
                                choice.getChooseAudioMap().put("D", jsonBasePath+audio.substring(2,audio.length()));
                            }
                        }

                    }


                    // The question's own audio and image paths are prefixed with jsonBasePath in
                    // place, so the page adapter gets full paths; empty values are left as they
                    // are.
                    if (!commonUtils.isEmpty(choice.getQuizchoose_audio())) {
                        choice.setQuizchoose_audio(jsonBasePath + choice.getQuizchoose_audio());
                    }

                    if (!commonUtils.isEmpty(choice.getQuizchoose_image())) {
                        choice.setQuizchoose_image(jsonBasePath + choice.getQuizchoose_image());
                    }

                }

                // The first tab starts selected, matching the pager's first page.
                exerciseItems.get(0).setSelectStatus(true);
            }

            LogUtils.e("exerciseBean   "+ JsonUtils.jsonFromObject(exerciseData));

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"练习题初始化失败",Toast.LENGTH_SHORT).show();
            finish();
        }



    }

    /**
     * Sizes the title bar and both buttons as design pixels times prefScale; for example with
     * prefScale 1.5 the title bar height is (int)(114 × 1.5) = 171.
     */
    private void initViews() {
        uiUtils.setViewHeight(llyTitle,(int)(114 * prefScale));

        uiUtils.setViewWidth(fvBack,(int)(150 * prefScale));
        uiUtils.setViewHeight(fvBack,(int)(95 * prefScale));

        uiUtils.setViewWidth(btDone,(int)(140 * prefScale));
        uiUtils.setViewHeight(btDone,(int)(88 * prefScale));

        fvBack.setOnClickListener(this);
        btDone.setOnClickListener(this);

    }



    /**
     * 分享获取结果
     */
    private void requestShareRecord(final String rsc_type, Integer online,final String rsc_id,String data_id,String user_id){

        progressDialog=uiUtils.showProgressDialog("分享中，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        shareRequest = RazApi.getShareRcs(EbookExerciseActivityBack.this, rsc_type,online,rsc_id,data_id,user_id, new JsonResponseHandler(){
            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetUserInfo   " + response.toString());
                try {
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {

                        String dataInfo=response.toString();
                        LogUtils.e("repuestGetShareRcs  " + dataInfo);

                        shareResult=(DownloadResult) JsonUtils.objectFromJson(dataInfo,DownloadResult.class);

                        shareExercise();

                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int errorCode, Header[] headers,
                                    JSONObject errorResponse, JSONArray arr, String res,
                                    Throwable t) {
                super.sendFailure(errorCode, headers, errorResponse, arr, res, t);

                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(EbookExerciseActivityBack.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * 关闭该页面 释放音频资源
     *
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

    @Override
    public void playAudio(String url, final int pos) {
        LogUtils.e("OnPageAudioClick  "+url);
        try {
            // Releasing first keeps a single player alive, so starting another audio stops the one
            // before it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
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
                    pageAdapter.resetPlayback();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int pos) {
        LogUtils.e("OnTitlePageClick  "+pos);
        scrollToPage(pos);
    }

    /**
     * Selects the page right away instead of waiting for the scroll to go idle; when the smooth
     * scroll settles, the idle listener may select the same page again.
     */
    private void scrollToPage(int pos){
        rcyViewPager.smoothScrollToPosition(pos);

        selectPage(pos);
    }


    @Override
    public void showPicture(String url) {
        if (!commonUtils.isEmpty(url)) {
            PopupWindow msg = new MessagePopupWindow(this,
                    url, true);
            msg.showAtLocation(llyMain, Gravity.BOTTOM, 0, 0);
            msg.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        }
    }

    /**
     * Common path for changing the current question: it updates the tab highlight, releases any
     * playing audio, then asks the page adapter to start that page's audio.
     */
    private void selectPage(int pos){
        setSelectedTitle(pos); //同步选择title

        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
        pageAdapter.startTitleAudio(pos);  //播放音频
    }

    @Override
    public void onAnswerSelected(int position, String selectAnswer) {

        exerciseItems.get(position).setSelectAnswer(selectAnswer);
        exerciseItems.get(position).setAnswerStatus(true);

        boolean finish = true;
        for (AnswerRecord answerMessage : exerciseItems) {
            if (!answerMessage.isAnswerStatus()) {
                finish = false;
                break;
            }
        }
        if (finish){

            btDone.setEnabled(true);

        }

        titleAdapter.setItems(exerciseItems);

    }


    @Override
    public void onClick(View v) {
        if (fvBack == v) {
            finish();
        } else if (btDone == v) {
            if (finished) { //提交成功后再次点击显示结果
                if (null != resultDialog) {
                    resultDialog.show();
                } else { // 第一次点击后跳转展示结果
                    showResultDialog();
                }
            } else {
                // An answer counts as correct only when both the picked and the right answer are
                // non-empty and exactly equal; unanswered items count as wrong.
                int correctAnswer = 0;
                int wrongAnswer = 0;
                for (AnswerRecord item : exerciseItems) {
                    if (!commonUtils.isEmpty(item.getSelectAnswer()) && !commonUtils.isEmpty(item.getRightAnswer()) && item.getRightAnswer().equals(item.getSelectAnswer())) {
                        correctAnswer++;
                    } else {
                        wrongAnswer++;
                    }
                }
                // Truncated integer percent: 2 correct out of 3 gives 0.6667 × 100 = 66. With no
                // items, 0/0 in float is NaN and the cast gives 0.
                correctRate = (int) (((float) correctAnswer / exerciseItems.size()) * 100);
                LogUtils.e("correctRate  "+correctRate);
                saveReadRecord(dataType, dataId, rscType, rscId, userId, correctAnswer, wrongAnswer);
            }
        }
    }

    /**
     * 提交阅读记录
     *
     */
    private void saveReadRecord(String datatype, String dataid, String rsctype, String rscid, String userid, int correct, int wrong) {
        progressDialog = uiUtils.showProgressDialog("正在提交数据，请稍候...", EbookExerciseActivityBack.this, progressDialog);
        if (!RazApi.hasNetwork(EbookExerciseActivityBack.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(EbookExerciseActivityBack.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
      saveRequest = RazApi.saveReadRecord(RazApplication.getInstance().getApplicationContext(), datatype, dataid, rsctype, rscid, userid, correct, wrong, 0, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestSaveReadRecored: " + response.toString());
                try {
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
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

            @Override
            public void sendFailure(int errorCode, Header[] headers, JSONObject errorResponse, JSONArray arr, String res, Throwable t) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 显示结果 dialog
     *
     */
    private void showResultDialog() {

        resultDialog = new Dialog_ShowEBookExerciseResult(EbookExerciseActivityBack.this,messageHandler, gold, correctRate, exerciseItems);
        if(resultDialog.isShowing()){
            resultDialog.dismiss();
        }
        resultDialog.show();
    }
    /**
     * 分享练习
     *
     */
    private void shareExercise() {
        if(shareResult==null){
            if(isHomework.equals("1")){
                requestShareRecord(rscType, 0, rscId, dataId, userId);
            }else{
                requestShareRecord(rscType, 0, rscId, null, userId);
            }
            return;
        }
    shareImageUrl = ApiConfig.baseUrl + "img/ico_excersize.png";
        String shareParams="rsc_title=" + rscName + "&rsc_type=EXERCISE&picurl="
                + shareImageUrl + "&audiourl=" + shareResult.getFileurl() + "&username=" + UserPrefs.getInstance().getUsrName() + "&org_name=" + UserPrefs.getInstance().getOrgName() + "&org_logo=" + UserPrefs.getInstance().getOrgImg() + "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId()+  "&rcd_id="
                + rscId;
        String title = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
        String text = "快来为我的作品点赞吧";
        String imgurl = shareImageUrl;
        String pagename = "EXERCISE";
        // The user counts as a student when the role is student_rgst or student_nor.
        boolean isstu=(UserPrefs.getInstance().getUsrRole().equals("student_rgst")||UserPrefs.getInstance().getUsrRole().equals("student_nor"))?true:false;
        ShareUtils.ShowShare(EbookExerciseActivityBack.this, pagename, shareChannel, title, text, imgurl, shareParams,isstu);
        // The screen is closed right after the share UI is started.
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_exercise_back);
        ButterKnife.bind(this);
        // initViews uses bound views, so ButterKnife.bind must come first.
        initViews();
        initData();

        initRecyclerViews();

        // Runs last, after initData has built exerciseItems and both adapters exist.
        refreshAdapters();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the save and share requests if either was started, then frees the audio player.
        cancelRequest(saveRequest);
        cancelRequest(shareRequest);

        releaseMediaPlayer();
    }

    /**
     * Accepts null for a request that was never started; true lets a running request be
     * interrupted.
     */
    private static void cancelRequest(RequestHandle handle) {
        if (handle != null) {
            handle.cancel(true);
        }
    }
}
