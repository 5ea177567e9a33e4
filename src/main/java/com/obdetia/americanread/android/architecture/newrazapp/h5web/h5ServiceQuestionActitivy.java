/*
 * Shows a service-question page under a title bar with a back button. ButterKnife injects the
 * views from the layout, and they are sized by the screen scaling. The user id, role, exe key,
 * device code and app version are appended to the configured service-question URL and loaded into
 * the bound WebView. The page gets a bridge named "android" whose jumpPage does nothing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class h5ServiceQuestionActitivy extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and cleared by the generated
     * binding's unbind. They must stay non-private so that generated code can assign them.
     */
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvTitleIcon)
    SimpleDraweeView fvTitleIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.webView)
    WebView webView;
    private String userId;
    private String userRole;
    private String exeId;
    private String pageUrl = "";

    @Override
    public void onClick(View v) {
        if (v == fvBack){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_service_question);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates; every bound field is null before this call.
        ButterKnife.bind(this);
        userId = UserPrefs.getInstance().getUsrId();
        userRole = UserPrefs.getInstance().getUsrRole();
        exeId = UserPrefs.getInstance().getExeKey();
        if (commonUtils.isEmpty(userId) || commonUtils.isEmpty(userRole)) {
            Toast.makeText(this,"打开失败",Toast.LENGTH_SHORT).show();
            finish();
        }
        float scaling = uiUtils.getScaling(this);
        uiUtils.setViewHeight(rlyTitle, (int) (scaling * 102));
        uiUtils.setViewHeight(fvBack, (int) (90 * scaling));
        uiUtils.setViewWidth(fvTitleIcon, (int) (scaling * 66));
        uiUtils.setViewHeight(fvTitleIcon, (int) (scaling * 66));
        // Text size is set in raw pixels so it scales with the layout; at scaling 1.5 it is 76 px
        // (51 × 1.5 = 76.5, truncated).
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 51.0));
        fvBack.setOnClickListener(this);

        String payload = "usr_id=" + userId + "&usr_role=" + userRole + "&exeid=" + exeId + "&devcode=" + AppConfig.deviceCode + "&appVersion=RAZKT_ANDROID_" + AppConfig
                .appVersion + "&exeid=" + exeId
                + "&baseUrlType=3";
        String url = ApiConfig.serviceQuestionUrl + payload;
        LogUtils.e(ApiConfig.serviceQuestionUrl + "  " + payload);
        // The bound WebView is replaced by startLoad's result; null means nothing can load, so the
        // activity reports an error and closes.
        webView = WebViewSettingUtils.startLoad(webView, url, false, false);

        if (webView != null) {
            webView.addJavascriptInterface(new ServiceQuestionBridge(), "android");
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private final class ServiceQuestionBridge {
        @JavascriptInterface
        public void jumpPage(String result) {
        }
    }
}
