/*
 * Builds the teacher's home screen, fades the start-up logo once, and starts the app-version
 * check. Each time the screen comes back to the front, it fetches the user's profile, saves it in
 * UserPrefs and refreshes the mail and service badges. The click switch either opens a feature
 * screen or shows or hides the settings layer and its dialogs. Logout, unregister and any
 * invalid-session reply all go through goToLogin. A sticky VersionInfo event can show a WebView
 * advertisement with a one-second countdown, and the back key closes the ad and then the settings
 * layer before the double-press exit check runs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssList.TchAssListActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VersionInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.groups.ChatActivity;
import com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup.GroupsActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5MainStateActivity;
import com.obdetia.americanread.android.architecture.newrazapp.homework.teacher.TecHwkMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard.BlackboardMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting.personSettingTeacherActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.service.ServiceMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail.SysMailActivity;
import com.obdetia.americanread.android.architecture.newrazapp.zenvotia.StuTrainingManageMainActivity;

import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teacher's home: students, homework, assessments, chat, mail, blackboard and class groups; the
 * settings window holds the profile, study state, service, youth mode, logout and unregister.
 */
public class TeacherMainActivity extends BaseActivity {

    /**
     * Read once in onCreate from UserPrefs and sent with both the profile and the unregister
     * requests.
     */
    private String userId;

    /**
     * Unread counts taken from the last successful profile fetch. They stay 0 until that fetch
     * succeeds and are passed as extras to the mail and service screens.
     */
    private int msgCount;
    private int commentCount;
    private int msgAdviceCount;

    //Request
    private RequestHandle userInfoRequest;
    /**
     * Kept only so onDestroy can cancel a reply that is still pending.
     */
    private RequestHandle unregisterRequest;

    /**
     * Replaced on every successful profile fetch and read only inside that success path.
     */
    private UserProfile userProfile;

    /**
     * Built during field initialisation on the UI thread, so the countdown runnable runs there and
     * may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before the ad's close button appears. It is set from VersionInfo.getAvt_time()
     * and lowered by adCountdownTask.
     */
    private int adCountdown;

    @BindView(R.id.faceView_tecchat)
    SimpleDraweeView faceViewTecchat;   //聊天
    @BindView(R.id.faceView_tecmail)
    SimpleDraweeView faceViewTecmail;   //消息
    @BindView(R.id.lilay_tectitle)
    LinearLayout lilayTectitle;
    @BindView(R.id.faceView_mageStu)
    SimpleDraweeView faceViewMageStu;   //学生管理
    @BindView(R.id.faceView_maghwk)
    SimpleDraweeView faceViewMaghwk;    //作业管理
    @BindView(R.id.relay_tecmain)
    LinearLayout relayTecmain;
    @BindView(R.id.faceView_setting)
    SimpleDraweeView faceViewSetting;   //打开设置窗
    @BindView(R.id.logo)
    SimpleDraweeView logo;
    @BindView(R.id.tv_mainChat)
    TextView tvMainChat;
    @BindView(R.id.relay_tecchat)
    RelativeLayout relayTecchat;
    @BindView(R.id.tv_mainMail)
    TextView tvMainMail;
    @BindView(R.id.relay_tecmail)
    RelativeLayout relayTecmail;

    // 设置窗
    @BindView(R.id.fvPerson)
    SimpleDraweeView fvPerson;  //个人信息
    @BindView(R.id.fvCloseSet)
    SimpleDraweeView fvCloseSet;
    @BindView(R.id.rlyPerson)
    RelativeLayout rlyPerson;
    @BindView(R.id.fvState)
    SimpleDraweeView fvState;   //学习状态
    @BindView(R.id.rlyState)
    RelativeLayout rlyState;
    @BindView(R.id.rlyWow)
    RelativeLayout rlyWow;
    @BindView(R.id.rlySetting)
    RelativeLayout rlySetting;  //设置窗背景，点击关闭

