/*
 * Shows a ranking page for one class, whose id arrives as the "cls_id" intent extra. It reuses the
 * user-info layout with its WebView and close-button ids. The class id, exe key, device code and
 * app version are appended to the configured ranking URL and loaded, and the page's "android"
 * bridge only logs what jumpPage receives.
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
 * 排名的webview
 */

public class h5RankingActitivy extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private SimpleDraweeView closeButton;
    private String clsId;
    private String exeId;
    private String pageUrl = "";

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
        // The class id comes from the launching intent, not from UserPrefs, so each caller must
        // put "cls_id" in its extras.
        clsId = getIntent().getStringExtra("cls_id");
        exeId = UserPrefs.getInstance().getExeKey();
        if (commonUtils.isEmpty(clsId)){
            Toast.makeText(this,"打开失败",Toast.LENGTH_SHORT).show();
            finish();
        }
        webView = (WebView) findViewById(R.id.webView_userMsg);
        closeButton = (SimpleDraweeView) findViewById(R.id.faceView_closeMsg);
        float scaling = uiUtils.getScaling(this);
        uiUtils.setViewLayoutMargin(closeButton, (int) (18 * scaling),
                (int) (18 * scaling),
                0,
                0);
        // Scaled sizes are truncated: at scaling 1.5 the 95-pixel square becomes 142 px and the
        // margins 27 px.
        uiUtils.setViewHeight(closeButton, (int) (95 * scaling));
        uiUtils.setViewWidth(closeButton, (int) (95 * scaling));
        closeButton.setOnClickListener(this);
        String payload = "cls_id=" + clsId + "&devcode=" + AppConfig.deviceCode + "&appVersion=RAZKT_ANDROID_" + AppConfig
                .appVersion + "&exeid="+exeId
                + "&baseUrlType=3";
        String url;
        url = ApiConfig.rankingUrl + payload;
        LogUtils.e(ApiConfig.rankingUrl + "  " + payload);

        // When startLoad returns null the page cannot be shown, so an error toast appears and the
        // activity closes.
        webView = WebViewSettingUtils.startLoad(webView, url, false, false);
        if (webView != null) {
            webView.addJavascriptInterface(new RankingBridge(), "android");
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private final class RankingBridge {
        /**
         * Called from page script on a WebView background thread; it only writes the value to the
         * log.
         */
        @JavascriptInterface
        public void jumpPage(String result) {
            LogUtils.e("jumpPage  " + result);
        }
    }
}
