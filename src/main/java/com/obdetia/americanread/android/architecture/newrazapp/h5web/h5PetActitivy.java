/*
 * Shows a web page for the current user, built by appending the user id, exe key, device code and
 * app version to the configured pet URL. onCreate sizes the close button, loads the page and
 * registers a bridge named "android" whose jumpPage only logs its argument. onDestroy tears the
 * WebView down so it is released together with the activity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

/**
 * 宠物界面
 */

public class h5PetActitivy extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private SimpleDraweeView closeButton;
    private String userId;
    private String exeId;
    private String pageUrl = "";

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.h5_pet);
        userId = UserPrefs.getInstance().getUsrId();
        exeId= UserPrefs.getInstance().getExeKey();
        webView = (WebView) findViewById(R.id.webView_userMsg);
        closeButton = (SimpleDraweeView) findViewById(R.id.faceView_closeMsg);
        // The close button is square, 95 design pixels times scaling, with scaled 18-pixel
        // margins; at scaling 1.5 that is 142 px on each side and 27 px margins.
        float scaling = uiUtils.getScaling(this);
        uiUtils.setViewLayoutMargin(closeButton, (int) (18 * scaling),
                (int) (18 * scaling),
                0,
                0);
        uiUtils.setViewHeight(closeButton, (int) (95 * scaling));
        uiUtils.setViewWidth(closeButton, (int) (95 * scaling));
        closeButton.setOnClickListener(this);
        // No emptiness check runs first, so a null user id or exe key is concatenated as the text
        // "null".
        String payload = "usr_id=" + userId + "&devcode=" + AppConfig.deviceCode + "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion + "&exeid=" + exeId
                + "&baseUrlType=3";
        String url = ApiConfig.petUrl + payload;
        LogUtils.e(ApiConfig.petUrl + "  " + payload);
        // A null from startLoad leaves nothing to load into, so the activity shows an error toast
        // and closes.
        webView = WebViewSettingUtils.startLoad(webView, url, false, false);
        if (webView != null) {
            webView.addJavascriptInterface(new PetBridge(), "android");
            webView.loadUrl(url);
        } else {
            Toast.makeText(this,"数据异常",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private final class PetBridge {
        @JavascriptInterface
        public void jumpPage(String result) {
            LogUtils.e("jumpPage  " + result);

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // JavaScript is turned off and the view is detached from its parent before destroy. This
        // stops the page running script and takes the destroyed view out of the layout.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }

    }
}