    // 广告界面
    @BindView(R.id.wb_guangao)
    WebView wbGuangao;
    @BindView(R.id.tv_djs)
    TextView tvDjs;
    @BindView(R.id.faceView_close)
    SimpleDraweeView faceViewClose;
    @BindView(R.id.rl_guangao)
    RelativeLayout rlGuangao;

    @BindView(R.id.fvLogout)
    SimpleDraweeView fvLogout;
    @BindView(R.id.rlyLogout)
    RelativeLayout rlyLogout;
    @BindView(R.id.fvTecService)
    SimpleDraweeView fvTecService;  //客服
    @BindView(R.id.tvService)
    TextView tvService;
    @BindView(R.id.rlyService)
    RelativeLayout rlyService;
    @BindView(R.id.fvTchAssessment)
    SimpleDraweeView fvTchAssessment;   //测评
    @BindView(R.id.fvTchGroupRoster)
    SimpleDraweeView fvTchGroupRoster;  //班群
    @BindView(R.id.fvBlackBorad)
    SimpleDraweeView fvBlackBorad;
    @BindView(R.id.rlyBlackBoard)
    RelativeLayout rlyBlackBoard;   //黑板
    @BindView(R.id.fvSenior)
    SimpleDraweeView fvSenior;
    @BindView(R.id.rlySenior)
    RelativeLayout rlySenior;   //青少年模式
    @BindView(R.id.fvUnregister)
    SimpleDraweeView fvUnregister;
    @BindView(R.id.rlyUnregister)
    RelativeLayout rlyUnregister;   //注销

