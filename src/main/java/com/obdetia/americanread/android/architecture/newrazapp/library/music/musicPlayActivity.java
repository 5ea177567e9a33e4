/*
 * Plays children's music from files downloaded to AppConfig.musicDir, in one of two modes fixed in
 * onCreate. With no intent extras (isLocal) it shows a grade and type tabbed grid fed by the
 * server list or its database cache, downloads tracks on demand and plays them in order. With a
 * "rscmsg" extra it fetches one track, downloads it if needed and plays it, then submits a
 * homework or read record and shows a result dialog whose share buttons come back through
 * shareHandler. Playback state lives in mediaPlayer, playState and the index fields, and a polling
 * thread pushes progress to the UI through playHandler.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicTrack;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomSearchEditText;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadProgressDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UTL_FileLoader;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.library.common.LrcView;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import cache.OfflineMusicCache;
import app.config.AppConfig;
import app.config.ApiConfig;
import app.config.UserPrefs;
import cz.msebera.android.httpclient.Header;
import db.DbManager;
import app.listing.MusicAdapter;
import model.ResourceInfo;
import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// musicPlayActivity: 音乐播放界面

public class musicPlayActivity extends BaseActivity implements View.OnClickListener, MusicAdapter.MusicListener {
	//标题栏
	private RelativeLayout titleBarLayout;	
	private SimpleDraweeView backButton;		// 返回键
	private TextView titleView;					// 标题
	private RelativeLayout searchTitleLayout;	
	private SimpleDraweeView searchIcon;		// 搜索图标
	private CustomSearchEditText searchEdit;	// 搜索框
	private SimpleDraweeView searchButton;		// 搜索按钮
	private RelativeLayout normalTitleLayout; 
	
	//整个界面信息
	private RelativeLayout mainLayout;
	//背景
	private SimpleDraweeView bgImage;
	private SimpleDraweeView bgImage2;
	// 左边播放区域
	private RelativeLayout leftLayout;
	private TextView nameView;//歌曲名
	private LrcView lrcView;//歌词	
	private SeekBar progressBar; //进度条
	private String currentTimeText;//时间相关
	private String totalTimeText;
	private TextView startTimeView;
	private TextView endTimeView;	//结束时间	
	private SimpleDraweeView playButton;		//播放/暂停按钮
	private LinearLayout bottomLayout;			// 底部区域
	private RelativeLayout rightList; 			// 列表界面	
	private SimpleDraweeView listIcon; 			// 音乐图标
	private SimpleDraweeView sideIcon; 			// 侧边图标
	private SimpleDraweeView guideView;			// 引导界面
	private GridView musicGrid;		//音乐列表
	private HorizontalScrollView typeScroll;	// 可横向滚动列表	
	private RadioGroup typeGroup;				// 类型组件
	private RadioGroup gradeGroup;				// 年级组件
	
	private MusicAdapter musicAdapter;		
	/**
	 * Position in the adapter's current list of the track loaded into the player; -1 means none.
	 * onItemClick compares a tap against it to choose between toggling pause and loading a new
	 * track, and onBackPressed resets it when leaving the player view.
	 */
	private int selectedIndex = -1; 		//当前选中的位置
	private MediaPlayer mediaPlayer;	//音乐播放器
	/**
	 * startProgressThread writes 1 on every tick while audio plays. startPlayback sets 2 right
	 * after prepareAsync, so the first play tap in online mode calls start().
	 */
	private int playState = 0; 	//当前播放状态:0未播放；1歌曲正在播放；2歌曲已经停止；
	/**
	 * Read by the progress thread on each 100 ms tick, which stops the player once it is set; it
	 * is never cleared, so it only matters while the screen is closing.
	 */
	private boolean stopRequested = false;	//如果按下返回键，停止播放 ture :停止  不会播放
	
	private RequestHandle musicListHandle; 		// 请求列表数据的句柄
	private RequestHandle addLoopHandle; 		// 加入磨耳朵的句柄
	private RequestHandle removeLoopHandle; 	// 移除磨耳朵的句柄
	private RequestHandle musicInfoHandle; 		// 请求单个绘本信息的句柄
	private RequestHandle shareInfoHandle; 		// 请求分享的文件
	private RequestHandle saveHomeworkHandle; 	//作业提交
	private RequestHandle saveReadHandle;		//频道提交
	
	/**
	 * Ratio from uiUtils.getScaling; every pixel size below is a design value times this, e.g. 995
	 * * 0.5 = 497 px on a half-scale screen.
	 */
	private float scale; 		//屏幕比例
	private ProgressDialog progressDialog; 		//进度弹框
	/**
	 * Set to 995 * scale in initViews, the same amount as the negative right margin that hides
	 * most of rightList, so one translation fully opens or closes the panel.
	 */
	private int slideDistance = 0; 				// 侧边移动距离
	private Animation slideAnimation; 			// 动画效果
	private Random random = new Random(); 		//决定背景出现什么
	private boolean firstLoad = false; 			// 首次加载
	private boolean panelOpen = false; 			// 列表是否展开
	/**
	 * Set when a list load finds no network and falls back to the cache; the next online load
	 * clears filteredMusic before requesting again.
	 */
	private boolean needReload = false; 		// 断网后需要清空重新加载
	/**
	 * Only set in online mode from the "rscmsg" extra; the completion and share paths read it and
	 * assume it is present.
	 */
	private ResourceInfo rscInfo;
	private String userId;
	private MusicTrack musicInfo;
	private int[] bgResIds = new int[] { R.drawable.musicmain_bg01,
			R.drawable.musicmain_bg02 }; 		//两种背景图
	
	/**
	 * Touch coordinates from ACTION_DOWN and ACTION_UP on mainLayout, compared to detect a
	 * horizontal swipe.
	 */
	float downX = 0;
	float upX = 0;
	float downY = 0;
	float upY = 0;
	
	// Data variables
	private ArrayList<String> downloadedIds = new ArrayList<String>(); 		//用来save本地ID
	private ArrayList<MusicInfo> allMusic = new ArrayList<MusicInfo>(); 	//存放所有音乐列表
	private ArrayList<MusicInfo> filteredMusic = new ArrayList<MusicInfo>(); //存放过滤的音乐列表
	/**
	 * Snapshot of filteredMusic taken on each track tap, so auto-advance walks the list as it was
	 * then even if a search or tab change replaces filteredMusic.
	 */
	private ArrayList<MusicInfo> playList = new ArrayList<MusicInfo>(); 	//存放播放列表
	/**
	 * Index into playList of the track now loaded; the completion listener starts its search for
	 * the next downloaded track just after it.
	 */
	private int playingIndex = 0; 											//当前播放位置
	private MusicListResponse musicData; 		//存放音乐列表数据类
	private MusicInfo currentMusic;				//当前下载的音乐所对应的实体
	/**
	 * True when the intent carries no extras; decides the screen layout, the back behaviour,
	 * whether onResume reloads the list and whether the guide is shown.
	 */
	private boolean isLocal = true;				// 判断是本地还是在线

	// 下载进度弹框
	private DownloadProgressDialog downloadDialog;
	private NetWarnDialog helper;
	private String musicUrl;
	private String lrcPath;
	// 播放进度、下载完成及搜索刷新
	Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj holds the finished track's id; only the matching entry in filteredMusic is
			// marked, so a track outside the current filter is picked up later by scanDownloaded
			// on resume.
			if (msg.what == 9501) { // 下载完成
				String musicId = String.valueOf(msg.obj);
				String musicFilePath = null;
				if (!"".equals(musicId)) {
					for (MusicInfo eachlist : filteredMusic) {
						if (musicId.equals(String.valueOf(eachlist
								.getMusic_id()))) {
							eachlist.setDowned(2);
							musicFilePath = eachlist.getMusic_file();
							break;
						}
					}
				}
				LogUtils.e("TRACE~~~~~~~~~  musicid " + musicId);
				LogUtils.e("TRACE~~~~~~~~~ mp3file " + musicFilePath);
				// Redraws the grid so the finished item shows its downloaded state and becomes
				// playable on tap.
				musicAdapter.notifyDataSetChanged();
			} else if (msg.what == 0) { // 播放进度改变
				startTimeView.setText(currentTimeText);
				endTimeView.setText(totalTimeText);
			} else if (msg.what == 4000) { // 搜索框通知刷新
				filterMusic();
			}
		}
	};

	// 下载用handler
	Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.e("han  " + msg.what);
			if (msg.what == 9501) { // 下载完成
				downloadDialog.dismiss();
				// String.valueOf turns a null obj into "null", so only an empty string skips
				// playback here.
				if (!"".equals(String.valueOf(msg.obj))) {
					startPlayback();
				}
			} else if (msg.what == 5005) {
				finish();
			}
		}
	};
	// 分享
	private DownloadResult shareInfo; 		// 分享信息
	private String imageUrl = ""; 			// 分享图片地址
	private String shareChannel; 			// 分享渠道
	private ScoreResultDialog resultDialog; 		// 结果弹框

	// share use
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001: // 结果页面点击“关闭”
				finish();
				break;
			case 1002: // 结果页面点击“重播”
				// Setting islook to 1 makes the next completion only show the result dialog, so a
				// replay does not submit the homework or read record a second time; start() from
				// the completed state begins again from the start.
				rscInfo.setIslook(1);
				lrcView.setLrc(musicInfo.getMusic_lyric_app());
				playState = 2;
				playButton
						.setImageURI(Uri
								.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
				startTimeView.setText("00:00");

				break;
			// Each share code picks a channel name from the share SDK classes; shareCurrent may
			// first fetch shareInfo and then call itself again with it.
			case 2001:
				shareChannel = QQ.NAME;
				shareCurrent();
				break;
			case 2002:
				shareChannel = Wechat.NAME;
				shareCurrent();
				break;
			case 2003:
				shareChannel = WechatMoments.NAME;
				shareCurrent();
				break;
			}
		}
	};

	/**
	 * 音乐点击查看接口
	 *
	 * @param itemObject
	 * @param position
	 */
	@Override
	public void onItemClick(MusicInfo itemObject, int position) {
		//要播放列表
		playList = (ArrayList<MusicInfo>) filteredMusic.clone(); 	
		// Taps on the already loaded position toggle play and pause; any other position loads that
		// track only if its downed flag is 2. The playList copy just taken is a shallow clone, so
		// its items are the same objects as in filteredMusic.
		LogUtils.e("onClickRootLin  currentSelectedIndex: " + selectedIndex
				+ " position: " + position + "    "
				+ itemObject.getMusic_lyric_app());
		
		//点击的那个位置和先前播放的位置记录
		if (this.selectedIndex == position) { 
			//再次点击同一首：暂停或恢复播放
			if (mediaPlayer != null) {
				// Same toggle as the play button in onClick; with playState 0 nothing is playing
				// yet, so only the icon is reset.
				if (playState == 1) { // 正在播放音乐
					mediaPlayer.pause();
					playState = 2;
					playButton
							.setImageURI(Uri
									.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
				} else if (playState == 2) { // 刚开始播放音乐或者一遍播放完毕
					mediaPlayer.start();
					playState = 1;
					playButton
							.setImageURI(Uri
									.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
					startProgressThread(mediaPlayer);
				} else {
					playButton
							.setImageURI(Uri
									.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
				}
			}
		}//end 第二次播放
		else {//第一次播放界面 or 换首歌曲
			// downed 2 is set by handleMusicList from downloadedIds or by the 9501 message; other
			// values get the "请先下载" toast.
			if (itemObject.getDowned() == 2) { 	//判断是否下载完毕
				musicGrid.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
				leftLayout.setVisibility(View.VISIBLE);

				// Stopping here before the file checks means a failed check still leaves the old
				// track stopped and playState at 0.
				if (null != mediaPlayer) {
					mediaPlayer.stop();
					playState = 0;
				}
				// Tracks are stored as "<music_id>.mp3" with lyrics in the "lrc" subfolder, e.g.
				// id 42 gives musicDir + "42.mp3" and musicDir + "lrc/42.lrc".
				String musicFilePath = AppConfig.musicDir
						+ itemObject.getMusic_id() + ".mp3";
				String lrcFilePath = AppConfig.musicDir + "lrc/"
						+ itemObject.getMusic_id() + ".lrc";

				File musicFile = new File(musicFilePath);
				File lrcFile = new File(lrcFilePath);

				// Both files must exist to play. If only the lyric file is missing, a default
				// one-line lyric is written and nothing plays, so a second tap on the item plays
				// it; if the mp3 is missing, the item is marked not downloaded.
				if (musicFile.exists() && musicFile.isFile()) {
					if (lrcFile.exists() && lrcFile.isFile()) {
						// A new player is created here; the previous one, stopped above, is
						// released first.
						if (null != mediaPlayer) {
							mediaPlayer.release();
						}
						mediaPlayer = new MediaPlayer();
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(musicFilePath);
							mediaPlayer
	                                .setOnPreparedListener(new PlayPreparedListener());
							mediaPlayer.prepareAsync();
							// On finishing a track the same player is reset and loaded with the
							// next downloaded one, so selection, title and icon follow without a
							// new tap.
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer player) {
									// 播放下一首已下载的歌曲
									int i = playingIndex + 1;
									boolean isFound = false;
									// Looks forward from playingIndex + 1 for the first item with
									// downed 2; e.g. with flags [2, 0, 2] and playingIndex 0 it
									// picks index 2.
									while (i < playList.size()) {
										MusicInfo item = playList.get(i);
										if (item.getDowned() == 2) {
											isFound = true;

											String musicFilePath = AppConfig.musicDir
													+ item.getMusic_id() + ".mp3";
											String lrcFilePath = AppConfig.musicDir + "lrc/"
													+ item.getMusic_id() + ".lrc";
											try {
												mediaPlayer.reset();
												mediaPlayer.setDataSource(musicFilePath);
												mediaPlayer
														.setOnPreparedListener(new PlayPreparedListener());
												mediaPlayer.prepareAsync();
												lrcView.setLrcPath(lrcFilePath);
												lrcPath = lrcFilePath;
											} catch (Exception e) {
												e.printStackTrace();
											}

											selectedIndex = i;
											playingIndex = i;

											musicAdapter.markSelected(item, i);
											nameView.setText(item.getMusic_name());
											musicAdapter.notifyDataSetChanged();

											playButton
													.setImageURI(Uri
															.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
											break;
										}
										i++;
									}

									// 后面没有时从头开始找
									if (!isFound) {
										// When nothing downloaded follows, it wraps to the first
										// downloaded item from index 0, which can be the track
										// just finished when it is the only downloaded one, so
										// that track repeats.
										for (int j = 0; j < playList.size(); j++) {
											MusicInfo item = playList.get(j);
											if (item.getDowned() == 2) {

												String musicFilePath = AppConfig.musicDir
														+ item.getMusic_id() + ".mp3";
												String lrcFilePath = AppConfig.musicDir + "lrc/"
														+ item.getMusic_id() + ".lrc";
												try {
													mediaPlayer.reset();
													mediaPlayer
															.setDataSource(musicFilePath);
													mediaPlayer
															.setOnPreparedListener(new PlayPreparedListener());
													mediaPlayer.prepareAsync();
													lrcView.setLrcPath(lrcFilePath);
													lrcPath = lrcFilePath;
												} catch (Exception e) {
													e.printStackTrace();
												}

												selectedIndex = j;
												playingIndex = j;

												musicAdapter.markSelected(item, j);
												nameView.setText(item.getMusic_name());
												musicAdapter.notifyDataSetChanged();

												playButton
														.setImageURI(Uri
																.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
												break;
											}
										}
									}
								}
							});

							lrcView.setLrcPath(lrcFilePath);
							lrcPath = lrcFilePath;
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Selection and indices are updated even if setDataSource threw, because
						// the catch above only logs.
						selectedIndex = position;
						playingIndex = position;

						musicAdapter.markSelected(itemObject, position);
						nameView.setText(itemObject.getMusic_name());
						musicAdapter.notifyDataSetChanged();

						playButton
								.setImageURI(Uri
										.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
					} else {
						// lrcFile not exist , process of init lrc
						saveLyricFile(String.valueOf(itemObject.getMusic_id()),
								"[00:01.00]无歌词");
					}
				} else {
					// musicFile not exist , 标记为未下载
					itemObject.setDowned(0);
					// The item's flag drops to 0 so the grid shows it as needing a download again.
					musicAdapter.notifyDataSetChanged();
				}

				// change bgImage randomly
				randomizeBackground();
			} else {
				Toast.makeText(musicPlayActivity.this, "请先下载",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts audio as soon as asynchronous preparation ends and launches the polling thread, which
	 * then sets playState to 1.
	 */
	private class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mediaplayer) {
			mediaplayer.start();
			startProgressThread(mediaplayer);
		}
	}

	//开始播放
	private void startPlayback() {
		// Used in online mode only: it builds a new player for musicInfo's mp3 but does not start
		// it, waiting for the user to press the play button that onPrepared reveals.
		try {
			if (null != mediaPlayer) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			String music_file_path = AppConfig.musicDir
					+ musicInfo.getMusic_id() + ".mp3";
			mediaPlayer.setDataSource(music_file_path);
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer player) {
							LogUtils.e("OnGetMusicResponse  " + "onPrepared");
							playButton.setVisibility(View.VISIBLE);

							// Duration in ms becomes "MM:SS", e.g. 185000 ms gives 185 s, 3 min
							// and 5 s, so "03:05".
							int totalduration = player.getDuration();
							int currentposition = player.getCurrentPosition();
							progressBar.setMax(totalduration);
							progressBar.setProgress(currentposition);
							int totalS = totalduration / 1000;
							int totalMin = totalduration / 1000 / 60;
							int totalSec = totalS % 60;
							totalMin = totalduration / 1000 / 60;
							totalTimeText = (totalMin >= 10 ? "" + totalMin
									: "0" + totalMin)
									+ ":"
									+ (totalSec >= 10 ? "" + totalSec : "0"
											+ totalSec);
							endTimeView.setText(totalTimeText);
						}
					});
			mediaPlayer.prepareAsync();

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					LogUtils.e("OnGetMusicResponse  " + "onCompletion");

					// A first full listen records progress: homework when ishomework is "1",
					// otherwise a read record, and each shows the result dialog with the returned
					// "gold". After a replay (islook 1) only a dialog with "0" appears.
					if (rscInfo.getIslook() == 1) {
						resultDialog = new ScoreResultDialog(
								musicPlayActivity.this, shareHandler, "0",
								true, true, false);
						resultDialog.show();
					} else {
						if ("1".equals(rscInfo.getIshomework())) {
							submitHomework(userId,
									rscInfo.getRsc_type(), rscInfo.getData_id());
						} else {
							submitReadRecord(rscInfo.getData_type(),
									rscInfo.getData_id(), rscInfo.getRsc_type(),
									rscInfo.getRsc_id(), userId);
						}
					}
				}
			});
			// Set before preparation finishes; the play button stays invisible until onPrepared,
			// which keeps the 2 state from being used early by a tap.
			playState = 2; // 初始化结束
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the list, loop-add, loop-remove and music-info requests so their callbacks do
		// not update a stopped screen.
		if (musicListHandle != null) {
			musicListHandle.cancel(true);
		}
		if (addLoopHandle != null) {
			addLoopHandle.cancel(true);
		}
		if (removeLoopHandle != null) {
			removeLoopHandle.cancel(true);
		}
		if (musicInfoHandle != null) {
			musicInfoHandle.cancel(true);
		}
	}

	//初始化变量
	private void readIntentExtras() {
		// Any extras at all switch to online mode, even when "rscmsg" is missing; in that case the
		// screen shows a toast and closes.
		if (getIntent().getExtras() != null) {
			isLocal = false;
			String rootJsonInfo = getIntent().getExtras().getString("rscmsg");
			if (!commonUtils.isEmpty(rootJsonInfo)) {
				rscInfo = JsonUtils.objectFromJson(rootJsonInfo, ResourceInfo.class);
				imageUrl = ApiConfig.baseUrl + "img/ico_music.png";

				if (commonUtils.isEmpty(rscInfo.getRsc_id())
						|| commonUtils.isEmpty(rscInfo.getRsc_type())) {
					Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
					// finish() does not stop onCreate, which runs on but skips loadMusicInfo once the
					// screen is finishing.
					finish();
				}
			} else {
				Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			isLocal = true;
		}
	}

	// 加入磨耳朵列表
	// resultCode=0成功；2已存在；4已超过上限
	@SuppressWarnings("static-access")
	private void addToLoop(int position, String userId, String rsc_id,
			String rsc_type) {
		// With no network it returns before calling the API, so no dialog is left open and the
		// item keeps its loop flag.
		if (!RazApi.hasNetwork(musicPlayActivity.this)) {
			Toast.makeText(musicPlayActivity.this,
					R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		addLoopHandle = RazApi.addToMoerduoList(this, userId, rsc_id, rsc_type,
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray jsonArray,
							String errorStr, Throwable t) {
						uiUtils.closeProgressDialog(progressDialog);
						super.sendFailure(statusCode, headers, errorResponse,
								jsonArray, errorStr, t);
						Toast.makeText(musicPlayActivity.this,
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@SuppressWarnings("static-access")
					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONObject response) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetMoerduoList   "
								+ response.toString());
						int resultCode;
						try {
							resultCode = response.getInt("resultCode");
							// Only result 0 changes the item's loop flag locally; the other codes
							// just explain the refusal.
							if (resultCode == 0) {
								if (filteredMusic.get(position) != null) {
									filteredMusic.get(position).setLoop(1l);
									musicAdapter.notifyDataSetChanged();
								}
								Toast.makeText(musicPlayActivity.this,
										"添加磨耳朵成功", Toast.LENGTH_SHORT).show();
							} else if (resultCode == 2) {
								Toast.makeText(musicPlayActivity.this,
										"此音乐已存在于磨耳朵列表中",
										Toast.LENGTH_SHORT).show();
							} else if (resultCode == 4) {
								Toast.makeText(musicPlayActivity.this,
										"已超过列表最大数量，无法加入", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(musicPlayActivity.this,
										"磨耳朵添加失败，请重试", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(musicPlayActivity.this, "添加失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@SuppressWarnings("static-access")
	private void removeFromLoop(final int position, String userId,
			String rsc_id, String rsc_type) {
		if (!RazApi.hasNetwork(musicPlayActivity.this)) {
			Toast.makeText(musicPlayActivity.this,
					R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		removeLoopHandle = RazApi.deleteMoerduoItem(this, userId, rsc_id,
				rsc_type, new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray jsonArray,
							String errorStr, Throwable t) {
						uiUtils.closeProgressDialog(progressDialog);
						super.sendFailure(statusCode, headers, errorResponse,
								jsonArray, errorStr, t);
						Toast.makeText(musicPlayActivity.this,
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@SuppressWarnings("static-access")
					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONObject response) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetMoerduoList   "
								+ response.toString());
						int resultCode;
						try {
							resultCode = response.getInt("resultCode");
							// Success sets loop to 0, which makes the next onLoopClick on this
							// item add it back.
							if (resultCode == 0) {
								if (filteredMusic.get(position) != null) {
									filteredMusic.get(position).setLoop(0l);
									musicAdapter.notifyDataSetChanged();
								}
								Toast.makeText(musicPlayActivity.this,
										"移除磨耳朵成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(musicPlayActivity.this,
										"磨耳朵移除失败，请重试", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(musicPlayActivity.this, "移除失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 获取单首音乐信息
	@SuppressWarnings("static-access")
	private void loadMusicInfo(final String rsc_id, String userId) {
		// The progress dialog opens before the network check, so every exit path must close it; on
		// success onMusicInfoLoaded decides between playing a local file and downloading.
		progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this,
				progressDialog);
		if (!RazApi.hasNetwork(musicPlayActivity.this)) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(musicPlayActivity.this,
					R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		musicInfoHandle = RazApi.getMusic(musicPlayActivity.this, rsc_id, userId,
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray jsonArray,
							String errorStr, Throwable t) {
						uiUtils.closeProgressDialog(progressDialog);
						super.sendFailure(statusCode, headers, errorResponse,
								jsonArray, errorStr, t);
						Toast.makeText(musicPlayActivity.this,
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONObject response) {

						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetMusic   " + response.toString());
						int resultcode;
						try {
							resultcode = response.getInt("resultCode");
							// The whole response object is mapped onto MusicTrack, so the track
							// fields sit at the top level of the reply.
							if (resultcode == 0) {
								musicInfo = JsonUtils
										.objectFromJson(response.toString(),
												MusicTrack.class);
								onMusicInfoLoaded();
							} else {
								Toast.makeText(musicPlayActivity.this,
										"数据获取失败，请重试", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(musicPlayActivity.this,
									"数据获取失败，请重试", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	// 获取音乐列表
	@SuppressWarnings("static-access")
	private void loadMusicList(String user_id) {
		// Called from onResume through refreshMusicList on every return to the screen; only the
		// first load shows a progress dialog.
		if (firstLoad) {
			progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this,
					progressDialog);
		}

		// Offline, the list comes from the database cache, and needReload records that the next
		// successful online load must start from an empty filteredMusic.
		if (!RazApi.hasNetwork(musicPlayActivity.this)) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(musicPlayActivity.this,
					R.string.net_error, Toast.LENGTH_SHORT).show();
			loadCachedList();
			needReload = true;
			return;
		}
		// filteredMusic is cleared before the request returns, so taps in between see an empty
		// list.
		if (needReload) {
			filteredMusic.clear();
			needReload = false;
		}

		musicListHandle = RazApi.getMusicNopageList(musicPlayActivity.this,
				user_id, new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray jsonArray,
							String errorStr, Throwable t) {
						uiUtils.closeProgressDialog(progressDialog);
						super.sendFailure(statusCode, headers, errorResponse,
								jsonArray, errorStr, t);
						Toast.makeText(musicPlayActivity.this,
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@SuppressWarnings("static-access")
					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONObject response) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetMusicList   ：：：：："
								+ getExternalCacheDir().getAbsolutePath()
								+ "text.txt" + "    " + response.toString());
						try {
							FileUtils.appendFile(getExternalCacheDir()
									.getAbsolutePath() + "text.txt", response
									.toString());
							int resultcode = response.getInt("resultCode");
							// A non-zero resultCode changes nothing, leaving the previous tabs and
							// list on screen.
							if (resultcode == 0) {
								String rootJsonInfo = response.toString();
								saveCachedList(rootJsonInfo); // 缓存音乐列表
								MusicListResponse responseData = JsonUtils
										.objectFromJson(rootJsonInfo,
												MusicListResponse.class);

								// A synthetic "全部" tag is put first in the type list;
								// buildMusicCache files every track under a per-grade "全部" key, so
								// selecting this first tab shows the whole grade.
								MusicInfo allTag = new MusicInfo();
								allTag.setItem_name("全部");
								allTag.setItem_value("全部");
								if (responseData.getTypeList() != null) { // 向typeList容器中添加全部元素
									responseData.getTypeList().add(0, allTag);
								} else {
									ArrayList<MusicInfo> tempList = new ArrayList<MusicInfo>();
									tempList.add(allTag);
									responseData.setTypeList(tempList);
								}

								// Order matters: musicData must be set before refreshTypeTabs
								// reads its type list, and refreshGradeTabs must run first because
								// refreshTypeTabs and filterMusicList read the grade group's tag.
								musicData = responseData;
								// 按年级和类型分组
								buildMusicCache(responseData);
								// 拷贝tag到控件
								refreshGradeTabs(responseData);
								refreshTypeTabs();
								// 根据tag显示list
								filterMusicList();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 获取分享资源
	private void loadShareInfo(String rsc_type, Integer irt, String rsc_id,
			String data_id, String user_id) {
		// Returns through shareCurrent, which sees shareInfo now set and opens the share sheet; a
		// non-zero resultCode closes the dialog and does nothing else.
		progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", this,
				progressDialog);
		if (!RazApi.hasNetwork(musicPlayActivity.this)) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(musicPlayActivity.this,
					R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		shareInfoHandle = RazApi.getShareRcs(this, rsc_type, irt, rsc_id,
				data_id, user_id, new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray jsonArray,
							String errorStr, Throwable t) {
						super.sendFailure(statusCode, headers, errorResponse,
								jsonArray, errorStr, t);
						uiUtils.closeProgressDialog(progressDialog);
						Toast.makeText(musicPlayActivity.this,
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONObject response) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestGetUserInfo   " + response.toString());
						int resultcode;
						try {
							resultcode = response.getInt("resultCode");
							// shareInfo stays cached for the rest of the screen's life, so later
							// share taps skip this request.
							if (resultcode == 0) {
								String rootJsonInfo = response.toString();
								LogUtils.e("repuestGetShareRcs  "
										+ rootJsonInfo);
								shareInfo = JsonUtils
										.objectFromJson(rootJsonInfo,
												DownloadResult.class);
								shareCurrent();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// In online mode back always stops and closes the screen; in local mode it first leaves
		// the player view for the grid and closes only from the grid.
		if (!isLocal) {
			stopRequested = true;
			if (null != mediaPlayer && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			finish();
			super.onBackPressed();
		} else {
			// Leaving the player view while playing pauses it, so the track can resume from the
			// same point if the same item is tapped again.
			if (mainLayout.getVisibility() == View.VISIBLE) { // 在播放界面时返回列表
				if (mediaPlayer != null) {
					if (playState == 1) { // 正在播放音乐
						mediaPlayer.pause();
						playState = 2;
						playButton
								.setImageURI(Uri
										.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
					} else if (playState == 2) { // 刚开始播放音乐或者一遍播放完毕

					} else {
						playButton
								.setImageURI(Uri
										.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
					}
				}
				// After the pause above isPlaying() is false, so this stop and release runs only
				// when the player is still playing at this point.
				if (null != mediaPlayer && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				musicGrid.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				nameView.setText("儿童歌谣");
				// Resetting the selection makes the next tap on any item, including the paused
				// one, go through the full load path.
				selectedIndex = -1;
			} else { // 在列表界面时退出
				stopRequested = true;
				//播放结束 就停掉 不然还在播放
				if (null != mediaPlayer && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				finish();
				super.onBackPressed();
			}
		}
	}

	// 加载缓存
	public void loadCachedList() {
		// saveCachedList keeps a single row, but any rows found are all read and the last one with
		// a non-empty music list wins.
		MusicListResponse responseData = null;
		try {
			List<OfflineMusicCache> tempList = DbManager.getDb().findAll(
					OfflineMusicCache.class);
			if (tempList != null) {
				if (tempList.size() > 0) {
					// Each row holds the raw JSON of a list response and is parsed the same way as
					// a live reply.
					for (OfflineMusicCache item : tempList) {
						MusicListResponse cached = JsonUtils.objectFromJson(
								item.getJson(), MusicListResponse.class);
						if (cached.getMusicList() != null
								&& cached.getMusicList().size() > 0) {
							responseData = cached;
						}
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Repeats the online success path (tag insert, grouping, tabs, filter), so cached and live
		// lists display the same way.
		if (responseData != null) {
			MusicInfo allTag = new MusicInfo();
			allTag.setItem_name("全部");
			allTag.setItem_value("全部");
			if (responseData.getTypeList() != null) { // 向typeList容器中添加全部元素
				responseData.getTypeList().add(0, allTag);
			} else {
				ArrayList<MusicInfo> tempList = new ArrayList<MusicInfo>();
				tempList.add(allTag);
				responseData.setTypeList(tempList);
			}

			musicData = responseData;
			// 按年级和类型分组
			buildMusicCache(responseData);
			// 拷贝tag到控件
			refreshGradeTabs(responseData);
			refreshTypeTabs();
			// 根据tag显示list
			filterMusicList();
		}
	}

	// 提交作业记录
	@SuppressWarnings("static-access")
	public void submitHomework(String inputUserid,
			String inputRscType, String inputDataId) {
		// Sends the homework record with zero scores and null extras; success reads "gold" from
		// the reply and passes it as text to the result dialog.
		progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this,
				progressDialog);
		if (!RazApi.hasNetwork(musicPlayActivity.this)) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(musicPlayActivity.this,
					R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// The application context is used for the request and toasts so they do not depend on this
		// screen still being open.
		saveHomeworkHandle = RazApi.saveHomeWorkRecord(
				RazApplication.getInstance().getApplicationContext(),
				inputUserid, inputDataId, 0, 0, 0, null, null,
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray jsonArray,
							String errorStr, Throwable t) {
						uiUtils.closeProgressDialog(progressDialog);
						Toast.makeText(
								RazApplication.getInstance()
										.getApplicationContext(),
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONObject response) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("repuestSaveHomeWorkRecored: "
								+ response.toString());
						try {
							int resultCode = response.getInt("resultCode");
							if (resultCode == 0) {
								// getString throws JSONException when "gold" is absent, which
								// lands in the "数据提交异常" branch.
								String num = response.getString("gold");
								showResultDialog(num);
							} else {
								Toast.makeText(
										RazApplication.getInstance()
												.getApplicationContext(),
										"数据提交失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(
									RazApplication.getInstance()
											.getApplicationContext(),
									"数据提交异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 浏览记录上传
	public void submitReadRecord(String data_type, final String data_id,
			String rsc_type, final String rsc_id, final String user_id) {
		// Same flow as submitHomework but for read records, passing both resource and data ids
		// with zero scores.
		progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this,
				progressDialog);
		if (!RazApi.hasNetwork(musicPlayActivity.this)) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(musicPlayActivity.this,
					R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		saveReadHandle = RazApi.saveReadRecord(RazApplication.getInstance()
				.getApplicationContext(), data_type, data_id, rsc_type, rsc_id,
				user_id, 0, 0, 0, new JsonResponseHandler() {
					@Override
					public void sendFailure(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONArray jsonArray,
							String errorStr, Throwable t) {
						uiUtils.closeProgressDialog(progressDialog);
						Toast.makeText(
								RazApplication.getInstance()
										.getApplicationContext(),
								R.string.service_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void sendSuccess(int statusCode, Header[] headers,
							JSONObject errorResponse, JSONObject response) {
						uiUtils.closeProgressDialog(progressDialog);
						LogUtils.e("requestSaveReadRecored: "
								+ response.toString());
						try {
							int resultCode = response.getInt("resultCode");
							if (resultCode == 0) {
								String num = response.getString("gold");
								showResultDialog(num);
							} else {
								Toast.makeText(
										RazApplication.getInstance()
												.getApplicationContext(),
										"数据提交失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(
									RazApplication.getInstance()
											.getApplicationContext(),
									"数据提交异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 分享，没有分享资源时先请求
	private void shareCurrent() {
		// Two-step share: with no shareInfo it requests it and returns, and the request's success
		// calls this method again to reach the else branch.
		if (shareInfo == null) {
			// 获取可分享的文件
			Integer zyType = 0;
			if ("1".equals(rscInfo.getIshomework())) {
				loadShareInfo(rscInfo.getRsc_type(), zyType,
						rscInfo.getRsc_id(), rscInfo.getData_id(), userId);
			} else {
				loadShareInfo(rscInfo.getRsc_type(), zyType,
						rscInfo.getRsc_id(), null, userId);
			}
		} else {
			String rscType = rscInfo.getRsc_type();
			// Types starting with "EXERCISE" or "BOOKQUIZ" are sent as plain "EXERCISE", e.g.
			// "BOOKQUIZ_A" becomes "EXERCISE"; other types pass through unchanged.
			if (rscType.startsWith("EXERCISE")
					|| rscType.startsWith("BOOKQUIZ")) {
				rscType = "EXERCISE";
			}
			// Query-style string built by concatenation without encoding; it carries the title,
			// type, icon, audio link from shareInfo, the user's and organisation's details and the
			// resource id.
			String rcsIdParam = "rsc_title=" + rscInfo.getRsc_name()
					+ "&rsc_type=" + rscType + "&picurl=" + imageUrl
					+ "&audiourl=" + shareInfo.getFileurl() + "&username="
					+ UserPrefs.getInstance().getUsrName() + "&org_name="
					+ UserPrefs.getInstance().getOrgName() + "&org_logo="
					+ UserPrefs.getInstance().getOrgImg() + "&org_type="
					+ commonUtils.ifOrgStu() + "&org_id="
					+ UserPrefs.getInstance().getOrgId() + "&rcd_id="
					+ rscInfo.getRsc_id();
			String msg = UserPrefs.getInstance().getUsrName() + "正在参加"
					+ UserPrefs.getInstance().getOrgName() + "的阅读挑战";
			String title = "快来为我的作品点赞吧";
			// The last ShowShare argument is true only for the two student roles.
			if ((UserPrefs.getInstance().getUsrRole()
					.equals("student_rgst"))
					|| (UserPrefs.getInstance().getUsrRole()
							.equals("student_nor"))) {
				ShareUtils.ShowShare(this, rscType, shareChannel, msg, title,
						imageUrl, rcsIdParam, true);
			} else {
				ShareUtils.ShowShare(this, rscType, shareChannel, msg, title,
						imageUrl, rcsIdParam, false);
			}
			// The screen closes as soon as the share sheet is requested.
			finish();
		}
	}

	// 显示结果弹框
	private void showResultDialog(String money) {
		// The dialog reports its buttons to shareHandler, which handles close, replay and the
		// three share channels.
		resultDialog = new ScoreResultDialog(musicPlayActivity.this, shareHandler, money, true,
				true, true);
		resultDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Routes taps from the title bar, the play button, the panel toggles, the guide overlay
		// and the search button.
		if (v == backButton) { // 返回键
			onBackPressed();
		} else if (v == playButton) { // 播放/暂停按钮
			// Assumes mediaPlayer exists whenever playState is 1 or 2; the states are only set
			// after a player has been created.
			if (playState == 1) { // 正在播放音乐
				mediaPlayer.pause();
				playState = 2;
				playButton
						.setImageURI(Uri
								.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
			} else if (playState == 2) { // 刚开始播放音乐或者一遍播放完毕
				mediaPlayer.start();
				playState = 1;
				playButton
						.setImageURI(Uri
								.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
				startProgressThread(mediaPlayer);
			} else {
				// State 0 means no track is loaded yet, so only the icon is reset.
				playButton
						.setImageURI(Uri
								.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
			}
		} else if (v == listIcon) {
			// 展开/收起列表
			initTransAni(rightList);
			// initTransAni picks the direction from panelOpen, so the same call opens a closed
			// panel and closes an open one.
			rightList.startAnimation(slideAnimation);
		} else if (v == guideView) {
			guideView.setVisibility(View.GONE);
			// Stores that the guide was seen, so onCreate hides it on later visits.
			UserPrefs.getInstance().markLibGuide03Done();
		} else if (v == searchIcon) {
			// 展开/收起列表
			initTransAni(rightList);
			rightList.startAnimation(slideAnimation);
		} else if (v == searchButton) { // 搜索
			hideKeyboard();
			filterMusic();
		}
	}

	// 类型标签切换
	private class TypeCheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only the newly checked button acts; the adapter is emptied at once and
			// filterMusicList runs on a worker thread, posting its result to listHandler for the
			// main thread.
			if (isChecked) {
				typeGroup.setTag(buttonView.getTag());
				musicAdapter.setItems(new ArrayList<MusicInfo>());

				// The worker only reads the tags and musicCache and fills tempList; the grid is
				// updated later from listHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						filterMusicList();
					}
				}).start();
			}
		}
	}

	// 年级标签切换
	private class GradeCheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				// The group's tag holds the active grade value that filterMusicList reads.
				gradeGroup.setTag(buttonView.getTag());
				musicAdapter.setItems(new ArrayList<MusicInfo>());
				// Rebuilding the type tabs checks the first, "全部", again, so a grade change always
				// shows the whole grade first.
				refreshTypeTabs();

				new Thread(new Runnable() {
					@Override
					public void run() {
						filterMusicList();
					}
				}).start();
			}
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libmusic_main2); 
		userId = UserPrefs.getInstance().getUsrId();
		scale = uiUtils.getScaling(this);
		// helper shows the mobile-data prompt for onDownloadClick. readIntentExtras runs before
		// initViews because initViews hides the list, search and play controls when isLocal is
		// false.
		helper = new NetWarnDialog(musicPlayActivity.this, playHandler, null);
		// Collect extras from intent
		readIntentExtras();

		// UI initialization
		initViews();
		firstLoad = true;
		panelOpen = false;
		// The guide overlay exists only for the local list mode.
		if (isLocal) {
			// 首次进入显示引导
			if (UserPrefs.getInstance().isLibGuide03Done() == false) {
				guideView.setVisibility(View.VISIBLE);
				guideView.setOnClickListener(this);
			} else {
				guideView.setVisibility(View.GONE);
			}
		}

		// isFinishing is true when readIntentExtras rejected the extras, so no request is made
		// with missing ids.
		if (!isLocal && !isFinishing()) {
			musicGrid.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			loadMusicInfo(rscInfo.getRsc_id(), userId);
		}
	}

	// 初始化界面
	public void initViews() {
		// Compute for slide distances
		slideDistance = (int) (995f * scale);

		// Title bar initialization

		normalTitleLayout = (RelativeLayout) findViewById(R.id.rlyNormal);
		// The title bar has two versions: normalTitleLayout and the search bar, whose visibility
		// the panel animation switches when the panel closes.
		searchTitleLayout = (RelativeLayout) findViewById(R.id.rlySearchTitle);
		searchIcon = (SimpleDraweeView) findViewById(R.id.fvSearchIcon);
		searchEdit = (CustomSearchEditText) findViewById(R.id.cetSearch);
		searchButton = (SimpleDraweeView) findViewById(R.id.fvSearch);

		titleBarLayout = (RelativeLayout) findViewById(R.id.relay_titlebarLibM);
		backButton = (SimpleDraweeView) findViewById(R.id.faceView_leftbackLibM);
		titleView = (TextView) findViewById(R.id.tv_titleNameLibM);

		// Content initialization
		mainLayout = (RelativeLayout) findViewById(R.id.relay_mainUi);
		// 背景
		bgImage = (SimpleDraweeView) findViewById(R.id.iv_initbg);
		bgImage2 = (SimpleDraweeView) findViewById(R.id.iv_initbg2);

		// 左边播放区域
		leftLayout = (RelativeLayout) findViewById(R.id.relay_left);
		// Uses the same id as titleView, so both fields point to one TextView and track names
		// replace the title text.
		nameView = (TextView) findViewById(R.id.tv_titleNameLibM);
		lrcView = (LrcView) findViewById(R.id.lrc); 		//歌词
		progressBar = (SeekBar) findViewById(R.id.seekbar);	//进度条
		playButton = (SimpleDraweeView) findViewById(R.id.doPlay);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLin);
		startTimeView = (TextView) findViewById(R.id.lrcTimeS);
		endTimeView = (TextView) findViewById(R.id.lrcTimeE);

		// 右侧列表区域
		rightList = (RelativeLayout) findViewById(R.id.rel_rightlist);
		listIcon = (SimpleDraweeView) findViewById(R.id.iv_quku);
		sideIcon = (SimpleDraweeView) findViewById(R.id.faceView_bian);
		guideView = (SimpleDraweeView) findViewById(R.id.faceView_guide);

		musicGrid = (GridView) findViewById(R.id.listView); 	//音乐列表显示区域
		typeScroll = (HorizontalScrollView) findViewById(R.id.scrollViewType);
		typeGroup = (RadioGroup) findViewById(R.id.rdGroupType);
		gradeGroup = (RadioGroup) findViewById(R.id.rdGroupGrade);

		// 列表适配器
		musicAdapter = new MusicAdapter(this);
		musicAdapter.setItemListener(this);
		musicGrid.setAdapter(musicAdapter);

		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		listIcon.setOnClickListener(this);

		// 左右滑动展开/收起列表
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.e("relay_mainUi onTouch  " + event.getAction());
				// Only ACTION_DOWN and ACTION_UP are compared; intermediate moves are ignored.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					upX = event.getX();
					upY = event.getY();
					// A horizontal move over 200 px counts as a swipe: e.g. down at 800 and up at
					// 500 is 300 to the left and opens the panel, the opposite direction closes
					// it; each direction does nothing when the panel is already in that state.
					if (downX - upX > 200) {
						if (panelOpen) {
							LogUtils.e("已经打开");
						} else {
							initTransAni(rightList);
							rightList.startAnimation(slideAnimation);
						}
					} else if (upX - downX > 200) {
						if (panelOpen) {
							initTransAni(rightList);
							rightList.startAnimation(slideAnimation);
						} else {
							LogUtils.e("已经关闭");
						}
					}
				}
				// Returning true consumes every touch on mainLayout so the gesture sequence
				// reaches ACTION_UP.
				return true;
			}
		});
	
		bgImage.setImageURI(Uri
				.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232090"));
		
		//按屏幕比例调整尺寸
		uiUtils.setViewHeight(titleBarLayout, (int) (103 * scale));
		uiUtils.setViewHeight(backButton, (int) (95 * scale));
		uiUtils.setViewWidth(backButton, (int) (150 * scale));
		titleView.setTextSize(0, (int) (51.5 * scale));

		uiUtils.setViewWidth(searchIcon, (int) (126 * scale));
		uiUtils.setViewHeight(searchIcon, (int) (102 * scale));

		uiUtils.setViewWidth(searchEdit, (int) (800 * scale));
		uiUtils.setViewHeight(searchEdit, (int) (76 * scale));

		uiUtils.setViewWidth(searchButton, (int) (126 * scale));
		uiUtils.setViewHeight(searchButton, (int) (102 * scale));
		searchEdit.setTextSize(0, (int) (51.5 * scale));
		// The keyboard's search action runs the same path as the search button; returning false
		// lets the default action handling continue.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onClick(searchButton);
				}
				return false;
			}
		});

		uiUtils.setViewHeight(bottomLayout, (int) (104 * scale));
		uiUtils.setViewLayoutMargin(startTimeView, (int) (184 * scale), 0, 0, 0);
		nameView.setTextSize(0, (int) (62.4 * scale));
		uiUtils.setViewLayoutMargin(nameView, (int) (10 * scale),
				(int) (10 * scale), 0, 0);

		startTimeView.setTextSize(0, (int) (62.4 * scale));
		uiUtils.setViewLayoutMargin(progressBar, (int) (10 * scale), 0, 0, 0);
		uiUtils.setViewLayoutMargin(endTimeView, (int) (10 * scale), 0,
				(int) (30 * scale), 0);
		endTimeView.setTextSize(0, (int) (62.4 * scale));

		uiUtils.setViewWidth(playButton, (int) (174 * scale));
		uiUtils.setViewHeight(playButton, (int) (174 * scale));

		uiUtils.setViewLayoutMargin(lrcView, (int) (20 * scale),
				(int) (90 * scale), (int) (120 * scale), 0);
		uiUtils.setViewHeight(bottomLayout, (int) (103 * scale));

		uiUtils.setViewWidth(listIcon, (int) (88 * scale));
		uiUtils.setViewHeight(listIcon, (int) (200 * scale));

		uiUtils.setViewWidth(sideIcon, (int) (20 * scale));

		// With width 1103 * scale and right margin -995 * scale, only 108 * scale px of the panel
		// shows when closed, e.g. 54 px at scale 0.5.
		uiUtils.setViewWidth(rightList, (int) (1103 * scale));
		uiUtils.setViewLayoutMargin(rightList, 0, 0, -(int) (995 * scale), 0);
		uiUtils.setViewWidth(musicGrid,
				uiUtils.getScreenWidth(this) - (int) (228 * scale));
		musicGrid.setPadding((int) (100 * scale), 0, (int) (100 * scale), 0);

		uiUtils.setViewHeight(typeScroll, (int) (90 * scale));
		uiUtils.setViewLayoutMargin(typeScroll, 0, 0, (int) (228 * scale), 0);
		uiUtils.setViewWidth(gradeGroup, (int) (228 * scale));

		// The second background keeps a 1:1.34 shape from 40% of the screen width, e.g. 1920 px
		// gives 768 by 1029 px.
		uiUtils.setViewWidth(bgImage2,
				(int) (uiUtils.getScreenWidth(this) * 0.4));
		uiUtils.setViewHeight(bgImage2,
				(int) (uiUtils.getScreenWidth(this) * 0.4 * 1.34));

		uiUtils.setViewWidth(lrcView,
				(int) (uiUtils.getScreenWidth(this) * 0.6));

		mainLayout.setPadding((int) (90 * scale), 0, (int) (90 * scale), 0);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth((int) (220 * scale));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(20);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};

		// 搜索框通知刷新
		searchEdit.setHandler(playHandler);
		// searchEdit posts message 4000 to playHandler, which calls filterMusic; the icon and
		// button here cover manual taps.
		searchIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// In online mode the list panel, search and swipe gesture are disabled, and the play
		// button waits for startPlayback's onPrepared to show it.
		if (!isLocal) {
			rightList.setVisibility(View.GONE);
			searchIcon.setVisibility(View.INVISIBLE);
			mainLayout.setOnTouchListener(null);
			playButton.setVisibility(View.INVISIBLE);
		}
	}

	// 缓存列表到数据库
	public void saveCachedList(String json) {
		// Dropping and recreating the table before saving the id 0 row leaves only the latest list
		// response cached.
		OfflineMusicCache item = new OfflineMusicCache(0, json);
		try {
			DbManager.getDb().dropTable(OfflineMusicCache.class);
			DbManager.getDb().createTableIfNotExist(OfflineMusicCache.class);
			DbManager.getDb().saveOrUpdate(item);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps grade value to type value to tracks; each grade also has a "全部" key holding all its
	 * tracks. Rebuilt on every list load and read by filterMusicList.
	 */
	private HashMap<String, HashMap<String, ArrayList<MusicInfo>>> musicCache = new HashMap<String, HashMap<String, ArrayList<MusicInfo>>>();

	// 按年级、类型分组，每个年级另有"全部"分组
	private void buildMusicCache(final MusicListResponse responseData) {
		// Clearing first keeps tracks from an earlier response from surviving in any bucket.
		musicCache.clear(); 				//clear() 清空 HashMap

		for (int i = 0; i < responseData.getMusicList().size(); i++) {
			final MusicInfo item = responseData.getMusicList().get(i);
			String grade = item.getMusic_level_type();
			String type = item.getMusic_type();

			// Each track is added to two lists of its grade: its own type and "全部"; e.g. a grade
			// "A" song of type "T" lands in musicCache["A"]["T"] and musicCache["A"]["全部"].
			if (musicCache.containsKey(grade)) { // 如果该key值存在
				if (musicCache.get(grade).containsKey(type)) {
					musicCache.get(grade).get(type)
							.add(item);
				} else {
					ArrayList<MusicInfo> newList = new ArrayList<MusicInfo>();
					newList.add(item);
					(musicCache.get(grade)).put(type, newList);
				}

				if (musicCache.get(grade).containsKey("全部")) {
					musicCache.get(grade).get("全部")
							.add(item);
				} else {
					ArrayList<MusicInfo> newList = new ArrayList<MusicInfo>();
					newList.add(item);
					(musicCache.get(grade)).put("全部", newList);
				}
			} else { // 如果该key值不存在,我们就要对hashMap初始化
				musicCache
						.put(grade,
								new HashMap<String, ArrayList<MusicInfo>>());

				if (musicCache.get(grade).containsKey(type)) {
					musicCache.get(grade).get(type)
							.add(item);
				} else {
					ArrayList<MusicInfo> newList = new ArrayList<MusicInfo>();
					newList.add(item);
					(musicCache.get(grade)).put(type, newList);
				}

				if (musicCache.get(grade).containsKey("全部")) {
					musicCache.get(grade).get("全部")
							.add(item);
				} else {
					ArrayList<MusicInfo> newList = new ArrayList<MusicInfo>();
					newList.add(item);
					(musicCache.get(grade)).put("全部", newList);
				}
			}
		}
	}

	// 创建年级按钮
	private RadioButton createGradeButton(int index, MusicInfo tag) {
		RadioButton button = new RadioButton(this);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				((int) (192 * scale)), ((int) (104 * scale)));
		buttonParam.setMargins(((int) (18 * scale)), 0, ((int) (18 * scale)), 0);
		button.setLayoutParams(buttonParam);
		// An empty BitmapDrawable replaces the radio circle, so only the background selector and
		// text show the checked state.
		button.setButtonDrawable(new BitmapDrawable((Bitmap) null));
		if (!commonUtils.isEmpty(tag.getItem_name())) {
			button.setText(tag.getItem_name());
			button.setGravity(Gravity.CENTER);
			button.setTextColor(getResources().getColorStateList(
					R.color.xml_select_card_type_color));
		}
		button.setBackgroundResource(R.drawable.xml_select_cardlist_level2);
		return button;
	}

	// 创建类型按钮
	private RadioButton createTypeButton(int index, MusicInfo tag) {
		RadioButton button = new RadioButton(this);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				((int) (70 * scale)));
		button.setLayoutParams(buttonParam);
		button.setButtonDrawable(new BitmapDrawable((Bitmap) null));
		if (!commonUtils.isEmpty(tag.getItem_name())) {
			button.setText(tag.getItem_name());
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (35 * scale));
			button.setGravity(Gravity.CENTER);
			button.setPadding((int) (40 * scale), 0, (int) (40 * scale), 0);
			button.setTextColor(getResources().getColorStateList(
					R.color.xml_select_card_type_color));
		}
		button.setBackgroundResource(R.drawable.xml_select_cardlist_type);
		return button;
	}

	// 刷新年级标签
	private void refreshGradeTabs(MusicListResponse responseData) {
		// One button per label from getMusicLabelList; each button's tag carries the label's item
		// value used as the grade key.
		gradeGroup.removeAllViews();

		for (int i = 0; i < responseData.getMusicLabelList().size(); i++) {
			MusicInfo tag = responseData.getMusicLabelList().get(i);
			RadioButton button = createGradeButton(i, tag);
			gradeGroup.addView(button);
			if (i == 0) {
				uiUtils.setViewLayoutMargin(button, 0, (int) (18 * scale), 0,
						0);
			} else {
				uiUtils.setViewLayoutMargin(button, 0, (int) (36 * scale), 0,
						0);
			}
			if (i == 0) {
				button.setChecked(true);
				gradeGroup.setTag(tag.getItem_value());
			}
			button.setTag(tag.getItem_value());
			// The listener is attached after setChecked(true), so the first button's initial check
			// does not trigger a filter; the load path calls filterMusicList itself.
			button.setOnCheckedChangeListener(new GradeCheckedListener());
		}
	}

	// 填充typelist按钮
	private void refreshTypeTabs() {
		typeGroup.removeAllViews();
		// gradeGroup's tag must already be set by refreshGradeTabs, as toString() is called on it
		// here.
		LogUtils.e("OnTyepReflush   " + gradeGroup.getTag().toString());
		for (int i = 0; i < musicData.getTypeList().size(); i++) {
			final MusicInfo tag = musicData.getTypeList().get(i);
			RadioButton button = createTypeButton(i, tag);
			typeGroup.addView(button);
			if (i == 0) {
				uiUtils.setViewLayoutMargin(button, (int) (30 * scale),
						(int) (10 * scale), 0, 0);
			} else {
				uiUtils.setViewLayoutMargin(button, (int) (35 * scale),
						(int) (10 * scale), 0, 0);
			}
			if (i == 0) {
				button.setChecked(true);
				typeGroup.setTag(tag.getItem_value());
			}
			button.setTag(tag.getItem_value());
			// As with the grade tabs, attaching the listener last keeps the default "全部" check
			// from starting a worker filter.
			button.setOnCheckedChangeListener(new TypeCheckedListener());
		}
	}

	// 过滤音乐列表
	private ArrayList<MusicInfo> tempList;
	/**
	 * Carries filterMusicList's result to the main thread: message 60001 wraps tempList in a
	 * response and hands it to handleMusicList, which updates the adapter.
	 */
	Handler listHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 60001) {
				MusicListResponse responseData = new MusicListResponse();
				responseData.setMusicList(tempList);
				handleMusicList(responseData);
			}
			return false;
		}
	});

	// handler 调用 do fill filterList to adapter
	private void handleMusicList(final MusicListResponse responseData) {
		// An empty or null result changes nothing, so after a tab listener emptied the adapter the
		// grid stays empty while filteredMusic and allMusic keep the previous tab's tracks.
		if (responseData.getMusicList() != null
				&& responseData.getMusicList().size() > 0) {
			filteredMusic = new ArrayList<MusicInfo>();
			for (int i = 0; i < responseData.getMusicList().size(); i++) {
				final MusicInfo item = responseData.getMusicList()
						.get(i);

				// Every track starts at downed 0 and is raised to 2 only if its id matches a file
				// name scanDownloaded found, so the flags follow the disk on each load.
				String music_id = String.valueOf(item.getMusic_id());
				responseData.getMusicList().get(i)
						.setDowned(0);
				
				// 与download列表对接，设置是否已经下载完全
				if ((downloadedIds != null) && (downloadedIds.size() > 0)) {
					// Ids are compared as strings, e.g. music_id 42 matches the "42" taken from
					// "42.mp3".
					if (downloadedIds.contains(music_id)) {
						responseData.getMusicList().get(i)
								.setDowned(2);
						LogUtils.e("TRACE~~~~~~~~~~~~~setDowned id " + music_id);
					}
				}
				filteredMusic.add(responseData.getMusicList().get(i));
				// 保存当前歌曲的歌词,便于事后读取 
				String lyrc = "[00:01.00]无歌词";
				// A lyric file is written for every listed track, with the default one-line lyric
				// when the text is empty, so onItemClick normally finds it.
				if (item.getMusic_lyric_app() != null
						&& !item.getMusic_lyric_app().isEmpty()) {
					lyrc = item.getMusic_lyric_app();
				}
				saveLyricFile(music_id, lyrc);
			}
			// allMusic and filteredMusic now name the same list, so the search in filterMusic
			// narrows only the current grade and type.
			allMusic = filteredMusic;
			musicAdapter.setItems(allMusic);
			LogUtils.e("doMusicListResopnse   " + filteredMusic.size());
			// On the first successful load the panel slides open once to show the list.
			if (firstLoad) {
				initTransAni(rightList);
				rightList.startAnimation(slideAnimation);
				firstLoad = false;
			}
		}
	}

	// 按当前年级和类型筛选列表
	private void filterMusicList() {
		// Runs on a worker thread from the tab listeners and on the main thread from the load
		// paths; it only reads tags and musicCache and writes tempList.
		String gradeValue = gradeGroup.getTag().toString(); // 获取级别值
		String cultureValue = (String) typeGroup.getTag(); // 获取分类值
		tempList = new ArrayList<MusicInfo>();

		HashMap<String, ArrayList<MusicInfo>> hashMap;
		ArrayList<MusicInfo> list;
		// A grade or type missing from the cache leaves tempList empty, which handleMusicList
		// ignores.
		if (musicCache.containsKey(gradeValue)) {
			hashMap = musicCache.get(gradeValue);
			
			//如果 HashMap 包含指定键 key 映射的值
			if (hashMap.containsKey(cultureValue)) {
				list = hashMap.get(cultureValue);
				tempList.addAll(list);
			}
		}
		// Sends the result to listHandler instead of touching the adapter, since this can run off
		// the main thread.
		listHandler.sendEmptyMessage(60001);
	}

	// 按搜索词过滤
	private void filterMusic() {
		// Search filters allMusic, the current tab's list, and replaces filteredMusic, which later
		// taps and playList copies use.
		String inputText = null;
		if (searchEdit.getText().toString() != null) {
			inputText = searchEdit.getText().toString();
		} else {
			inputText = "";
		}
		LogUtils.e("doSearchAction " + inputText);
		// Empty input restores the full tab list.
		if (commonUtils.isEmpty(inputText)) {
			filteredMusic = allMusic;
			musicAdapter.setItems(filteredMusic);
		} else {
			filteredMusic = new ArrayList<MusicInfo>();
			// Case-insensitive substring match on the track name, e.g. "bus" matches "Wheels on
			// the Bus".
			for (MusicInfo item : allMusic) {
				if (item.getMusic_name().toLowerCase()
						.contains(inputText.toLowerCase())) {
					filteredMusic.add(item);
				}
			}
			musicAdapter.setItems(filteredMusic);
		}
	}

	// 扫描已下载的音乐
	public void scanDownloaded() {
		// Rebuilt from scratch on every resume, so deleted files lose their downloaded state on
		// the next list load.
		downloadedIds.clear();
		// 获取目录下所有文件
		File path = new File(AppConfig.musicDir);
		File[] files = path.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Only plain files count, so the "lrc" folder is skipped; lyric files themselves
				// sit inside it and are never listed.
				if (files[i].isFile()) {
					// 将不带扩展名的id添加到容器里面
					downloadedIds.add(FileUtils.getFileNameNoEx(files[i]
							.getName()));
				}
			}
		}
		if (downloadedIds != null && downloadedIds.size() > 0) {
			for (String item : downloadedIds) {
				LogUtils.e("TRACE~~~~~~~~~ musicLocalDowned " + item);
			}
		} else {
			LogUtils.e("TRACE~~~~~~~~~ musicLocalDowned 没有记录");
		}
	}

	// 侧边列表滑动动画
	public void initTransAni(final View view) {
		// Only builds the animation; the caller starts it. panelOpen flips in onAnimationEnd, so
		// the direction is decided by the state at the time of the call.
		if (panelOpen) {
			slideAnimation = new TranslateAnimation(0, slideDistance, 0, 0);
			slideAnimation.setDuration(200);
			slideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					TranslateAnimation animationEnd = new TranslateAnimation(0,
							0, 0, 0);
					view.setAnimation(animationEnd);
					try {
						// After the slide the view is moved for real by restoring the -995 * scale
						// margin, and the normal title bar replaces the search bar.
						panelOpen = false;
						uiUtils.setViewLayoutMargin(view, 0, 0,
								-(int) (995 * scale), 0);
						normalTitleLayout.setVisibility(View.VISIBLE);
						searchTitleLayout.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Opening slides left by slideDistance, then sets the right margin to 0 so the panel
			// stays in place after the animation.
			slideAnimation = new TranslateAnimation(0, -slideDistance, 0, 0);
			slideAnimation.setDuration(200);
			slideAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					TranslateAnimation animationEnd = new TranslateAnimation(0,
							0, 0, 0);
					view.setAnimation(animationEnd);
					try {
						panelOpen = true;
						uiUtils.setViewLayoutMargin(view, 0, 0, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// 随机切换背景
	public void randomizeBackground() {
		// nextInt(10) gives 0 to 9: values 0 to 3 and 7 to 9 choose the first background, 4 to 6
		// the second, so odds are 7 in 10 against 3 in 10.
		int bgResId = 0;
		int next_int_result = random.nextInt(10);
		if (next_int_result <= 3) {
			bgResId = bgResIds[0];
		} else if ((next_int_result > 3) && (next_int_result < 7)) {
			bgResId = bgResIds[1];
		} else {
			bgResId = bgResIds[0];
		}
		bgImage.setImageURI(Uri
				.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"
						+ bgResId));
	}

	// 保存歌词文件
	private void saveLyricFile(String id, String value) {
		// Creates musicDir and its "lrc" folder if they are missing (mkdir makes one level each)
		// and writes "<id>.lrc"; IO errors are only logged.
		File filePossible = new File(AppConfig.musicDir);
		if (!filePossible.exists() || !filePossible.isDirectory()) {
			filePossible.mkdir();
		}

		File f = new File(AppConfig.musicDir + "lrc/");
		if (!f.exists() || !f.isDirectory()) {
			f.mkdir();
		}

		String savePath = AppConfig.musicDir + "lrc/"
				+ id + ".lrc";

		try {
			FileUtils.createFile(savePath, value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取到音乐信息后下载或直接播放
	private void onMusicInfoLoaded() {
		// A track without a file path cannot be played or downloaded, so only a toast is shown.
		if (!commonUtils.isEmpty(musicInfo.getMusic_file())) {
			String musicFilePath = AppConfig.musicDir + musicInfo.getMusic_id()
					+ ".mp3";
			// An existing mp3 is played at once; otherwise the download dialog fetches it and
			// reports 9501 to downloadHandler, which then calls startPlayback.
			if (new File(musicFilePath).exists()) {
				startPlayback();
			} else {
				downloadDialog = new DownloadProgressDialog(this,
						downloadHandler, musicInfo.getMusic_file(),
						musicFilePath, true);
				downloadDialog.show();
			}
			// Lyrics are set from the text in the reply, not from a file, and the title shows the
			// track name.
			lrcView.setLrc(musicInfo.getMusic_lyric_app());
			titleView.setText(musicInfo.getMusic_name());
			randomizeBackground();
		} else {
			Toast.makeText(this, "数据加载异常，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	// 音乐下载
	@Override
	public void onDownloadClick(final MusicInfo itemObject, int position,
			final TextView downloadIcon) {
		// Mobile-data downloads need consent first: reply 2002 sets mobileDataDownloadAllowed, so later
		// downloads skip the prompt, and 2003 clears it, so the next download asks again.
		// Completion reaches playHandler as message 9501.
		currentMusic = itemObject;
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2002 || msg.what == 2003) {
					if (msg.what == 2002) {
						LogUtils.e("nmDialogShow 3G");
						AppConfig.mobileDataDownloadAllowed = true; // 标记为3G用户同意下载
					} else {
						LogUtils.e("nmDialogShow 3G - 继续提示");
						AppConfig.mobileDataDownloadAllowed = false;
					}
					// The icon is disabled with a busy background until the download ends, so the
					// same track is not requested twice.
					downloadIcon.setEnabled(false); // 无法在点击
					downloadIcon
							.setBackgroundResource(R.drawable.toumingdu10); // 添加转圈特效
					musicUrl = ApiConfig.imageBaseUrl
							+ currentMusic.getMusic_file();
					LogUtils.e("zip - url: " + musicUrl);

					// 设置文件路径
					String filePath = AppConfig.musicDir + currentMusic.getMusic_id()
							+ ".mp3";

					// 调用下载借口
					UTL_FileLoader.loadUrlFile(musicPlayActivity.this,
							musicUrl, filePath, downloadIcon, null,
							playHandler);
				}
			}
		};

		// WiFi 或已同意移动网络下载时直接下载，否则先提示
		if (RazApi
				.isWifiConnected(musicPlayActivity.this) || AppConfig.mobileDataDownloadAllowed) {
			// Same steps as the prompt reply above, skipped when on Wi-Fi or once mobile downloads
			// are allowed; the URL is ApiConfig.imageBaseUrl followed by the track's file path.
			downloadIcon.setEnabled(false); //点击后不可设置
			downloadIcon.setBackgroundResource(R.drawable.toumingdu10);	//添加转圈特效
			musicUrl = ApiConfig.imageBaseUrl
					+ currentMusic.getMusic_file();
			LogUtils.e("zip - url: " + musicUrl);
			String filePath = AppConfig.musicDir + itemObject.getMusic_id()
					+ ".mp3";
			UTL_FileLoader.loadUrlFile(musicPlayActivity.this, musicUrl,
					filePath, downloadIcon, null, playHandler);
		} else {
			// 提示要不要下载
			helper.showWithHandler(handler);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the local list mode rescans files and reloads the list on each resume, which also
		// covers returning from other screens that may have added downloads.
		if (isLocal) { 
			//更新已下载的内容  然后刷新列表
			scanDownloaded();
			refreshMusicList();
			
			// 回到页面重置歌词
			if (playState == 1) {
				// Lyrics are reloaded from the last lrc path when a track is playing, so the lyric
				// view matches the current track again.
				LogUtils.e("TRACE~~~~~~~~~~~~播放中，开始重置 ");
				if (this.lrcPath != null && this.lrcPath != "") {
					try {
						lrcView.setLrcPath(lrcPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				LogUtils.e("TRACE~~~~~~~~~~~~播放中，无法重置字幕 ");
			}
		}
	}

	// 刷新音乐列表
	public void refreshMusicList() {
		loadMusicList(userId);
	}

	@Override
	protected void onDestroy() {
		// Frees the native player if one is still held; the back paths may already have released
		// it.
		if (null != mediaPlayer) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back stops and releases the player, except on the player view of the list, where
		// onBackPressed returns to the list. If stop() throws because of the player's state, a
		// fresh player is created and stopped in its place and then released, and the field is
		// cleared so nothing uses a released player.
		if (keyCode == KeyEvent.KEYCODE_BACK && !(isLocal && mainLayout.getVisibility() == View.VISIBLE)) {
			stopRequested = true;
			if (mediaPlayer != null) {
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			finish();
			return super.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	// 播放音乐线程 可当是监听线程,其次改变界面
	private void startProgressThread(final MediaPlayer player) {
		// Polls the player every 100 ms until it stops playing; view updates for the time labels
		// go through playHandler message 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The loop ends when playback pauses, stops or completes, so each start() or
					// prepared callback launches a new thread; any exception, such as from a
					// released player, ends it silently.
					while (player.isPlaying() == true) {
						// 正在播放音乐
						playState = 1;

						// stop() here makes isPlaying false, so the loop exits on its next check.
						if (stopRequested == true) {
							player.stop();
						}
						
						// 同步歌词
						lrcView.updateTime(player.getCurrentPosition());
						// Progress bar max and position are both in milliseconds as returned by
						// the player.
						int totalduration = player.getDuration();
						int currentposition = player.getCurrentPosition();
						
						//更新进度条
						progressBar.setMax(totalduration);
						progressBar.setProgress(currentposition);

						// Same "MM:SS" format as in startPlayback; minutes above 99 show three
						// digits.
						int totalS = totalduration / 1000; 			// 总时间秒数
						int totalMin = totalduration / 1000 / 60; 	// 总时间分钟数
						int totalSec = totalS % 60; 				// 总时间的秒数(0-60)
						totalMin = totalduration / 1000 / 60; 		// 总时间的分钟数

						totalTimeText = (totalMin >= 10 ? "" + totalMin : "0"
								+ totalMin)
								+ ":"
								+ (totalSec >= 10 ? "" + totalSec : "0"
										+ totalSec);

						// Current position formats the same way, e.g. 65400 ms gives 65 s, 1 min
						// and 5 s, so "01:05".
						int currS = currentposition / 1000; 		// 当前播放音乐的秒数
						int currMin = currentposition / 1000 / 60; 	// 当前播放音乐的分钟数
						int currSec = currS % 60; 					// 当前播放音乐的秒数(0-60)

						currentTimeText = (currMin >= 10 ? "" + currMin : "0"
								+ currMin)
								+ ":"
								+ (currSec < 10 ? "0" + currSec : "" + currSec);

						// The text fields are set on this thread and shown by the handler, which
						// copies them into the two time labels.
						Message msg = new Message();
						msg.what = 0; 	//改变状态
						playHandler.sendMessage(msg);
						// 100毫秒刷新一次
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	// 加入或移除磨耳朵列表
	@Override
	public void onLoopClick(MusicInfo itemObject, int position) {
		// A loop value of 1 means the track is in the list, so the tap removes it; null or any
		// other value adds it, always with type "MUSIC".
		if (itemObject.getLoop() != null && itemObject.getLoop().intValue() == 1) {
			removeFromLoop(position, userId, String.valueOf(itemObject
					.getMusic_id()), "MUSIC");
		} else {
			addToLoop(position, userId, String.valueOf(itemObject.getMusic_id()),
					"MUSIC");
		}
	}
}
