/*
 * Plays one book's video full screen, then records how long it was watched and shows a result
 * dialog whose buttons lead to replay, sharing or another activity. onCreate parses the "rscmsg"
 * extra into fields through loadBookData, builds the views, then calls prepareVideo. prepareVideo
 * either fetches conversation data over the network or unpacks a local zip on a worker thread;
 * both paths end by posting to playHandler, which starts the VideoView and stamps startDate.
 * onPrepared arms a one-second progress poll, and onCompletion stamps endDate and hands off to
 * submitReadRecord, which may post a record before showResultDialog runs. Dialog buttons post
 * codes to dialogHandler, and most paths end with setResult and finish.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.raz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ConversationInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_ShowBookReadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise.EbookExerciseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record.H5RecordActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.map.PartnerMapMainActivity;

import cz.msebera.android.httpclient.Header;

import androidx.core.content.ContextCompat;

import model.BookReadParams;
import model.ResourceInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own completion, prepared, click and seek-bar listener, so the VideoView, the
 * play button and the seek bar all call back into the methods below.
 */
public class AbookVedioPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener{

	private TextView startTimeView, endTimeView;
	private VideoView videoView;
	private SimpleDraweeView playButton;
	private SimpleDraweeView closeButton;
	private SeekBar playSeekBar;
	private RelativeLayout seekbarLayout;
	private LinearLayout bottomLayout;

	private int screenWidth, screenHeight;
	private float screenScale;
	/**
	 * Copied out of bookData by loadBookData; rscId, rscType and dataId are reused later for the
	 * zip name, the record requests and the share request.
	 */
	private String dataId,dataType, rscId, rscName, rscLogo, rscType;
	private int rscVersion;
	private String single,isHomework;
	private int isLook;
	/**
	 * Used as the activity result instead of resultCode when AppConfig.needsProfileSetup is set in
	 * showResultDialog.
	 */
	private int guestNum=0;
	/**
	 * Default result for almost every exit path; showResultDialog can overwrite it with guestNum.
	 */
	private int resultCode=110;
	/**
	 * A value of 1 makes showResultDialog use Dialog_ShowBookReadResult; any other value uses
	 * ScoreResultDialog.
	 */
	private int showResultDialogFlag;
	private List<BookInfo> reBookList= new ArrayList<>();
	private int ifNewOpen;
	private BookReadParams readResult;
	private int duration;
	/**
	 * Written on the worker thread in prepareVideo and read by playHandler message 1000, which
	 * joins them directly into one path string.
	 */
	String mediaDir = "", mp4Name = "";
	private ProgressDialog progressDialog;
	private RelativeLayout loadingLayout;
	private SimpleDraweeView loadingImage;
	private NetWarnDialog resourceLoader;
	private ResourceInfo bookData;
	private boolean isPunchClock;
	private int punchClockId;
	private RequestHandle getUserInfoRequest, saveHomeworkRequest, saveReadRequest,conversationRequest;
	private ScoreResultDialog bookReadDialog;
	private Dialog_ShowBookReadResult readResultDialog;
	/**
	 * Starts at "0" and is replaced by the "gold" field of a successful save response before the
	 * result dialog is built.
	 */
	private String goldScore = "0",shareChannel,shareImageUrl="";
	private DownloadResult shareInfo;
	private String currentTime, totalTime, userId;
	/**
	 * startDate is set whenever playback starts and endDate on completion; submitReadRecord turns
	 * their gap into seconds.
	 */
	private Date startDate, endDate;
	/**
	 * The 30-second default only applies until onPrepared replaces it with half the video length
	 * in seconds.
	 */
	private int minReadSeconds = 30;
	private ConversationInfo  conversationInfo;
	/**
	 * Filled in the 6001 branch of dialogHandler and read later by exerciseHandler when the
	 * exercise activity is launched.
	 */
	String rscMsgJson="";

