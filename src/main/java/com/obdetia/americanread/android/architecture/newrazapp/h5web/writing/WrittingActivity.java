/*
 * Loads a writing assignment for the resource described by the JSON "rscmsg" extra, shows its
 * prompt and optional picture, and lets the user submit a text answer. Control runs from onCreate
 * through layoutViews and requestHomework, whose success fills homework and calls bindHomework. A
 * valid submission goes through submitWriting, whose success stores gold and opens the reward
 * dialog. That dialog posts messages to shareHandler, which sets sharePlatform and calls share.
 * share first fetches share data through requestUserInfo, then re-enters itself to build the link.
 * All three requests reuse the single progressDialog field.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.writing;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.UserPrefs;
import model.ResourceInfo;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WriteContent;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.MessagePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrittingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rlyTop)
    RelativeLayout rlyTop;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.fvPic)
    SimpleDraweeView fvPic;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.btCommint)
    Button btCommint;
    @BindView(R.id.rlyPic)
    RelativeLayout rlyPic;


    /**
     * Factor read in onCreate that multiplies every fixed size in layoutViews; it must be set
     * before layoutViews runs.
     */
    private float screenScale;
    private String userId;
    private String rscId;
    private String rscName;
    private String rscLogo;
    private String rscType;
    private String dataId;
    private String dataType;
    private String isHomework;
    /**
     * Set from the resource's rsc id in onCreate, so it equals rscId; share() sends it as the
     * record id.
     */
    private String recordId;
    /**
     * Reward amount as a string; it stays "0" until a successful save replaces it with the
     * server's "gold" value.
     */
    private String gold = "0";
    /**
     * Starts empty; share() copies it into a local of the same name and passes it as the picurl
     * parameter and the share image.
     */
    private String picUrl = "";

    /**
     * One dialog shared by the load, save and share requests; each request replaces it with the
     * result of showProgressDialog and closes it on every exit path.
     */
    private ProgressDialog progressDialog;
    private RequestHandle homeworkRequest;
    private RequestHandle saveRequest;
    private WriteContent homework;
    private RequestHandle userInfoRequest;
    private ScoreResultDialog sharePopup;
    /**
     * Null until the share request succeeds; share() uses null to decide whether to fetch first.
     */
    private DownloadResult shareInfo;
    /**
     * Set by shareHandler just before share() is called, and read when the share is finally shown,
     * which can be after a network round trip.
     */
    private String sharePlatform;

    private void layoutViews() {
        // Each size is a fixed design value scaled by screenScale and truncated to int; with
        // screenScale 1.5, 102 becomes 153 px.
        uiUtils.setViewHeight(rlyTop, (int) (102 * screenScale));
        uiUtils.setViewWidth(fvBack, (int) (150 * screenScale));
        uiUtils.setViewHeight(fvBack, (int) (95 * screenScale));

        // The font size is set in raw pixels from the same scale; at screenScale 1.0 it is 51 ×
        // 1.2 = 61.2, truncated to 61 px.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (51 * 1.2 * screenScale));

        uiUtils.setViewWidth(rlyPic, (int) (720 * screenScale));
        uiUtils.setViewHeight(rlyPic, (int) (380 * screenScale));

        uiUtils.setViewHeight(etInput, (int) (425 * screenScale));

        uiUtils.setViewWidth(btCommint, (int) (280 * screenScale));
        uiUtils.setViewHeight(btCommint, (int) (90 * screenScale));

        // One listener serves all three views, and onClick tells them apart by identity.
        fvBack.setOnClickListener(this);
        btCommint.setOnClickListener(this);
        fvPic.setOnClickListener(this);
    }

    /**
     * Needs homework to be non-null, so it is called only after a successful load.
     */
    private void bindHomework() {
        tvContent.setText(homework.getContent());//内容
        tvName.setText(UserPrefs.getInstance().getUsrName());//用户名
        //图片
        if (!commonUtils.isEmpty(homework.getAtc_file())) {
            rlyPic.setVisibility(View.VISIBLE);
            fvPic.setImageURI(Uri.parse(homework.getAtc_file()));
        } else {
            rlyPic.setVisibility(View.GONE);
        }
        // Prefills the input only when the server sends a non-empty write_content; otherwise the
        // field keeps what it already holds.
        if (!commonUtils.isEmpty(homework.getWrite_content()))
            etInput.setText(homework.getWrite_content());


    }


    /**
     * 请求基本数据
     */
    private void requestHomework(final String userId, String rscId) {
        // The dialog opens before the network check, so the no-network branch must close it again.
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        homeworkRequest = RazApi.getHomeWorkeWrite(this, userId, rscId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String errorTip, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, errorTip, e);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(WrittingActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            // A nonzero resultCode keeps homework null; the picture stays hidden until a load
            // succeeds (bindHomework shows it).
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetHomeWorkeWrite  " + response.toString());
                try {
                    // A missing resultCode throws JSONException, which is only printed; the dialog
                    // is already closed above.
                    if (response.getInt("resultCode") == 0) {
                        String json = response.toString();
                        // The whole response, not a nested field, is mapped onto WriteContent.
                        homework = JsonUtils.objectFromJson(json, WriteContent.class);
                        bindHomework();
                    } else {
                        Toast.makeText(WrittingActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取分享视频游戏链接
     */
    private void requestUserInfo(String rscType, Integer flag, String rscId, String rlId, String userId) {
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // rlId is dataId for homework and null otherwise, as chosen in share().
        userInfoRequest = RazApi.getShareRcs(this, rscType, flag, rscId, rlId, userId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String errorTip, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, errorTip, e);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(WrittingActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetUserInfo   " + response.toString());
                try {
                    // Any other resultCode leaves shareInfo null and shows nothing to the user.
                    if (response.getInt("resultCode") == 0) {
                        String json = response.toString();
                        LogUtils.e("repuestGetShareRcs  " + json);
                        shareInfo = JsonUtils.objectFromJson(json, DownloadResult.class);
                        // shareInfo is now set, so this second call to share builds and shows the
                        // link instead of requesting again.
                        share();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * 保存习题答题记录
     */
    private void submitWriting(String userId, String rscId, String content) {
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request and every toast here use the application context rather than the activity;
        // the zeros and the null are fixed arguments of this save call.
        saveRequest = RazApi.saveHomeWorkRecord(RazApplication.getInstance().getApplicationContext(), userId, rscId, 0, 0, 0, content, null, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String errorTip, Throwable e) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestSaveHomeWorkRecored: " + response.toString());
                try {
                    if (response.getInt("resultCode") == 0) {
                        // The server's gold value must be stored before showRewardDialog, which
                        // passes it to the dialog.
                        gold = response.getString("gold");
                        showRewardDialog();
                    } else {
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse failure on a success response also tells the user, unlike in the
                    // load and share handlers.
                    e.printStackTrace();
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showRewardDialog() {
        // The dialog gets shareHandler, so its buttons reach this activity as messages.
        sharePopup = new ScoreResultDialog(this, shareHandler, gold, true, false, true);
        if (sharePopup.isShowing())
            sharePopup.dismiss();
        // The dialog window is sized to the full screen width and height.
        sharePopup.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
        sharePopup.show();
    }

    private void share() {
        // Sharing takes two passes: with no share data this call starts the request and returns,
        // and the request's success calls share() again.
        if (shareInfo == null) {
            // Only when isHomework is "1" does dataId go along as rlId; recordId is sent as the
            // resource id in both cases.
            if (isHomework.equals("1"))
                requestUserInfo(rscType, 0, recordId, dataId,userId);
            else
                requestUserInfo(rscType, 0, recordId, null,userId);
            return;
        }
        // Query parameters are joined as plain strings; for example rscName "Cats" and rscType "3"
        // give "rsc_title=Cats&rsc_type=3&picurl=…".
        String pagUrl = "rsc_title=" + rscName +
                "&rsc_type=" + rscType +
                "&picurl=" + picUrl +
                "&audiourl=" + shareInfo.getFileurl() +
                "&username=" + UserPrefs.getInstance().getUsrName() +
                "&org_name=" + UserPrefs.getInstance().getOrgName() +
                "&org_logo=" + UserPrefs.getInstance().getOrgImg() +
                "&org_type=" + commonUtils.ifOrgStu() +
                "&org_id=" + UserPrefs.getInstance().getOrgId() +
                "&rcd_id=" + recordId;
        String title = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
        String des = "快来为我的作品点赞吧";
        String picUrl = this.picUrl;
        // True only for the roles "student_rgst" and "student_nor"; every other role gives false.
        boolean orgFlag = (UserPrefs.getInstance().getUsrRole().equals("student_rgst") ||
                UserPrefs.getInstance().getUsrRole()
                        .equals("student_nor")) ? true :
                false;
        ShareUtils.ShowShare(this, rscType, sharePlatform, title, des, picUrl,
                pagUrl, orgFlag);
        // The activity closes as soon as the share is handed to ShareUtils.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writting);
        ButterKnife.bind(this);
        screenScale = uiUtils.getPrefScal(this);
        userId = UserPrefs.getInstance().getUsrId();
        // getExtras() must return a bundle, so the activity always needs to be started with
        // extras.
        String rscMsg = getIntent().getExtras().getString("rscmsg");
        LogUtils.e("rscmsg :  " + rscMsg);
        if (!commonUtils.isEmpty(rscMsg)) {
            ResourceInfo resourceInfo = JsonUtils.objectFromJson(rscMsg, ResourceInfo.class);
            rscId = resourceInfo.getRsc_id();
            dataId = resourceInfo.getData_id();
            dataType = resourceInfo.getData_type();
            recordId = resourceInfo.getRsc_id();
            rscName = resourceInfo.getRsc_name();
            rscLogo = resourceInfo.getRsc_logo();
            rscType = resourceInfo.getRsc_type();
            isHomework = resourceInfo.getIshomework();
            // A resource without an id cannot be loaded, so the user sees an error and the
            // activity finishes.
            if (commonUtils.isEmpty(rscId)) {
                Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        layoutViews();
        requestHomework(userId, rscId);
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        } else if (v == btCommint) {
            // Empty input is checked first so it gets its own message before the length check.
            if (commonUtils.isEmpty(etInput.getText().toString())) {
                Toast.makeText(this, "请输入内容后再提交", Toast.LENGTH_SHORT).show();
            } else if (etInput.getText().length() <= 10) {
                Toast.makeText(WrittingActivity.this, "文字内容太短", Toast.LENGTH_SHORT).show();
            } else {
                submitWriting(userId, rscId, etInput.getText().toString());
            }
        } else if (v == fvPic) {
            // The picture shows only once the homework has loaded (bindHomework), so homework is set.
            if (!commonUtils.isEmpty(homework.getAtc_file())) {
                PopupWindow menuWindow;
                // The popup receives the picture URL and is anchored to the bottom of the whole
                // window.
                menuWindow = new MessagePopupWindow(WrittingActivity.this, homework.getAtc_file());
                menuWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // The transparent background is applied to the popup after it is already shown.
                menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));//设置空白部分为透明色
            }
        }
    }

    // Messages sent by the reward dialog: close, or pick a share target
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes not listed below are ignored.
            switch (msg.what) {
                case 1001:
                    finish();
                    break;
                // Each share case sets the platform before calling share(), because share() reads
                // it when building the share.
                case 2001:
                    sharePlatform = QQ.NAME;
                    share();
                    break;
                case 2002:
                    sharePlatform = Wechat.NAME;
                    share();
                    break;
                case 2003:
                    sharePlatform = WechatMoments.NAME;
                    share();
                    break;

            }
        }
    };
}
