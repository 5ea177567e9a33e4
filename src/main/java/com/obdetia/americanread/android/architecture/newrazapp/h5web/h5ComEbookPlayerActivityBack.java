/*
 * Hosts a bundled HTML e-book page in a WebView and drives it from native controls. onCreate turns
 * the "rscmsg" JSON extra into fields, loadH5Page picks an asset page by resource type, and
 * JsBridge is registered under the name "android". The page reports page count, current page,
 * playback events, errors and the final score through JsBridge, which updates currentPage and
 * isPlaying and opens result dialogs. Buttons and horizontal swipes call palyAction,
 * nextPageAction and previousPageAction back into the page. Result dialogs answer through
 * mainHandler message codes, and guided-tour progress lives in the static AppConfig.missionStep.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookExercise;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.TranslateResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Card_Collected;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowBookReadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ProgressDialog2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise.EbookExerciseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record.H5RecordActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.map.PartnerMapMainActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import model.BookReadParams;
import model.ResourceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listeners itself: onClick dispatches on the identity of the clicked view, and
 * onTouch is attached only to the WebView, where it turns horizontal drags into page turns.
 */
public class h5ComEbookPlayerActivityBack extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
    private WebView webView;
    /**
     * Overlay over the WebView during page turns and drags; startPropertyAnim fades it out after a
     * turn, and alphaHandler raises its alpha while dragging.
     */
    private RelativeLayout webTransLayer;
    private RelativeLayout guideLayout;
    private RelativeLayout translateLayout;
    private RelativeLayout shareLayout;
    private LinearLayout shareList;
    private SimpleDraweeView closeFace;
    private SimpleDraweeView translateFace;
    private TextView translateText;
    private ProgressDialog2 loadingDialog;
    private Button leftButton;
    private Button rightButton;
    private Button playButton;
    private Button hideButton;
    private Button shareButton;
    private SimpleDraweeView weixinIcon;
    private SimpleDraweeView wechatIcon;
    private SimpleDraweeView qqIcon;
    private ImageView closeTranslate;
    private ImageView remindIcon;
    /**
     * Snapshot of the first-visit preference taken in onCreate; clicking remindIcon clears the
     * preference but not this field.
     */
    private boolean showRemindIcon;
    private Dialog_Introduction introDialog;

    private boolean isStudent = false;
    private String rscId;
    private String rscName;
    private String rscLogo;
    private String rscType;
    private int islook;
    private Integer logoFlag;
    private String isHomework;
    private String single;
    /**
     * URL-encoded in parseRscMsg before it goes into the H5 query string; it becomes empty if
     * encoding throws.
     */
    private String jsonBasePath;
    /**
     * Score handed to the new-style result flow, either to Dialog_Card_Collected or as the obj of
     * message 8888.
     */
    private String punchScore = "";
    private String exeId;
    private String devType;
    private String dataId;
    private String dataType;
    /**
     * A value of 1 selects the Dialog_ShowBookReadResult path in transPoint and also keeps share()
     * from finishing the activity.
     */
    private int showNewResultDialog;
    private int newOpen;
    private BookReadParams readingConfig;
    private int rscVersion;

    /**
     * Native mirror of the page's play state. palyAction toggles on the page side in every call,
     * so this flag only decides which button state togglePlayback sets.
     */
    private boolean isPlaying = false;
    /**
     * Set by getPagelist and compared with currentPage to block a forward swipe on the last page.
     */
    private int pageCount;
    private String shareImageUrl = "";
    private String rscLevel;

    private String usrId;
    private String islookText = "";
    private float scale;
    private RequestHandle shareRequest;
    private Dialog_Card_Collected cardCollectedDialog;
    private Handler pageHandler;
    private Handler mainHandler;
    private String shareChannel;
    private int guestNum = 0;
    /**
     * Result returned on each finish path; it is 110 unless the profile-setup branch of transPoint
     * replaces it with guestNum.
     */
    private int resultCode = 110;
    private ProgressDialog progressDialog;
    private ScoreResultDialog resultDialog;
    private Dialog_ShowBookReadResult bookResultDialog;
    private ResourceInfo rscInfo = new ResourceInfo();
    /**
     * Null until requestShareRcs succeeds; share() uses it to choose between fetching the share
     * resource and actually sharing.
     */
    private DownloadResult shareRscResult;
    private List<BookInfo> reBookList = new ArrayList<>();
    private boolean hideShare;
    /**
     * Set from the isPunchClock extra; when true, transPoint returns the points in a result intent
     * instead of showing a dialog, and buildH5Params adds pck_id.
     */
    private boolean hasPunchClock;
    private int punchClockId;
    /**
     * Set by showErrorTips("1") and checked by message 3001 in loadingHandler.
     */
    private boolean showErrorFlag = false;

    /**
     * Closing returns resultCode. Each of the three share icons hides the share panel and stores
     * its ShareSDK channel name in shareChannel before calling share().
     */
    @Override
    public void onClick(final View v) {
        if (v == closeFace) {
            setResult(resultCode);
            finish();
        } else if (v == translateFace) {
            translateLayout.setVisibility(View.VISIBLE);
            Log.e("TAG", "onClick: "+ rscId + currentPage +new Gson().toJson(AppConfig.pageTranslationCache));
            // Translations are kept in the process-wide AppConfig.pageTranslationCache, so revisiting a
            // page, even after reopening the book, skips the request.
            if (AppConfig.pageTranslationCache.containsKey(rscId+currentPage)){
                TranslateResponse response = AppConfig.pageTranslationCache.get(rscId+currentPage);
                translateText.setText(response.getTranslateContent());
            }else {
                // On a cache miss the panel is already visible and keeps its previous text until
                // the request callback fills it in.
                requestTranslate(rscId,currentPage);
            }
        } else if (v == closeTranslate) {
            translateLayout.setVisibility(View.GONE);
        } else if (v == remindIcon) {
            // Clearing the preference stops the icon on later openings. During the guided mission
            // at step 6, this click completes the tour by saving it and moving to step 7.
            UserPrefs.getInstance().setIsFirstInEbook(false);
            remindIcon.setVisibility(View.GONE);
           if (AppConfig.missionType == 1 && AppConfig.missionStep == 6){
                saveUserMission(usrId, AppConfig.missionId);
                AppConfig.missionStep = 7;
            }
        } else if (v == playButton) {
            if (playButton.getTag() != null) {
                LogUtils.e("bt_moH5Eb  onClick  " + playButton.getTag().toString());
            }
            // The "next" tag comes from togglePlayback when playback is paused while an automatic
            // page turn from playType is pending. Resuming then turns the page before restarting
            // playback, instead of only toggling.
            if (playButton.getTag() != null && !commonUtils.isEmpty(playButton.getTag().toString()) && "next".equals(playButton.getTag().toString())) {
                playButton.setTag("normal");
                playButton.setSelected(true);
                showNextPage();
                isPlaying = true;
                // 先设置页面下行出现，然后触发JS播放
                webView.loadUrl("javascript:palyAction()");
            } else {
              togglePlayback();
            }
        } else if (v == leftButton) {
            showPreviousPage();
        } else if (v == rightButton) {
           showNextPage();
        } else if (v == hideButton) {
            // INVISIBLE rather than GONE keeps the guide layout's space; the selected state of
            // hideButton tracks whether the guide is hidden.
            if (guideLayout.getVisibility() == View.VISIBLE) {
                guideLayout.setVisibility(View.INVISIBLE);
                hideButton.setSelected(true);
            } else {
                guideLayout.setVisibility(View.VISIBLE);
                hideButton.setSelected(false);
                hideButton.setEnabled(true);
            }
        } else if (v == shareButton) {
            LogUtils.e("SHARE");
            shareLayout.setVisibility(View.VISIBLE);
        } else if (v == shareLayout) {
            shareLayout.setVisibility(View.GONE);
        } else if (v == weixinIcon) {
            shareLayout.setVisibility(View.GONE);
            // The channel is kept in a field because share() may first run an asynchronous request
            // and read the channel only when that request returns.
            shareChannel = Wechat.NAME;
            share();
        } else if (v == wechatIcon) {
            shareLayout.setVisibility(View.GONE);
            shareChannel = WechatMoments.NAME;
            share();
        } else if (v == qqIcon) {
            shareLayout.setVisibility(View.GONE);
            shareChannel = QQ.NAME;
            share();
        }
    }

    /**
     * Order matters here: parseRscMsg fills the fields that initViews, loadH5Page and
     * buildH5Params read. loadH5Page must also run before the isHomework check below, because it
     * replaces an empty isHomework with "0".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_common_ebookplayer_back);
        showRemindIcon = UserPrefs.getInstance().isFirstInEbook();
        // scale converts the design units used in initViews into pixels; for example, with scale
        // 1.5 a 150-unit width becomes 225 px.
        scale= uiUtils.getScaling(this);
        screenHeight = uiUtils.getScreenHeight(this);

        // Both handlers are created on the main thread, so runnables that JsBridge posts to
        // pageHandler run on the UI thread.
        mainHandler = mainHandler();
        pageHandler = new Handler();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // rscmsg carries the serialized ResourceInfo. The punch-clock extras switch transPoint to
        // returning points instead of showing a dialog.
        String rscMsg = bundle.getString("rscmsg");
        hasPunchClock = bundle.getBoolean("isPunchClock");
        punchClockId = bundle.getInt("pck_id", 0);
        islookText = bundle.getString("islook");
        if(islookText == null)islookText = "";
        parseRscMsg(rscMsg);

        // The user id from the resource message wins; the stored user id is only a fallback when
        // that one is empty.
        if (commonUtils.isEmpty(usrId)) {
            usrId = UserPrefs.getInstance().getUsrId();
        }

        // The full-screen loading dialog shows the book logo while the page loads and gets
        // loadingHandler so it can post messages back.
        loadingDialog = new ProgressDialog2(this, loadingHandler,rscLogo,logoFlag);
        //转圈加载背影
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
        loadingDialog.show();
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1,
                                 KeyEvent arg2) {
                // Back during loading closes the activity with the current result code; returning
                // false still lets the dialog handle the key itself.
                if (arg1 == KeyEvent.KEYCODE_BACK
                        && arg2.getAction() == KeyEvent.ACTION_DOWN) {
                    loadingDialog.setMessagesSuppressed(false);
                    setResult(resultCode);
                    finish();
                }
                return false;
            }
        });

        // Message 6001 shows this dialog, which reports back through exerciseHandler.
        recordRequester = new NetWarnDialog(this,null,null);
        initViews();
        loadH5Page();
        checkStudentRole();
        // The API takes the homework flag as an int: "1" maps to 1, and anything else maps to 0.
        int isHomeworkInt = 0;
        if(isHomework.equals("1")){isHomeworkInt = 1;}
        requestStickRsc(usrId,rscType,rscId,rscLevel,isHomeworkInt,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // JavaScript is switched off and the view is detached from its parent before destroy,
        // since WebView.destroy expects a view that is no longer attached to a window.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            ViewGroup vg = (ViewGroup) webView.getParent();
            if (vg != null) vg.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        // Dialogs still showing would otherwise outlive the activity's window.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }

        if (bookResultDialog != null) {
            bookResultDialog.dismiss();
        }

        if (cardCollectedDialog != null) {
            cardCollectedDialog.dismiss();
        }
    }

    /**
     * Leaving the screen ends loading, cancels the share and alarm requests, and pauses playback
     * through togglePlayback, which also tells the page to stop and leaves isPlaying false.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(loadingDialog.isShowing()){
            loadingDialog.setMessagesSuppressed(false);
            loadingDialog.dismiss();
        }

        if (shareRequest != null) {
            shareRequest.cancel(true);
        }

        if (alarmRequest != null) {
            alarmRequest.cancel(true);
        }

        if (isPlaying) {
            togglePlayback();
        }
        if (introDialog != null) {
            introDialog.dismiss();
            introDialog.cancel();
        }
    }

    /**
     * Receives messages from the loading dialog. These what codes are local to this handler, and
     * mainHandler and exerciseHandler reuse 2001 to 2003 with other meanings. Message 3001 acts
     * only after showErrorTips("1") has set showErrorFlag: it simulates a play-button click and
     * then advances the guided introduction.
     */
    private Handler loadingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    loadingDialog.dismiss();
                    break;
                case 2002:
                    break;
                case 2003:
                    break;
                case 3001:
                    if (showErrorFlag) {
                        onClick(playButton);
                        showIntroduction();
                    }
            }
            ;
        }
    };

    /**
     * Copies the resource description into fields and into a BookReadParams for the new result
     * dialog. An empty message, or a missing rscId or rscType, shows a failure toast and finishes
     * with the current result code. finish only schedules the close, so the rest of onCreate still
     * runs.
     */
    private void parseRscMsg(String rscMsg){
        if(!commonUtils.isEmpty(rscMsg)){
            rscInfo = JsonUtils.objectFromJson(rscMsg, ResourceInfo.class);
            readingConfig = new BookReadParams();
            rscId = rscInfo.getRsc_id();
            rscVersion = rscInfo.getRsc_version();
            rscName = rscInfo.getRsc_name();
            rscLogo = rscInfo.getRsc_logo();
            rscType = rscInfo.getRsc_type();
            rscLevel = rscInfo.getRsc_level();
            dataId = rscInfo.getData_id();
            dataType = rscInfo.getData_type();
            logoFlag = rscInfo.getRsc_logo_flag();
            isHomework = rscInfo.getIshomework();
            single = rscInfo.getSingle();
            jsonBasePath = rscInfo.getJsonBasepath();
            guestNum = rscInfo.getGuestNum();
            showNewResultDialog = rscInfo.getIfShowNewResultDialog();
            reBookList = rscInfo.getReBookList();
            newOpen = rscInfo.getIfNewOpen();
            usrId = rscInfo.getUsr_id();
            hideShare = rscInfo.isIfHideShare();

            readingConfig.setBook_id(rscId);
            readingConfig.setIfAudio(rscInfo.getIfAudio());
            readingConfig.setIfQuiz(rscInfo.getIfQuiz());
            readingConfig.setIfQuizNum(rscInfo.getIfQuizNum());
            readingConfig.setIfRecord(rscInfo.getIfRecord());
            readingConfig.setIfRecordNum(rscInfo.getIfRecordNum());

            try {
                // Encoded so the path survives as a single query value in buildH5Params; for
                // example, "/" becomes "%2F".
                jsonBasePath = URLEncoder.encode(jsonBasePath,"utf-8");
            } catch (Exception e) {
                jsonBasePath = "";
            }

            islook = rscInfo.getIslook();

            if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
                Toast.makeText(this, "录音打开失败", Toast.LENGTH_SHORT).show();
                setResult(resultCode);
                finish();
            }
        }else{
            Toast.makeText(this, "录音打开失败", Toast.LENGTH_SHORT).show();
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Looks up the views, sizes them from design units times scale, and registers this activity as
     * their listener. For example, the close button is 150 by 95 units, so at scale 2 it is 300 by
     * 190 px.
     */
    private void initViews() {
        translateLayout = (RelativeLayout) findViewById(R.id.rlTranslate);
        translateText = (TextView) findViewById(R.id.tvTranslate);
        webTransLayer = (RelativeLayout) findViewById(R.id.rl_webtransH5Re);
        webView = (WebView) findViewById(R.id.webView_ebookH5Eb);
        closeFace= (SimpleDraweeView) findViewById(R.id.faceView_closeH5Eb);
        guideLayout = (RelativeLayout) findViewById(R.id.relay_contralBTH5Eb);
        translateFace= (SimpleDraweeView) findViewById(R.id.faceView_Translate);
        leftButton = (Button) findViewById(R.id.bt_leftH5Eb);
        rightButton = (Button) findViewById(R.id.bt_rightH5Eb);
        playButton = (Button) findViewById(R.id.bt_moH5Eb);
        hideButton = (Button) findViewById(R.id.bt_hideH5Eb);
        shareButton = (Button) findViewById(R.id.btShare);
        shareLayout = (RelativeLayout) findViewById(R.id.rlyShare);
        shareList = (LinearLayout) findViewById(R.id.llyShare);
        weixinIcon = (SimpleDraweeView) findViewById(R.id.fvWeixin);
        wechatIcon = (SimpleDraweeView) findViewById(R.id.fvWechat);
        qqIcon = (SimpleDraweeView) findViewById(R.id.fvQQ);
        remindIcon = (ImageView) findViewById(R.id.iv_remide);
        closeTranslate = (ImageView) findViewById(R.id.btnCloseTranslate);

        uiUtils.setViewLayoutMargin(closeFace, (int)(18*scale),(int)(18*scale), 0, 0);
        uiUtils.setViewHeight(closeFace, (int) (95 * scale));
        uiUtils.setViewWidth(closeFace, (int) (150 * scale));

        uiUtils.setViewHeight(translateFace, (int) (88 * scale));
        uiUtils.setViewWidth(translateFace, (int) (280 * scale));
        uiUtils.setViewLayoutMargin(translateFace, 0, (int) (18 * scale), (int) (280 * scale), 0);

        uiUtils.setViewHeight(leftButton, (int) (146 * scale));
        uiUtils.setViewWidth(leftButton, (int) (96 * scale));
        uiUtils.setViewLayoutMargin(leftButton, (int) (40 * scale), 0, 0, 0);

        uiUtils.setViewHeight(rightButton, (int) (146 * scale));
        uiUtils.setViewWidth(rightButton, (int) (96 * scale));
        uiUtils.setViewLayoutMargin(rightButton, 0, 0, (int) (40 * scale), 0);


        uiUtils.setViewHeight(playButton, (int) (116 * scale));
        uiUtils.setViewWidth(playButton, (int) (116 * scale));
        uiUtils.setViewLayoutMargin(playButton, 0, 0, (int) (40 * scale), (int) (50 * scale));


        uiUtils.setViewHeight(hideButton, (int) (76 * scale));
        uiUtils.setViewWidth(hideButton, (int) (164 * scale));
        uiUtils.setViewLayoutMargin(hideButton, (int) (50 * scale), 0, 0, (int) (50 * scale));

        uiUtils.setViewHeight(shareButton, (int) (76 * scale));
        uiUtils.setViewWidth(shareButton, (int) (106 * scale));
        uiUtils.setViewLayoutMargin(shareButton, (int) (35 * scale), 0, 0, (int) (50 * scale));

        uiUtils.setViewWidth(shareList, (int) (500 * scale));
        uiUtils.setViewHeight(shareList, (int) (170 * scale));
        uiUtils.setViewLayoutMargin(shareList, (int) (249 * scale),0,0,(int)(135*scale));

        uiUtils.setViewWidth(weixinIcon, (int)(122*scale));
        uiUtils.setViewHeight(weixinIcon, (int)(140*scale));

        uiUtils.setViewWidth(wechatIcon, (int)(122*scale));
        uiUtils.setViewHeight(wechatIcon, (int)(140*scale));

        uiUtils.setViewWidth(qqIcon, (int)(122*scale));
        uiUtils.setViewHeight(qqIcon, (int)(140*scale));

        //翻译弹窗
        uiUtils.setViewWidth(translateLayout, (int)(360*scale));
        uiUtils.setViewHeight(translateLayout, (int)(650*scale));
        uiUtils.setViewLayoutMargin(translateLayout, 0, 0, (int) (50 * scale), 0);
        uiUtils.setViewWidth(closeTranslate, (int)(60*scale));
        uiUtils.setViewHeight(closeTranslate, (int)(60*scale));
        uiUtils.setViewLayoutMargin(closeTranslate, 0, 0, 0, 0);
        uiUtils.setViewLayoutMargin(translateText, 0, (int)(20*scale), (int)(20*scale), 0);
        // Text size is set in raw pixels so it scales with the same factor as the layout: 40 units
        // at scale 1.5 is 60 px.
        translateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
        // The scrolling movement method lets a long translation scroll inside the fixed-height
        // panel.
        translateText.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeFace.setOnClickListener(this);
        closeTranslate.setOnClickListener(this);
        translateFace.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        webView.setOnTouchListener(this);
        remindIcon.setOnClickListener(this);
        // A translate setting of "0" hides the translate button.
        if("0".equals(UserPrefs.getInstance().getUsrTranslate()))translateFace.setVisibility(View.GONE);
    }

    /**
     * Picks the bundled HTML page for rscType and loads it with the query from buildH5Params.
     * EBOOK and EBOOKTCH hide sharing, while EBOOK_RECORD and EBOOKTEC_RECORD show it unless
     * hideShare is set. Any other type finishes the activity and continues with an empty URI.
     */
    private void loadH5Page() {
        String H5Uri = null;
        // dataId falls back to rscId and isHomework to "0", so the query and the later equals
        // checks have values.
        if (commonUtils.isEmpty(dataId)) {
            dataId = rscId;
        }
        if(commonUtils.isEmpty(isHomework)){
            isHomework = "0";
        }

        // When AppConfig.needsProfileSetup is set, islook is forced to 1 for the page.
        if (AppConfig.needsProfileSetup) {
            islook = 1;
        }

        // exeId is also sent in the share link built by share().
        exeId = UserPrefs.getInstance().getExeKey();
        devType = "mobile";

        LogUtils.e("data_type   " + rscType);
        if ("EBOOK".equals(rscType)) {
            shareButton.setVisibility(View.GONE);

            if (commonUtils.isEmpty(dataType)) {
                dataType = "EBOOK";
            }
            // The share picture is the book logo under the image base URL; each recognised type
            // sets it the same way.
            shareImageUrl = ApiConfig.imageBaseUrl + rscLogo;
            H5Uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookview.html" + "?" + buildH5Params();
        } else if ("EBOOKTCH".equals(rscType)) {
            shareButton.setVisibility(View.GONE);

            if (commonUtils.isEmpty(dataType)) {
                dataType = rscType;
            }
            shareImageUrl = ApiConfig.imageBaseUrl + rscLogo;
            String params = buildH5Params();
            LogUtils.e("H5URI  " + "file:///android_asset/mobileh5/EBOOKPDF/ebookTeacherview.html" + "?" + params);
            H5Uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookTeacherview.html" + "?" + params;
        } else if ("EBOOK_RECORD".equals(rscType)) {//有录音
            shareButton.setVisibility(View.VISIBLE);
            if(hideShare)shareButton.setVisibility(View.GONE);

            if (commonUtils.isEmpty(dataType)) {
                dataType = rscType;
            }
            shareImageUrl = ApiConfig.imageBaseUrl + rscLogo;
            H5Uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookview_userlook.html" + "?" + buildH5Params();
        } else if ("EBOOKTEC_RECORD".equals(rscType)) {
            shareButton.setVisibility(View.VISIBLE);
            if(hideShare)shareButton.setVisibility(View.GONE);

            if (commonUtils.isEmpty(dataType)) {
                dataType = rscType;
            }
            shareImageUrl = ApiConfig.imageBaseUrl + rscLogo;
            H5Uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookTeacherview_userlook.html" + "?" + buildH5Params();
        } else {
            LogUtils.e("访问H5错误 " + rscType);
            setResult(resultCode);
            finish();
            H5Uri = "";
        }
        Log.e("TAG", "loadH5Uri: "+ H5Uri );
        // startLoad2 configures the WebView and may return null, in which case a toast is shown
        // and the activity closes.
        webView = WebViewSettingUtils.startLoad2(webView, H5Uri, true, true);
        if (webView != null){
            // The bridge is added before loadUrl so the page sees the object named android on this
            // load. Its methods are called from the WebView's JavaScript thread, not the UI
            // thread.
            webView.addJavascriptInterface(new JsBridge(), "android");
            webView.loadUrl(H5Uri);
        }else {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Only jsonBasePath is pre-encoded; the other values go in as they are. data_id carries rscId,
     * while data_orgn_id carries dataId, which loadH5Page defaulted to rscId. The optional
     * parameters are appended last; for example, a punch-clock id of 42 adds "&pck_id=42".
     */
    private String buildH5Params() {
        String params = "usr_id=" + usrId + "&data_id=" + rscId + "&islook=" + islook
                + "&baseUrlType=" + 3
                + "&data_orgn_id=" + dataId + "&data_orgn_type=" + dataType
                + "&jsonBasepath=" + jsonBasePath +
                "&ishomework=" + isHomework
                + "&exeid=" + exeId + "&cur_dev_type=" + devType
                + "&data_type=" + rscType + "&index=0&right=0&error=0";

        params = params + "&devcode=" + AppConfig.deviceCode + "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion;

        if (!commonUtils.isEmpty(single)) {
            params = params + "&" + "single=" + single;
        }

        if(hasPunchClock){
            params = params + "&" + "pck_id=" + punchClockId ;
        }

        LogUtils.e("params  " + params);
        return params;
    }

    /**
     * Two role strings, student_rgst and student_nor, count as students.
     */
    private void checkStudentRole() {
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
            isStudent = true;
        } else {
            isStudent = false;
        }
    }

    /**
     * Methods exposed to the page as the object android. They run off the UI thread, so several of
     * them move view work onto pageHandler or runOnUiThread.
     */
    public final class JsBridge {
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void showLog(String data) {
            LogUtils.e("jsConect js LOG  " + data);
        }

        /**
         * Called once the page knows its length. A count of 0 shows a failure toast and finishes;
         * otherwise the buttons are shown on the UI thread through pageHandler. Integer.valueOf
         * throws NumberFormatException for a non-numeric count.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void getPagelist(String pagecount) {
            LogUtils.e("jsConect getPagelist " + pagecount);
            pageCount = Integer.valueOf(pagecount);
            if (pageCount == 0) {
                Toast.makeText(h5ComEbookPlayerActivityBack.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                setResult(resultCode);
                finish();
            }

            pageHandler.post(showButtonsRunnable);
        }

        /**
         * Homework other than EBOOK_RECORD gets only the play button; every other case shows both
         * the play and hide buttons.
         */
        Runnable showButtonsRunnable = new Runnable() {
            @Override
            public void run() {
                if(isHomework.equals("1") && !"EBOOK_RECORD".equals(rscType)) {
                    playButton.setVisibility(View.VISIBLE);
                    hideButton.setVisibility(View.GONE);
                }else{
                    playButton.setVisibility(View.VISIBLE);
                    hideButton.setVisibility(View.VISIBLE);
                }
            }
        };

        /**
         * The page reports its current page here. currentPage starts at 1 and feeds the swipe
         * limits, the translation cache key and the page check in playType. The translation panel
         * is hidden because its text belongs to the page just left.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void getH5Page(String h5page) {
            LogUtils.e("jsConect getH5Page  " + h5page);
            currentPage = Integer.valueOf(h5page);
            pageHandler.post(pageChangedRunnable);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    translateLayout.setVisibility(View.GONE);
                }
            });
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void closewindow() {
            LogUtils.e("jsConect closewindow  ");
            setResult(resultCode);
            finish();
        }

        /**
         * The share event from the page is only logged.
         */
        @JavascriptInterface
        public void shareAccess(String shareType) {
            LogUtils.e("jsConect shareAccess  " + shareType);
        }

        /**
         * Receives the reading result. Empty or "999" data is passed on unchanged as the score;
         * other data is parsed as JSON for score, iscollect and collect. The outcome then takes
         * one of three paths: the punch clock returns result 121 with punchPoints and finishes;
         * AppConfig.needsProfileSetup returns guestNum and shows a ScoreResultDialog; otherwise
         * the score is shown through the new or the old result dialog.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void transPoint(String data) {
            LogUtils.e("jsConect transPoint  " + data);
            // A result during mission steps 4 to 6 completes the guided tour early: the intro
            // dialog is closed and the mission is saved as step 7.
            if (AppConfig.missionType == 1 && AppConfig.missionStep <= 6 && AppConfig.missionStep >= 4) {
                if (introDialog != null) {
                    introDialog.dismiss();
                }
                saveUserMission(usrId, AppConfig.missionId);
                AppConfig.missionStep = 7;
            }
            String score = data;
            // Default points when nothing was parsed; with parsed data, the punch clock gets the
            // whole JSON object string instead.
            String punchPoints = "10_0_0_0";
            if (!commonUtils.isEmpty(data) && !data.equals("999")) {
                JSONObject jsonObject = JsonUtils.decodeStr2Jsonobj(data);
                LogUtils.e(" transPoint jsonObject " + jsonObject.toString());
                try {
                    if (hasPunchClock) {
                        punchPoints = jsonObject.toString();
                    }
                    // A missing score key empties the score. iscollect is read in its own try, so
                    // a missing key there only resets isCollect to 0.
                    score = jsonObject.getString("score");
                } catch (JSONException e) {
                    e.printStackTrace();
                    score = "";
                }

                try {
                    isCollect = jsonObject.getInt("iscollect");
                    if(isCollect == 1){
                        String collect = jsonObject.getString("collect");
                        // collectCard is parsed only when iscollect is 1; postNewResultDialog
                        // shows it later.
                        collectCard = JsonUtils.objectFromJsonWithDate(collect, WordCard.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isCollect = 0;
                }

                LogUtils.e(" transPoint New " + score);
            }
            // Reaching a result ends playback on the native side.
            isPlaying = false;
            if (hasPunchClock) {
                Intent data1 = new Intent();
                data1.putExtra("punchPoints", punchPoints);
                setResult(121, data1);
                finish();
            } else if (AppConfig.needsProfileSetup) {
                // guestNum becomes the activity result before the dialog opens, so any later
                // finish returns it.
                resultCode = guestNum;
                setResult(resultCode);
                LogUtils.e("h5ComEbookPlayerActivity guestRe  " + resultCode);
                // The dialog is built and shown on the UI thread, not on the bridge thread.
                final String guestScore = score;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultDialog = new ScoreResultDialog(h5ComEbookPlayerActivityBack.this, mainHandler, guestScore, false, true, false);
                        if (resultDialog.isShowing()) {
                            resultDialog.dismiss();
                        }
                        resultDialog.getWindow().setLayout(uiUtils.getScreenWidth(h5ComEbookPlayerActivityBack.this), uiUtils.getScreenHeight(h5ComEbookPlayerActivityBack.this));
                        resultDialog.show();
                    }
                });
            } else {
                boolean ifShare = uiUtils.h5JudgeShare(rscType);
                boolean ifOnceAgainRecord = uiUtils.h5JudgeReread(rscType);

                // Empty or numeric scores pass unchanged, and any other text becomes "10"; for
                // example, "85" stays "85" while "abc" becomes "10".
                if (commonUtils.isEmpty(score) || commonUtils.isNumeric(score)) {
                
                } else {
                    score = "10";
                }

                // In the new-dialog mode the score is stored in punchScore for
                // postNewResultDialog.
                if (showNewResultDialog == 1) {
                    punchScore = score;
                    postNewResultDialog();
                } else {
                    // The dialog is built and shown on the UI thread, not on the bridge thread.
                    final String shownScore = score;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The last ScoreResultDialog argument is false only for the "999"
                            // score.
                            if (!commonUtils.isEmpty(shownScore) && shownScore.equals("999")) {
                                resultDialog = new ScoreResultDialog(h5ComEbookPlayerActivityBack.this, mainHandler, shownScore, ifShare, ifOnceAgainRecord, false);
                            } else {
                                resultDialog = new ScoreResultDialog(h5ComEbookPlayerActivityBack.this, mainHandler, shownScore, ifShare, ifOnceAgainRecord, true);
                            }

                            if (resultDialog.isShowing()) {
                                resultDialog.dismiss();
                            }
                            resultDialog.getWindow().setLayout(uiUtils.getScreenWidth(h5ComEbookPlayerActivityBack.this), uiUtils.getScreenHeight(h5ComEbookPlayerActivityBack.this));
                            resultDialog.show();
                        }
                    });
                }
            }
        }

        /**
         * Flags from the page. "1" marks loading finished and sets showErrorFlag for message 3001,
         * "2" closes after a load failure, "3" closes with a toast, and "4" checks the downloaded
         * package before closing.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void showErrorTips(String flag) {
            LogUtils.e("jsConect showErrorTips  " + flag);
            if ("1".equals(flag)) {
                showErrorFlag = true;
                loadingDialog.setFinished(true);
            } else if ("2".equals(flag)) {
                loadingDialog.setMessagesSuppressed(false);
                loadingDialog.dismiss();

                Toast.makeText(h5ComEbookPlayerActivityBack.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                setResult(resultCode);
                finish();
            } else if ("3".equals(flag)) {
                Toast.makeText(h5ComEbookPlayerActivityBack.this, "音频已过期", Toast.LENGTH_SHORT).show();
                setResult(resultCode);
                finish();
            } else if ("4".equals(flag)) {
                // The double negation equals exists(). The zip is named rscId_rscVersion.zip, so
                // book 12 at version 3 is 12_3.zip under AppConfig.zipDir.
                boolean isZipExist = !(!new File(AppConfig.zipDir + rscId + "_" + rscVersion + ".zip").exists());
                boolean isOldSonListExist = !(!new File(FileUtils.getAppCache(getApplicationContext(), "rsc/ebook/") + "jsondata.txt").exists());

                // The cached jsondata.txt counts as valid only if its data64 field Base64-decodes
                // to JSON that parses as BookExercise; an IO or JSON error marks it invalid.
                if (isOldSonListExist) {
                    try {
                        String jsonStr = FileUtils.readSdFile(FileUtils.getAppCache(getApplicationContext(), "rsc/ebook") + "jsondata.txt");
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String data64 = jsonObject.getString("data64");
                        byte[] data = Base64.decode(data64, Base64.NO_CLOSE);
                        String jsonTxt = new String(data, "utf-8");
                        BookExercise exerciseNo = JsonUtils.objectFromJson(jsonTxt, BookExercise.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                        isOldSonListExist = false;
                    } catch (JSONException e) {
                        isOldSonListExist = false;
                        e.printStackTrace();
                    }
                }

                // The resource id is mailed as an alarm and the zip is deleted so it must be
                // downloaded again. The toast reports both checks before the activity closes.
                sendAlarmMail(rscId);
                FileUtils.deleteFile(AppConfig.zipDir + rscId + "_" + rscVersion + ".zip");
                Toast.makeText(h5ComEbookPlayerActivityBack.this, (isZipExist ? "存在ZIP文件  " : "不存在ZIP文件  ") + (isOldSonListExist ? "jsondata解析正确" : "jsondata解析不正确") + "请重新下载", Toast.LENGTH_SHORT).show();
                setResult(resultCode);
                finish();
            }
        }

        /**
         * Type 0 marks the end of the audio on the current page. After 1400 ms the book advances,
         * but only if the page has not changed and the play button is still selected. nextPending
         * stays true during that wait so a pause can tag the button "next". Type 1 resets the
         * button to the paused state.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void playType(String type) {
            LogUtils.e("jsConect playType  " + type);
            if (Integer.valueOf(type) == 0) {
               pageAtPlay = currentPage;
                nextPending = true;
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       // The delayed check re-enters the UI thread before reading the button and
                       // page state.
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               if (pageAtPlay == currentPage) {
                                   if (playButton.isSelected()) {
                                       showNextPage();
                                   } else {
                                       LogUtils.e("playType 暂停中  不翻页");
                                   }
                               } else {
                                   LogUtils.e("playType 不同PAGE  不翻页");
                               }
                               nextPending = false;
                           }
                       });
                   }
               }, 1400);
            } else if (Integer.valueOf(type) == 1) {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       playButton.setSelected(false);
                       playButton.setEnabled(true);
                       isPlaying = false;
                   }
               });
            }
        }
    }

    /**
     * Collect state written by transPoint and read later on the UI thread by postNewResultDialog.
     */
    int isCollect = 0;
    WordCard collectCard = null;
    /**
     * -1 until playType records the page whose audio ended; nextPending is true while that delayed
     * turn waits.
     */
    int pageAtPlay = -1;
    boolean nextPending = false;

    // 有收集卡片时先弹卡片，否则直接弹出新的阅读结果
    private void postNewResultDialog() {
        // A card counts only when it has a nonzero wc_id. Otherwise message 8888 carrying
        // punchScore makes mainHandler build the Dialog_ShowBookReadResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isCollect == 1  &&  collectCard != null && collectCard.getWc_id() != 0) {
                    LogUtils.e("有收集卡片");
                    cardCollectedDialog = new Dialog_Card_Collected(h5ComEbookPlayerActivityBack.this, collectCard ,mainHandler,punchScore);
                    cardCollectedDialog.show();
                    cardCollectedDialog.startRotation();
                } else {
                    Message msg = new Message();
                    msg.obj = punchScore;
                    msg.what = 8888;
                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Drags the WebView horizontally and turns the page on release. It always returns false, so
     * the WebView still handles the same events. A lastRawX of 0 means no ACTION_DOWN was
     * accepted, so MOVE and UP bail out.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //默认手指触摸屏幕的次数只能一次
        if (event.getPointerCount() > 1) {
            // A second finger cancels the drag state; MOVE and UP then return early until a new
            // ACTION_DOWN.
            lastRawX = 0;
            alphaStep=0;
            return false;
        }
        float rawX;
        switch (event.getAction()) {
            //手指按下
            case MotionEvent.ACTION_DOWN:

                // The arrow buttons are disabled during a page turn, so a drag cannot start
                // mid-turn; homework books never swipe.
                if (!leftButton.isEnabled() || !rightButton.isEnabled() || "1".equals(isHomework)) {
                    return false;
                }
                // The overlay starts transparent and is faded in by the drag. pageAtTouchDown lets
                // UP ignore the swipe if the page changed during the gesture.
                lastRawX = touchDownX = event.getRawX();
                alphaStep=0;
                webTransLayer.setVisibility(View.VISIBLE);
                webTransLayer.setAlpha(0);
                webView.getLocationOnScreen(screenLocation);
                LogUtils.e("ACTION_DOWN " + touchDownX );
                pageAtTouchDown = currentPage;
                break;
            //手指移动
            case MotionEvent.ACTION_MOVE:
                if (lastRawX == 0)return false;
                if (!leftButton.isEnabled() || !rightButton.isEnabled() || "1".equals(isHomework)) {
                    return false;
                }
                rawX = event.getRawX();
                // Each move of more than 10 px since the last counted point adds 0.05 to the
                // alpha, so 16 such moves reach the 0.8 cap in alphaHandler.
                if(Math.abs((rawX-lastRawX))>10){  //滑动速率控制alpha
                    alphaStep+=0.05;
                    lastRawX = rawX;
                }
                Message msg = new Message();
                msg.obj = alphaStep;
                alphaHandler.sendMessage(msg);
                LogUtils.e("ACTION_MOVE  "+rawX);
                // rawX-touchDownX is the total drag; for example, down at 600 and now at 450 moves
                // the view to x = -150.
                webView.setX(rawX-touchDownX);   //只做水平方向的移动
                break;
            //手指离开
            case MotionEvent.ACTION_UP:
                if (lastRawX == 0)return false;
                lastRawX=0;
                alphaStep=0;
                rawX = event.getRawX();

                webTransLayer.setVisibility(View.GONE);

                if (leftButton.isEnabled() && rightButton.isEnabled() && !"1".equals(isHomework)) {
                    LogUtils.e("ACTION_UP  "+ (rawX - touchDownX));
                    // A leftward drag of more than 200 px goes forward unless on the last page:
                    // down at 700 and up at 450 is 250 px, so showNextPage runs. A rightward drag
                    // of more than 200 px goes back unless on page 1.
                    if (touchDownX-rawX>200 && pageAtTouchDown==currentPage && currentPage != pageCount) {
                        showNextPage();
                    }
                    if((rawX-touchDownX)>200 && pageAtTouchDown==currentPage && currentPage!=1){
                        showPreviousPage();
                    }
                }
                webView.setX(0);  //归位
                break;
            default:
                break;
        }
        return false;
    }

    int[] screenLocation = new int[2];
    float lastRawX;
    float touchDownX = 0;
    float alphaStep;
    int pageAtTouchDown = -1;
    /**
     * Sets the overlay alpha from the drag step, capped at 0.8. msg.obj arrives as a boxed Float
     * and is parsed through its string form.
     */
    Handler alphaHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            float alpha = Float.parseFloat(String.valueOf(msg.obj)) > 0.8 ? 0.8f : Float.parseFloat(String.valueOf(msg.obj));
            webTransLayer.setAlpha(alpha);
        }
    };


    /**
     * Page index reported by the page; it starts at 1 and is reset to 1 on replay.
     */
    private int currentPage = 1;
    Runnable pageChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if ((!isHomework.equals("1") || "EBOOK_RECORD".equals(rscType)) && currentPage != pageCount) {
            }
        }
    };

    /**
     * Handed to Dialog_Introduction through setGuideSteps. At mission step 4 or 5 it simulates a
     * play-button click, which toggles playback, and then shows the next guide step.
     */
    private Handler introHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (AppConfig.missionType == 1 && AppConfig.missionStep == 4) {
                onClick(playButton);
                showIntroduction();
            }else if(AppConfig.missionType == 1 && AppConfig.missionStep == 5){
                onClick(playButton);
                showIntroduction();
            }
        }
    };


    /**
     * Advances the guided tour by AppConfig.missionStep. Step 3 highlights the play button and
     * explains hideButton, then moves to 4. Step 4 highlights play with the other icon, then moves
     * to 5. Step 5 hides the dialog and shows remindIcon, then moves to 6. Outside the tour, the
     * remind icon shows only on a first visit to a non-homework book.
     */
    private void showIntroduction() {
        // The dialog is created once and reused across the tour's steps.
        if (introDialog == null) {
            introDialog = new Dialog_Introduction(this);
        }

        if (AppConfig.missionType == 1 && AppConfig.missionStep == 3) {
            List<GuideStep> clickList = new ArrayList<GuideStep>();
            GuideStep step = new GuideStep();
            step.setTransView(playButton);
            step.setTransRscId(R.drawable.h5_ebook_play);
            step.setTransClckText("点这里暂定");
            clickList.add(step);

            List<GuideStep> explainList = new ArrayList<GuideStep>();
            GuideStep step1 = new GuideStep();
            step1.setTransView(hideButton);
            step1.setTransExplainText("可显示或隐藏播放按钮");
            explainList.add(step1);

            introDialog.setGuideSteps(explainList, clickList, introHandler);
            introDialog.show();
            AppConfig.missionStep = 4;
        } else if (AppConfig.missionType == 1 && AppConfig.missionStep == 4) {
            List<GuideStep> clickList = new ArrayList<GuideStep>();
            GuideStep step = new GuideStep();
            step.setTransView(playButton);
            step.setTransRscId(R.drawable.h5_ebook_pause);
            step.setTransClckText("点这里播放");
            clickList.add(step);

            introDialog.setGuideSteps(null, clickList, introHandler);
            introDialog.show();
            AppConfig.missionStep = 5;
        } else if (AppConfig.missionType == 1 && AppConfig.missionStep == 5) {
            remindIcon.setVisibility(View.VISIBLE);
            introDialog.hide();
            AppConfig.missionStep = 6;
        } else {
            if(showRemindIcon && !"1".equals(isHomework)){
                remindIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private NetWarnDialog recordRequester;

    /**
     * Serialized quiz variant of rscInfo, built by message 6001 and passed on by exerciseHandler.
     */
    String rscMsgJson = "";

    /**
     * Given to recordRequester by message 6001. Codes 2002 and 2003 both open
     * EbookExerciseActivity with rscMsgJson, and 2001 does nothing. finish runs before
     * startActivity, so this screen does not stay beneath the exercise.
     */
    Handler exerciseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    break;
                case 2002:
                case 2003:
                    Bundle b = new Bundle();
                    b.putString("rscmsg", rscMsgJson);
                    Intent intent = new Intent(h5ComEbookPlayerActivityBack.this, EbookExerciseActivity.class);
                    intent.putExtras(b);
                    finish();
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Reports the opened resource to the server. The handle is kept in stickRequest, and the
     * response is only logged.
     */
    public void requestStickRsc(String usrId , String data_type, String dataId, String readgrad_level, int isHomework , int bookGrade ){
        stickRequest = RazApi.getSticRsc(RazApplication.getInstance().getApplicationContext(), usrId , data_type, dataId, readgrad_level, isHomework ,bookGrade , new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse,
                                    JSONArray errorResponseArray, String responseBodyString, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseBodyString, e);
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errResponse,
                                    JSONObject obj) {
                LogUtils.e("requestGetSticRsc   "+obj.toString());
            }
        });
    }

    /**
     * onStop cancels alarmRequest and shareRequest.
     */
    private RequestHandle stickRequest;
    private RequestHandle alarmRequest;
    private RequestHandle translateRequest;

    /**
     * Requests the translation of one page, sending page - 1 as the index, so page 3 is requested
     * as "2". On resultCode 0 the response is cached under bookId + page and shown in the panel.
     */
    public void requestTranslate(String bookId,int page){
        translateRequest = RazApi.getBookTranslate(RazApplication.getInstance().getApplicationContext(),bookId,"" + (page - 1), new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseBodyString, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseBodyString, e);
                e.printStackTrace();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errResponse, JSONObject obj) {
                LogUtils.e("requestGetTranslate   "+obj.toString());

                try {
                    // This local resultCode is the response field, separate from the activity's
                    // resultCode field.
                    int resultCode = obj.getInt("resultCode");
                    if(resultCode==0){
                        TranslateResponse response = JsonUtils.objectFromJson(obj.toString(),TranslateResponse.class);
                        AppConfig.pageTranslationCache.put(bookId+page, response);
                        translateText.setText(response.getTranslateContent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the resource behind the share link, showing a progress dialog that is closed on
     * every outcome. Without a network it stops at once with a toast. On resultCode 0 the result
     * is stored and share() runs again, this time taking its building branch.
     */
    private void requestShareRcs(String type, Integer shareFlag, String bookId, String hwkId, String userId) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", h5ComEbookPlayerActivityBack.this, progressDialog);
        if (!RazApi.hasNetwork(h5ComEbookPlayerActivityBack.this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(h5ComEbookPlayerActivityBack.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        shareRequest = RazApi.getShareRcs(h5ComEbookPlayerActivityBack.this, type, shareFlag, bookId, hwkId, userId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse,
                                    JSONArray errorResponseArray, String responseBodyString, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseBodyString, e);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(h5ComEbookPlayerActivityBack.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errResponse,
                                    JSONObject obj) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetShareRcs   " + obj.toString());
                try {
                    int resultCode = obj.getInt("resultCode");
                    if (resultCode == 0) {
                        String jsonStr = obj.toString();
                        LogUtils.e("repuestGetShareRcs  " + jsonStr);
                        shareRscResult = JsonUtils.objectFromJson(jsonStr, DownloadResult.class);
                        share();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fire-and-forget report that is skipped when offline; onStop cancels it through alarmRequest.
     */
    private void sendAlarmMail(String content){
        if (!RazApi.hasNetwork(h5ComEbookPlayerActivityBack.this)) {
            return;
        }
        alarmRequest = RazApi.sendAlarmMail(h5ComEbookPlayerActivityBack.this, content, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse,
                                    JSONArray errorResponseArray, String responseBodyString, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseBodyString, e);
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errResponse,
                                    JSONObject obj) {
                LogUtils.e("repuesSendAlarmMail   " + obj.toString());
            }
        });
    }

    /**
     * Works in two phases. With no shareRscResult it requests one, passing shareFlag 1 when
     * shareButton is visible and 0 otherwise, and passing dataId as the homework id only for
     * homework; the success callback then calls share() again. With the result present it builds
     * the link query and opens ShareUtils.ShowShare on the channel chosen earlier.
     */
    private void share() {
        if (shareRscResult == null) {
            if (isHomework.equals("1")) {
                if (shareButton.getVisibility() == View.VISIBLE) {
                    requestShareRcs(rscType, 1, rscId, dataId, usrId);
                } else {
                    requestShareRcs(rscType, 0, rscId, dataId, usrId);
                }
            } else {
                if (shareButton.getVisibility() == View.VISIBLE) {
                    requestShareRcs(rscType, 1, rscId, null, usrId);
                } else {
                    requestShareRcs(rscType, 0, rscId, null, usrId);
                }
            }
        } else {
            String realRscType = "";
            // EBOOKTEC_RECORD is reported in the link as EBOOKTCH; other types pass unchanged.
            if ("EBOOKTEC_RECORD".equals(rscType)) {
                realRscType = "EBOOKTCH";
            } else {
                realRscType = rscType;
            }

            // audiourl is the server file URL from shareRscResult, and rcd_id repeats rscId.
            String shareContent = "rsc_title=" + rscName + "&rsc_type=" + realRscType + "&picurl=" + shareImageUrl
                    + "&audiourl=" + shareRscResult.getFileurl() + "&exeid=" + exeId + "&usr_id=" + usrId + "&book_id=" + rscId + "&appVersion=" + AppConfig.appVersion + "&usr_img=" + ApiConfig.imageBaseUrl + UserPrefs.getInstance().getUsrFaceIcon() + "&username=" + UserPrefs.getInstance().getUsrName()
                    + "&org_name=" + UserPrefs.getInstance().getOrgName() + "&org_logo=" + UserPrefs.getInstance().getOrgImg() + "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId() + "&rcd_id=" + rscId;

            // Homework data adds the item id; for example, dataType HWK with dataId 55 appends
            // "&hwkitm_id=55".
            if ("HWK".equals(dataType)) {
                shareContent = shareContent + "&hwkitm_id=" + dataId;
            }

            final String sharetitle = UserPrefs.getInstance().getUsrName()+"正在参加"+UserPrefs.getInstance().getOrgName()+"的阅读挑战";
            String picurl = shareImageUrl;
            // The whole query string is passed to ShowShare in the URL argument that follows the
            // picture URL.
            final String audiourl = shareContent;
            boolean isHomeOrg = UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor");
            ShareUtils.ShowShare(h5ComEbookPlayerActivityBack.this, rscType, shareChannel, sharetitle, "快来为我的作品点赞吧", picurl, audiourl, isHomeOrg);
            setResult(resultCode);
            // In the new-result-dialog mode the activity stays open after sharing; otherwise
            // sharing closes it.
            if(showNewResultDialog != 1)finish();
        }
    }

    /**
     * Builds the handler that the result dialogs, the card dialog and postNewResultDialog send to.
     * Codes 2001 to 2003 share to a channel, 1001 closes, 1002 replays, 8888 shows the new result
     * dialog, and 6000 to 6005 finish and open another screen.
     */
    private Handler mainHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001:
                        shareChannel = QQ.NAME;
                        share();
                        break;
                    case 2002:
                        shareChannel = Wechat.NAME;
                        share();
                        break;
                    case 2003:
                        shareChannel = WechatMoments.NAME;
                        share();
                        break;
                    case 1001:
                        setResult(resultCode);
                        finish();
                        break;
                    case 1002:
                        LogUtils.e("重读");
                        // The replay message carries a ResourceInfo JSON whose book list replaces
                        // reBookList; unparseable input leaves an empty list.
                        ResourceInfo rereadInfo = JsonUtils.objectFromJson((String) msg.obj,ResourceInfo.class);
                        if (rereadInfo != null) {
                            reBookList = rereadInfo.getReBookList();
                        } else {
                            reBookList = new ArrayList<>();
                        }
                            // Replay restarts the page through reRead() and resets the native
                            // state to playing on page 1.
                            webView.loadUrl("javascript:"+"reRead()");
                            playButton.setSelected(true);
                            playButton.setClickable(true);
                            isPlaying = true;
                            currentPage = 1;
                            pageHandler.post(pageChangedRunnable);
                        break;
                    case 8888:
                        boolean ifShare = uiUtils.h5JudgeShare(rscType);
                        boolean ifOnceAgainRecord = uiUtils.h5JudgeReread(rscType);
                        String score = (String) msg.obj;

                        // Score "999" passes false and a fixed 1 in place of newOpen; any other
                        // score passes true and newOpen.
                        if (!commonUtils.isEmpty(score) && score.equals("999")) {
                            bookResultDialog = new Dialog_ShowBookReadResult(h5ComEbookPlayerActivityBack.this, mainHandler, score, ifShare, ifOnceAgainRecord, false,readingConfig,reBookList,1);
                        } else {
                            bookResultDialog = new Dialog_ShowBookReadResult(h5ComEbookPlayerActivityBack.this, mainHandler, score, ifShare, ifOnceAgainRecord, true,readingConfig,reBookList,newOpen);
                        }

                        if (bookResultDialog.isShowing()) {
                            bookResultDialog.dismiss();
                        }
                        bookResultDialog.getWindow().setLayout(uiUtils.getScreenWidth(h5ComEbookPlayerActivityBack.this), uiUtils.getScreenHeight(h5ComEbookPlayerActivityBack.this));
                        bookResultDialog.show();
                        break;
                    case 6001:
                        // Message 6001 turns rscInfo into a single BOOKQUIZ resource and waits for
                        // recordRequester to answer through exerciseHandler.
                        rscInfo.setRsc_type("BOOKQUIZ");
                        rscInfo.setData_type("BOOKQUIZ");
                        rscInfo.setSingle("1");
                        rscMsgJson = JsonUtils.jsonFromObject(rscInfo);
                        recordRequester.showWithHandler(exerciseHandler);
                        break;
                    case 6000:
                        // When offline, the recording screen receives islook 1.
                        if (!RazApi.hasNetwork(h5ComEbookPlayerActivityBack.this)) {
                            rscInfo.setIslook(1);
                            LogUtils.e("onDoRecordClick islook 1  离线");
                        }

                        String msgStr = JsonUtils.jsonFromObject(rscInfo);
                        Bundle b = new Bundle();
                        b.putString("rscmsg", msgStr);

                        // isVoiceRe comes from commonUtils.asrCompare applied to the level and the
                        // homework flag.
                        b.putBoolean("isVoiceRe", commonUtils.asrCompare(rscInfo.getRsc_level(), isHomework.equals("1")));
                        b.putInt("ifreadreco", rscInfo.getIfreadreco());
                        Intent intent = new Intent(h5ComEbookPlayerActivityBack.this, H5RecordActivity.class);
                        intent.putExtras(b);
                        finish();
                        startActivity(intent);
                        break;
                    case 6002:
                        // Reopens this activity for the same book as EBOOK_RECORD with the
                        // old-style result dialog.
                        rscInfo.setIfShowNewResultDialog(0);
                        rscInfo.setRsc_type("EBOOK_RECORD");
                        String rscInfoStr = JsonUtils.jsonFromObject(rscInfo);
                        Bundle bundle = new Bundle();
                        bundle.putString("rscmsg", rscInfoStr);
                        Intent intent1 = new Intent(h5ComEbookPlayerActivityBack.this,
                                h5ComEbookPlayerActivityBack.class);
                        intent1.putExtras(bundle);
                        finish();
                        startActivity(intent1);

                        break;
                    case 6003:
                        // 6003 and 6004 forward the message's own bundle to this activity or to
                        // the video player; 6005 opens the map screen without extras.
                        Bundle b1 = msg.getData();
                        Intent intent2 = new Intent(h5ComEbookPlayerActivityBack.this,
                                h5ComEbookPlayerActivityBack.class);
                        intent2.putExtras(b1);
                        finish();
                        startActivity(intent2);
                        break;
                    case 6004:
                        Bundle b2 = msg.getData();
                        Intent intent3 = new Intent(h5ComEbookPlayerActivityBack.this,
                                AbookVedioPlayActivity.class);
                        intent3.putExtras(b2);
                        finish();
                        startActivity(intent3);
                        break;
                    case 6005:
                        Intent intent4 = new Intent(h5ComEbookPlayerActivityBack.this,
                                PartnerMapMainActivity.class);
                        finish();
                        startActivity(intent4);
                        break;
                }
            }
        };
    }

    /**
     * palyAction toggles playback on the page in both branches, and only the native state differs.
     * Pausing while an automatic page turn is pending tags the button "next", so the next play
     * click turns the page first (see onClick).
     */
    private void togglePlayback() {
        LogUtils.e("播放原声 playOrgAudio   isPlaying:"+isPlaying+"     ifNext:"+nextPending);
        if (isPlaying == false) {
             webView.loadUrl("javascript:palyAction()");
            playButton.setTag("normal");
            playButton.setSelected(true);
            isPlaying = true;
        } else {
            webView.loadUrl("javascript:palyAction()");
            if (nextPending) {
               playButton.setTag("next");
            }
            playButton.setSelected(false);
            playButton.setEnabled(true);
            isPlaying = false;
        }
        LogUtils.e("playOrgAudio  "+playButton.getTag().toString());
    }

    /**
     * Asks the page to turn forward behind the fading overlay. Both arrow buttons are disabled
     * first and re-enabled by a zero-delay post that runs after the current message finishes, and
     * onTouch refuses swipes while they are disabled. Resetting the tag keeps a stale "next" from
     * turning a second page.
     */
    private void showNextPage() {
        LogUtils.e("nextPage   ");
         playButton.setTag("normal");
        webTransLayer.setVisibility(View.VISIBLE);
        startPropertyAnim();
         webView.loadUrl("javascript:nextPageAction()");
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("Logo   " + UserPrefs.getInstance().getUsrRole());
                leftButton.setEnabled(true);
                rightButton.setEnabled(true);
            }
        }, 0);
    }

    /**
     * Mirror of showNextPage that calls previousPageAction.
     */
    private void showPreviousPage() {
        playButton.setTag("normal");
        webTransLayer.setVisibility(View.VISIBLE);
        startPropertyAnim();
        webView.loadUrl("javascript:previousPageAction()");
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("Logo   " + UserPrefs.getInstance().getUsrRole());
                leftButton.setEnabled(true);
                rightButton.setEnabled(true);
            }
        }, 0);
    }

    /**
     * Fades the overlay from opaque to 0 over 800 ms: it holds 1 for about 267 ms, reaches 0.5 at
     * about 533 ms and 0 at 800 ms. The listener hides the overlay once the animated value equals
     * 0.
     */
    private void startPropertyAnim() {
        LogUtils.e("startPropertyAnim");
        webTransLayer.setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(webTransLayer, "alpha", 1f, 1f, 0.5f, 0f);
        oa.setDuration(800);
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((float) animation.getAnimatedValue() == 0.0f) {
                    webTransLayer.setVisibility(View.GONE);
                }
            }
        });
        oa.start();
    }

    /**
     * Screen height in pixels, set in onCreate.
     */
    private int screenHeight;

}
