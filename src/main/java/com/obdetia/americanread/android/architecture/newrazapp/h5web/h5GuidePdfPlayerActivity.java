/*
 * Shows a PDF-style e-book by loading the bundled asset page ebookview.html in a WebView, with the
 * book's details from the JSON extra "rscmsg" passed in its query string, while a full-screen
 * loading dialog covers the screen. onCreate parses the extra into fields, shows the dialog, sizes
 * the close and over buttons, fills in defaults and builds the URL. The page then reports back
 * through the bridge object named "android": load results, page counts, end of playback and
 * scores. playHandler is handed to the loading dialog and starts play in the page only after the
 * page has reported a successful load. finishHandler is handed to the score dialog and closes the
 * screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowBookReadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ProgressDialog2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.BookReadParams;
import model.ResourceInfo;

public class h5GuidePdfPlayerActivity extends BaseActivity implements View.OnClickListener {

    private String tempText="";
    private String logoUrl= "";//屏保完整地址
    private Handler mainHandler;//主线程Handler
    private String rscLogo;//屏保地址
    private String rscName;//书名称
    private String rscType;//书类型
    /**
     * Reset to 1 in loadPlayerPage before the URL is built, and sent as the islook parameter.
     */
    private int lookMode = 1;//是否点读模式
    private String exeId;//作业的id
    private String homework;//是否是作业
    private int pageList;//总页数
    private String devType;//设备类型
    private String pageMode = "1";
    /**
     * Holds the URL-encoded form once loadRscInfo has run, because it is placed in a query string;
     * it is empty if encoding throws.
     */
    private String jsonBasePath;
    /**
     * Last page number the page reported through getH5Page.
     */
    private int h5Page;//H5当前页
    private int showResultFlag;//是否显示新版成绩框
    private List<BookInfo> reBookList = new ArrayList<>();//推荐书目
    /**
     * Cleared when the page calls playType with "1".
     */
    private boolean playing = false;//是否正在播放
    private ProgressDialog2 loadingDialog;//等待框
    private int packageId;//包id
    private boolean hasPackageId;//是否有包id

    /**
     * 逻辑相关
     */
    private String userId;//学生id
    private String dataOrgnId;//内容相关id
    private String dataOrgnType;//内容相关类型
    private String rscId;//内容id
    private int rscVersion;//内容版本
    private Integer rscLogoFlag;//屏保类型
    /**
     * Becomes true only when the page calls showErrorTips("1"); until then a 3001 message to
     * playHandler does not start play.
     */
    private boolean playEnabled = false;//是否能播放
    private float scaling;//屏幕缩放比例
    private String single;//单页模式
    private int newOpen;//是否新打开PDF
    private int screenHeight;//屏幕高度

    /**
     * 网络请求
     */
    private RequestHandle requestHandle;//取消网络请求

    private BookReadParams readParams;
    private ResourceInfo rscInfo = new ResourceInfo();


    private ScoreResultDialog tipDialog;
    private Dialog_ShowBookReadResult resultDialog;
    /**
     * views
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rlyWebTrans)
    RelativeLayout rlyWebTrans;
    @BindView(R.id.fvClose)
    SimpleDraweeView fvClose;
    @BindView(R.id.fvOver)
    SimpleDraweeView fvOver;
    @BindView(R.id.rlyOver)
    RelativeLayout rlyOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_guide_pdf);

        ButterKnife.bind(this);

        // userId and the screen metrics are read before loadPlayerPage and layoutViews use them.
        userId = UserPrefs.getInstance().getUsrId();
        scaling = uiUtils.getScaling(this);
        screenHeight = uiUtils.getScreenHeight(this);
        mainHandler = new Handler();


        // Must run before the loading dialog is built, because the dialog is given rscLogo and
        // rscLogoFlag from the parsed extra.
        loadRscInfo(getIntent().getExtras().getString("rscmsg"));

        loadingDialog = new ProgressDialog2(this, playHandler, rscLogo, rscLogoFlag);

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The window is sized to the full screen width and height so the dialog covers the page
        // while it loads.
        loadingDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
        loadingDialog.show();
        // Back pressed while the dialog shows closes the activity after clearing message
        // suppression; returning false also lets the dialog handle the key itself.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    loadingDialog.setMessagesSuppressed(false);
                    finish();
                }
                return false;
            }
        });

        layoutViews();
        loadPlayerPage();
    }

    /**
     * 加载从外界传入的内容信息
     *
     * @param rscMessage
     */
    private void loadRscInfo(String rscMessage) {
        if (!commonUtils.isEmpty(rscMessage)) {
            // Everything below copies the parsed fields, and the read flags for audio, quiz and
            // record go into readParams keyed by rscId.
            rscInfo = JsonUtils.objectFromJson(rscMessage, ResourceInfo.class);
            readParams = new BookReadParams();
            rscId = rscInfo.getRsc_id();
            rscVersion = rscInfo.getRsc_version();
            rscName = rscInfo.getRsc_name();
            rscLogo = rscInfo.getRsc_logo();
            rscType = rscInfo.getRsc_type();
            dataOrgnId = rscInfo.getData_id();
            dataOrgnType = rscInfo.getData_type();
            rscLogoFlag = rscInfo.getRsc_logo_flag();
            homework = rscInfo.getIshomework();
            single = rscInfo.getSingle();
            jsonBasePath = rscInfo.getJsonBasepath();
            showResultFlag = rscInfo.getIfShowNewResultDialog();
            reBookList = rscInfo.getReBookList();
            newOpen = rscInfo.getIfNewOpen();
            readParams.setBook_id(rscId);
            readParams.setIfAudio(rscInfo.getIfAudio());
            readParams.setIfQuiz(rscInfo.getIfQuiz());
            readParams.setIfQuizNum(rscInfo.getIfQuizNum());
            readParams.setIfRecord(rscInfo.getIfRecord());
            readParams.setIfRecordNum(rscInfo.getIfRecordNum());
            try {
                // The whole path is percent-encoded, so for example "a/b c" becomes "a%2Fb+c" and
                // it cannot break the query string it is placed in.
                jsonBasePath = URLEncoder.encode(jsonBasePath, "utf-8");
            } catch (Exception e) {
                jsonBasePath = "";
            }
        } else {
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 设置组件属性
     */
    private void layoutViews() {
        // Sizes come from base pixel values times scaling. With scaling 0.5 the close button gets
        // 9 px margins and is 75 wide by 47 high (95 × 0.5 = 47.5, truncated by the int cast).
        uiUtils.setViewLayoutMargin(fvClose, (int) (18 * scaling), (int) (18 * scaling), 0, 0);
        uiUtils.setViewHeight(fvClose, (int) (95 * scaling));
        uiUtils.setViewWidth(fvClose, (int) (150 * scaling));
        uiUtils.setViewHeight(fvOver, (int) (160 * scaling));
        uiUtils.setViewWidth(fvOver, (int) (562 * scaling));

        fvClose.setOnClickListener(this);
        fvOver.setOnClickListener(this);
    }

    /**
     * 加载播放页
     */
    private void loadPlayerPage() {
        // Defaults are applied before buildUrlParams reads these fields: dataOrgnId falls back to
        // rscId, homework to "0" and dataOrgnType to "EBOOK".
        if (commonUtils.isEmpty(dataOrgnId)) {
            dataOrgnId = rscId;
        }
        if (commonUtils.isEmpty(homework)) {
            homework = "0";
        }
        lookMode = 1;
        exeId = UserPrefs.getInstance().getExeKey();
        devType = "mobile";
        LogUtils.e("data_type   " + rscType);
        if (commonUtils.isEmpty(dataOrgnType)) {
            dataOrgnType = "EBOOK";
        }

        logoUrl = ApiConfig.imageBaseUrl + rscLogo;

        String htmlPath = "file:///android_asset/mobileh5/EBOOKPDF/ebookview.html?" + buildUrlParams();

        // startLoad may return null. In that case the page is not loaded and the screen closes
        // with a toast.
        webView = WebViewSettingUtils.startLoad(webView, htmlPath, true, true);

        if (webView != null) {
            // The bridge is registered before loadUrl so page scripts can call window.android
            // methods as soon as the page runs.
            webView.addJavascriptInterface(new PlayerJsBridge(), "android");
            webView.loadUrl(htmlPath);
        } else {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 创建传值
     *
     * @return
     */
    private String buildUrlParams() {
        // Values are joined as they are; only jsonBasePath was encoded beforehand in loadRscInfo.
        String result =
                "usr_id=" + userId
                        + "&data_id=" + rscId
                        + "&islook=" + lookMode
                        + "&baseUrlType=3"
                        + "&data_orgn_id=" + dataOrgnId
                        + "&data_orgn_type=" + dataOrgnType
                        + "&jsonBasepath=" + jsonBasePath
                        + "&ishomework=" + homework
                        + "&exeid=" + exeId
                        + "&cur_dev_type=" + devType
                        + "&data_type=" + rscType
                        + "&index=0"
                        + "&right=0"
                        + "&error=0"
                        + "&devcode=" + AppConfig.deviceCode
                        + "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion;

        // single is added only when it is non-empty, and pck_id only when hasPackageId is set.
        if (commonUtils.isEmpty(single)) {
        } else {
            result = result + "&single=" + single;
        }
        if (hasPackageId) {
            result += "&pck_id=" + packageId;
        }

        LogUtils.e("params  " + result);

        return result;
    }

    /**
     * 进入下一页
     */
    private void goNextPage() {
        // Shows the overlay and starts its fade, then tells the page to turn the page with
        // nextPageAction. It touches views, so callers from the bridge reach it through
        // runOnUiThread.
        LogUtils.e("nextPage   ");
        rlyWebTrans.setVisibility(View.VISIBLE);
        startFadeAnimation();
        webView.loadUrl("javascript:nextPageAction()");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("Logo   " + UserPrefs.getInstance().getUsrRole());
            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        // Both the close button and the over button simply close the screen.
        if (v == fvClose) {
            finish();
        } else if (v == fvOver) {
            finish();
        }
    }

    /**
     * 播放相关js交互
     */
    private final class PlayerJsBridge {
        /**
         * Page status codes: "1" means loaded, which enables play and marks the loading dialog
         * finished; "2" means loading failed; "3" means the audio has expired. "4" reports the
         * book through requestRsc, deletes its cached zip and asks for a new download. Any other
         * value is ignored.
         */
        @JavascriptInterface
        public void showErrorTips(final String s) {
            LogUtils.e("showErrorTips  " + s);
            if ("1".equals(s)) {
                playEnabled = true;
                loadingDialog.setFinished(true);
            } else if ("2".equals(s)) {
                loadingDialog.setMessagesSuppressed(false);
                loadingDialog.dismiss();
                Toast.makeText(h5GuidePdfPlayerActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                finish();
            } else if ("3".equals(s)) {//音频过期
                Toast.makeText(h5GuidePdfPlayerActivity.this, "音频已过期", Toast.LENGTH_SHORT).show();
                finish();
            } else if ("4".equals(s)) {
                requestRsc(rscId);
                // The cached archive is named rscId_rscVersion.zip, so book "B12" at version 3
                // maps to zipDir + "B12_3.zip".
                FileUtils.deleteFile(AppConfig.zipDir + rscId + "_" + rscVersion + ".zip");
                Toast.makeText(h5GuidePdfPlayerActivity.this, "请重新下载", Toast.LENGTH_SHORT).show();
                finish();
            }
        }//加载失败

        @JavascriptInterface
        public void showLog(String s) {
            LogUtils.e("js LOG  " + s);
        }//输出LOG

        @JavascriptInterface
        public void getPagelist(String s) {
            LogUtils.e("getPagelist " + s);
            // The count must be numeric, or Integer.valueOf throws. A count of 0 is treated as a
            // failed load and closes the screen.
            pageList = Integer.valueOf(s);
            if (pageList == 0) {
                Toast.makeText(h5GuidePdfPlayerActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }//获取总页数

        @JavascriptInterface
        public void getH5Page(String s) {
            LogUtils.e("getH5Page  " + s);
            h5Page = Integer.valueOf(s);
        }//保存H5当前页

        @JavascriptInterface
        public void closewindow() {
            LogUtils.e("closewindow  ");
            finish();
        }//关闭窗口

        @JavascriptInterface
        public void playType(String s) {
            LogUtils.e("playType  " + s);
            // "0" means the media finished: after 1400 ms the page is turned on the UI thread. "1"
            // only clears playing, and other values do nothing.
            if (Integer.valueOf(s) == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goNextPage();
                            }
                        });
                    }
                }, 1400);
            } else if (Integer.valueOf(s) == 1) {
                playing = false;
            }
        }//视音频播完后操作

        @JavascriptInterface
        public void transPoint(final String s) {
            LogUtils.e(" transPoint  " + s);

            // When missionType is 0, the score string s from the page is shown in a full-screen
            // ScoreResultDialog that can close the screen through finishHandler. Otherwise the
            // rlyOver overlay is shown, whose fvOver button closes the screen.
            if (AppConfig.missionType == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //显示成绩框
                        tipDialog = new ScoreResultDialog(h5GuidePdfPlayerActivity.this, finishHandler, s, false, false, false);
                        if (tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        tipDialog.getWindow().setLayout(uiUtils.getScreenWidth(h5GuidePdfPlayerActivity.this), uiUtils.getScreenHeight(h5GuidePdfPlayerActivity.this));
                        tipDialog.show();
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlyOver.setVisibility(View.VISIBLE);
                    }
                });
            }
        }//显示对错图标和分数等
    }

    /**
     * 2001 dismisses the loading dialog. 2002 and 2003 are accepted but do nothing. 3001 calls
     * palyAction in the page only if the page has already reported a successful load.
     */
    Handler playHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    loadingDialog.dismiss();

                    break;
                case 2002:
                case 2003:

                    break;
                case 3001:
                    if (playEnabled) {
                        webView.loadUrl("javascript:palyAction()");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A 1001 message, sent from the score dialog it is handed to, closes the activity; other codes
     * are ignored.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    finish();
                    break;
            }
        }
    };

    private void startFadeAnimation() {
        LogUtils.e("startPropertyAnim");
        rlyWebTrans.setVisibility(View.VISIBLE);
        // Keyframes 1, 1, 0.5, 0 over 800 ms split into three steps of about 267 ms. The overlay
        // stays opaque for the first step, then fades to half and then to clear.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.rlyWebTrans, "alpha", 1.0f, 1.0f, 0.5f, 0f);
        objectAnimator.setDuration(800);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last animated value is exactly 0f, so the overlay is removed from layout
                // once the fade ends.
                if ((float) animation.getAnimatedValue() == 0f) {
                    rlyWebTrans.setVisibility(View.GONE);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * 销毁相关
     */
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // JavaScript is turned off and the WebView is detached from its parent before destroy,
            // so the page can no longer call the bridge during teardown.
            webView.getSettings().setJavaScriptEnabled(false);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        // Any score or result dialog still open is dismissed so it does not outlive the activity
        // window.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
    }

    /**
     * Leaving the screen dismisses the loading dialog and cancels any requestRsc call still
     * running.
     */
    protected void onStop() {
        super.onStop();
        if (loadingDialog.isShowing()) {
            loadingDialog.setMessagesSuppressed(false);
            loadingDialog.dismiss();
        }
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

    /**
     * Releasing the back key is consumed and does nothing, so back does not close this screen by
     * the default path. The ways out are the close and over buttons, the page's closewindow call,
     * back while loading, and the error codes.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                break;

            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Without a network this returns silently. Otherwise the book id goes to sendAlarmMail;
     * success only logs the request and failure uses the base handling.
     */
    private void requestRsc(String id) {
        if (!RazApi.hasNetwork(this)) {
            return;
        }
        requestHandle = RazApi.sendAlarmMail(this, id, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String errorString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, errorString, throwable);
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject req) {
                LogUtils.e("repuesSendAlarmMail   " + req.toString());

            }
        });
    }
}
