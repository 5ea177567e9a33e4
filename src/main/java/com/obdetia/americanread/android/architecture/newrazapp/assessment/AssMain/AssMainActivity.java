/*
 * Shows a student's paged list of assessments, with a live countdown for those due later on the
 * same day. Each resume or pull-to-refresh loads page 1, and scrolling to the end loads later
 * pages. Each successful list response then asks the server for its current time, and that time,
 * not the device clock, seeds the countdown. A Timer moves the shared currentTime on by one second
 * per tick and posts to a main-thread Handler, which rewrites each pending row's countdown or
 * changes its type from 1 to 2 once its time has passed. The list must already be in
 * assessResponse when startClock runs, because the clock, the adapter and both click handlers read
 * that one shared object.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssMain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage.AssessPageActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Assessment;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5AssessmentReportActivity;

import app.config.ApiConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the swipe layout's refresh listener and as the adapter's click listener, so row taps
 * arrive as positions into assessResponse's list.
 */
public class AssMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AssMainAdapter.AssessActionListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;

    @BindView(R.id.fvStuFace)
    SimpleDraweeView fvStuFace;

    @BindView(R.id.tvStuName)
    TextView tvStuName;

    @BindView(R.id.tvClassName)
    TextView tvClassName;

    @BindView(R.id.tvTecName)
    TextView tvTecName;

    @BindView(R.id.rlyMsg)
    RelativeLayout rlyMsg;

    @BindView(R.id.rlyLeft)
    RelativeLayout rlyLeft;


    @BindView(R.id.rcyView)
    RecyclerView rcyView;

    @BindView(R.id.refreshly)
    SwipeRefreshLayout refreshly;

    private LinearLayoutManager layoutManager;

    /**
     * Highest page requested so far. refreshData sets it to 1, loadNextPage raises it and
     * nextPageFailed lowers it. The list callback also reads it to decide whether a response
     * replaces the list or extends it.
     */
    private int pageNumber = 1;

    private AssMainAdapter adapter;

    //加载完毕
    private boolean noMoreData = false;

    /**
     * Last visible adapter position from the latest onScrolled, compared with the adapter's data
     * count to detect that the end was reached.
     */
    private int lastVisiblePosition;

    /**
     * Every onScrolled sets this and every scroll-state change clears it, so only a state change
     * that follows real scrolling can load a page.
     */
    private boolean userScrolled = false ;

    /**
     * User id from UserPrefs, sent with every list request.
     */
    private String sessionKey ;

    private RequestHandle assessListRequest;
    private RequestHandle keyTimeRequest;

    /**
     * Shared list model. Page 1 replaces it and later pages extend it; the clock handler and both
     * click handlers read it, and onStop clears it.
     */
    private AssessmentListResponse assessResponse;

    /**
     * Runs ClockTask once a second. It is cancelled and replaced on each startClock, and cancelled
     * in onStop and when no countdown remains.
     */
    Timer refreshTimer;

    /**
     * Server time, moved on by one second per tick on the timer thread and read on the main
     * thread.
     */
    Date currentTime;

    /**
     * Usually midnight of the server's date; used to pick out assessments due on that same day.
     */
    Date currentDate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ass_main);

        // Must run before the two setup calls, which use the bound views.
        ButterKnife.bind(this);
        sessionKey = UserPrefs.getInstance().getUsrId();
        setupLayout();
        setupRecycler();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, which also rebuilds assessResponse after onStop
        // cleared it.
        refreshData();

    }


    @Override
    protected void onStop() {
        super.onStop();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // With the response cleared, a handler message that arrives after the stop finds null and
        // changes nothing.
        assessResponse = null;
    }

    /**
     * Runs on the Timer's own thread, so it only moves the clock on and leaves the UI work to
     * messageHandler. For example, 09:15:45 becomes 09:15:46 on the next tick.
     */
    class ClockTask extends TimerTask{
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentTime);
            calendar.add(Calendar.SECOND, 1);
            currentTime = calendar.getTime();
            messageHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run where
     * adapter updates are allowed.
     */
    Handler messageHandler = new Handler(){
        //刷新时钟
        @Override
        public void handleMessage(Message msg) {
            // Stays false unless some same-day type-1 assessment is still in the future; if it is
            // still false after the loop, the timer stops.
            boolean ifStillTask = false;
            if(assessResponse!=null && assessResponse.getAsmtList()!=null){
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat dateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
                for(int i = 0 ; i < assessResponse.getAsmtList().size() ; i++){
                    Assessment assessment = assessResponse.getAsmtList().get(i);
                    if(assessment.getType() ==1){
                        try {
                            // assess_date has no seconds part, so ":00" is appended; a value like
                            // "yyyy-MM-dd 10:30" becomes "yyyy-MM-dd 10:30:00" for the full
                            // pattern.
                            Date assTimeTemp = dateFormat.parse(assessment.getAssess_date()+":00");
                            // 如果是同一天
                            if(dateFormatYMD.parse(assessment.getAssess_date()).getTime() == currentDate.getTime()){
                                if(assTimeTemp.after(currentTime)){
                                    ifStillTask = true;
                                    String temutDown = formatCountdown(assTimeTemp, currentTime);
                                    assessment.setTempCutDown(temutDown);
                                }else{
                                    // Once the time is reached the row becomes type 2, so later
                                    // ticks skip it and onStatusClick will open it.
                                    assessment.setType(2);
                                }
                                // Redraws one row per tick. Change animations are off, so the row
                                // updates in place.
                                adapter.notifyItemChanged(i);
                            }
                        } catch (ParseException e) {
                            // A date that fails to parse skips only that row.
                            e.printStackTrace();
                        }
                    }
                }
                if(!ifStillTask){
                    // If no pending same-day item exists on the first tick, which runs at once,
                    // the timer stops right away.
                    refreshTimer.cancel();
                }
            }


        }
    };

    // 开始启动倒计时
    private void startClock(String keyTimeStr){

        // Leaves the header and the adapter unchanged when the key time is empty or there is no
        // list.
        if(commonUtils.isEmpty(keyTimeStr)  || assessResponse == null || assessResponse.getAsmtList() == null)return;

        // The header is filled only when the highest requested page is 1, meaning after a refresh.
        if(pageNumber == 1){
            fvStuFace.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + UserPrefs.getInstance().getUsrFaceIcon()));
            tvStuName.setText("姓名：" + assessResponse.getStu_name());
            tvClassName.setText("小组：" + assessResponse.getCls_name());
            tvTecName.setText("组长："  +assessResponse.getCls_teacher_name());
        }

        SimpleDateFormat keyTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            currentTime = keyTimeFormat.parse(keyTimeStr);
            // Parses the same string again with a date-only pattern; parsing stops after the date,
            // which gives midnight of that day.
            currentDate = ymdFormat.parse(keyTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            //出错重置时间
            currentTime = new Date();
            currentDate = new Date();
        }

        // The adapter receives the whole accumulated list each time, together with the current
        // noMoreData flag.
        adapter.setAssessments(assessResponse.getAsmtList() , noMoreData);
        //重启计时器
        if(refreshTimer!=null){
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        // An initial delay of 0 makes the first tick run at once; after that it repeats every 1000
        // ms.
        refreshTimer.schedule(new ClockTask(), 0 , 1000);
    }

    // 设置 recycler
    private void setupRecycler() {
        refreshly.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new AssMainAdapter(this, this);
        rcyView.setLayoutManager(layoutManager);
        // The next line turns off change animations, so the per-second notifyItemChanged calls
        // redraw rows in place instead of cross-fading them.
        rcyView.setAdapter(adapter);
        ((SimpleItemAnimator) rcyView.getItemAnimator()).setSupportsChangeAnimations(false);

        rcyView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.e("onScrollStateChanged   "+newState+"   ifScroll: "+userScrolled+"     "+lastVisiblePosition);
                // In RecyclerView, state 0 is idle and 2 is settling. The load fires when the last
                // visible position equals getDataCount(); with 10 data items, that is position 10.
                if ((newState == 0 || newState == 2) && lastVisiblePosition == adapter.getDataCount() ) {
                    // Skips while a refresh is running, so a page-1 reload and a next-page request
                    // never overlap.
                    if (refreshly.isRefreshing())
                        return;
                    if(userScrolled){
                        loadNextPage();
                    }
                }
                // Cleared after every state change, so a later state change with no scrolling in
                // between loads nothing.
                userScrolled = false;

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll step, so the state-change check sees the latest
                // position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                userScrolled = true;
                LogUtils.e("onScrolled   "+lastVisiblePosition);

            }
        });


    }

    private void setupLayout() {
        // Sizes are design values multiplied by prefScale; with prefScale 0.5 the title bar
        // becomes 51 px high.
        uiUtils.setViewHeight(rlyTitle, (int) (102 * prefScale));

        uiUtils.setViewHeight(fvBack, (int) (95 * prefScale));
        uiUtils.setViewWidth(fvBack, (int) (150 * prefScale));

        // The px unit makes the scaled number the final text size, with no sp conversion.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54.0 *prefScale));

        uiUtils.setViewWidth(rlyLeft, (int) (520 * prefScale));
        uiUtils.setViewHeight(rlyMsg, (int) (728 * prefScale));
        uiUtils.setViewWidth(rlyMsg, (int) (452 * prefScale));
        uiUtils.setViewLayoutMargin(rlyMsg , 0 , (int) (35 *prefScale) ,0 , 0);

        uiUtils.setViewHeight(fvStuFace, (int) (180 * prefScale));
        uiUtils.setViewWidth(fvStuFace, (int) (180 * prefScale));
        uiUtils.setViewLayoutMargin(fvStuFace , 0 , (int) (80 *prefScale) ,0 , 0);

        uiUtils.setViewLayoutMargin(tvStuName , (int) (60 *prefScale) , (int) (364 *prefScale) ,(int) (60 *prefScale) , 0);
        uiUtils.setViewLayoutMargin(tvClassName , (int) (60 *prefScale) , (int) (450 *prefScale) ,(int) (60 *prefScale) , 0);
        uiUtils.setViewLayoutMargin(tvTecName , (int) (60 *prefScale) , (int) (536 *prefScale) ,(int) (60 *prefScale) , 0);

        fvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssMainActivity.this.finish();
            }
        });




    }

    /**
     * Clears the adapter and the paging state before the request, so a failed page-1 request
     * leaves an empty list.
     */
    private void refreshData() {
        // Each outcome of fetchAssessList, whether no network, success or failure, turns this
        // spinner off again.
        refreshly.setRefreshing(true);
        adapter.clear();
        pageNumber = 1;
        noMoreData = false;
        fetchAssessList(sessionKey, 1);
    }


    private void loadNextPage() {
        if (!noMoreData) {
            // pageNumber is incremented before the request; nextPageFailed sets it back if it fails.
            pageNumber = pageNumber + 1;
            // Shown before the request; nextPageFailed hides it again if the request fails.
            adapter.showLoadingFooter();
            fetchAssessList(sessionKey, pageNumber);
        }
    }

    // A next page that failed, if it is the last one asked for, is asked for again on the next
    // scroll, and its loading footer goes.
    private void nextPageFailed(int failedPage) {
        if (failedPage > 1 && failedPage == pageNumber) {
            pageNumber = failedPage - 1;
            adapter.hideLoadingFooter();
        }
    }

    /**
     * Asks the server for its current time. Each of its paths hides the loading dialog, and only
     * resultCode 0 starts the clock.
     */
    private void fetchKeyTime(){
        if(!RazApi.hasNetwork(this)){
            LoadingDialog.getInstance(this).hideLoading();
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        keyTimeRequest = RazApi.getKeyTime(this , new JsonResponseHandler(){
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject jsonBody) {
                try {
                    LogUtils.e("repuestGetKeyTime  "+jsonBody.toString());
                    int resultCode = jsonBody.getInt("resultCode");
                    if (resultCode == 0) {
                        String keyTimeStr = jsonBody.getString("keyTime");
                        LogUtils.e("keyTime   "+keyTimeStr);
                        // Also stored in UserPrefs, besides seeding the clock.
                        UserPrefs.getInstance().setKeyTime(keyTimeStr);
                        startClock(keyTimeStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadingDialog.getInstance(AssMainActivity.this).hideLoading();
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponses, String responseString, Throwable arg5) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponses, responseString, arg5);

                Toast.makeText(AssMainActivity.this ,R.string.service_error , Toast.LENGTH_SHORT).show();
                LoadingDialog.getInstance(AssMainActivity.this).hideLoading();
            }
        });
    }


    /**
     * The parameter shadows the field, so inside the callbacks pageNumber is the page this request
     * asked for, while AssMainActivity.this.pageNumber is the highest page asked for so far.
     */
    private void fetchAssessList(String usrId, final int pageNumber) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            refreshly.setRefreshing(false);
            // Without network the page is rolled back at once; for example, a failed page 3 sets
            // pageNumber back to 2.
            nextPageFailed(pageNumber);
            return;
        }
        assessListRequest = RazApi.getStuAsmtList(this, usrId, pageNumber, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject jsonBody) {
                try {
                    LogUtils.e("repuestGetStuAsmtList  "+jsonBody.toString());
                    int resultCode = jsonBody.getInt("resultCode");
                    if (resultCode == 0) {
                        AssessmentListResponse response = JsonUtils.objectFromJson(jsonBody.toString(), AssessmentListResponse.class);
                        // Chooses append or replace from the field, not from the page this request
                        // carried.
                        if (AssMainActivity.this.pageNumber > 1) {
                            if ((response != null && response.getAsmtList() != null && response.getAsmtList().size() > 0)) {
                                noMoreData = false;
                                // Items are appended only if a response already exists. An empty
                                // or missing later page sets noMoreData instead, which stops
                                // loadNextPage.
                                if (assessResponse != null) assessResponse.getAsmtList().addAll(response.getAsmtList());
                            } else {
                                noMoreData = true;
                            }
                            // The time is fetched again after each page, so startClock passes the
                            // grown list to the adapter and restarts the timer.
                            fetchKeyTime();
                        } else {
                            // Page 1 replaces the whole response, even if it is null; startClock
                            // then returns early if the response or its list is null.
                            assessResponse = response;
                            fetchKeyTime();
                        }
                    } else nextPageFailed(pageNumber);
                } catch (JSONException e) {
                    Toast.makeText(AssMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    // A malformed body is treated like a failed request, so the page can be
                    // requested again.
                    nextPageFailed(pageNumber);

                }
                // Runs for every success-path outcome, including the error cases above.
                refreshly.setRefreshing(false);
            }


            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponses, String responseString, Throwable arg5) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponses, responseString, arg5);

                Toast.makeText(AssMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                refreshly.setRefreshing(false);
                // Rolls the page back only if it is still the last page requested.
                nextPageFailed(pageNumber);
            }
        });
    }


    /**
     * Keeps only the part of the gap below one day, then splits it into zero-padded hours, minutes
     * and seconds. Due 10:30:00 and now 09:15:45 gives 4,455,000 ms, which is 1 h 14 min 15 s, so
     * the result is "01:14:15". The caller passes only due times later than now.
     */
    private String formatCountdown(Date dueDate, Date currentDate) {
        long dueD = dueDate.getTime() ;
        long currentD = currentDate.getTime();
        long diff = (dueD - currentD) % DateUtils.DAY_IN_MILLIS;
        // 计算差多少小时
        long hour = diff / (1000 * 60 * 60);
        // 计算差多少分钟
        long min = diff % (1000 * 60 * 60) / (1000 * 60);
        // 计算差多少秒
        long sec = diff % (1000 * 60 * 60) % (1000 * 60) / 1000;
        // Pads single digits with a leading zero, so 5 becomes "05"; values of 10 and above stay
        // as they are.
        String hourStr =  hour<10 ? "0"+hour :  hour+"";
        String minStr =   min<10 ? "0"+min :  min+"";
        String secStr =   sec<10 ? "0"+sec :  sec+"";
        String timeCount =     hourStr + ":" + minStr + ":" + secStr;
        return timeCount;
    }


    @Override
    public void onRefresh() {
        refreshData();
    }


    @Override
    public void onResultClick(int position) {
        // The position indexes assessResponse's list, the same list startClock gave the adapter.
        Assessment assessment = assessResponse.getAsmtList().get(position);
        Intent intent = new Intent(this , h5AssessmentReportActivity.class);
        intent.putExtra("log_id" , assessment.getLog_id());
        startActivity(intent);
    }


    @Override
    public void onStatusClick(int position) {
        Assessment assessment = assessResponse.getAsmtList().get(position);
        // Only types 2 and 3 respond. Type 3 also passes log_id; type 1 rows, still counting down,
        // do nothing when tapped.
        if(assessment.getType() == 2){
            Intent intent = new Intent(this , AssessPageActivity.class);
            intent.putExtra("ass_id" , String.valueOf(assessment.getAssess_id()));
            intent.putExtra("assessType" , 2);
            startActivity(intent);
        }else if(assessment.getType() == 3){
            Intent intent = new Intent(this , AssessPageActivity.class);
            intent.putExtra("ass_id" , String.valueOf(assessment.getAssess_id()));
            intent.putExtra("log_id" , assessment.getLog_id());
            intent.putExtra("assessType" , 3);
            startActivity(intent);
        }
    }


}