    /**
     * 广告倒计时，每秒一次，到0时显示关闭键。
     */
    private Runnable adCountdownTask = new Runnable() {
        // Each run lowers the count by one and either shows the next value or stops. With avt_time
        // 3 the label reads 3s, then 2s after one second, 1s after two, and after three seconds
        // the label hides and the close button shows. A value of 0 or less shows the close button
        // on the first tick.
        public void run() {
            adCountdown--;
            if (adCountdown <= 0) {
                tvDjs.setVisibility(View.GONE);
                faceViewClose.setVisibility(View.VISIBLE);
            } else {
                tvDjs.setText(adCountdown + "s");
                // Posts itself again, so exactly one chain runs until the count reaches zero or
                // onDestroy removes it.
                handler.postDelayed(adCountdownTask, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_main);

        // Must come before any use of the @BindView fields, and before register, because a sticky
        // event can be delivered during register and onMessage uses those views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//事件总线注册

        // Taken here rather than in onResume, so a screen that is already open keeps the id it was
        // created with.
        userId = UserPrefs.getInstance().getUsrId();

        // 启动logo淡出
        if (AppConfig.showLogoFade) {
            logo.setVisibility(View.VISIBLE);
            // Fades alpha from 1 to 0 over 2500 ms. The view stays VISIBLE with alpha 0
            // afterwards.
            ObjectAnimator oa = ObjectAnimator.ofFloat(logo, "alpha", new float[]{1f, 0f});
            oa.setDuration(2500);
            oa.start();
            // Static flag, so the fade plays only for the first home screen created while the
            // process is alive.
            AppConfig.showLogoFade = false;
        }
        requestAppVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so badges and stored profile fields are updated
        // after visiting other screens.
        requestUserInfo();
    }

    @OnClick({R.id.faceView_tecchat, R.id.faceView_tecmail, R.id.faceView_mageStu, R.id.faceView_maghwk,
            R.id.faceView_setting, R.id.fvPerson, R.id.fvCloseSet, R.id.fvState, R.id.rlySetting,
            R.id.faceView_close, R.id.fvLogout, R.id.fvTecService, R.id.fvTchAssessment,
            R.id.fvTchGroupRoster, R.id.rlyBlackBoard, R.id.rlySenior, R.id.rlyUnregister})
    public void onViewClicked(View view) {
        // Settings-window entries hide rlySetting before starting their screen, so the main screen
        // shows without the overlay on return. Plain home-screen buttons leave the overlay as it
        // is.
        switch (view.getId()) {
            case R.id.faceView_tecchat: {//聊天
                Intent intent = new Intent(this, ChatActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.faceView_tecmail: {//消息
                Intent intent = new Intent(this, SysMailActivity.class);
                // The three counts come from the last profile fetch and can be 0 if none has
                // succeeded yet.
                intent.putExtra("msgcot", msgCount);
                intent.putExtra("commentcot", commentCount);
                intent.putExtra("msgadvicecot", msgAdviceCount);
                startActivity(intent);
                break;
            }
            case R.id.faceView_mageStu: {//学生管理
                Intent intent = new Intent(this, StuTrainingManageMainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.faceView_maghwk: {//作业管理
                Intent intent = new Intent(this, TecHwkMainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.faceView_setting:
                rlySetting.setVisibility(View.VISIBLE);
                break;
            // The close icon and a tap on the dimmed background (rlySetting itself) both close the
            // overlay.
            case R.id.fvCloseSet:
            case R.id.rlySetting:
                rlySetting.setVisibility(View.GONE);
                break;
            case R.id.fvPerson: {//个人信息
                rlySetting.setVisibility(View.GONE);
                Intent intent = new Intent(this, personSettingTeacherActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.fvState: {//学习状态
                rlySetting.setVisibility(View.GONE);
                Intent intent = new Intent(this, h5MainStateActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.fvTecService: {//客服
                rlySetting.setVisibility(View.GONE);
                Intent intent = new Intent(this, ServiceMainActivity.class);
                // Only the suggestion count, the same number shown on the tvService badge.
                intent.putExtra("num", msgAdviceCount);
                startActivity(intent);
                break;
            }
            case R.id.faceView_close:
                rlGuangao.setVisibility(View.GONE);
                break;
            case R.id.fvLogout://退出登录
                showLogoutDialog();
                break;
            case R.id.fvTchAssessment: {//测评
                Intent intent = new Intent(this, TchAssListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.fvTchGroupRoster: {//班群
                Intent intent = new Intent(this, GroupsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rlyBlackBoard: {//黑板
                Intent intent = new Intent(this, BlackboardMainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rlySenior:
                showSeniorDialog();
                break;
            case R.id.rlyUnregister:
                showUnregisterDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 青少年模式：开启后每30分钟提醒休息（RazApplication）。
     */
    private void showSeniorDialog() {
        // The cancel button turns youth mode off and the confirm button turns it on. Both save the
        // choice in UserPrefs and then ask RazApplication to reschedule its reminder, so the
        // reminder follows the new setting right away.
        SweetAlertDialog sweetDialog = new SweetAlertDialog(this, 3);
        sweetDialog.setTitleText("青少年模式").
                setContentText("青少年模式下护眼模式自动开启,每30分钟会提醒用户注意休息。").
                setCancelText("关闭").
                setConfirmText("开启").
                showCancelButton(true).
                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        UserPrefs.getInstance().setSeniorMode(false);
                        RazApplication.getApplicationInstance().scheduleYouthReminder();
                    }
                }).
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        UserPrefs.getInstance().setSeniorMode(true);
                        RazApplication.getApplicationInstance().scheduleYouthReminder();
                    }
                }).
                show();
        // Looked up after show(), once the dialog's views exist, so that the library's warning
        // icon is hidden.
        View warning_frame = sweetDialog.findViewById(R.id.warning_frame);
        warning_frame.setVisibility(View.GONE);
    }

    private void showUnregisterDialog() {
        // Only the confirm button sends the unregister request. Cancel just closes the dialog.
        SweetAlertDialog sweetDialog = new SweetAlertDialog(this, 3);
        sweetDialog.setTitleText("注销账号").
                setContentText("注销后账号数据将被清除，确定注销吗？").
                setCancelText("取消").
                setConfirmText("确定").
                showCancelButton(true).
                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        requestUnregister();
                    }
                }).
                show();
        View warning_frame = sweetDialog.findViewById(R.id.warning_frame);
        warning_frame.setVisibility(View.GONE);
    }

    /**
     * 显示退出登录确认对话框
     */
    protected void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before goToLogin finishes this activity.
                goToLogin();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void goToLogin() {
        // Stored user data is cleared first, so the login screen starts with no saved session.
        // Then the other activities are finished and the login screen is started before this one
        // finishes.
        UserPrefs.getInstance().clearUserPrefs();
        ActivityManageUtils.getInstance().finishOthersActivity();
        Intent intent = new Intent(TeacherMainActivity.this, loginMainUiActivity.class);
        startActivity(intent);
        onPermissionRetry();
        finish();
    }

    private void requestUserInfo() {
        // With no network the request is skipped and only a toast shows, so the badges keep their
        // previous values.
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        userInfoRequest = RazApi.getUserInfoForRAZKT(this, userId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                LogUtils.e("repuestGetUserInfo   " + responseObject.toString());
                try {
                    int resultCode = responseObject.getInt("resultCode");
                    // Code 0 copies the profile into UserPrefs. Codes 1, 110 and 111 end the
                    // session with a message. Any other code changes nothing.
                    if (resultCode == 0) {
                        userProfile = JsonUtils.objectFromJson(responseObject.toString(), UserProfile.class);
                        UserPrefs.getInstance().setUsrName(userProfile.getUsr_name());
                        UserPrefs.getInstance().setUsrNickname(userProfile.getUsr_nickname());
                        UserPrefs.getInstance().setUsrFaceIcon(userProfile.getUsr_faceicon());
                        UserPrefs.getInstance().setUsrMobile(userProfile.getUsr_mobile());
                        UserPrefs.getInstance().setUsrRole(userProfile.getUsr_role());
                        // The organisation id and name are written only when present, so a value
                        // saved earlier survives a reply that leaves them out. The other fields
                        // are written as they arrive.
                        if (userProfile.getOrg_id() != null) {
                            UserPrefs.getInstance().setOrgId(userProfile.getOrg_id());
                        }
                        if (userProfile.getOrg_name() != null) {
                            UserPrefs.getInstance().setOrgName(userProfile.getOrg_name());
                        }
                        UserPrefs.getInstance().setUsrEmail(userProfile.getUsr_email());
                        updateMessageCounts(userProfile);
                    } else if (resultCode == 1) {
                        Toast.makeText(TeacherMainActivity.this, "账户失效，请重新登录", Toast.LENGTH_SHORT).show();
                        goToLogin();
                    } else if (resultCode == 110) {
                        Toast.makeText(TeacherMainActivity.this, "账户在其他地方登陆，请重新登录", Toast.LENGTH_SHORT).show();
                        goToLogin();
                    } else if (resultCode == 111) {
                        Toast.makeText(TeacherMainActivity.this, "用户登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                        goToLogin();
                    }
                } catch (JSONException e) {
                    Toast.makeText(TeacherMainActivity.this, "用户登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    goToLogin();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                // A transport or server failure shows only a toast and keeps the user signed in.
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(TeacherMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateMessageCounts(UserProfile userProfile) {
        msgCount = userProfile.getUsr_msgcot();
        commentCount = userProfile.getUsr_commentcot();
        msgAdviceCount = userProfile.getUsr_msgadvicecot();
        // 消息角标为留言加评论数，客服角标为建议数，为0时隐藏
        int mailCount = msgCount + commentCount;
        if (mailCount > 0) {
            tvMainMail.setText(String.valueOf(mailCount));
            tvMainMail.setVisibility(View.VISIBLE);
        } else {
            tvMainMail.setVisibility(View.GONE);
        }
        if (msgAdviceCount > 0) {
            tvService.setText(String.valueOf(msgAdviceCount));
            tvService.setVisibility(View.VISIBLE);
        } else {
            tvService.setVisibility(View.GONE);
        }
    }

    private void requestUnregister() {
        unregisterRequest = RazApi.cancelUser(this, userId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(TeacherMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    LogUtils.e("unregister  " + responseObject.toString());
                    int resultCode = responseObject.getInt("resultCode");
                    // Only code 0 signs the user out. Code 1 shows a toast, and other codes or a
                    // malformed reply leave the screen as it is.
                    if (resultCode == 0) {
                        goToLogin();
                    } else if (resultCode == 1) {
                        Toast.makeText(TeacherMainActivity.this, "无此用户", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 粘性事件：BaseActivity.requestAppVersion 取到的版本信息，带广告时显示广告页。
     */
    @Subscribe(sticky = true)
    public void onMessage(VersionInfo versionInfo) {
        // Because the subscription is sticky, an event already stored when register runs in
        // onCreate is delivered at once, as well as any later post.
        if (versionInfo == null) {
            return;
        }
        // Only a flag value of 1 shows the ad. Any other value leaves the layer hidden and no
        // countdown starts.
        if (versionInfo.getIsAvtFlg() == 1) {
            adCountdown = versionInfo.getAvt_time();
            tvDjs.setText(adCountdown + "s");
            // The WebView that startLoad returns replaces the field, and the bridge is attached to
            // it under the name "android" before the page is loaded.
            WebView loadedView = WebViewSettingUtils.startLoad(wbGuangao, versionInfo.getAvt_url(), false, false);
            if (loadedView != null) {
                wbGuangao = loadedView;
                wbGuangao.addJavascriptInterface(new AdvertiseJsBridge(), "android");
                wbGuangao.loadUrl(versionInfo.getAvt_url());
            }
            rlGuangao.setVisibility(View.VISIBLE);
            // The first tick comes one second after the layer appears, matching the "Ns" label
            // just set.
            handler.postDelayed(adCountdownTask, 1000);
        }
    }

    /** The ad page's bridge ("android"), as on the student home: "adv1" closes the ad and opens the groups. */
    private final class AdvertiseJsBridge {
        @JavascriptInterface
        public void closewindow(String name) {
            // Any other name is ignored.
            if ("adv1".equals(name)) {
                // WebView calls bridge methods off the UI thread, so view changes and the click
                // dispatch are moved onto it.
                runOnUiThread(() -> {
                    rlGuangao.setVisibility(View.GONE);
                    // Reuses the click switch by passing the roster view, whose id leads to
                    // GroupsActivity.
                    onViewClicked(fvTchGroupRoster);
                });
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds. A value of 0 makes
     * the first press always show the toast.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyUp(int key_Code, KeyEvent event) {
        if (key_Code == KeyEvent.KEYCODE_BACK) {
            long newBackTime = System.currentTimeMillis();
            // Back first closes the ad layer, then the settings overlay, without touching
            // lastBackTime. Only after that does the double-press check run.
            if (rlGuangao.getVisibility() == View.VISIBLE) {
                rlGuangao.setVisibility(View.GONE);
                return true;
            } else if (rlySetting.getVisibility() == View.VISIBLE) {
                rlySetting.setVisibility(View.GONE);
                return true;
            } else if (newBackTime - lastBackTime > (2 * 1000)) {
                Toast.makeText(TeacherMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = newBackTime;
                return true;
            } else {
                // Finishes every tracked activity and then this one, then falls through to super.
                ActivityManageUtils.getInstance().finishAllActivity();
                finish();
            }
        }
        return super.onKeyUp(key_Code, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot update views after destroy.
        handler.removeCallbacks(adCountdownTask);
        wbGuangao.removeAllViews();
        wbGuangao.destroy();
        // Cancels any HTTP reply still pending so its handler no longer reaches this finished
        // activity.
        if (userInfoRequest != null) {
            userInfoRequest.cancel(true);
        }
        if (unregisterRequest != null) {
            unregisterRequest.cancel(true);
        }
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
