/*
 * Opens either the ranking page or the hot page in a WebView, chosen by the boolean extra
 * "ifRank", which defaults to false. The user id, device code, app version, exercise key and
 * baseUrlType are appended to the URL as query parameters. A scaled close button finishes the
 * activity. The page can call jumpPage through the "android" bridge, which only logs its JSON
 * argument.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.content.Intent;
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
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

public class h5HotActivity extends BaseActivity implements View.OnClickListener {


    private boolean rankMode = false;
    private String exeId;
    private String userId;
    // 视图
    private SimpleDraweeView closeButton;
    private WebView userMsgWebView;

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.h5_hot);
        Intent intent = this.getIntent();
        // A missing extra counts as false, so the hot page is the default.
        rankMode = intent.getBooleanExtra("ifRank", false);

        exeId = UserPrefs.getInstance().getExeKey();
        userMsgWebView = (WebView) findViewById(R.id.webView_userMsg);

        closeButton = (SimpleDraweeView) findViewById(R.id.faceView_closeMsg);
        //用户Id
        userId = UserPrefs.getInstance().getUsrId();

        //window 属性
        float scaling = uiUtils.getScaling(this);
        uiUtils.setViewLayoutMargin(closeButton, (int) (18 * scaling), (int) (18 * scaling), 0, 0);
        uiUtils.setViewHeight(closeButton, (int) (95 * scaling));
        // Unlike the player screen, this close button is square, 95 × 95 base pixels times
        // scaling.
        uiUtils.setViewWidth(closeButton, (int) (95 * scaling));
        closeButton.setOnClickListener(this);


        String baseUrl;
        // paras starts with "&" and is appended directly, so a base URL of "…/rank?x=1" becomes
        // "…/rank?x=1&usr_id=…"; the base is expected to carry its own query part.
        String paras = "&usr_id=" + userId + "&devcode=" + AppConfig.deviceCode +
                "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion
                + "&exeid=" + exeId + "&baseUrlType=3";
        if (rankMode) {
            baseUrl = ApiConfig.rankUrl;
            LogUtils.e(baseUrl + "  " + paras);
        } else {
            baseUrl = ApiConfig.hotUrl;
            LogUtils.e(baseUrl + "  " + paras);
        }
        baseUrl += paras;


        // startLoad may return null. The bridge is then never attached, and the screen closes with
        // a toast.
        userMsgWebView = WebViewSettingUtils.startLoad(userMsgWebView, baseUrl, false, false);
        if (userMsgWebView != null) {
            userMsgWebView.addJavascriptInterface(new HotJsBridge(), "android");
            userMsgWebView.loadUrl(baseUrl);
        } else {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    //h5调用本地方法的类声明,访问HOT的navtive JS接口对象
    private final class HotJsBridge {
        /**
         * Callable from page script as window.android.jumpPage. It only logs the argument and does
         * not navigate.
         */
        @JavascriptInterface
        public void jumpPage(String h5Jsons) {
            LogUtils.e("jumpPage  " + h5Jsons);
        }
    }

}
