/*
 * Shows the user's current grade and a table of all grades, loaded from the server each time the
 * screen resumes. onCreate binds the views and sizes them by a screen scale factor. onResume calls
 * requestRank with the stored user id, which posts to the grade-list endpoint. When resultCode is
 * 0, requestRank fills the header, hands the grade list to RankAdapter, and builds two rows with
 * one equal-width cell per grade: the upper-bound numbers and the grade icons. The pending request
 * handle is kept so onStop can cancel it, and layoutViews must run before any request because the
 * response handler reads scale and adapter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.rank;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.RazApi;
import app.api.JsonResponseHandler;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends BaseActivity {

    @BindView(R.id.faceView_libTopBack)
    SimpleDraweeView faceViewLibTopBack;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.faceView_title)
    RelativeLayout faceViewTitle;
    @BindView(R.id.tv_title_value)
    TextView tvTitleValue;
    @BindView(R.id.faceView_value)
    SimpleDraweeView faceViewValue;
    @BindView(R.id.ll_title_value)
    LinearLayout llTitleValue;
    @BindView(R.id.ll_dengjifenbu)
    LinearLayout llDengjifenbu;
    @BindView(R.id.rl_dengjifenbu)
    LinearLayout rlDengjifenbu;
    @BindView(R.id.ll_dengjifenbu_iv)
    LinearLayout llDengjifenbuIv;

    /**
     * Ratio from uiUtils.getScaling. Every hard-coded pixel size on this screen is multiplied by
     * it, so 1446 at a scale of 0.5 gives 723 px.
     */
    private float scale;
    private RankAdapter adapter;
    /**
     * Reused by every request and cleared before usr_id is put, so usr_id is the only parameter
     * sent.
     */
    HashMap<String, String> requestParams = new HashMap<String, String>();
    /**
     * Handle of the latest post, kept so onStop can cancel it. It stays null until a request has
     * actually been sent.
     */
    private RequestHandle httpRequest;
    /**
     * Score from the last successful response.
     */
    private int userReadCount;

    /**
     * Creates the adapter and applies scaled sizes and margins. It must run after
     * ButterKnife.bind, since it touches bound views, and before requestRank, which uses scale and
     * adapter.
     */
    private void layoutViews() {
        scale = uiUtils.getScaling(this);
        adapter = new RankAdapter(this, scale);
        lvList.setAdapter(adapter);

        // The list and the grade-scale block share one width, 1446 scaled, which RankAdapter also
        // gives each row, so the per-grade cells span the same width as the rows.
        uiUtils.setViewWidth(lvList, (int) (1446f * scale));
        uiUtils.setViewWidth(rlDengjifenbu, (int) (1446f * scale));


        uiUtils.setViewLayoutMargin(faceViewLibTopBack, (int) (0f * scale), (int) (15f * scale), (int) (15f * scale), 0);
        uiUtils.setViewHeight(faceViewLibTopBack, (int) (83f * scale));
        uiUtils.setViewWidth(faceViewLibTopBack, (int) (83f * scale));

        uiUtils.setViewHeight(faceViewTitle, (int) (236f * scale));
        uiUtils.setViewWidth(faceViewTitle, (int) (896f * scale));
        uiUtils.setViewLayoutMargin(faceViewTitle, (int) (0f * scale), (int) (20f * scale), (int) (0f * scale), 0);


        tvTitleValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50f * scale));
        uiUtils.setViewLayoutMargin(tvTitleValue, (int) (15f * scale), (int) (0f * scale), (int) (0f * scale), 0);

        uiUtils.setViewHeight(faceViewValue, (int) (80f * scale));
        uiUtils.setViewWidth(faceViewValue, (int) (70f * scale));

        uiUtils.setViewLayoutMargin(llTitleValue, (int) (0f * scale), (int) (0f * scale), (int) (0f * scale), (int) (10f * scale));


        uiUtils.setViewWidth(llDengjifenbu, (int) (1446f * scale));
        uiUtils.setViewWidth(llDengjifenbuIv, (int) (1446f * scale));
        uiUtils.setViewHeight(llDengjifenbuIv, (int) (80f * scale));
        uiUtils.setViewHeight(llDengjifenbu, (int) (50f * scale));

        uiUtils.setViewLayoutMargin(rlDengjifenbu, (int) (0f * scale), (int) (15f * scale), (int) (0f * scale), 0);
        uiUtils.setViewLayoutMargin(lvList, (int) (0f * scale), (int) (15f * scale), (int) (0f * scale), 0);

        //返回按钮宽高
        uiUtils.setViewWidth(faceViewLibTopBack, (int) (150f * scale));
        // Since the last call on a view wins, these back-icon sizes and margins are the ones that
        // take effect over the 83 by 83 values set above.
        uiUtils.setViewHeight(faceViewLibTopBack, (int) (95f * scale));
        uiUtils.setViewLayoutMargin(faceViewLibTopBack, (int) (10f * scale), (int) (15f * scale), (int) (0f * scale), 0);
    }

    /**
     * Passed back into uiUtils.showProgressDialog, which returns the dialog to keep. It is closed
     * on each way a request ends: no network, failure or success.
     */
    private ProgressDialog progressDialog;

    /**
     * The progress dialog is shown first, so the early return and both callbacks each close it.
     * Without a network it toasts net_error and sends nothing, leaving httpRequest as it was.
     */
    private void requestRank(String usrId) {
        this.progressDialog = uiUtils.showProgressDialog("正在加载，请稍候...", this, progressDialog);

        requestParams.clear();
        requestParams.put("usr_id", usrId);

        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(RankActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            uiUtils.closeProgressDialog(progressDialog);
            return;
        }
        // The returned handle replaces any earlier one and is what onStop cancels.
        httpRequest = RazApi.postMap(this, requestParams, "mob/getUserGradeList.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject throwable, JSONArray errorResponse, String tag, Throwable e) {
                super.sendFailure(statusCode, headers, throwable, errorResponse, tag, e);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(RankActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject throwable, JSONObject response) {
                // Closing the dialog before parsing makes it go away even when resultCode is not 0
                // or parsing throws.
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestRank  " + response.toString());
                try {
                    // getInt throws JSONException when resultCode is missing or not a number. The
                    // catch below only prints it, so the screen stays unchanged.
                    int resultCode = response.getInt("resultCode");

                    // Any non-zero resultCode is dropped without a toast.
                    if (resultCode == 0) {
                        // The whole response is mapped again into RankResponse. A null result
                        // leaves the screen unchanged.
                        RankResponse rankResponse = JsonUtils.objectFromJson(response.toString(), RankResponse.class);
                        if (rankResponse != null) {
                            tvTitleValue.setText(rankResponse.getUsrgd_name());
                            // Icon paths from the server are appended to ApiConfig.imageBaseUrl to
                            // form the image address.
                            faceViewValue.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + rankResponse.getUsrgd_icon()));
                            userReadCount = rankResponse.getUsr_readrsccot();
                            List<RankResponse.RankGrade> grades = rankResponse.getGrdeList();

                            // With no grade list the header is still updated, but the list and the
                            // two cell rows keep their old content.
                            if (grades != null) {
                                adapter.updateData(grades, rankResponse.getUsr_readrsccot(), rankResponse.getUsrgd_id());
                                // Both rows are emptied first, because onResume reloads each time
                                // and would otherwise append a second set of cells.
                                llDengjifenbu.removeAllViews();
                                llDengjifenbuIv.removeAllViews();
                                // One cell per grade, with width 0 and weight 1, so the grades
                                // split the row width evenly. With 5 grades at scale 1, each cell
                                // is about 1446 / 5 = 289 px.
                                for (int i = 0; i < grades.size(); i++) {
                                    TextView textView = new TextView(RankActivity.this);
                                    textView.setTextColor(getResources().getColor(R.color.white_normal));
                                    // Appending an empty string turns the int upper bound into
                                    // text.
                                    textView.setText(grades.get(i).getUsrgd_max() + "");
                                    uiUtils.setViewHeight(textView, (int) (50f * scale));
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35f * scale));


                                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                                    llDengjifenbu.addView(textView);
                                }
                                // The icon row is built the same way and in the same order, so
                                // each icon lines up with the bound number at the same index.
                                for (int i = 0; i < grades.size(); i++) {
                                    View v = View.inflate(RankActivity.this, R.layout.rank_touxian_item, null);
                                    SimpleDraweeView faceViewTouXian = (SimpleDraweeView) v.findViewById(R.id.iv_imc);
                                    uiUtils.setViewHeight(faceViewTouXian, (int) (80f * scale));
                                    uiUtils.setViewWidth(faceViewTouXian, (int) (70f * scale));
                                    faceViewTouXian.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + grades.get(i).getUsrgd_icon()));
                                    v.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                                    llDengjifenbuIv.addView(v);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        layoutViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including on return from another screen, using the id stored in
        // UserPrefs.
        requestRank(UserPrefs.getInstance().getUsrId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a request still in flight when the screen stops. Passing true lets a running
        // request be interrupted.
        if (httpRequest != null) {
            httpRequest.cancel(true);
        }
    }

    /**
     * Bound only to the back icon, so the switch has a single case; it behaves like the system
     * back key.
     */
    @OnClick(R.id.faceView_libTopBack)
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.faceView_libTopBack:
                onBackPressed();
                break;
        }
    }
}
