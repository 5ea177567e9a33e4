/*
 * Runs a paged, optionally timed assessment screen. onCreate reads the assessment id, log id and
 * assessType from the intent, sizes the views by a stored scale factor, and sets up a horizontal
 * RecyclerView that shows one quiz item per page before asking the presenter to load data. The
 * presenter calls back into showData, which turns quiz groups into numbered items, merges saved
 * answers in review mode (type 3) and starts the countdown for types 1 and 2. Answers go to the
 * presenter through submitAnswers, either from the submit button once every item is answered or
 * when the timer runs out. showSubmitResult then stops the timer and either shows a level dialog
 * (type 1) or closes the screen. One MediaPlayer field is shared by playAudio, the page scroll
 * listener and releaseMediaPlayer.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassLevel;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ExerciseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuizResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AssessPopWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AssessResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessagePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.UserPrefs;

import assesspage.AssessLoadCallback;
import assesspage.AssessView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssessPageActivity extends BaseActivity implements View.OnClickListener, AssessView,AssessPageAdapter.AssessPageListener, AssessPopWindow.ItemClickListener {


    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvCutDown)
    TextView tvCutDown;
    @BindView(R.id.tvAssName)
    TextView tvAssName;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @BindView(R.id.btSubmit)
    Button btSubmit;
    @BindView(R.id.btPageStatus)
    Button btPageStatus;
    @BindView(R.id.tvNowPage)
    TextView tvNowPage;
    @BindView(R.id.rlyPageStatus)
    RelativeLayout rlyPageStatus;
    @BindView(R.id.btNextPage)
    Button btNextPage;
    @BindView(R.id.llyBottom)
    LinearLayout llyBottom;
    @BindView(R.id.tvPageCut)
    TextView tvPageCut;
    @BindView(R.id.tvAllPage)
    TextView tvAllPage;
    @BindView(R.id.llyMainView)
    LinearLayout llyMainView;
    @BindView(R.id.tvGotScore)
    TextView tvGotScore;

    /**
     * Created lazily on the first back press during a timed test and reused after that; the
     * handler below dismisses it.
     */
    private  WarningDialog exitDialog;
    private String userId;        //用户id
    private String assId;        //测评id
    private String logId;        // 日志id
    private int assessType = 0;         //测评页面类型

    private MediaPlayer mediaPlayer;
    private AssessPageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CountDownTimer countDownTimer;
    private AssessPopWindow popWindow;
    /**
     * Set in onCreate after the views exist; its loadData results come back through showData,
     * showLoading, hideLoading and showToast.
     */
    private AssessLoadCallback presenter;
    private boolean firstPopup = true;   //  测评中的弹框提示，是否第一次弹出
    /**
     * Read in onCreate from uiUtils.getPrefScal and multiplied into every size in initViews.
     */
    private float scale;

    // 处理退出确认框的按钮消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is passed to the WarningDialog in onClick. Code 2001 only closes the
            // dialog so the test goes on, while 2002 and 2003 both close it and end the activity.
            switch (msg.what) {
                case 2001:
                    exitDialog.dismiss();
                    break;
                case 2002:
                case 2003:
                    exitDialog.dismiss();
                    finish();

                    break;
            }
        }
    };
    /**
     * The horizontal LinearLayoutManager together with the PagerSnapHelper makes each quiz item
     * settle as a full page. The adapter takes assessType, so this must run after onCreate has
     * read it.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(layoutManager);
        adapter = new AssessPageAdapter(this,assessType);
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recycleView);
    }

    /**
     * Multiplies fixed design sizes by scale and sets text in raw pixels, so a scale of 0.5 gives
     * a 51 px title bar ((int)(103*0.5)).
     */
    private void initViews(){

        uiUtils.setViewHeight(rlyTitle, (int) (103*scale));
        uiUtils.setViewWidth(fvBack, (int) (150*scale));
        uiUtils.setViewHeight(fvBack, (int) (95*scale));
        tvCutDown.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scale));
        tvAssName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scale));

        uiUtils.setViewWidth(btSubmit, (int) (118*scale));
        uiUtils.setViewHeight(btSubmit, (int) (155*scale));
        uiUtils.setViewLayoutMargin(btSubmit,0, (int) (20*scale),(int)(30*scale),0);
        uiUtils.setViewHeight(llyBottom, (int) (155*scale));
        uiUtils.setViewLayoutMargin(llyBottom,0,0,(int)(35*scale),(int)(30*scale));
        uiUtils.setViewWidth(rlyPageStatus, (int) (118*scale));

        uiUtils.setViewWidth(btNextPage, (int) (118*scale));
        tvNowPage.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        tvPageCut.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        tvAllPage.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        uiUtils.setViewLayoutMargin(btNextPage,(int)(75*scale),0,0,0);
        btSubmit.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        btNextPage.setOnClickListener(this);
        btPageStatus.setOnClickListener(this);

        // Types 3 and 4 have no timer and no submit button, and only type 3 shows the score line.
        // Every other type gets both controls back.
        if (assessType==3||assessType==4){
            btSubmit.setVisibility(View.GONE);
            tvCutDown.setVisibility(View.GONE);
            if (assessType==3){
                tvGotScore.setVisibility(View.VISIBLE);
            }
        }else {
            btSubmit.setVisibility(View.VISIBLE);
            tvCutDown.setVisibility(View.VISIBLE);
        }

    }
    /**
     * totaltime is in milliseconds and ticks once a second. When it runs out, onFinish submits
     * whatever has been answered.
     */
    private void startTimer(long totaltime){
        LogUtils.e("CountDownTimer  startTimer  "+totaltime);
        countDownTimer = new CountDownTimer(totaltime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //将毫秒转换成小时:分钟:秒
                long hour = millisUntilFinished/3600000;
                // Minutes are what is left after whole hours, so 3,725,400 ms gives hour 1 and
                // minute 62-60=2.
                long minute = millisUntilFinished/60000-hour*60;
                // Seconds are the leftover rounded half-up through BigDecimal. For 3,725,400 ms
                // that is 3725.4-3600-120=5.4, which rounds to 5, so the display reads 01:02:05.
                long second = new BigDecimal((float)millisUntilFinished/1000.0-hour*3600-minute*60).setScale(0,BigDecimal.ROUND_HALF_UP).longValue();

                // A leading zero is added only to single-digit fields. An hour count above 99
                // prints all of its digits.
                tvCutDown.setText(""+(String.valueOf(hour).length()==1?("0"+hour):hour)+":"+(String.valueOf(minute).length()==1?("0"+minute):minute) +":"+
                        (String.valueOf(second).length()==1?("0"+second):second));
            }

            @Override
            public void onFinish() {
                LogUtils.e("CountDownTimer  onFinish");
                // Written explicitly because the last onTick may not have shown zero.
                tvCutDown.setText("00:00:00");
                submitAnswers();
            }
        }.start();

    }
    //提交答案
    private void submitAnswers(){
        // Type 1 submits with mode 1 and no assessment id. All other types send mode 0 with assId,
        // using the adapter's current items.
        if (assessType==1){
            presenter.submitTest(adapter.getItems(),1,null);
        }else {
            presenter.submitTest(adapter.getItems(),0,assId);
        }
    }



    @Override
    public void showSubmitResult(ClassLevel classLevel) {
        // Cancelling here stops onFinish from submitting a second time after the result has
        // arrived.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
        // Type 1 keeps the screen open and shows the class name and both levels in a dialog. Other
        // types show a toast and close.
        if (assessType==1){
            AssessResultDialog resultDialog=new AssessResultDialog(this);
            resultDialog.setResult(classLevel.getCls_name(),classLevel.getUsr_level(),classLevel.getCls_level());
            resultDialog.show();
        }else {
            showToast("测评提交成功");
            finish();
        }

    }

    @Override
    public void playAudio(String audio_url,int code) {
        try {
            if (mediaPlayer!=null){
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
//设置需要播放的音频
            mediaPlayer.setDataSource(ApiConfig.imageBaseUrl + audio_url);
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
                    adapter.stopPlaying();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int firstPosition) {
        recycleView.scrollToPosition(firstPosition);
        tvNowPage.setText((firstPosition+1)+" ");
    }


    @Override
    public void showData(ExerciseResponse exerciseResponse) {
        LogUtils.e("onShowDatas");
        if (exerciseResponse!=null&&exerciseResponse.getTitle()!=null){
            ExerciseResponse.ExerciseTitle title=exerciseResponse.getTitle();
            tvAssName.setText(title.getCtr_desc());
            if (assessType==1||assessType==2){
                startTimer(exerciseResponse.getTime()*60*1000);
            }
            // num numbers the groups and childNum numbers the items inside each group.
            int num=0;
            if (exerciseResponse.getQuizList()!=null&&exerciseResponse.getQuizList().size()>0){
                List<ExerciseResponse.QuizItem> dataList=new ArrayList<>();
                for (ExerciseResponse.QuizGroup group:exerciseResponse.getQuizList()){
                    // Null groups and groups without children are skipped before num is raised.
                    if (group==null||group.getChildList()==null||group.getChildList().size()<=0){
                        continue;
                    }
                    num++;
                    String quizType="choose";
                    String read_content="";
                    String read_image="";
                    // A choose group becomes choose_read when its first child has reading content,
                    // and that child's text and image are copied onto every child below. A judge
                    // group keeps its type, and any other type is dropped.
                    if ("choose".equals(group.getExs_type())){
                        if (!commonUtils.isEmpty(group.getChildList().get(0).getQuizchoose_read_content())){
                            quizType="choose_read";
                            read_content=group.getChildList().get(0).getQuizchoose_read_content();
                            read_image=group.getChildList().get(0).getQuizchoose_read_image();
                        }
                    }else if ("judge".equals(group.getExs_type())) {
                        quizType="judge";
                    }else {
                        continue;
                    }
                    int childNum=0;
                    for (ExerciseResponse.QuizItem child:group.getChildList()){
                        childNum++;
                        child.setQuizType(quizType);
                        // The third item of the second group gets the prefix "2.3  ".
                        child.setNowTitleNum(num+"."+childNum+"  ");
                        child.setExs_desc(group.getExs_desc());
                        if ("choose_read".equals(quizType)){
                            child.setQuizchoose_read_content(read_content);
                            child.setQuizchoose_read_image(read_image);
                        }
                        dataList.add(child);
                    }
                }

                // In review mode, builds a map from each answered data id to the chosen answer
                // across all results, where a repeated id keeps its last answer. Each item whose
                // exs_org_id, as a string, is in the map gets that answer as its user choice.
                if (assessType==3){
                    Map<String,String > map=new ArrayMap<>();
                    if (exerciseResponse.getAnswer()!=null&&exerciseResponse.getAnswer().size()>0){

                        for (QuizResult quizResult:exerciseResponse.getAnswer()){
                            if (quizResult.getQuiz_list()!=null&&quizResult.getQuiz_list().size()>0){
                                for (QuizResult.QuizChoice choice:quizResult.getQuiz_list()){
                                    map.put(choice.getData_id(),choice.getChoose_answer());
                                    LogUtils.e(choice.getData_id()+"   "+choice.getChoose_answer());
                                }
                            }
                        }
                    }
                    for (ExerciseResponse.QuizItem child:dataList){
                        if (map.containsKey(String.valueOf(child.getExs_org_id()))){
                            child.setUserClick(map.get(String.valueOf(child.getExs_org_id())));
                            LogUtils.e("child   "+child.getExs_org_id()+"   "+map.get(String.valueOf(child.getExs_org_id())));
                        }
                    }
                    tvGotScore.setText("总分："+exerciseResponse.getScore());
                }
                // Page counters start at "1 " and show the number of flattened items, not the
                // number of groups.
                adapter.setItems(dataList);
                    tvNowPage.setText("1 ");
                tvAllPage.setText( " "+dataList.size());

            }
            recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Work is done only when scrolling stops, after the snap helper has aligned a
                    // page. That is when the page label updates and audio from the page just left
                    // stops.
                    if (newState==RecyclerView.SCROLL_STATE_IDLE){
                        tvNowPage.setText((layoutManager.findFirstVisibleItemPosition()+1)+" ");
                        if (mediaPlayer!=null){
                            mediaPlayer.release();
                            adapter.stopPlaying();
                        }
                        // With 10 items, a first visible position of 9 gives 10==10, so Next is
                        // disabled on the last page.
                        if ((layoutManager.findFirstVisibleItemPosition()+1)==adapter.getItemCount()){
                            btNextPage.setEnabled(false);
                        }else {
                            btNextPage.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

    }

    @Override
    public void showLoading(String loadingTitle) {
        // Skips the dialog when the activity is already finishing, so it is not shown on a closing
        // window.
        if(!isFinishing()){
        LoadingDialog.getInstance(this).showLoading(loadingTitle);
            }
    }

    @Override
    public void showToast(String warning) {
        // Uses the application context so the toast still shows when finish() follows at once, as
        // in showSubmitResult.
        Toast.makeText( getApplicationContext(),warning, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
       LoadingDialog.getInstance(this).hideLoading();
    }

    @Override
    public void onClick(View v) {
        // Submitting is allowed only when the adapter reports that every item is answered.
        // Otherwise a popup lists the items, and onItemClick jumps to the one the user taps.
        if(v == btSubmit) {
            if (adapter.allAnswered()){
                submitAnswers();
            }else {
                popWindow = new AssessPopWindow(this,adapter.getItems());
                popWindow.setItemClickListener(this);
                popWindow.showAtLocation(llyMainView, Gravity.BOTTOM, 0,0);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
            }

        } else if (v == fvBack) {
            // Timed types (1 and 2) ask for confirmation before leaving, while the other types
            // close at once.
            if (assessType==1||assessType==2){
                if (exitDialog == null) {
                    exitDialog = new WarningDialog(this,handler);
                }
                // The dialog is reused, so its buttons and message are set again on every show.
                exitDialog.setCancelButtonVisible(false);
                exitDialog.layoutMiddleButtons();
                exitDialog.setLabels(null, "考试正在进行中，关闭将造成数据丢失，确定要关闭吗？", null);
                exitDialog.show();

            }else {
                finish();
            }
        }else if (v == btNextPage){
            if (adapter.getItemCount()>layoutManager.findFirstVisibleItemPosition()){
                // Smoothly scrolls one page forward. The scroll listener then updates the page
                // label and the Next button once the scroll settles.
                recycleView.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition()+1);
            }
        }else if (v == btPageStatus){
            popWindow = new AssessPopWindow(this,adapter.getItems());
            popWindow.setItemClickListener(this);
            popWindow.showAtLocation(llyMainView, Gravity.BOTTOM, 0,0);
            popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_page);
        // Views must be bound before initViews, and assessType must be read before initViews and
        // initRecyclerView because both depend on it.
        ButterKnife.bind(this);
        userId= UserPrefs.getInstance().getUsrId();
        assId= getIntent().getStringExtra("ass_id");
        logId= getIntent().getStringExtra("log_id");
        assessType=getIntent().getIntExtra("assessType",0);
        scale = uiUtils.getPrefScal(this);
        // Types zero or below, including a missing extra, end the screen with a load-failure
        // toast.
        if (assessType<=0){
            Toast.makeText(this, "测评加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        initViews();
        initRecyclerView();
        if (commonUtils.isEmpty(assId)){
            finish();
        }
        presenter=new AssessPagePresenter(this);
        presenter.loadData(assId,logId,assessType);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it cannot submit after leaving, dismisses the exit dialog so its
        // window is not left open, and frees the audio player.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog=null;
        }
        releaseMediaPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key takes the same path as the back icon, so a timed test still asks for
        // confirmation. Returning true consumes the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClick(fvBack);
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
       // Removes any loading dialog when the screen is no longer visible.
       LoadingDialog.getInstance(this).dismissLoading();
    }
    @Override
    public void showImage(String imageUrl,String desc) {
        if (commonUtils.isEmpty(imageUrl)&&commonUtils.isEmpty(desc)){
            return;
        }
        PopupWindow popUp;

        if (!commonUtils.isEmpty(desc)){
            popUp=new MessagePopupWindow(this,imageUrl,desc,firstPopup);
            firstPopup=false;
        }else {
            popUp = new MessagePopupWindow(this,imageUrl,desc);
        }
        popUp.showAtLocation(llyMainView, Gravity.BOTTOM, 0,0);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));

    }
    /**
     * Leaves mediaPlayer null after releasing it, so later null checks treat audio as stopped.
     */
    public void releaseMediaPlayer(){
        if (mediaPlayer!=null){

            if(mediaPlayer!=null){
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }
}