	// 进度更新线程
	private Handler progressHandler = new Handler();
	/**
	 * Formats the position as zero-padded mm:ss, e.g. cur = 75400 ms gives 75 s, minute 1, second
	 * 15, "01:15", and moves the seek bar to the same millisecond value.
	 */
	private Runnable progressUpdater = new Runnable() {

		public void run() {
			if (videoView.isPlaying()) {
				endTimeView.setText(totalTime);
				int cur = videoView.getCurrentPosition();
				int curSecond = cur / 1000 % 60;
				int curMinute = cur / 1000 / 60;
				currentTime = (curMinute > 9 ? "" + curMinute : "0" + curMinute) + ":" + (curSecond > 9 ? "" + curSecond : "0" + curSecond);
				startTimeView.setText(currentTime);
				playSeekBar.setProgress(cur);
			}
			// Reposts itself even while paused so the loop keeps running; onPrepared removes
			// pending runs before posting so only one loop exists, and onDestroy removes it.
			progressHandler.postDelayed(progressUpdater, 1000);
		}
	};
	/**
	 * Created on the main thread by the field initializer, so messages sent from the unzip worker
	 * thread are handled on the UI thread where the VideoView may be touched.
	 */
	Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1000:// 开始播放
					videoView.setKeepScreenOn(true);
					// mp4Name is the ".sp" file found by prepareVideo; it is appended to mediaDir
					// as-is to form the local path.
					videoView.setVideoURI(Uri.parse(mediaDir + mp4Name));//本地地址
					videoView.start();
					// Reset on every start, including replays from dialog code 1002, so each
					// viewing is timed on its own.
					startDate = new Date();
					break;

