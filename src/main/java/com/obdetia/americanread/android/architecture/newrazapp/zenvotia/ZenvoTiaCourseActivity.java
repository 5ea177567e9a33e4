/*
 * Lets the user choose which courses belong to a class and sends the choice to the server.
 * onCreate reads the course list, the class id and a comma-separated string of already chosen ids
 * from the launching intent, marks the matching entries and hands the list to a grid adapter. Taps
 * flip each entry's isSelect flag between 0 and 1 in that list, and the count label and submitted
 * ids are recomputed from it. The confirm button posts the joined ids; a resultCode of 0 closes
 * the screen, and onStop cancels a request still running.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseEntry;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desp 班级管理-课程设置
 */

public class ZenvoTiaCourseActivity extends BaseActivity implements CourseAdapter.CourseClickListener, View.OnClickListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;

    @BindView(R.id.pullGridView)
    PullToRefreshGridView pullGridView;

    @BindView(R.id.rlySure)
    RelativeLayout rlySure;

    @BindView(R.id.tvTitleName)
    TextView tvTitleName;

    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;

    @BindView(R.id.tvSelsetedNum)
    TextView tvSelsetedNum;

    @BindView(R.id.tvSure)
    TextView tvSure;

    private CourseAdapter adapter;
    private ProgressDialog progressDialog;
    private GridView gridView;
    /**
     * Source of truth for selection: clicks flip isSelect on these entries, and both the count and
     * the submitted id string are recomputed from them.
     */
    private List<CourseEntry> courses;
    /**
     * Handle of the most recent submit request, kept so onStop can cancel it; null until the first
     * submit.
     */
    private RequestHandle requestHandle;

    private float scale;
    private int screenWidth;
    private String classId;
    private String selectedCourseIds;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stumag_course);
        ButterKnife.bind(ZenvoTiaCourseActivity.this);
        // The extra is cast to ArrayList, so the caller must send an ArrayList of serializable
        // CourseEntry objects.
        courses = (ArrayList<CourseEntry>) getIntent().getSerializableExtra("courseList");
        classId = getIntent().getStringExtra("cls_id");
        selectedCourseIds = getIntent().getStringExtra("cls_course"); // 已选课程 ID 串
        userId = UserPrefs.getInstance().getUsrId();

        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);

        // Order matters: setupAdapter must create the adapter before markSelectedCourses fills it,
        // and the count is taken only after the preselected entries are marked.
        applyScaledLayout();
        setupAdapter();

        markSelectedCourses();
        updateSelectedCount();
    }

    private void setupAdapter() {

        adapter = new CourseAdapter(this, screenWidth, scale);
        adapter.setOnCourseClickListener(ZenvoTiaCourseActivity.this);

         // Pull-to-refresh is turned off; the widget serves only as a container for its inner
         // GridView.
         pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
         gridView = pullGridView.getRefreshableView();
         gridView.setAdapter(adapter);
    }

    private void markSelectedCourses() {

        // Each id in the string marks the first course with an equal ctr_id, and ids with no match
        // are ignored; for "3,7" against courses 1, 3 and 5, only course 3 becomes selected.
        if (!commonUtils.isEmpty(selectedCourseIds)) {
            String[] ids = selectedCourseIds.split(",");
            if(ids.length > 0){
                for (int i = 0; i < ids.length; i++) {
                    String id = ids[i];
                    for (CourseEntry course : courses) {
                        if(course.getCtr_id().equals(id)){
                            course.setIsSelect(1);
                            break;
                        }
                    }
                }
            }
        }
        adapter.appendItems(courses);
        adapter.notifyDataSetChanged();
    }

    private void updateSelectedCount() {

        int selectedCount = 0;

        // A null or empty list yields a count of 0.
        if(courses != null && courses.size() > 0){
            for (CourseEntry course: courses) {
                if(course.getIsSelect() == 1){
                    selectedCount ++;
                }
            }
        }
        tvSelsetedNum.setText(String.valueOf(selectedCount));
    }

    private void applyScaledLayout() {

        // Every size is a design-pixel constant times scale, truncated by the int cast; with scale
        // 0.5 the title bar height is 103 × 0.5 = 51.5, set as 51 px.
        uiUtils.setViewHeight(rlyTitle, (int) (103 * scale));

        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));

        // COMPLEX_UNIT_PX makes the scaled value a raw pixel size rather than sp, so text follows
        // the same scaling as the views.
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scale));

        uiUtils.setViewWidth(rlySure, (int) (286 * scale));
        uiUtils.setViewHeight(rlySure, (int) (84 * scale));
        uiUtils.setViewLayoutMargin(rlySure, 0, 0, (int) (38 * scale), 0);

        uiUtils.setViewWidth(tvSelsetedNum, (int) (54 * scale));
        uiUtils.setViewHeight(tvSelsetedNum, (int) (54 * scale));
        uiUtils.setViewLayoutMargin(tvSelsetedNum, (int) (38 * scale), 0, 0, 0);

        tvSelsetedNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        tvSure.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
        uiUtils.setViewLayoutMargin(tvSure, 0, 0, (int) (30 * scale), 0);

        fvBack.setOnClickListener(ZenvoTiaCourseActivity.this);
        rlySure.setOnClickListener(ZenvoTiaCourseActivity.this);
    }

    private void submitCourses(String userId, String classId, String selectIds) {

        // The dialog is shown before the network check, and the no-network path closes it before
        // returning.
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", ZenvoTiaCourseActivity.this, progressDialog);

        if (!RazApi.hasNetwork(ZenvoTiaCourseActivity.this)) {
            Toast.makeText(ZenvoTiaCourseActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            uiUtils.closeProgressDialog(progressDialog);
            return;
        }
        requestHandle = RazApi.updateTchClsCourse(ZenvoTiaCourseActivity.this, userId, classId, selectIds, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String resultStr, Throwable e) {
                Toast.makeText(ZenvoTiaCourseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                uiUtils.closeProgressDialog(progressDialog);
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {

                // The dialog is closed before parsing, so a response that throws JSONException
                // leaves the screen open with no message.
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    int resultCode = response.getInt("resultCode");
                    // Only resultCode 0 counts as success and ends the activity; any other code
                    // keeps the user here to try again.
                    if (resultCode == 0) {
                        Toast.makeText(ZenvoTiaCourseActivity.this, "课程设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ZenvoTiaCourseActivity.this, "课程设置失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String collectSelectedIds() {

        // Builds a comma-joined string in list order, then drops the trailing comma: selected ids
        // 3 and 5 give "3,5," and then "3,5"; with nothing selected the result is the empty
        // string.
        String courseIds = "";
        for (CourseEntry course : courses) {
            if (course.getIsSelect() == 1) {
                courseIds += course.getCtr_id() + ",";
            }
        }
        if (courseIds.endsWith(",")) {
            courseIds = courseIds.substring(0, courseIds.length() - 1);
        }
        return courseIds;
    }

    @Override
    public void onCourseClick(CourseEntry course, int position) {

        // Any value other than 0 becomes 0, so after a click the flag is always 0 or 1.
        if (courses.get(position).getIsSelect() == 0) {
            courses.get(position).setIsSelect(1);
        } else {
            courses.get(position).setIsSelect(0);
        }
        // Only the tapped cell is redrawn instead of the whole grid, and the count is then
        // recomputed from the full list.
        adapter.rebindItem(position, gridView);
        updateSelectedCount();
    }

    @Override
    public void onClick(View v) {

        if (v == fvBack) {
            finish();
        } else if (v == rlySure) {
            String courseIds = collectSelectedIds();
            submitCourses(userId, classId, courseIds);
        }
    }

    @Override
    protected void onStop() {
        // Cancels a submit that is still running when the activity stops; true allows the running
        // request thread to be interrupted.
        super.onStop();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }
}
