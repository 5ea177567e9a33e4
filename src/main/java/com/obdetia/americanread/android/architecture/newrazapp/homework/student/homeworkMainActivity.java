/*
 * Lists a student's unfinished homework in a pull-to-refresh grid, fetched page by page. onCreate
 * reads the user's profile from UserPrefs and the screen scale, then builds the grid and the
 * scaled header. onResume and pull-down reset to page 1 and reload, while pull-up asks for the
 * next page until noMoreData is set. Each request shows a progress dialog and checks the network
 * before calling RazApi. A resultCode of 0 appends items; other results roll the page back. onStop
 * cancels the pending request, and tapping an item opens hwkitemsActivity with that item as JSON.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.chat.HomeworkListAdapter;

import app.config.ApiConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class homeworkMainActivity extends BaseActivity implements HomeworkListAdapter.HomeworkClickListener, View.OnClickListener{

    private int screenWidth,screenHeight;
    private String userId,studentName,className,leaderName,faceUrl;
    private float scale;
    /**
     * Page number of the last request, starting at 1. It is raised before a pull-up load and
     * lowered again after a failure or an empty page, so the next pull-up asks for the same page
     * again.
     */
    private int page;

    private HomeworkListAdapter adapter;
    private PullToRefreshGridView pullGridView;
    private GridView gridView;
    /**
     * Set once a page returns fewer than 24 items or none; only pull-down and onResume clear it.
     */
    private boolean noMoreData=false;
    /**
     * Holds only the most recent request, which onStop cancels.
     */
    private RequestHandle requestHandle;
    private ProgressDialog loadingDialog;

    private RelativeLayout titleLayout,personLayout,messageLayout;
    private SimpleDraweeView backFaceView,historyFaceView,studentFaceView;
    private TextView titleText,nameText,classText,teacherText;

    /**
     * Appends rather than replaces, so callers that want a fresh list clear the adapter first.
     * Example: page 3 returns 10 items, which are appended and end paging; page 3 returning
     * nothing drops page back to 2.
     */
    private void showHomeworks(HomeworkListResponse hwkResponse) {
        List<HomeworkItem> homeworkItems = hwkResponse.getHwList();
        if (homeworkItems != null && homeworkItems.size() != 0) {
            if (homeworkItems.size() < 24){
                noMoreData = true;  //返回少于24个作业，认为数据已加载完毕
            }
            adapter.addData(homeworkItems);
            adapter.notifyDataSetChanged();

        } else {
            // The guard keeps page from going below 1 when the first page is empty.
            if ( page > 1){
                page--;
            }
            noMoreData = true;
        }
        LogUtils.e("当前加载的总页数 " + page);
    }




    /**
     * Stops the refresh spinner and undoes the page increment: if a pull-up from page 2 to 3
     * fails, page is 2 again.
     */
    private void endFailedLoad() {
        pullGridView.onRefreshComplete();
        if (page > 1) {
            page--;
        }
    }

    private void initList() {
        // The adapter and its click listener are set before the grid, so the first load in
        // onResume has somewhere to put items.
        adapter = new HomeworkListAdapter(this, screenWidth, scale);
        adapter.setOnHomeworkClickListener(this);
        pullGridView = (PullToRefreshGridView) findViewById(R.id.pullGridView_listHwk);
        pullGridView.setOnRefreshListener(refreshListener);
        // BOTH turns on pull-down (reload) and pull-up (next page) together.
        pullGridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView = pullGridView.getRefreshableView();
        gridView.setAdapter(adapter);
    }

    private void initViews() {

        titleLayout= (RelativeLayout) findViewById(R.id.relay_titleHwk);
        backFaceView= (SimpleDraweeView) findViewById(R.id.faceView_backHwk);
        titleText= (TextView) findViewById(R.id.tv_titleNameHwk);
        personLayout= (RelativeLayout) findViewById(R.id.relay_personHwk);
        historyFaceView= (SimpleDraweeView) findViewById(R.id.faceView_historyHwk);
        messageLayout= (RelativeLayout) findViewById(R.id.relay_messageHwk);
        studentFaceView= (SimpleDraweeView) findViewById(R.id.faceView_stufaceHwk);
        nameText= (TextView) findViewById(R.id.tv_nameHwk);
        classText= (TextView) findViewById(R.id.tv_classHwk);
        teacherText= (TextView) findViewById(R.id.tv_teacherHwk);

        // Every size and margin is a design value multiplied by scale; with scale 0.5 the title
        // bar is 51 px tall.
        uiUtils.setViewHeight(titleLayout, (int) (scale * 102.0f));
        uiUtils.setViewHeight(backFaceView,(int)(95*scale));
        uiUtils.setViewWidth(backFaceView,(int)(150*scale));
        // Text size is 60 × 1.02 × scale, truncated to whole pixels.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (60 * 1.02 * scale));
        uiUtils.setViewWidth(personLayout,(int)(520*scale));
        uiUtils.setViewWidth(historyFaceView,(int)(386*scale));
        uiUtils.setViewHeight(historyFaceView, (int)(96 * scale));
        uiUtils.setViewLayoutMargin(historyFaceView,0,(int)(60*scale),0,0);

        uiUtils.setViewHeight(messageLayout,(int)(728*scale));
        uiUtils.setViewWidth(messageLayout,(int)(452*scale));
        uiUtils.setViewLayoutMargin(messageLayout,0,(int)(35*scale),0,0);
        uiUtils.setViewHeight(studentFaceView,(int)(180*scale));
        uiUtils.setViewWidth(studentFaceView,(int)(180*scale));
        uiUtils.setViewLayoutMargin(studentFaceView,0,(int)(80*scale),0,0);
        uiUtils.setViewLayoutMargin(nameText,(int)(60*scale),(int)(364*scale),(int)(60*scale),0);
        uiUtils.setViewLayoutMargin(classText,(int)(60*scale),(int)(450*scale),(int)(60*scale),0);
        uiUtils.setViewLayoutMargin(teacherText,(int)(60*scale),(int)(536*scale),(int)(60*scale),0);
        nameText.setText("姓名："+studentName);
        classText.setText("小组："+className);
        teacherText.setText("组长："+leaderName);

        // The face image is requested only when a URL path is stored; it is appended to
        // ApiConfig.imageBaseUrl.
        if(!commonUtils.isEmpty(faceUrl)){
            studentFaceView.setImageURI(Uri.parse( ApiConfig.imageBaseUrl +faceUrl));
        }

        historyFaceView.setOnClickListener(this);
        backFaceView.setOnClickListener(this);
    }


    private void loadHomeworks() {
        LogUtils.e("loadHwkGridView");
        requestHomeworks(userId, page);

    }


    /**
     * The page parameter hides the field; it receives the field's current value from
     * loadHomeworks.
     */
    private void requestHomeworks(String usrId, Integer page) {
        // The previous dialog is passed in and the returned one stored, so closeProgressDialog
        // always gets the dialog shown for this request.
        loadingDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, loadingDialog);
        // With no network the request is skipped, the page increment is undone and the spinner
        // stops.
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(loadingDialog);
            endFailedLoad();
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        requestHandle = RazApi.getUserNoFinishedHwList(this, usrId, page, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                // A transport failure ends the same way as a non-zero resultCode: dialog closed,
                // spinner stopped and the page rolled back.
                uiUtils.closeProgressDialog(loadingDialog);
                endFailedLoad();
                Toast.makeText(homeworkMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject originResponse, JSONObject response) {
                uiUtils.closeProgressDialog(loadingDialog);
                try {
                    // A resultCode other than 0 is handled as a failed load.
                    int rc = response.getInt("resultCode");
                    if (rc == 0) {
                        HomeworkListResponse homeworkResponse = JsonUtils.objectFromJson(response.toString(), HomeworkListResponse.class);
                        // The spinner is stopped before the items are added.
                        pullGridView.onRefreshComplete();
                        showHomeworks(homeworkResponse);
                    } else {
                        endFailedLoad();
                        Toast.makeText(homeworkMainActivity.this,"作业列表获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    protected PullToRefreshBase.OnRefreshListener2<GridView> refreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            LogUtils.e("onPullUpToRefresh");
            // Once noMoreData is set, pull-up only stops the spinner and page stays unchanged.
            if (!noMoreData) {
                page++;
                loadHomeworks();
            } else{
                pullGridView.onRefreshComplete();
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            LogUtils.e("onPullDownToRefresh");
            // The current time is shown as the last-updated label.
            String label = DateUtils.formatDateTime(homeworkMainActivity.this,
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            // 显示上次刷新的时间
            refreshView.getLoadingLayoutProxy()
                    .setLastUpdatedLabel(label);
            // 下拉刷新，请求最新的作业列表
            page = 1;
            // The flag is cleared and the adapter emptied before loading, so page 1 replaces the
            // list instead of being appended to old items.
            noMoreData = false;
            adapter.clearData();
            loadHomeworks();
        }
    };

    @Override
    public void onHomeworkClick(final HomeworkItem hwkItem, int position) {
        // The item travels as a JSON string under the "hwkItem" key, which the receiving activity
        // must read under the same key.
        Intent intent = new Intent(this, hwkitemsActivity.class);
        String hwkItemStr = JsonUtils.jsonFromObject(hwkItem);
        LogUtils.e("hwkItem  " + hwkItemStr);
        Bundle bundle = new Bundle();
        bundle.putString("hwkItem", hwkItemStr);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are ignored.
        if(uiUtils.isFastDoubleClick()){
            return;
        }
        if(view==historyFaceView){
            Intent intent=new Intent(this,hwkHistoryActivity.class);
            startActivity(intent);
        }else if(view==backFaceView){
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hmk_main);

        userId = UserPrefs.getInstance().getUsrId();
        studentName = UserPrefs.getInstance().getUsrName();
        className = UserPrefs.getInstance().getClsName();
        leaderName = UserPrefs.getInstance().getClsTeacherName();
        faceUrl=UserPrefs.getInstance().getUsrFaceIcon();

        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);

        // 初始化作业列表控件
        initList();
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on each return to the foreground, such as after the detail or
        // history screen closes, so the list is always fetched again from page 1.
        adapter.clearData();
        adapter.notifyDataSetChanged();
        page=1;
        noMoreData=false;
        loadHomeworks();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only the latest request; requestHandle is still null if every earlier attempt
        // stopped at the network check.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
