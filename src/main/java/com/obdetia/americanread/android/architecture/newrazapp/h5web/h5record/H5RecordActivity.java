/*
 * Runs a picture-book read-and-record screen: a WebView page, a page image with its text, record
 * and playback controls, a page-picker popup, a translation panel and a step-by-step first-time
 * guide. H5RecordPresenter holds the recording and paging state. The activity passes taps, swipes
 * and script events to it, and the presenter calls back through the PlayerView methods to switch
 * the controls between idle, recording and playing looks. Page data arrives as JSON through
 * JsBridge.getPagelist, or through setLabel, fills pages and is handed to
 * presenter.handleRecordData. refreshPage then turns the presenter's "current/total" page text
 * into a ReadingPage to show. AppConfig.missionType and missionStep drive the guide, and
 * AppConfig.pageTranslationCache holds translations for the whole app.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReadingPage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookHearResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.TranslateResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ConfirmDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowPic;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScaleTextSizePopup;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;

import cz.msebera.android.httpclient.Header;

import app.api.RazApi;
import app.api.JsonResponseHandler;
import app.audio2.PlayerView;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import model.ResourceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity that is also the presenter's PlayerView and the shared click and touch listener.
 * Several PlayerView overrides do work that their names do not suggest. pauseAudio runs the
 * previous-page transition, getCurrentPage returns requestRecordAudioPermission(), and setVolume
 * jumps to a page. Read each body before calling or reusing one.
 */
public class H5RecordActivity extends BaseActivity implements PlayerView,View.OnClickListener,View.OnTouchListener {

    /**
     * Network URL of the image now in ivTipsPic. It is set even when the picture is loaded from
     * the local cache file, so a long press can still show it. It is empty when that branch sees
     * an empty image path.
     */
    String coverUrl = "";
    /**
     * One numbered TextView per page in the page picker, in page order, so index i is page i+1.
     * refreshPageButtons only restyles these when the list is non-empty and builds new ones only
     * when it is empty, so clearing it forces a rebuild.
     */
    public LinkedList<TextView> pageViews = new LinkedList<>();

