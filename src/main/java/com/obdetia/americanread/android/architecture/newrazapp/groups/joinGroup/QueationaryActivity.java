/*
 * Shows and submits a group questionnaire covering hobby, whether the student reads, reading time
 * and duration, theme and a talk field. onCreate binds the views with ButterKnife, reads the
 * ClassInfo passed as "groupBean", scales the layout, and pre-fills the form from that ClassInfo
 * while keeping its cst_id. Tapping submit collects the current field values and sends them, with
 * the user id and cst_id, through RazApi.updateQunInfo behind a progress dialog. A resultCode of 0
 * finishes the activity; when the reply also carries a positive gold value, result code 9001 with
 * the points is returned to the caller.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueationaryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rlyQuTop)
    RelativeLayout rlyQuTop;
    @BindView(R.id.fvQuTop)
    TextView fvQuTop;
    @BindView(R.id.fvQuBack)
    SimpleDraweeView fvQuBack;
    @BindView(R.id.fvRemind)
    SimpleDraweeView fvRemind;
    @BindView(R.id.llyHob)
    LinearLayout llyHob;
    @BindView(R.id.tvHob)
    TextView tvHob;
    @BindView(R.id.etHob)
    EditText etHob;
    @BindView(R.id.llyIfRead)
    LinearLayout llyIfRead;
    @BindView(R.id.tvIfRead)
    TextView tvIfRead;
    @BindView(R.id.rgIfRead)
    RadioGroup rgIfRead;
    @BindView(R.id.llyReaderTime)
    LinearLayout llyReaderTime;
    @BindView(R.id.tvReaderTime)
    TextView tvReaderTime;
    @BindView(R.id.etReaderTime)
    EditText etReaderTime;
    @BindView(R.id.llyReaderDur)
    LinearLayout llyReaderDur;
    @BindView(R.id.tvReaderDur)
    TextView tvReaderDur;
    @BindView(R.id.etReaderDur)
    EditText etReaderDur;
    @BindView(R.id.llyTheme)
    LinearLayout llyTheme;
    @BindView(R.id.tvTheme)
    TextView tvTheme;
    @BindView(R.id.etTheme)
    EditText etTheme;
    @BindView(R.id.llyTalk)
    LinearLayout llyTalk;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.etTalk)
    EditText etTalk;
    @BindView(R.id.ivSubmit)
    ImageView ivSubmit;
    @BindView(R.id.rbYes)
    RadioButton rbYes;
    /**
     * On submit, only whether rbYes is checked is read; every other state is sent as 0.
     */
    @BindView(R.id.rbNo)
    RadioButton rbNo;
    private float scaling;
    private String userId;
    /**
     * Data passed in by the caller; when it is null the form keeps its layout defaults and cstId
     * stays null.
     */
    private ClassInfo groupBean;
    /**
     * Reused across submits: showProgressDialog receives the previous instance and returns the
     * dialog that the callbacks close.
     */
    private ProgressDialog progressDialog;
    private RequestHandle request;
    /**
     * Copied from groupBean in fillForm and sent back with every submit; it is null when no
     * groupBean was passed.
     */
    private String cstId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queationary);
        // Must follow setContentView so the bound views exist; initLayout and fillForm below
        // depend on them.
        ButterKnife.bind(this);
        groupBean = (ClassInfo) getIntent().getSerializableExtra("groupBean");
        userId = UserPrefs.getInstance().getUsrId();
        scaling = uiUtils.getScaling(QueationaryActivity.this);
        initLayout();
        fillForm();
    }

    private void initLayout() {
        uiUtils.setViewHeight(rlyQuTop, (int) (scaling * 103));
        // Unit 0 means pixels, so the title is 64 design units times scaling.
        fvQuTop.setTextSize(0, (int) (scaling * 64));
        uiUtils.setViewWidth(fvQuBack, (int) (scaling * 150));
        uiUtils.setViewHeight(fvQuBack, (int) (scaling * 95));
        uiUtils.setViewHeight(fvRemind, (int) (scaling * 175));
        // Every question row gets the same side margins (85 left, 75 right) and a label width of
        // 460, all in design units times scaling; for example, scaling 0.5 gives 42, 37 and 230
        // px.
        uiUtils.setViewLayoutMargin(llyHob, (int) (scaling * 85), 0, (int) (scaling * 75), 0);
        uiUtils.setViewWidth(tvHob, (int) (scaling * 460));
        uiUtils.setViewLayoutMargin(etHob, 0, (int) (scaling * 10), 0, (int) (scaling * 10));
        uiUtils.setViewLayoutMargin(llyIfRead, (int) (scaling * 85), 0, (int) (scaling * 75),
                0);
        uiUtils.setViewWidth(tvIfRead, (int) (scaling * 460));
        uiUtils.setViewLayoutMargin(rgIfRead, 0, (int) (scaling * 10), 0, (int) (scaling * 10));
        uiUtils.setViewLayoutMargin(llyReaderTime, (int) (scaling * 85), 0, (int) (scaling *
                75), 0);
        uiUtils.setViewWidth(tvReaderTime, (int) (scaling * 460));
        uiUtils.setViewLayoutMargin(etReaderTime, 0, (int) (scaling * 10), 0, (int) (scaling *
                10));
        uiUtils.setViewLayoutMargin(llyReaderDur, (int) (scaling * 85), 0, (int) (scaling * 75),
                0);
        uiUtils.setViewWidth(tvReaderDur, (int) (scaling * 460));
        uiUtils.setViewLayoutMargin(etReaderDur, 0, (int) (scaling * 10), 0, (int) (scaling * 10));
        uiUtils.setViewLayoutMargin(llyTheme, (int) (scaling * 85), 0, (int) (scaling * 75), 0);
        uiUtils.setViewWidth(tvTheme, (int) (scaling * 460));
        uiUtils.setViewLayoutMargin(etTheme, 0, (int) (scaling * 10), 0, (int) (scaling *
                10));
        uiUtils.setViewLayoutMargin(llyTalk, (int) (scaling * 85), 0, (int) (scaling * 75), 0);
        uiUtils.setViewWidth(tvTalk, (int) (scaling * 460));
        uiUtils.setViewLayoutMargin(etTalk, 0, (int) (scaling * 10), 0, (int) (scaling * 10));
        uiUtils.setViewLayoutMargin(ivSubmit, 0, (int) (scaling * 10), (int) (scaling * 75),
                (int) (scaling * 15));
        fvQuBack.setOnClickListener(this);
        ivSubmit.setOnClickListener(this);
    }

    private void submitQuestionnaire(String userId, String hobby, int learn, String readTime,
                                     String readDur, String theme, String talk, String cstId) {
        // With no network nothing is sent and no dialog is shown.
        if (!RazApi.hasNetwork(QueationaryActivity.this)) {
            Toast.makeText(QueationaryActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", QueationaryActivity.this, progressDialog);
        request = RazApi.updateQunInfo(QueationaryActivity.this, userId, hobby,
                learn, readTime, readDur, theme, talk, cstId, new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String errorString, Throwable throwable) {
                        super.sendFailure(statusCode, headers, errorResponse, response, errorString, throwable);
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(QueationaryActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject rawJsonResponse) {
                        uiUtils.closeProgressDialog(progressDialog);
                        LogUtils.e("repuestUpdateQunInfo  " + rawJsonResponse.toString());
                        try {
                            int resultCode = rawJsonResponse.getInt("resultCode");
                            int gold;
                            // gold is optional and defaults to 0. A gold value that is present but
                            // not numeric throws JSONException and is reported as a failure, even
                            // when resultCode is 0.
                            if(rawJsonResponse.has("gold")){
                                gold=rawJsonResponse.getInt("gold");
                            }else{
                                gold=0;
                            }
                            if (resultCode == 0) {
                                Toast.makeText(QueationaryActivity.this, "群意向提交成功",
                                        Toast.LENGTH_SHORT).show();
                                Intent in=new Intent();
                                // Result 9001 with a point extra is set only for a positive gold,
                                // so gold 5 returns point=5; with gold 0 this code sets no result
                                // before finishing.
                                if(gold>0){
                                    in.putExtra("point",gold);
                                    QueationaryActivity.this.setResult(9001,in);
                                }
                                QueationaryActivity.this.finish();
                            } else {
                                Toast.makeText(QueationaryActivity.this, "群意向提交失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(QueationaryActivity.this, "群意向提交失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void fillForm() {
        if ( groupBean == null ) {
            return;
        }
        if ( groupBean.getCst_hobby() != null ) {
            etHob.setText(groupBean.getCst_hobby());
        }
        // cst_learn 1 checks Yes, while 0 and any other value check No, so the question always
        // starts with an answer.
        if ( groupBean.getCst_learn() == 0 ) {
            rbNo.setChecked(true);
        } else if ( groupBean.getCst_learn() == 1 ) {
            rbYes.setChecked(true);
        } else {
            rbNo.setChecked(true);
        }
        // A text field is overwritten only when its stored value is non-null; otherwise it keeps
        // the layout default.
        if ( groupBean.getCst_readtime_1() != null ) {
            etReaderTime.setText(groupBean.getCst_readtime_1());
        }
        if ( groupBean.getCst_readtime_2() != null ) {
            etReaderDur.setText(groupBean.getCst_readtime_2());
        }
        if ( groupBean.getCst_readinfo() != null ) {
            etTheme.setText(groupBean.getCst_readinfo());
        }
        if ( groupBean.getCst_talk() != null ) {
            etTalk.setText(groupBean.getCst_talk());
        }
        cstId = groupBean.getCst_id();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity rather than by id; both were given this listener in
        // initLayout.
        if ( v == fvQuBack ) {
            this.finish();
        } else if ( v == ivSubmit ) {
            String etHobString = etHob.getText().toString();
            // ifRead is 1 when Yes is checked and 0 otherwise, the same values fillForm reads from
            // cst_learn.
            int ifRead = rbYes.isChecked() ? 1 : 0;
            String etReaderTimeString = etReaderTime.getText().toString();
            String etReaderDurString = etReaderDur.getText().toString();
            String etThemeString = etTheme.getText().toString();
            String etTalkString = etTalk.getText().toString();
            // Field values are sent exactly as typed, empty strings included, and nothing is
            // validated here.
            submitQuestionnaire(userId, etHobString, ifRead,
                    etReaderTimeString, etReaderDurString, etThemeString, etTalkString, cstId);
        }
    }
}
