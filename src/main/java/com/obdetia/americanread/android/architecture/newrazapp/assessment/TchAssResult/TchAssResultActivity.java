/*
 * Shows a teacher the results of one assessment: a header with class name, icon and average score,
 * and a list of student scores. onCreate binds the views, sizes them from the screen scaling,
 * builds the list and asks the presenter for the results of the assessment id passed in the
 * intent. The presenter answers through onScoreLoaded or onFailure and drives the loading dialog.
 * Row buttons call back into onLookClick and onReportClick, which open other screens for that
 * score.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssResult;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage.AssessPageActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessScore;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5AssessmentReportActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import app.assessment2.AssessScoreListener;

/**
 * 老师-测评作业-作业结果
 */
public class TchAssResultActivity extends BaseActivity implements AssessScoreListener, TchAssReusltAdapter.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvClassPic)
    SimpleDraweeView fvClassPic;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.tvClassAvgScore)
    TextView tvClassAvgScore;
    @BindView(R.id.rlyLeft)
    LinearLayout rlyLeft;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvDeal)
    TextView tvDeal;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;

    /**
     * Held between showLoading and hideLoading; the current dialog is passed back into
     * showProgressDialog, and the one it returns is kept.
     */
    private ProgressDialog progressDialog;
    private String userId;
    private float scaling;
    /**
     * Read from the "assId" extra; when the extra is absent this is 0, and the request is still
     * sent with 0.
     */
    private long assId;
    private TchAssReusltAdapter adapter;
    private TchAssResultPresenter presenter;

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyView.setLayoutManager(layoutManager);
        // The adapter reports its row clicks to this activity through setOnItemClickListener.
        adapter = new TchAssReusltAdapter(this);
        adapter.setOnItemClickListener(this);
        rcyView.setAdapter(adapter);
    }

    private void initViews() {

        // Sizes are design pixels times scaling: at scaling 0.5 the title bar is 51 px high and
        // the back button 75 by 47 px.
        uiUtils.setViewHeight(rlyTitle, (int) (103f * scaling));
        uiUtils.setViewWidth(fvBack, (int) (150f * scaling));
        uiUtils.setViewHeight(fvBack, (int) (95f * scaling));

        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scaling));

        uiUtils.setViewWidth(rlyLeft, (int) (400f * scaling));

        uiUtils.setViewWidth(fvClassPic, (int) (220f * scaling));
        uiUtils.setViewHeight(fvClassPic, (int) (220f * scaling));
        // Only the top margin is set, at 15 design pixels times scaling.
        uiUtils.setViewLayoutMargin(fvClassPic, 0, (int) (15 * scaling), 0, 0);

        // The back button is the only view that uses this activity as its click listener.
        fvBack.setOnClickListener(this);

    }

    @Override
    public void onLookClick(AssessScore score) {
        Intent intent = new Intent(this, AssessPageActivity.class);
        // The assessment id is sent as a string under "ass_id", while the log id keeps its own
        // type.
        intent.putExtra("ass_id", String.valueOf(score.getAssess_id()));
        intent.putExtra("log_id", score.getLog_id());
        intent.putExtra("assessType", 3);
        startActivity(intent);
    }

    @Override
    public void onScoreLoaded(AssessResponse response) {
        // The list is replaced first. The header fields below change only when the response
        // carries a value, so a null name, title or icon leaves the earlier text or image in
        // place.
        adapter.setItems(response.getAssessScoreList());
        if (response.getCls_name() != null) {
            tvClassName.setText(response.getCls_name());
        }
        if (response.getAtr_name() != null) {
            tvTitleName.setText(response.getAtr_name() + " - 成绩");
        }
        if (response.getCls_icon() != null) {
            // The icon path is relative, so the image base URL is prefixed to it, and the class
            // picture folder is passed along to loadNetPage.
            uiUtils.loadNetPage(fvClassPic, ApiConfig.imageBaseUrl + response.getCls_icon(), AppConfig.classPicDir, this);
        }
        tvClassAvgScore.setText("平均分：" + response.getScore());
    }

    @Override
    public void onReportClick(AssessScore score) {
        Intent intent = new Intent(this, h5AssessmentReportActivity.class);
        // The report screen receives the score's log id, and the student's user id under "stuId".
        intent.putExtra("log_id", score.getLog_id());
        intent.putExtra("stuId", score.getUsr_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tch_ass_result);

        // Bound after setContentView, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);

        userId = UserPrefs.getInstance().getUsrId();
        scaling = uiUtils.getScaling(this);
        assId = getIntent().getLongExtra("assId", 0);

        initViews();
        initRecyclerView();

        // The presenter is created and the request sent only here, and only onDestroy cancels it,
        // so a request still pending when the screen stops completes.
        presenter = new TchAssResultPresenter(this);
        presenter.requestResult(assId);
    }

    @Override
    protected void onDestroy() {
        presenter.cancel();
        super.onDestroy();
    }

    @Override
    public void onFailure(String error) {
        // The application context is used so the toast holds no reference to this activity.
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        uiUtils.closeProgressDialog(progressDialog);
    }

    @Override
    public void showLoading() {
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, progressDialog);
    }
}
