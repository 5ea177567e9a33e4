/*
 * Shows the signed-in student's finished homework as a paged pull-to-refresh list beside a profile
 * panel filled from UserPrefs. onCreate reads the profile and the scaling factor, then initViews
 * builds, sizes and fills the views; onResume resets to page 1 and calls loadHomeworkList. A
 * successful response is parsed into a HomeworkListResponse, and showHomeworkList either replaces
 * the adapter's rows (page 1) or appends to them, marking the end of data when a page is short.
 * Pull-down reloads page 1, pull-up asks for the next page, and a failed request rolls pageIndex
 * back. Tapping a row opens HwkHisDetailActivity with values read from that row's view tags.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ChildClickableLinearLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import app.chat.HomeworkAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生作业展列表
 */
public class hwkHistoryActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView backFaceView;
    private TextView titleNameText;
    private SimpleDraweeView titleIconView;
    private RelativeLayout personLayout;
    private RelativeLayout messageLayout;
    private SimpleDraweeView studentFaceView;
    private TextView nameText;
    private TextView classText;
    private TextView teacherText;
    private TextView numberText;
    private TextView homeworkNameText;
    private TextView yearText;
    private TextView dateText;
    private TextView dealText;
    private TextView notationText;

    private PullToRefreshListView pullToRefreshList;
    private ListView listView;
    private HomeworkAdapter homeworkAdapter;
    private LinearLayout titleBar;
    private ProgressDialog progressDialog;
    private NetWarnDialog networkDialog;
    private RequestHandle homeworkRequest;

    private String studentId;
    private String studentName;
    private String className;
    private String teacherName;
    private String faceUrl;
    /**
     * One-based number of the page last asked for; a pull-up raises it before loading, and a
     * failed load lowers it again so the next pull-up asks for the same page.
     */
    private int pageIndex;
    private boolean hasLoaded = false;
    /**
     * Set when a page comes back with fewer than 50 items or none; cleared by pull-down and by
     * onResume, the two paths that start again from page 1.
     */
    private boolean noMoreData = false;
    /**
     * Set in onCreate before initViews, because every size there and the adapter itself use it;
     * each size is a base value times this factor, cut to an int.
     */
    private float scaling;

    private ChildClickableLinearLayout mainLayout;
    private RelativeLayout titleLayout;
    private Date dueDate;
    private String homeworkId;

    /**
     * Both callbacks are live because initViews sets Mode.BOTH on the list.
     */
    protected PullToRefreshBase.OnRefreshListener2 pullToRefreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Do work to refresh the list here.
            LogUtils.e("onPullUpToRefresh");
            // pageIndex is raised before the call, so loadHomeworkList's rollback can undo it if
            // the request fails.
            if (!noMoreData) {
                pageIndex++;
                loadHomeworkList(studentId, pageIndex);
            } else {
                // With nothing left to load, the only job is to hide the pull-up indicator; the
                // Handler is made on the main thread here and closes it 500 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() { // 异步操作
                    @Override
                    public void run() {
                        pullToRefreshList.onRefreshComplete();
                    }
                }, 500);
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Do work to refresh the list here.
            LogUtils.e("onPullDownToRefresh");
            // The label shows when this pull-down happened, with date and time both abbreviated.
            String label = DateUtils.formatDateTime(hwkHistoryActivity.this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Starting over at page 1 also clears noMoreData, so pull-up works again once the
            // fresh list arrives.
            pageIndex = 1;
            noMoreData = false;
            loadHomeworkList(studentId, pageIndex);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A second tap soon after the first is dropped, so one row does not open the detail
            // screen twice.
            if (uiUtils.isFastDoubleClick()) {
                return;
            }
            openHomeworkDetail(v);
        }
    };

    /**
     * Message codes come from NetWarnDialog, which is given this handler in onCreate. 2002 and
     * 2003 differ only in the mobileDataDownloadAllowed they set before starting pendingIntent.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    networkDialog.dismiss();
                    break;
                case 2002:
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed = true;
                    startActivity(pendingIntent);
                    break;
                case 2003:
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed = false;
                    startActivity(pendingIntent);
                    break;

            }
        }
    };
    private Intent pendingIntent;

    /**
     * A page of 50 items is taken as possibly not the last. For example, page 3 returning 20 items
     * appends them and sets noMoreData; page 1 returning an empty list leaves the current rows in
     * place and only sets noMoreData.
     */
    private void showHomeworkList(HomeworkListResponse response) {
        List<HomeworkItem> items = response.getHwList();
        if (items != null && items.size() > 0) {
            if (items.size() < 50) {
                noMoreData = true;
            }
            // later pages are added below the ones shown
            if (pageIndex > 1) {
                homeworkAdapter.addItems(items);
            } else {
                homeworkAdapter.setItems(items);
            }
        } else {
            noMoreData = true;
        }
    }

    /**
     * Needs scaling and the profile fields set first; onCreate does that before calling here.
     */
    private void initViews() {
        mainLayout = (ChildClickableLinearLayout) findViewById(R.id.CClilay_hwkHistotyMain);
        titleLayout = (RelativeLayout) findViewById(R.id.relay_titleHstHwk);
        backFaceView = (SimpleDraweeView) findViewById(R.id.faceView_backHstHwk);
        titleIconView = (SimpleDraweeView) findViewById(R.id.faceView_titleiconHstHwk);
        titleNameText = (TextView) findViewById(R.id.tv_titleNameHstHwk);
        personLayout = (RelativeLayout) findViewById(R.id.relay_personHstHwk);
        messageLayout = (RelativeLayout) findViewById(R.id.relay_messageHstHwk);
        studentFaceView = (SimpleDraweeView) findViewById(R.id.faceView_stufaceHstHwk);
        nameText = (TextView) findViewById(R.id.tv_nameHstHwk);
        classText = (TextView) findViewById(R.id.tv_classHstHwk);
        teacherText = (TextView) findViewById(R.id.tv_teacherHstHwk);
        numberText = (TextView) findViewById(R.id.tv_noHstHwk);
        homeworkNameText = (TextView) findViewById(R.id.tv_mingcHstHwk);
        yearText = (TextView) findViewById(R.id.tv_dateyHstHwk);
        dateText = (TextView) findViewById(R.id.tv_datefHstHwk);
        dealText = (TextView) findViewById(R.id.tv_dealHstHwk);

        titleBar = (LinearLayout) findViewById(R.id.ll_title);
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_listview);
        pullToRefreshList.setOnRefreshListener(pullToRefreshListener);
        // Mode.BOTH turns on both pull-down and pull-up refresh.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshList.getRefreshableView();
        homeworkAdapter = new HomeworkAdapter(this, scaling, itemClickListener);
        listView.setAdapter(homeworkAdapter);

        notationText = (TextView) findViewById(R.id.tv_notationHstHwk);

        // Each size is the base value times scaling, cut to an int; at a scaling of 1.5, the 102
        // here becomes 153 px.
        uiUtils.setViewHeight(titleLayout, (int) (102 * scaling));
        uiUtils.setViewHeight(backFaceView, (int) (95 * scaling));
        uiUtils.setViewWidth(backFaceView, (int) (150 * scaling));
        uiUtils.setViewHeight(titleIconView, (int) (64 * scaling));
        uiUtils.setViewWidth(titleIconView, (int) (64 * scaling));
        // The size is in raw pixels, so it follows scaling and not the user's font-size setting.
        titleNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61.199999999999996 * scaling));
        uiUtils.setViewWidth(personLayout, (int) (520 * scaling));

        uiUtils.setViewHeight(messageLayout, (int) (728 * scaling));
        uiUtils.setViewWidth(messageLayout, (int) (452 * scaling));
        uiUtils.setViewLayoutMargin(messageLayout, 0, (int) (100 * scaling), 0, 0);

        uiUtils.setViewHeight(studentFaceView, (int) (180 * scaling));
        uiUtils.setViewWidth(studentFaceView, (int) (180 * scaling));
        uiUtils.setViewLayoutMargin(studentFaceView, 0, (int) (80 * scaling), 0, 0);
        uiUtils.setViewLayoutMargin(nameText, (int) (60 * scaling), (int) (364 * scaling), (int) (60 * scaling), 0);
        uiUtils.setViewLayoutMargin(classText, (int) (60 * scaling), (int) (450 * scaling), (int) (60 * scaling), 0);
        uiUtils.setViewLayoutMargin(teacherText, (int) (60 * scaling), (int) (536 * scaling), (int) (60 * scaling), 0);

        uiUtils.setViewHeight(numberText, (int) (100 * scaling));
        uiUtils.setViewHeight(titleBar, (int) (100 * scaling));
        setScaledTextSize(numberText, 35);
        setScaledTextSize(homeworkNameText, 35);
        setScaledTextSize(yearText, 35);
        setScaledTextSize(dateText, 35);
        setScaledTextSize(notationText, 35);
        setScaledTextSize(dealText, 35);

        // Labels read name, group and group leader; the values come from UserPrefs in onCreate.
        nameText.setText("姓名：" + studentName);
        classText.setText("小组：" + className);
        teacherText.setText("组长：" + teacherName);

        // The image is loaded only when a face path is set, with the path appended to
        // ApiConfig.imageBaseUrl.
        if (!commonUtils.isEmpty(faceUrl)) {
            studentFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + faceUrl));
        }


        backFaceView.setOnClickListener(this);

    }

    /**
     * Reads the values the adapter left on the tapped row: a Date under tag_first, the homework id
     * as the plain tag, and the HomeworkItem under tag_second.
     */
    private void openHomeworkDetail(View anchor) {
        dueDate = (Date) anchor.getTag(R.id.tag_first);
        Object tag = anchor.getTag();
        homeworkId = tag.toString();
        HomeworkItem hwkItem = (HomeworkItem) anchor.getTag(R.id.tag_second);

        LogUtils.e("hwkDueDate  " + dueDate);
        LogUtils.e("vhwkId  " + homeworkId);

        Intent intent = new Intent();
        // The due date goes over as text with a four-digit year, month and day joined by hyphens.
        intent.putExtra("hwkDueDate", new SimpleDateFormat("yyyy-MM-dd").format(dueDate));
        intent.putExtra("vhwkId", homeworkId);
        // class_id is added only when the item exists and carries a non-empty class id.
        if (hwkItem != null && !commonUtils.isEmpty(hwkItem.getCls_id())) {
            intent.putExtra("class_id", hwkItem.getCls_id());
        }
        intent.setClass(this, HwkHisDetailActivity.class);
        startActivity(intent);
    }

    /**
     * The pageIndex parameter shadows the field, so this.pageIndex means the field. The progress
     * dialog is passed back into showProgressDialog, and what it returns is stored.
     */
    private void loadHomeworkList(String studentId, Integer pageIndex) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            // The field is rolled back only if it still equals this request's page. For example, a
            // pull-up to page 3 while offline resets it to 2, but a reset to 1 made since then is
            // left alone.
            if (pageIndex > 1 && this.pageIndex == pageIndex) {
                this.pageIndex = pageIndex - 1;
            }
            // Posting runs onRefreshComplete on a later pass of the list's message queue, after
            // the refresh callback that led here has returned.
            pullToRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshList.onRefreshComplete();
                }
            });
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // A final copy for the callbacks, compared with the field later to tell whether a newer
        // load has changed it since.
        final int requestedPage = pageIndex;
        homeworkRequest = RazApi.getUserFinishedHwList(this, studentId, pageIndex, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errayResponse, String respString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errayResponse, respString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                // The same rollback rule as the offline case: undo only if no later request has
                // changed the page.
                if (requestedPage > 1 && hwkHistoryActivity.this.pageIndex == requestedPage) {
                    hwkHistoryActivity.this.pageIndex = requestedPage - 1;
                }
                pullToRefreshList.onRefreshComplete();
                Toast.makeText(hwkHistoryActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject response1) {
                uiUtils.closeProgressDialog(progressDialog);
                pullToRefreshList.onRefreshComplete();
                try {
                    // A resultCode of 0 means the list can be shown; any other code rolls the page
                    // back and shows a toast.
                    int result = response1.getInt("resultCode");
                    if (result == 0) {
                        String jsonString = response1.toString();
                        LogUtils.e(jsonString);
                        // The response JSON is turned back into text and mapped onto
                        // HomeworkListResponse by JsonUtils.
                        HomeworkListResponse hwkResp = JsonUtils.objectFromJson(jsonString, HomeworkListResponse.class);
                        showHomeworkList(hwkResp);
                    } else {
                        if (requestedPage > 1 && hwkHistoryActivity.this.pageIndex == requestedPage) {
                            hwkHistoryActivity.this.pageIndex = requestedPage - 1;
                        }
                        Toast.makeText(hwkHistoryActivity.this, "作业列表获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // backFaceView is the only view this activity is registered on as a click listener.
        if (v == backFaceView) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hwk_history_list);
        // The profile values are read once here, so the panel keeps them until the activity is
        // created again.
        studentId = UserPrefs.getInstance().getUsrId();
        studentName = UserPrefs.getInstance().getUsrName();
        className = UserPrefs.getInstance().getClsName();
        teacherName = UserPrefs.getInstance().getClsTeacherName();
        faceUrl = UserPrefs.getInstance().getUsrFaceIcon();
        scaling = uiUtils.getScaling(this);
        // The dialog reports choices through messageHandler; its third argument is null.
        networkDialog = new NetWarnDialog(this, messageHandler, null);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen and starts again from page 1.
        pageIndex = 1;
        noMoreData = false;
        // Page 1 goes through setItems in showHomeworkList, so coming back replaces the rows
        // instead of adding to them.
        loadHomeworkList(studentId, pageIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the latest request handle is kept, so only that request is cancelled; the next
        // onResume starts a fresh page-1 load in any case.
        if (homeworkRequest != null) {
            homeworkRequest.cancel(true);
        }
    }

    /**
     * The base size is multiplied by scaling and cut to whole pixels; 35 at a scaling of 1.5 gives
     * 52 px.
     */
    private void setScaledTextSize(TextView view, float textSizePx) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSizePx * scaling));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