				case 1100:// 解密失败
					Toast.makeText(AbookVedioPlayActivity.this, "资源读取失败", Toast.LENGTH_SHORT).show();
					setResult(resultCode);
					finish();
					break;
				// Plays straight from the URL in conversationInfo instead of a local file;
				// conversationInfo must already be set by loadConversation.
				case 2000:// 会话式阅读开始播放
					videoView.setKeepScreenOn(true);
					videoView.setVideoURI(Uri.parse(conversationInfo.getMp4_url()));
					videoView.start();
					startDate = new Date();
					break;
			}
		}

		;
	};
	//对dialog的响应
	private Handler dialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					//退出
					setResult(resultCode);
					finish();
					break;
				case 1002:
					//重读
					LogUtils.e("重读");
					// Marking the replay as already read makes the next onCompletion skip
					// submission and go straight to the dialog.
					isLook = 1;
					// Conversation resources must replay through 2000 because they have no local
					// file in mediaDir.
					playHandler.sendEmptyMessage("CONVERSITION".equals(rscType) ? 2000 : 1000);
					break;

				case 2001:
					//qq
					shareChannel = QQ.NAME;
					// shareResult may first have to load share info and will then call itself
					// again with shareChannel still set.
					shareResult();
					break;
				case 2002:
					//微信
					shareChannel = Wechat.NAME;
					shareResult();
					break;
				case 2003:
					//微信朋友圈
					shareChannel = WechatMoments.NAME;
					shareResult();
					break;
				case 6000:
					//去录音
					if (!RazApi.hasNetwork(AbookVedioPlayActivity.this)) {
						bookData.setIslook(1);//表示离线无数据
						LogUtils.e("onDoRecordClick islook 1  离线");
					}
					String rscMsg = JsonUtils.jsonFromObject(bookData);
					Bundle bundle = new Bundle();
					bundle.putString("rscmsg", rscMsg);
					// isHomework is never null here because onCreate defaults it to "0" when
					// empty.
					bundle.putBoolean("isVoiceRe", commonUtils.asrCompare(bookData.getRsc_level(),isHomework.equals("1")));
					bundle.putInt("ifreadreco",bookData.getIfreadreco());
					Intent intentRecord = new Intent(AbookVedioPlayActivity.this, H5RecordActivity.class);
					intentRecord.putExtras(bundle);
					// This activity finishes before the next one starts, so returning from the
					// recording screen does not come back to this video.
					AbookVedioPlayActivity.this.finish();
					startActivity(intentRecord);
					break;
				case 6001:
					//做练习
					bookData.setRsc_type("BOOKQUIZ");
					bookData.setData_type("BOOKQUIZ");
					bookData.setSingle("1");
					String path = FileUtils.getAppCache(getApplicationContext(),
							"rsc/abook");
					bookData.setJsonBasepath(path);
					rscMsgJson = JsonUtils.jsonFromObject(bookData);
					resourceLoader.showWithHandler(exerciseHandler);
					break;
				case 6002:
					bookData.setRsc_type( "EBOOK_RECORD" );
					String rscMsgI = JsonUtils.jsonFromObject(bookData);
					Bundle bundleI = new Bundle();
					bundleI.putString("rscmsg", rscMsgI);
					Intent intentI = new Intent(AbookVedioPlayActivity.this, h5ComEbookPlayerActivity.class);
					intentI.putExtras(bundleI);
					AbookVedioPlayActivity.this.finish();
					startActivity(intentI);
					break;
				case 6003:
				{
					//播放下一个故事
					Bundle bundleII = msg.getData();
					Intent intentII = new Intent(AbookVedioPlayActivity.this, h5ComEbookPlayerActivity.class);
					intentII.putExtras(bundleII);
					AbookVedioPlayActivity.this.finish();
					startActivity(intentII);
				}
					break;
				case 6004:
				{
					//播放下一个故事
					Bundle bundleII = msg.getData();
					// Reopens this same activity class with the next book's bundle, after
					// finishing the current instance.
					Intent intentII = new Intent(AbookVedioPlayActivity.this, AbookVedioPlayActivity.class);
					intentII.putExtras(bundleII);
					AbookVedioPlayActivity.this.finish();
					startActivity(intentII);
				}
					break;
				case 6005:
					Intent intentRight = new Intent(AbookVedioPlayActivity.this, PartnerMapMainActivity.class);
					AbookVedioPlayActivity.this.finish();
					startActivity(intentRight);
					break;

			}
		}
	};

	/**
	 * Parses the JSON into bookData and copies its fields; an empty string, or a missing rsc_id or
	 * rsc_type, shows a toast and finishes, and onCreate then checks isFinishing() before
	 * preparing the video.
	 */
	private void loadBookData(String rscmsg) {
		if (!commonUtils.isEmpty(rscmsg)) {
			bookData = JsonUtils.objectFromJson(rscmsg, ResourceInfo.class);
			dataId = bookData.getData_id();
			dataType = bookData.getData_type();
			rscId = bookData.getRsc_id();
			rscName = bookData.getRsc_name();
			rscLogo = bookData.getRsc_logo();
			rscType = bookData.getRsc_type();
			rscVersion = bookData.getRsc_version();
			isHomework = bookData.getIshomework();
			single = bookData.getSingle();
			isLook = bookData.getIslook();
			guestNum = bookData.getGuestNum();
			showResultDialogFlag = bookData.getIfShowNewResultDialog();
			reBookList =  bookData.getReBookList();
			ifNewOpen = bookData.getIfNewOpen();
			// readResult carries the book id and the audio, quiz and record flags and counts into
			// Dialog_ShowBookReadResult.
			readResult = new BookReadParams();
			readResult.setBook_id(rscId);
			readResult.setIfAudio(bookData.getIfAudio());
			readResult.setIfQuiz(bookData.getIfQuiz());
			readResult.setIfQuizNum(bookData.getIfQuizNum());
			readResult.setIfRecord(bookData.getIfRecord());
			readResult.setIfRecordNum(bookData.getIfRecordNum());
			// Becomes the picurl used by shareResult.
			shareImageUrl = ApiConfig.imageBaseUrl + rscLogo;
			if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
				Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
				setResult(resultCode);
				finish();
			}
		} else {
			Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
			setResult(resultCode);
			finish();
		}

	}


	/**
	 * A replay (isLook 1) shows the dialog without posting anything; a viewing shorter than
	 * minReadSeconds only shows a toast, so no dialog appears; otherwise the minutes are posted
	 * and the dialog opens from the save response.
	 */
	private void submitReadRecord() {
		if (isLook == 1) {
			showResultDialog();
			return;
		}
		// Milliseconds are divided down to whole seconds, dropping the fraction, e.g. 95900 ms
		// gives 95.
		int timeLenght = (int) ((endDate.getTime() - startDate.getTime()) / 1000);
		if (timeLenght < minReadSeconds) {
			goldScore = "0";
			Toast.makeText(this, "阅读太快了，认真阅读才给积分哦", Toast.LENGTH_SHORT).show();
			return;
		}
		double cutTime = ((double) timeLenght) / 60.0;
		// Rounds up to whole minutes, e.g. 95 s gives 1.583 and then 2; any time that passed the
		// check above yields at least 1.
		int cutTim = (int) Math.ceil(cutTime);//计算阅读时间（分钟，向上取整）
		LogUtils.e(cutTime + "  cutTime  " + cutTim);
		// Homework is posted with dataId as its pck_id; other reading goes through saveReadRecord
		// with the resource identifiers.
		if (isHomework.equals("1")) {
			saveHomeworkRecord(userId, dataId, cutTim);
		} else {
			saveReadRecord(dataType, dataId, rscType, rscId, userId, cutTim);
		}
	}

	/**
	 * Conversation resources load their URL over the network; all others unpack the downloaded zip
	 * on a worker thread so disk work stays off the UI thread.
	 */
	private void prepareVideo() {
		if("CONVERSITION".equals(bookData.getRsc_type())){
			loadConversation(bookData.getRsc_id(),userId);

		}else{
			new Thread() {
				public void run() {
					// The package name is built from the id and version, e.g. rscId "12" and
					// version 3 give "A12_3.zip" inside AppConfig.zipDir.
					String sourceFile = AppConfig.zipDir + "A" + rscId + "_" + rscVersion + ".zip";
					File source = new File(sourceFile);
					mediaDir = FileUtils.getAppCache(AbookVedioPlayActivity.this,
							"rsc/abook");

					LogUtils.e("path   " + mediaDir);

					try {

						// Clearing the cache folder first keeps a file from an earlier book from
						// being picked up below.
						FileUtils.deleteSubFiles(mediaDir);
						commonUtils.upZipFile(source, mediaDir);
						LogUtils.e("解压   完成");
						List<String> nameList = FileUtils.getSubFileNameList(mediaDir);
						if (nameList != null && nameList.size() > 0) {
							// If several names end in ".sp", the last one in the list is kept.
							for (String sub : nameList) {
								if (sub.endsWith(".sp")) {
									mp4Name = sub;
								}
							}
						}
						LogUtils.e("mp4Name 解密 " + mp4Name);
						if (commonUtils.isEmpty(mp4Name)) {
							// finish and the toast are posted to the UI thread because this code
							// runs on the worker thread.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
									setResult(resultCode);
									finish();
								}
							});
							return;
						}
						// The found file is passed to FileUtils.encrypt at the same path that
						// message 1000 later hands to the VideoView.
						FileUtils.encrypt(mediaDir + mp4Name);
						LogUtils.e("mp4Name 解密 成功");
						playHandler.sendEmptyMessage(1000);

					} catch (IOException e) {
						e.printStackTrace();
						playHandler.sendEmptyMessage(1100);
					}

				}

				;
			}.start();
		}

	}

	/**
	 * Must run after loadBookData and the screen metrics in onCreate, since it reads isPunchClock,
	 * isHomework, screenWidth, screenHeight and screenScale.
	 */
	private void initViews() {
		videoView = (VideoView) findViewById(R.id.viedoView);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		closeButton = (SimpleDraweeView) findViewById(R.id.colse);
		seekbarLayout = (RelativeLayout) findViewById(R.id.relay_seekbar);
		// In punch-clock mode the controls start visible; otherwise they stay as the layout sets
		// them until the first touch.
		if (isPunchClock) {
			seekbarLayout.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
		}
		playSeekBar = (SeekBar) findViewById(R.id.seekbar);
		playButton = (SimpleDraweeView) findViewById(R.id.doPlay);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLin);
		startTimeView = (TextView) findViewById(R.id.lrcTimeS);
		endTimeView = (TextView) findViewById(R.id.lrcTimeE);


		// Sizes below are design units times screenScale, e.g. a scale of 0.5 makes the bottom bar
		// 52 * 2 * 0.5 = 52 px tall.
		uiUtils.setViewWidth(videoView, screenWidth);
		uiUtils.setViewHeight(videoView, screenHeight);

		uiUtils.setViewHeight(bottomLayout, (int) (52 * 2 * screenScale));
		uiUtils.setViewLayoutMargin(startTimeView, (int) (92 * 2 * screenScale), 0, 0, 0);
		startTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (15.6 * 4 * screenScale));//字体px
		uiUtils.setViewHeight(playSeekBar, (int) (17 * 4 * screenScale));
		//padding
		playSeekBar.setPadding((int) (17 * 2 * screenScale), 0,
				(int) (17 * 2 * screenScale), 0);
		playSeekBar.setMinimumHeight((int) (2 * 4 * screenScale));
		uiUtils.setViewLayoutMargin(playSeekBar,
				(int) (5 * 2 * screenScale), 0, 0, 0);
		uiUtils.setViewLayoutMargin(endTimeView,
				(int) (5 * 2 * screenScale), 0,
				(int) (15 * 2 * screenScale), 0);
		endTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (15.6 * 4 * screenScale));

		uiUtils.setViewWidth(playButton, (int) (87 * 2 * screenScale));
		uiUtils.setViewHeight(playButton, (int) (87 * 2 * screenScale));
		uiUtils.setViewWidth(closeButton, (int) (85 * screenScale));
		uiUtils.setViewHeight(closeButton, (int) (85 * screenScale));


		playButton.setOnClickListener(this);
		// Each touch toggles the seek bar and close button together; returning false lets the
		// touch pass on to the VideoView.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (seekbarLayout.getVisibility() == View.VISIBLE) {
					seekbarLayout.setVisibility(View.GONE);
					closeButton.setVisibility(View.GONE);
				} else {//switch visible and gone
					seekbarLayout.setVisibility(View.VISIBLE);

					closeButton.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		// 监听SeekBar进度变化,监听快进快退
		if (!isHomework.equals("1")) {
			playSeekBar.setOnSeekBarChangeListener(this);
		}
		loadingLayout = (RelativeLayout) findViewById(R.id.relay_loading);
		loadingLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.BgWhite));
		loadingImage = (SimpleDraweeView) findViewById(R.id.faceView_loading);
		uiUtils.setViewHeight(loadingImage, (int) (125 * 2 * screenScale));
		uiUtils.setViewWidth(loadingImage, (int) (110 * 2 * screenScale));

		Uri uriLoading = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/loading.gif");
		AbstractDraweeController controllerLoading = Fresco.newDraweeControllerBuilder()
				.setUri(uriLoading)
				.setAutoPlayAnimations(true)
				.build();
		loadingImage.setController(controllerLoading);
		// The loading overlay stays up until the info listener set in onPrepared hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		// Registering a click listener makes the overlay consume taps; onClick only reacts to
		// playButton, so these clicks do nothing.
		loadingLayout.setOnClickListener(this);
		closeButton.setOnClickListener(new View.OnClickListener() {


			public void onClick(View arg0) {
				setResult(resultCode);
				finish();
			}
		});

	}


	/**
	 * Shows a progress dialog and stops early without network, leaving the loading overlay up; on
	 * resultCode 0 the whole response is parsed into conversationInfo and playback starts via
	 * message 2000, otherwise a toast is shown.
	 */
	private void loadConversation(String rscId, String userID){
		progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...",
				this, progressDialog);
		if(!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())){
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		conversationRequest = RazApi.getConversation(RazApplication.getInstance()
				.getApplicationContext(), rscId, userID,
				new JsonResponseHandler() {
					@Override
					public void sendSuccess(int statusCode, Header[] headers,
											JSONObject response, JSONObject jobj) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetConversation   "+jobj.toString());
						try {
							final int result = jobj.getInt("resultCode");
							if(result == 0){
								conversationInfo = JsonUtils.objectFromJson(jobj.toString(),ConversationInfo.class);
								playConversationVideo();
							}else{
								Toast.makeText(RazApplication.getInstance()
										.getApplicationContext(), "数据获取失败，请重试",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RazApplication.getInstance()
									.getApplicationContext(), "数据获取失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void sendFailure(int statusCode, Header[] headers,
											JSONObject errorResponse,
											JSONArray errorResponseA,
											String errorRawResponse, Throwable e) {
						uiUtils.closeProgressDialog(progressDialog);
						super.sendFailure(statusCode, headers, errorResponse,
								errorResponseA, errorRawResponse, e);
						Toast.makeText(RazApplication.getInstance()
								.getApplicationContext(),
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	//获取分享地址信息
	private void loadShareInfo(String rsc_type, Integer rcd_id, String rsc_id, String pck_id, String user_id) {
		// Fetches the share data for the current resource; the request handle goes into
		// getUserInfoRequest, which onStop cancels.
		progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...",
				this, progressDialog);
		if(!RazApi.hasNetwork(this)){
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		getUserInfoRequest = RazApi.getShareRcs(this, rsc_type, rcd_id, rsc_id, pck_id,user_id,
				new JsonResponseHandler() {
					@Override
					public void sendSuccess(int statusCode, Header[] headers,
											JSONObject response, JSONObject jobj) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetUserInfo   "+jobj.toString());
						try {
							final int result = jobj.getInt("resultCode");
							// On success shareInfo is set and shareResult runs again, now taking
							// its second branch; a nonzero resultCode shows nothing.
							if(result == 0){
								String jsonResult = jobj.toString();
								LogUtils.e("repuestGetShareRcs  " +jsonResult);
								shareInfo = JsonUtils.objectFromJson(jsonResult, DownloadResult.class);
								shareResult();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void sendFailure(int statusCode, Header[] headers,
											JSONObject errorResponse,
											JSONArray errorResponseA,
											String errorRawResponse, Throwable e) {
						super.sendFailure(statusCode, headers, errorResponse,
								errorResponseA, errorRawResponse, e);
						uiUtils.closeProgressDialog(progressDialog);
						Toast.makeText(AbookVedioPlayActivity.this,
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/**
	 * Punch-clock sessions end with result 122 and no dialog; when AppConfig.needsProfileSetup is
	 * set the result is guestNum; otherwise a full-screen dialog is built that reports back
	 * through dialogHandler.
	 */
	private void showResultDialog() {

		if (isPunchClock) {
			setResult(122);
			finish();
			return;
		}

		if (AppConfig.needsProfileSetup) {
			// The assignment inside the call also stores guestNum in resultCode.
			setResult(resultCode = guestNum);
			finish();
		} else {
			if(showResultDialogFlag == 1){//显示新的弹出框
				if (isLook == 1) {
					// The sixth constructor argument is false for replays and true for first
					// reads; this is the only difference between the two branches.
					readResultDialog = new Dialog_ShowBookReadResult(this, dialogHandler, goldScore,
							true, true, false,readResult,reBookList, ifNewOpen);
				} else {
					readResultDialog = new Dialog_ShowBookReadResult(this, dialogHandler, goldScore,
							true, true, true,readResult,reBookList,ifNewOpen);
				}
				if (readResultDialog.isShowing()) {
					readResultDialog.dismiss();
				}
				// The dialog window is stretched to the full screen size before it is shown.
				readResultDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));//设置dialog充满全屏
				readResultDialog.show();
			}else {
				if (isLook == 1) {
					bookReadDialog = new ScoreResultDialog(this, dialogHandler, goldScore,
							true, true, false);
				} else {
					bookReadDialog = new ScoreResultDialog(this, dialogHandler, goldScore,
							true, true, true);
				}
				if (bookReadDialog.isShowing()) {
					bookReadDialog.dismiss();
				}
				bookReadDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));//设置dialog充满全屏
				bookReadDialog.show();
			}
		}

	}

	/**
	 * Runs in two passes: without shareInfo it only starts loadShareInfo, passing dataId as pck_id
	 * for homework and null otherwise; the response handler calls back here.
	 */
	private void shareResult() {

		if (shareInfo == null) {
			if (isHomework.equals("1")) {
				loadShareInfo(rscType, 0, rscId, dataId, userId);
			} else {
				loadShareInfo(rscType, 0, rscId, null, userId);
			}
			return;
		}

		String picUrl = shareImageUrl;
		String audioUrl = shareInfo.getFileurl();
		String username = UserPrefs.getInstance().getUsrName();
		String org_name = UserPrefs.getInstance().getOrgName();
		String org_logo = UserPrefs.getInstance().getOrgImg();
		String org_type = commonUtils.ifOrgStu();
		String org_id = UserPrefs.getInstance().getOrgId();
		String rcd_id = rscId;
		// Joins key=value pairs with "&" in a fixed order, using the resource name and type, image
		// and audio URLs, and the user and organisation values from UserPrefs.
		String params = "rsc_title=" + rscName + "&rsc_type=" + rscType + "&picurl=" + picUrl + "&audiourl=" + audioUrl + "&username="
				+ username + "&org_name=" + org_name + "&org_logo=" + org_logo + "&org_type=" + org_type + "&org_id=" + org_id + "&rcd_id=" + rcd_id;

		String title = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
		String content = "快来为我的作品点赞吧";
		// The last argument is true only when the user role is "student_rgst" or "student_nor".
		ShareUtils.ShowShare(AbookVedioPlayActivity.this, rscType, shareChannel, title, content, picUrl, params, (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")));

		// The screen closes right after the share is started.
		setResult(resultCode);
		finish();
	}

	/**
	 * Toggles play and pause and swaps the button image to match; clicks from any other view, such
	 * as the loading overlay, are ignored.
	 */
	public void onClick(View v) {
		if (v == playButton) {
			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setImageURI(Uri
						.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
			} else {
				videoView.start();
				playButton.setImageURI(Uri
						.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));

			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		endDate = new Date();
		submitReadRecord();
		videoView.seekTo(0);
		playSeekBar.setProgress(0);
		playButton.setImageURI(Uri
				.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
	}

	/**
	 * Order matters: loadBookData fills isHomework and isPunchClock before the default and
	 * initViews, and the screen metrics must exist before initViews sizes the views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abook_activity);
		userId = UserPrefs.getInstance().getUsrId();
		Bundle bundle = getIntent().getExtras();
		String rscmsg = bundle.getString("rscmsg");
		isPunchClock = bundle.getBoolean("isPunchClock");
		// Stored with a default of 0 when the extra is absent.
		punchClockId = bundle.getInt("pck_id", 0);
		loadBookData(rscmsg);
		if (commonUtils.isEmpty(isHomework)) {
			isHomework = "0";
		}
		screenScale = uiUtils.getScaling(this);
		screenWidth = uiUtils.getScreenWidth(this);
		screenHeight = uiUtils.getScreenHeight(this);
		// Created here so the 6001 dialog branch can show it later.
		resourceLoader = new NetWarnDialog(this, null, null);
		initViews();
		// Skips loading when loadBookData has already called finish on bad input.
		if (!isFinishing()) {
			prepareVideo();
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressHandler.removeCallbacks(progressUpdater);
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (readResultDialog != null) {
			readResultDialog.dismiss();
		}
		if(bookReadDialog!=null){
			bookReadDialog.dismiss();
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		duration = videoView.getDuration();
		int second = duration / 1000 % 60;
		int minute = duration / 1000 / 60;
		// Same mm:ss format as the poll, e.g. 185000 ms gives 3 min 5 s, "03:05".
		totalTime = (minute > 9 ? "" + minute : "0" + minute) + ":" + (second > 9 ? "" + second : "0" + second);
		playSeekBar.setMax(duration);
		endTimeView.setText(totalTime);
		// Integer division gives half the length in seconds, e.g. 185000 / 2000 = 92, so a viewing
		// must last at least half the video to be posted.
		minReadSeconds = duration / 2000;
		progressHandler.removeCallbacks(progressUpdater);
		progressHandler.postDelayed(progressUpdater, 1000);
		playButton.setImageURI(Uri
				.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
		// Any info event, such as the first frame being drawn, hides the loading overlay.
		mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				loadingLayout.setVisibility(View.GONE);
				return false;
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		if (!isPunchClock) {
			int minute = progress / 1000 / 60;
			int second = progress / 1000 % 60;
			String curTime = (minute > 9 ? "" + minute : "0" + minute) + ":" + (second > 9 ? "" + second : "0" + second);
			currentTime = curTime;
			startTimeView.setText(currentTime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bookReadDialog != null && bookReadDialog.isShowing()) {
			bookReadDialog.dismiss();
		}
		videoView.start();

	}

	/**
	 * Playback pauses while the thumb is dragged so the position does not fight the drag.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (!isPunchClock) {
			videoView.pause();
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		if (getUserInfoRequest != null) {
			getUserInfoRequest.cancel(true);
		}

		if (saveHomeworkRequest != null) {
			saveHomeworkRequest.cancel(true);
		}

		if (saveReadRequest != null) {
			saveReadRequest.cancel(true);
		}
		videoView.pause();
	}


	/**
	 * Seeks to the dropped position in ms and resumes, showing the pause image on the button.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (!isPunchClock) {
			int second = seekBar.getProgress() / 1000 % 60;
			int minute = seekBar.getProgress() / 1000 / 60;
			LogUtils.e("onStopTrackingTouch   " + seekBar.getProgress() + "   " + minute + ":" + second);
			videoView.seekTo(seekBar.getProgress());
			videoView.start();
			playButton.setImageURI(Uri
					.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
		}
	}

	/**
	 * duration is whole minutes from submitReadRecord; on resultCode 0 the "gold" value is stored
	 * and the dialog shown, while any other outcome only shows a toast and no dialog.
	 */
	private void saveHomeworkRecord(String user_id, String pck_id, Integer duration) {
		saveHomeworkRequest = RazApi.saveHomeWorkRecord(
				RazApplication.getInstance().getApplicationContext(),
				user_id, pck_id, 0, 0, duration, null, null,
				new JsonResponseHandler() {
					@Override
					public void sendSuccess(int statusCode, Header[] headers,
											JSONObject response, JSONObject jobj) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestSaveHomeWorkRecored: "+jobj.toString());
						try {
							final int result = jobj.getInt("resultCode");
							if(result == 0){
								goldScore = jobj.getString("gold");
								showResultDialog();
							}else{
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

					@Override
					public void sendFailure(int statusCode, Header[] headers,
											JSONObject errorResponse,
											JSONArray errorResponseA,
											String errorRawResponse, Throwable e) {
						uiUtils.closeProgressDialog(progressDialog);
						Toast.makeText(RazApplication.getInstance()
								.getApplicationContext(),
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Same response handling as saveHomeworkRecord, but it posts the data type, data id, resource
	 * type and resource id.
	 */
	private void saveReadRecord(String data_type,String data_id, String app_type,
								String app_key, String user_id,
								Integer duration) {

		saveReadRequest = RazApi.saveReadRecord(RazApplication.getInstance()
						.getApplicationContext(), data_type, data_id, app_type, app_key, user_id, null, null,
				duration, new JsonResponseHandler() {
					@Override
					public void sendSuccess(int statusCode, Header[] headers,
											JSONObject response, JSONObject jobj) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("requestSaveReadRecored: "+jobj.toString());
						try {
							final int result = jobj.getInt("resultCode");
							if(result == 0){
								goldScore = jobj.getString("gold");
								showResultDialog();
							}else{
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

					@Override
					public void sendFailure(int statusCode, Header[] headers,
											JSONObject errorResponse,
											JSONArray errorResponseA,
											String errorRawResponse, Throwable e) {
						uiUtils.closeProgressDialog(progressDialog);
						Toast.makeText(RazApplication.getInstance()
								.getApplicationContext(),
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
	/**
	 * Posts to playHandler so playback begins from the message queue rather than inside the
	 * network callback.
	 */
	private void playConversationVideo(){
		playHandler.sendEmptyMessage(2000);
	}


	/**
	 * Receives the choice from resourceLoader: 2002 and 2003 open the exercise screen with
	 * rscMsgJson and close this one, and 2001 does nothing.
	 */
	Handler exerciseHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2001:
					break;
				case 2002:
				case 2003:
					Bundle bundle = new Bundle();
					bundle.putString("rscmsg", rscMsgJson);
					Intent intent = new Intent(AbookVedioPlayActivity.this,EbookExerciseActivity.class);
					intent = new Intent(AbookVedioPlayActivity.this,EbookExerciseActivity.class);
					intent.putExtras(bundle);
					AbookVedioPlayActivity.this.finish();
					startActivity(intent);
					break;
			}
			super.handleMessage(msg);
		}
	};

}
