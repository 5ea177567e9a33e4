/*
 * Hosts a web page for taking or reviewing an assessment inside a WebView. onCreate reads the user
 * and exercise keys from UserPrefs and the assessment ids and flags from the launching intent,
 * builds a query string from them, and loads it against the answer URL when lookFlag is 0 or the
 * look URL otherwise. The close button goes through onClick: while an attempt is in progress (both
 * flags 0) it shows a WarningDialog whose buttons post codes to the handler, which either
 * dismisses the dialog or finishes. A JavaScript bridge named android lets the page close the
 * activity, and a one-time guide overlay is shown until tapped.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

/**
 * 评估页面
 */

public class h5AssessmentActitivy extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    private SimpleDraweeView closeView;

    private String exeId;

    private String userId;

    /**
     * Stays 0 when the intent has no assess_id extra; in answer mode that makes onCreate show a
     * toast and finish.
     */
    private long assessId;

    /**
     * Intent extra answerflg, default 0; a 0 here together with lookFlag 0 counts as an attempt in
     * progress, which gates the close warning and the guide overlay.
     */
    private int answerFlag;

    private long atrId;

    /**
     * Intent extra islook; any value above 0 selects the look URL, and a value above 1 also
     * requires atrId to be non-negative.
     */
    private int lookFlag;

    /**
     * Created on the first guarded close and reused for later ones.
     */
    private WarningDialog dialog;

    private SimpleDraweeView guideView;

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            //关闭
            if (lookFlag == 0 && answerFlag == 0) {
                // The dialog is handed the handler so its button presses come back as messages
                // rather than callbacks.
                if (dialog == null) {
                    dialog = new WarningDialog(h5AssessmentActitivy.this, handler);
                }
                dialog.setCancelButtonVisible(false);
                dialog.layoutMiddleButtons();
                dialog.setLabels(null, "考试正在进行中，关闭将造成数据丢失，确定要关闭吗？", null);
                dialog.show();
            } else {
                finish();
            }
        } else if (v == guideView) {
            // Recording the tap in UserPrefs stops the overlay from appearing again, since
            // onCreate checks isAssGuide01Done.
            guideView.setVisibility(View.GONE);
            UserPrefs.getInstance().markAssGuide01Done();
        }
    }

    /**
     * Receives WarningDialog button codes on the main thread: 2001 leaves the exam open, while
     * 2002 and 2003 both dismiss and finish.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    //取消，继续
                    dialog.dismiss();
                    break;
                case 2002:
                case 2003:
                    //确定
                    dialog.dismiss();
                    finish();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_assessment);
        userId = UserPrefs.getInstance().getUsrId();
        exeId = UserPrefs.getInstance().getExeKey();
        assessId = getIntent().getLongExtra("assess_id", 0);
        answerFlag = getIntent().getIntExtra("answerflg", 0);
        lookFlag = getIntent().getIntExtra("islook", 0);
        atrId = getIntent().getLongExtra("atr_id", 0);
        // A non-empty stuId extra replaces the logged-in user id, so the page loads for that
        // student.
        String stuId = getIntent().getStringExtra("stuId");
        if (!commonUtils.isEmpty(stuId)) {
            userId = stuId;
        }
        // Answer mode needs an assessment id; review with lookFlag above 1 needs a non-negative
        // atrId.
        if (lookFlag == 0) {
            if (assessId == 0) {
                Toast.makeText(h5AssessmentActitivy.this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        if (lookFlag > 1) {
            if (atrId < 0) {
                Toast.makeText(h5AssessmentActitivy.this, "打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        webView = (WebView) findViewById(R.id.webView_userMsg);

        closeView = (SimpleDraweeView) findViewById(R.id.faceView_closeMsg);

        guideView = (SimpleDraweeView)findViewById(R.id.fvAssGuide01);

        // Sizes are design units times the screen scaling, e.g. a scaling of 1.5 gives an
        // 18*1.5=27 px margin and a 67*1.5=100.5, truncated to 100 px, square button.
        float scaling = uiUtils.getScaling(h5AssessmentActitivy.this);
        uiUtils.setViewLayoutMargin(closeView, (int) (18 * scaling), (int) (18 * scaling), 0, 0);
        uiUtils.setViewHeight(closeView, (int) (67 * scaling));
        uiUtils.setViewWidth(closeView, (int) (67 * scaling));
        closeView.setOnClickListener(this);

        // Values are concatenated as-is with no URL encoding, and baseUrlType is always 3; the
        // base URL from ApiConfig is prefixed next.
        String params = "usr_id=" + userId + "&assess_id=" + assessId + "&answerflg=" + answerFlag + "&islook=" + lookFlag + "&atr_id=" + atrId +
                "&devcode=" + AppConfig.deviceCode + "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion + "&exeid=" + exeId + "&baseUrlType=3";
        String locator;
        if(lookFlag > 0){  //查看模式
            locator = ApiConfig.assessmentLookUrl + params;
            LogUtils.e(ApiConfig.assessmentLookUrl + "  " + params);
        } else {
            locator = ApiConfig.assessmentUrl + params;
            LogUtils.e(ApiConfig.assessmentUrl + "  " + params);
        }

        // startLoad may return null, in which case no bridge is attached and the activity closes.
        webView = WebViewSettingUtils.startLoad(webView, locator, false, false);
        if (webView != null) {//判断是否为空
            // The bridge is added before loadUrl because WebView only exposes an added interface
            // to pages loaded after the call.
            webView.addJavascriptInterface(new AssessmentJsBridge(), "android");
            webView.loadUrl(locator);
        } else {
            Toast.makeText(h5AssessmentActitivy.this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }

        // The guide is only handled in answer mode; otherwise it keeps its layout visibility and
        // gets no click listener.
        if(answerFlag == 0){
            if(!UserPrefs.getInstance().isAssGuide01Done())
                guideView.setVisibility(View.VISIBLE);
            else
                guideView.setVisibility(View.GONE);
            guideView.setOnClickListener(this);
        }
    }

    //内部类,js桥接类
    private final class AssessmentJsBridge {
        /**
         * WebView calls bridge methods on a background thread; the argument is ignored.
         */
        @JavascriptInterface
        public void closewindow(String val) {
            finish();
            LogUtils.e("h5AssessmentActitivy closewindow  ");
        }

        @JavascriptInterface
        public void jumpPage(String val) {
            LogUtils.e("jumpPage  " + val);
        }
    }
}
