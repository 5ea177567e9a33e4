/*
 * Opens a full-screen web page for the signed-in user, with a close button on top. onCreate reads
 * the user id, role and exe key from UserPrefs and closes at once if the id or role is empty. It
 * then sizes the button, appends a query string to one of two configured URLs chosen by role, and
 * loads the result. The page can call jumpPage through the object registered as "android": a long
 * enough argument replaces the page with a report URL, and a shorter one closes the activity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

/**
 * 用户信息的webview
 */

public class h5MainUserMsgActitivy extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private SimpleDraweeView closeButton;
    private String userId;
    private String userRole;
    private String exeId;
    private String reportUrl = "";

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_main_usermsg);
        userId = UserPrefs.getInstance().getUsrId();
        userRole = UserPrefs.getInstance().getUsrRole();
        exeId = UserPrefs.getInstance().getExeKey();
        // The return matters: finish only schedules closing, so without it onCreate would go on to
        // build and load the page.
        if (commonUtils.isEmpty(userId) || commonUtils.isEmpty(userRole)) {
            Toast.makeText(this,"打开失败",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webView = (WebView) findViewById(R.id.webView_userMsg);
        closeButton = (SimpleDraweeView) findViewById(R.id.faceView_closeMsg);
        // Sizes are design pixels times scaling, truncated by the cast; at scaling 1.5 the button
        // gets 27 px margins, 225 px width and 142 px height.
        float scaling = uiUtils.getScaling(this);
        uiUtils.setViewLayoutMargin(closeButton, (int) (18 * scaling),
                (int) (18 * scaling),
                0,
                0);
        uiUtils.setViewWidth(closeButton, (int) (150 * scaling));
        uiUtils.setViewHeight(closeButton, (int) (95 * scaling));
        closeButton.setOnClickListener(this);
        String payload = "usr_id=" + userId + "&usr_role=" + userRole + "&exeid=" + exeId + "&devcode=" + AppConfig.deviceCode + "&appVersion=RAZKT_ANDROID_" + AppConfig
                .appVersion + "&exeid=" + exeId
                + "&baseUrlType=3";
        LogUtils.e("params  " + payload);
        String url;
        // Roles student_rgst and student_nor get the student page; any other role gets the general
        // one.
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst")||UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
            url = ApiConfig.studentUserMsgUrl + payload;
        } else {
            url = ApiConfig.userMsgUrl + payload;
        }

        // A null from startLoad means there is no WebView to load into, so the activity shows an
        // error and closes.
        webView = WebViewSettingUtils.startLoad(webView, url, false, false);
        if (webView != null) {
            webView.addJavascriptInterface(new MainUserMsgBridge(), "android");
            webView.loadUrl(url);
        } else {
            Toast.makeText(this,"数据异常",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private final class MainUserMsgBridge {
        @JavascriptInterface
        public void jumpPage(String result) {
            LogUtils.e("jumpPage  " + result);
            // Values longer than 11 characters are taken as a report path under baseUrl/REPORT/;
            // an 11-character value goes to the error branch.
            if (result.length() > 11) {
                //跳转报告
                reportUrl = ApiConfig.baseUrl+ "/REPORT/" + result;
                LogUtils.e("url  " + result);
                // Bridge calls arrive on a WebView background thread, so the load is posted to the
                // view's own thread; reportUrl is a field so the Runnable can read it.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(reportUrl);
                    }
                });
            } else {
                Toast.makeText(h5MainUserMsgActitivy.this,"跳转错误",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


}
