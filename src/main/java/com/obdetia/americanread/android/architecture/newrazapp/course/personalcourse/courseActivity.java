/*
 * Fetches the session list for the chosen course type through RazApi.getCourseList, resets the
 * BookListAdapter3 with it, and opens a session or the shop when a tile is tapped. Lock state is
 * decided once in onCreate from UserPrefs, before the first load. The request handle is kept so
 * onStop can cancel an unfinished load and set reloadOnRestart, which onRestart consumes to fetch
 * again.
 */
package com.obdetia.americanread.android.architecture.newrazapp.course.personalcourse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.book.list.BookListAdapter3;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LessonResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sessions (course products) of one personal course type (PHG_READ, PHG_PHONIC,
 * PHG_CONVERSATION), opened from courseMainActivity's icons. A session opens courseitemsActivity;
 * when the subscription has run out only the first session is open and the others lead to the shop.
 */
public class courseActivity extends BaseActivity implements View.OnClickListener, BookListAdapter3.OnBookClickListener {
    private SimpleDraweeView backView;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private GridView gridView;
    private BookListAdapter3 adapter;
    private ProgressDialog progressDialog;
    private RequestHandle requestHandle;
    /**
     * Set only when onStop cancels a running load; cleared by onRestart just before it reloads.
     */
    private boolean reloadOnRestart;
    private String courseType;
    private String accountId;
    /**
     * Screen scale factor; every title size below is a design pixel value multiplied by it.
     */
    private float scaling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_b_sessionui);

        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle is treated the same as a missing courseType.
        courseType = bundle == null ? null : bundle.getString("courseType");
        if (commonUtils.isEmpty(courseType)) {// default when no course type is given
            courseType = "PHG_READ";
        }
        accountId = UserPrefs.getInstance().getUsrId();
        scaling = uiUtils.getScaling(this);

        titleLayout = (RelativeLayout) findViewById(R.id.relay_titleCS);
        backView = (SimpleDraweeView) findViewById(R.id.faceView_backCS);
        titleText = (TextView) findViewById(R.id.tv_titleCS);
        gridView = (GridView) findViewById(R.id.gridView_sessionCS);
        uiUtils.setViewHeight(titleLayout, (int) (102 * scaling));
        uiUtils.setViewHeight(backView, (int) (95 * scaling));
        uiUtils.setViewWidth(backView, (int) (150 * scaling));
        // The size is in raw pixels: 85 times 0.72 times scaling, so scaling 1.0 gives 61 px after
        // the int cast.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (85 * 0.72 * scaling));
        // Any type other than the two tested, PHG_READ included, shows the reading title.
        if ("PHG_PHONIC".equals(courseType)) {
            titleText.setText("自然拼读");
        } else if ("PHG_CONVERSATION".equals(courseType)) {
            titleText.setText("情景对话");
        } else {
            titleText.setText("分级阅读");
        }
        backView.setOnClickListener(this);

        adapter = new BookListAdapter3(this, scaling);
        adapter.setListener(this);
        // with the subscription run out only the first session is open
        int expDayCot = UserPrefs.getInstance().getUsrExpDayCot();
        int qunExpDayCot = UserPrefs.getInstance().getQunExpDayCot();
        int joinGroupFlag = UserPrefs.getInstance().getJoinGroupFlag();
        // && binds tighter than ||, so this means: the student_tch role, or a group member with
        // qunExpDayCot >= 0, or expDayCot >= 0; a count of 0 still unlocks. For example, expDayCot
        // -1 with joinGroupFlag 1 and qunExpDayCot 3 unlocks everything.
        if ("student_tch".equals(UserPrefs.getInstance().getUsrRole())
                || joinGroupFlag == 1 && qunExpDayCot >= 0 || expDayCot >= 0) {
            adapter.setLockEnabled(false);
        } else {
            adapter.setUnlockedCount(1);
        }
        gridView.setAdapter(adapter);
        loadSessions();
    }

    private void loadSessions() {
        // Without a network no request starts and requestHandle keeps its previous value, so
        // onStop has nothing new to cancel and no reload is scheduled.
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The current dialog is handed in and the returned one stored, because every close call
        // below uses this field.
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        requestHandle = RazApi.getCourseList(this, accountId, courseType, null, null, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject originResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    // getInt throws JSONException if resultCode is missing or not a number; that
                    // goes to the catch below after the dialog is already closed, so the list
                    // stays as it was.
                    if (response.getInt("resultCode") == 0) {
                        LessonResponse lessonResponse = JsonUtils.objectFromJson(response.toString(), LessonResponse.class);
                        // reset comes before append so a reload after onRestart replaces the list
                        // rather than adding to it; notifyDataSetChanged runs in both the empty
                        // and the filled case, so an emptied list is redrawn too.
                        adapter.reset();
                        if (lessonResponse.getSessionList() == null || lessonResponse.getSessionList().size() == 0) {
                            Toast.makeText(courseActivity.this, "没有任何数据", Toast.LENGTH_SHORT).show();
                        } else {
                            adapter.appendBooks(lessonResponse.getSessionList());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(courseActivity.this, "课程列表获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
                                    String responseString, Throwable throwable) {
                // The base handler still runs first; this override then closes the dialog and
                // shows the service-error toast, whatever the status code.
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(courseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBookClick(ProductInfo productInfo, int position) {
        LogUtils.e("session  " + productInfo.getProduct_id());
        // The tapped ProductInfo is passed as a Gson JSON string under "session", together with
        // this screen's courseType.
        Intent intent = new Intent(this, courseitemsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("session", new Gson().toJson(productInfo));
        bundle.putString("courseType", courseType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onLockedBookClick(ProductInfo productInfo, int position) {
        // A locked tile ignores which item was tapped and always opens the shop.
        startActivity(new Intent(this, shoppingMallActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only an unfinished request is cancelled and flagged; a finished load is left alone, so
        // coming back to the screen does not fetch again.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
            // The dialog is closed here as well, so a stopped screen is not left with it open
            // while the load is abandoned.
            uiUtils.closeProgressDialog(progressDialog);
            reloadOnRestart = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (reloadOnRestart) {
            // The flag is cleared before reloading, so a later restart fetches again only if this
            // load is cancelled too.
            reloadOnRestart = false;
            loadSessions();
        }
    }
}
