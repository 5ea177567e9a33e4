/*
 * Shows an assessment report page in a WebView. onCreate takes log_id from the intent and the user
 * and exercise keys from UserPrefs, lets a non-empty stuId extra replace the user id, appends all
 * of them as a query string to ApiConfig.assessmentReportUrl and loads the result. The close
 * button finishes the activity, and a JavaScript bridge named android only logs jumpPage calls.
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

public class h5AssessmentReportActivity extends BaseActivity implements View.OnClickListener {


    private String userId;
    private WebView webView;
    private SimpleDraweeView closeView;
    private String exeId;
    private String logId;
    private String placeholder="";

    @Override
    public void onClick(View v) {
        if(v==closeView){
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_assessment_report);

        logId = getIntent().getStringExtra("log_id");
        exeId = UserPrefs.getInstance().getExeKey();
        userId = UserPrefs.getInstance().getUsrId();

        // The emptiness check runs on the logged-in user id, before any stuId override is applied.
        if (commonUtils.isEmpty(logId) || commonUtils.isEmpty(userId)) {
            Toast.makeText(h5AssessmentReportActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        String stuId = getIntent().getStringExtra("stuId");
        if(!commonUtils.isEmpty(stuId))
            userId = stuId;

        webView = (WebView) findViewById(R.id.webView_userMsg);

        closeView = (SimpleDraweeView) findViewById(R.id.faceView_closeMsg);

        float scaling = uiUtils.getScaling(h5AssessmentReportActivity.this);
        uiUtils.setViewLayoutMargin(closeView, (int) (18 * scaling), (int) (18 * scaling), 0, 0);
        // Same scaling rule as the assessment screen but a larger 95-unit button, e.g. a scaling
        // of 2 gives a 190 px square.
        uiUtils.setViewHeight(closeView, (int) (95 * scaling));
        uiUtils.setViewWidth(closeView, (int) (95 * scaling));
        closeView.setOnClickListener(this);

        // Holds only the query string at first so it can be logged beside the base URL, then is
        // reassigned to the full URL.
        String locator = "usr_id=" + userId + "&log_id=" + logId +
                "&devcode=" + AppConfig.deviceCode + "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion + "&exeid=" + exeId + "&baseUrlType=3";

        LogUtils.e(ApiConfig.assessmentReportUrl + "  " + locator);
            locator = ApiConfig.assessmentReportUrl + locator;

        // A null return aborts with a toast instead of loading.
        webView = WebViewSettingUtils.startLoad(webView, locator,false,false);
        if (webView != null) {//判断是否为空
            // Added before loadUrl so the first loaded page can reach the bridge.
            webView.addJavascriptInterface(new ReportJsBridge(), "android");
            webView.loadUrl(locator);
        } else {
            Toast.makeText(h5AssessmentReportActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    //内部类,js桥接类
    private final class ReportJsBridge {
        /**
         * Called from page JavaScript on a WebView background thread; it only logs.
         */
        @JavascriptInterface
        public void jumpPage(String val){
            LogUtils.e("jumpPage  " + val);
        }

    }


}
