/*
 * Shows the result screen after a reading unit: the coin text, an optional score area, buttons for
 * audio replay, recording, quiz, re-read, share and map, and a row of at most five recommended
 * books. Most buttons only post a message code to the caller's callbackHandler, which carries out
 * the action. The dialog itself handles the share popup, the guest lock and book downloads.
 * Recommended books come either from the list passed in or from RazApi, are matched against
 * downloads on disk by reconcileDownloads, and are drawn as covers tagged with their index in
 * bookList. Tapping a cover runs openBook, which starts a zip download when needed. Once
 * downloadHandler reports completion, openBook runs again and posts a JSON description of the book
 * with code 6003 or 6004; bookItem and position carry the downloading book between those two
 * calls.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import androidx.core.content.ContextCompat;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import model.BookReadParams;
import model.ResourceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点读单元测试后结果对话框
 */
public class Dialog_ShowBookReadResult extends Dialog implements
        DialogInterface.OnDismissListener, View.OnClickListener {
    /** 上下文环境 */
    private Context context;

    /** 回调类 */
    private Handler callbackHandler;

    private boolean isNew;

    private boolean isLocal;

    /**
     * Multiplier from uiUtils.getScaling that turns the design sizes used throughout into pixels;
     * at scale 0.5 a 128-unit button becomes 64 px.
     */
    private float scale;
    /**
     * Screen width in pixels, used for the cut lines and the recommendation strip, which are sized
     * as fractions of the screen.
     */
    private int screenWidth;
    /** 标题区 */
    @BindView(R.id.rlyRedRstTitle)
    RelativeLayout rlyRedRstTitle;

    /** 返回 */
    @BindView(R.id.fvRedRstBack)
    SimpleDraweeView fvRedRstBack;

    /** 分享 */
    @BindView(R.id.fvRedRstShare)
    SimpleDraweeView fvRedRstShare;

    /** 提示文字 */
    @BindView(R.id.tvRedRstNote)
    TextView tvRedRstNote;

    /** 分数背景 */
    @BindView(R.id.rlyRedRstLight)
    RelativeLayout rlyRedRstLight;

    /** gold图标 */
    @BindView(R.id.fvRedRstGold)
    SimpleDraweeView fvRedRstGold;

    /** 总金币等文字 */
    @BindView(R.id.tvRedRstGold)
    TextView tvRedRstGold;

    /** 加金币等文字 */
    @BindView(R.id.tvRedRstAdd)
    TextView tvRedRstAdd;

    /**
     * Score area, shown only when the constructor's showScore is true.
     */
    @BindView(R.id.rlyRedRstScore)
    RelativeLayout rlyRedRstScore;

    /**
     * Row of operation buttons, fixed at 445 scaled units high in layoutViews.
     */
    @BindView(R.id.llyRedRstOpr)
    LinearLayout llyRedRstOpr;
    /** 分享按钮 */
    @BindView(R.id.fvRedRstSh)
    SimpleDraweeView fvRedRstSh;

    /** 分享按钮光圈 */
    @BindView(R.id.fvRedRstShBg)
    SimpleDraweeView fvRedRstShBg;

    /** 分享按钮容器 */
    @BindView(R.id.rlyRedRstSh)
    RelativeLayout rlyRedRstSh;

    /** 音频回放 */
    @BindView(R.id.fvRedRstAudioRe)
    SimpleDraweeView fvRedRstAudioRe;

    /** 录音评测 */
    @BindView(R.id.fvRedRstRecord)
    SimpleDraweeView fvRedRstRecord;

    /**
     * Container for the recording button and its count badge; hidden unless readResult asks for
     * recording.
     */
    @BindView(R.id.rlyRedRstRecord)
    RelativeLayout rlyRedRstRecord;
    /**
     * Badge with the number of recordings; cleared when that number is zero.
     */
    @BindView(R.id.tvRedRstRecordNum)
    TextView tvRedRstRecordNum;
    /** 试题 */
    @BindView(R.id.fvRedRstQuiz)
    SimpleDraweeView fvRedRstQuiz;

    /**
     * Container for the quiz button and its count badge; hidden unless readResult asks for a quiz.
     */
    @BindView(R.id.rlyRedRstQuiz)
    RelativeLayout rlyRedRstQuiz;
    /**
     * Badge with the number of quiz items; cleared when that number is zero.
     */
    @BindView(R.id.tvRedRstQuizNum)
    TextView tvRedRstQuizNum;
    /** 再读一次 */
    @BindView(R.id.fvRedRstReRead)
    SimpleDraweeView fvRedRstReRead;

    /**
     * Map button, hidden in layoutViews unless checkStudentRole set showGoToMap.
     */
    @BindView(R.id.fvGoToMap)
    SimpleDraweeView fvGoToMap;
    /**
     * Divider drawn at 96% of the screen width.
     */
    @BindView(R.id.fvRedRstCutLine1)
    SimpleDraweeView fvRedRstCutLine1;
    /**
     * Whole recommendation block, hidden when there are no books and the map button is not shown.
     */
    @BindView(R.id.llyRecommendBookMain)
    LinearLayout llyRecommendBookMain;
    /** 推荐的书 */
    @BindView(R.id.llyRedRstRecommend)
    LinearLayout llyRedRstRecommend;
    /**
     * Second divider, with a bottom margin of 26 scaled units.
     */
    @BindView(R.id.fvRedRstCutLine2)
    SimpleDraweeView fvRedRstCutLine2;
    /**
     * Scroll view around the recommendation row, so more covers than fit on screen can be scrolled
     * sideways.
     */
    @BindView(R.id.hscrollRedRst)
    HorizontalScrollView hscrollRedRst;
    /**
     * Row that showRecommendBooks empties and then refills with one inflated cover view per book.
     */
    @BindView(R.id.llyRedRstRecommendList)
    LinearLayout llyRedRstRecommendList;

    /**
     * Text put into tvRedRstGold by refreshResultView.
     */
    private String goldText;
    private boolean showScore = false;
    /**
     * Flags from the finished unit that decide which of the audio, record and quiz buttons appear
     * and which icons they use.
     */
    private BookReadParams readResult = new BookReadParams();

    /**
     * Books behind the recommendation covers; a cover's tag is its index in this list, so openBook
     * and downloadHandler read books by that index.
     */
    private List<BookInfo> bookList = new ArrayList<BookInfo>();

    /**
     * Prompt shown before a download when the device is not on Wi-Fi and mobile-data downloads are
     * not yet allowed.
     */
    private NetWarnDialog tipDialog;
    /**
     * Dialog of the current download; openBook checks it for null to decide whether to show it
     * again or start a new download.
     */
    private DownloadProgressDialog downloadDialog;

    /**
     * URL and target file of the last download started, set by downloadAbook or downloadEbook.
     */
    private String zipUrl;
    private String zipPath;
    private String userId;
    /**
     * Book and list index of the download in progress, read by downloadHandler on completion to
     * reopen that book; each new download overwrites them.
     */
    private BookInfo bookItem;
    private int position;
    /**
     * Login prompt shown when a guest taps a cover and AppConfig.needsProfileSetup is set.
     */
    private NetWarnDialog loadingDialog;

    /**
     * True only for non-teacher users whose remaining day count is negative; it locks the covers
     * and blocks opening books.
     */
    private boolean isGuest = false;

    /**
     * Icons and labels of the share popup, kept as parallel lists of three; popup position 0, 1, 2
     * is mapped to codes in shareItemListener.
     */
    private List<String> shareIcons = new ArrayList<String>();
    private List<String> shareTexts = new ArrayList<String>();
    private SpinnerPopupWindow2 sharePopup;

    /**
     * Whether the map button is shown; it also keeps the recommendation block visible when no
     * books are returned.
     */
    private boolean showGoToMap = false;

    /**
     * Handle of the recommendation request started by requestRecommendBooks.
     */
    private RequestHandle recommendRequest;

    /**
     * Downloaded books from FileUtils, keyed by book id as a string, with the stored version as
     * value.
     */
    private HashMap<String, Integer> downloadedBooks = new HashMap<String, Integer>();

    /**
     * Pulsing animation on the share button's halo, started in layoutViews and cancelled in
     * onDismiss.
     */
    private ObjectAnimator alphaAnim;

    /**
     * @param goldText
     *            点读单元后弹出的文字
     * @param showScore
     *            是否显示分数
     * @param readResult
     *            单元测试的结果类
     * @param bookList
     *            推荐的书籍LIST
     * @param contentSource
     *            1 时直接显示传入的书籍，否则从网络获取推荐
     */
    public Dialog_ShowBookReadResult(Context context,
            Handler callbackHandler, String goldText, boolean isLocal,
            boolean isNew, boolean showScore, BookReadParams readResult,
            List<BookInfo> bookList, int contentSource) {
        // Applies the customDialog style; the remaining fields are stored before layout because
        // layoutViews and refreshResultView read them.
        super(context, R.style.customDialog);
        this.context = context;
        this.callbackHandler = callbackHandler;
        this.isLocal = isLocal;
        this.isNew = isNew;
        this.showScore = showScore;
        this.readResult = readResult;
        this.goldText = goldText;
        this.bookList = bookList;

        // Must run before layoutViews, which hides the map button based on showGoToMap.
        checkStudentRole();

        userId = UserPrefs.getInstance().getUsrId();

        scale = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);

        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View layout = inflater.inflate(R.layout.dialog_show_bookread_result, null);
        // Not cancelable, so the back key does not close the dialog; leaving goes through the back
        // button, which posts code 1001.
        this.setCancelable(false);
        this.setOnDismissListener(this);
        this.setContentView(layout);
        // ButterKnife looks the bound views up in the content view, so this must follow
        // setContentView and precede any use of the @BindView fields.
        ButterKnife.bind(this);

        // Users with role student_tch are never guests; anyone else becomes a guest when their
        // remaining day count is below zero, e.g. −1.
        if (UserPrefs.getInstance().getUsrRole().equals("student_tch")) {
            isGuest = false;
        } else {
            if (UserPrefs.getInstance().getUsrExpDayCot().intValue() < 0) {
                isGuest = true;
            } else {
                isGuest = false;
            }
        }

        // Created once and reused by both download methods for the mobile-data warning.
        tipDialog = new NetWarnDialog(context, null, null);

        // Drawable ids stored as strings; list order sets which message code each popup row sends.
        shareIcons.add(String.valueOf(R.drawable.result_qq));
        shareIcons.add(String.valueOf(R.drawable.result_wemont));
        shareIcons.add(String.valueOf(R.drawable.result_weixin));

        // Three blank labels, one per icon, keep both lists the same length.
        shareTexts.add("");
        shareTexts.add("");
        shareTexts.add("");

        // Sizes and listeners first, then the parts that depend on the result flags.
        layoutViews();
        refreshResultView();

        // No recommendations are loaded when the read result has no book id; with contentSource 1
        // the list given to the constructor is drawn at once, otherwise it is fetched.
        if (!commonUtils.isEmpty(readResult.getBook_id())) {
            if (contentSource == 1) {
                showRecommendBooks();
            } else {
                requestRecommendBooks(userId, readResult.getBook_id());
            }
        }

    }

    /**
     * Sets showGoToMap only for the roles student_rgst and student_nor; every other role hides the
     * map button.
     */
    private void checkStudentRole() {
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst")
                || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {

            showGoToMap = true;
        } else {
            showGoToMap = false;
        }
    }

    /**
     * 刷新结果区显示
     */
    private void refreshResultView() {
        if (showScore) {
            rlyRedRstScore.setVisibility(View.VISIBLE);
        } else {
            rlyRedRstScore.setVisibility(View.GONE);
        }

        tvRedRstGold.setText(goldText);

        // A null readResult hides the audio, record and quiz buttons alike, since each check
        // begins with a null test.
        if (readResult != null && readResult.getIfAudio() == 1) {
            fvRedRstAudioRe.setVisibility(View.VISIBLE);
        } else {
            fvRedRstAudioRe.setVisibility(View.GONE);
        }

        if (readResult != null && readResult.getIfRecord() == 1) {
            // A count above zero shows one icon and the number in the badge; zero shows the other
            // icon with an empty badge. For example, a count of 3 puts "3" in the badge.
            if (readResult.getIfRecordNum() > 0) {
                fvRedRstRecord.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232305"));
                tvRedRstRecordNum.setText(String.valueOf(readResult.getIfRecordNum()));
            } else {
                fvRedRstRecord.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232304"));
                tvRedRstRecordNum.setText("");
            }
            rlyRedRstRecord.setVisibility(View.VISIBLE);
        } else {
            rlyRedRstRecord.setVisibility(View.GONE);
        }

        // Same rule as recording: with a quiz count of 2 the badge shows "2", with 0 the plain
        // icon is used and the badge is blank.
        if (readResult != null && readResult.getIfQuiz() == 1) {

            if (readResult.getIfQuizNum() > 0) {
                fvRedRstQuiz.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232303"));
                tvRedRstQuizNum.setText(String.valueOf(readResult.getIfQuizNum()));
            } else {
                fvRedRstQuiz.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232302"));
                tvRedRstQuizNum.setText("");
            }
            rlyRedRstQuiz.setVisibility(View.VISIBLE);
        } else {
            rlyRedRstQuiz.setVisibility(View.GONE);
        }

    }

    private void layoutViews() {

        // 标题区 公示：128 108 62 126
        uiUtils.setViewHeight(rlyRedRstTitle, (int) (128 * scale));
        // 返回键
        uiUtils.setViewHeight(fvRedRstBack, (int) (108 * scale));
        // 分享键
        uiUtils.setViewHeight(fvRedRstShare, (int) (126 * scale));
        // Text sizes use COMPLEX_UNIT_PX because the value is already converted to pixels by
        // scale.
        tvRedRstNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (62 * scale));

        // 分数奖杯区
        // 总金币等文字
        uiUtils.setViewHeight(tvRedRstGold, (int) (445 * scale));
        tvRedRstGold.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (104 * scale));
        // 光环
        uiUtils.setViewWidth(rlyRedRstLight, (int) (445 * scale));
        uiUtils.setViewHeight(rlyRedRstLight, (int) (445 * scale));
        // Gold 142 135
        uiUtils.setViewWidth(fvRedRstGold, (int) (142 * scale));
        uiUtils.setViewHeight(fvRedRstGold, (int) (135 * scale));
        // 加金币等文字
        tvRedRstAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (104 * scale));

        // At scale 1.0 this row is 445 px high, the same height as the halo and the gold text.
        uiUtils.setViewHeight(llyRedRstOpr, (int) (445 * scale));

        // 分享按钮 128 * 192
        uiUtils.setViewWidth(rlyRedRstSh, (int) (128 * scale));
        uiUtils.setViewHeight(rlyRedRstSh, (int) (192 * scale));
        uiUtils.setViewLayoutMargin(rlyRedRstSh, 0, 0, (int) (70 * scale), 0);

        // 光圈 195 * 195
        uiUtils.setViewWidth(fvRedRstShBg, (int) (195 * scale));
        uiUtils.setViewHeight(fvRedRstShBg, (int) (195 * scale));
        // The halo is 195 units square while its button container is 128 wide, so the first three
        // margins are set to −33 units; 128 + 2 × 33 = 194, letting the halo extend almost evenly
        // past the container.
        uiUtils.setViewLayoutMargin(fvRedRstShBg, -(int) (33 * scale), -(int) (33 * scale), -(int) (33 * scale), 0);

        // 128 * 192
        uiUtils.setViewWidth(fvRedRstAudioRe, (int) (128 * scale));
        uiUtils.setViewHeight(fvRedRstAudioRe, (int) (192 * scale));
        uiUtils.setViewLayoutMargin(fvRedRstAudioRe, 0, 0, (int) (70 * scale), 0);

        // 128 * 192
        uiUtils.setViewWidth(rlyRedRstRecord, (int) (128 * scale));
        uiUtils.setViewHeight(rlyRedRstRecord, (int) (192 * scale));
        uiUtils.setViewLayoutMargin(rlyRedRstRecord, 0, 0, (int) (70 * scale), 0);
        uiUtils.setViewWidth(tvRedRstRecordNum, (int) (62 * scale));
        // The badge sits inside the 192-unit-high container with 55 units of margin in the last
        // position, keeping it clear of the container's edge.
        uiUtils.setViewLayoutMargin(tvRedRstRecordNum, 0, 0, 0, (int) (55 * scale));
        tvRedRstRecordNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));

        // 128 * 192
        uiUtils.setViewWidth(rlyRedRstQuiz, (int) (128 * scale));
        uiUtils.setViewHeight(rlyRedRstQuiz, (int) (192 * scale));
        uiUtils.setViewLayoutMargin(rlyRedRstQuiz, 0, 0, (int) (70 * scale), 0);
        uiUtils.setViewWidth(tvRedRstQuizNum, (int) (62 * scale));
        uiUtils.setViewLayoutMargin(tvRedRstQuizNum, 0, 0, 0, (int) (55 * scale));
        tvRedRstQuizNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));

        // 128 * 192
        uiUtils.setViewWidth(fvRedRstReRead, (int) (128 * scale));
        uiUtils.setViewHeight(fvRedRstReRead, (int) (192 * scale));

        // Both cut lines take 96% of the screen; on a 1080 px screen that is 1036 px after the
        // cast drops the fraction.
        uiUtils.setViewWidth(fvRedRstCutLine1, (int) (screenWidth * 0.96));
        uiUtils.setViewWidth(fvRedRstCutLine2, (int) (screenWidth * 0.96));

        uiUtils.setViewLayoutMargin(fvRedRstCutLine2, 0, 0, 0, (int) (26 * scale));

        // 推荐的书籍区
        uiUtils.setViewWidth(llyRedRstRecommend, (int) (screenWidth * 0.9));
        uiUtils.setViewHeight(llyRedRstRecommend, (int) (294 * scale));
        uiUtils.setViewLayoutMargin(llyRedRstRecommend, 0, (int) (25 * scale), 0, (int) (25 * scale));

        // Hidden with GONE, so it takes no space in the layout.
        if (!showGoToMap) {
            fvGoToMap.setVisibility(View.GONE);
        }

        // One listener, this dialog, serves all buttons; onClick tells them apart by identity, and
        // any other view, i.e. a cover, falls through to openBook.
        fvRedRstBack.setOnClickListener(this);
        fvRedRstShare.setOnClickListener(this);
        fvRedRstSh.setOnClickListener(this);
        fvRedRstAudioRe.setOnClickListener(this);
        fvRedRstRecord.setOnClickListener(this);
        fvRedRstQuiz.setOnClickListener(this);
        fvRedRstReRead.setOnClickListener(this);
        fvGoToMap.setOnClickListener(this);

        // Holds full opacity, fades to 0.1 and comes back over 3 seconds, then plays in reverse
        // until onDismiss cancels it.
        alphaAnim = ObjectAnimator.ofFloat(fvRedRstShBg, "alpha", 1f, 1f, 0.1f, 1f);
        // The keyframes 1, 1, 0.1, 1 spread evenly over 3000 ms, so the first second stays fully
        // opaque.
        alphaAnim.setDuration(3000);
        alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        alphaAnim.start();

    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        LogUtils.e("onDismiss");
        // Without this cancel the infinitely repeating animation would keep running on the halo
        // view after the dialog is gone.
        alphaAnim.cancel();
    }

    @Override
    public void onClick(View v) {
        // Each branch posts a code to callbackHandler and leaves the action to the owner: 1001 for
        // back, 6002 audio replay, 6000 recording, 6001 quiz, 6005 map.
        if (v == fvRedRstBack) {
            callbackHandler.sendEmptyMessage(1001);

        } else if (v == fvRedRstShare) {
            LogUtils.e("SHARE");

            // A new popup is built for each tap; its width is 90% of the title share icon, e.g.
            // 200 px gives 180 px.
            sharePopup = new SpinnerPopupWindow2<>(
                    context.getApplicationContext(), shareTexts, shareIcons,
                    shareItemListener, fvRedRstShare.getHeight(), false);
            sharePopup.setWidth((int) (fvRedRstShare.getWidth() * 0.9));
            sharePopup.showAsDropDown(fvRedRstShare);
            sharePopup.setListBackground(R.drawable.toumingdu2);

        } else if (v == fvRedRstSh) {
            LogUtils.e("SHARE");

            sharePopup = new SpinnerPopupWindow2<>(context.getApplicationContext(),
                    shareTexts, shareIcons, shareItemListener, fvRedRstSh.getWidth(), false);
            // The popup under the button is 10% wider than the button itself, e.g. 128 px gives
            // 140 px.
            sharePopup.setWidth((int) (fvRedRstSh.getWidth() * 1.1));

            sharePopup.showAsDropDown(fvRedRstSh);
            sharePopup.setListBackground(R.drawable.toumingdu2);

        } else if (v == fvRedRstAudioRe) {
            callbackHandler.sendEmptyMessage(6002);

        } else if (v == fvRedRstRecord) {
            callbackHandler.sendEmptyMessage(6000);

        } else if (v == fvRedRstQuiz) {
            callbackHandler.sendEmptyMessage(6001);

        } else if (v == fvRedRstReRead) {
            // Re-read sends the current recommendation list as JSON in message.obj with code 1002,
            // then closes this dialog.
            ResourceInfo rscReq = new ResourceInfo();
            rscReq.setReBookList(bookList);
            String rscMsg = JsonUtils.jsonFromObject(rscReq);

            Message message = new Message();
            message.what = 1002;
            message.obj = rscMsg;
            callbackHandler.sendMessage(message);

            dismiss();
        } else if (v == fvGoToMap) {
            callbackHandler.sendEmptyMessage(6005);
        } else {
            // Covers are the only other views with this listener; their tag is the Integer index
            // set in showRecommendBooks, turned back into an int through its text form.
            LogUtils.e("CLICK  " + v.getTag().toString());
            openBook(Integer.valueOf(String.valueOf(v.getTag())));
        }

    }

    /**
     * Maps the popup row to a message code: row 0 posts 2001, row 1 posts 2003, row 2 posts 2002;
     * any other row does nothing.
     */
    private AdapterView.OnItemClickListener shareItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // The popup is closed before the code is posted, so it is not left on screen while the
            // owner handles sharing.
            sharePopup.dismiss();

            if (position == 0) {
                callbackHandler.sendEmptyMessage(2001);
            } else if (position == 1) {
                callbackHandler.sendEmptyMessage(2003);
            } else if (position == 2) {
                callbackHandler.sendEmptyMessage(2002);
            }

        }
    };

    private void openBook(int index) {
        // Guests never reach the download or open steps: with profile setup needed they get a
        // login prompt whose replies go to loginHandler, otherwise the shopping mall activity is
        // started.
        if (isGuest) {

            if (AppConfig.needsProfileSetup) {
                loadingDialog = new NetWarnDialog(context, loginHandler, "游客模式下无法打开，请登录后再进行操作");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // The prompt has no close button, so it is dismissed only through loginHandler.
                loadingDialog.hideCloseButton();
                loadingDialog.show();

            } else {
                Intent intent = new Intent(context, shoppingMallActivity.class);
                context.startActivity(intent);
            }
        } else {

            // The bounds check matters because the list may have been shortened by the random
            // pick.
            if (bookList != null && bookList.size() > index) {
                BookInfo book = bookList.get(index);

                // Builds the resource description that the owner receives as JSON; it is posted
                // only once the book is on disk.
                ResourceInfo res = new ResourceInfo();

                res.setRsc_id(book.getBook_id().toString());
                res.setRsc_version(book.getVersion_id());
                res.setRsc_name(book.getBook_name());
                res.setRsc_logo(book.getBook_logo());
                res.setRsc_logo_flag(book.getBook_logovtclflg());
                res.setRsc_type(book.getBook_type());
                res.setData_type("LIB");
                res.setIfNewOpen(1);
                res.setIfShowNewResultDialog(1);

                // Audio books turn off recording and audio. For other books recording is on, and
                // audio depends on the counts: with getAudio() 3 and getAudiobtn_flg() 0, ifAudio
                // is 0 and ifRecordNum is 3.
                if ("ABOOK".equals(book.getBook_type())) {
                    res.setIfRecord(0);
                    res.setIfAudio(0);

                } else {
                    res.setIfRecord(1);
                    if (book.getAudio() >= 1) {

                        if (book.getAudiobtn_flg() >= 1) {
                            res.setIfAudio(1);
                        } else {
                            res.setIfAudio(0);
                        }
                        res.setIfRecordNum(book.getAudio());

                    } else {
                        res.setIfAudio(0);
                    }

                }

                // The quiz flag needs getBook_quiz() equal to 1; the quiz count is copied only
                // when it is at least 1, otherwise ifQuizNum keeps its default.
                if (book.getBook_quiz() != null
                        && book.getBook_quiz().intValue() == 1) {
                    res.setIfQuiz(1);
                    if (book.getQuiz() >= 1) {
                        res.setIfQuizNum(book.getQuiz());
                    }
                } else {
                    res.setIfQuiz(0);
                }
                res.setRsc_level(book.getBook_level());

                res.setIshomework("0");

                // For a download flag of 2, an existing download dialog is shown again; without
                // one the flag is reset to 0 and a fresh download starts. Flag 0 downloads, flag 1
                // opens.
                if ("EBOOK".equals(book.getBook_type())) {
                    if (book.getIfDowned() == 2) {
                        if (downloadDialog != null) {
                            downloadDialog.show();
                        } else {

                            book.setIfDowned(0);

                            downloadEbook(book, index);
                        }
                    } else {
                        if (book.getIfDowned() == 0) {

                            downloadEbook(book, index);

                        } else if (book.getIfDowned() == 1) {
                            if (downloadDialog != null) {
                                downloadDialog.setProgress(100);
                            }

                            // Unzips the archive that downloadEbook wrote, e.g. book 12 version 3
                            // gives zipDir + "12_3.zip", into the app cache folder rsc/ebook.
                            String zipPath = AppConfig.zipDir + book.getBook_id() + "_"
                                    + book.getVersion_id() + ".zip";
                            String file_path = "";
                            file_path = FileUtils.getAppCache(
                                    context.getApplicationContext(), "rsc/ebook");
                            FileUtils.upZipFile(zipPath, file_path);
                            // The download dialog is dismissed here only when this result dialog
                            // is no longer showing.
                            if (!isShowing()) {
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }
                            }

                            // Without a network the book is opened with islook set to 1.
                            if (!RazApi.hasNetwork(context)) {
                                res.setIslook(1);
                                LogUtils.e("onDoListenClick islook 1  离线");
                            }
                            String jsonBasepath = "file://" + file_path;
                            LogUtils.e("jsonBasepath  " + jsonBasepath);
                            res.setIfRecord(1);
                            if (book.getAudio() >= 1) {

                                if (book.getAudiobtn_flg() >= 1) {
                                    res.setIfAudio(1);
                                } else {
                                    res.setIfAudio(0);
                                }
                                res.setIfRecordNum(book.getAudio());

                            } else {
                                res.setIfAudio(0);
                            }
                            if (book.getBook_quiz() != null
                                    && book.getBook_quiz().intValue() == 1) {
                                res.setIfQuiz(1);
                                if (book.getQuiz() >= 1) {
                                    res.setIfQuizNum(book.getQuiz());
                                }
                            } else {
                                res.setIfQuiz(0);
                            }

                            res.setJsonBasepath(jsonBasepath);

                            // The opened book is removed from a copy of the list that travels
                            // with the message, so the rest of the list goes to the reader as its
                            // own recommendations while bookList, and so the cover tag indices,
                            // stay as shown.
                            List<BookInfo> reBookList = new ArrayList<BookInfo>(bookList);
                            reBookList.remove(index);
                            res.setReBookList(reBookList);
                            String rscmsg = JsonUtils.jsonFromObject(res);

                            LogUtils.e("onDoListenClick rscmsg  " + rscmsg);
                            Bundle bundle = new Bundle();
                            bundle.putString("rscmsg", rscmsg);
                            Message message = new Message();
                            message.setData(bundle);
                            // Posted in the Bundle under "rscmsg" rather than in obj; 6003 is used
                            // for e-books and 6004 for audio books.
                            message.what = 6003;
                            callbackHandler.sendMessage(message);
                        }

                    }

                } else if ("ABOOK".equals(book.getBook_type())) {

                    // Same download-flag handling as the e-book branch, but audio books are not
                    // unzipped here and carry no base path.
                    if (book.getIfDowned() == 2) {
                        if (downloadDialog != null) {
                            downloadDialog.show();
                        } else {

                            book.setIfDowned(0);

                            downloadAbook(book, index);
                        }
                    } else {
                        if (book.getIfDowned() == 0) {

                            downloadAbook(book, index);

                        } else if (book.getIfDowned() == 1) {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }

                            if (!RazApi.hasNetwork(context)) {
                                res.setIslook(1);
                                LogUtils.e("onDoListenClick islook 1  离线");
                            }

                            // As in the e-book branch, the opened book is left out of the copy
                            // sent along, while bookList keeps its indices.
                            List<BookInfo> reBookList = new ArrayList<BookInfo>(bookList);
                            reBookList.remove(index);

                            res.setReBookList(reBookList);

                            String rscmsg = JsonUtils.jsonFromObject(res);

                            LogUtils.e("onDoListenClick rscmsg  " + rscmsg);
                            Bundle bundle = new Bundle();
                            bundle.putString("rscmsg", rscmsg);
                            Message message = new Message();
                            message.setData(bundle);
                            message.what = 6004;
                            callbackHandler.sendMessage(message);
                        }

                    }
                } else {
                    // Books that are neither EBOOK nor ABOOK are not opened; only a short toast is
                    // shown.
                    Toast.makeText(context, "资源打开失败", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Replies from the guest login prompt: codes 2001 and 2002 close it, anything else is ignored.
     */
    Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2001:
                    loadingDialog.dismiss();
                    break;
                case 2002:
                    loadingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Progress from the current DownloadProgressDialog: 10000 and 11000 set its message, 10001
     * carries an Integer percentage in obj, 9501 ends the download, 5004 resets the book's flag to
     * 0.
     */
    Handler downloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {

                downloadDialog.setMessage("开始");

            } else if (msg.what == 11000) {
                downloadDialog.setMessage("请重新下载");

            } else if (msg.what == 10001) {
                int progress = (Integer) msg.obj;

                downloadDialog.setProgress(progress);

            } else if (msg.what == 9501) {

                // When the text form of msg.obj is not empty, the stored book is marked downloaded
                // and openBook runs again for the same index, now taking the open branch that
                // posts 6003 or 6004.
                downloadDialog.dismiss();
                if (!"".equals(String.valueOf(msg.obj))) {

                    bookItem.setIfDowned(1);

                    openBook(position);

                }

            } else if (msg.what == 5004 && bookList != null && bookList.size() > position) {

                bookList.get(position).setIfDowned(0);
            }
        }
    };

    /**
     * Audio-book archives use an "A" prefix; for book 12 version 3 the URL ends in "A12.zip" and
     * the local file is zipDir + "A12_3.zip".
     */
    private void downloadAbook(BookInfo dataItem, int position) {
        LogUtils.e("AbookRscDown " + " ");

        zipUrl = ApiConfig.zipBaseUrl + "A" + dataItem.getBook_id() + ".zip";
        zipPath = AppConfig.zipDir + "A" + dataItem.getBook_id() + "_"
                + dataItem.getVersion_id() + ".zip";

        // Stored so downloadHandler can reopen this book when the download finishes.
        bookItem = dataItem;
        this.position = position;

        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // Replies from the mobile-network warning. 2001 cancels the download. 2002 sets
                // mobileDataDownloadAllowed, so later downloads skip the warning. 2003 clears it, so the warning
                // keeps appearing. Both 2002 and 2003 start this download.
                if (msg.what == 2001) {
                    // nothing to do
                } else if (msg.what == 2002 || msg.what == 2003) {

                    if (msg.what == 2002) {
                        LogUtils.e("nmDialogShow 3G");
                        AppConfig.mobileDataDownloadAllowed = true;
                    } else if (msg.what == 2003) {
                        LogUtils.e("nmDialogShow 3G - 继续提示");
                        AppConfig.mobileDataDownloadAllowed = false;
                    }

                    LogUtils.e("zip - url:" + zipUrl);

                    // Any visible download is cancelled first, so only one DownloadProgressDialog
                    // feeds downloadHandler at a time.
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.cancelDownload();
                        downloadDialog = null;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("bookItem", dataItem.toString());

                    downloadDialog = new DownloadProgressDialog(context, downloadHandler, zipUrl,
                            zipPath);

                    // The progress dialog is stretched to the full screen size.
                    downloadDialog.getWindow().setLayout(
                            uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));

                    downloadDialog.show();
                }
            }
        };

        // On Wi-Fi, or once mobile data has been allowed, the download starts at once; otherwise
        // tipDialog asks first and its reply reaches the local handler.
        if (RazApi.isWifiConnected(context) || AppConfig.mobileDataDownloadAllowed) {

            LogUtils.e("zip - url:" + zipUrl);

            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.cancelDownload();
                downloadDialog = null;
            }

            downloadDialog = new DownloadProgressDialog(context, downloadHandler, zipUrl, zipPath);

            downloadDialog.getWindow().setLayout(
                    uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));

            downloadDialog.show();
        } else {

            tipDialog.showWithHandler(handler);
        }

    }

    /**
     * E-book archives have no prefix; for book 12 version 3 the URL ends in "12.zip" and the local
     * file is zipDir + "12_3.zip", the file openBook unzips.
     */
    private void downloadEbook(BookInfo dataItem, int position) {
        LogUtils.e("EbookRscDown " + " ");

        zipUrl = ApiConfig.zipBaseUrl + dataItem.getBook_id() + ".zip";
        zipPath = AppConfig.zipDir + dataItem.getBook_id() + "_"
                + dataItem.getVersion_id() + ".zip";

        bookItem = dataItem;
        this.position = position;

        // Reply handling matches downloadAbook: 2001 cancels, 2002 allows mobile data from then
        // on, 2003 clears that, and both 2002 and 2003 start the download.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 2001) {
                    // nothing to do
                } else if (msg.what == 2002 || msg.what == 2003) {

                    if (msg.what == 2002) {
                        LogUtils.e("nmDialogShow 3G");
                        AppConfig.mobileDataDownloadAllowed = true;
                    } else if (msg.what == 2003) {
                        LogUtils.e("nmDialogShow 3G - 继续提示");
                        AppConfig.mobileDataDownloadAllowed = false;
                    }

                    LogUtils.e("zip - url:" + zipUrl);

                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.cancelDownload();
                        downloadDialog = null;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("bookItem", dataItem.toString());

                    downloadDialog = new DownloadProgressDialog(context, downloadHandler, zipUrl,
                            zipPath);

                    downloadDialog.getWindow().setLayout(
                            uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));

                    downloadDialog.show();
                }
            }
        };

        // Same rule as for audio books: the warning is skipped on Wi-Fi or once mobile data has
        // been allowed.
        if (RazApi.isWifiConnected(context) || AppConfig.mobileDataDownloadAllowed) {
            LogUtils.e("zip - url: " + zipUrl);

            LogUtils.e("zip - url:" + zipUrl);

            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.cancelDownload();
                downloadDialog = null;
            }

            downloadDialog = new DownloadProgressDialog(context, downloadHandler, zipUrl, zipPath);

            downloadDialog.getWindow().setLayout(
                    uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));

            downloadDialog.show();
        } else {
            tipDialog.showWithHandler(handler);
        }

    }

    /**
     * 获取本地已下载书籍列表
     */
    private void refreshDownloadedBooks() {
        // The map is replaced by a fresh read from FileUtils, so it reflects the files on disk at
        // the moment the covers are drawn.
        downloadedBooks.clear();
        downloadedBooks = FileUtils.getDownldBookList();
    }

    private void requestRecommendBooks(String userId, String bookId) {
        // Without a network no request is made and the recommendation block keeps its layout
        // state.
        if (!RazApi.hasNetwork(context)) {
            return;
        }
        recommendRequest = RazApi.getRecommendBookList(context, userId, bookId,
                new JsonResponseHandler() {

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                            JSONObject errorResponse, JSONObject response) {
                        try {
                            LogUtils.e("repuestGetRecommendBookList  "
                                    + response.toString());

                            // Only resultCode 0 replaces bookList and redraws the covers; any
                            // other code leaves the current list as it is.
                            int resultCode = response.getInt("resultCode");

                            if (resultCode == 0) {

                                BookListResponse res = JsonUtils.objectFromJson(response.toString(),
                                        BookListResponse.class);
                                bookList = res.getBookList();
                                showRecommendBooks();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                            JSONObject errorResponse, JSONArray errorArray,
                            String responseString, Throwable throwable) {
                        // Failures are left to the base handler; the dialog changes nothing on
                        // failure.
                        super.sendFailure(statusCode, headers, errorResponse,
                                errorArray, responseString, throwable);
                    }

                });

    }

    private void showRecommendBooks() {

        // The row is emptied first so redrawing does not add a second set of covers.
        llyRedRstRecommendList.removeAllViews();
        View bookView;
        if (bookList != null && bookList.size() > 0) {
            llyRecommendBookMain.setVisibility(View.VISIBLE);
            // 超过 5 本时随机挑选 5 本
            if (bookList.size() > 5) {

                List<BookInfo> randomBookList = new ArrayList<BookInfo>();
                Random rad = new Random();
                int radNum;
                for (int i = 1; i <= 5; i++) {
                    radNum = rad.nextInt(bookList.size());
                    LogUtils.e("radNum  " + radNum);
                    randomBookList.add(bookList.get(radNum));
                    bookList.remove(radNum);
                }
                bookList = randomBookList;
            }

            // The downloaded-books map must be read before reconcileDownloads, which uses it to
            // set each book's download flag.
            refreshDownloadedBooks();

            reconcileDownloads(bookList);

            BookInfo book;

            SimpleDraweeView fvRemodCover;
            SimpleDraweeView fvRemodInfo;
            SimpleDraweeView fvRemodLock;

            RelativeLayout relRemodMain;

            for (int i = 0; i < bookList.size(); i++) {
                book = bookList.get(i);

                LayoutInflater inflater = LayoutInflater.from(getContext());
                bookView = inflater.inflate(R.layout.dialog_bookread_recommond, null);


                relRemodMain = (RelativeLayout) bookView.findViewById(R.id.relRemodMain);
                fvRemodCover = (SimpleDraweeView) bookView.findViewById(R.id.fvRemodCover);
                fvRemodInfo = (SimpleDraweeView) bookView.findViewById(R.id.fvRemodInfo);
                fvRemodLock = (SimpleDraweeView) bookView.findViewById(R.id.fvRemodLock);

                // Added to the row before margins and sizes are set, since those helpers change
                // the layout params the row gives the view.
                llyRedRstRecommendList.addView(bookView);

                uiUtils.setViewLayoutMargin(bookView, (int) (30 * scale), 0, 0, 0);

                GenericDraweeHierarchy hierarchy = fvRemodCover.getHierarchy();

                uiUtils.setViewWidth(bookView, (int) (320 * scale));
                uiUtils.setViewHeight(bookView, (int) (294 * scale));

                //封面为横版
                if (book.getBook_logovtclflg() == 0) {
                    uiUtils.setViewWidth(relRemodMain, (int) (320 * scale));
                    uiUtils.setViewHeight(relRemodMain, (int) (197.76 * scale));
                    hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.book_error_h),ScalingUtils.ScaleType.FIT_XY);

                } else {
                    uiUtils.setViewWidth(relRemodMain, (int) (197.76 * scale));
                    uiUtils.setViewHeight(relRemodMain, (int) (294 * scale));
                    hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.book_error_v),ScalingUtils.ScaleType.FIT_XY);

                }

                uiUtils.setViewWidth(fvRemodInfo, (int) (64 * scale));
                uiUtils.setViewHeight(fvRemodInfo, (int) (64 * scale));

                uiUtils.setViewWidth(fvRemodLock, (int) (110 * scale));
                uiUtils.setViewHeight(fvRemodLock, (int) (110 * scale));

                uiUtils.loadNetPage(fvRemodCover,
                        ApiConfig.imageBaseUrl + book.getBook_logo(),
                        AppConfig.coversDir, context.getApplicationContext());

                if ("ABOOK".equals(book.getBook_type())) {

                    fvRemodInfo.setVisibility(View.VISIBLE);

                } else {

                    fvRemodInfo.setVisibility(View.GONE);
                }

                // Guests see a lock on every cover, matching openBook, which does not open books
                // for them.
                if (isGuest) {
                    fvRemodLock.setVisibility(View.VISIBLE);
                } else {
                    fvRemodLock.setVisibility(View.GONE);

                }

                // Downloaded books get one overlay drawable, all others the other, so the download
                // state is visible on the cover.
                if (book.getIfDowned() == 1) {
                    hierarchy.setControllerOverlay(ContextCompat.getDrawable(context,
                            R.drawable.toumingdu10));

                } else {

                    hierarchy.setControllerOverlay(ContextCompat.getDrawable(context,
                            R.drawable.toumingdu6));

                }

                // The tag is the book's index in bookList, which onClick passes to openBook.
                fvRemodCover.setTag(i);
                fvRemodCover.setOnClickListener(this);

            }

        } else {
            if (!showGoToMap) {
                llyRecommendBookMain.setVisibility(View.GONE);
            }
        }

    }

    /**
     * For each book also in the downloaded map, the stored version decides: the same version marks
     * it downloaded, stored version 0 is renamed to the book's version and marked downloaded, any
     * other version has its files deleted and the entry removed. For example, book 12 stored as 2
     * but listed as version 3 is deleted and keeps its current flag.
     */
    private void reconcileDownloads(List<BookInfo> bookList) {

        if (downloadedBooks != null && downloadedBooks.size() > 0) {

            for (BookInfo book : bookList) {

                if (downloadedBooks.containsKey(String.valueOf(book.getBook_id()))) {

                    if (downloadedBooks.get(String.valueOf(book.getBook_id())).intValue() != book
                            .getVersion_id()) {

                        if (downloadedBooks.get(String.valueOf(book.getBook_id())).intValue() == 0) {
                            // 改文件名
                            downloadedBooks.put(String.valueOf(book.getBook_id()),
                                    book.getVersion_id());
                            FileUtils.bookRename(book.getBook_type(),
                                    String.valueOf(book.getBook_id()), 0, book.getVersion_id());
                            book.setIfDowned(1);
                        } else {// version号不同 版本不一致
                            FileUtils.bookDelete(book.getBook_type(),
                                    String.valueOf(book.getBook_id()),
                                    downloadedBooks.get(String.valueOf(book.getBook_id())).intValue());
                            downloadedBooks.remove(String.valueOf(book.getBook_id()));
                        }
                    } else {
                        book.setIfDowned(1);
                    }

                }

            }

        }

    }

    /**
     * Both lifecycle hooks only delegate to Dialog; the animation is stopped in onDismiss, not
     * here.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