    @BindView(R.id.actvPopPageNum)
    AutoCompleteTextView actvPopPageNum;       //页码弹框 -- 页码显示
    /**
     * Shows the presenter's "current/total" page text. A tap opens the page picker, and
     * refreshPage and showProgress parse its text back into a page number.
     */
    @BindView(R.id.attvPages)
    AutoCompleteTextView attvPages;
    /**
     * Selected while a previous page exists; refreshPage sets this, and btPageNext likewise while
     * a next page exists.
     */
    @BindView(R.id.btPageLast)
    Button btPageLast;
    @BindView(R.id.btPageNext)
    Button btPageNext;
    @BindView(R.id.btPlayOrg)
    Button btPlayOrg;
    /**
     * Starts and stops recording through presenter.onRecordClick and shows selected while a
     * recording runs.
     */
    @BindView(R.id.btRdAction)
    Button btRdAction;
    @BindView(R.id.btRdPlay)
    Button btRdPlay;
    @BindView(R.id.btRdSave)
    Button btRdSave;
    @BindView(R.id.btSetFlipOver)
    Button btSetFlipOver;
    @BindView(R.id.btShowTip)
    Button btShowTip;
    /**
     * Kept GONE from onCreate until a non-empty page list arrives; a tap sets flowStarted and
     * shows the first page.
     */
    @BindView(R.id.btStartFlow)
    Button btStartFlow;
    @BindView(R.id.btnCloseTranslate)
    ImageView btnCloseTranslate;
    @BindView(R.id.btnTextMinus)
    Button btnTextMinus;
    @BindView(R.id.btnTextPlus)
    Button btnTextPlus;
    @BindView(R.id.cvTipsPic)
    CardView cvTipsPic;
    @BindView(R.id.faceView_Translate)
    SimpleDraweeView faceView_Translate;
    @BindView(R.id.fvClose)
    SimpleDraweeView fvClose;
    @BindView(R.id.fvGuide)
    SimpleDraweeView fvGuide;
    @BindView(R.id.fvPopClose)
    SimpleDraweeView fvPopClose;
    @BindView(R.id.fvRdViewIcon)
    SimpleDraweeView fvRdViewIcon;
    @BindView(R.id.fvRdViewVolume)
    SimpleDraweeView fvRdViewVolume;
    @BindView(R.id.fvRegDiaDown)
    SimpleDraweeView fvRegDiaDown;
    @BindView(R.id.fvRegDiaNextPage)
    SimpleDraweeView fvRegDiaNextPage;
    @BindView(R.id.fvRegDiaRecord)
    SimpleDraweeView fvRegDiaRecord;
    /**
     * Score icon shown after a result; setStatusIcon picks its image by score and a tap opens the
     * page feedback.
     */
    @BindView(R.id.fvRgnRst1)
    SimpleDraweeView fvRgnRst1;
    /**
     * Animated image shown only while a result is being recognised; startRecording shows it and
     * setStatusIcon hides it.
     */
    @BindView(R.id.fvRgnRst2)
    SimpleDraweeView fvRgnRst2;
    /**
     * Shown only when setStatusIcon receives 88; every other index hides it.
     */
    @BindView(R.id.fvRgnRst3)
    SimpleDraweeView fvRgnRst3;
    /**
     * Holder of the numeric score text tvRgnRst4Iv; a tap opens the same page feedback as
     * fvRgnRst1.
     */
    @BindView(R.id.fvRgnRst4)
    RelativeLayout fvRgnRst4;
    @BindView(R.id.ivRegDiaTitle)
    ImageView ivRegDiaTitle;
    @BindView(R.id.ivTipsPic)
    SimpleDraweeView ivTipsPic;
    @BindView(R.id.llTextContentGuide)
    LinearLayout llTextContentGuide;
    @BindView(R.id.llyPopMain)
    LinearLayout llyPopMain;
    @BindView(R.id.llyPopPage)
    LinearLayout llyPopPage;
    @BindView(R.id.llyRdMain)
    LinearLayout llyRdMain;
    @BindView(R.id.llyRegDiaAction)
    LinearLayout llyRegDiaAction;
    @BindView(R.id.rlPopScoreShell)
    RelativeLayout rlPopScoreShell;
    @BindView(R.id.rlTextContent)
    RelativeLayout rlTextContent;
    @BindView(R.id.rlTranslate)
    RelativeLayout rlTranslate;
    @BindView(R.id.rlyPopPage)
    RelativeLayout rlyPopPage;
    @BindView(R.id.rlyPopTtile)
    RelativeLayout rlyPopTtile;
    @BindView(R.id.rlyRdMain)
    RelativeLayout rlyRdMain;
    /**
     * Volume and timer strip. It is visible only in the recording states (onComplete,
     * startPlayback) and hidden by the idle and playing states.
     */
    @BindView(R.id.rlyRdView)
    RelativeLayout rlyRdView;
    @BindView(R.id.rlyRegDia)
    RelativeLayout rlyRegDia;
    /**
     * Result sheet that animateRegDia slides up from below and back down.
     */
    @BindView(R.id.rlyRegDiaMain)
    RelativeLayout rlyRegDiaMain;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    /**
     * Overlay whose alpha is animated for page transitions and driven by swipe distance in
     * onTouch.
     */
    @BindView(R.id.rlyWebTrans)
    RelativeLayout rlyWebTrans;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvContentTips)
    TextView tvContentTips;
    /**
     * Visible only in recite mode after the flow starts; each tap flips textVisible and redraws
     * the page.
     */
    @BindView(R.id.tv_display_text)
    TextView tvDisplayText;
    @BindView(R.id.tvPopScoreShell)
    TextView tvPopScoreShell;
    @BindView(R.id.tvPopWarn)
    TextView tvPopWarn;
    @BindView(R.id.tvRdViewTime)
    TextView tvRdViewTime;
    @BindView(R.id.tvRegDiaContent)
    TextView tvRegDiaContent;
    @BindView(R.id.tvRgnRst4Iv)
    TextView tvRgnRst4Iv;
    @BindView(R.id.tv_scaleText)
    TextView tvScaleText;
    @BindView(R.id.tvTestRst)
    TextView tvTestRst;
    /**
     * Receives the broken-up cover URL on a long press. Every image change clears it, so it never
     * shows a stale address.
     */
    @BindView(R.id.tvTipsPicUrl)
    TextView tvTipsPicUrl;
    @BindView(R.id.tvTranslate)
    TextView tvTranslate;

    /**
     * Handle of the latest translation request. It is only stored here, and a new request replaces
     * it.
     */
    private RequestHandle translateRequest;      //请求翻译的网络请求
    /**
     * One ReadingPage per book page, in the order of BookHearResponse.getBookHearDtos(), so page
     * number n is index n-1. getPagelist replaces it.
     */
    private ArrayList<ReadingPage> pages = new ArrayList<>();          //页信息

    @BindView(R.id.webView)
    WebView webView; //内容网页

    // 自定义js
    private JsBridge jsBridge = new JsBridge();
    /**
     * Methods that page script can call. When page script calls them they run off the UI thread,
     * so view and dialog work is posted with runOnUiThread. setLabel and showMessage also call
     * into this class directly.
     */
    private final class JsBridge {

        /**
         * Receives the page-list JSON. Empty input shows a toast and closes the screen. Otherwise
         * it fills pages, reveals the start button and, on the UI thread, resets the picker and
         * passes the same JSON to the presenter.
         */
        @JavascriptInterface
        public void getPagelist(String s) {
            LogUtils.e("jsConect getPagelist：   " + s);

            // Stored in a field because the posted Runnable reads pageListJson rather than s.
            pageListJson = s;
            if(commonUtils.isEmpty(s)){
                Toast.makeText(H5RecordActivity.this, "数据获取异常", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                btStartFlow.setVisibility(View.VISIBLE);
                BookHearResponse hearResult = JsonUtils.objectFromJson(s, BookHearResponse.class);
                // Clearing before addAll makes a repeated call replace the page list instead of
                // appending a second copy.
                pages.clear();
                pages.addAll(hearResult.getBookHearDtos());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty pageViews makes the next refreshPageButtons build the picker
                        // again for the new page count.
                        pageViews.clear();
                        presenter.handleRecordData(pageListJson);
                        // The first-time guide starts only when missionType is 2 and missionStep
                        // is 3. It is posted to btPlayOrg so the guide can measure the button
                        // after layout.
                        if(AppConfig.missionType == 2 && AppConfig.missionStep == 3){
                            btPlayOrg.post(new Runnable() {
                                @Override
                                public void run() {
                                    resetPlayer();
                                }
                            });
                        }
                    }
                });
            }
        }
        /**
         * Only the code "4" does anything. It deletes the cached zip named rscId_rscVersion.zip
         * under AppConfig.zipDir, so the next open downloads it again, then closes the screen. Any
         * other code is ignored.
         */
        @JavascriptInterface
        public void showErrorTips(String s) {
            if ("4".equals(s)) {
                FileUtils.deleteFile(AppConfig.zipDir + presenter.rscId + "_" + presenter.rscVersion + ".zip");

                showToast("请重新下载");
                finish();
            }
        }

        /**
         * Lets the page close the activity.
         */
        @JavascriptInterface
        public void closewindow() {
            LogUtils.e("closewindow  ");
            finish();//退出
        }

        /**
         * Only logs the value it receives.
         */
        @JavascriptInterface
        public void shareAccess(String s) {
            LogUtils.e("shareAccess  " + s);
        }

        /**
         * The page value is only logged. Each call makes the presenter mark a page as shown, on
         * the UI thread.
         */
        @JavascriptInterface
        public void getH5Page(String s) {
            LogUtils.e("getH5Page  " + s);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.markPageShown();
                }
            });
        }

        /**
         * Shows the score-result dialog for s. canShare is read before posting, on the calling
         * thread. The dialog reports its buttons to messageHandler, which handles close, re-read,
         * share and open-player actions.
         */
        @JavascriptInterface
        public void transPoint(final String s) {
            LogUtils.e("transPoint  " + s);
            final boolean b = presenter.canShare();

            // The dialog is built and shown on the UI thread, not on the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact string "999" passes false as the last ScoreResultDialog
                    // argument. Any other value, including empty, passes true.
                    if(!commonUtils.isEmpty(s)&&s.equals("999")){
                        transPointDialog = new ScoreResultDialog(H5RecordActivity.this, messageHandler,s,b,false,false);
                    }else{
                        transPointDialog = new ScoreResultDialog(H5RecordActivity.this, messageHandler,s,b,false,true);
                    }
                    if(transPointDialog.isShowing())transPointDialog.dismiss();
                    Window window = transPointDialog.getWindow();
                    // The window size is set before show so the dialog opens at prefWidth by
                    // prefHeight.
                    window.setLayout(prefWidth, prefHeight);

                    transPointDialog.show();
                }
            });
        }


    }

    /**
     * False until btStartFlow is tapped. While false, onTouch ignores swipes and dismissDialog
     * leaves btPlayOrg, attvPages and llyRdMain as they are.
     */
    private boolean flowStarted = false;
    /**
     * Current user id from UserPrefs, passed to saveUserMission when the last guide step is
     * tapped.
     */
    private String userToken;
    private H5RecordPresenter presenter;
    /**
     * Raw resource JSON from the "rscmsg" extra. Message 2004 passes it on under the same key when
     * it opens h5ComEbookPlayerActivity.
     */
    private String rscMessage = "";
    /**
     * Set by loadCover from ResourceInfo. It prefixes translation cache keys and is sent with
     * translation requests.
     */
    private String rscId;
    /**
     * From the "recite" extra, default false. When true, starting the flow hides the page text and
     * shows the tvDisplayText toggle.
     */
    private boolean reciteMode = false;
    /**
     * Title size factor, starting at 62. Plus and minus change it by 1, and minus never takes it
     * below 62. tvContent uses textSize*baseTextSize/48; for example 62*48/48 gives 62.
     */
    private float textSize = 62.0F;
    /**
     * Stored user text scale. It is the size of tvContentTips, it scales tvContent, and it is
     * written back as an int whenever a size control is used.
     */
    private float baseTextSize = UserPrefs.getInstance().getReadAndRecordTextScale();
    /**
     * Whether page text is shown in recite mode. Starting the flow sets it to false, and
     * tvDisplayText flips it.
     */
    private boolean textVisible = true;

    /**
     * Shows the book cover and title from the resource JSON, and does nothing when it is empty.
     * The cache file name is the logo path with "/" turned into "_", so "a/b.png" becomes
     * coversDir+"a_b.png". A cached file is shown by file URI. Otherwise the network URL is shown
     * and FrescoUtil saves it under that name, so the next open takes the local branch.
     */
    private void loadCover(String rscUrl) {
        if(!commonUtils.isEmpty(rscUrl)){
            ResourceInfo resource = JsonUtils.objectFromJson(rscUrl, ResourceInfo.class);

            rscId = resource.getRsc_id();
            // The same "/" to "_" mapping is used in refreshPage, so covers and page images share
            // one cache folder.
            String fileName = resource.getRsc_logo().replaceAll("/","_");
            String coversDir = AppConfig.coversDir;

            File bookFile = new File(coversDir + fileName);

            // The path must exist and be a regular file; a directory with that name falls through
            // to the network branch.
            if(bookFile.exists()&&bookFile.isFile()){
                //先加载的本地

                coverUrl = TextUtils.isEmpty(resource.getRsc_logo())?"":ApiConfig.imageBaseUrl + resource.getRsc_logo();

                ivTipsPic.setImageURI(Uri.parse("file://" + coversDir + fileName));
                LogUtils.e("加载本地封面图片  " + coversDir + fileName);
            }else{
                LogUtils.e("加载网络图片  " + coversDir + fileName);
                //加载的网络的
                coverUrl = ApiConfig.imageBaseUrl + resource.getRsc_logo();

                ivTipsPic.setImageURI(Uri.parse(coverUrl));
                // Saves under the same coversDir+fileName that the exists() check above reads.
                FrescoUtil.savePicture(coversDir,fileName,coverUrl,H5RecordActivity.this);
            }
            if (tvTipsPicUrl != null) {
                tvTipsPicUrl.setText("");
            }
            // Sets the title from the resource name; refreshPage later shows this view only on the
            // first page.
            tvContent.setText(resource.getRsc_name());

            tvContentTips.setText("\u4e0b\u9762\u5c06\u5bf9\u8fd9\u672c\u7ed8\u672c\u8fdb\u884c\u5f55\u97f3 \u5c0f\u670b\u53cb\u505a\u597d\u51c6\u5907\u5466~~");
        }
    }



    /**
     * Shows the image and text of the presenter's current page. getPageText gives "current/total",
     * and the part before "/" picks the ReadingPage. For example, "3/12" shows pages.get(2). When
     * that part is empty or not above 0, page 1 is shown if any pages exist. In both branches the
     * image comes from the local cache or the network, the same way loadCover does it.
     */
    private void refreshPage() {
        // Hidden on every redraw so a translation opened for one page is not left over another.
        rlTranslate.setVisibility(View.INVISIBLE);
        // Page text like "3/12" gives str[0] = "3"; text without "/" gives the whole string.
        String[] str = presenter.getPageText().split("/");
        String whichIndex = str[0];
        System.out.println("whichIndex:" + whichIndex);
        if(!whichIndex.isEmpty()&&Integer.parseInt(whichIndex)>0){
            int i = Integer.parseInt(whichIndex);
            // Page numbers are 1-based and pages is 0-based.
            ReadingPage readingPage = pages.get(i-1);

            String fileName = readingPage.getImg_url().replaceAll("/","_");
            String coversDir = AppConfig.coversDir;

            File bookFile = new File(coversDir + fileName);

            if(bookFile.exists()&&bookFile.isFile()){
                //先加载的本地

                coverUrl = TextUtils.isEmpty(readingPage.getImg_url())?"":ApiConfig.imageBaseUrl + readingPage.getImg_url();

                ivTipsPic.setImageURI(Uri.parse("file://" + coversDir + fileName));
                LogUtils.e("加载本地封面图片  " + coversDir + fileName);
            }else{
                LogUtils.e("加载网络图片  " + coversDir + fileName);
                //加载的网络的
                coverUrl = ApiConfig.imageBaseUrl + readingPage.getImg_url();
                ivTipsPic.setImageURI(Uri.parse(coverUrl));
                FrescoUtil.savePicture(coversDir,fileName,coverUrl,H5RecordActivity.this);
            }
            if (tvTipsPicUrl != null) {
                tvTipsPicUrl.setText("");
            }

            // "<br/> " is replaced before "<br/>" so the space after a break does not start the
            // next line. For example, "Hi<br/> there" becomes "Hi\nthere".
            tvContentTips.setText(readingPage.getContent().replace("<br/> ","\n").replace("<br/>","\n"));


            // With 12 pages on page 12, i-1 = 11 is at least 12-1, so btPageNext is not selected.
            // On page 1, btPageLast is not selected.
            btPageLast.setSelected(!(i - 1 == 0));
            btPageNext.setSelected(!(i - 1 >= presenter.getPageCount() - 1));
            if(reciteMode){
                if(textVisible){
                    tvContent.setVisibility(View.VISIBLE);
                    tvContentTips.setVisibility(View.VISIBLE);
                }else{
                    tvContent.setVisibility(View.INVISIBLE);
                    tvContentTips.setVisibility(View.INVISIBLE);
                }
            }
            // This rule runs after the recite-mode one, so on page 1 the title is shown even when
            // textVisible is false, and on other pages it is GONE.
            if (i - 1 == 0) {  //第一页
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
        }else{
            // Fallback path: page 1 is shown with btPageLast unselected, and btPageNext keeps its
            // current state.
            if (!pages.isEmpty()) {
                ReadingPage readingPage = pages.get(0);
                String fileName = readingPage.getImg_url().replaceAll("/","_");
                String coversDir = AppConfig.coversDir;

                File bookFile = new File(coversDir + fileName);

                if(bookFile.exists()&&bookFile.isFile()){
                    //先加载的本地

                    coverUrl = TextUtils.isEmpty(readingPage.getImg_url())?"":ApiConfig.imageBaseUrl + readingPage.getImg_url();

                    ivTipsPic.setImageURI(Uri.parse("file://" + coversDir + fileName));
                    LogUtils.e("加载本地封面图片  " + coversDir + fileName);
                }else{
                    LogUtils.e("加载网络图片  " + coversDir + fileName);
                    //加载的网络的
                    coverUrl = ApiConfig.imageBaseUrl + readingPage.getImg_url();
                    ivTipsPic.setImageURI(Uri.parse(coverUrl));
                    FrescoUtil.savePicture(coversDir,fileName,coverUrl,H5RecordActivity.this);
                }
                if (tvTipsPicUrl != null) {
                    tvTipsPicUrl.setText("");
                }
                tvContentTips.setText(readingPage.getContent().replace("<br/> ","\n").replace("<br/>","\n"));
                btPageLast.setSelected(false);
                tvContent.setVisibility(View.VISIBLE);
                if(reciteMode){
                    if(textVisible){
                        tvContent.setVisibility(View.VISIBLE);
                        tvContentTips.setVisibility(View.VISIBLE);
                    }else{
                        tvContent.setVisibility(View.INVISIBLE);
                        tvContentTips.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Resets the scroll of the scrollable text so a new page starts at the top, not at the
        // offset of the page before.
        tvContentTips.scrollTo(0,0);
    }

    // 在URL的分隔符后插入零宽空格，便于换行显示
    final String breakUrl(String url) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Adds a zero-width space after each "/", "?", "&" and "=". For example, "a/b?x=1" can
        // then wrap after "a/", "b?" and "x=".
        return url.replace("/", "/" + '\u200b')
                .replace("?", "?" + '\u200b')
                .replace("&", "&" + '\u200b')
                .replace("=", "=" + '\u200b');
    }

    /**
     * Builds the picker buttons in rows of ten, using four row layouts, for pages 1 to pageCount.
     * For example, 23 pages fill rows 1-10, 11-20 and 21-23, and three rows are added. Pages above
     * 40 still get a TextView in pageViews but no row. A pageCount of 41 or more adds no rows at
     * all, and 0 adds one empty row. Each button's tag is its page number, which a tap passes to
     * presenter.selectPage.
     */
    private void buildPageButtons(int pageCount) {

        //每10个一行
        LinearLayout ll1 = new LinearLayout(H5RecordActivity.this);
        LinearLayout ll2 = new LinearLayout(H5RecordActivity.this);
        LinearLayout ll3 = new LinearLayout(H5RecordActivity.this);
        LinearLayout ll4 = new LinearLayout(H5RecordActivity.this);
        // Sizes are design pixels scaled by prefScale; each row is 1150 by 143 and each button 105
        // by 123 with a 10 left margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (1150 * prefScale),(int)(143 * prefScale));
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) (105 * prefScale),(int) (123 * prefScale));
        lp2.gravity = Gravity.CENTER;
        lp2.setMargins((int) (10 * prefScale),0,0,0);

        // A row gets its orientation and size only when its first page (1, 11, 21, 31) is reached,
        // so rows that are not needed stay unset.
        for (int i = 1; i <= pageCount; i++) {

            if( i == 1){
                ll1.setOrientation(LinearLayout.HORIZONTAL);
                ll1.setLayoutParams(lp);
            }else if(i == 11){
                ll2.setOrientation(LinearLayout.HORIZONTAL);
                ll2.setLayoutParams(lp);
            }else if(i == 21){
                ll3.setOrientation(LinearLayout.HORIZONTAL);
                ll3.setLayoutParams(lp);
            }else if(i == 31){
                ll4.setOrientation(LinearLayout.HORIZONTAL);
                ll4.setLayoutParams(lp);
            }

            TextView tv = new TextView(H5RecordActivity.this);

            tv.setLayoutParams(lp2);
            tv.setGravity(Gravity.CENTER);
            tv.setText(String.valueOf(i));
            // Text height is half the button width, in pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (105 * prefScale * 0.5));
            tv.setSingleLine(true);
            tv.setFocusable(false);
            tv.setClickable(true);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The Integer tag is read back in the click listener through toString and
            // Integer.valueOf.
            tv.setTag(i);
            // The presenter indexes recordings from 0, so page i checks getRecordPath(i-1). A
            // non-empty path gives the recorded background.
            if(!commonUtils.isEmpty(presenter.getRecordPath(i-1))){
                tv.setBackgroundResource(R.drawable.xml_h5record_popcircle1);
            }else {
                tv.setBackgroundResource(R.drawable.xml_h5record_popcircle2);
            }
            // The current page gets colour h5Font2 and every other page h5Font3;
            // refreshPageButtons applies the same rule.
            if (presenter.getCurrentPage() == i) {
                tv.setTextColor(getResources().getColor(R.color.h5Font2));
            } else {
                tv.setTextColor(getResources().getColor(R.color.h5Font3));
            }
            // The same 10/20/30/40 limits as the row setup place each button.
            if( i < 11) {
                ll1.addView(tv);
            }else if( i < 21) {
                ll2.addView(tv);
            }else if( i < 31) {
                ll3.addView(tv);
            }else if( i < 41) {
                ll4.addView(tv);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = view.getTag().toString();
                    if (commonUtils.isEmpty(tag)) {
                        showToast("跳转出错");
                    } else {
                        presenter.selectPage(Integer.valueOf(tag));
                    }
                }
            });

            pageViews.add(tv);
        }
        // Only rows that hold at least one page are attached, chosen by pageCount.
        if(pageCount < 11) {
            llyPopPage.addView(ll1);
        }else if(pageCount < 21) {
            llyPopPage.addView(ll1);
            llyPopPage.addView(ll2);
        }else if(pageCount < 31) {
            llyPopPage.addView(ll1);
            llyPopPage.addView(ll2);
            llyPopPage.addView(ll3);
        }else if(pageCount < 41) {
            llyPopPage.addView(ll1);
            llyPopPage.addView(ll2);
            llyPopPage.addView(ll3);
            llyPopPage.addView(ll4);
        }
    }



    /**
     * Sizes and places every view from design pixel values multiplied by prefScale, then registers
     * the listeners. Example: with prefScale 0.5 the title bar height is (int)(111*0.5) = 55.
     * Optional views are null-checked before use. This runs before the presenter is created, which
     * works because the listeners only reach the presenter when tapped.
     */
    private void layoutViews() {

        uiUtils.setViewHeight(rlyTitle,(int)(111 * prefScale));
        uiUtils.setViewLayoutMargin(fvClose,(int)(70 * prefScale),0,0,0);
        uiUtils.setViewWidth(fvClose,(int)(75 * prefScale));
        uiUtils.setViewHeight(fvClose,(int)(75 * prefScale));
        uiUtils.setViewLayoutMargin(fvRgnRst4,(int)(45 * prefScale),0,0,0);
        uiUtils.setViewWidth(fvRgnRst4,(int)(149 * prefScale));
        uiUtils.setViewHeight(fvRgnRst4,(int)(68 * prefScale));
        uiUtils.setViewHeight(faceView_Translate,(int)(75 * prefScale));
        uiUtils.setViewWidth(faceView_Translate,(int)(75 * prefScale));
        uiUtils.setViewLayoutMargin(faceView_Translate,0,0,(int)(510 * prefScale),0);

        uiUtils.setViewWidth(rlTranslate,(int)(360 * prefScale));
        uiUtils.setViewHeight(rlTranslate,(int)(650 * prefScale));
        uiUtils.setViewLayoutMargin(rlTranslate,0,0,(int)(50 * prefScale),0);

        uiUtils.setViewWidth(btnCloseTranslate,(int)(60 * prefScale));
        uiUtils.setViewHeight(btnCloseTranslate,(int)(60 * prefScale));
        uiUtils.setViewLayoutMargin(btnCloseTranslate,0,0,0,0);
        uiUtils.setViewLayoutMargin(tvTranslate,0,(int)(20 * prefScale),(int)(20 * prefScale),0);
        tvTranslate.setTextSize(TypedValue.COMPLEX_UNIT_PX,40 * prefScale);
        tvTranslate.setMovementMethod(ScrollingMovementMethod.getInstance());

        uiUtils.setViewWidth(attvPages,(int)(230 * prefScale));
        uiUtils.setViewHeight(attvPages,(int)(70 * prefScale));
        uiUtils.setViewLayoutMargin(attvPages,0,0,(int)(277 * prefScale),0);
        if (tvScaleText != null) {
            uiUtils.setViewWidth(tvScaleText,(int)(140 * prefScale));
            uiUtils.setViewHeight(tvScaleText,(int)(70 * prefScale));
            uiUtils.setViewLayoutMargin(tvScaleText,0,0,(int)(600 * prefScale),0);
        }
        if (tvDisplayText != null) {
            uiUtils.setViewWidth(tvDisplayText,(int)(240 * prefScale));
            uiUtils.setViewHeight(tvDisplayText,(int)(70 * prefScale));
            uiUtils.setViewLayoutMargin(tvDisplayText,0,0,(int)(760 * prefScale),0);
        }

        uiUtils.setViewHeight(rlyRdView,(int)(103 * prefScale));
        uiUtils.setViewWidth(rlyRdView,(int)(882 * prefScale));
        uiUtils.setViewLayoutMargin(tvRdViewTime,(int)(50 * prefScale),0,0,0);
        uiUtils.setViewHeight(fvRdViewIcon,(int)(77 * prefScale));
        uiUtils.setViewWidth(fvRdViewIcon,(int)(55 * prefScale));
        uiUtils.setViewLayoutMargin(fvRdViewIcon,0,0,(int)(34 * prefScale),0);
        uiUtils.setViewHeight(fvRdViewVolume,(int)(76 * prefScale));
        uiUtils.setViewWidth(fvRdViewVolume,(int)(382 * prefScale));
        uiUtils.setViewLayoutMargin(fvRdViewVolume,0,0,(int)(150 * prefScale),0);

        uiUtils.setViewHeight(btRdAction,(int)(100 * prefScale));
        uiUtils.setViewWidth(btRdAction,(int)(100 * prefScale));
        uiUtils.setViewHeight(btRdPlay,(int)(100 * prefScale));
        uiUtils.setViewWidth(btRdPlay,(int)(100 * prefScale));
        uiUtils.setViewLayoutMargin(btRdPlay,(int)(30 * prefScale),0,0,0);
        uiUtils.setViewHeight(btRdSave,(int)(100 * prefScale));
        uiUtils.setViewWidth(btRdSave,(int)(100 * prefScale));
        uiUtils.setViewLayoutMargin(btRdSave,(int)(30 * prefScale),0,0,0);

        uiUtils.setViewHeight(fvRgnRst1,(int)(165 * prefScale));
        uiUtils.setViewWidth(fvRgnRst1,(int)(254 * prefScale));
        uiUtils.setViewLayoutMargin(fvRgnRst1,0,(int)(25 * prefScale),0,0);
        uiUtils.setViewHeight(fvRgnRst2,(int)(165 * prefScale));
        uiUtils.setViewWidth(fvRgnRst2,(int)(254 * prefScale));
        uiUtils.setViewLayoutMargin(fvRgnRst2,0,(int)(25 * prefScale),0,0);

        uiUtils.setViewHeight(btPlayOrg,(int)(86 * prefScale));
        uiUtils.setViewWidth(btPlayOrg,(int)(90 * prefScale));
        uiUtils.setViewLayoutMargin(btPlayOrg,(int)(17 * prefScale),(int)(21 * prefScale),0,0);
        uiUtils.setViewHeight(fvRgnRst3,(int)(98 * prefScale));
        uiUtils.setViewWidth(fvRgnRst3,(int)(198 * prefScale));
        uiUtils.setViewLayoutMargin(fvRgnRst3,0,(int)(40 * prefScale),0,0);

        uiUtils.setViewHeight(btSetFlipOver,(int)(90 * prefScale));
        uiUtils.setViewWidth(btSetFlipOver,(int)(90 * prefScale));
        uiUtils.setViewLayoutMargin(btSetFlipOver,0,(int)(30 * prefScale),(int)(70 * prefScale),0);
        uiUtils.setViewHeight(btShowTip,(int)(90 * prefScale));
        uiUtils.setViewWidth(btShowTip,(int)(90 * prefScale));
        uiUtils.setViewLayoutMargin(btShowTip,0,(int)(150 * prefScale),(int)(70 * prefScale),0);
        if (btnTextPlus != null) {
            uiUtils.setViewHeight(btnTextPlus,(int)(90 * prefScale));
            uiUtils.setViewWidth(btnTextPlus,(int)(90 * prefScale));
            uiUtils.setViewLayoutMargin(btnTextPlus,0,(int)(270 * prefScale),(int)(70 * prefScale),0);
        }
        if (btnTextMinus != null) {
            uiUtils.setViewHeight(btnTextMinus,(int)(90 * prefScale));
            uiUtils.setViewWidth(btnTextMinus,(int)(90 * prefScale));
            uiUtils.setViewLayoutMargin(btnTextMinus,0,(int)(390 * prefScale),(int)(70 * prefScale),0);
        }
        uiUtils.setViewHeight(rlyRegDia,(int)(400 * prefScale));
        uiUtils.setViewHeight(ivRegDiaTitle,(int)(25 * prefScale));
        uiUtils.setViewWidth(fvRegDiaRecord,(int)(100 * prefScale));
        uiUtils.setViewHeight(fvRegDiaRecord,(int)(100 * prefScale));
        uiUtils.setViewWidth(fvRegDiaNextPage,(int)(100 * prefScale));
        uiUtils.setViewHeight(fvRegDiaNextPage,(int)(100 * prefScale));
        uiUtils.setViewLayoutMargin(tvRegDiaContent,(int)(175 * prefScale),(int)(50 * prefScale),(int)(40 * prefScale),(int)(50 * prefScale));
        uiUtils.setViewWidth(fvRegDiaDown,(int)(102 * prefScale));
        uiUtils.setViewHeight(fvRegDiaDown,(int)(102 * prefScale));

        uiUtils.setViewHeight(llyPopMain,(int)(738 * prefScale));
        uiUtils.setViewWidth(llyPopMain,(int)(1488 * prefScale));

        uiUtils.setViewHeight(rlyPopTtile,(int)(116 * prefScale));
        uiUtils.setViewHeight(fvPopClose,(int)(84 * prefScale));
        uiUtils.setViewWidth(fvPopClose,(int)(84 * prefScale));
        uiUtils.setViewLayoutMargin(fvPopClose,(int)(27 * prefScale),0,0,0);
        uiUtils.setViewWidth(actvPopPageNum,(int)(160 * prefScale));

        // The int product and division run before scaling: 608*799/644 = 754. This keeps the card
        // at the 608:644 shape at a height of 799.
        uiUtils.setViewWidth(cvTipsPic,(int)(608 * 799 / 644 * prefScale));
        uiUtils.setViewHeight(cvTipsPic,(int)(799 * prefScale));
        // Likewise 821*799/644 = 1018 before scaling, with the same 799 height.
        uiUtils.setViewWidth(rlTextContent,(int)(821 * 799 / 644 * prefScale));
        uiUtils.setViewHeight(rlTextContent,(int)(799 * prefScale));
        uiUtils.setViewWidth(btStartFlow,(int)(361 * prefScale));
        uiUtils.setViewHeight(btStartFlow,(int)(115 * prefScale));

        uiUtils.setViewWidth(rlPopScoreShell,(int)(279 * prefScale));
        uiUtils.setViewHeight(rlPopScoreShell,(int)(163 * prefScale));
        uiUtils.setViewLayoutMargin(rlPopScoreShell,0,0,(int)(180 * prefScale),(int)(245 * prefScale));
        uiUtils.setViewLayoutMargin(tvRgnRst4Iv,0,0,(int)(40 * prefScale),0);
        uiUtils.setViewWidth(btPageLast,(int)(79 * prefScale));
        uiUtils.setViewHeight(btPageLast,(int)(72 * prefScale));
        uiUtils.setViewLayoutMargin(btPageLast,(int)(70 * prefScale),0,0,(int)(48 * prefScale));
        uiUtils.setViewWidth(btPageNext,(int)(79 * prefScale));
        uiUtils.setViewHeight(btPageNext,(int)(72 * prefScale));
        uiUtils.setViewLayoutMargin(btPageNext,0,0,(int)(70 * prefScale),(int)(48 * prefScale));

        // The title size comes from both the factor and the base; for example base 60 gives
        // 62*60/48 = 77.5.
        setTextSizeScaled(tvContent, textSize * baseTextSize / 48, prefScale);
        setTextSizeScaled(tvContentTips,baseTextSize, prefScale);
        setTextSizeScaled(tvPopScoreShell,44, prefScale);
        setTextSizeScaled(tvRgnRst4Iv,34, prefScale);
        if (llTextContentGuide != null) {
            uiUtils.setViewLayoutMargin(llTextContentGuide,0,0,0,(int)(110 * prefScale));
        }

        tvContentTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        cvTipsPic.setElevation(2 * prefScale);
        cvTipsPic.setRadius(20 * prefScale);

        setTextSizeScaled(tvRdViewTime, 55, prefScale);

        fvClose.setOnClickListener(this);
        attvPages.setOnClickListener(this);
        // The record controls use NoDoubleClickListener. Taps within 1100 ms of the last accepted
        // one are dropped, and the window is shared across all three buttons.
        btRdPlay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                presenter.onPlayRecordClick();
            }
        });
        btRdAction.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                presenter.onRecordClick();
            }
        });
        btRdSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                presenter.save();
            }
        });
        fvRgnRst1.setOnClickListener(this);
        fvRgnRst4.setOnClickListener(this);
        btPlayOrg.setOnClickListener(this);
        fvGuide.setOnClickListener(this);
        fvPopClose.setOnClickListener(this);
        rlyPopPage.setOnClickListener(this);

        rlyRdMain.setOnTouchListener(this);
        btStartFlow.setOnClickListener(this);
        btSetFlipOver.setOnClickListener(this);
        btShowTip.setOnClickListener(this);
        btPageLast.setOnClickListener(this);
        btPageNext.setOnClickListener(this);
        if (btnTextPlus != null) {
            btnTextPlus.setOnClickListener(this);
        }
        if (btnTextMinus != null) {
            btnTextMinus.setOnClickListener(this);
        }
        if (tvScaleText != null) {
            tvScaleText.setVisibility(View.VISIBLE);
            tvScaleText.setOnClickListener(this);
        }
        if (faceView_Translate != null) {
            faceView_Translate.setOnClickListener(this);
        }
        if (tvDisplayText != null) {
            tvDisplayText.setOnClickListener(this);
        }

        // Tapping the sheet background or the down arrow slides the result sheet away.
        rlyRegDiaMain.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                animateRegDia(false);
            }
        });
        fvRegDiaDown.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                animateRegDia(false);
            }
        });
        // Hides the sheet, then runs the activity's onClick as if btRdAction were tapped, so the
        // fast-double-click check in onClick also applies.
        fvRegDiaRecord.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                animateRegDia(false);
                H5RecordActivity.this.onClick(btRdAction);
            }
        });
        // Hides the sheet and moves to the next page.
        fvRegDiaNextPage.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                animateRegDia(false);
                presenter.nextPage();
            }
        });

        //是否能查看翻译
        if ("0".equals(UserPrefs.getInstance().getUsrTranslate())) {
            // Only the exact value "0" hides the translate button.
            faceView_Translate.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: views are bound and laid out first, then the presenter is created and
     * initialised from the extras. The FIT_CENTER hierarchy is set before loadCover so the first
     * cover is scaled with it. The start button stays hidden until a page list arrives.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_h5_record);
        ButterKnife.bind(this);
        userToken = UserPrefs.getInstance().getUsrId();
        // layoutViews needs the bound views, so it must follow ButterKnife.bind.
        layoutViews();
        presenter = new H5RecordPresenter(this);
        Bundle extras = getIntent().getExtras();
        String rscmsg = extras.getString("rscmsg");
        reciteMode = extras.getBoolean("recite", false);
        System.out.println("H5RecordActivity:" + rscmsg + "   ---- " + reciteMode);
        rscMessage = rscmsg;
        // The presenter receives the extras and the raw resource JSON.
        presenter.init(extras, rscmsg);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
        ivTipsPic.setHierarchy(hierarchy);
        // A long press puts the broken-up coverUrl into tvTipsPicUrl so a long address wraps;
        // returning true consumes the press.
        ivTipsPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tvTipsPicUrl != null) {
                    tvTipsPicUrl.setText(breakUrl(coverUrl));
                }
                return true;
            }
        });
        loadCover(rscmsg);
        btStartFlow.setVisibility(View.GONE);
    }

    /**
     * The slide animation now running, kept so the next animateRegDia call can cancel it.
     */
    private ObjectAnimator regDiaAnimator;

    /**
     * Shared click handler. Taps caught by uiUtils.isFastDoubleClick are dropped first. Taps on
     * rlyPopPage itself reach no branch, so the popup backdrop swallows them.
     */
    @Override
    public void onClick(View v) {
        if (uiUtils.isFastDoubleClick()) {
            return;
        }
        if (v == btRdPlay) {
            presenter.onPlayRecordClick();
        } else if (v == btRdAction) {
            presenter.onRecordClick();
        } else if (v == btRdSave) {
            presenter.save();
        } else if (v == fvRgnRst1) {
            presenter.showPageFeedback();
        } else if (v == fvRgnRst4) {
            presenter.showPageFeedback();
        } else if (v == btPlayOrg) {
            presenter.playOriginal();
        } else if (v == fvGuide) {
            UserPrefs.getInstance().setFirstInRecord(false);
            fvGuide.setVisibility(View.GONE);
        } else if (v == fvPopClose) {
            rlyPopPage.setVisibility(View.GONE);
        } else if (v == fvClose) {
            // Exiting is allowed only when the presenter reports no recording in progress.
            if (presenter.isNotRecording()) {
                confirmExit();
            }
        } else if (v == attvPages) {
            // Opens the page picker with an empty warning line.
            showImage("");
        } else if (v != rlyPopPage) {
            if (v == btSetFlipOver) {
                presenter.toggleAutoTurn();
            } else if (v == btStartFlow) {//开始看绘本
                // Starts the flow: shows the paging and translate buttons, hides the text in
                // recite mode, then applies the idle control state and draws the page.
                flowStarted = true;
                btStartFlow.setVisibility(View.GONE);
                btPageNext.setVisibility(View.VISIBLE);
                btPageLast.setVisibility(View.VISIBLE);
                faceView_Translate.setVisibility(View.VISIBLE);
                if (reciteMode) {
                    textVisible = false;
                    tvDisplayText.setVisibility(View.VISIBLE);
                }
                dismissDialog();
                refreshPage();
            } else if (v == btShowTip) {
                showTipPic();
            } else if (v == btPageLast) {//点击上一页
                // Paging buttons do nothing while recording; onTouch follows the same rule.
                if (!presenter.isRecording()) {
                    presenter.previousPage();
                }
            } else if (v == btPageNext) {//点击下一页
                if (!presenter.isRecording()) {
                    presenter.nextPage();
                }
            } else if (v == btnTextPlus) {//放大
                // The title is given the size from before the step, while tvContentTips scales by
                // the new factor. With base 48 and 62 to 63, the tips become 48*63/62, about 48.8.
                // The stored scale is (int)baseTextSize, which this tap does not change.
                float oldSize = textSize;
                textSize = oldSize + 1.0F;
                setTextSizeScaled(tvContent, oldSize, prefScale);
                setTextSizeScaled(tvContentTips, baseTextSize * (textSize / 62.0F), prefScale);
                UserPrefs.getInstance().setReadAndRecordTextScale((int) baseTextSize);
            } else if (v == btnTextMinus) {//缩小
                float oldSize = textSize;
                // The factor never goes below 62, so at 62 this tap does nothing.
                if (oldSize > 62.0F) {
                    textSize = oldSize - 1.0F;
                    setTextSizeScaled(tvContent, oldSize, prefScale);
                    setTextSizeScaled(tvContentTips, baseTextSize * (textSize / 62.0F), prefScale);
                    UserPrefs.getInstance().setReadAndRecordTextScale((int) baseTextSize);
                }
            } else if (v == tvScaleText) {//缩放文本
                Log.e("TAG", "onClick: tv_scaleText");
                // Popup shown 180*prefScale to the left of the scale button and 20 px below it.
                // The chosen item's Integer tag becomes the new base size.
                ScaleTextSizePopup scaleTextSizePopup = new ScaleTextSizePopup(this, prefScale, (int) baseTextSize);
                scaleTextSizePopup.showAsDropDown(tvScaleText, (int) (prefScale * -180.0F), 20);
                scaleTextSizePopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new base resizes both text views and is saved, so it is used the next
                        // time baseTextSize is read from UserPrefs.
                        baseTextSize = ((Integer) view.getTag()).intValue();
                        setTextSizeScaled(tvContentTips, baseTextSize, prefScale);
                        setTextSizeScaled(tvContent, textSize * baseTextSize / 48.0F, prefScale);
                        UserPrefs.getInstance().setReadAndRecordTextScale((int) baseTextSize);
                    }
                });
            } else if (v == faceView_Translate) {
                rlTranslate.setVisibility(View.VISIBLE);
                Log.e("TAG", "onClick: " + rscId + presenter.getPageText() + new Gson().toJson(AppConfig.pageTranslationCache));
                // Translations are cached in the app-wide AppConfig.pageTranslationCache, keyed by the
                // resource id joined with the page text. A cache hit shows the stored text without
                // a request.
                if (AppConfig.pageTranslationCache.containsKey(rscId + presenter.getPageText())) {
                    tvTranslate.setText(AppConfig.pageTranslationCache.get(rscId + presenter.getPageText()).getTranslateContent());
                } else {
                    // No cached entry: request the translation of the current page number.
                    requestTranslate(rscId, presenter.getCurrentPage());
                }
            } else if (v == tvDisplayText) {//显示文本
                // The label shows the action the next tap will take, and the page is redrawn to
                // apply textVisible.
                textVisible = !textVisible;
                tvDisplayText.setText(textVisible ? "文本隐藏" : "文本展示");
                refreshPage();
            } else if (v == btnCloseTranslate) {
                rlTranslate.setVisibility(View.GONE);
            }
        }
    }

    //退出弹出框
    private ConfirmDialog confirmDialog;

    /**
     * Asks for confirmation only when the presenter reports at least one recorded file. Otherwise
     * the screen closes at once. dialogHandler handles the answer.
     */
    private void confirmExit() {
        if (presenter.countRecordedFiles() > 0) {
            confirmDialog = new ConfirmDialog(this, dialogHandler, null);
            confirmDialog.setContentText("尚未完成录音，是否退出？");

            confirmDialog.show();
        } else {
            finish();
        }
    }


    /**
     * 动画显示/隐藏 批阅结果框
     */
    private void animateRegDia(boolean show) {
        // Shows or hides the result sheet by sliding translationY between 600*prefScale and 0 over
        // 600 ms. Any running slide is cancelled first. Cancelling a hide also runs its end
        // listener, which sets GONE, and that happens before a show sets VISIBLE again. Only the
        // hide adds the end listener that removes the sheet from layout.
        LogUtils.e("onDoPopResultAnimator");

        if (regDiaAnimator != null) {
            regDiaAnimator.cancel();
        }

        if (show) {
            rlyRegDiaMain.setVisibility(View.VISIBLE);
            regDiaAnimator = ObjectAnimator.ofFloat(rlyRegDiaMain, "translationY", 600*prefScale, 0);
        } else {
            regDiaAnimator = ObjectAnimator.ofFloat(rlyRegDiaMain, "translationY", 0, 600*prefScale);
            regDiaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rlyRegDiaMain.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        regDiaAnimator.setDuration(600);
        regDiaAnimator.start();
    }

    /**
     * One Toast reused by showToast, so quick messages replace each other instead of queuing;
     * cancelToast clears it on back.
     */
    private Toast toast;

    // 新手引导对话框的回调，按当前引导步骤执行对应操作
    private Handler guideHandler = new Handler() {
        // Called when the guide dialog reports a step. resetPlayer has already advanced
        // missionStep, so each branch checks the step after the one shown. Example: step 3 shows
        // "play original" and sets 4, and the callback sees 4, plays the original and shows the
        // next step. Steps 5, 8, 11 and any value outside 4-15 do nothing here.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if( AppConfig.missionStep == 4 ) {
                presenter.playOriginal();

                resetPlayer();
            } else if( AppConfig.missionStep == 6 ) {
                presenter.onRecordClick();

                // The next guide step is delayed 200 ms after recording starts.
                rlyRdView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPlayer();
                    }
                },200);

            } else if( AppConfig.missionStep == 7 ) {
                presenter.onRecordClick();

                resetPlayer();
            } else if( AppConfig.missionStep == 9 ) {

                resetPlayer();
            } else if( AppConfig.missionStep == 10 ) {
                presenter.onPlayRecordClick();

                resetPlayer();
            } else if( AppConfig.missionStep == 12 ) {
                showImage("");
                // Posted so the picker is laid out before the guide highlights it.
                rlyPopPage.post(new Runnable() {
                    @Override
                    public void run() {
                        resetPlayer();
                    }
                });

            } else if( AppConfig.missionStep == 13 ) {
                rlyPopPage.setVisibility(View.GONE);

                resetPlayer();
            } else if( AppConfig.missionStep == 14 ) {
                // Runs the activity's click path for fvRgnRst4, which opens the page feedback.
                onClick(fvRgnRst4);

            } else if( AppConfig.missionStep == 15 ) {
                presenter.nextPage();
                if(introDialog!=null){
                    introDialog.dismiss();
                    introDialog.cancel();
                }
                saveUserMission(userToken, AppConfig.missionId);
            }

        }
    };

    /**
     * Sets the overlay alpha from a Float in msg.obj, read through its string form and capped at
     * 0.8. For example, 1.05 becomes 0.8.
     */
    Handler alphaHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            float alpha = Float.parseFloat(msg.obj+"")>0.8?0.8f:Float.parseFloat(msg.obj+"");
            rlyWebTrans.setAlpha(alpha);
        }
    };

    /**
     * Answer from the exit confirmation. 2001 only closes the dialog. Any other code clears the
     * presenter cache and finishes.
     */
    Handler dialogHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                confirmDialog.dismiss();
            } else {
                confirmDialog.dismiss();
                presenter.clearCache();
                finish();
            }
        }
    };

    /**
     * 描述：结果框的操作及分享到朋友圈、QQ、微信的处理
     */
    private Handler messageHandler = new Handler() {
        // Actions from ScoreResultDialog: close the screen, re-read through the page script, share
        // to one of three platforms, or open the e-book player.
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1001://关闭界面
                    H5RecordActivity.this.finish();
                    break;
                case 1002:
                    webView.loadUrl("javascript:reRead()");
                    break;
                case 2001://分享到QQ
                    presenter.share(QQ.NAME);
                    break;
                case 2002://分享到微信
                    presenter.share(Wechat.NAME);
                    break;
                case 2003://分享到朋友圈
                    presenter.share(WechatMoments.NAME);
                    break;
                case 2004: {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("rscmsg", rscMessage);
                    Intent intent = new Intent(H5RecordActivity.this, h5ComEbookPlayerActivity.class);
                    intent.putExtras(bundle1);
                    // This screen is finished before the player starts; the intent carries only
                    // rscmsg.
                    H5RecordActivity.this.finish();
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };
    private ScoreResultDialog transPointDialog;

    /**
     * True enables the play-recording button and clears its selected look; false only disables it.
     */
    @Override
    public void setMuted(boolean preset) {
        if (preset) {
            btRdPlay.setEnabled(true);
            btRdPlay.setSelected(false);
        } else {
            btRdPlay.setEnabled(false);
        }
    }

    /**
     * showDialog - 显示识别结果
     * @param msgBold 结果内容
     * @param msgRegular 分数
     */
    @Override
    public void showDialog(final String msgBold, final String msgRegular, boolean isError) {
        // The result text goes to setTitle, which slides up the result sheet, and the score goes
        // to tvPopScoreShell.
        setTitle(msgBold, isError);
        tvPopScoreShell.setText(msgRegular);
    }

    /**
     * Idle control state. The buttons are enabled and unselected and the volume image is reset.
     * btRdSave is disabled when saveMode is 1, enabled when already saved, and otherwise enabled
     * and selected. The page controls appear only after the flow has started.
     */
    @Override
    public void dismissDialog() {
        LogUtils.e("View updateStatusIDLE");
        if (flowStarted) {
            btPlayOrg.setVisibility(View.VISIBLE);
        }
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume
                .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        presenter.updateRecordState();
        btRdSave.setSelected(false);
        if (presenter.getSaveMode() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.isSaved()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        attvPages.setText(presenter.getPageText());
        if (flowStarted) {
            attvPages.setVisibility(View.VISIBLE);
        }
        if (flowStarted) {
            llyRdMain.setVisibility(View.VISIBLE);
        }
        rlyRdView.setVisibility(View.GONE);
    }

    /**
     * Tells the page script to play, then plays the page audio natively. The page number comes
     * from attvPages text, not from the presenter. Empty text or a number not above 0 plays
     * nothing, and "2/9" plays pages.get(1).getAudio_url() under ApiConfig.imageBaseUrl.
     */
    @Override
    public void showProgress() {
        LogUtils.e("\u64ad\u653e\u539f\u58f0 webviewJSPalyAction palyAction");
        webView.loadUrl("javascript:palyAction()");
        String[] pageNum = attvPages.getText().toString().split("/");
        if (!pageNum[0].isEmpty()&&Integer.parseInt(pageNum[0])>0) {
            int page = Integer.parseInt(pageNum[0]);

            ReadingPage readingPage = pages.get(page - 1);
            playAudio(ApiConfig.imageBaseUrl + readingPage.getAudio_url());
        }
    }

    /**
     * Shows the guide overlay; tapping it stores that it was seen and hides it.
     */
    @Override
    public void hideProgress() {
        fvGuide.setVisibility(View.VISIBLE);
    }

    /**
     * Plays a URL with one reused MediaPlayer, created on first use. reset is called before
     * setDataSource because the player must be idle to accept a new source. Preparation is
     * asynchronous, and PreparedListener starts playback. Errors show a toast with the error
     * codes, and exceptions are only printed.
     */
    private void playAudio(String url) {
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }
        try {
            // Stops any clip already playing so a new page's audio replaces it.
            mediaPlayer.reset();
            if (url.startsWith("http")) {
                mediaPlayer.setDataSource(url);
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.setOnPreparedListener(new PreparedListener());  //绑定监听器
            mediaPlayer.prepareAsync();                          //异步缓冲
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int whatError, int extra) {

                    showToast("音频播放错误：" + whatError + " --- " + extra);
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private MediaPlayer                                   mediaPlayer;
    /**
     * Starts playback once asynchronous preparation finishes.
     */
    private class PreparedListener implements MediaPlayer.OnPreparedListener
    {// 音频加载完毕后开始播放
        @Override
        public void onPrepared(MediaPlayer mp)
        {
            mp.start();
        }
    }

    /**
     * Has the presenter restore saved progress, then tells the user.
     */
    @Override
    public void pausePlayback() {
        presenter.restoreProgress();
        showToast("系统发现异常退出记录，已恢复到上次录音记录。");
    }

    /**
     * 描述：显示识别结果框
     */
    @Override
    public void setTitle(String message, boolean error) {
        // Shows the result sheet on the UI thread. The success sound plays every time, even when
        // the score dialog is open and the sheet is skipped. The text is parsed as HTML. An error
        // result disables the sheet's next-page button. In guide mission type 2 at steps 8 or 14,
        // the next guide step appears 500 ms after the slide starts.
        final String errorMsg = message;
        final boolean errorState = error;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.playRawAudio(R.raw.bdspeech_recognition_success, false);
                // When the score dialog is open, it stays on top and the sheet is not shown.
                if (transPointDialog != null && transPointDialog.isShowing()) return;

                animateRegDia(true);

                tvRegDiaContent.setText(Html.fromHtml(errorMsg));

                tvRegDiaContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvRegDiaContent.setMovementMethod(new ScrollingMovementMethod());
                if(errorState){
                    fvRegDiaNextPage.setEnabled(false);
                }else{
                    fvRegDiaNextPage.setEnabled(true);
                }

                if(introDialog!=null)introDialog.dismiss();
                if(AppConfig.missionType == 2 && (AppConfig.missionStep == 8 || AppConfig.missionStep == 14)){
                    rlyRegDia.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e("onShowRegResultDialog  OnShowGuide");

                            resetPlayer();
                        }
                    },500);
                }
            }
        });
    }

    /**
     * showTipButton - 显示获取提示的按钮
     */
    @Override
    public void showVoiceMode() {
        // Reveals the tip button, which opens the picture dialog.
        btShowTip.setVisibility(View.VISIBLE);
    }

    /**
     * showToast - 显示简短提示消息
     */
    @Override
    public void showToast(final String msg) {
        // Can be called from any thread; the toast is made or updated on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(toast==null){
                    toast= Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }else{
                    toast.setText(msg);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }
    /**
     * Used by onBackPressed so a pending toast does not stay after leaving.
     */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
    /**
     * Sends presenter-supplied page JSON down the same path as the script callback, on the
     * caller's thread.
     */
    @Override
    public void setLabel(String data) {
        Log.e("TAG", "loadWebView: " + data);
        jsBridge.getPagelist(data);
    }




    @Override
    public void setEnabled(boolean preset) {
        // The auto-turn button is revealed the first time; preset becomes its selected state.
        if (btSetFlipOver.getVisibility() == View.GONE) {
            btSetFlipOver.setVisibility(View.VISIBLE);
        }
        if (preset) {
            btSetFlipOver.setSelected(true);
        } else {
            btSetFlipOver.setSelected(false);
        }
    }

    /**
     * 显示当前步骤的新手引导并进入下一步
     */
    @Override
    public void resetPlayer() {
        // Guide state machine. Each branch shows the step for the current missionStep and moves
        // missionStep on by one. Any value outside 3-14 ends the guide through finishGuide.
        if(introDialog == null){
            // Made once and reused for every step; onStop and the last handler step close it.
            introDialog = new Dialog_Introduction(this);
        }
        List<GuideStep> bubbleSteps = new ArrayList<>();
        List<GuideStep> guideSteps = new ArrayList<>();
        // Each step fills the lists for one screen of the guide, then sets missionStep to the next
        // value for guideHandler.
        if( AppConfig.missionStep == 3 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(btPlayOrg);
            guideStep.setTransRscId(R.drawable.select_rd_play);
            guideStep.setTransClckText("阅读原生发音");
            guideSteps.add(guideStep);
            AppConfig.missionStep = 4;
        } else if( AppConfig.missionStep == 4 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(btPlayOrg);
            guideStep.setTransRscId(R.drawable.select_rd_play);
            guideStep.setTransExplainText("原声播放中...");
            bubbleSteps.add(guideStep);
            AppConfig.missionStep = 5;
        } else if( AppConfig.missionStep == 5 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(btRdAction);
            guideStep.setTransRscId(R.drawable.h5_record_rd_true);
            guideStep.setTransClckText("点击开始录音");
            guideSteps.add(guideStep);
            AppConfig.missionStep = 6;
        } else if( AppConfig.missionStep == 6 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(btRdAction);
            guideStep.setTransRscId(R.drawable.h5_record_rd_stop);
            guideStep.setTransClckText("点击录音完成");
            guideSteps.add(guideStep);
            GuideStep guideStep2 = new GuideStep();
            guideStep2.setTransView(rlyRdView);
            guideStep2.setTransExplainText("音量变化及录音倒计时");
            bubbleSteps.add(guideStep2);
            AppConfig.missionStep = 7;
        } else if( AppConfig.missionStep == 7 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(fvRgnRst2);
            guideStep.setTransExplainText("结果识别中...");
            bubbleSteps.add(guideStep);
            AppConfig.missionStep = 8;
        } else if( AppConfig.missionStep == 8 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransExplainText("绿色为识别正确，红色为识别失败");
            bubbleSteps.add(guideStep);
            GuideStep guideStep2 = new GuideStep();
            guideStep2.setTransRscId(R.drawable.record_dialog_down);
            guideStep2.setTransClckText("点击下拉");
            guideSteps.add(guideStep2);
            AppConfig.missionStep = 9;
        } else if( AppConfig.missionStep == 9 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(btRdPlay);
            guideStep.setTransRscId(R.drawable.h5_record_play);
            guideStep.setTransClckText("点击播放录音");
            guideSteps.add(guideStep);
            AppConfig.missionStep = 10;
        } else if( AppConfig.missionStep == 10 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(btRdPlay);
            guideStep.setTransRscId(R.drawable.h5_record_pying);
            guideStep.setTransExplainText("录音播放中...");
            guideSteps.add(guideStep);
            AppConfig.missionStep = 11;
        } else if( AppConfig.missionStep == 11 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(attvPages);
            guideStep.setTransClckText("点击页码");
            guideStep.setTransIfClick(true);
            bubbleSteps.add(guideStep);
            AppConfig.missionStep = 12;
        } else if( AppConfig.missionStep == 12 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(llyPopPage);
            guideStep.setTransExplainText("紫色页表示已录音，灰色页表示未录音");
            bubbleSteps.add(guideStep);
            GuideStep guideStep2 = new GuideStep();
            guideStep2.setTransView(fvPopClose);
            guideStep2.setTransRscId(R.drawable.h5_record_popclose);
            guideStep2.setTransClckText("点击关闭页码");
            guideSteps.add(guideStep2);
            AppConfig.missionStep = 13;
        } else if( AppConfig.missionStep == 13 ) {
            GuideStep guideStep = new GuideStep();
            guideStep.setTransView(fvRgnRst1);
            guideStep.setTransView(fvRgnRst4);
            // Scores 0-3 pick their own icon; any other score uses the same icon as 0.
            int result = presenter.getCurrentPageScore();
            if(result == 0){
                guideStep.setTransRscId(R.drawable.h5_record_scred);
            }else if(result == 1){
                guideStep.setTransRscId(R.drawable.h5_record_sc1);
            }else if(result == 2){
                guideStep.setTransRscId(R.drawable.h5_record_sc2);
            }else if(result == 3){
                guideStep.setTransRscId(R.drawable.h5_record_sc3);
            }else{
                guideStep.setTransRscId(R.drawable.h5_record_scred);
            }
            guideStep.setTransClckText("点击查看识别结果");
            guideSteps.add(guideStep);
            AppConfig.missionStep = 14;
        }else if( AppConfig.missionStep == 14 ) {
            GuideStep guideStep2 = new GuideStep();
            guideStep2.setTransRscId(R.drawable.xml_select_record_dialog_next);
            guideStep2.setTransClckText("点击下一页");
            guideSteps.add(guideStep2);
            AppConfig.missionStep = 15;
        } else{
            // No dialog is shown for these values; the method returns before setGuideSteps.
            presenter.checkFirstRecordGuide();
            return;
        }

        // Both lists and guideHandler are passed together, so taps on this step return to
        // guideHandler.
        introDialog.setGuideSteps(bubbleSteps,guideSteps, guideHandler);
        introDialog.show();
    }

    private Dialog_Introduction introDialog;

    /**
     * Changes the title bar and control bar backgrounds and sets the WebView right margin to
     * 222*prefScale.
     */
    @Override
    public void stopRecording() {
        rlyTitle.setBackgroundResource(R.color.g_ffffd6);
        rlyRdMain.setBackgroundResource(R.color.g_ffffd6);
        uiUtils.setViewLayoutMargin(webView, 0, 0, (int) (prefScale * 222.0F), 0);
    }

    /**
     * Playing-recording state with the page number hidden. Controls are enabled, btRdPlay is
     * selected and the save rule matches dismissDialog.
     */
    @Override
    public void loadPreviousPage() {
        LogUtils.e("View updateCustStatusPLAYING");
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume
                .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        btRdPlay.setSelected(true);
        btRdSave.setSelected(false);
        if (presenter.getSaveMode() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.isSaved()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        rlyRdView.setVisibility(View.GONE);
        attvPages.setVisibility(View.GONE);
        llyRdMain.setVisibility(View.VISIBLE);
    }

    /**
     * setLoading - 显示等待层
     */
    private ProgressDialog progressDialog;

    /**
     * Reuses progressDialog across calls; hiding does nothing if none was ever shown.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, progressDialog);
        } else {
            if (progressDialog != null) uiUtils.closeProgressDialog(progressDialog);
        }
    }

    /**
     * refreshPageButtons - 刷新页码弹框的页码状态
     */
    @Override
    public void refreshPageButtons(int total) {
        // Restyles existing buttons using the same recorded and current-page rules as
        // buildPageButtons. Only an empty list leads to a build. showImage passes 0, so with an
        // empty list it gets no buttons and one empty row.
        if (pageViews != null && pageViews.size() > 0) {
            for (int i = 0; i < pageViews.size(); i++) {
                TextView tv = pageViews.get(i);
                // i is 0-based here, matching getRecordPath, while the current page is compared as
                // i+1.
                String clicked = presenter.getRecordPath(i);
                if (!commonUtils.isEmpty(clicked)) {
                    tv.setBackgroundResource(R.drawable.xml_h5record_popcircle1);
                } else {
                    tv.setBackgroundResource(R.drawable.xml_h5record_popcircle2);
                }
                if (presenter.getCurrentPage() == i + 1) {
                    tv.setTextColor(getResources().getColor(R.color.h5Font2));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.h5Font3));
                }
            }
        }
        else
        {
            buildPageButtons(total);
        }
    }

    @Override
    public void showPlayingState() {
        LogUtils.e("View updateStatusPLAYING");
        btPlayOrg.setVisibility(View.VISIBLE);
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume
                .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        btRdPlay.setSelected(true);
        btRdSave.setSelected(false);
        if (presenter.getSaveMode() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.isSaved()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        attvPages.setText(presenter.getPageText());
        attvPages.setVisibility(View.VISIBLE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.GONE);
    }



    /**
     * 下一页转场
     */
    @Override
    public void updateButtons() {
        // Next-page transition: fade the overlay, run the page script's next-page action, then
        // update the page label and content.
        animateWebTrans();
        webView.loadUrl("javascript:nextPageAction()");
        attvPages.setText(presenter.getPageText());
        refreshPage();
    }
    /**
     * Fades the overlay from 1 to 0 over one second through 0.5 and 0.1. The final frame's value
     * is the end value 0, which is when the overlay is set GONE.
     */
    public void animateWebTrans() {
        rlyWebTrans.setVisibility(View.VISIBLE);
        ObjectAnimator animator =  ObjectAnimator.ofFloat(rlyWebTrans, "alpha",1f,0.5f,0.1f,0.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                if(cVal==0.0f)rlyWebTrans.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * 上一页转场
     */
    @Override
    public void pauseAudio() {
        // Previous-page transition, the same as updateButtons but calling the page script's
        // previous-page action.
        animateWebTrans();
        webView.loadUrl("javascript:previousPageAction()");
        attvPages.setText(presenter.getPageText());
        refreshPage();
    }

    @Override
    public void showMessage(String json) {
        // Locks the main controls while the score dialog is up. Only hideControls' delayed task
        // makes these clickable again.
        btRdAction.setClickable(false);
        btRdPlay.setClickable(false);

        btRdSave.setClickable(false);
        fvRgnRst1.setClickable(false);
        fvRgnRst4.setClickable(false);
        btPlayOrg.setClickable(false);
        attvPages.setClickable(false);
        // A new bridge instance posts the dialog to the UI thread the same way a script call does.
        JsBridge jsBridge = new JsBridge();
        jsBridge.transPoint(json);
    }

    @Override
    public int getCurrentPage() {
        // Returns the result of requestRecordAudioPermission, not a page number.
        return requestRecordAudioPermission();
    }

    @Override
    public Context getContext() {
        // Returns the base context rather than the activity itself.
        return getBaseContext();
    }

    @Override
    public void onPermissionFinished(int requestCode) {
        // Any permission callback retries the record tap, whatever the request code.
        presenter.onRecordClick();
    }

    /**
     * Save-button state only. Saved means enabled and unselected, and the allRecorded branch and
     * the last branch give the same result.
     */
    @Override
    public void showResult() {
        btRdSave.setSelected(false);
        if (presenter.getSaveMode() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.isSaved()) {
            btRdSave.setEnabled(true);
        } else if(presenter.allRecorded) {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
    }


    /**
     * showImage - 显示页码弹框
     */
    @Override
    public void showImage(String msg) {
        // Sets the warning line, opens the picker and restyles its buttons.
        LogUtils.e("onShowResutlPopWindow");
        tvPopWarn.setText(msg);
        rlyPopPage.setVisibility(View.VISIBLE);
        refreshPageButtons(0);
    }

    /**
     * Hides the score views and plays the animated recognising image, with autoplay on.
     */
    @Override
    public void startRecording() {
        fvRgnRst1.setVisibility(View.GONE);
        fvRgnRst4.setVisibility(View.GONE);
        fvRgnRst2.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231926");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build();
        fvRgnRst2.setController(controller);
    }

    /**
     * On the UI thread, hides the recognising image and shows the result for index. 0-3 set the
     * matching icon and score digit. 88 hides the score and shows fvRgnRst3. Any other value hides
     * all three.
     */
    @Override
    public void setStatusIcon(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fvRgnRst2.setVisibility(View.GONE);
                if (0 == index) {
                    fvRgnRst1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231605"));
                    fvRgnRst1.setVisibility(View.VISIBLE);
                    fvRgnRst4.setVisibility(View.VISIBLE);
                    tvRgnRst4Iv.setText("0");
                } else if (1 == index) {
                    fvRgnRst1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231602"));
                    fvRgnRst1.setVisibility(View.VISIBLE);
                    fvRgnRst4.setVisibility(View.VISIBLE);
                    tvRgnRst4Iv.setText("1");
                } else if (2 == index) {
                    fvRgnRst1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231603"));
                    fvRgnRst1.setVisibility(View.VISIBLE);
                    fvRgnRst4.setVisibility(View.VISIBLE);
                    tvRgnRst4Iv.setText("2");
                } else if (3 == index) {
                    fvRgnRst1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231604"));
                    fvRgnRst1.setVisibility(View.VISIBLE);
                    fvRgnRst4.setVisibility(View.VISIBLE);
                    tvRgnRst4Iv.setText("3");
                } else if (88 == index) {
                    fvRgnRst1.setVisibility(View.GONE);
                    fvRgnRst4.setVisibility(View.GONE);
                    fvRgnRst3.setVisibility(View.VISIBLE);
                } else {
                    fvRgnRst1.setVisibility(View.GONE);
                    fvRgnRst4.setVisibility(View.GONE);
                    fvRgnRst3.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * setCurrentPage - 显示录音计时
     * @param current 秒数
     */
    @Override
    public void setCurrentPage(int current) {
        // Formats a seconds count as minutes, a colon and two second digits. For example, 125
        // gives ks1 0, ks2 2, fs1 0 and fs2 5, shown as "2:05 s".
        int ks1 = (current / 60) / 10;
        int ks2 = (current / 60) - ks1 * 10;
        int fs1 = (current - (ks1 * 10 * 60 + ks2 * 60)) / 10;
        int fs2 = current - fs1 * 10 - ks2 * 60 - ks1 * 60 * 10;
        tvRdViewTime.setText(ks1 + ks2 + ":" + fs1 + fs2 + " s");
    }

    /**
     * Closes the screen.
     */
    @Override
    public void resetRecorder() {
        finish();
    }



    /**
     * Maps a volume reading to one of seven levels and shows the matching meter image. Levels 0
     * and 6 (the default case) use the same image.
     */
    @Override
    public void setSpeed(double volume) {
        LogUtils.e("updateVolume 音量改变  " + volume);
        double level = volumeLevel(volume);
        LogUtils.e("音阶  " + level);
        switch ((int) level) {
            case 0:
                fvRdViewVolume
                        .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
                break;
            case 1:
                fvRdViewVolume
                        .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231590"));
                break;
            case 2:
                fvRdViewVolume
                        .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231591"));
                break;
            case 3:
                fvRdViewVolume
                        .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231592"));
                break;
            case 4:
                fvRdViewVolume
                        .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231593"));
                break;
            case 5:
                fvRdViewVolume
                        .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231594"));
                break;
            default:
                fvRdViewVolume
                        .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
                break;
        }
    }



    /**
     * Recording state: the original-play button is available, record is selected, playback and
     * save are disabled, and the volume and timer strip is shown.
     */
    @Override
    public void onComplete() {
        LogUtils.e("View updateStatusRECORDING");
        btPlayOrg.setVisibility(View.VISIBLE);
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setSelected(true);
        btRdPlay.setSelected(false);
        btRdPlay.setEnabled(false);
        btRdSave.setEnabled(false);
        attvPages.setText(presenter.getPageText());
        attvPages.setVisibility(View.VISIBLE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.VISIBLE);
    }

    /**
     * Original-audio-playing state: btPlayOrg is selected, record is enabled, and save follows the
     * same rule as dismissDialog.
     */
    @Override
    public void finishActivity() {
        LogUtils.e("View updateStatusORGPLAYING");
        btPlayOrg.setVisibility(View.VISIBLE);
        btPlayOrg.setSelected(true);
        btPlayOrg.setEnabled(true);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume
                .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        presenter.updateRecordState();
        btRdSave.setSelected(false);
        if (presenter.getSaveMode() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.isSaved()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        attvPages.setText(presenter.getPageText());
        attvPages.setVisibility(View.VISIBLE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.GONE);
    }
    /**
     * Thresholds 20, 22, 25, 30, 35 and 40, each exclusive. For example, 19.9 gives 0, exactly 20
     * gives 1, 27.5 gives 3 and 40 or more gives 6.
     */
    private double volumeLevel(double value) {
        if (value - 20 < 0) {
            return 0;
        } else if (value - 22 < 0) {
            return 1;
        } else if (value - 25 < 0) {
            return 2;
        } else if (value - 30 < 0) {
            return 3;
        } else if (value - 35 < 0) {
            return 4;
        } else if (value - 40 < 0) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Idle state for the alternate layout. btPlayOrg is shown on the right only when the presenter
     * has extra info. The page label is hidden.
     */
    @Override
    public void showTip() {
        LogUtils.e("View updateCustStatusIDLE");
        if (presenter.hasExtraInfo) {
            // The rule is added to the existing params, and setLayoutParams is called again so the
            // new rule takes effect.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btPlayOrg.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btPlayOrg.setLayoutParams(lp);
            btPlayOrg.setVisibility(View.VISIBLE);
        } else {
            btPlayOrg.setVisibility(View.GONE);
        }
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume
                .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        presenter.updateRecordState();
        btRdSave.setSelected(false);
        if (presenter.getSaveMode() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.isSaved()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        attvPages.setVisibility(View.GONE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.GONE);
    }

    /**
     * Jumps to the given page: hides the result sheet, calls goPage in the page script, stops
     * playback, refreshes the presenter's views, closes the picker and redraws.
     */
    @Override
    public void setVolume(int page) {
        rlyRegDiaMain.setVisibility(View.GONE);
        webView.loadUrl("javascript:goPage(" + page + ")");
        presenter.stopPlayback();
        presenter.refreshViews();
        rlyPopPage.setVisibility(View.GONE);
        attvPages.setText(presenter.getPageText());
        refreshPage();
    }

    /**
     * Locks the main controls, then after 700 ms moves to the next page and unlocks them.
     */
    @Override
    public void hideControls() {
        btRdAction.setClickable(false);
        btRdPlay.setClickable(false);
        btRdSave.setClickable(false);
        fvRgnRst1.setClickable(false);
        fvRgnRst4.setClickable(false);
        btPlayOrg.setClickable(false);
        attvPages.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.nextPage();
                btRdAction.setClickable(true);
                btRdPlay.setClickable(true);
                btRdSave.setClickable(true);
                fvRgnRst1.setClickable(true);
                fvRgnRst4.setClickable(true);
                btPlayOrg.setClickable(true);
                attvPages.setClickable(true);
            }
        }, 700L);
    }

    /**
     * Recording state without the page label; otherwise it matches onComplete but leaves btPlayOrg
     * visibility unchanged.
     */
    @Override
    public void startPlayback() {
        LogUtils.e("View updateCustStatusRECORDING");
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setSelected(true);
        btRdPlay.setSelected(false);
        btRdPlay.setEnabled(false);
        btRdSave.setEnabled(false);
        attvPages.setVisibility(View.GONE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.VISIBLE);
    }

    /**
     * Original-playing state with recording playback disabled and the page label hidden.
     */
    @Override
    public void enableRecord() {
        LogUtils.e("View updateCustStatusORGPLAYING");
        btPlayOrg.setVisibility(View.VISIBLE);
        btPlayOrg.setSelected(true);
        btPlayOrg.setEnabled(true);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume
                .setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        btRdPlay.setSelected(false);
        btRdPlay.setEnabled(false);
        btRdSave.setSelected(false);
        if (presenter.getSaveMode() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.isSaved()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        rlyRdView.setVisibility(View.GONE);
        attvPages.setVisibility(View.GONE);
        llyRdMain.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the original-play selection and asks the page script to stop its audio; disableRecord
     * does the same.
     */
    @Override
    public void showControls() {
        LogUtils.e("\u6682\u505c\u539f\u58f0 webviewJSStopCurPaly  stopCurPaly");
        btPlayOrg.setSelected(false);
        webView.loadUrl("javascript:stopCurPaly()");
    }

    @Override
    public void disableRecord() {
        LogUtils.e("\u6682\u505c\u539f\u58f0 resetPagePlayerView  stopCurPaly");
        btPlayOrg.setSelected(false);
        webView.loadUrl("javascript:stopCurPaly()");
    }

    /**
     * Asks the page script to play the custom recording.
     */
    @Override//播放录音
    public void clearContent() {
        LogUtils.e("\u64ad\u653e\u81ea\u5b9a\u4e49\u5f55\u97f3\u97f3\u9891  webviewJSPalyCusRcdAudio playAudio");
        webView.loadUrl("javascript:playAudio()");
    }

    /**
     * The picture dialog is created on the first tap and reused afterwards.
     */
    public void showTipPic() {
        if (showPicDialog == null) {
            //图片
            showPicDialog = new Dialog_ShowPic(this);
        }
        showPicDialog.show();
    }

    private Dialog_ShowPic showPicDialog;

    /**
     * Shows a dialog without a close button whose two answers, 2001 and 2002, both close it and
     * finish the screen. Each call creates a new dialog, which replaces the shared confirmDialog.
     */
    @Override
    public void loadNextPage() {
        Handler guestHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                if (what == 2001) {
                    confirmDialog.dismiss();
                    finish();
                } else if (what == 2002) {
                    confirmDialog.dismiss();
                    finish();
                }
            }
        };
        confirmDialog = new ConfirmDialog(this, guestHandler,
                "\u6e38\u5ba2\u6a21\u5f0f\u4e0b\u65e0\u6cd5\u4fdd\u5b58\u6570\u636e\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u8fdb\u884c\u5f55\u97f3\u64cd\u4f5c");
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.hideCloseButton();
        confirmDialog.show();
    }

    public void requestTranslate(final String rscId, final int page) {
        // The server takes a 0-based page index as text, so page 3 is sent as "2".
        translateRequest = RazApi.getBookTranslate(RazApplication.getInstance().getApplicationContext(), rscId, "" + (page - 1), new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject object, JSONArray array, String response, Throwable throwable) {
                super.sendFailure(statusCode, headers, object, array, response, throwable);
                throwable.printStackTrace();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject object, JSONObject response) {
                LogUtils.e("requestGetTranslate   " + response.toString());
                try {
                    // Only resultCode 0 is cached and shown; other codes change nothing.
                    if (response.getInt("resultCode") == 0) {
                        TranslateResponse translate = JsonUtils.objectFromJson(response.toString(), TranslateResponse.class);
                        // Stored under rscId followed by the page number, in the app-wide cache.
                        AppConfig.pageTranslationCache.put(rscId + page, translate);
                        tvTranslate.setText(translate.getTranslateContent());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        cancelToast();
        super.onBackPressed();
    }

    /**
     * Script is disabled and the WebView is detached from its parent before destroy, then the
     * presenter is released.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        presenter.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While recording, the back press is swallowed here.
            if (presenter.isRecording()) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        // Every back-key release goes to confirmExit and is consumed, including during recording.
        confirmExit();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Native page audio pauses when the screen leaves the foreground and is not resumed here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the presenter the screen is hidden and closes any guide dialog.
        presenter.onHide();
        if (introDialog != null) {
            introDialog.dismiss();
            introDialog.cancel();
        }
    }

    /**
     * Latest page-list JSON, kept for the Runnable in getPagelist.
     */
    private String pageListJson = "";
    /**
     * Time of the last accepted tap, shared by every NoDoubleClickListener.
     */
    private long lastClickTime = 0;
    /**
     * Accepts a tap only when more than 1100 ms have passed since the last accepted one. Starting
     * from 0, the first tap always passes. After a tap at t, a tap at t+800 is dropped and one at
     * t+1200 is accepted, and dropped taps do not restart the window.
     */
    abstract class NoDoubleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            LogUtils.e(" NoDoubleClickListener: " + (timeInMillis - lastClickTime));
            if (timeInMillis - lastClickTime > 1100) {
                lastClickTime = timeInMillis;
                onSafeClick(v);
            }
        }

        public abstract void onSafeClick(View v);
    }
    /**
     * 左右滑动翻页
     */
    float touchStartX = 0;
    /**
     * Overlay alpha built up while moving, reset on down and up.
     */
    float transAlpha;
    /**
     * X position where alpha was last raised.
     */
    float lastTouchX;
    /**
     * Swipe paging once the flow has started. Before that it returns false so the touch is not
     * handled here. Down records the start and shows a transparent overlay. Move darkens the
     * overlay. Up hides it and pages when the swipe is more than 200 px. Each step is skipped
     * while recording or with one page.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!flowStarted)return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (!presenter.isRecording() && presenter.getPageCount() > 1) {
                touchStartX = event.getX();
                lastTouchX = touchStartX;
                transAlpha = 0;
                rlyWebTrans.setVisibility(View.VISIBLE);
                rlyWebTrans.setAlpha(0.0F);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (!presenter.isRecording() && presenter.getPageCount() > 1) {
                lastTouchX = 0;
                transAlpha = 0;
                float x = event.getX();
                rlyWebTrans.setVisibility(View.GONE);
                // A swipe right of more than 200 px goes back and a swipe left goes forward; 200
                // px or less does nothing.
                if (x - touchStartX > 200) {
                    presenter.previousPage();
                }
                if (x - touchStartX < -200) {
                    presenter.nextPage();
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!presenter.isRecording() && presenter.getPageCount() > 1) {
                float x = event.getX();
                // 每移动超过10像素，遮罩透明度增加一点
                if (Math.abs(x - lastTouchX) > 10) {
                    // Each counted move adds 0.05, so 10 counted moves give 0.5; alphaHandler caps
                    // the shown value at 0.8.
                    transAlpha = (float) (transAlpha + 0.05);
                    lastTouchX = x;
                }
                Message msg = new Message();
                msg.obj = transAlpha;
                // Alpha is sent through alphaHandler on every move event, even when it did not
                // change.
                alphaHandler.sendMessage(msg);
            }
        }
        // Returning true keeps the move and up events of this gesture coming here.
        return true;
    }
}
