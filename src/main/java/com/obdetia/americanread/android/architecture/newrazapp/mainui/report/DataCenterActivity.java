/*
 * Shows a study report for the signed-in user: six counters, a total time, an animated percentage
 * ring, a grid filled from the report's read_json list and an HTML analysis text. onCreate binds
 * the views and reads the user id from UserPrefs. It then scales every size by prefScale, builds
 * the four-column grid and sends one asynchronous report request. When the reply has resultCode 0,
 * it is mapped to StudyReportResponse and written into the views by showReport. The back button
 * closes the screen, and the ranking button opens RankingReportActivity and closes this one.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudyReportResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomCircleProgressView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCenterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.fvGoToData)
    SimpleDraweeView fvGoToData;
    @BindView(R.id.rlyTop)
    RelativeLayout rlyTop;
    @BindView(R.id.tvLeftReadNum)
    TextView tvLeftReadNum;
    @BindView(R.id.fvLeftRead)
    SimpleDraweeView fvLeftRead;
    @BindView(R.id.tvLeftWordsNum)
    TextView tvLeftWordsNum;
    @BindView(R.id.fvLeftWords)
    SimpleDraweeView fvLeftWords;
    @BindView(R.id.rlyLeftData1)
    RelativeLayout rlyLeftData1;
    @BindView(R.id.tvLeftRecordNum)
    TextView tvLeftRecordNum;
    @BindView(R.id.fvLeftRecord)
    SimpleDraweeView fvLeftRecord;
    @BindView(R.id.tvLeftExsNum)
    TextView tvLeftExsNum;
    @BindView(R.id.fvLeftExs)
    SimpleDraweeView fvLeftExs;
    @BindView(R.id.rlyLeftData2)
    RelativeLayout rlyLeftData2;
    @BindView(R.id.tvLeftSpelingNum)
    TextView tvLeftSpelingNum;
    @BindView(R.id.fvLeftSpeling)
    SimpleDraweeView fvLeftSpeling;
    @BindView(R.id.tvLeftWriteNum)
    TextView tvLeftWriteNum;
    @BindView(R.id.fvLeftWrite)
    SimpleDraweeView fvLeftWrite;
    @BindView(R.id.rlyLeftData3)
    RelativeLayout rlyLeftData3;
    @BindView(R.id.tvLeftAllTime)
    TextView tvLeftAllTime;
    @BindView(R.id.fvLeftAllTime)
    SimpleDraweeView fvLeftAllTime;
    @BindView(R.id.rlyLeftData4)
    RelativeLayout rlyLeftData4;
    @BindView(R.id.llyLeftData)
    LinearLayout llyLeftData;
    @BindView(R.id.circleProgress)
    CustomCircleProgressView circleProgress;
    @BindView(R.id.tvRate)
    TextView tvRate;
    @BindView(R.id.tvRate2)
    TextView tvRate2;
    @BindView(R.id.tvLeftContent1)
    TextView tvLeftContent1;
    @BindView(R.id.tvLeftContent2)
    TextView tvLeftContent2;
    @BindView(R.id.llyLeft)
    LinearLayout llyLeft;
    @BindView(R.id.tvAnysis)
    TextView tvAnysis;
    @BindView(R.id.tvNearSeven)
    TextView tvNearSeven;
    @BindView(R.id.tvNearSevenBookNum)
    TextView tvNearSevenBookNum;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;
    @BindView(R.id.llyRightMain)
    LinearLayout llyRightMain;

    /**
     * Created in initRecyclerView and given the report's read_json list in showReport.
     */
    private DataCenterAdapter adapter;
    /**
     * Handle returned by RazApi.getReadRpt for the single report request sent from onCreate.
     */
    private RequestHandle reportRequest;
    /**
     * Read once from UserPrefs in onCreate and passed to the report request.
     */
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the inflated layout, so setContentView must come first, and every
        // view field stays null until bind returns.
        setContentView(R.layout.activity_data_center);
        ButterKnife.bind(this);
        userId = UserPrefs.getInstance().getUsrId();
        // The views are sized and the grid adapter is created before the request is sent, so any
        // reply finds a non-null adapter.
        initView();
        initRecyclerView();
        requestReport(userId);
    }

    private void initView() {
        // Each dimension is a fixed design size times prefScale, cast to whole pixels; with
        // prefScale 1.5, the top bar height of 103 becomes 154 px after truncation.
        uiUtils.setViewHeight(rlyTop, (int) (103 * prefScale));
        uiUtils.setViewWidth(fvBack, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvBack, (int) (95 * prefScale));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * prefScale));
        uiUtils.setViewWidth(fvGoToData, (int) (244 * prefScale));
        uiUtils.setViewHeight(fvGoToData, (int) (80 * prefScale));

        uiUtils.setViewWidth(llyLeft, (int) (404 * prefScale));
        uiUtils.setViewWidth(llyLeftData, (int) (370 * prefScale));
        uiUtils.setViewHeight(llyLeftData, (int) (556 * prefScale));

        uiUtils.setViewLayoutMargin(rlyLeftData1, 0, (int) (50 * prefScale), 0, 0);
        // Text sizes are given in raw pixels so they scale by the same factor as the views and
        // ignore the system font scale; unlike the view sizes they are not cast, so fractional
        // pixel sizes are kept.
        tvLeftReadNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * prefScale);
        uiUtils.setViewWidth(fvLeftRead, (int) (152 * prefScale));
        uiUtils.setViewHeight(fvLeftRead, (int) (45 * prefScale));
        tvLeftWordsNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * prefScale);
        uiUtils.setViewWidth(fvLeftWords, (int) (152 * prefScale));
        uiUtils.setViewHeight(fvLeftWords, (int) (45 * prefScale));


        tvLeftRecordNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * prefScale);
        uiUtils.setViewWidth(fvLeftRecord, (int) (152 * prefScale));
        uiUtils.setViewHeight(fvLeftRecord, (int) (45 * prefScale));
        tvLeftExsNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * prefScale);
        uiUtils.setViewWidth(fvLeftExs, (int) (152 * prefScale));
        uiUtils.setViewHeight(fvLeftExs, (int) (45 * prefScale));


        tvLeftSpelingNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * prefScale);
        uiUtils.setViewWidth(fvLeftSpeling, (int) (152 * prefScale));
        uiUtils.setViewHeight(fvLeftSpeling, (int) (45 * prefScale));
        tvLeftWriteNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * prefScale);
        uiUtils.setViewWidth(fvLeftWrite, (int) (152 * prefScale));
        uiUtils.setViewHeight(fvLeftWrite, (int) (45 * prefScale));


        tvLeftAllTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * prefScale);
        uiUtils.setViewHeight(fvLeftAllTime, (int) (45 * prefScale));

        tvRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 78 * prefScale);
        tvRate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * prefScale);

        llyRightMain.setPadding((int) (45 * prefScale), (int) (40 * prefScale), (int) (45 * prefScale), 0);
        tvLeftContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * prefScale);
        tvLeftContent2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * prefScale);
        uiUtils.setViewLayoutMargin(tvLeftContent2, 0, (int) (12 * prefScale), 0, (int) (30 * prefScale));
        // The negative left and right margins match in size the horizontal padding given to
        // llyRightMain above; with prefScale 1 both are 45 px.
        uiUtils.setViewLayoutMargin(rcyView, -(int) (45 * prefScale), 0, -(int) (45 * prefScale), 0);

        fvBack.setOnClickListener(this);
        fvGoToData.setOnClickListener(this);
        // Only these two role strings hide the ranking button; any other role shows it.
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst")|| UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
            //学生用户隐藏班级名次选项
            fvGoToData.setVisibility(View.GONE);
        } else {
            fvGoToData.setVisibility(View.VISIBLE);
        }
    }

    private void showReport(StudyReportResponse body) {
        // A null body leaves every view as it was set up in initView.
        if (body == null) {
            return;
        }
        tvLeftReadNum.setText(String.valueOf(body.getRead_num()));
        tvLeftWordsNum.setText(String.valueOf(body.getVcb_num()));
        tvLeftRecordNum.setText(String.valueOf(body.getAudio_num()));
        tvLeftExsNum.setText(String.valueOf(body.getQuiz_num()));
        tvLeftSpelingNum.setText(String.valueOf(body.getPhc_nu()));
        tvLeftWriteNum.setText(String.valueOf( body.getWrite_num()));
        tvLeftAllTime.setText( body.getTime() );
        // The rate is placed between fixed text and a percent sign, so a rate of 85 reads as 85%
        // inside the sentence.
        tvLeftContent2.setText("击败了" + " "+ body.getRate()+"%" +" 学生");
        // Without read_json the grid keeps its current items and the book-count label keeps its
        // layout text.
        if (body.getRead_json()!=null){
            adapter.setItems(body.getRead_json());
            // The label shows the list size, so a list of three entries displays as (3本) in
            // full-width parentheses.
            tvNearSevenBookNum.setText("（"+body.getRead_json().size()+"本）");
        }
        // tvRate is written only from the listener registered next, so its text follows the
        // percentages the ring reports during the 1200 animation rather than being set to the
        // final rate directly.
        circleProgress.animateProgress(body.getRate(), 1200);
        circleProgress.setOnAnimProgressListener(new CustomCircleProgressView.OnAnimProgressListener() {
            @Override
            public void onProgress(int percent) {
                LogUtils.e("circleProgress   " + percent);
                tvRate.setText(String.valueOf(percent));
            }
        });
        // An empty analysis string keeps the current text of tvAnysis; otherwise the string is
        // parsed as HTML so its markup is rendered.
        if(!commonUtils.isEmpty(body.getStuDataAls())){
            tvAnysis.setText(Html.fromHtml(body.getStuDataAls()));
        }
    }

    private void requestReport(String userId) {
        // With no network a toast is shown and no request is made; nothing retries later, so the
        // screen keeps its layout defaults.
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        reportRequest = RazApi.getReadRpt(this, userId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String errorResponseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, errorResponseString, throwable);
                // A failed request shows a service error toast after the base handler runs and
                // leaves the views untouched.
                Toast.makeText(DataCenterActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject successResponse) {
                try {

                    // Only resultCode 0 reaches the screen; any other code is dropped without a
                    // message. A reply with no resultCode throws JSONException, which is caught
                    // and only printed.
                    if (successResponse.getInt("resultCode") == 0) {
                        // The whole reply object is turned back into text and mapped onto
                        // StudyReportResponse, so the report fields are read from the top level of
                        // the reply.
                        String body2 = successResponse.toString();
                        LogUtils.e("repuestGetReadRpt   " + body2);
                        StudyReportResponse body = JsonUtils.objectFromJson(body2, StudyReportResponse.class);
                        showReport(body);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initRecyclerView() {
        adapter = new DataCenterAdapter(this);
        // Four columns, so eight read_json entries fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rcyView.setLayoutManager(layoutManager);
        rcyView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the bound fields, so only these two registered
        // views react to taps.
        if (v == fvBack){
            finish();
        } else if (v == fvGoToData){
            startActivity(new Intent(DataCenterActivity.this, RankingReportActivity.class));
            // Finishing right after the start removes this screen from the back stack, so leaving
            // the ranking screen does not return here.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This call needs circleProgress to still be bound at this point in teardown.
        circleProgress.release();
    }
}
