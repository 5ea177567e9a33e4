/*
 * Runs an e-book reading screen: a WebView shows a bundled H5 page picked by resource type, while
 * the page list (text, images, audio) is fetched from the server into pageList and shown in a
 * native side panel. The H5 page reports load status, page changes, playback state and scores
 * through JsBridge, and native code calls those same bridge methods and the page's own JavaScript
 * functions to keep both sides on the same page. Audio plays through one shared MediaPlayer,
 * either as a whole-page clip or as a chain of sentence clips with highlighting. After the last
 * page, a score or result dialog appears, and resultHandler routes its buttons to sharing,
 * rereading, recording, exercises or other screens. Setup order matters: onCreate runs initViews,
 * then initRscInfo, then loadH5Page, which starts the page request.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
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

import androidx.cardview.widget.CardView;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Book;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookExercise;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReadingPage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookHearResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.TranslateResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordTranslation;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Card_Collected;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowBookReadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ProgressDialog2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.TextScalePopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.selectword.SelectableTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScaleTextSizePopup;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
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

import h5.WordClickListener;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.BookReadParams;
import model.ResourceInfo;

public class h5ComEbookPlayerActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Stays null until requestShareRcs succeeds; showShareDialog treats null as "fetch the share
	 * resource first" and calls itself again once it is filled.
	 */
	private DownloadResult shareInfo;
	private String defaultHomework = "1";
	/**
	 * Most of these are copied from the ResourceInfo in initRscInfo; exeId and curDevType are only
	 * set in loadH5Page, so buildQueryParams must not run before it.
	 */
	private String rscId, rscType, rscName, rscLogo, rscLevel, dataId, dataType,
			isHomework, curDevType;
	/**
	 * Rebook list handed to Dialog_ShowBookReadResult; first set from the launch extras and
	 * replaced on a reread message (1002).
	 */
	private List<BookInfo> reBookList = new ArrayList<BookInfo>();

	/**
	 * One-based page number; pageList is indexed with currentPage - 1. Page turns change it only
	 * through JsBridge.getH5Page, and a reread resets it to 1.
	 */
	private int currentPage = 1;
	private String usrId;
	private String jsonBasePath;
	/**
	 * True while the play toggle is on; togglePlayOrgAudio flips it, and onStop uses it to stop
	 * playback before the screen goes away.
	 */
	private boolean isPlayingOrg = false;
	/**
	 * Title size step value: the plus button adds 1, and the minus button only subtracts while it
	 * is above 62, so 62 is the floor.
	 */
	private float textSizeValue = 62;// 字体大小
	private int rscVersion;// 资源版本号
	private Integer rscLogoFlag;
	private String single, exeId;
	private int pckId;
	/**
	 * A value of 0 lets the final page's completion run onReadFinished; any other value sends it
	 * straight to transPoint("999"). It is forced to 1 when AppConfig.needsProfileSetup is set.
	 */
	private int islook;
	/**
	 * Share target name, set by a share icon or a resultHandler share message just before
	 * showShareDialog reads it.
	 */
	private String shareChannel;
	private String picUrl = "";
	private String lookFlag = "";
	private int guestNum = 0;
	/**
	 * Result sent back on every finish; the guest path in transPoint replaces it with guestNum.
	 */
	private int resultCode = 110;
	private ResourceInfo rscInfo = new ResourceInfo();
	private BookReadParams bookReadParams;
	/**
	 * When 1, transPoint shows results through resultHandler message 8888
	 * (Dialog_ShowBookReadResult), and showShareDialog keeps the activity open after sharing; any
	 * other value uses ScoreResultDialog.
	 */
	private int ifShowNewResultDialog;// 能否显示新的结果弹窗。
	private int ifNewOpen;
	private boolean hideShare;
	/**
	 * Punch-clock mode adds pck_id to the H5 query string and makes transPoint return the points
	 * with result code 121 instead of showing a dialog.
	 */
	private boolean isPunchClock;// 是否是打卡
	/**
	 * Set only when the bridge reports a successful load, so pageHandler's 3001 message cannot
	 * start playback before page data exists.
	 */
	private boolean tipsShown = false;

	/**
	 * Of these handles, only shareRcsRequest and alarmRequest are cancelled in onStop.
	 */
	private RequestHandle shareRcsRequest;
	private RequestHandle stickyRequest;
	private RequestHandle recordPdfRequest;
	private RequestHandle bookPageRequest;

	private boolean isStudent = false;
	private WebView webView;
	/**
	 * The same instance is registered with the WebView as "android" and also called directly by
	 * native code to reuse its page, playback and score logic.
	 */
	private JsBridge jsBridge = new JsBridge();
	private ProgressDialog2 loadingDialog;
	private RequestHandle translateRequest;

	/**
	 * Cleared and refilled on each successful page response; element i holds page i + 1.
	 */
	private ArrayList<ReadingPage> pageList = new ArrayList<>();
	private BookInfo bookInfo;
	private String currentPicUrl = "";

	/**
	 * Given to the loading dialog: 2001 dismisses it, and 3001 starts playback and the intro
	 * guide, but only after a successful load set tipsShown.
	 */
	Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				loadingDialog.dismiss();
				break;
			case 3001:
				if (tipsShown) {
					onClick(playButton);
					showIntroGuide();
				}
				break;

			default:
				break;
			}
		}
	};
	private SimpleDraweeView closeIcon;
	private RelativeLayout translateLayout;
	private RelativeLayout controlLayout;
	private SimpleDraweeView translateIcon;
	private Button leftPageButton;
	private Button rightPageButton;
	private Button playButton;
	private Button hideButton;
	private Button shareButton;
	private Button saveButton;

	private LinearLayout mainLayout;
	private TextView pagesText;
	private TextView speedText;

	private Button pageNextButton;
	private Button pageLastButton;

	private LinearLayout contentLayout;
	private TextView contentText;
	private RelativeLayout titleLayout;
	/* share */
	private RelativeLayout shareLayout;
	private LinearLayout shareContainer;
	private SimpleDraweeView weixinIcon;
	private SimpleDraweeView wechatIcon;
	private SimpleDraweeView qqIcon;
	/* share */
	/* textContent */
	private RelativeLayout textContentLayout;
	private SimpleDraweeView tipsPicView;

	private TextView contentTipsText;

	private Button textPlusButton;
	private Button textMinusButton;
	private TextView scaleText;
	private TextView tipsPicUrlText;
	private int screenHeight;
	/* translateBox */
	private RelativeLayout translateBox;
	private TextView translateText;
	private ImageView closeTranslateButton;
	/* translateBox */
	private float baseTextSizeValue = UserPrefs.getInstance()
			.getReadAndRecordTextScale();// 字级
	/**
	 * Stored preference plus 5, later divided by 10 as a MediaPlayer speed; a stored 5 gives 10
	 * and a speed of 1.0.
	 */
	private int playSpeedValue = UserPrefs.getInstance()
			.getH5ComEbookPlaySpeed() + 5;// 播放速度
	/**
	 * Filled from the "iscollect" field of a score payload in transPoint; 1 together with a card
	 * that has a non-zero id shows the card dialog.
	 */
	int collectFlag = 0;// 1收集卡片，0没有卡片
	WordCard collectedCard = null;
	private Dialog_ShowBookReadResult readResultDialog;
	String readScore = "";

	/**
	 * Reset when the bridge reports a successful load, so reading time is measured from when the
	 * content became visible.
	 */
	private long startTime = System.currentTimeMillis();
	private long endTime = System.currentTimeMillis();
	/**
	 * Becomes 1 after a save succeeds; after that, final-page completion goes to transPoint("999")
	 * instead of asking for another save.
	 */
	private int submitted = 0;// 0未完成，1已完成

	private float scale;
	private ProgressDialog progressDialog;
	/**
	 * Created lazily in playMusic and reset before every new clip; one instance is shared by page
	 * audio and sentence audio.
	 */
	private MediaPlayer mediaPlayer;
	private NetWarnDialog netWarnDialog;
	private ScoreResultDialog scorePopup;

	/**
	 * Called from pageHandler (3001) and introHandler; each call moves AppConfig.missionStep
	 * forward one step, so the dialog's tap callback, which calls this again, walks through the
	 * guide.
	 */
	private void showIntroGuide() {
		if (introDialog == null) {
			introDialog = new Dialog_Introduction(this);
		}
		// The guide is a small state machine driven by missionStep: 3 shows pause, 4 shows play,
		// 5 shows the reminder, and 6 waits for a tap on the reminder.
		if (AppConfig.missionType == 1 && AppConfig.missionStep == 3) {
			// Step 3 builds two lists: a click target on the play button and an explanation bubble
			// on the hide button.
			List<GuideStep> transClckStep = new ArrayList<>();
			GuideStep guideStep1 = new GuideStep();
			guideStep1.setTransView(playButton);
			guideStep1.setTransRscId(R.drawable.h5_ebook_play);
			guideStep1.setTransClckText("点这里暂定");
			transClckStep.add(guideStep1);
			List<GuideStep> transTextStep = new ArrayList<>();
			GuideStep guideStep2 = new GuideStep();
			guideStep2.setTransView(hideButton);
			guideStep2.setTransExplainText("可显示或隐藏播放按钮");
			transTextStep.add(guideStep2);
			introDialog.setGuideSteps(transTextStep, transClckStep, introHandler);
			introDialog.show();
			// Moving to 4 here means the next introHandler callback takes the "play" branch.
			AppConfig.missionStep = 4;
		} else if (AppConfig.missionType == 1 && AppConfig.missionStep == 4) {
			List<GuideStep> transClckStep = new ArrayList<>();
			GuideStep guideStep1 = new GuideStep();
			guideStep1.setTransView(playButton);
			guideStep1.setTransRscId(R.drawable.h5_ebook_pause);
			guideStep1.setTransClckText("点这里播放");
			transClckStep.add(guideStep1);
			// Step 4 passes no explanation steps, only the click target.
			introDialog.setGuideSteps(null, transClckStep, introHandler);
			introDialog.show();
			AppConfig.missionStep = 5;
		} else if (AppConfig.missionType == 1 && AppConfig.missionStep == 5) {
			// Step 5 only reveals the reminder icon; the move from 6 to 7 happens when that icon
			// is tapped or when transPoint sees a finished mission step.
			remindIcon.setVisibility(View.VISIBLE);
			introDialog.hide();
			AppConfig.missionStep = 6;
		} else if (firstInEbook && !"1".equals(isHomework)) {
			remindIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turns back one page in both the H5 page (previousPageAction) and native state; it does
	 * nothing on page 1.
	 */
	private void goPreviousPage() {
		if (currentPage <= 1) {
			return;
		}
		// Clears a pending "next" tag so the next play tap toggles playback instead of jumping
		// ahead.
		playButton.setTag("normal");
		translateLayout.setVisibility(View.VISIBLE);
		startAlphaAnimation();
		webView.loadUrl("javascript:previousPageAction()");
		if (currentPage > 1) {
			// Old audio is paused only while the play toggle is on, so a paused reader stays
			// paused on the new page.
			if (playButton.isSelected()) {// 判断播放状态
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}
			// getH5Page updates currentPage first, so the lookup below reads the new page: from
			// page 3, getH5Page("2") sets currentPage to 2 and reads index 1.
			jsBridge.getH5Page((currentPage - 1) + "");
			ReadingPage readingPage = pageList.get(currentPage - 1);
			// URLs starting with "http" are used as they are; any other value is appended to
			// ApiConfig.imageBaseUrl.
			if (readingPage.getAudio_url() != null
					&& readingPage.getAudio_url().startsWith("http")) {
				if (playButton.isSelected()) {
					// playMusic now finds the player paused, so it loads this page's URL instead
					// of pausing.
					playMusic(readingPage.getAudio_url());
				}
			} else {
				if (playButton.isSelected()) {
					playMusic(ApiConfig.imageBaseUrl
							+ readingPage.getAudio_url());
				}
			}
		}
		// Both arrows stay disabled until the posted runnable runs on a later message-loop pass;
		// onTouch also checks isEnabled, so swipes are ignored during that window.
		leftPageButton.setEnabled(false);
		rightPageButton.setEnabled(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtils.e("Logo   " + UserPrefs.getInstance().getUsrRole());
				leftPageButton.setEnabled(true);
				rightPageButton.setEnabled(true);
			}
		}, 0);
	}

	/**
	 * Renders the native panel for currentPage: picture (local cache or network), body text, title
	 * visibility, arrow states, page counter and panel layout.
	 */
	private void showPageContent() {
		ReadingPage readingPage = pageList.get(currentPage - 1);
		String imgUrl = readingPage.getImg_url();
		if (imgUrl == null) {
			imgUrl = "";
		}
		// Slashes become underscores to give a flat cache file name: "a/b/c.jpg" is stored as
		// coversDir + "a_b_c.jpg".
		imgUrl = imgUrl.replaceAll("/", "_");
		String path = AppConfig.coversDir + imgUrl;
		File imgFile = new File(path);
		LogUtils.e("封面图片路径::::  " + path + " --- " + (imgFile.exists() & imgFile.isFile()) +
				" --- " + readingPage.getImg_url());
		// 有封面图片
		if (imgFile.exists() & imgFile.isFile()) {
			currentPicUrl = TextUtils.isEmpty(readingPage.getImg_url()) ? ""
					: ApiConfig.imageBaseUrl + readingPage.getImg_url();
			// The local file is displayed, but currentPicUrl keeps the remote address so a long
			// press can still show it.
			tipsPicView.setImageURI(Uri.parse("file://" + path));
			LogUtils.e("加载本地封面图片  " + path);
		} else {// 没有封面图片
			LogUtils.e("加载网络图片  " + path);
			currentPicUrl = ApiConfig.imageBaseUrl + readingPage.getImg_url();
			tipsPicView.setImageURI(Uri.parse(currentPicUrl));
			// Saves the download under the same flattened name, so the next visit takes the local
			// branch.
			FrescoUtil.savePicture(AppConfig.coversDir, imgUrl, currentPicUrl,
					this);
		}
		if (tipsPicUrlText != null) {
			tipsPicUrlText.setText("");
		}
		String pageContent = readingPage.getContent();
		Log.e("TAG", "displayPageContent: " + pageContent);
		// The spaced form "<br/> " is replaced first so no leading space remains after the
		// newline.
		contentTipsText.setText(pageContent.replace("<br/> ", "\n").replace(
				"<br/>", "\n"));
		// playSentenceAudio may have scrolled this view to a highlighted line; a new page starts
		// at the top.
		contentTipsText.scrollTo(0, 0);
		// The title line is shown only on the first page.
		if (currentPage - 1 == 0) {
			contentText.setVisibility(View.VISIBLE);
		} else {
			contentText.setVisibility(View.GONE);
		}
		// "Previous" is selected on every page but the first, and "next" on every page but the
		// last: with 5 pages on page 5, 4 >= 4 leaves it unselected.
		pageLastButton.setSelected(currentPage - 1 == 0 ? false : true);
		pageNextButton.setSelected(currentPage - 1 >= pageList.size() - 1 ? false
				: true);
		pagesText.setText(currentPage + "" + "/" + pageList.size());
		// An empty image path hides the picture card and centres the text panel; otherwise the
		// card is shown and centring is removed.
		if (TextUtils.isEmpty(imgUrl)) {
			currentPicUrl = "";
			if (tipsPicUrlText != null) {
				tipsPicUrlText.setText("");
			}
			tipsPicCard.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			contentLayout.setLayoutParams(layoutParams);
			// Width is (int)(799 * 821 / 644) = 1018 design units times prefScale, and height is
			// 799 units, the same in both branches.
			uiUtils.setViewWidth(textContentLayout, (int) ((int) (799 * 821.0 / 644.0) * prefScale));
			uiUtils.setViewHeight(textContentLayout, (int) (799 * prefScale));
		} else {
			tipsPicCard.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout
					.getLayoutParams();
			layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
			contentLayout.setLayoutParams(layoutParams);
			uiUtils.setViewWidth(textContentLayout, (int) ((int) (799 * 821.0 / 644.0) * prefScale));
			uiUtils.setViewHeight(textContentLayout, (int) (799 * prefScale));
		}
	}

	private String wrapUrlForBreaking(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return url.replace("/", "/\u200B").replace("?", "?\u200B").replace("&", "&\u200B").replace("=", "=\u200B");
	}

	/**
	 * Parses the launch JSON into rscInfo, copies its fields into activity state and
	 * bookReadParams, and finishes with resultCode when the message is empty or lacks rscId or
	 * rscType.
	 */
	private void initRscInfo(String rscMessage) {
		if (!commonUtils.isEmpty(rscMessage)) {
			rscInfo = JsonUtils.objectFromJson(rscMessage, ResourceInfo.class);
			bookReadParams = new BookReadParams();
			rscId = rscInfo.getRsc_id();
			rscVersion = rscInfo.getRsc_version();
			rscName = rscInfo.getRsc_name();
			contentText.setText(rscInfo.getRsc_name());// 资源名字
			rscLogo = rscInfo.getRsc_logo();// 资源封面
			rscType = rscInfo.getRsc_type();// 资源类型
			rscLevel = rscInfo.getRsc_level();
			dataId = rscInfo.getData_id();
			dataType = rscInfo.getData_type();
			rscLogoFlag = rscInfo.getRsc_logo_flag();
			isHomework = rscInfo.getIshomework();
			single = rscInfo.getSingle();
			jsonBasePath = rscInfo.getJsonBasepath();
			guestNum = rscInfo.getGuestNum();
			ifShowNewResultDialog = rscInfo.getIfShowNewResultDialog();
			reBookList = rscInfo.getReBookList();// 重读绘本列表。
			ifNewOpen = rscInfo.getIfNewOpen();
			usrId = rscInfo.getUsr_id();
			hideShare = rscInfo.isIfHideShare();
			bookReadParams.setBook_id(rscId);
			bookReadParams.setIfAudio(rscInfo.getIfAudio());
			bookReadParams.setIfQuiz(rscInfo.getIfQuiz());
			bookReadParams.setIfQuizNum(rscInfo.getIfQuizNum());
			bookReadParams.setIfRecord(rscInfo.getIfRecord());
			bookReadParams.setIfRecordNum(rscInfo.getIfRecordNum());
			try {
				// Encoded because it is placed as a query value in buildQueryParams; any
				// exception, including one from a null path, leaves it as "".
				jsonBasePath = URLEncoder.encode(jsonBasePath, "utf-8");
			} catch (Exception e) {
				jsonBasePath = "";
			}
			islook = rscInfo.getIslook();
			// Both id and type are required to pick the H5 page and the requests.
			if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
				Toast.makeText(this, "录音打开失败", Toast.LENGTH_SHORT).show();
				setResult(resultCode);
				finish();
			}
		} else {
			Toast.makeText(this, "录音打开失败", Toast.LENGTH_SHORT).show();
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * Builds the H5 page's query string. Only jsonBasePath is pre-encoded; other values are joined
	 * as they are. index, right and error are fixed at 0 and baseUrlType at 3. single is added
	 * only when non-empty, and pck_id only in punch-clock mode.
	 */
	private String buildQueryParams() {
		String params = "usr_id=" + usrId +
				"&data_id=" + rscId +
				"&islook=" + islook +
				"&baseUrlType=3" + "&data_orgn_id=" + dataId +
				"&data_orgn_type=" + dataType +
				"&jsonBasepath=" + jsonBasePath +
				"&ishomework=" + isHomework +
				"&exeid=" + exeId +
				"&cur_dev_type=" + curDevType +
				"&data_type=" + rscType + "&index=0&right=0&error=0&devcode="
				+ AppConfig.deviceCode + "&appVersion=RAZKT_ANDROID_"
				+ AppConfig.appVersion;
		if (!commonUtils.isEmpty(single)) {
			params += "&single=" + single;
		}
		if (isPunchClock) {// 只有打卡需要
			params += "&pck_id=" + pckId;
		}
		LogUtils.e("params  " + params);
		return params;
	}

	/**
	 * Called by playMusic on a new player. A page with no sentences plays the given URL as one
	 * clip; otherwise the URL is ignored and the page's sentence clips are chained from index 0
	 * through playSentenceAudio.
	 */
	private void playPageAudio(String url) {
		ReadingPage readingPage = pageList.get(currentPage - 1);
		ArrayList<String> playList = new ArrayList<>();
		ArrayList<String> contentList = new ArrayList<>();
		if (readingPage.getPage_sentences().isEmpty()) {
			try {
				mediaPlayer.reset();
				if (url.startsWith("http")) {
					mediaPlayer.setDataSource(url);
				} else {
					mediaPlayer.setDataSource(url);
				}
				mediaPlayer.setOnPreparedListener(new SpeedPreparedListener());
				// Playback begins in SpeedPreparedListener once preparation finishes, so the
				// current speed is applied before the first sample.
				mediaPlayer.prepareAsync();
				// On completion: the last page with islook 0 and nothing submitted goes to
				// transPoint("999") for record types or to onReadFinished for others; any other
				// last-page case goes to transPoint("999"); earlier pages call playType("0") to
				// schedule an automatic turn.
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								if (currentPage == pageList.size()) {
									if (islook == 0) {
										if (submitted == 0) {
											if ("EBOOK_RECORD".equals(rscType)
													|| "EBOOKTEC_RECORD"
															.equals(rscType)) {
												jsBridge.transPoint("999");
											} else {
												onReadFinished();
											}
										} else {
											jsBridge.transPoint("999");
										}
									} else {
										jsBridge.transPoint("999");
									}
								} else {
									jsBridge.playType("0");
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			for (int i = 0; i < readingPage.getPage_sentences().size(); i++) {
				// Sentence URLs follow the same rule as page audio: "http" as it is, otherwise
				// prefixed with imageBaseUrl.
				if (readingPage.getPage_sentences().get(i).getSentence_audio()
						.startsWith("http")) {
					playList.add(readingPage.getPage_sentences().get(i)
							.getSentence_audio());
				} else {
					playList.add(ApiConfig.imageBaseUrl
							+ readingPage.getPage_sentences().get(i)
									.getSentence_audio());
				}

				contentList.add(readingPage.getPage_sentences().get(i)
						.getSentence_content());
			}
			playSentenceAudio(playList, 0, contentList);
		}
	}

	/**
	 * Marks the user as a student for the two student role strings.
	 */
	private void checkStudentRole() {
		if (UserPrefs.getInstance().getUsrRole().equals("student_rgst")
				|| UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
			isStudent = true;
		} else {
			isStudent = false;
		}
	}

	/**
	 * Binds the views, sizes each from design units times scale or prefScale, sets text sizes,
	 * wires every click and touch listener to this activity, and hooks word taps to translation.
	 * It must run before initRscInfo, which writes the title into contentText.
	 */
	private void initViews() {
		translateBox = (RelativeLayout) findViewById(R.id.rlTranslate);
		translateText = (TextView) findViewById(R.id.tvTranslate);
		translateLayout = (RelativeLayout) findViewById(R.id.rl_webtransH5Re);
		webView = (WebView) findViewById(R.id.webView_ebookH5Eb);
		closeIcon = (SimpleDraweeView) findViewById(R.id.faceView_closeH5Eb);
		controlLayout = (RelativeLayout) findViewById(R.id.relay_contralBTH5Eb);
		translateIcon = (SimpleDraweeView) findViewById(R.id.faceView_Translate);
		leftPageButton = (Button) findViewById(R.id.bt_leftH5Eb);
		rightPageButton = (Button) findViewById(R.id.bt_rightH5Eb);
		playButton = (Button) findViewById(R.id.bt_moH5Eb);
		contentLayout = (LinearLayout) findViewById(R.id.ll_moH5Eb);
		saveButton = (Button) findViewById(R.id.btRdSave);
		guideView = findViewById(R.id.llTextContentGuide);
		hideButton = (Button) findViewById(R.id.bt_hideH5Eb);
		shareButton = (Button) findViewById(R.id.btShare);
		shareLayout = (RelativeLayout) findViewById(R.id.rlyShare);
		shareContainer = (LinearLayout) findViewById(R.id.llyShare);
		weixinIcon = (SimpleDraweeView) findViewById(R.id.fvWeixin);
		wechatIcon = (SimpleDraweeView) findViewById(R.id.fvWechat);
		qqIcon = (SimpleDraweeView) findViewById(R.id.fvQQ);

		remindIcon = (ImageView) findViewById(R.id.iv_remide);
		closeTranslateButton = (ImageView) findViewById(R.id.btnCloseTranslate);

		textPlusButton = (Button) findViewById(R.id.btnTextPlus);
		textMinusButton = (Button) findViewById(R.id.btnTextMinus);

		tipsPicCard = (CardView) findViewById(R.id.cvTipsPic);
		textContentLayout = (RelativeLayout) findViewById(R.id.rlTextContent);
		tipsPicView = (SimpleDraweeView) findViewById(R.id.ivTipsPic);
		tipsPicUrlText = (TextView) findViewById(R.id.tvTipsPicUrl);
		// FIT_CENTER keeps the whole page picture visible inside the card.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
				getResources())
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.build();
		tipsPicView.setHierarchy(hierarchy);
		// A long press shows the picture's remote address, wrapped so it can break across lines.
		tipsPicView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (TextUtils.isEmpty(currentPicUrl)) {
					tipsPicUrlText.setText("无图片地址");
				} else {
					tipsPicUrlText.setText(wrapUrlForBreaking(currentPicUrl));
				}
				return true;
			}
		});

		contentText = (TextView) findViewById(R.id.tvContent);
		contentTipsText = (TextView) findViewById(R.id.tvContentTips);
		contentTipsText.setMovementMethod(ScrollingMovementMethod.getInstance());
		pageLastButton = (Button) findViewById(R.id.btPageLast);
		pageNextButton = (Button) findViewById(R.id.btPageNext);
		titleLayout = (RelativeLayout) findViewById(R.id.rlyTitle);
		mainLayout = (LinearLayout) findViewById(R.id.lrbMain);
		pagesText = (TextView) findViewById(R.id.attvPages);
		scaleText = (TextView) findViewById(R.id.tv_scaleText);
		speedText = (TextView) findViewById(R.id.tv_speed);
		// The speed control is hidden below API 23 because MediaPlayer.setPlaybackParams needs
		// Android M.
		if (android.os.Build.VERSION.SDK_INT < 23 && speedText != null) {
			speedText.setVisibility(View.GONE);
		}
		uiUtils.setViewHeight(titleLayout, (int) (111 * prefScale));
		uiUtils.setViewLayoutMargin(closeIcon, (int) (70 * prefScale), 0, 0, 0);
		uiUtils.setViewWidth(closeIcon, (int) (75 * prefScale));
		uiUtils.setViewHeight(closeIcon, (int) (75 * prefScale));
		uiUtils.setViewHeight(translateIcon, (int) (75 * scale));
		uiUtils.setViewWidth(translateIcon, (int) (75 * scale));
		uiUtils.setViewWidth(pagesText, (int) (230 * prefScale));
		uiUtils.setViewHeight(pagesText, (int) (70 * prefScale));
		uiUtils.setViewLayoutMargin(pagesText, 0, 0, (int) (277 * prefScale), 0);
		uiUtils.setViewWidth(speedText, (int) (140 * prefScale));
		uiUtils.setViewHeight(speedText, (int) (70 * prefScale));
		uiUtils.setViewWidth(scaleText, (int) (140 * prefScale));
		uiUtils.setViewHeight(scaleText, (int) (70 * prefScale));
		uiUtils.setViewHeight(hideButton, (int) (75 * scale));
		uiUtils.setViewWidth(hideButton, (int) (75 * scale));
		uiUtils.setViewHeight(shareButton, (int) (75 * scale));
		uiUtils.setViewWidth(shareButton, (int) (75 * scale));
		uiUtils.setViewHeight(leftPageButton, (int) (146 * scale));
		uiUtils.setViewWidth(leftPageButton, (int) (96 * scale));
		uiUtils.setViewLayoutMargin(leftPageButton, (int) (40 * scale), 0, 0, 0);
		uiUtils.setViewHeight(rightPageButton, (int) (146 * scale));
		uiUtils.setViewWidth(rightPageButton, (int) (96 * scale));
		uiUtils.setViewLayoutMargin(rightPageButton, 0, 0, (int) (40 * scale), 0);
		uiUtils.setViewHeight(playButton, (int) (100 * scale));
		if (guideView != null) {
			uiUtils.setViewLayoutMargin(guideView, 0, 0, 0, (int) (110 * scale));
		}
		uiUtils.setViewWidth(playButton, (int) (100 * scale));
		uiUtils.setViewHeight(saveButton, (int) (100 * prefScale));
		uiUtils.setViewWidth(saveButton, (int) (100 * prefScale));
		uiUtils.setViewLayoutMargin(saveButton, (int) (30 * prefScale), 0, 0, 0);

		uiUtils.setViewWidth(shareContainer, (int) (500 * scale));
		uiUtils.setViewHeight(shareContainer, (int) (170 * scale));
		uiUtils.setViewWidth(weixinIcon, (int) (122 * scale));
		uiUtils.setViewHeight(weixinIcon, (int) (140 * scale));
		uiUtils.setViewWidth(wechatIcon, (int) (122 * scale));
		uiUtils.setViewHeight(wechatIcon, (int) (140 * scale));
		uiUtils.setViewWidth(qqIcon, (int) (122 * scale));
		uiUtils.setViewHeight(qqIcon, (int) (140 * scale));

		uiUtils.setViewWidth(translateBox, (int) (360 * scale));
		uiUtils.setViewHeight(translateBox, (int) (650 * scale));
		uiUtils.setViewLayoutMargin(translateBox, 0, 0, (int) (50 * scale), 0);
		uiUtils.setViewWidth(closeTranslateButton, (int) (60 * scale));
		uiUtils.setViewHeight(closeTranslateButton, (int) (60 * scale));
		uiUtils.setViewLayoutMargin(closeTranslateButton, 0, 0, 0, 0);
		uiUtils.setViewLayoutMargin(translateText, 0, (int) (20 * scale),
				(int) (20 * scale), 0);
		translateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
		translateText
				.setMovementMethod(ScrollingMovementMethod.getInstance());

		uiUtils.setViewWidth(pageLastButton, (int) (79 * prefScale));
		uiUtils.setViewHeight(pageLastButton, (int) (72 * prefScale));
		uiUtils.setViewLayoutMargin(pageLastButton, (int) (70 * prefScale), 0,
				0, (int) (48 * prefScale));
		uiUtils.setViewWidth(pageNextButton, (int) (79 * prefScale));
		uiUtils.setViewHeight(pageNextButton, (int) (72 * prefScale));
		uiUtils.setViewLayoutMargin(pageNextButton, 0, 0, (int) (70 * prefScale),
				(int) (48 * prefScale));

		// The card is (int)(608 * 799 / 644) = 754 units wide and 799 high, the same height as the
		// text panel next to it.
		uiUtils.setViewWidth(tipsPicCard, (int) ((int) (608.0 * 799 / 644.0) * prefScale));
		uiUtils.setViewHeight(tipsPicCard, (int) (799 * prefScale));
		uiUtils.setViewWidth(textContentLayout, (int) ((int) (799 * 821.0 / 644.0) * prefScale));
		uiUtils.setViewHeight(textContentLayout, (int) (799 * prefScale));
		// Title size = textSizeValue * base / 48: with 62 and a base of 48 it is 62, and with a
		// base of 36 it is 46.5.
		setTextSizeScaled(contentText, textSizeValue * baseTextSizeValue
				/ 48.0f, prefScale);
		setTextSizeScaled(contentTipsText, baseTextSizeValue, prefScale);
		// Adds 12 px between lines with a multiplier of 1.
		contentTipsText.setLineSpacing(12, 1);// 控制行距。
		if (textPlusButton != null) {
			uiUtils.setViewHeight(textPlusButton, (int) (90 * prefScale));
			uiUtils.setViewWidth(textPlusButton, (int) (90 * prefScale));
			uiUtils.setViewLayoutMargin(textPlusButton, 0, (int) (150 * prefScale), (int) (70 * prefScale), 0);
		}
		if (textMinusButton != null) {
			uiUtils.setViewHeight(textMinusButton, (int) (90 * prefScale));
			uiUtils.setViewWidth(textMinusButton, (int) (90 * prefScale));
			uiUtils.setViewLayoutMargin(textMinusButton, 0, (int) (270 * prefScale), (int) (70 * prefScale), 0);
		}
		tipsPicCard.setElevation(2.0f * prefScale);
		tipsPicCard.setRadius(20.0f * prefScale);

		closeIcon.setOnClickListener(this);
		closeTranslateButton.setOnClickListener(this);
		translateIcon.setOnClickListener(this);
		leftPageButton.setOnClickListener(this);
		rightPageButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		hideButton.setOnClickListener(this);
		pageNextButton.setOnClickListener(this);
		pageLastButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		mainLayout.setOnTouchListener(this);
		remindIcon.setOnClickListener(this);
		if (textPlusButton != null) {
			textPlusButton.setOnClickListener(this);
		}
		if (textMinusButton != null) {
			textMinusButton.setOnClickListener(this);
		}
		if(scaleText != null) {
			scaleText.setOnClickListener(this);
		}
		if(speedText != null) {
			speedText.setOnClickListener(this);
		}


		// A stored translate setting of "0" removes the page-translation icon.
		if ("0".equals(UserPrefs.getInstance().getUsrTranslate())) {
			translateIcon.setVisibility(View.GONE);
		}

		((SelectableTextView) contentText)
				.setOnWordClickListener(new WordClickListener() {
					@Override
					protected void onWordClick(String word, View textView,
							int[] location) {

						showWordTranslation(contentText, word, textView,
								location);
					}
				});

		((SelectableTextView) contentTipsText)
				.setOnWordClickListener(new WordClickListener() {
					@Override
					protected void onWordClick(String word, View textView,
							int[] location) {

						showWordTranslation(contentTipsText, word, textView,
								location);
					}
				});

	}

	/**
	 * Fills defaults (dataId from rscId, isHomework "0", exeId, device type), picks the bundled H5
	 * page for rscType and starts the matching data request. EBOOK_RECORD first calls
	 * requestRecordPdf, which chains into requestBookPages; the other known types call
	 * requestBookPages directly, and an unknown type finishes.
	 */
	private void loadH5Page() {
		String uri = "";
		if (commonUtils.isEmpty(dataId)) {
			dataId = rscId;
		}
		if (commonUtils.isEmpty(isHomework)) {
			isHomework = "0";
		}
		// islook 1 makes the last page's completion go to transPoint("999") instead of
		// onReadFinished.
		if (AppConfig.needsProfileSetup) {
			islook = 1;
		}
		// Both values must be set before buildQueryParams reads them below.
		exeId = UserPrefs.getInstance().getExeKey();
		curDevType = "mobile";

		LogUtils.e("data_type   " + rscType);
		if ("EBOOK".equals(rscType)) {
			shareButton.setVisibility(View.GONE);
			if (commonUtils.isEmpty(dataType)) {
				dataType = "EBOOK";
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookview.html?"
					+ buildQueryParams();
			requestBookPages(usrId, rscType, rscId, rscLevel, 1, 1);
		} else if ("EBOOKTCH".equals(rscType)) {
			shareButton.setVisibility(View.GONE);
			if (commonUtils.isEmpty(dataType)) {
				dataType = rscType;
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			String h5Uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookTeacherview.html";
			String params = buildQueryParams();

			LogUtils.e("H5URI  " + h5Uri + "?" + params);
			uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookTeacherview.html?"
					+ params;
			requestBookPages(usrId, rscType, rscId, rscLevel, 1, 1);
		} else if ("EBOOK_RECORD".equals(rscType)) {
			// Record types show the share button unless the launch data asks to hide it.
			shareButton.setVisibility(View.VISIBLE);
			if (hideShare) {
				shareButton.setVisibility(View.GONE);
			}
			if (commonUtils.isEmpty(dataType)) {
				dataType = rscType;
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookview_userlook.html?"
					+ buildQueryParams();
			requestRecordPdf(usrId, rscType, rscId, rscLevel, isHomework, 1);
		} else if ("EBOOKTEC_RECORD".equals(rscType)) {
			shareButton.setVisibility(View.VISIBLE);
			if (hideShare) {
				shareButton.setVisibility(View.GONE);
			}
			if (commonUtils.isEmpty(dataType)) {
				dataType = rscType;
			}
			picUrl = ApiConfig.imageBaseUrl + rscLogo;
			String params = buildQueryParams();
			uri = "file:///android_asset/mobileh5/EBOOKPDF/ebookTeacherview_userlook.html?"
					+ params;
			requestBookPages(usrId, rscType, rscId, rscLevel, 1, 1);
		} else {
			LogUtils.e("访问H5错误 " + rscType);
			setResult(resultCode);
			finish();
		}
		Log.e("TAG", "loadH5Uri: " + uri);
		// A null WebView from startLoad2 ends the screen. Otherwise the bridge is added before
		// loadUrl because an injected object only appears in JavaScript after the next page load.
		webView = WebViewSettingUtils.startLoad2(webView, uri, true, true);
		if (webView == null) {
			Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			webView.addJavascriptInterface(jsBridge, "android");
			webView.loadUrl(uri);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// postHandler is created here, before any bridge callback can post to it, and loadH5Page
		// runs first, so isHomework has its "0" default before the sticky request compares it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_common_ebookplayer);
		firstInEbook = UserPrefs.getInstance().isFirstInEbook();
		scale = uiUtils.getScaling(this);
		screenHeight = uiUtils.getScreenHeight(h5ComEbookPlayerActivity.this);
		postHandler = new Handler();
		Bundle bundle = this.getIntent().getExtras();
		String rscMessage = bundle.getString("rscmsg");
		isPunchClock = bundle.getBoolean("isPunchClock");
		pckId = bundle.getInt("pck_id",0); // 打卡ID
		lookFlag = bundle.getString("islook");
		if (lookFlag == null) {
			lookFlag = "";
		}

		initViews();
		initRscInfo(rscMessage);
		if (commonUtils.isEmpty(usrId)) {
			usrId = UserPrefs.getInstance().getUsrId();
		}

		// The loading dialog gets pageHandler so it can post 2001 (dismiss) and 3001 (start
		// playback) back to this activity.
		loadingDialog = new ProgressDialog2(this, pageHandler, rscLogo,
				rscLogoFlag);
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog.getWindow().setLayout(uiUtils.getScreenWidth(this),
				uiUtils.getScreenHeight(this));
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back while loading closes the screen with resultCode; returning false still lets
				// the dialog see the key.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					loadingDialog.setMessagesSuppressed(false);
					setResult(resultCode);
					finish();
				}
				return false;
			}
		});
		netWarnDialog = new NetWarnDialog(h5ComEbookPlayerActivity.this,
				null, null);
		loadH5Page();
		checkStudentRole();
		requestStickyRsc(usrId, rscType, rscId, rscLevel,
				isHomework.equals("1") ? 1 : 0, 0);
	}

	/**
	 * Disables JavaScript, detaches and destroys the WebView, dismisses any open result dialogs,
	 * and pauses audio if it is still playing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		if (scorePopup != null) {
			scorePopup.dismiss();
		}
		if (readResultDialog != null) {
			readResultDialog.dismiss();
		}
		if (cardCollectedDialog != null) {
			cardCollectedDialog.dismiss();
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Routes through the bridge's stop branch, which deselects play and pauses audio on the UI
	 * thread.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		jsBridge.playType("1");
	}

	/**
	 * Closes the loading dialog, cancels the share and alarm requests, stops playback through the
	 * normal toggle so state stays consistent, and closes the intro guide.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (loadingDialog.isShowing()) {
			loadingDialog.setMessagesSuppressed(false);
			loadingDialog.dismiss();
		}
		if (shareRcsRequest != null) {
			shareRcsRequest.cancel(true);
		}
		if (alarmRequest != null) {
			alarmRequest.cancel(true);
		}

		if (isPlayingOrg) {
			togglePlayOrgAudio();
		}
		if (introDialog != null) {
			introDialog.dismiss();
			introDialog.cancel();
		}
	}

	/**
	 * Dispatches every click by comparing v with the bound views.
	 */
	@Override
	public void onClick(View v) {
		if (v == closeIcon) {
			setResult(resultCode);
			finish();
		} else if (v == translateIcon) {
			translateBox.setVisibility(View.VISIBLE);
			Log.e("TAG", "onClick: "
					+ rscId
					+ currentPage
					+ new Gson().toJson(AppConfig.pageTranslationCache));
			// Page translations are cached by rscId joined with the page number: id "B12" on page
			// 3 gives key "B123", the same key that requestTranslation stores.
			if (AppConfig.pageTranslationCache.containsKey(rscId + currentPage)) {
				translateText.setText(AppConfig.pageTranslationCache.get(
						rscId + currentPage).getTranslateContent());
			} else {
				requestTranslation(rscId, currentPage);
			}

		} else if (v == closeTranslateButton) {
			translateBox.setVisibility(View.GONE);
		} else if (v == remindIcon) {
			// Tapping the reminder clears the first-visit flag; at mission step 6 it also saves
			// the mission and moves to step 7.
			UserPrefs.getInstance().setIsFirstInEbook(false);
			remindIcon.setVisibility(View.GONE);
			if (AppConfig.missionType == 1 && AppConfig.missionStep == 6) {
				saveUserMission(usrId, AppConfig.missionId);
				AppConfig.missionStep = 7;
			}
		} else if (v == playButton) {
			if (playButton.getTag() != null) {
				LogUtils.e("bt_moH5Eb  onClick  "
						+ playButton.getTag().toString());
			}
			// The "next" tag is set when playback was paused while an automatic turn was pending;
			// play then advances a page and starts its audio instead of resuming the old clip.
			if (playButton.getTag() != null
					&& !commonUtils.isEmpty(playButton.getTag().toString())
					&& "next".equals(playButton.getTag().toString())) {
				playButton.setTag("normal");
				playButton.setSelected(true);
				goNextPage();
				isPlayingOrg = true;
				playCurrentAudio();
			} else {
				togglePlayOrgAudio();
			}
		} else if (v == leftPageButton) {
			goPreviousPage();
		} else if (v == rightPageButton) {
			goNextPage();
		} else if (v == hideButton) {
			// Hiding uses INVISIBLE, so the controls keep their layout space and reappear in
			// place.
			if (controlLayout.getVisibility() == View.VISIBLE) {

				controlLayout.setVisibility(View.INVISIBLE);
				hideButton.setSelected(true);
				pageLastButton.setVisibility(View.INVISIBLE);
				pageNextButton.setVisibility(View.INVISIBLE);
				translateIcon.setVisibility(View.INVISIBLE);
				if (shareButton.getVisibility() == View.VISIBLE) {
				}
				pagesText.setVisibility(View.INVISIBLE);
			} else {
				controlLayout.setVisibility(View.VISIBLE);
				hideButton.setSelected(false);
				hideButton.setEnabled(true);
				pageLastButton.setVisibility(View.VISIBLE);
				pageNextButton.setVisibility(View.VISIBLE);
				translateIcon.setVisibility(View.VISIBLE);
				if (shareButton.getVisibility() == View.VISIBLE) {
				}
				pagesText.setVisibility(View.VISIBLE);
			}

		} else if (v == shareButton) {
			LogUtils.e("SHARE");
			// The share panel is placed under the share button: its left margin is the button's
			// screen x and its top is the 111-unit title height.
			int[] location = new int[2];
			shareButton.getLocationOnScreen(location);
			System.out.println("asdfa:" + new Gson().toJson(location));
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareContainer
					.getLayoutParams();
			layoutParams.leftMargin = location[0];
			layoutParams.topMargin = (int) (111 * prefScale);
			shareContainer.setLayoutParams(layoutParams);
			shareLayout.setVisibility(View.VISIBLE);
		} else if (v == shareLayout) {
			shareLayout.setVisibility(View.GONE);
		} else if (v == weixinIcon) {
			shareLayout.setVisibility(View.GONE);
			shareChannel = Wechat.NAME;
			showShareDialog();
		} else if (v == wechatIcon) {
			shareLayout.setVisibility(View.GONE);
			shareChannel = WechatMoments.NAME;
			showShareDialog();
		} else if (v == qqIcon) {
			shareLayout.setVisibility(View.GONE);
			shareChannel = QQ.NAME;
			showShareDialog();
		} else if (v == pageLastButton) {
			goPreviousPage();
		} else if (v == pageNextButton) {
			goNextPage();

		} else if (v == textPlusButton) {
			// The title gets the size before the increment, while the body uses the new value
			// against 62: with a base of 48, going from 62 to 63 gives 48 * 63 / 62 ≈ 48.77.
			float oldSize = textSizeValue;
			textSizeValue = 1.0f + oldSize;
			setTextSizeScaled(contentText, oldSize, prefScale);
			setTextSizeScaled(
					contentTipsText,
					baseTextSizeValue * (textSizeValue / 62.0f), prefScale);
			UserPrefs.getInstance().setReadAndRecordTextScale((int) baseTextSizeValue);
		} else if (v == textMinusButton) {
			float oldSize = textSizeValue;
			// Nothing changes at 62 or below.
			if (oldSize > 62.0f) {
				textSizeValue = oldSize - 1.0f;
				setTextSizeScaled(contentText, oldSize, prefScale);
				setTextSizeScaled(
						contentTipsText,
						baseTextSizeValue * (textSizeValue / 62.0f), prefScale);
				UserPrefs.getInstance().setReadAndRecordTextScale((int) baseTextSizeValue);
			}
		} else if (v == scaleText) {
			Log.e("TAG", "onClick: tv_scaleText");
			// The popup reports the chosen size as an int tag on the clicked view; the body uses
			// it directly, the title is rescaled from it, and it is saved to preferences.
			ScaleTextSizePopup popup = new ScaleTextSizePopup(this,
					prefScale, (int) baseTextSizeValue);
			popup.showAsDropDown(scaleText, (int) (-180 * prefScale), 20);
			popup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					baseTextSizeValue = (int) v.getTag();
					setTextSizeScaled(
							contentTipsText,
							baseTextSizeValue,
							prefScale);
					setTextSizeScaled(
							contentText,
							textSizeValue * baseTextSizeValue
									/ 48.0f, prefScale);
					UserPrefs.getInstance().setReadAndRecordTextScale((int) baseTextSizeValue);
				}
			});

		} else if (v == speedText) {
			Log.e("TAG", "onClick: tv_speed");
			// The selected view's tag becomes playSpeedValue; a playing clip changes speed at once
			// (12 gives 1.2x), and any later clip picks it up in SpeedPreparedListener.
			TextScalePopupWindow popup = new TextScalePopupWindow(this,
					prefScale, (int) baseTextSizeValue);
			popup.showAsDropDown(speedText, (int) (-180 * prefScale), 20);
			popup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playSpeedValue = (int) v.getTag();
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playSpeedValue / 10.0f));
						}
						mediaPlayer.start();
					}
				}
			});

		}
	}

	/**
	 * Plays sentence index of the current page, highlights it and, on completion, calls itself
	 * with index + 1; only the last sentence's completion runs the end-of-page decision.
	 */
	private void playSentenceAudio(final ArrayList<String> playList,
			final int index, final ArrayList<String> contentList) {
		String bookName = rscInfo.getRsc_name();
		Log.e("TAG",
				"playList: " + new Gson().toJson(contentList) + " bookName:"
						+ bookName + " mediaList：" + new Gson().toJson(playList));
		// On page 1, sentence 0 is the title line and later sentences are the body; with a single
		// sentence both are highlighted.
		if (currentPage == 1) {
			if (index == 0) {
				contentText.setTextColor(getResources().getColor(
						R.color.orange));
				contentTipsText.setTextColor(getResources().getColor(
						R.color.black));
			} else {
				contentTipsText.setTextColor(getResources().getColor(
						R.color.orange));
				contentText.setTextColor(getResources().getColor(R.color.black));
			}
			if (playList.size() == 1) {
				contentTipsText.setTextColor(getResources().getColor(
						R.color.orange));
				contentText.setTextColor(getResources().getColor(
						R.color.orange));
			}
		} else {
			contentTipsText.setTextColor(getResources().getColor(R.color.black));
			SpannableStringBuilder spannableText = new SpannableStringBuilder();
			ArrayList<Integer> linePositions = new ArrayList<>();
			// linePositions holds the running end offset of each sentence line: "Hi" and "Go on"
			// give "Hi\nGo on\n" with positions [3, 9], so index 1 colours 3..9.
			for (int i = 0; i < contentList.size(); i++) {
				spannableText
						.append(contentList.get(i).trim()
								.replace("<br/> ", "\n").replace("<br/>", "\n"))
						.append("\n");
				linePositions.add(spannableText.length());
			}
			int startLine = index == 0 ? 0 : linePositions.get(index - 1);
			int endLine = linePositions.get(index);
			spannableText.clearSpans();
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.orange));
			spannableText.setSpan(colorSpan, startLine, endLine,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			contentTipsText.setText(spannableText);
			// Scrolls so the first line of the highlighted sentence is at the top of the body
			// text.
			Layout layout = contentTipsText.getLayout();
			Rect bounds = new Rect();
			layout.getLineBounds(layout.getLineForOffset(startLine), bounds);
			int offsetY = bounds.top;
			contentTipsText.scrollTo(0, offsetY);
		}

		String url = playList.get(index);
		try {
			// The same player is reset and reused for each sentence; reset is needed before a new
			// data source can be set.
			mediaPlayer.reset();
			if (url.startsWith("http")) {
				mediaPlayer.setDataSource(url);
			} else {
				mediaPlayer.setDataSource(url);
			}
			mediaPlayer.setOnPreparedListener(new SpeedPreparedListener());
			mediaPlayer.prepareAsync();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (index == playList.size() - 1) {
								if (currentPage == pageList.size()) {
									if (islook == 0) {
										if (submitted == 0) {
											if ("EBOOK_RECORD".equals(rscType)
													|| "EBOOKTEC_RECORD"
															.equals(rscType)) {
												jsBridge.transPoint("999");
											} else {
												onReadFinished();
											}
										} else {
											jsBridge.transPoint("999");
										}
									} else {
										jsBridge.transPoint("999");
									}
								} else {
									jsBridge.playType("0");
								}
							} else {
								playSentenceAudio(playList, index + 1,
										contentList);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts as a toggle: a playing player is paused; otherwise the same URL as last time resumes,
	 * and a new URL releases the old player and starts a new one through playPageAudio.
	 */
	private void playMusic(String url) {
		Log.e("TAG", "h5ComEbookPlayerActivity playMusic: " + url);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			String path = lastAudioUrl;
			// lastAudioUrl is updated whenever the player was not playing, including when it only
			// resumes.
			lastAudioUrl = url;
			if (mediaPlayer != null && path.equals(url)) {
				mediaPlayer.start();
			} else {
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				playPageAudio(url);
			}

		}
	}

	/**
	 * Starts empty, so the first real URL always creates a player.
	 */
	private String lastAudioUrl = "";

	// 按当前播放速度开始播放
	private class SpeedPreparedListener implements
			MediaPlayer.OnPreparedListener {

		/**
		 * Below API 23 the clip starts at normal speed; from M on, playSpeedValue / 10 is applied
		 * first.
		 */
		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				mediaPlayer.start();
				return;
			}
			mediaPlayer.setPlaybackParams(mediaPlayer
					.getPlaybackParams().setSpeed(playSpeedValue / 10.0f));
			mediaPlayer.start();
		}
	}

	/**
	 * Toggles the player through playCurrentAudio, then flips isPlayingOrg and the play button.
	 * When pausing while an automatic turn is pending, the "next" tag makes the next tap advance a
	 * page.
	 */
	private void togglePlayOrgAudio() {
		LogUtils.e("播放原声 playOrgAudio   isPlaying:" + isPlayingOrg
				+ "     ifNext:" + nextPending);
		playCurrentAudio();
		if (!isPlayingOrg) {
			playButton.setTag("normal");
			playButton.setSelected(true);
			isPlayingOrg = true;
		} else {
			if (nextPending) {
				playButton.setTag("next");
			}
			playButton.setSelected(false);
			playButton.setEnabled(true);
			isPlayingOrg = false;
		}
		LogUtils.e("playOrgAudio  " + playButton.getTag().toString());
	}

	/**
	 * Called when the last page finishes playing in a non-record mode. A read under 10 seconds is
	 * refused and playback stops; otherwise the save button is enabled with the rounded-up minutes
	 * for saveReadRecord.
	 */
	private void onReadFinished() {
		endTime = System.currentTimeMillis();
		long cost = (endTime - startTime);
		// The division is done in floating point so that ceil rounds up. For example, 125000 ms
		// gives 3 minutes, not 2.
		double time = Math.ceil(cost / (1000.0 * 60));
		// cost / 1000 divides two longs, so the value is already whole: 9,999 ms gives 9 and is
		// refused.
		double seconds = Math.ceil(cost / 1000);
		if ("1".equals(isHomework)) {
			if (seconds < 10) {// 少于10秒，不能提交
				Toast.makeText(this, "阅读过快，要按顺序认真阅读才会给积分哦！",
						Toast.LENGTH_SHORT).show();
				jsBridge.playType("1");
				return;
			} else {
				saveButton.setEnabled(true);
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveReadRecord(dataType, dataId, rscType, rscId, usrId,
								time, exeId, pckId);
					}
				});
			}
		} else {
			if (seconds < 10) {// 少于10秒，不能提交
				Toast.makeText(this, "阅读过快，要按顺序认真阅读才会给积分哦！",
						Toast.LENGTH_SHORT).show();
				jsBridge.playType("1");
				return;
			} else {
				saveButton.setEnabled(true);
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveReadRecord(dataType, dataId, rscType, rscId, usrId,
								time, exeId, pckId);
					}
				});
			}
		}
	}

	private RequestHandle saveReadRequest;

	/**
	 * Submits the reading time with a progress dialog; with no network it only shows a toast. A
	 * success with resultCode 0 marks the read as submitted and disables the save button.
	 */
	private void saveReadRecord(final String dataType, final String dataId,
			final String rscType, final String rscId, final String usrId,
			final double minutes, String exeId, int pckId) {
		progressDialog = uiUtils.showProgressDialog("正在提交数据，请稍候...", this,
				progressDialog);
		if (!RazApi.hasNetwork(this)) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		saveReadRequest = RazApi.saveRecordForType(RazApplication.getInstance()
						.getApplicationContext(), dataType, dataId, rscType, rscId,
				usrId, minutes, exeId, isHomework, pckId,
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray errorArray,
							String responseString, Throwable throwable) {
						uiUtils.closeProgressDialog(progressDialog);
						System.out.println("statusCode:" + statusCode + " --- ");
						// A 200 status with a non-empty body that reaches the failure callback
						// still counts as submitted, and that body is passed to transPoint as the
						// score payload.
						if (statusCode == 200 && !responseString.isEmpty()) {
							submitted = 1;
							jsBridge.transPoint(responseString);
						} else {
							Toast.makeText(
									RazApplication.getInstance().getApplicationContext(),
									R.string.service_error, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject response, JSONObject rawJsonResponse) {
						saveButton.setEnabled(false);
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("requestSaveReadRecored: "
								+ rawJsonResponse.toString());
						try {
							if (rawJsonResponse.getInt("resultCode") == 0) {
								submitted = 1;
							} else {
								Toast.makeText(RazApplication.getInstance()
										.getApplicationContext(), "数据提交失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RazApplication.getInstance()
									.getApplicationContext(), "数据提交异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Sends a report carrying the reason without waiting for the result; it is skipped offline,
	 * and onStop can cancel the stored handle.
	 */
	private void sendErrorReport(String reason) {
		if (!RazApi.hasNetwork(this)) {
			return;
		}
		alarmRequest = RazApi.sendAlarmMail(h5ComEbookPlayerActivity.this,
				reason, new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray errorArray,
							String responseString, Throwable throwable) {
						super.sendFailure(statusCode, headers, errorResponse,
								errorArray, responseString, throwable);
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject response, JSONObject rawJsonResponse) {
						LogUtils.e("repuesSendAlarmMail   "
								+ rawJsonResponse.toString());
					}
				});
	}

	/**
	 * Fetches the share resource; with resultCode 0 the response becomes shareInfo and
	 * showShareDialog is called again, this time taking its sharing branch.
	 */
	private void requestShareRcs(String dataType, Integer isHomework,
			String rscId, String homeId, String usrId) {
		progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...",
				h5ComEbookPlayerActivity.this, progressDialog);
		if (!RazApi.hasNetwork(h5ComEbookPlayerActivity.this)) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(h5ComEbookPlayerActivity.this, R.string.net_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		shareRcsRequest = RazApi.getShareRcs(
				h5ComEbookPlayerActivity.this, dataType, isHomework, rscId,
				homeId, usrId, new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray errorArray,
							String responseString, Throwable throwable) {
						super.sendFailure(statusCode, headers, errorResponse,
								errorArray, responseString, throwable);
						uiUtils.closeProgressDialog(progressDialog);
						Toast.makeText(h5ComEbookPlayerActivity.this,
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject response, JSONObject rawJsonResponse) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetShareRcs   "
								+ rawJsonResponse.toString());
						try {
							if (rawJsonResponse.getInt("resultCode") == 0) {
								String json = rawJsonResponse.toString();
								LogUtils.e("repuestGetShareRcs  " + json);
								shareInfo = JsonUtils.objectFromJson(json,
										DownloadResult.class);
								showShareDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Works in two phases: without shareInfo it requests it (homework passes dataId as the home
	 * id, and the flag is 1 when the share button is visible); with shareInfo it builds the share
	 * parameters and opens the share for shareChannel.
	 */
	private void showShareDialog() {
		if (shareInfo == null) {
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
			// A teacher record is shared under the teacher e-book type; every other type keeps its
			// own.
			String dType = "EBOOKTEC_RECORD".equals(rscType) ? "EBOOKTCH"
					: rscType;
			String parms = "rsc_title=" + rscName + "&rsc_type=" + dType
					+ "&picurl=" + picUrl + "&audiourl="
					+ shareInfo.getFileurl() + "&exeid=" + exeId + "&usr_id="
					+ usrId + "&book_id=" + rscId + "&appVersion="
					+ AppConfig.appVersion +
					"&usr_img=" + ApiConfig.imageBaseUrl + UserPrefs.getInstance().getUsrFaceIcon() +
					"&username=" + UserPrefs.getInstance().getUsrName() +
					"&org_name=" + UserPrefs.getInstance().getOrgName() +
					"&org_logo=" + UserPrefs.getInstance().getOrgImg() +
					"&org_type=" + commonUtils.ifOrgStu() +
					"&org_id=" + UserPrefs.getInstance().getOrgId() +
					"&rcd_id=" + rscId;
			// Homework items also carry their item id.
			if ("HWK".equals(dataType)) {
				parms = parms + "&hwkitm_id=" + dataId;
			}
			String shareTitle = UserPrefs.getInstance().getUsrName() + "正在参加" +
					UserPrefs.getInstance().getOrgName() + "的阅读挑战";
			String sharePic = picUrl;
			String shareRcsType = rscType;
			String shareWord = "快来为我的作品点赞吧";

			// The same student-role test as checkStudentRole.
			boolean isVisitorMode = UserPrefs.getInstance().getUsrRole().equals("student_rgst")
					|| UserPrefs.getInstance().getUsrRole().equals("student_nor");

			ShareUtils.ShowShare(h5ComEbookPlayerActivity.this, shareRcsType, shareChannel, shareTitle,
					shareWord, sharePic, parms, isVisitorMode);
			// After sharing, the screen closes unless the new result dialog mode keeps it open.
			setResult(resultCode);
			if (ifShowNewResultDialog != 1) {
				finish();
			}
		}
	}

	/**
	 * Methods the H5 page calls through the "android" object; page calls arrive on a WebView
	 * thread, while native code calls the same methods on the main thread.
	 */
	public final class JsBridge {

		/**
		 * Closes the screen when the H5 page asks to exit.
		 */
		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		// H5点击退出时结束页面
		public void closewindow() {
			LogUtils.e("closewindow  ");
			setResult(resultCode);
			finish();
		}

		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		public void showLog(String msg) {
			LogUtils.e("js LOG  " + msg);
		}

		/**
		 * Load status codes: "1" means data is ready (start the timer and render the panel), "2"
		 * means loading failed, "3" means the audio expired, and "4" means the local package is
		 * unusable; every code other than "1" ends the screen.
		 */
		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		public void showErrorTips(String type) {
			LogUtils.e("showErrorTips  " + type);
			if ("1".equals(type)) {// 加载成功
				tipsShown = true;
				loadingDialog.setFinished(true);
				startTime = System.currentTimeMillis();
				showPageContent();
			} else if ("2".equals(type)) {// 加载失败
				loadingDialog.setMessagesSuppressed(false);
				loadingDialog.dismiss();
				Toast.makeText(h5ComEbookPlayerActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				setResult(resultCode);
				finish();
			} else if ("3".equals(type)) {
				Toast.makeText(h5ComEbookPlayerActivity.this, "音频已过期", Toast.LENGTH_SHORT).show();
				setResult(resultCode);
				finish();
			} else if ("4".equals(type)) {
				// The package file is named rscId_rscVersion.zip, for example "B12_3.zip".
				File zipFile = new File(AppConfig.zipDir + rscId + "_" + rscVersion + ".zip");
				boolean existsZip = zipFile.exists();
				File dateJson = new File(FileUtils.getAppCache(getApplicationContext(), "rsc/ebook/") + "jsondata.txt");
				boolean existsJson = dateJson.exists();
				if (existsJson) {
					BookExercise dates;
					String input;
					String jsonData;
					// The cached data is counted valid only if its "data64" field Base64-decodes
					// to UTF-8 JSON that parses; the result is used only in the toast text.
					try {
						input = FileUtils.readSdFile(FileUtils.getAppCache(getApplicationContext(), "rsc/ebook")
								+ "jsondata.txt");
						JSONObject json = new JSONObject(input);
						jsonData = json.getString("data64");
						dates = JsonUtils.objectFromJson(
								new String(Base64.decode(jsonData, Base64.NO_CLOSE), "utf-8"),
								BookExercise.class);
						existsJson = true;
					} catch (IOException e) {
						e.printStackTrace();
						existsJson = false;
					} catch (JSONException e) {
						e.printStackTrace();
						existsJson = false;
					}
				}
				// The report is sent and the zip deleted, so the next open downloads the package
				// again.
				sendErrorReport(rscId);
				FileUtils.deleteFile(AppConfig.zipDir + rscId + "_" + rscVersion + ".zip");
				Toast.makeText(
						h5ComEbookPlayerActivity.this,
						(existsZip ? "存在ZIP文件" : "不存在ZIP文件") + "  "
								+ (existsJson ? "jsondata解析正确" : "jsondata解析不正确") + "请重新下载",
						Toast.LENGTH_SHORT).show();
				setResult(resultCode);
				finish();
			}
		}

		/**
		 * "0" means a page's audio ended: after 1400 ms the screen turns a page, but only if it is
		 * still on the same page and play is on. "1" stops playback and deselects play.
		 */
		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		public void playType(String type) {
			LogUtils.e("playType  " + type);
			if (Integer.valueOf(type) == 0) {
				pendingPage = currentPage;
				nextPending = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// If the user turned the page during the delay, pendingPage no
								// longer matches and the automatic turn is dropped.
								if (pendingPage == currentPage) {
									if (playButton.isSelected()) {
										goNextPage();
									} else {
										LogUtils.e("playType 暂停中  不翻页");
									}
								} else {
									LogUtils.e("playType 不同PAGE  不翻页");
								}
								// Cleared whichever way the check went, so a later pause does not
								// set the "next" tag.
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
						isPlayingOrg = false;
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
						}
					}
				});
			}
		}

		/**
		 * Single point where page turns update currentPage; native turns call it with the new
		 * number as text, then the panel is re-rendered for that page.
		 */
		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		public void getH5Page(String page) {
			LogUtils.e("getH5Page  " + page);
			currentPage = Integer.valueOf(page);
			postHandler.post(pageCheckRunnable);
			translateBox.setVisibility(View.GONE);
			showPageContent();

		}

		/**
		 * Stores the page count used by swipe bounds; zero pages ends the screen. Button
		 * visibility is posted to the main thread through postHandler.
		 */
		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		public void getPagelist(String pagelist) {
			LogUtils.e("getPagelist " + pagelist);
			totalPages = Integer.valueOf(pagelist);
			if (totalPages == 0) {
				Toast.makeText(h5ComEbookPlayerActivity.this, "数据加载失败",
						Toast.LENGTH_SHORT).show();
				setResult(resultCode);
				finish();
			}
			postHandler.post(buttonVisibilityRunnable);
		}

		/**
		 * Receives the end-of-book payload: "999" means no score, and anything else is JSON with
		 * "score" and optional "iscollect"/"collect". It then finishes a running mission, returns
		 * points in punch-clock mode, or shows the matching score or result dialog.
		 */
		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		public void transPoint(String pointScore) {
			if (AppConfig.missionType == 1 && AppConfig.missionStep >= 4 && AppConfig.missionStep <= 6) {
				if (introDialog != null) {
					introDialog.dismiss();
				}
				saveUserMission(usrId, AppConfig.missionId);
				AppConfig.missionStep = 7;
			}
			LogUtils.e(" transPoint  " + pointScore);
			// Default points returned in punch-clock mode; a JSON payload replaces it with the
			// whole object.
			String points = "10_0_0_0";
			if (!commonUtils.isEmpty(pointScore) && !pointScore.equals("999")) {
				JSONObject jsonObject = JsonUtils.decodeStr2Jsonobj(pointScore);
				LogUtils.e(" transPoint jsonObject " + jsonObject.toString());
				try {
					if (isPunchClock) {
						points = jsonObject.toString();
					}
					// Score and card fields are read in separate try blocks, so a missing card
					// field does not throw away the score.
					pointScore = jsonObject.getString("score");
				} catch (JSONException e) {
					e.printStackTrace();
					pointScore = "";
				}
				try {
					collectFlag = jsonObject.getInt("iscollect");
					if (collectFlag == 1) {
						String collect = jsonObject.getString("collect");
						collectedCard = JsonUtils.objectFromJsonWithDate(
								collect, WordCard.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					collectFlag = 0;
				}
				LogUtils.e(" transPoint New " + pointScore);
			}
			isPlayingOrg = false;
			if (isPunchClock) {// 打卡返回
				Intent intent = new Intent();
				intent.putExtra("punchPoints", points);
				setResult(121, intent);
				finish();
			} else {
				if (AppConfig.needsProfileSetup) {
					resultCode = guestNum;
					setResult(resultCode);
					LogUtils.e("h5ComEbookPlayerActivity guestRe  "
							+ resultCode);

					// The dialog is built and shown on the UI thread, not on the bridge thread.
					final String guestScore = pointScore;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							scorePopup = new ScoreResultDialog(
									h5ComEbookPlayerActivity.this, resultHandler,
									guestScore, false, true, false);
							if (scorePopup.isShowing()) {
								scorePopup.dismiss();
							}
							scorePopup.getWindow().setLayout(
									uiUtils.getScreenWidth(h5ComEbookPlayerActivity.this),
									uiUtils.getScreenHeight(h5ComEbookPlayerActivity.this));
							scorePopup.show();
						}
					});
				} else {
					boolean ifShare = uiUtils.h5JudgeShare(rscType);
					boolean ifReRead = uiUtils.h5JudgeReread(rscType);
					// A non-numeric score becomes "10": "A+" turns into "10", while "999" stays.
					if (!commonUtils.isEmpty(pointScore) && !commonUtils.isNumeric(pointScore)) {
						pointScore = "10";
					}
					if (ifShowNewResultDialog == 1) {
						readScore = pointScore;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A collected card with a non-zero id shows the card dialog
								// instead; it returns before message 8888 is sent.
								if (collectFlag == 1 && collectedCard != null
										&& collectedCard.getWc_id() != 0) {
									LogUtils.e("有收集卡片");

									cardCollectedDialog = new Dialog_Card_Collected(
											h5ComEbookPlayerActivity.this, collectedCard, resultHandler, readScore);
									cardCollectedDialog.show();
									cardCollectedDialog.startRotation();
									return;
								}
								Message msg = new Message();
								msg.obj = readScore;
								msg.what = 8888;
								resultHandler.sendMessage(msg);
							}
						});
					} else {
						// The dialog is built and shown on the UI thread, not on the bridge thread.
						final String score = pointScore;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// "999" builds the dialog with a false last flag, and real scores
								// with true.
								if (!commonUtils.isEmpty(score)
										&& score.equals("999")) {
									scorePopup = new ScoreResultDialog(
											h5ComEbookPlayerActivity.this, resultHandler,
											score, ifShare, ifReRead, false);
								} else {
									scorePopup = new ScoreResultDialog(
											h5ComEbookPlayerActivity.this, resultHandler,
											score, ifShare, ifReRead, true);
								}
								if (scorePopup.isShowing()) {
									scorePopup.dismiss();
								}
								scorePopup.getWindow().setLayout(
										uiUtils.getScreenWidth(h5ComEbookPlayerActivity.this),
										uiUtils.getScreenHeight(h5ComEbookPlayerActivity.this));
								scorePopup.show();
							}
						});
					}
				}
			}
		}

		/**
		 * Only logs what the page sends.
		 */
		@JavascriptInterface
		public void shareAccess(String params) {
			LogUtils.e("shareAccess  " + params);
		}
	}

	/**
	 * Swipe paging on the main layout: the WebView follows the finger and a dim overlay darkens as
	 * it moves. Releasing after more than 200 px turns the page if the page did not change during
	 * the gesture and an edge was not reached.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out
				.println("onTouch      1111111111111111");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Swipes are ignored during the short arrow lock and always in homework mode.
			if (!leftPageButton.isEnabled() || !rightPageButton.isEnabled()
					|| "1".equals(isHomework)) {
				break;
			}
			touchStartX = event.getRawX();
			lastTouchX = touchStartX;
			alphaValue = 0;
			translateLayout.setVisibility(View.VISIBLE);
			translateLayout.setAlpha(0);
			webView.getLocationOnScreen(webLocation);
			LogUtils.e("ACTION_DOWN " + touchStartX);
			downPage = currentPage;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastTouchX is 0 when no valid down event started a gesture, so moves and ups without
			// one are not handled; a touch starting exactly at x 0 is treated the same way.
			if (lastTouchX == 0) {
				return false;
			}
			if (!leftPageButton.isEnabled() || !rightPageButton.isEnabled()
					|| "1".equals(isHomework)) {
				break;
			}

			float turn = event.getRawX();
			// Each step of more than 10 px adds 0.05 to the overlay alpha: 10 steps give 0.5, and
			// alphaHandler caps it at 0.8.
			if (Math.abs(turn - lastTouchX) > 10) {
				alphaValue += 0.05f;
				lastTouchX = turn;
			}

			Message msgA = new Message();
			msgA.obj = alphaValue;
			alphaHandler.sendMessage(msgA);
			LogUtils.e("ACTION_MOVE  " + turn);
			webView.setX(turn - touchStartX);

			break;
		case MotionEvent.ACTION_UP:
			if (lastTouchX == 0) {
				return false;
			}
			lastTouchX = 0;
			alphaValue = 0;
			float touchLastX = event.getRawX();
			translateLayout.setVisibility(View.GONE);

			if (leftPageButton.isEnabled() && rightPageButton.isEnabled()
					&& !"1".equals(isHomework)) {
				LogUtils.e("ACTION_UP  " + (touchLastX - touchStartX));
				// Example: starting at x 500 and releasing at 250 is a 250 px left swipe and turns
				// to the next page unless this is the last page.
				if ((touchStartX - touchLastX) > 200 && downPage == currentPage
						&& currentPage != totalPages) {
					goNextPage();
				}
				if ((touchLastX - touchStartX) > 200 && downPage == currentPage
						&& currentPage != 1) {
					goPreviousPage();
				}
			}
			// The WebView snaps back to its resting position after every release.
			webView.setX(0);
			break;
		}
		// Returning true keeps move and up events coming to this listener.
		return true;
	}

	/**
	 * Tells the H5 page to play, then toggles native audio for the current page; a null or
	 * relative audio path is prefixed with imageBaseUrl.
	 */
	public void playCurrentAudio() {
		webView.loadUrl("javascript:palyAction()");
		ReadingPage readingPage = pageList.get(currentPage - 1);
		if (readingPage.getAudio_url() == null
				|| !readingPage.getAudio_url().startsWith("http")) {
			playMusic(ApiConfig.imageBaseUrl + readingPage.getAudio_url());
		} else {
			playMusic(readingPage.getAudio_url());
		}

	}

	/**
	 * Fades the overlay over 800 ms through keyframes 1, 1, 0.5, 0, so it stays opaque for about
	 * the first 267 ms and hides when the alpha reaches 0.
	 */
	private void startAlphaAnimation() {

		LogUtils.e("startPropertyAnim");
		translateLayout.setVisibility(View.VISIBLE);
		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(
				translateLayout, "alpha", 1.0f, 1.0f, 0.5f, 0.0f);
		translateAnimator.setDuration(800);
		translateAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float alpha = (float) animation.getAnimatedValue();
						if (alpha == 0.0f) {
							translateLayout.setVisibility(View.GONE);
						}
					}
				});
		translateAnimator.start();
	}

	/**
	 * Mirror of goPreviousPage: does nothing on the last page, otherwise advances the H5 page and
	 * native state and starts the new page's audio if play is on.
	 */
	private void goNextPage() {
		if (currentPage >= pageList.size()) {
			return;
		}
		LogUtils.e("nextPage   ");
		playButton.setTag("normal");
		translateLayout.setVisibility(View.VISIBLE);
		startAlphaAnimation();
		webView.loadUrl("javascript:nextPageAction()");
		if (currentPage < pageList.size()) {
			if (playButton.isSelected()) {// 判断播放状态
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}
			jsBridge.getH5Page((currentPage + 1) + "");
			// getH5Page has already advanced currentPage, so this reads the new page: from page 2,
			// getH5Page("3") makes this index 2.
			ReadingPage readingPage = pageList.get(currentPage - 1);

			if (readingPage.getAudio_url() != null
					&& readingPage.getAudio_url().startsWith("http")) {
				if (playButton.isSelected()) {
					playMusic(readingPage.getAudio_url());
				}
			} else {
				if (playButton.isSelected()) {
					playMusic(ApiConfig.imageBaseUrl
							+ readingPage.getAudio_url());
				}
			}
		}

		leftPageButton.setEnabled(false);
		rightPageButton.setEnabled(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtils.e("Logo   " + UserPrefs.getInstance().getUsrRole());
				leftPageButton.setEnabled(true);
				rightPageButton.setEnabled(true);
			}
		}, 0);
	}

	/**
	 * Shows a tapped word's translation in the side box. A network connection is required even for
	 * cached words; cached entries are shown at once, and others are requested and cached only
	 * when the reply has status 200 and a "data" object.
	 */
	private void showWordTranslation(View textView, String word,
			View textView1, int[] location1) {

		if (!RazApi.hasNetwork(getApplicationContext())) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		translateBox.setVisibility(View.VISIBLE);
		if (AppConfig.wordTranslationCache.containsKey(word)) {
			WordTranslation wordTranslater = AppConfig.wordTranslationCache.get(word);
			// Turns the two characters backslash and n in the stored text into real line breaks.
			translateText.setText(wordTranslater
					.getTranslation().replace("\\n", "\n"));
		} else {
			translateWordRequest = RazApi.getWordDetail(
					getApplicationContext(), word, new JsonResponseHandler() {
						@Override
						public void sendFailure(int statusCode,
								Header[] headers, JSONObject errorResponse,
								JSONArray errorArray, String responseString,
								Throwable throwable) {
							super.sendFailure(statusCode, headers,
									errorResponse, errorArray, responseString,
									throwable);
							LogUtils.e("getWordTranslate failed:  "
									+ throwable.getMessage().toString());
							translateText.setText("获取失败");
						}

						@Override
						public void sendSuccess(int statusCode,
								Header[] headers, JSONObject response,
								JSONObject rawJsonResponse) {
							String transRaw = rawJsonResponse.toString();
							LogUtils.e("getWordTranslate  success: "
									+ response.toString());
							try {
								if (response.has("status")
										&& 200 == response.getInt("status")
										&& response.has("data")
										&& response.get("data") instanceof JSONObject) {
									WordTranslation wordTranslater = JsonUtils
											.objectFromJson(response.get("data")
													.toString(),
													WordTranslation.class);
									AppConfig.wordTranslationCache.put(word,
											wordTranslater);
									translateText
											.setText(wordTranslater
													.getTranslation().replace(
															"\\n", "\n"));
								} else {
									translateText.setText("获取失败");
								}
							} catch (JSONException e) {
								// A malformed reply is rethrown as an unchecked exception rather
								// than shown as a failure.
								throw new RuntimeException(e);
							}
						}
					});
		}
	}

	public RequestHandle translateWordRequest;

	/**
	 * These codes are read only by resultHandler; the same numbers appear in pageHandler and
	 * exerciseHandler, each reading only its own messages.
	 */
	private static final int MSG_SHARE_QQ = 2001;
	private static final int MSG_SHARE_WECHAT = 2002;
	private static final int MSG_SHARE_WECHATMOMENTS = 2003;
	private ImageView remindIcon;
	private Dialog_Card_Collected cardCollectedDialog;

	/**
	 * Applies swipe darkness to the overlay, capped at 0.8 so the page stays faintly visible.
	 */
	Handler alphaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			float alpha = Float.parseFloat(msg.obj + "") > 0.8f ? 0.8f
					: Float.parseFloat(msg.obj + "");
			translateLayout.setAlpha(alpha);
		}
	};

	/**
	 * Grows with each move step and is reset to 0 on down and up.
	 */
	float alphaValue;

	float touchStartX = 0;
	float lastTouchX;
	int webLocation[] = new int[2];
	/**
	 * Page at the start of the swipe; a turn happens only if the page is still the same on
	 * release.
	 */
	int downPage = -1;

	/**
	 * Handles actions chosen in the result and card dialogs: close, share, reread, record,
	 * exercise, reopen as a record, reopen another resource, video, map, and show the result
	 * (8888). Each case that opens another screen calls finish first; finish only schedules
	 * closing, so the following startActivity still launches.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				setResult(resultCode);
				finish();
				break;
			case MSG_SHARE_QQ:
				shareChannel = QQ.NAME;
				showShareDialog();
				break;
			case MSG_SHARE_WECHAT:
				shareChannel = Wechat.NAME;
				showShareDialog();
				break;
			case MSG_SHARE_WECHATMOMENTS:
				shareChannel = WechatMoments.NAME;
				showShareDialog();
				break;

			case 1002:// 重读。

				LogUtils.e("重读");
				// A null reread payload leaves an empty rebook list.
				ResourceInfo rereadInfo = JsonUtils.objectFromJson(
						(java.lang.String) msg.obj, ResourceInfo.class);
				if (rereadInfo != null) {
					reBookList = rereadInfo.getReBookList();
				} else {
					reBookList = new ArrayList<BookInfo>();
				}
				webView.loadUrl("javascript:reRead()");
				playButton.setSelected(true);
				playButton.setClickable(true);
				isPlayingOrg = true;
				// currentPage is reset directly, so showPageContent is not re-run here; the page's
				// reRead() is expected to report the page again.
				currentPage = 1;
				postHandler.post(pageCheckRunnable);
				break;
			case 6000:// 录音

				// Offline recordings are opened in look-only mode.
				if (!RazApi.hasNetwork(h5ComEbookPlayerActivity.this)) {
					rscInfo.setIslook(1);
					LogUtils.e("onDoRecordClick islook 1  离线");
				}

				String rscjson = JsonUtils.jsonFromObject(rscInfo);

				Bundle bundleRec = new Bundle();
				bundleRec.putString("rscmsg", rscjson);
				bundleRec.putBoolean("isVoiceRe",
						commonUtils.asrCompare(rscInfo.getRsc_level(),
								isHomework.equals("1")));
				bundleRec.putInt("ifreadreco",
						rscInfo.getIfreadreco());
				Intent intent = new Intent(h5ComEbookPlayerActivity.this,
						H5RecordActivity.class);
				intent.putExtras(bundleRec);
				finish();
				startActivity(intent);

				break;
			case 6001:// 做练习

				// rscInfo is changed in place, so any later case on this screen sees the quiz type
				// and single flag.
				rscInfo.setRsc_type("BOOKQUIZ");
				rscInfo.setData_type("BOOKQUIZ");

				rscInfo.setSingle("1");
				exerciseMsg = JsonUtils.jsonFromObject(rscInfo);
				// The exercise screen opens only when the network warning dialog sends 2002 or
				// 2003 to exerciseHandler.
				netWarnDialog.showWithHandler(exerciseHandler);
				break;
			case 6002:
				// Reopens this screen as a user-recording view with the old-style result dialog.
				rscInfo.setIfShowNewResultDialog(0);
				rscInfo.setRsc_type("EBOOK_RECORD");
				String recordJson = JsonUtils.jsonFromObject(rscInfo);
				Bundle bundleRecord = new Bundle();
				bundleRecord.putString("rscmsg", recordJson);
				Intent intentRecord = new Intent(
						h5ComEbookPlayerActivity.this,
						h5ComEbookPlayerActivity.class);
				intentRecord.putExtras(bundleRecord);
				finish();
				startActivity(intentRecord);
				break;

			case 6003:
				Bundle bundleRsclogo = msg.getData();
				Intent intentRsc = new Intent(
						h5ComEbookPlayerActivity.this,
						h5ComEbookPlayerActivity.class);
				intentRsc.putExtras(bundleRsclogo);
				finish();
				startActivity(intentRsc);
				break;

			case 6004:// 视频。
				Bundle bundleVideo = msg.getData();
				Intent intentVideo = new Intent(
						h5ComEbookPlayerActivity.this,
						AbookVedioPlayActivity.class);
				intentVideo.putExtras(bundleVideo);
				finish();
				startActivity(intentVideo);
				break;

			case 6005:

				Intent mesIntent = new Intent(
						h5ComEbookPlayerActivity.this,
						PartnerMapMainActivity.class);
				finish();
				startActivity(mesIntent);

				break;

			case 8888:// 结果。
				boolean ifShare = uiUtils
						.h5JudgeShare(rscType);
				boolean ifReRead = uiUtils.h5JudgeReread(rscType);
				String Rscore = (String) msg.obj;
				// "999" builds the dialog with a false last-but-one flag and a fixed 1 in place of
				// ifNewOpen; real scores pass ifNewOpen.
				if (!commonUtils.isEmpty(Rscore) && Rscore.equals("999")) {
					readResultDialog = new Dialog_ShowBookReadResult(
							h5ComEbookPlayerActivity.this,
							resultHandler, Rscore, ifShare, ifReRead, false,
							bookReadParams, reBookList, 1);
				} else {
					readResultDialog = new Dialog_ShowBookReadResult(
							h5ComEbookPlayerActivity.this,
							resultHandler, Rscore, ifShare, ifReRead, true,
							bookReadParams, reBookList, ifNewOpen);
				}
				if (readResultDialog.isShowing()) {
					readResultDialog.dismiss();
				}
				readResultDialog.getWindow().setLayout(
						uiUtils.getScreenWidth(h5ComEbookPlayerActivity.this),
						uiUtils.getScreenHeight(h5ComEbookPlayerActivity.this));
				readResultDialog.show();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Fetches the page list. A failed request or unreadable JSON reports load failure to the
	 * bridge; a body with resultCode 1, or with no pages, leaves pageList untouched and reports
	 * nothing.
	 */
	public void requestBookPages(String usrId, String rscType, String rscId,
								 String rscLevel, int pageNo, int pageSize) {
		bookPageRequest = RazApi.getBookPageForImgStyle(RazApplication.getInstance()
						.getApplicationContext(), usrId, rscType, rscId, rscLevel,
				pageNo, pageSize, new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
											JSONObject errorResponse, JSONArray errorArray,
											String responseString, Throwable throwable) {
						super.sendFailure(statusCode, headers, errorResponse,
								errorArray, responseString, throwable);
						throwable.printStackTrace();
						Log.e("TAG", "getBookPageForSentence    "+"onNewFailure: "+statusCode+ new Gson().toJson(errorArray)+responseString+new Gson().toJson(errorResponse));
						jsBridge.showErrorTips("2");
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
											JSONObject response, JSONObject rawJsonResponse) {
						LogUtils.e("getBookPageForSentence   "
								+ rawJsonResponse.toString());
						try {
							boolean isFailure = rawJsonResponse
									.has("resultCode")
									&& rawJsonResponse.getInt("resultCode") == 1;

							if (!isFailure) {
								BookHearResponse response2 = JsonUtils
										.objectFromJson(
												rawJsonResponse.toString(),
												BookHearResponse.class);
								if (response2 != null
										&& response2.getBookHearDtos() != null) {
									// 更新本地数据列表
									pageList.clear();
									pageList.addAll(response2.getBookHearDtos());
									// bookInfo is set only by requestRecordPdf; its per-page audio
									// replaces the page audio by index, up to the shorter list.
									if (bookInfo != null) {
										ArrayList<ReadingPage> readingPageList = bookInfo.getPagelist();
										for (int i = 0; i < pageList.size(); i++) {
											if (i < readingPageList.size()) {
												pageList.get(i)
														.setAudio_url(
																readingPageList
																		.get(i)
																		.getPage_audiofile());
												// Record pages drop their sentences so playPageAudio
												// plays the whole recorded clip instead of the
												// sentence chain.
												if ("EBOOK_RECORD".equals(h5ComEbookPlayerActivity.this.rscType)) {
													pageList.get(i)
															.setPage_sentences(
																	new ArrayList<>());
												}
											}
										}
									}
									// The panel is rendered before the page count is stored, which
									// matters because showErrorTips("1") starts the read timer.
									jsBridge.showErrorTips("1");
									jsBridge.getPagelist(pageList.size() + "");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							jsBridge.showErrorTips("2");
						}
					}
				});
	}

	/**
	 * Fetches the user's recorded e-book data using the activity's own fields (dataType, dataId,
	 * exeId, islook, jsonBasePath, curDevType), so it must run after loadH5Page sets them. Success
	 * stores bookInfo and chains into requestBookPages.
	 */
	public void requestRecordPdf(final String userId, String type,
			final String bookId, final String level, String ifHomework, int page) {
		recordPdfRequest = RazApi
				.recordEbookPdf(RazApplication.getInstance().getApplicationContext(),
						dataType, dataId, rscType, bookId, userId, exeId, ifHomework, String.valueOf(islook),
						"", jsonBasePath, curDevType, new JsonResponseHandler() {
							@Override
							public void sendFailure(int statusCode,
									Header[] headers, JSONObject errorResponse,
									JSONArray errorArray,
									String responseString, Throwable throwable) {
								super.sendFailure(statusCode, headers,
										errorResponse, errorArray,
										responseString, throwable);
								jsBridge.showErrorTips("2");
							}

							@Override
							public void sendSuccess(int statusCode,
									Header[] headers, JSONObject response,
									JSONObject rawJsonResponse) {
								LogUtils.e("requestGetRecordEbookPDF   "
										+ rawJsonResponse.toString());
								bookInfo = JsonUtils.objectFromJson(
										rawJsonResponse.toString(), BookInfo.class);
								requestBookPages(userId, rscType, bookId, level, 1, 1);
							}
						});
	}

	/**
	 * The response is only logged; nothing on this screen reads it.
	 */
	public void requestStickyRsc(final String usrId, final String rscType,
			final String rscId, final String argLevel, int ifHomework, int page) {

		stickyRequest = RazApi.getSticRsc(RazApplication.getInstance()
						.getApplicationContext(), usrId, rscType, rscId, argLevel,
				ifHomework, page, new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray errorArray,
							String responseString, Throwable throwable) {
						super.sendFailure(statusCode, headers, errorResponse,
								errorArray, responseString, throwable);
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject response, JSONObject rawJsonResponse) {
						LogUtils.e("requestGetSticRsc   "
								+ rawJsonResponse.toString());
					}
				});
	}

	/**
	 * The server takes a zero-based page (page 3 is sent as "2"); the cache key uses the one-based
	 * number to match onClick. Only resultCode 0 updates the box, and failures only print.
	 */
	public void requestTranslation(String dataId, int page) {
		translateRequest = RazApi.getBookTranslate(RazApplication.getInstance()
				.getApplicationContext(), dataId, (page - 1) + "",
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
											JSONObject errorResponse, JSONArray errorArray,
											String responseString, Throwable throwable) {
						super.sendFailure(statusCode, headers, errorResponse,
								errorArray, responseString, throwable);
						throwable.printStackTrace();
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
											JSONObject response, JSONObject rawJsonResponse) {
						LogUtils.e("requestGetTranslate   "
								+ rawJsonResponse.toString());
						try {
							if (rawJsonResponse.getInt("resultCode") == 0) {
								TranslateResponse response2 = JsonUtils
										.objectFromJson(rawJsonResponse
														.toString(),
												TranslateResponse.class);
								AppConfig.pageTranslationCache
										.put(dataId + page, response2);
								translateText.setText(response2
										.getTranslateContent());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private Dialog_Introduction introDialog;
	private View guideView;

	String exerciseMsg = "";

	/**
	 * Opens the exercise screen with exerciseMsg when the network warning dialog sends 2002 or
	 * 2003; other codes are ignored.
	 */
	Handler exerciseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2002:
			case 2003:
				Bundle bundleExe = new Bundle();
				bundleExe.putString("rscmsg", exerciseMsg);
				Intent intentexe = new Intent(h5ComEbookPlayerActivity.this,
						EbookExerciseActivity.class);
				Intent intent = new Intent(h5ComEbookPlayerActivity.this,
						EbookExerciseActivity.class);
				intent.putExtras(bundleExe);
				finish();
				startActivity(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Callback from the intro dialog: at steps 4 and 5 it simulates a play tap (pause, then
	 * resume) and advances the guide.
	 */
	private Handler introHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (AppConfig.missionType == 1 && AppConfig.missionStep == 4) {
				onClick(playButton);
				showIntroGuide();
			} else if (AppConfig.missionType == 1 && AppConfig.missionStep == 5) {
				onClick(playButton);
				showIntroGuide();
			}
		}
	};

	/**
	 * Main-thread handler created in onCreate; bridge methods post their view work through it.
	 */
	private Handler postHandler;
	private int totalPages;

	/**
	 * Play is always shown; the hide button is removed in homework mode except for user-recording
	 * pages.
	 */
	Runnable buttonVisibilityRunnable = new Runnable() {
		@Override
		public void run() {
			if (isHomework.equals("1") && ! "EBOOK_RECORD".equals(rscType)) {
				playButton.setVisibility(View.VISIBLE);
				hideButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
				hideButton.setVisibility(View.VISIBLE);
			}
		}
	};
	Runnable pageCheckRunnable = new Runnable() {
		@Override
		public void run() {
			if ((!isHomework.equals("1") || "EBOOK_RECORD".equals(rscType)) && (currentPage != totalPages)) {
				int page = currentPage;
			}
		}
	};
	private RequestHandle alarmRequest;
	private boolean firstInEbook;
	/**
	 * True between playType("0") and its delayed turn; togglePlayOrgAudio reads it to set the
	 * "next" tag.
	 */
	boolean nextPending;
	/**
	 * Page number saved when an automatic turn was scheduled, compared when the delay ends.
	 */
	int pendingPage = -1;
	private CardView tipsPicCard;

}
