/*
 * Screen that shows a paged H5 book in a WebView and lets the reader hear, record, replay, score
 * and save each page, acting as the PlayerView that RecordPresenter drives. Taps, WebView swipes
 * and the page-number popup call into the presenter. The presenter answers through the overridden
 * view methods, which set button selected and enabled states, the volume meter, score icons and
 * dialogs; page moves reach the web page as javascript: URL calls. The page talks back through
 * JsBridge, registered as android in setLabel, and its page-list, page-shown and score events are
 * posted to the UI thread. A guided tour runs on the global AppConfig.missionStep: resetPlayer
 * shows a step and advances the counter, and guideHandler performs that step's action when the
 * guide dialog reports back.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowPic;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.audio2.PlayerView;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class H5RecordActivityBack extends BaseActivity implements PlayerView, View.OnClickListener, View.OnTouchListener {
    /**
     * These views are bound by ButterKnife.bind in onCreate and can't be used before that call.
     * setLabel later replaces webView with the value WebViewSettingUtils.startLoad returns.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvClose)
    SimpleDraweeView fvClose;
    @BindView(R.id.attvPages)
    AutoCompleteTextView attvPages;
    @BindView(R.id.rlyWebTrans)
    RelativeLayout rlyWebTrans;
    @BindView(R.id.llyRdMain)
    LinearLayout llyRdMain;
    @BindView(R.id.rlyRdView)
    RelativeLayout rlyRdView;
    @BindView(R.id.tvRdViewTime)
    TextView tvRdViewTime;
    @BindView(R.id.fvRdViewIcon)
    SimpleDraweeView fvRdViewIcon;
    @BindView(R.id.fvRdViewVolume)
    SimpleDraweeView fvRdViewVolume;
    @BindView(R.id.btRdPlay)
    Button btRdPlay;
    @BindView(R.id.btRdAction)
    Button btRdAction;
    @BindView(R.id.btRdSave)
    Button btRdSave;
    @BindView(R.id.rlyRdMain)
    RelativeLayout rlyRdMain;
    @BindView(R.id.fvRgnRst1)
    SimpleDraweeView fvRgnRst1;
    @BindView(R.id.fvRgnRst2)
    SimpleDraweeView fvRgnRst2;
    @BindView(R.id.btPlayOrg)
    Button btPlayOrg;
    @BindView(R.id.fvRgnRst3)
    SimpleDraweeView fvRgnRst3;
    @BindView(R.id.btSetFlipOver)
    Button btSetFlipOver;
    @BindView(R.id.btShowTip)
    Button btShowTip;
    @BindView(R.id.rlyRegDiaMain)
    RelativeLayout rlyRegDiaMain;
    @BindView(R.id.rlyRegDia)
    RelativeLayout rlyRegDia;
    @BindView(R.id.ivRegDiaTitle)
    ImageView ivRegDiaTitle;
    @BindView(R.id.tvRegDiaContent)
    TextView tvRegDiaContent;
    @BindView(R.id.fvRegDiaRecord)
    SimpleDraweeView fvRegDiaRecord;
    @BindView(R.id.fvRegDiaNextPage)
    SimpleDraweeView fvRegDiaNextPage;
    @BindView(R.id.fvRegDiaDown)
    SimpleDraweeView fvRegDiaDown;
    @BindView(R.id.llyRegDiaAction)
    LinearLayout llyRegDiaAction;
    @BindView(R.id.rlyPopPage)
    RelativeLayout rlyPopPage;
    @BindView(R.id.fvPopClose)
    SimpleDraweeView fvPopClose;
    @BindView(R.id.llyPopMain)
    LinearLayout llyPopMain;
    @BindView(R.id.llyPopPage)
    LinearLayout llyPopPage;
    @BindView(R.id.rlyPopTtile)
    RelativeLayout rlyPopTtile;
    @BindView(R.id.actvPopPageNum)
    AutoCompleteTextView actvPopPageNum;
    @BindView(R.id.tvPopWarn)
    TextView tvPopWarn;
    @BindView(R.id.tvTestRst)
    TextView tvTestRst;
    @BindView(R.id.fvGuide)
    SimpleDraweeView fvGuide;

    /**
     * User id read from UserPrefs in onCreate. It is passed to saveUserMission when the guided
     * tour reaches its last step.
     */
    private String sessionKey;
    private NetWarnDialog alertDialog;
    private Toast toast;
    /**
     * Created in onCreate after applyLayoutSizes. The listeners wired there only dereference it
     * when clicked, which happens after onCreate has returned.
     */
    private RecordPresenter presenter;
    /**
     * The slide animator currently moving the recognition-result sheet. It is kept so that the
     * next show or hide can cancel it first.
     */
    private ObjectAnimator slideAnimator;
    private Dialog_Introduction introDialog;      //新手指导
    private ProgressDialog progressDialog;
    /**
     * Score dialog opened by transPoint. While it is showing, setTitle plays its sound but skips
     * the result sheet.
     */
    private ScoreResultDialog transPointDialog;
    private Dialog_ShowPic picDialog2;

    /**
     * Callback handler given to every ScoreResultDialog. msg.what 1001 closes the screen and 1002
     * calls the page's reRead() script. 2001, 2003 and 2003's neighbour 2002 tell the presenter
     * which share target was picked: QQ.NAME, Wechat.NAME or WechatMoments.NAME.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    finish();
                    break;
                case 1002:
                    webView.loadUrl("javascript:reRead()");
                    break;
                case 2001:
                    presenter.onShareUrlReady(QQ.NAME);
                    break;
                case 2002:
                    presenter.onShareUrlReady(Wechat.NAME);
                    break;
                case 2003:
                    presenter.onShareUrlReady(WechatMoments.NAME);
                    break;
            }
        }
    };
    /**
     * One TextView per page circle, in page order, so index 0 holds page 1. refreshPageButtons
     * builds new circles only when this list is empty.
     */
    public LinkedList<TextView> pageViews = new LinkedList<TextView>();
    /**
     * Raw page list as delivered by the page's getPagelist call.
     */
    String pageListJson = "";
    /**
     * Time of the last accepted debounced click. It lives on the activity, so every
     * NoDoubleClickListener instance shares it.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_record_back);
        // Must come before applyLayoutSizes, which sizes and wires the bound views.
        ButterKnife.bind(this);
        sessionKey = UserPrefs.getInstance().getUsrId();
        applyLayoutSizes();
        presenter = new RecordPresenter(this);
        // The launching intent must carry extras, because calling getString on a null bundle
        // throws NullPointerException.
        Bundle bundle = getIntent().getExtras();
        String rscmsg = bundle.getString("rscmsg");
        Log.e("H5RecordActivityBack", "onCreate: " + rscmsg);

        presenter.initWithBundle(bundle, rscmsg);
    }

    /**
     * Builds the page-picker circles in rows of ten: pages 1-10, 11-20, 21-30 and 31-40. Each
     * circle's tag holds its 1-based page number, while the presenter's mp3 lookup takes a 0-based
     * index, so page 3 queries getPageMp3Name(2). With 15 pages, rows 1 and 2 end up attached to
     * llyPopPage.
     */
    private void buildPageButtons(int maxPages) {
        int pageNum = 1;
        LinearLayout subRow1 = new LinearLayout(this);
        LinearLayout subRow2 = new LinearLayout(this);
        LinearLayout subRow3 = new LinearLayout(this);
        LinearLayout subRow4 = new LinearLayout(this);
        // Row size is 1150 by 143 design pixels. Like every size on this screen, it is multiplied
        // by prefScale.
        LinearLayout.LayoutParams subViewParams1 = new LinearLayout.LayoutParams(
                (int) (1150 * prefScale), (int) (143 * prefScale));
        subViewParams1.gravity = Gravity.CENTER_HORIZONTAL;
        // Each circle is 105 wide with a 10 left margin. Ten circles therefore take 10 × 115 =
        // 1150, the row width.
        LinearLayout.LayoutParams subViewParams2 = new LinearLayout.LayoutParams(
                (int) (105 * prefScale), (int) (123 * prefScale));
        subViewParams2.gravity = Gravity.CENTER;
        subViewParams2.setMargins((int) (10 * prefScale), 0, 0, 0);
        while (pageNum <= maxPages) {
            // A row gets its orientation and params only when its first page is reached. Rows past
            // the page count stay unconfigured and are never attached.
            if (pageNum == 1) {
                subRow1.setOrientation(LinearLayout.HORIZONTAL);
                subRow1.setLayoutParams(subViewParams1);
            } else if (pageNum == 11) {
                subRow2.setOrientation(LinearLayout.HORIZONTAL);
                subRow2.setLayoutParams(subViewParams1);
            } else if (pageNum == 21) {
                subRow3.setOrientation(LinearLayout.HORIZONTAL);
                subRow3.setLayoutParams(subViewParams1);
            } else if (pageNum == 31) {
                subRow4.setOrientation(LinearLayout.HORIZONTAL);
                subRow4.setLayoutParams(subViewParams1);
            }
            TextView pageView = new TextView(this);
            pageView.setLayoutParams(subViewParams2);
            pageView.setGravity(Gravity.CENTER);
            pageView.setText(String.valueOf(pageNum));
            // The text size is half the circle width.
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (105 * prefScale * 0.5));
            pageView.setSingleLine(true);
            pageView.setFocusable(false);
            pageView.setClickable(true);
            pageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            pageView.setTag(Integer.valueOf(pageNum));
            // The filled circle marks a page that has an mp3 name; other pages get the plain
            // circle. The tour's step 12 text calls these recorded and unrecorded pages.
            if (!commonUtils.isEmpty(presenter.getPageMp3Name(pageNum - 1))) {
                pageView.setBackgroundResource(R.drawable.xml_h5record_popcircle1);
            } else {
                pageView.setBackgroundResource(R.drawable.xml_h5record_popcircle2);
            }
            // The presenter's current page is drawn in the highlight color.
            if (presenter.getCurrentPage() == pageNum) {
                pageView.setTextColor(getResources().getColor(R.color.h5Font2));
            } else {
                pageView.setTextColor(getResources().getColor(R.color.h5Font3));
            }
            if (pageNum < 11) {
                subRow1.addView(pageView);
            } else if (pageNum < 21) {
                subRow2.addView(pageView);
            } else if (pageNum < 31) {
                subRow3.addView(pageView);
            } else if (pageNum < 41) {
                subRow4.addView(pageView);
            }
            // Reads the page number back from the tag set above and asks the presenter to jump to
            // it.
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pageNumber = v.getTag().toString();
                    if (commonUtils.isEmpty(pageNumber)) {
                        showToast("跳转出错");
                    } else {
                        presenter.selectPage(Integer.valueOf(pageNumber));
                    }
                }
            });
            pageViews.add(pageView);
            pageNum++;
        }
        // Attaches only as many rows as maxPages needs. A count of 41 or more matches no branch,
        // so no row is attached.
        if (maxPages < 11) {
            llyPopPage.addView(subRow1);
        } else if (maxPages < 21) {
            llyPopPage.addView(subRow1);
            llyPopPage.addView(subRow2);
        } else if (maxPages < 31) {
            llyPopPage.addView(subRow1);
            llyPopPage.addView(subRow2);
            llyPopPage.addView(subRow3);
        } else if (maxPages < 41) {
            llyPopPage.addView(subRow1);
            llyPopPage.addView(subRow2);
            llyPopPage.addView(subRow3);
            llyPopPage.addView(subRow4);
        }
    }

    /**
     * Sizes and spaces the bound views from fixed design-pixel values times prefScale, then wires
     * every click and touch listener. Play, record and save go through the debounced listener
     * classes; the other views use this activity's onClick. Must run after ButterKnife.bind.
     */
    private void applyLayoutSizes() {
        uiUtils.setViewHeight(rlyTitle, (int) (134 * prefScale));
        uiUtils.setViewLayoutMargin(fvClose, (int) (18 * prefScale),
                (int) (18 * prefScale), 0, 0);
        uiUtils.setViewWidth(fvClose, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvClose, (int) (95 * prefScale));
        uiUtils.setViewHeight(attvPages, (int) (104 * prefScale));
        uiUtils.setViewWidth(attvPages, (int) (290 * prefScale));
        uiUtils.setViewLayoutMargin(attvPages, 0, 0, (int) (30 * prefScale), 0);
        uiUtils.setViewHeight(rlyRdView, (int) (103 * prefScale));
        uiUtils.setViewWidth(rlyRdView, (int) (882 * prefScale));
        uiUtils.setViewLayoutMargin(tvRdViewTime, (int) (50 * prefScale), 0, 0,
                0);
        uiUtils.setViewHeight(fvRdViewIcon, (int) (77 * prefScale));
        uiUtils.setViewWidth(fvRdViewIcon, (int) (55 * prefScale));
        uiUtils.setViewLayoutMargin(fvRdViewIcon, 0, 0,
                (int) (34 * prefScale), 0);

        uiUtils.setViewHeight(fvRdViewVolume, (int) (76 * prefScale));
        uiUtils.setViewWidth(fvRdViewVolume, (int) (382 * prefScale));
        uiUtils.setViewLayoutMargin(fvRdViewVolume, 0, 0,
                (int) (150 * prefScale), 0);

        uiUtils.setViewHeight(btRdPlay, (int) (193 * prefScale));
        uiUtils.setViewWidth(btRdPlay, (int) (222 * prefScale));
        uiUtils.setViewHeight(btRdAction, (int) (193 * prefScale));
        uiUtils.setViewWidth(btRdAction, (int) (222 * prefScale));
        uiUtils.setViewHeight(btRdSave, (int) (193 * prefScale));
        uiUtils.setViewWidth(btRdSave, (int) (222 * prefScale));

        uiUtils.setViewHeight(fvRgnRst1, (int) (165 * prefScale));
        uiUtils.setViewWidth(fvRgnRst1, (int) (254 * prefScale));
        uiUtils.setViewLayoutMargin(fvRgnRst1, 0,
                (int) (25 * prefScale), 0, 0);
        uiUtils.setViewHeight(fvRgnRst2, (int) (165 * prefScale));
        uiUtils.setViewWidth(fvRgnRst2, (int) (254 * prefScale));
        uiUtils.setViewLayoutMargin(fvRgnRst2, 0,
                (int) (25 * prefScale), 0, 0);

        uiUtils.setViewHeight(btPlayOrg, (int) (199 * prefScale));
        uiUtils.setViewWidth(btPlayOrg, (int) (232 * prefScale));
        uiUtils.setViewLayoutMargin(btPlayOrg, (int) (40 * prefScale), 0,
                0, (int) (40 * prefScale));

        uiUtils.setViewHeight(fvRgnRst3, (int) (98 * prefScale));
        uiUtils.setViewWidth(fvRgnRst3, (int) (198 * prefScale));
        uiUtils.setViewLayoutMargin(fvRgnRst3, 0,
                (int) (40 * prefScale), 0, 0);

        uiUtils.setViewHeight(btSetFlipOver, (int) (129 * prefScale));
        uiUtils.setViewWidth(btSetFlipOver, (int) (129 * prefScale));
        uiUtils.setViewLayoutMargin(btSetFlipOver, (int) (25 * prefScale),
                (int) (25 * prefScale), (int) (25 * prefScale),
                (int) (25 * prefScale));

        uiUtils.setViewHeight(btShowTip, (int) (129 * prefScale));
        uiUtils.setViewWidth(btShowTip, (int) (129 * prefScale));
        uiUtils.setViewLayoutMargin(btShowTip, (int) (25 * prefScale),
                (int) (25 * prefScale), (int) (25 * prefScale),
                (int) (25 * prefScale));

        uiUtils.setViewHeight(rlyRegDia, (int) (660 * prefScale));
        uiUtils.setViewHeight(ivRegDiaTitle, (int) (25 * prefScale));
        uiUtils.setViewLayoutMargin(llyRegDiaAction, 0, 0,
                (int) (50 * prefScale), (int) (90 * prefScale));
        uiUtils.setViewWidth(fvRegDiaRecord, (int) (176 * prefScale));
        uiUtils.setViewHeight(fvRegDiaRecord, (int) (176 * prefScale));
        uiUtils.setViewWidth(fvRegDiaNextPage, (int) (176 * prefScale));
        uiUtils.setViewHeight(fvRegDiaNextPage, (int) (176 * prefScale));
        uiUtils.setViewLayoutMargin(fvRegDiaNextPage, 0,
                (int) (75 * prefScale), 0, 0);
        uiUtils.setViewLayoutMargin(tvRegDiaContent,
                (int) (80 * prefScale), // left
                (int) (50 * prefScale), // top
                (int) (90 * prefScale), // right
                (int) (55 * prefScale)); // bottom
        uiUtils.setViewWidth(fvRegDiaDown, (int) (102 * prefScale));
        uiUtils.setViewHeight(fvRegDiaDown, (int) (102 * prefScale));

        uiUtils.setViewHeight(llyPopMain, (int) (738 * prefScale));
        uiUtils.setViewWidth(llyPopMain, (int) (1488 * prefScale));
        uiUtils.setViewHeight(rlyPopTtile, (int) (116 * prefScale));
        uiUtils.setViewHeight(fvPopClose, (int) (84 * prefScale));
        uiUtils.setViewWidth(fvPopClose, (int) (84 * prefScale));
        uiUtils.setViewLayoutMargin(fvPopClose, (int) (27 * prefScale),
                0, 0, 0);
        uiUtils.setViewWidth(actvPopPageNum, (int) (160 * prefScale));
        setTextSizeScaled(tvRdViewTime, 55f, prefScale);
        fvClose.setOnClickListener(this);
        attvPages.setOnClickListener(this);
        // These three listeners share one lastClickTime. A tap on any of them therefore blocks the
        // other two for 1100 ms as well.
        btRdPlay.setOnClickListener(new PlayClickListener(this));
        btRdAction.setOnClickListener(new ActionClickListener(this));
        btRdSave.setOnClickListener(new SaveClickListener(this));
        fvRgnRst1.setOnClickListener(this);
        btPlayOrg.setOnClickListener(this);
        fvGuide.setOnClickListener(this);
        fvPopClose.setOnClickListener(this);
        // rlyPopPage has a listener whose onClick branch is empty. Taps on the popup backdrop are
        // consumed and do nothing.
        rlyPopPage.setOnClickListener(this);
        // Touches on the WebView go to onTouch, which handles swipe paging.
        webView.setOnTouchListener(this);
        btSetFlipOver.setOnClickListener(this);
        btShowTip.setOnClickListener(this);
        // Tapping the sheet's backdrop, or its down arrow below, only slides the result sheet
        // away.
        rlyRegDiaMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateRegDialog(false);
            }
        });
        fvRegDiaDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateRegDialog(false);
            }
        });
        // Slides the sheet away, then runs the record button's path through onClick. That path
        // still applies uiUtils.isFastDoubleClick, but not the NoDoubleClickListener gate.
        fvRegDiaRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateRegDialog(false);
                H5RecordActivityBack.this.onClick(btRdAction);
            }
        });
        // Slides the sheet away and moves on to the next page.
        fvRegDiaNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateRegDialog(false);
                presenter.nextPage();
            }
        });

    }

    /**
     * Click debouncer. A click runs onDebouncedClick only when more than 1100 ms have passed since
     * the last accepted click of any instance, because lastClickTime sits on the enclosing
     * activity. A rejected click does not move lastClickTime: after an accepted click at 0 ms, a
     * tap at 1000 ms is dropped and one at 1200 ms passes.
     */
    abstract class NoDoubleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis(); // 获取当前时间的毫秒数
            long timeInterval = 1100; // 定义时间间隔阈值，单位为毫秒

            LogUtils.e(" NoDoubleClickListener: " + (currentTime - lastClickTime));
            if (currentTime - lastClickTime > timeInterval) {
                lastClickTime = currentTime; // 更新上次点击时间
                onDebouncedClick(view); // 调用回调方法
            }
        }

        public abstract void onDebouncedClick(View view); // 子类实现的防抖点击事件处理方法
    }

    /**
     * Empty body, so the presenter's showDialog calls have no visible effect on this screen.
     */
    @Override
    public void showDialog(String title, String message, boolean toRecord) {
    }

    /**
     * Reuses a single Toast and only updates its text, so quick messages replace one another
     * instead of queueing. Posting through runOnUiThread lets any thread call this.
     */
    @Override
    public void showToast(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    /**
     * Cancels the shared Toast if one was ever created. onBackPressed calls this before the
     * default back handling.
     */
    public void dismissToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Original-audio-playing state. The original-audio button is visible and selected, record is
     * enabled, playback is disabled, the volume image is reset and the time bar is hidden. The
     * save button follows a rule repeated in several methods here: disabled when getIsLook() is 1,
     * enabled when every page is recorded, and enabled plus selected otherwise.
     */
    @Override
    public void enableRecord() {
        LogUtils.e("View updateCustStatusORGPLAYING");
        btPlayOrg.setVisibility(View.VISIBLE);
        btPlayOrg.setSelected(true);
        btPlayOrg.setEnabled(true);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        // Resets the volume meter to the same image that level 0 selects in setSpeed.
        fvRdViewVolume.setImageURI(Uri
                .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        btRdPlay.setSelected(false);
        btRdPlay.setEnabled(false);
        btRdSave.setSelected(false);
        if (presenter.getIsLook() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.allPagesRecorded()) {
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
     * Deselects the original-audio button and calls the page's stopCurPaly() script function.
     */
    @Override
    public void disableRecord() {
        LogUtils.e("暂停原声 resetPagePlayerView  stopCurPaly");
        btPlayOrg.setSelected(false);
        webView.loadUrl("javascript:stopCurPaly()");
    }

    /**
     * Formats a count of seconds as minutes and seconds for the time label. For time 75: min is 1,
     * min0 is 0 and min1 is 1; sec is 15, sec0 is 1, and sec1 is 75 - 10 - 60 - 0 = 5. The label
     * reads 1:15 s.
     */
    @Override
    public void setCurrentPage(int time) {
        int min = time / 60;
        int min0 = min / 10;
        int min1 = min - (min0 * 10);
        int sec = time - (min0 * 10 * 60) - (min1 * 60);
        int sec0 = sec / 10;
        int sec1 = time - (sec0 * 10) - (min1 * 60) - ((min0 * 10) * 60);
        tvRdViewTime
                .setText(min0 + min1 + ":" + sec0 + "" + sec1 + " s");
    }

    /**
     * Hides the score icon and shows fvRgnRst2 with an auto-playing animated image. setStatusIcon
     * hides fvRgnRst2 again when a score arrives.
     */
    @Override
    public void startRecording() {
        fvRgnRst1.setVisibility(View.GONE);
        fvRgnRst2.setVisibility(View.VISIBLE);
        Uri uri = Uri
                .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231926");
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        fvRgnRst2.setController(draweeController);
    }

    /**
     * Recording state. The record button is selected, playback and save are disabled, and the
     * original-audio button is enabled but deselected. The time and volume bar is shown and
     * attvPages is hidden.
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

    @Override
    public void resetRecorder() {
        finish();
    }

    /**
     * Ignores maxPages and forwards to the presenter's record click.
     */
    @Override
    public void dismissUpdateDialog(int maxPages) {
        presenter.onRecordClick();
    }

    /**
     * Prepares the WebView through WebViewSettingUtils.startLoad and stores the returned view. It
     * then registers JsBridge as android before loading pageList as the URL, so the page's scripts
     * can reach the bridge. A null return shows a data-error toast and closes the screen instead.
     */
    @Override
    public void setLabel(String pageList) {
        Log.e("TAG", "loadWebView: " + pageList);
        webView = WebViewSettingUtils.startLoad(webView, pageList, true, true);
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), "android");
            webView.loadUrl(pageList);
        } else {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Playback-of-recording state. The play button is selected and save follows the rule in
     * enableRecord. The page progress text is shown in attvPages and the time bar is hidden.
     */
    @Override
    public void showPlayingState() {
        LogUtils.e("View updateStatusPLAYING");
        btPlayOrg.setVisibility(View.VISIBLE);
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume.setImageURI(Uri
                .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        btRdPlay.setSelected(true);
        btRdSave.setSelected(false);
        if (presenter.getIsLook() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.allPagesRecorded()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        attvPages.setText(presenter.getPageProgress());
        attvPages.setVisibility(View.VISIBLE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.GONE);
    }

    /**
     * Reloads cached state through the presenter. The toast then tells the user that the last
     * recording was restored after an abnormal exit.
     */
    @Override
    public void pausePlayback() {
        presenter.loadCache();
        showToast("系统发现异常退出记录，已恢复到上次录音记录。");
    }

    /**
     * Same recording state as startPlayback, but the original-audio button is also made visible
     * and the page progress is shown in attvPages.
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
        attvPages.setText(presenter.getPageProgress());
        attvPages.setVisibility(View.VISIBLE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the recognition result sheet with the HTML result text. The success sound plays before
     * the score-dialog check, so it still plays when an open score dialog makes the method return
     * early. When needsChange is true, the sheet's next-page button is disabled. Any open guide
     * dialog is dismissed before the tour check.
     */
    @Override
    public void setTitle(String result, boolean needsChange) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.playRawAudio(R.raw.bdspeech_recognition_success, false);
                if (transPointDialog != null && transPointDialog.isShowing()) {
                    return;
                }
                animateRegDialog(true);
                // The result is parsed as HTML. The scrolling movement method lets long results
                // scroll inside the text view of the fixed-height sheet.
                tvRegDiaContent.setText(Html.fromHtml(result));
                tvRegDiaContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvRegDiaContent.setMovementMethod(new ScrollingMovementMethod());
                if (needsChange) {
                    fvRegDiaNextPage.setEnabled(false);
                } else {
                    fvRegDiaNextPage.setEnabled(true);
                }
                if (introDialog != null) {
                    introDialog.dismiss();
                }
                // With missionType 2, missionStep 8 or 14 means the guided tour is waiting on the
                // result sheet; the 500 ms delay gives the 600 ms slide-in time before the next
                // guide step.
                if (AppConfig.missionType == 2) {
                    if (AppConfig.missionStep == 8 || AppConfig.missionStep == 14) {
                        H5RecordActivityBack.this.rlyRegDia.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("onShowRegResultDialog  OnShowGuide");
                                resetPlayer();
                            }
                        }, 500);
                    }

                }

            }
        });

    }

    /**
     * Slides the result sheet by 600 × prefScale pixels over 600 ms. Showing slides it in from
     * below; hiding slides it out and then sets it GONE. The running animator is cancelled first,
     * and Android calls onAnimationEnd on a cancelled animator. A cancelled hide therefore sets
     * GONE before the show branch sets VISIBLE again, so this order has to be kept.
     */
    private void animateRegDialog(boolean shouldShow) {
        LogUtils.e("onDoPopResultAnimator");
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        if (shouldShow) {
            rlyRegDiaMain.setVisibility(View.VISIBLE);
            slideAnimator = ObjectAnimator.ofFloat(rlyRegDiaMain, "translationY", prefScale * 600, 0f);
        } else {
            slideAnimator = ObjectAnimator.ofFloat(rlyRegDiaMain, "translationY", 0f, prefScale * 600);
            slideAnimator.addListener(new Animator.AnimatorListener() {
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
        slideAnimator.setDuration(600);
        slideAnimator.start();
    }

    /**
     * Opens the page-number popup with tip as its warning line and recolors the circles. With
     * total 0, refreshPageButtons only builds when no circles exist yet, and in that case it
     * attaches one empty row.
     */
    @Override
    public void showImage(String tip) {
        LogUtils.e("onShowResutlPopWindow");
        tvPopWarn.setText(tip);
        rlyPopPage.setVisibility(View.VISIBLE);
        refreshPageButtons(0);
    }

    /**
     * Makes the flip-over button visible the first time and sets its selection to match the flag.
     */
    @Override
    public void setEnabled(boolean ifHomophone) {
        if (btSetFlipOver.getVisibility() == View.GONE) {
            btSetFlipOver.setVisibility(View.VISIBLE);
        }
        if (ifHomophone) {
            btSetFlipOver.setSelected(true);
        } else {
            btSetFlipOver.setSelected(false);
        }

    }

    /**
     * Calls the page's playAudio() script function.
     */
    @Override
    public void clearContent() {
        LogUtils.e("播放自定义录音音频  webviewJSPalyCusRcdAudio playAudio");
        webView.loadUrl("javascript:playAudio()");
    }

    /**
     * Plays the curtain fade, then calls the page script's next-page action.
     */
    @Override
    public void updateButtons() {
        showPageTransition();
        webView.loadUrl("javascript:nextPageAction()");
    }

    /**
     * Plays the same curtain fade, then calls the page script's previous-page action.
     */
    @Override
    public void pauseAudio() {
        showPageTransition();
        webView.loadUrl("javascript:previousPageAction()");
    }

    /**
     * Idle state. The original-audio button is shown and pinned to the parent's right edge only
     * when presenter.custHasAudio is true; otherwise it is hidden. The play button is left to
     * presenter.updateRecordButton, save follows the rule in enableRecord, and both attvPages and
     * the time bar are hidden.
     */
    @Override
    public void showTip() {
        LogUtils.e("View updateCustStatusIDLE");
        if (presenter.custHasAudio) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) btPlayOrg.getLayoutParams();
            l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btPlayOrg.setLayoutParams(l);
            btPlayOrg.setVisibility(View.VISIBLE);
        } else {
            btPlayOrg.setVisibility(View.GONE);
        }
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume.setImageURI(Uri
                .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        presenter.updateRecordButton();
        btRdSave.setSelected(false);


        if (presenter.getIsLook() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.allPagesRecorded()) {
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
     * Recording-playback state without the progress label. Play is selected, record is enabled,
     * save follows the rule in enableRecord, and attvPages and the time bar are hidden.
     */
    @Override
    public void loadPreviousPage() {
        LogUtils.e("View updateCustStatusPLAYING");
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume.setImageURI(Uri
                .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        btRdPlay.setSelected(true);
        btRdSave.setSelected(false);
        if (presenter.getIsLook() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.allPagesRecorded()) {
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
     * Original-audio-playing state with page progress shown in attvPages. Unlike enableRecord, it
     * does not set btRdPlay itself and calls presenter.updateRecordButton instead.
     */
    @Override
    public void finishActivity() {
        LogUtils.e("View updateStatusORGPLAYING");
        btPlayOrg.setVisibility(View.VISIBLE);
        btPlayOrg.setSelected(true);
        btPlayOrg.setEnabled(true);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume.setImageURI(Uri
                .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        presenter.updateRecordButton();
        btRdSave.setSelected(false);
        if (presenter.getIsLook() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.allPagesRecorded()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        attvPages.setText(presenter.getPageProgress());
        attvPages.setVisibility(View.VISIBLE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.GONE);
    }

    /**
     * Guided tour step machine. Each call shows the step for the current AppConfig.missionStep (3
     * to 14) and moves it one step on; items go into the first list given to the dialog and items2
     * into the second. Any other value ends the tour.
     */
    @Override
    public void resetPlayer() {
        // One guide dialog is created here and reused for the whole tour.
        if (introDialog == null) {
            introDialog = new Dialog_Introduction(this);
        }
        List<GuideStep> items = new ArrayList<>();
        List<GuideStep> items2 = new ArrayList<>();
        // missionStep is advanced below before the dialog is shown, so guideHandler sees the next
        // step's value. After step 3 is shown, the value is 4; the handler's case 4 then starts
        // the original audio and calls back here to show step 4.
        int pending = AppConfig.missionStep;
        if (pending == 3) {
            GuideStep item = new GuideStep();
            item.setTransView(btPlayOrg);
            item.setTransRscId(R.drawable.select_rd_play);
            item.setTransClckText("阅读原生发音");
            items2.add(item);
            AppConfig.missionStep = 4;
        } else if (pending == 4) {
            GuideStep item = new GuideStep();
            item.setTransView(btPlayOrg);
            item.setTransRscId(R.drawable.select_rd_play);
            item.setTransExplainText("原声播放中...");
            items.add(item);
            AppConfig.missionStep = 5;
        } else if (pending == 5) {
            GuideStep item = new GuideStep();
            item.setTransView(btRdAction);
            item.setTransRscId(R.drawable.h5_record_rd_true);
            item.setTransClckText("点击开始录音");
            items2.add(item);
            AppConfig.missionStep = 6;
        } else if (pending == 6) {
            GuideStep item = new GuideStep();
            item.setTransView(btRdAction);
            item.setTransRscId(R.drawable.h5_record_rd_stop);
            item.setTransClckText("点击录音完成");
            items2.add(item);
            GuideStep item2 = new GuideStep();
            item2.setTransView(rlyRdView);
            item2.setTransExplainText("音量变化及录音倒计时");
            items.add(item2);
            AppConfig.missionStep = 7;
        } else if (pending == 7) {
            GuideStep item = new GuideStep();
            item.setTransView(fvRgnRst2);
            item.setTransExplainText("结果识别中...");
            items.add(item);
            AppConfig.missionStep = 8;
        } else if (pending == 8) {
            // This step and step 14 set no transView, only text and an image. setTitle calls this
            // method when the result sheet opens at these two steps.
            GuideStep item = new GuideStep();
            item.setTransExplainText("绿色为识别正确，红色为识别失败");
            items.add(item);
            GuideStep item1 = new GuideStep();
            item1.setTransRscId(R.drawable.record_dialog_down);
            item1.setTransClckText("点击下拉");
            items2.add(item1);
            AppConfig.missionStep = 9;
        } else if (pending == 9) {
            GuideStep item = new GuideStep();
            item.setTransView(btRdPlay);
            item.setTransRscId(R.drawable.h5_record_play);
            item.setTransClckText("点击播放录音");
            items2.add(item);
            AppConfig.missionStep = 10;
        } else if (pending == 10) {
            GuideStep item = new GuideStep();
            item.setTransView(btRdPlay);
            item.setTransRscId(R.drawable.h5_record_pying);
            item.setTransExplainText("录音播放中...");
            items2.add(item);
            AppConfig.missionStep = 11;
        } else if (pending == 11) {
            GuideStep item = new GuideStep();
            item.setTransView(attvPages);
            item.setTransClckText("点击页码");
            item.setTransIfClick(true);
            items.add(item);
            AppConfig.missionStep = 12;
        } else if (pending == 12) {
            GuideStep item = new GuideStep();
            item.setTransView(llyPopPage);
            item.setTransExplainText("紫色页表示已录音，灰色页表示未录音");
            items.add(item);
            GuideStep item2 = new GuideStep();
            item2.setTransView(fvPopClose);
            item2.setTransRscId(R.drawable.h5_record_popclose);
            item2.setTransClckText("点击关闭页码");
            items2.add(item2);
            AppConfig.missionStep = 13;
        } else if (pending == 13) {
            GuideStep item = new GuideStep();
            item.setTransView(fvRgnRst1);
            // The score picks the highlighted icon's image. Scores 1 to 3 map to their own images,
            // while 0 and any other value share one image.
            int pageScore = presenter.getPageScore();
            if (pageScore == 0) {
                item.setTransRscId(R.drawable.h5_record_scred);
            } else if (pageScore == 1) {
                item.setTransRscId(R.drawable.h5_record_sc1);
            } else if (pageScore == 2) {
                item.setTransRscId(R.drawable.h5_record_sc2);
            } else if (pageScore == 3) {
                item.setTransRscId(R.drawable.h5_record_sc3);
            } else {
                item.setTransRscId(R.drawable.h5_record_scred);
            }
            item.setTransClckText("点击查看识别结果");
            items2.add(item);
            AppConfig.missionStep = 14;
        } else if (pending == 14) {
            GuideStep item = new GuideStep();
            item.setTransRscId(R.drawable.xml_select_record_dialog_next);
            item.setTransClckText("点击下一页");
            items2.add(item);
            AppConfig.missionStep = 15;
        } else {
            presenter.onRecordEnd();
            return;
        }
        // guideHandler is passed as the dialog's way back into the tour.
        introDialog.setGuideSteps(items, items2, guideHandler);
        introDialog.show();
    }

    /**
     * Tour callback given to the guide dialog. It ignores the message contents and acts on the
     * already-advanced AppConfig.missionStep, performing what the step on screen asked for and
     * usually showing the next step. Cases 3, 5, 8 and 11 do nothing here. At steps 8 and 14 the
     * next step comes from setTitle.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (AppConfig.missionStep) {
                case 3:
                    break;
                case 4:
                    // Step 3 asked for the original audio, so this starts it and shows step 4.
                    presenter.onOrgPlayClick();
                    resetPlayer();
                    break;
                case 5:
                    break;
                case 6:
                    presenter.onRecordClick();
                    // Step 5 asked to start recording, so this starts it and shows step 6 200 ms
                    // later.
                    H5RecordActivityBack.this.rlyRdView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetPlayer();
                        }
                    }, 200);
                    break;
                case 7:
                    // Step 6 asked to finish recording, so this clicks record again and shows step
                    // 7.
                    presenter.onRecordClick();
                    resetPlayer();
                    break;
                case 8:
                    break;
                case 9:
                    // After step 8, step 9 is shown directly.
                    resetPlayer();
                    break;
                case 10:
                    // Step 9 asked to play the recording, so this starts playback and shows step
                    // 10.
                    presenter.onPlayClick();
                    resetPlayer();
                    break;
                case 11:
                    break;
                case 12:
                    // Step 11 pointed at the page number. This opens the popup and queues step 12
                    // behind the visibility change, so the step can highlight llyPopPage.
                    showImage("");
                    H5RecordActivityBack.this.rlyPopPage.post(new Runnable() {
                        @Override
                        public void run() {
                            resetPlayer();
                        }
                    });
                    break;
                case 13:
                    // Step 12 asked to close the popup, so this hides it and shows step 13.
                    rlyPopPage.setVisibility(View.GONE);
                    resetPlayer();
                    break;
                case 14:
                    // Step 13 pointed at the score icon, so this runs that icon's click. setTitle
                    // shows step 14 when missionStep is 14.
                    onClick(fvRgnRst1);
                    break;
                case 15:
                    // Step 14 asked for the next page. This advances the page and closes the guide
                    // before the mission update below.
                    presenter.nextPage();
                    if (introDialog != null) {
                        introDialog.dismiss();
                        introDialog.cancel();
                    }
                    //更新任务
                    saveUserMission(sessionKey, AppConfig.missionId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Locks the six main controls, then opens the score dialog through the same path as the page's
     * transPoint call. Nothing in this method makes the controls clickable again.
     */
    @Override
    public void showMessage(String text) {
        btRdAction.setClickable(false);
        btRdPlay.setClickable(false);
        btRdSave.setClickable(false);
        fvRgnRst1.setClickable(false);
        btPlayOrg.setClickable(false);
        attvPages.setClickable(false);
        JsBridge jsInterface = new JsBridge();
        jsInterface.transPoint(text);
    }

    /**
     * Shows a data-submitting progress dialog, or closes the current one. The dialog the helper
     * returns is kept so that the hide call can close it.
     */
    @Override
    public void setLoading(boolean show) {
        if (show) {
            progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, progressDialog);
        } else {
            if (progressDialog != null) {
                uiUtils.closeProgressDialog(progressDialog);
            }
        }

    }

    /**
     * Central click dispatch for the screen. The uiUtils.isFastDoubleClick guard applies on top of
     * any NoDoubleClickListener gate, so the debounced buttons pass two checks.
     */
    @Override
    public void onClick(View view) {
        if (uiUtils.isFastDoubleClick()) {
            return;
        }
        if (view == btRdPlay) {
            presenter.onPlayClick();
        } else if (view == btRdAction) {
            presenter.onRecordClick();
        } else if (view == btRdSave) {
            presenter.onSaveClick();
        } else if (view == fvRgnRst1) {
            presenter.showScoreTip();
        } else if (view == btPlayOrg) {
            presenter.onOrgPlayClick();
        } else if (view == fvGuide) {
            // Hides the guide overlay for good by clearing the first-in-record preference.
            UserPrefs.getInstance().setFirstInRecord(false);
            fvGuide.setVisibility(View.GONE);
        } else if (view == fvPopClose) {
            rlyPopPage.setVisibility(View.GONE);
        } else if (view == fvClose) {
            // Exit is offered only when the presenter reports it is not recording; otherwise the
            // tap is ignored.
            if (presenter.isNotRecording()) {
                confirmExit();
            }
        } else if (view == attvPages) {
            showImage("");
        } else if (view == rlyPopPage) {
        } else if (view == btSetFlipOver) {
            presenter.toggleAutoTurn();
        } else if (view == btShowTip) {
            showPicDialog();
        }
    }

    /**
     * Creates the picture dialog on first use and reuses it after that.
     */
    public void showPicDialog() {
        if (picDialog2 == null) {
            picDialog2 = new Dialog_ShowPic(this);
        }
        picDialog2.show();
    }

    /**
     * Locks the six main controls, then 700 ms later moves to the next page and unlocks them. new
     * Handler() binds to the calling thread's looper, so this has to be called on a looper thread.
     */
    @Override
    public void hideControls() {
        btRdAction.setClickable(false);
        btRdPlay.setClickable(false);
        btRdSave.setClickable(false);
        fvRgnRst1.setClickable(false);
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
                btPlayOrg.setClickable(true);
                attvPages.setClickable(true);
            }
        }, 700);
    }

    /**
     * Same as disableRecord: deselects the original-audio button and calls the page's
     * stopCurPaly() function.
     */
    @Override
    public void showControls() {
        LogUtils.e("暂停原声 webviewJSStopCurPaly  stopCurPaly");
        btPlayOrg.setSelected(false);
        webView.loadUrl("javascript:stopCurPaly()");
    }

    /**
     * When the flag is true, the play button is enabled and deselected. When it is false, the
     * button is disabled.
     */
    @Override
    public void setMuted(boolean offline) {
        if (offline) {
            btRdPlay.setEnabled(true);
            btRdPlay.setSelected(false);
        } else {
            btRdPlay.setEnabled(false);
        }
    }

    /**
     * Calls the page's palyAction() script function.
     */
    @Override
    public void showProgress() {
        LogUtils.e("播放原声 webviewJSPalyAction palyAction");
        webView.loadUrl("javascript:palyAction()");
    }

    /**
     * Shows a dialog, with no close button, saying guest mode cannot save data and recording needs
     * a login. Both codes 2001 and 2002 close the dialog and the screen, so every way out of the
     * dialog leaves the activity.
     */
    @Override
    public void loadNextPage() {
        Handler alertHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001:
                        alertDialog.dismiss();
                        finish();
                        break;
                    case 2002:
                        alertDialog.dismiss();
                        finish();
                        break;
                }
            }
        };
        alertDialog = new NetWarnDialog(this, alertHandler, "游客模式下无法保存数据，请登录后再进行录音操作");
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.hideCloseButton();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        dismissToast();
        super.onBackPressed();
    }

    /**
     * Before super, disables scripts, detaches the WebView from its parent and only then destroys
     * it.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        presenter.onResume();
        super.onDestroy();
    }

    @Override
    public int getCurrentPage() {
        return requestRecordAudioPermission();
    }

    /**
     * While recording, the back key-down is consumed and does nothing. Other keys, and back
     * outside recording, get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (presenter.isRecording()) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every back-key release goes to confirmExit and is consumed. The framework's default back
     * handling on key-up therefore never runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Asks before leaving when at least one page is recorded. In the dialog, code 2001 only closes
     * the dialog and keeps the user here; any other code discards the recordings through
     * clearRscRecord and closes the screen. With no recorded pages, the screen closes at once.
     */
    private void confirmExit() {
        if (presenter.countRecordedPages() > 0) {
            Handler alertHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 2001) {
                        alertDialog.dismiss();
                    } else {
                        alertDialog.dismiss();
                        // 不保存录音
                        presenter.clearRscRecord();
                        finish();
                    }
                }
            };
            alertDialog = new NetWarnDialog(this, alertHandler, null);
            alertDialog.setContentText("尚未完成录音，是否退出？");
            alertDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Releases presenter resources on every stop, not only on exit, and closes the guide dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        presenter.releaseResources();
        if (introDialog != null) {
            introDialog.dismiss();
            introDialog.cancel();
        }
    }

    /**
     * Swipe state: the overlay alpha reached so far, and the x position where it last grew.
     */
    float webAlpha;
    float lastTouchX;

    /**
     * Swipe paging on the WebView, skipped while recording or with one page or fewer. Down stores
     * the start x and shows the overlay at alpha 0. Each move of more than 10 px from the last
     * counted point adds 0.05 alpha. On release the overlay hides, and a horizontal distance over
     * 200 px turns the page: a rightward swipe goes back and a leftward swipe goes forward.
     * Returning false leaves every event to the WebView as well.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (presenter.isRecording() || presenter.getPageCount() <= 1) {
                    break;
                }
                touchDownX = event.getX();
                lastTouchX = touchDownX;
                webAlpha = 0;
                rlyWebTrans.setVisibility(View.VISIBLE);
                rlyWebTrans.setAlpha(0);
                break;
            case MotionEvent.ACTION_UP:
                if (presenter.isRecording() || presenter.getPageCount() <= 1) {
                    break;
                }
                lastTouchX = 0;
                webAlpha = 0;
                float touchUpX = event.getX();
                rlyWebTrans.setVisibility(View.GONE);
                if (touchUpX - touchDownX > 200) {
                    presenter.beforePage();
                }
                if (touchUpX - touchDownX < -200) {
                    presenter.nextPage();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (presenter.isRecording() || presenter.getPageCount() <= 1) {
                    break;
                }
                float touchMoveX = event.getX();
                // After 16 counted moves webAlpha reaches 0.8, the cap alphaHandler applies. Later
                // moves keep raising webAlpha, but the overlay stays at 0.8.
                if (Math.abs(touchMoveX - lastTouchX) > 10) {
                    webAlpha = (float) (webAlpha + 0.05);
                    lastTouchX = touchMoveX;
                }
                // The alpha travels through alphaHandler as a boxed Float in msg.obj.
                Message message1 = new Message();
                message1.obj = webAlpha;
                alphaHandler.sendMessage(message1);
                break;
        }
        return false;
    }

    /**
     * x of the last ACTION_DOWN that passed the recording and page-count check.
     */
    float touchDownX = 0;
    /**
     * Applies a requested overlay alpha, capped at 0.8. The value is read back by parsing the
     * string form of msg.obj.
     */
    Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            float curAlpha = Float.parseFloat(String.valueOf(msg.obj));
            curAlpha = curAlpha > 0.8 ? 0.8f : Float.parseFloat(String.valueOf(msg.obj));
            rlyWebTrans.setAlpha(curAlpha);
        }
    };

    /**
     * Curtain effect for page changes. It shows the overlay and fades it from 1 through 0.5 and
     * 0.1 to 0 over 1000 ms. The overlay is hidden on the update whose value is exactly 0, which
     * the last keyframe supplies.
     */
    public void showPageTransition() {
        rlyWebTrans.setVisibility(View.VISIBLE);
        ObjectAnimator curtainAnimator = ObjectAnimator.ofFloat(rlyWebTrans, "alpha", 1.0f, 0.5f, 0.1f, 0f);
        curtainAnimator.setDuration(1000);
        curtainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float currentAlpha = (float) animator.getAnimatedValue();
                if (currentAlpha == 0) {
                    rlyWebTrans.setVisibility(View.GONE);
                }
            }
        });
        curtainAnimator.start();
    }

    /**
     * Applies the save rule from enableRecord. The last-page branch sets the same state as the
     * final else.
     */
    @Override
    public void showResult() {
        btRdSave.setSelected(false);
        if (presenter.getIsLook() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.allPagesRecorded()) {
            btRdSave.setEnabled(true);
        } else if (presenter.isLastPage()) {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
    }

    /**
     * Object exposed to the page's JavaScript as android. WebView calls these methods on its own
     * background thread, so the ones that touch views or the presenter post their work with
     * runOnUiThread.
     */
    private class JsBridge {
        /**
         * Receives the page list. Empty input shows a data-error toast and closes the screen.
         * Otherwise the circle list is cleared so that refreshPageButtons will rebuild it, and the
         * presenter parses the list on the UI thread.
         */
        @JavascriptInterface
        public void getPagelist(String string) {
            LogUtils.e("jsConect getPagelist：   " + string);
            pageListJson = string;
            if (commonUtils.isEmpty(string)) {
                Toast.makeText(H5RecordActivityBack.this, "数据获取异常", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageViews.clear();
                        presenter.onPageData(pageListJson);
                        // missionType 2 with missionStep 3 starts the guided tour once the page
                        // data is loaded.
                        if (AppConfig.missionType == 2 && AppConfig.missionStep == 3) {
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
         * The argument is only logged; the presenter is told that a page has been shown.
         */
        @JavascriptInterface
        public void getH5Page(String string) {
            LogUtils.e("getH5Page  " + string);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.markPageShown();
                }
            });
        }

        /**
         * Opens the score dialog for the given text. The string 999 passes false as the last
         * constructor flag; anything else, including an empty string, passes true. The dialog is
         * sized to prefWidth by prefHeight, and shareHandler receives its button events.
         */
        @JavascriptInterface
        public void transPoint(final String string) {
            LogUtils.e("transPoint  " + string);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isShare = presenter.needsShare();
                    if (commonUtils.isEmpty(string) || !string.equals("999")) {
                        transPointDialog = new ScoreResultDialog(H5RecordActivityBack.this, shareHandler, string, isShare, false, true);
                    } else {
                        transPointDialog = new ScoreResultDialog(H5RecordActivityBack.this, shareHandler, string, isShare, false, false);
                    }
                    if (transPointDialog.isShowing()) {
                        transPointDialog.dismiss();
                    }
                    transPointDialog.getWindow().setLayout(prefWidth, prefHeight);
                    transPointDialog.show();
                }
            });
        }

        /**
         * Only logs the call.
         */
        @JavascriptInterface
        public void shareAccess(String string) {
            LogUtils.e("shareAccess  " + string);
        }

        // 关闭页面
        @JavascriptInterface
        public void closewindow() {
            LogUtils.e("closewindow  ");
            finish();
        }

        /**
         * Error code 4 deletes the cached archive at zipDir + rscId + _ + rscVersion + .zip, asks
         * the user to download again and closes the screen; other codes are ignored. For rscId 12
         * and version 3, the file is 12_3.zip under zipDir.
         */
        @JavascriptInterface
        public void showErrorTips(String errCode){
            if ("4".equals(errCode)){
                FileUtils.deleteFile(AppConfig.zipDir+presenter.rscId+"_"+presenter.rscVersion+".zip");
                showToast("请重新下载");
                finish();
            }
        }
    }

    /**
     * Builds the circles from total when none exist. Otherwise total is ignored and each existing
     * circle is recolored. pageNum is the 0-based index for the mp3 lookup and is incremented
     * before the 1-based current-page test. The first circle therefore checks getPageMp3Name(0)
     * and then compares getCurrentPage() with 1.
     */
    @Override
    public void refreshPageButtons(int total) {
        if (pageViews == null || pageViews.size() <= 0) {
            buildPageButtons(total);
            return;
        }
        int pageNum = 0;
        while (pageNum < pageViews.size()) {
            TextView it = pageViews.get(pageNum);
            if (!commonUtils.isEmpty(presenter.getPageMp3Name(pageNum))) {
                it.setBackgroundResource(R.drawable.xml_h5record_popcircle1);
            } else {
                it.setBackgroundResource(R.drawable.xml_h5record_popcircle2);
            }
            pageNum++;
            if (presenter.getCurrentPage() == pageNum) {
                it.setTextColor(getResources().getColor(R.color.h5Font2));
            } else {
                it.setTextColor(getResources().getColor(R.color.h5Font3));
            }
        }
    }

    /**
     * Shows the tip button, which opens the picture dialog.
     */
    @Override
    public void showVoiceMode() {
        btShowTip.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the guide overlay; a click on it hides it for good.
     */
    @Override
    public void hideProgress() {
        fvGuide.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the volume meter image from the presenter's value through volumeLevel. Levels 1 to 5
     * each have their own image, while 0 and 6 share the reset image that the state methods use.
     */
    @Override
    public void setSpeed(double currentSpeed) {
        LogUtils.e("updateVolume 音量改变  " + currentSpeed);
        final double volume = volumeLevel(currentSpeed);
        LogUtils.e("音阶  " + volume);
        switch ((int) volume) {
            case 0:
                fvRdViewVolume.setImageURI(Uri
                        .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
                break;
            case 1:
                fvRdViewVolume.setImageURI(Uri
                        .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231590"));
                break;
            case 2:
                fvRdViewVolume.setImageURI(Uri
                        .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231591"));
                break;
            case 3:
                fvRdViewVolume.setImageURI(Uri
                        .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231592"));
                break;
            case 4:
                fvRdViewVolume.setImageURI(Uri
                        .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231593"));
                break;
            case 5:
                fvRdViewVolume.setImageURI(Uri
                        .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231594"));
                break;
            default:
                fvRdViewVolume.setImageURI(Uri
                        .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
                break;
        }
    }

    /**
     * Sorts the value into levels 0 to 6 using exclusive upper bounds of 20, 22, 25, 30, 35 and
     * 40. For example, 19.9 gives 0, 22 gives 2, 27 gives 3, and 40 or more gives 6. NaN fails
     * every test and gives 6.
     */
    private double volumeLevel(double volume) {
        if (volume - 20 < 0) {
            return 0;
        } else if (volume - 22 < 0) {
            return 1;
        } else if (volume - 25 < 0) {
            return 2;
        } else if (volume - 30 < 0) {
            return 3;
        } else if (volume - 35 < 0) {
            return 4;
        } else if (volume - 40 < 0) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Idle state with page progress shown in attvPages. The play button is left to
     * presenter.updateRecordButton, and save follows the rule in enableRecord.
     */
    @Override
    public void dismissDialog() {
        LogUtils.e("View updateStatusIDLE");
        btPlayOrg.setVisibility(View.VISIBLE);
        btPlayOrg.setEnabled(true);
        btPlayOrg.setSelected(false);
        btRdAction.setEnabled(true);
        btRdAction.setSelected(false);
        fvRdViewVolume.setImageURI(Uri
                .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231595"));
        presenter.updateRecordButton();
        btRdSave.setSelected(false);
        if (presenter.getIsLook() == 1) {
            btRdSave.setEnabled(false);
        } else if (presenter.allPagesRecorded()) {
            btRdSave.setEnabled(true);
        } else {
            btRdSave.setEnabled(true);
            btRdSave.setSelected(true);
        }
        attvPages.setText(presenter.getPageProgress());
        attvPages.setVisibility(View.VISIBLE);
        llyRdMain.setVisibility(View.VISIBLE);
        rlyRdView.setVisibility(View.GONE);
    }

    /**
     * Tints the title and control bar with g_ffffd6. It also gives the WebView a right margin of
     * 222 × prefScale, the design width of the record buttons.
     */
    @Override
    public void stopRecording() {
        rlyTitle.setBackgroundResource(R.color.g_ffffd6);
        rlyRdMain.setBackgroundResource(R.color.g_ffffd6);
        uiUtils.setViewLayoutMargin(webView,0,0,(int) (222*prefScale),0);
    }

    /**
     * Shows the score icon. Scores 0 to 3 set their own images on fvRgnRst1; 88 hides fvRgnRst1
     * and shows fvRgnRst3; any other value hides both. The animation in fvRgnRst2 is always hidden
     * first, and for scores 0 to 3 fvRgnRst3 is left as it was.
     */
    @Override
    public void setStatusIcon(int score) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fvRgnRst2.setVisibility(View.GONE);
                if (score == 0) {
                    fvRgnRst1
                            .setImageURI(Uri
                                    .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231605"));
                    fvRgnRst1.setVisibility(View.VISIBLE);
                } else if (score == 1) {
                    fvRgnRst1
                            .setImageURI(Uri
                                    .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231602"));
                    fvRgnRst1.setVisibility(View.VISIBLE);
                } else if (score == 2) {
                    fvRgnRst1
                            .setImageURI(Uri
                                    .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231603"));
                    fvRgnRst1.setVisibility(View.VISIBLE);
                } else if (score == 3) {
                    fvRgnRst1
                            .setImageURI(Uri
                                    .parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231604"));
                    fvRgnRst1.setVisibility(View.VISIBLE);
                } else if (score == 88) {
                    fvRgnRst1.setVisibility(View.GONE);
                    fvRgnRst3.setVisibility(View.VISIBLE);
                } else {
                    fvRgnRst1.setVisibility(View.GONE);
                    fvRgnRst3.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Jumps to page i. It hides the result sheet, calls the page script's goPage(i), stops the
     * presenter's timers and refreshes its view, then hides the page popup.
     */
    @Override
    public void setVolume(final int i) {
        rlyRegDiaMain.setVisibility(View.GONE);
        webView.loadUrl("javascript:goPage(" + i + ")");
        presenter.stopAllTimers();
        presenter.refreshView();
        rlyPopPage.setVisibility(View.GONE);
    }

    /**
     * Returns the base context rather than the activity itself.
     */
    @Override
    public Context getContext() {
        return H5RecordActivityBack.this.getBaseContext();
    }
}
