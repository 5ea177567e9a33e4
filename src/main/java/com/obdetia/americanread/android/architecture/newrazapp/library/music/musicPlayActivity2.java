/*
 * Plays music with lyrics that scroll in step with playback, in one of two modes chosen in
 * readIntent. Started without extras, it shows a slide-out list of tracks from the server, or from
 * a database cache when offline. The user can download, delete, search, play and loop-list those
 * tracks, and playback moves on by itself to the next downloaded one. Started with a "rscmsg"
 * extra, it loads one track, downloads it if needed, plays it, and on completion submits a read or
 * homework record and shows a score dialog. Three Handlers carry messages from downloads, the
 * search field and dialogs. A polling thread started by start() feeds the seek bar and time
 * labels.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicTrack;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomSearchEditText;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadProgressDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.swipemenulistview.SwipeMenuListView;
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
import app.config.AppConfig;
import app.config.ApiConfig;
import app.config.UserPrefs;
import cz.msebera.android.httpclient.Header;
import db.DbManager;
import cache.OfflineMusicCache;
import app.listing.MusicAdapter;
import model.ResourceInfo;
import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class musicPlayActivity2  extends BaseActivity implements View.OnClickListener, MusicAdapter.MusicListener{
	/**
	 * Two background images; changeBackground picks between them at random.
	 */
	private int[] bgIng = { R.drawable.musicmain_bg01,
			R.drawable.musicmain_bg02,};
	/**
	 * Names, without extension, of every regular file in AppConfig.musicDir, rebuilt by
	 * loadLocalMusicIds. A list entry counts as downloaded when String.valueOf(its music id) is in
	 * here, so "57.mp3" marks the track with id 57.
	 */
	private ArrayList<String> musicLocalDowned = new ArrayList<String>();

	private ResourceInfo rscInfo;
	private MediaPlayer mp;
	private String userId;
	private Animation slideAnimation;
	/**
	 * Screen factor from uiUtils.getScaling; initViews multiplies design pixel sizes by it. With
	 * scaling 0.5, a 174 px design button becomes 87 px.
	 */
	private float scaling;
	private NetWarnDialog nmDialog;// 网络提示
	private MusicInfo selectedMisic;// 当前选中的音乐实体
	private ProgressDialog dialog;

	/**
	 * The list, loop-add, loop-remove and detail requests are cancelled in onStop; the other
	 * handles are only stored.
	 */
	private RequestHandle musicListHandle;
	private RequestHandle addMoerduoHandle;
	private RequestHandle delMoerduoHandle;
	private RequestHandle musicDetailHandle;
	private RequestHandle saveReadHandle;
	private RequestHandle saveHWHandle;
	private RequestHandle shareHandle;

	/**
	 * Built in onDownloadClick as ApiConfig.imageBaseUrl plus the track's music_file path.
	 */
	private String audioUrl;// 需要下载的MP3链接

	// ============ 控件 ===============
	private RelativeLayout relay_titlebarLibM;
	private SimpleDraweeView faceView_leftbackLibM;
	private TextView tv_titleNameLibM;

	private RelativeLayout relay_mainUi, relay_left;
	private SimpleDraweeView iv_initbg;
	private TextView tv_playMusicName;
	private LrcView lrc;
	private SimpleDraweeView faceView_guide;
	
	private SeekBar seekbar;
	private SimpleDraweeView doPlay;
	private LinearLayout bottomLin;
	private TextView lrcTimeS;// 当前时间
	private TextView lrcTimeE;// 歌曲时长
	
	private RelativeLayout rel_rightlist;
	private SimpleDraweeView iv_quku;
	private SimpleDraweeView faceView_bian;
	private SwipeMenuListView listView;
	
	private RelativeLayout rlyNormal;
	private RelativeLayout rlySearchTitle;
	private SimpleDraweeView fvSearchIcon;
	private CustomSearchEditText cetSearch;
	private SimpleDraweeView fvSearch;
	
	private String shareType;

	// ===================
	private String imgUrl = "";
	/**
	 * Filled by loadMusicDetail on success and read by loadAndPlayMusic, playAudio and the replay
	 * message 1002 in handler.
	 */
	private MusicTrack musicDetail;
	/**
	 * Share data from loadShareInfo; shareContent requests it while it is still null and only
	 * shares once it is set.
	 */
	private DownloadResult drInfo;
	private int slideDistance = 0;
	private Random ran = new Random();
	/**
	 * Set true in onCreate. While true, loadMusicList shows a progress dialog, and the first
	 * applied list opens the side panel once and then clears this flag.
	 */
	private boolean first_flag = false;
	/**
	 * Direction flag for initTransAni. It changes only when a slide animation ends, so a tap
	 * during the 200 ms slide builds the same direction again.
	 */
	private boolean listIsOpend = false;
	/**
	 * Set when the offline cache was shown, so the next online load empties listDate before the
	 * server response arrives.
	 */
	private boolean needReload = false;

	private MusicAdapter adapter;
	/**
	 * Full list from the server or cache. applyMusicList and loadOfflineMusicList make it the same
	 * object as listDate.
	 */
	private ArrayList<MusicInfo> allMusic = new ArrayList<MusicInfo>();
	/**
	 * Copy of listDate taken on each item click; auto-advance walks this copy, so later searches
	 * do not change the play order.
	 */
	private ArrayList<MusicInfo> tmpMusic = new ArrayList<MusicInfo>();
	/**
	 * List shown by the adapter, either all of allMusic or a search result. Adapter positions
	 * index into this list.
	 */
	private ArrayList<MusicInfo> listDate = new ArrayList<MusicInfo>();

	/**
	 * Position of the playing item, or -1 when none is selected. A click on the same position
	 * toggles pause instead of restarting.
	 */
	private int selectedIndex_new = -1;
	/**
	 * Position the completion listener searches forward from when picking the next track.
	 */
	private int selectedIndex_old = 0;
	// 播放状态：1 播放中，2 暂停
	private int playState = 0;
	/**
	 * Lyrics file of the current track, kept so onResume can reload it into the LrcView.
	 */
	private String lrcPath;

	private DownloadProgressDialog downLoad;

	/**
	 * Touch points from the relay_mainUi listener; a horizontal move over 200 px between down and
	 * up opens or closes the list.
	 */
	float startx = 0;
	float endx = 0;
	float starty = 0;
	float endy = 0;

	private ScoreResultDialog resultDialog;
	/**
	 * Written by the polling thread and by playAudio's prepare callback, then shown by playHandler
	 * message 0.
	 */
	String endsTimeStr;
	String beginTimeStr;

	/**
	 *  非首页调起使用
	 */
	private boolean isAlone = true;
	
	/**
	 * Main-thread handler shared by the download loader, the search field (via setHandler) and the
	 * mobile-data warning dialog built in onCreate.
	 */
	Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 9501:
				// 下载结束，obj为音乐id
				String tip = String.valueOf(message.obj);
				String mp3File = null;
				// The downloaded id arrives as msg.obj and is compared as text. An empty string
				// skips the lookup, but the list is still refreshed.
				if(!"".equals(tip)){
					// Only listDate is searched. A filtered list holds the same MusicInfo objects
					// as allMusic, so a match here also shows in the full list.
					for (int i = 0; i < listDate.size(); i++) {
						MusicInfo info = listDate.get(i);
						String db = String.valueOf(info.getMusic_id());
						if (tip.equals(db)) {
							info.setDowned(2);
							mp3File = info.getMusic_file();
							break;
						}
					}
				}
				LogUtils.e("LIYM~~~~~~~~~  musicid " + tip);
				LogUtils.e("LIYM~~~~~~~~~ mp3file " + mp3File);

				adapter.notifyDataSetChanged();
				break;
			// Sent by the polling thread about every 100 ms, so the text views are updated on the
			// main thread.
			case 0:
				lrcTimeS.setText(beginTimeStr);
				lrcTimeE.setText(endsTimeStr);
				break;
			// Posted by the search field itself, so it runs the same filter as the search button.
			case 4000:// 搜索
				doSearch();
				break;
			default:
				break;
			}
		}
	};
	// 下载对话框的回调
		Handler mr4DownLoadHandler = new Handler() {
			
			// Receives results from the DownloadProgressDialog created in loadAndPlayMusic: 9501
			// means the file is written, so the dialog closes and playAudio starts preparing it;
			// 5005 closes the screen.
			@Override
			public void handleMessage(Message msg) {
				LogUtils.e("han  "+msg.what);
				switch (msg.what) {
				case 9501:
					downLoad.dismiss();
					String tip = String.valueOf(msg.obj);
					if(!"".equals(tip)){
						playAudio();
					}
					break;
				case 5005:
					finish();
					break;
				case 10001:
					break;
				default:
					break;
				}
	
			}
		};
	// 分享事件交互
	private Handler handler = new Handler() {
		// Receives choices from ScoreResultDialog: 1002 replays, 2001 to 2003 pick a share
		// platform and share, 1001 closes the screen.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				// Marks the resource as viewed so the next completion in playAudio shows a
				// zero-score dialog instead of submitting the record again. It also resets the
				// lyrics, the play icon and the start time for another play.
				rscInfo.setIslook(1);
				lrc.setLrc(musicDetail.getMusic_lyric_app());
				playState = 2;
				doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
				lrcTimeS.setText("00:00");

				break;
			case 2001:// qq
				shareType = QQ.NAME;
				shareContent();
				break;
			case 2002:// 微信
				shareType = Wechat.NAME;
				shareContent();
				break;
			case 2003:// 朋友圈
				shareType = WechatMoments.NAME;
				shareContent();
				break;
			case 1001:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Any extras switch to single-resource mode. "rscmsg" must hold ResourceInfo JSON with
	 * non-empty rsc_id and rsc_type. Otherwise a toast shows and finish() is called, but the
	 * method goes on, so onCreate checks isFinishing() before loading.
	 */
	private void readIntent(){
		if(getIntent().getExtras()!=null){
			isAlone = false;
			// 首页调起
			String rscinfoStr = getIntent().getExtras().getString("rscmsg");
				if(!commonUtils.isEmpty(rscinfoStr)){
					rscInfo = JsonUtils.objectFromJson(rscinfoStr, ResourceInfo.class);
					// Picture used by shareContent for the shared card.
					imgUrl = ApiConfig.serverUrl+"img/ico_music.png";
					if(commonUtils.isEmpty(rscInfo.getRsc_id())
							|| commonUtils.isEmpty(rscInfo.getRsc_type())){
						Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
						finish();
					}
				}else{
					Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
					finish();
				}
		}else{
			isAlone = true;
		}
	}

	/**
	 * Adds a track to the loop list. resultCode 0 sets loop to 1 on listDate[index] so the adapter
	 * redraws it, 2 means it is already there, 4 means the list is full, and any other code
	 * reports failure.
	 */
	private void addMoerduo(final int index,String stuId,String moerduo_id,String moerduo_type){
		if(!RazApi.hasNetwork(this)){
			Toast.makeText(this, R.string.net_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		addMoerduoHandle = RazApi.addToMoerduoList(
				this, stuId,
				moerduo_id, moerduo_type,
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int code,
							Header[] headers,
							JSONObject errorResponse,
							JSONArray errorResponseA,
							String errorResponseS,
							Throwable throwable) {
						// Closes whatever progress dialog the shared dialog field holds; this
						// request does not open one itself.
						uiUtils.closeProgressDialog(dialog);
						super.sendFailure(code,headers,errorResponse,errorResponseA,errorResponseS,throwable);
						Toast.makeText(musicPlayActivity2.this, R.string.service_error,
								Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void sendSuccess(int code,
							Header[] headers,
							JSONObject jsonObject,
							JSONObject response) {
						uiUtils.closeProgressDialog(dialog);
						LogUtils.e("repuestGetMoerduoList   " + response.toString());
						try {
							int rspCode = response
									.getInt("resultCode");
							
							if (rspCode == 0) {
								if(listDate.get(index)!=null){
									listDate.get(index).setLoop(1L);
									adapter.notifyDataSetChanged();
								}
								Toast.makeText(musicPlayActivity2.this, "添加磨耳朵成功",
										Toast.LENGTH_SHORT).show();
							} else if(rspCode == 2) {
								Toast.makeText(musicPlayActivity2.this, "此音乐已存在于磨耳朵列表中",
										Toast.LENGTH_SHORT).show();
							}else if(rspCode == 4) {
								Toast.makeText(musicPlayActivity2.this, "已超过列表最大数量，无法加入",
										Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(musicPlayActivity2.this, "磨耳朵添加失败，请重试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(musicPlayActivity2.this, "添加失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * Removes a track from the loop list. Only resultCode 0 counts as success, which clears loop
	 * to 0 on listDate[index].
	 */
	private void delMoerduo(final int index,String stuId,String moerduo_id,String moerduo_type){
		if (!RazApi.hasNetwork(this)) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		delMoerduoHandle = RazApi.deleteMoerduoItem(this,
				stuId, moerduo_id, moerduo_type, new JsonResponseHandler() {
					@Override
					public void sendFailure(int code,
							Header[] headers, JSONObject errorResponse,
							JSONArray errorResponseA, String errorResponseS,
							Throwable throwable) {
						uiUtils.closeProgressDialog(dialog);
						super.sendFailure(code, headers, errorResponse,
								errorResponseA, errorResponseS, throwable);
						Toast.makeText(musicPlayActivity2.this,
								R.string.service_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void sendSuccess(int code, Header[] headers,
							JSONObject jsonObject, JSONObject response) {
						uiUtils.closeProgressDialog(dialog);
						LogUtils.e("repuestGetMoerduoList   " + response.toString());
						try {
							int rspCode = response
									.getInt("resultCode");
							if (rspCode == 0) {
								if(listDate.get(index)!=null){
									listDate.get(index).setLoop(0L);
									adapter.notifyDataSetChanged();
								}
								Toast.makeText(musicPlayActivity2.this, "移除磨耳朵成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(musicPlayActivity2.this, "磨耳朵移除失败，请重试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(musicPlayActivity2.this, "移除失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Fetches one track's detail for single-resource mode. The dialog is opened before the network
	 * check so both the offline return and the callbacks close it.
	 */
	private void loadMusicDetail(String rsc_id,String stuId){
		dialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this,
				dialog);

		if(!RazApi.hasNetwork(this)){
			uiUtils.closeProgressDialog(dialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		musicDetailHandle = RazApi.getMusic(this, rsc_id, stuId, new JsonResponseHandler() {
			@Override
			public void sendFailure(int code, Header[] headers,
					JSONObject errorResponse, JSONArray errorResponseA,
					String errorResponseS, Throwable throwable) {
				uiUtils.closeProgressDialog(dialog);
				super.sendFailure(code, headers, errorResponse, errorResponseA, errorResponseS, throwable);
				Toast.makeText(musicPlayActivity2.this, R.string.service_error,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void sendSuccess(int code, Header[] headers,
					JSONObject jsonObject, JSONObject response) {
				uiUtils.closeProgressDialog(dialog);
				LogUtils.e("repuestGetMusic   " + response.toString());
				try {
					int rspCode = response
							.getInt("resultCode");
					if (rspCode == 0) {
						// The whole response object is mapped onto MusicTrack, so the track fields
						// sit at the top level of the reply.
						musicDetail = JsonUtils.objectFromJson(
								response.toString(), MusicTrack.class);
						loadAndPlayMusic();
					} else {
						Toast.makeText(musicPlayActivity2.this, "数据获取失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(musicPlayActivity2.this, "数据获取失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * With a network, fetches the whole list, caches it and applies it. Without one, shows the
	 * database cache and sets needReload, so the next online load starts from an empty list.
	 */
	private void loadMusicList(String stuId) {
		if(first_flag){
			dialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this,
					dialog);
		}
		// The offline path runs before needReload is checked, so repeated offline loads keep
		// replacing listDate with cached rows.
		if(!RazApi.hasNetwork(this)){
			uiUtils.closeProgressDialog(dialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			loadOfflineMusicList();
			needReload = true;
			return;
		}
		if(needReload){
			listDate.clear();
			needReload = false;
		}
		musicListHandle = RazApi.getMusicNopageList(this, stuId,
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int code, Header[] headers,
							JSONObject errorResponse,
							JSONArray errorResponseA, String errorResponseS,
							Throwable throwable) {
						uiUtils.closeProgressDialog(dialog);
						super.sendFailure(code, headers, errorResponse,
								errorResponseA, errorResponseS, throwable);
						Toast.makeText(musicPlayActivity2.this, R.string.service_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void sendSuccess(int code, Header[] headers,
							JSONObject jsonObject, JSONObject response) {
						uiUtils.closeProgressDialog(dialog);
						LogUtils.e("repuestGetMusicList   ：：：：："
								+ getExternalCacheDir().getAbsolutePath()
								+ "text.txt" + "    " + response.toString());
						try {
							// Appends every raw list response to a text file under the external
							// cache path; the file grows with each load.
							FileUtils.appendFile(
									getExternalCacheDir().getAbsolutePath()
											+ "text.txt", response.toString());
							int rspCode = response.getInt("resultCode");
							if (rspCode == 0) {
								String responseStr = response.toString();
								// Cached before parsing, so offline mode later shows the latest
								// successful response even if parsing below throws.
								cacheMusicList(responseStr);
								MusicListResponse mlr = JsonUtils
										.objectFromJson(responseStr,
												MusicListResponse.class);
								applyMusicList(mlr);

							}
						} catch (Exception e) {
							// Any failure, including a JSON mismatch, is only printed, and the
							// previous list stays on screen.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches share data for the current resource. On success it stores drInfo and calls
	 * shareContent again, which now gets past its null check and shares.
	 */
	private void loadShareInfo(String um_type, Integer pry_share,
			String musicId, String rcd_id,String userId){
		dialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", this,
				dialog);

		if(!RazApi.hasNetwork(this)){
			uiUtils.closeProgressDialog(dialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		shareHandle = RazApi.getShareRcs(this, um_type, pry_share, musicId,
				rcd_id, userId, new JsonResponseHandler() {
					@Override
					public void sendFailure(int code, Header[] headers,
							JSONObject errorResponse,
							JSONArray errorResponseA, String errorResponseS,
							Throwable throwable) {
						super.sendFailure(code, headers, errorResponse,
								errorResponseA, errorResponseS, throwable);
						uiUtils.closeProgressDialog(dialog);
						Toast.makeText(musicPlayActivity2.this, R.string.service_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void sendSuccess(int code, Header[] headers,
							JSONObject jsonObject, JSONObject response) {
						uiUtils.closeProgressDialog(dialog);
						LogUtils.e("repuestGetUserInfo   " + response.toString());
						try {
							int rspCode = response
									.getInt("resultCode");
							if (rspCode == 0) {
								String respStr = response.toString();
								LogUtils.e("repuestGetShareRcs  " + respStr);
								drInfo = JsonUtils.objectFromJson(respStr,
										DownloadResult.class);
								shareContent();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 开启子线程，更新UI，每100毫秒执行一次
	private void start(final MediaPlayer player) {
		// 更新歌词和SeekBar

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls the player every 100 ms while it reports playing. The loop ends by itself
				// on pause, stop or completion, so every resume calls start() again. An exception,
				// such as from a released player, ends the thread silently.
				try {
					while (player.isPlaying()) {
						
						// Set on every pass, so playState reads 1 while this loop runs. 0 means
						// stopped or no player; 2 means paused or prepared but not started.
						playState = 1;
						// 播放中停止
						if (isStop) {
							// isStop is set when leaving the screen; the player is stopped here,
							// and the loop then exits because isPlaying becomes false.
							player.stop();
						}

						lrc.updateTime(player.getCurrentPosition());
						int duration = player.getDuration();

						int value = player.getCurrentPosition();

						seekbar.setMax(duration);
						seekbar.setProgress(value);
						// Milliseconds to mm:ss with zero padding. 125000 ms gives 125 s, so mm =
						// 2 and ss = 5, which shows as "02:05". Minutes of 10 or more are printed
						// as they are.
						int ss = ((duration / 1000) % 60);
						int mm = ((duration / 1000) / 60);
						endsTimeStr = (mm >= 10 ? "" + mm : "0" + mm) + ":"
								+ (ss >= 10 ? "" + ss : "0" + ss);

						int ss_now = ((value / 1000) % 60);
						int mm_now = ((value / 1000) / 60);
						beginTimeStr = (mm_now >= 10 ? "" + mm_now : "0"
								+ mm_now)
								+ ":"
								+ (ss_now < 10 ? "0" + ss_now : "" + ss_now);

						Message message = new Message();
						message.what = 0;
						playHandler.sendMessage(message);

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

	private void saveLrc(String name, String lrc) {
		String mp3Path = AppConfig.musicDir;
		File file = new File(mp3Path);
		// mkdir creates one level only, so musicDir's parent must already exist. The lrc subfolder
		// is made after musicDir for the same reason.
		if (!file.exists() || !file.isDirectory()) {
			file.mkdir();
		}
		File lrcDir = new File(mp3Path + "lrc/");
		if (!lrcDir.exists() || !lrcDir.isDirectory()) {
			lrcDir.mkdir();
		}
		// Written as musicDir/lrc/<id>.lrc; onItemClick plays a track only if this file exists. IO
		// errors are printed, not raised.
		String lrcFilePath = mp3Path + "lrc/" + name + ".lrc";

		try {
			FileUtils.createFile(lrcFilePath, lrc);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void shareContent() {
		// With no share data yet, a request is made and this call returns; loadShareInfo calls
		// back here once drInfo is filled. Homework passes its data_id as rcd_id, and other
		// resources pass null.
		if (drInfo == null) {
			// 当share的内容为空时，重新加载分享信息
			// 判断是否为作业：
			if("1".equals(rscInfo.getIshomework())){
				loadShareInfo(rscInfo.getRsc_type(), 0, rscInfo.getRsc_id(),
						rscInfo.getData_id(), userId);
			}else{
				loadShareInfo(rscInfo.getRsc_type(), 0, rscInfo.getRsc_id(), null,
						userId);
			}
			return;

		}

		String type = rscInfo.getRsc_type();
					
			// Types are grouped by prefix: "BOOKQUIZ_X" and "EXERCISE_Y" both become "EXERCISE",
			// and other types pass through unchanged.
			if (type.startsWith("EXERCISE") || type.startsWith("BOOKQUIZ")) {
				type = "EXERCISE";
			}

			// Builds the share link as key=value pairs joined by "&", putting the audio URL from
			// drInfo, the user and organisation from UserPrefs, and the resource id as rcd_id.
			String path = "rsc_title="+rscInfo.getRsc_name()
						+"&rsc_type="+type
						+ "&picurl=" + imgUrl + "&audiourl=" 
						+ drInfo.getFileurl()
						+ "&username=" + UserPrefs.getInstance().getUsrName()	
						+ "&org_name=" + UserPrefs.getInstance().getOrgName()
						+ "&org_logo=" + UserPrefs.getInstance().getOrgImg()
						+ "&org_type=" + commonUtils.ifOrgStu()
						+ "&org_id=" + UserPrefs.getInstance().getOrgId()
						+ "&rcd_id=" + rscInfo.getRsc_id()
						;
					
					
			String title = UserPrefs.getInstance().getUsrName()
					+ "正在参加"
							
					+ UserPrefs.getInstance().getOrgName() + "的阅读挑战";
			String des = "快来为我的作品点赞吧";

			String shareTitle = title;
			String shareDes = des;			
			String shareImgUrl = imgUrl;
			String shareUrl = path;
			boolean isStu;
				// Only the roles "student_rgst" and "student_nor" count as student for ShowShare.
				isStu=UserPrefs.getInstance().getUsrRole().equals("student_rgst")||UserPrefs.getInstance().getUsrRole().equals("student_nor");
				ShareUtils.ShowShare(this, type, shareType, shareTitle,
						shareDes, shareImgUrl, shareUrl,isStu);
			// The screen closes right after handing off to the share sheet.
			this.finish();

		
	}
	
	/**
	 * Plays musicDir/<id>.mp3 if it exists. Otherwise it shows a download dialog whose 9501
	 * message then calls playAudio. Lyrics, title and background are set at once in both cases.
	 */
	private void loadAndPlayMusic(){
		if (!commonUtils.isEmpty(musicDetail.getMusic_file())) {
			String mp3FilePath = AppConfig.musicDir + musicDetail.getMusic_id()
					+ ".mp3";
			File file = new File(mp3FilePath);
			if (file.exists()) {
				playAudio();
			} else {
				downLoad = new DownloadProgressDialog(this, mr4DownLoadHandler,
						musicDetail.getMusic_file(), mp3FilePath, true);
				downLoad.show();
			}

			// 播放相关
			lrc.setLrc(musicDetail.getMusic_lyric_app());
			tv_titleNameLibM.setText(musicDetail.getMusic_name());
			changeBackground();

		} else {
			Toast.makeText(this, "数据加载异常，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null or empty list is ignored, so the previous list stays. Each track is first reset to
	 * not downloaded and then set to 2 if its id names a file in musicDir. Every track's lyrics
	 * are written to an .lrc file so a later click can play it.
	 */
	private void applyMusicList(MusicListResponse mlr){
		if (mlr.getMusicList() != null && mlr.getMusicList().size() > 0) {
			listDate = new ArrayList<MusicInfo>();
			for (int i = 0; i < mlr.getMusicList().size(); i++) {
				MusicInfo music=mlr.getMusicList().get(i);
				String tmpID = String.valueOf(music.getMusic_id());
				mlr.getMusicList().get(i).setDowned(0);
				if(musicLocalDowned!=null && musicLocalDowned.size()>0 )
					if(musicLocalDowned.contains(tmpID)){
						mlr.getMusicList().get(i).setDowned(2);
						LogUtils.e("LIYM~~~~~~~~~~~~~setDowned id "+tmpID);
					}
				listDate.add(mlr.getMusicList().get(i));
				// 解析并保存文件
				String lrc =music.getMusic_lyric_app();
				// Empty or missing lyrics get a one-line placeholder at 00:01, so the .lrc file
				// exists and the track stays playable.
				if(lrc==null || lrc.isEmpty())
				{
					lrc ="[00:01.00]无歌词";
				}
				saveLrc(tmpID, lrc);
				
				
			}
			// allMusic and listDate become one list object until a search replaces listDate.
			allMusic =  listDate;
			adapter.setItems(allMusic);
			LogUtils.e("doMusicListResopnse   " + listDate.size());
			// Only the first list applied after onCreate slides the panel open.
			if (first_flag) {
				initTransAni(rel_rightlist);
				// 入场动画
				rel_rightlist.startAnimation(slideAnimation);
				first_flag = false;
			}
		}
	}
	

	
	/**
	 * The dialog gets handler, so its buttons come back as messages 1001, 1002 or 2001 to 2003.
	 */
	private void showGoldDialog(String gold) {
		resultDialog = new ScoreResultDialog(
				this, handler, gold, true, true,true);
		resultDialog.show();
	}

	/**
	 * An empty query restores allMusic. Otherwise listDate becomes a new list of tracks whose name
	 * contains the query, ignoring case, so "sun" matches "Sunshine". Adapter positions then refer
	 * to this filtered list.
	 */
	private void doSearch() {
		String actionString = "";
		if(cetSearch.getText().toString()!=null){
			actionString = cetSearch.getText().toString();
		}
		LogUtils.e("doSearchAction " + actionString);
		if (commonUtils.isEmpty(actionString)) {
			listDate = allMusic;
			adapter.setItems(listDate);
		} else {
			listDate = new ArrayList<MusicInfo>();
			for (MusicInfo music : allMusic) {
				if (music.getMusic_name().toLowerCase()
						.contains(actionString.toLowerCase())) {
					listDate.add(music);
				}
			}
			adapter.setItems(listDate);
		}
	}
	
	//读取已下载的音乐文件
		public void loadLocalMusicIds(){
			// Cleared first so deleted files drop out. listFiles returns null for a missing
			// folder, which leaves the list empty.
			musicLocalDowned.clear();
			// 下载文件               
	        File file = new File(AppConfig.musicDir);
	        File[] listfiles = file.listFiles();  
	        if (listfiles != null) {  
	            for (int i = 0; i < listfiles.length; i++) {  
	                // Only regular files are taken, so the lrc subfolder is skipped. Any other
	                // file in the folder also adds its base name.
	                if (listfiles[i].isFile()) {
	                	musicLocalDowned.add(FileUtils.getFileNameNoEx(listfiles[i].getName()));
	                }     
	            }  
	        }  
	        if(musicLocalDowned !=null && musicLocalDowned.size()>0){
	        	for (String str : musicLocalDowned) {
					LogUtils.e("LIYM~~~~~~~~~ musicLocalDowned "+str);
				}
	        }else{
	        	LogUtils.e("LIYM~~~~~~~~~ musicLocalDowned 没有记录");
	        }
		}
		
	/**
	 * Finds the views, sizes them by scaling, wires the list adapter, swipe-delete menu, swipe
	 * gesture and search field. In single-resource mode it hides the list, the search icon and the
	 * play button, and turns off the gesture. playAudio shows the button again once the track is
	 * prepared.
	 */
	public void initViews(){
		// 音乐列表出屏的距离
		slideDistance = (int) (scaling*995);

		rlyNormal = (RelativeLayout) findViewById(R.id.rlyNormal);
		rlySearchTitle = (RelativeLayout) findViewById(R.id.rlySearchTitle);
		fvSearchIcon = (SimpleDraweeView) findViewById(R.id.fvSearchIcon);
		cetSearch = (CustomSearchEditText) findViewById(R.id.cetSearch);
		fvSearch = (SimpleDraweeView) findViewById(R.id.fvSearch);

		relay_titlebarLibM = (RelativeLayout) findViewById(R.id.relay_titlebarLibM);
		faceView_leftbackLibM = (SimpleDraweeView) findViewById(R.id.faceView_leftbackLibM);
		tv_titleNameLibM = (TextView) findViewById(R.id.tv_titleNameLibM);

		relay_mainUi = (RelativeLayout) findViewById(R.id.relay_mainUi);
		iv_initbg = (SimpleDraweeView) findViewById(R.id.iv_initbg);
		relay_left = (RelativeLayout) findViewById(R.id.relay_left);
		tv_playMusicName = (TextView) findViewById(R.id.tv_playMusicName);
		lrc = (LrcView) findViewById(R.id.lrc);
		seekbar = (SeekBar) findViewById(R.id.seekbar);// 播放进度
		doPlay = (SimpleDraweeView) findViewById(R.id.doPlay);
		bottomLin = (LinearLayout) findViewById(R.id.bottomLin);
		lrcTimeS = (TextView) findViewById(R.id.lrcTimeS);// 当前播放时间
		lrcTimeE = (TextView) findViewById(R.id.lrcTimeE);// 歌曲时长

		rel_rightlist = (RelativeLayout) findViewById(R.id.rel_rightlist);
		iv_quku = (SimpleDraweeView) findViewById(R.id.iv_quku);
		faceView_bian = (SimpleDraweeView) findViewById(R.id.faceView_bian);

		// 引导图
		faceView_guide = (SimpleDraweeView) findViewById(R.id.faceView_guide);
		
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		listView.enablePullUp();
		listView.enablePullDown();
		adapter = new MusicAdapter(musicPlayActivity2.this);
		adapter.setItemListener(musicPlayActivity2.this);
		listView.setAdapter(adapter);

		faceView_leftbackLibM.setOnClickListener(this);
		doPlay.setOnClickListener(this);
		iv_quku.setOnClickListener(this);

		// 滑动手势开关列表
		relay_mainUi.setOnTouchListener(new View.OnTouchListener() {
			// Returns true so the view keeps receiving events after ACTION_DOWN; without that,
			// ACTION_UP would not arrive and the swipe would never be measured.
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				LogUtils.e("relay_mainUi onTouch  " + e.getAction());
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					startx = e.getX();
					starty = e.getY();
				}
				if (e.getAction() == MotionEvent.ACTION_UP) {
					endx = e.getX();
					endy = e.getY();

					// A leftward move of more than 200 px opens the list and a rightward one
					// closes it. A swipe in the direction the list already is only logs.
					if ((startx - endx) > 200) {
						// 左滑
						if (listIsOpend) {
							LogUtils.e("已经打开");
						} else {
							initTransAni(rel_rightlist);
							// 入场动画
							rel_rightlist.startAnimation(slideAnimation);
						}
					} else if ((endx - startx) > 200) {
						// 右滑
						if (listIsOpend) {
							initTransAni(rel_rightlist);
							// 出场动画
							rel_rightlist.startAnimation(slideAnimation);
						} else {
							LogUtils.e("已经关闭");
						}

					}
				}
				return true;
			}
		});

		iv_initbg
				.setImageURI(Uri
						.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232090"));

		uiUtils.setViewHeight(relay_titlebarLibM, (int) (scaling * 103));

		uiUtils.setViewHeight(faceView_leftbackLibM, (int) (scaling * 95));
		uiUtils.setViewWidth(faceView_leftbackLibM, (int) (scaling * 150));

		tv_titleNameLibM.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 51.5));

		uiUtils.setViewWidth(fvSearchIcon, (int) (scaling * 126));
		uiUtils.setViewHeight(fvSearchIcon, (int) (scaling * 102));
		uiUtils.setViewWidth(cetSearch, (int) (scaling * 800));
		uiUtils.setViewHeight(cetSearch, (int) (scaling * 76));
		uiUtils.setViewWidth(fvSearch, (int) (scaling * 126));
		uiUtils.setViewHeight(fvSearch, (int) (scaling * 102));
		cetSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 51.5));
		// The keyboard's search key acts like tapping fvSearch. Returning false lets the default
		// editor handling run as well.
		cetSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onClick(fvSearch);
				}
				return false;
			}
		});

		uiUtils.setViewHeight(bottomLin, (int) (scaling * 104));

		// 184为时间label右侧距离距离父节点的margin
		uiUtils.setViewLayoutMargin(lrcTimeS, (int) (scaling * 184), 0, 0, 0);

		tv_playMusicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 62.4));
		uiUtils.setViewLayoutMargin(tv_playMusicName, (int) (scaling * 10), (int) (scaling * 10), 0, 0);

		lrcTimeS.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 62.4));
		uiUtils.setViewLayoutMargin(seekbar, (int) (scaling * 10), 0, 0, 0);
		uiUtils.setViewLayoutMargin(lrcTimeE, (int) (10 * scaling), 0, (int) (scaling * 30), 0);
		lrcTimeE.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 62.4));

		uiUtils.setViewWidth(doPlay, (int) (scaling * 174));
		uiUtils.setViewHeight(doPlay, (int) (scaling * 174));

		uiUtils.setViewLayoutMargin(lrc, (int) (scaling * 20), (int) (90 * scaling),
				(int) (scaling * 120), 0);

		uiUtils.setViewHeight(bottomLin, (int) (scaling * 103));

		uiUtils.setViewWidth(iv_quku, (int) (scaling * 88));
		uiUtils.setViewHeight(iv_quku, (int) (scaling * 200));

		uiUtils.setViewWidth(faceView_bian, (int) (scaling * 20));

		uiUtils.setViewWidth(rel_rightlist, (int) (scaling * 1103));
		// The panel is 1103 design px wide with a right margin of -995, so 108 px stay inside the
		// screen. That equals the 88 px of iv_quku plus the 20 px of faceView_bian. initTransAni
		// slides by the same 995 px.
		uiUtils.setViewLayoutMargin(rel_rightlist, 0, 0, -(int) (scaling * 995), 0);

		uiUtils.setViewWidth(listView, (int) (scaling * 995));

		// create menu listener
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			// Each row gets one red "删除" item, which comes back as menu index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth((int) (scaling * 220));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(20);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					LogUtils.e("LIYM~~~~~~~~~ SwipeMenu " + index
							+ " position:" + position);
					// position is an index into listDate as shown, which may be a search result.
					deleteDownloadedMusic(position);
					break;
				case 1:
					LogUtils.e("LIYM~~~~~~~~~ SwipeMenu " + index
							+ " position:" + position);
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		// Lets the search field post message 4000 to playHandler.
		cetSearch.setHandler(playHandler);
		fvSearchIcon.setOnClickListener(this);
		fvSearch.setOnClickListener(this);

		if(!isAlone){
			rel_rightlist.setVisibility(View.GONE);
			fvSearchIcon.setVisibility(View.INVISIBLE);
			relay_mainUi.setOnTouchListener(null);
			doPlay.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Joins the track lists of every cached row; cacheMusicList keeps just one. Unlike
	 * applyMusicList it writes no lyric files and only sets downloaded flags, never clearing them.
	 */
	public void loadOfflineMusicList(){
		listDate = new ArrayList<MusicInfo>();
		LogUtils.e("LIYM~~~~~~~~开始加载离线数据");
		try {
			// A DbException is printed and leaves listDate empty, which the adapter then shows.
			List<OfflineMusicCache> temp = 
					DbManager.getDb().findAll(OfflineMusicCache.class);
			if( temp!=null && temp.size()>0){
				for (OfflineMusicCache tmp : temp) {
					MusicListResponse resultItem = JsonUtils.objectFromJson(tmp.getJson(), MusicListResponse.class);
					if (resultItem.getMusicList() != null&& resultItem.getMusicList().size() > 0) {
						listDate.addAll(resultItem.getMusicList());
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		
		//判断是否已经下载
		loadLocalMusicIds();
		if(listDate!=null && listDate.size()>0){
			for (MusicInfo music : listDate) {
				if(musicLocalDowned.contains(String.valueOf(music.getMusic_id()))){
					music.setDowned(2);
				}
			}
		}
		
		allMusic =  listDate;
		adapter.setItems(allMusic);

	}
	
	// 提交作业记录
	public void submitHomework(String userId,
			String resourceType, String rscId) {
		// Sends a homework record with zero scores. The id sent is the rscId argument; playAudio
		// passes the resource's data_id there. On success the returned gold amount is shown in the
		// score dialog.
		dialog = uiUtils
				.showProgressDialog("数据提交中，请稍候...", musicPlayActivity2.this, dialog);

		if (!RazApi.hasNetwork(this)) {
			uiUtils.closeProgressDialog(dialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// The application context is used for the request and the toasts, so they do not depend on
		// this screen still being open.
		saveHWHandle = RazApi.saveHomeWorkRecord(RazApplication.getInstance().getApplicationContext(), userId, rscId, 0, 0, 0, null, null,
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int code, Header[] headers,
							JSONObject errorResponse, JSONArray errorResponseA,
							String errorResponseS, Throwable throwable) {
						uiUtils.closeProgressDialog(dialog);
						 Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void sendSuccess(int code, Header[] headers,
							JSONObject jsonObject, JSONObject response) {
						uiUtils.closeProgressDialog(dialog);
						LogUtils.e("repuestSaveHomeWorkRecored: "
								+ response.toString());
						try {
							int rspCode = response
									.getInt("resultCode");
							if (rspCode == 0) {
								String gold = response
										.getString("gold");

								showGoldDialog(gold);
							} else {
								Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 提交阅读记录
	public void submitReadRecord(String dataType, String dataId,
			String resourceType, String rscId, String userId) {
		// Sends a reading record with zero scores for the given resource. On success it shows the
		// returned gold; other codes and parse errors show a toast.
		dialog = uiUtils
				.showProgressDialog("数据提交中，请稍候...", musicPlayActivity2.this, dialog);

		if (!RazApi.hasNetwork(this)) {
			uiUtils.closeProgressDialog(dialog);
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		saveReadHandle = RazApi.saveReadRecord(RazApplication.getInstance().getApplicationContext(), dataType, dataId,
				resourceType, rscId, userId, 0, 0, 0, 
				new JsonResponseHandler() {
					@Override
					public void sendFailure(int code, Header[] headers,
							JSONObject errorResponse, JSONArray errorResponseA,
							String errorResponseS, Throwable throwable) {
						uiUtils.closeProgressDialog(dialog);
						 Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void sendSuccess(int code, Header[] headers,
							JSONObject jsonObject, JSONObject response) {
						uiUtils.closeProgressDialog(dialog);
						LogUtils.e("requestSaveReadRecored: "
								+ response.toString());
						try {
							int rspCode = response
									.getInt("resultCode");
							if (rspCode == 0) {
								String gold = response
										.getString("gold");

								showGoldDialog(gold);
							} else {
								Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	// 缓存音乐列表，供离线使用
	public void cacheMusicList(String json) {
		// Dropping and re-creating the table leaves only this response, stored with id 0. If the
		// drop works and a later step throws, the cache stays empty.
		OfflineMusicCache music = new OfflineMusicCache(0, json);
		try {
			DbManager.getDb().dropTable(OfflineMusicCache.class);
			DbManager.getDb().createTableIfNotExist(OfflineMusicCache.class);
			DbManager.getDb().saveOrUpdate(music);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	// 随机背景图片
		public void changeBackground() {
			// nextInt(10) returns 0 to 9: 0 to 3 and 7 to 9 pick the first image and 4 to 6 the
			// second, so the first shows seven times in ten.
			int index = ran.nextInt(10);
			int bgRes = index <= 3 ? bgIng[0] : 
						(index > 3 && index < 7) ? bgIng[1] : bgIng[0];
			iv_initbg.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" +bgRes));
		}

	/**
	 * Stores the clicked track in selectedMisic. If a warning is needed, the download waits for
	 * the dialog's answer; otherwise it starts at once. The loader posts 9501 with the id to
	 * playHandler when done.
	 */
	@Override
	public void onDownloadClick(MusicInfo item,int position,final TextView tvDownloadMusic) {
		selectedMisic = item;
		
		// 非WiFi网络下先弹出提示
		Handler downloadHandler = new Handler() {
					// Only answers 2002 and 2003 start the download; any other message from the
					// dialog does nothing.
					@Override
					public void handleMessage(Message msg) {
						int what = msg.what;
						// 2003 downloads this file too but keeps the flag false, so the next
						// download off Wi-Fi warns again.
						if (what == 2002 || what == 2003) {
							if (what == 2002) {
								LogUtils.e("nmDialogShow 3G");
								AppConfig.mobileDataDownloadAllowed=true;
							} else {
								LogUtils.e("nmDialogShow 3G - 继续提示");
								AppConfig.mobileDataDownloadAllowed=false;
							}
							
							// 正在进行下载的按钮
							tvDownloadMusic.setEnabled(false);
							tvDownloadMusic.setBackgroundResource(R.drawable.toumingdu10);
							
							// 下载音乐
							audioUrl=ApiConfig.imageBaseUrl+selectedMisic.getMusic_file();
							LogUtils.e("zip - url: " + audioUrl);
							String dstPath=AppConfig.musicDir +selectedMisic.getMusic_id()+ ".mp3";
							UTL_FileLoader.loadUrlFile(musicPlayActivity2.this, audioUrl,
									dstPath, tvDownloadMusic, null,playHandler);
						}
					}
				};

		// The mobile-data warning shows only off Wi-Fi and only while AppConfig.mobileDataDownloadAllowed is
		// false. Choosing 2002 in the dialog sets the flag, so later downloads skip the warning.
		if (!RazApi.isWifiConnected(this)&&!AppConfig.mobileDataDownloadAllowed) {
			nmDialog.showWithHandler(downloadHandler);
		} else {
			// 正在进行下载的按钮
			tvDownloadMusic.setEnabled(false);
			tvDownloadMusic.setBackgroundResource(R.drawable.toumingdu10);

			// 下载音乐
			audioUrl=ApiConfig.imageBaseUrl+selectedMisic.getMusic_file();
			LogUtils.e("zip - url: " + audioUrl);
			
			String dstPath=AppConfig.musicDir +selectedMisic.getMusic_id()+ ".mp3";
			UTL_FileLoader.loadUrlFile(musicPlayActivity2.this, audioUrl,
					dstPath, tvDownloadMusic, null,playHandler);
		}
	}

	/**
	 * A click on the playing position toggles pause. A click elsewhere plays the track if it is
	 * marked downloaded and both its .mp3 and .lrc files exist. A missing mp3 clears the mark, and
	 * a missing lrc writes a placeholder without playing, so a second click is needed.
	 */
	@Override
	public void onItemClick(MusicInfo item,int postion) {
		LogUtils.e("onClickRootLin  currentSelectedIndex: " + selectedIndex_new
				+ " position: " + postion+ "    " + item.getMusic_lyric_app());
		// A shallow copy: it holds the same MusicInfo objects, but a later search does not reorder
		// it.
		tmpMusic = (ArrayList<MusicInfo>)listDate.clone();

		if (selectedIndex_new == postion) {// 当前播放 操作开关
			// playState 0 with a player present only resets the icon, since there is nothing to
			// resume.
			if (mp != null) {
				if (playState == 1) {
					mp.pause();
					playState = 2;
					doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
				} else if (playState == 2) {
					mp.start();
					playState = 1;
					doPlay.setImageURI(Uri
							.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
					start(mp);
				} else {
					doPlay.setImageURI(Uri
							.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
				}
			}
		} else {// 非当前播放
			if (item.getDowned() == 2) {
				iv_initbg.setVisibility(View.VISIBLE);
				relay_left.setVisibility(View.VISIBLE);

				// The old track is stopped before the file checks, so even a failed switch
				// silences it.
				if (mp != null) {
					mp.stop();
					playState = 0;
				}
				String AudiofilePath = AppConfig.musicDir + item.getMusic_id()
						+ ".mp3";
				// lrc path
				String lrcFilePath = AppConfig.musicDir + "lrc/" + item.getMusic_id()
						+ ".lrc";
				// 判断是否存在MP3文件
				File file = new File(AudiofilePath);
				// 判断是否存在lrc文件
				File lrcfile = new File(lrcFilePath);
				
				
				if (file.exists() && file.isFile()) {
					// 检查是否有歌词
					if (lrcfile.exists() && lrcfile.isFile()) {
						// A new player is created for every new track. The previous one, stopped
						// above, is released first.
						if (mp != null) {
							mp.release();
						}
						// A fresh player prepares asynchronously; Playlistener starts it and the
						// polling thread once prepared.
						mp = new MediaPlayer();
						try {
							mp.reset();

							mp.setDataSource(AudiofilePath);

							mp.setOnPreparedListener(new Playlistener());
							mp.prepareAsync();

							// 播放完成后顺序播放下一首已下载的音乐
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								// Scans tmpMusic forward from selectedIndex_old + 1 for the next
								// downloaded track and reuses this player through reset. With
								// flags [2, 0, 2] and index 0 playing, index 2 plays next; after
								// index 2 the scan finds none and wraps to index 0.
								@Override
								public void onCompletion(MediaPlayer player) {

									int index = selectedIndex_old + 1;
									boolean hasNext = false;
									// Only the downloaded mark is checked here, not whether the
									// mp3 or lrc file still exists; a failed setDataSource is
									// printed, and the selection moves anyway.
									while (index < tmpMusic.size()) {
										if (tmpMusic.get(index).getDowned() == 2) {
											String audioPath = AppConfig.musicDir + tmpMusic.get(index).getMusic_id() + ".mp3";
											String nextLrcPath = AppConfig.musicDir + "lrc/" + tmpMusic.get(index).getMusic_id() + ".lrc";
											try {
												mp.reset();

												mp.setDataSource(audioPath);

												mp.setOnPreparedListener(new Playlistener());
												mp.prepareAsync();

												lrc.setLrcPath(nextLrcPath);
												lrcPath = nextLrcPath;
											} catch (Exception e) {
												e.printStackTrace();
											}
											selectedIndex_old = index;
											selectedIndex_new = index;
											adapter.markSelected(tmpMusic
													.get(index), index);
											
											tv_playMusicName.setText(tmpMusic.get(index).getMusic_name());
											
											adapter.notifyDataSetChanged();
											doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));

											hasNext = true;
											break;
										}
										index++;
									}

									if (!hasNext) {
										// The wrap-around scan starts at 0 and may pick the track
										// that just ended when it is the only downloaded one.
										for (int i = 0; i < tmpMusic.size(); i++) {
											if (tmpMusic.get(i).getDowned() == 2) {
												String audioPath = AppConfig.musicDir + tmpMusic.get(i).getMusic_id() + ".mp3";
												String nextLrcPath = AppConfig.musicDir + "lrc/" + tmpMusic.get(i).getMusic_id() + ".lrc";
												try {
													mp.reset();

													mp.setDataSource(audioPath);

													mp.setOnPreparedListener(new Playlistener());
													mp.prepareAsync();

													lrc.setLrcPath(nextLrcPath);
													lrcPath = nextLrcPath;
												} catch (Exception e) {
													e.printStackTrace();
												}
												selectedIndex_old = i;
												selectedIndex_new = i;
												adapter.markSelected(tmpMusic
														.get(i), i);
												
												tv_playMusicName.setText(tmpMusic.get(i).getMusic_name());

												adapter.notifyDataSetChanged();
												doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
												break;
											}
										}
									}

								}
							});

							// Lyrics are loaded from the .lrc file, which the outer check
							// confirmed exists.
							lrc.setLrcPath(lrcFilePath);
							lrcPath = lrcFilePath;

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Selection and title update right away, before prepare finishes, so the
						// icon shows playing while the audio is still loading.
						selectedIndex_old = postion;
						selectedIndex_new = postion;
						adapter.markSelected(item, postion);
						tv_playMusicName.setText(item.getMusic_name());

						adapter.notifyDataSetChanged();
						doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
					} else {
						// 如果没有歌词 - 自动生成歌词文件
						saveLrc(String.valueOf(item.getMusic_id()),  "[00:01.00]无歌词");
					}
					
				}else{
					// The file is gone, so the item is shown as not downloaded and nothing plays.
					item.setDowned(0);
					adapter.notifyDataSetChanged();
				}
				changeBackground();
				
			} else {// 未下载
				Toast.makeText(this, "请先下载", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Only builds slideAnimation for the current state; callers must start it on the view. Opening
	 * slides left by slideDistance and then sets the right margin to 0; closing slides right and
	 * restores the -995 margin. Each end also swaps the normal title bar and the search bar.
	 */
	public void initTransAni(final View view) {
		if (listIsOpend) {
			slideAnimation = new TranslateAnimation(0, slideDistance, 0, 0);
			slideAnimation.setDuration(200);
			slideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// A zero-distance animation replaces the finished one just before the margin
					// changes, so the view ends in its new place.
					TranslateAnimation trans = new TranslateAnimation(0, 0, 0,
							0);
					view.setAnimation(trans);
					try {
						listIsOpend = false;
						uiUtils.setViewLayoutMargin(view, 0, 0, -(int) (scaling * 995), 0);
						rlyNormal.setVisibility(View.VISIBLE);
						rlySearchTitle.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
		} else {
			slideAnimation = new TranslateAnimation(0, -slideDistance, 0, 0);
			slideAnimation.setDuration(200);
			slideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					TranslateAnimation trans = new TranslateAnimation(0, 0, 0,
							0);
					view.setAnimation(trans);
					try {
						listIsOpend = true;
						uiUtils.setViewLayoutMargin(view, 0, 0, 0, 0);
						rlyNormal.setVisibility(View.GONE);
						rlySearchTitle.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		// Sets isStop for any running polling thread, then stops and releases the player before
		// closing.
		if (v == faceView_leftbackLibM) {
			isStop = true;
			if (null != mp) {
				mp.stop();
				mp.release();
			}
			finish();
		} else if (v == doPlay) {

			// playState is 1 or 2 only after a player was created (in onItemClick, playAudio or
			// the polling loop), so mp is set in those branches.
			if (playState == 1) {
				mp.pause();
				playState = 2;
				doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
			} else if (playState == 2) {
				mp.start();
				playState = 1;
				doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
				start(mp);
			} else {
				doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
			}
			
		} else if (v == iv_quku) {
			// The handle and the search icon toggle the list the same way: whichever direction
			// initTransAni picks from listIsOpend.
			initTransAni(rel_rightlist);
			rel_rightlist.startAnimation(slideAnimation);

		}

		// 关闭引导图
			else if(v==faceView_guide){
			// Hides the guide and records it, so onCreate does not show it again.
			faceView_guide.setVisibility(View.GONE);
			UserPrefs.getInstance().markLibGuide03Done();
			
		}
		
		else if(v==fvSearchIcon){
			initTransAni(rel_rightlist);
			rel_rightlist.startAnimation(slideAnimation);
		}else if(v==fvSearch){
			// The keyboard is hidden before filtering so the list is visible.
			hideKeyboard();
			doSearch();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libmusic_main);
		userId = UserPrefs.getInstance().getUsrId();
		// Scaling and the warning dialog must exist before initViews, which sizes views by
		// scaling.
		scaling = uiUtils.getScaling(this);
		nmDialog = new NetWarnDialog(this, playHandler, null);
		
		// readIntent sets isAlone, which initViews reads to hide the list controls, so it runs
		// first.
		readIntent();
		initViews();
		
		first_flag = true;
		listIsOpend = false;

		// The guide image is used only in list mode; in single-resource mode it keeps its layout
		// visibility.
		if(isAlone){
			if(!UserPrefs.getInstance().isLibGuide03Done()){
				faceView_guide.setVisibility(View.VISIBLE);
				faceView_guide.setOnClickListener(this);
			}else{
				faceView_guide.setVisibility(View.GONE);
			}
		}
		
		// In list mode nothing loads here; onResume fetches the list. In single-resource mode the
		// detail loads only if readIntent did not call finish().
		if(!isAlone && !isFinishing())
			loadMusicDetail(rscInfo.getRsc_id(), userId);
	}
	
	/**
	 * Set when leaving the screen; the polling thread stops the player when it sees it. Nothing
	 * here sets it back to false.
	 */
	private boolean isStop = false;

	// 准备完成后开始播放
	private class Playlistener implements MediaPlayer.OnPreparedListener {
		/**
		 * Starting the polling thread right after start() means isPlaying is already true when the
		 * loop first checks it.
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();// 开始播放
			start(mp);
		}
	}
	
	
	@Override
	protected void onDestroy() {
	// Releases whatever player is left; the back-key path sets mp to null, so it is not released
	// twice.
	if (null != mp) {
	mp.release();
	}
	super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets isStop, then stops and releases the player and clears mp before finishing.
			isStop = true;
			if (null != mp) {
				// If stop throws IllegalStateException, the old reference is replaced with a fresh
				// player, which is then released below.
				try {
					mp.stop();
				} catch (IllegalStateException e) {
					mp=null;
					mp = new MediaPlayer();
					mp.stop();
				}
				mp.release();
				mp=null;
			}
			finish();
			return super.onKeyUp(keyCode, msg);
		}
		return super.onKeyUp(keyCode, msg);
	}
	
	/**
	 * Prepares the downloaded track of single-resource mode without starting it. Once prepared,
	 * the play button shows with the duration, and playState 2 lets the first tap start playback.
	 * Completion either shows a zero-score dialog or submits the record.
	 */
	private void playAudio() {
		try {
			if (mp != null) {
				mp.release();
			}
			// Any previous player is released above before a new one is made, so repeated
			// downloads do not leave players open.
			mp = new MediaPlayer();
			mp.reset();
			String path = AppConfig.musicDir + musicDetail.getMusic_id()
					+ ".mp3";
			mp.setDataSource(path);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					LogUtils.e("OnGetMusicResponse  onPrepared");
					doPlay.setVisibility(View.VISIBLE);

					int duration = player.getDuration();

					int value = player.getCurrentPosition();
					seekbar.setMax(duration);
					seekbar.setProgress(value);
					int ss = ((duration / 1000) % 60);
					int mm = ((duration / 1000) / 60);
					// Same mm:ss formatting as the polling thread. 61000 ms gives 61 s, so mm = 1
					// and ss = 1, which shows "01:01".
					endsTimeStr = (mm >= 10 ? "" + mm : "0" + mm) + ":" + (ss >= 10 ? "" + ss : "0" + ss);
					lrcTimeE.setText(endsTimeStr);
				}
			});
			mp.prepareAsync();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					LogUtils.e("OnGetMusicResponse  onCompletion");

					// islook 1 means the resource was already viewed (also set by replay), so no
					// record is sent again.
					if (rscInfo.getIslook() == 1) {
						resultDialog = new ScoreResultDialog(musicPlayActivity2.this,
								 handler, "0", true,
								true,false);
						resultDialog.show();
					} else {
						// Homework is submitted with data_id as the resource id; anything else
						// saves a reading record with data_type, data_id, rsc_type and rsc_id.
						if ("1".equals(rscInfo.getIshomework())) {
							submitHomework(userId, rscInfo.getRsc_type(),
									rscInfo.getData_id());
						} else {
							submitReadRecord(rscInfo.getData_type(),
									rscInfo.getData_id(), rscInfo.getRsc_type(),
									rscInfo.getRsc_id(), userId);
						}
					}

				}
			});
			// Set right after prepareAsync, before prepare completes, so the play button starts
			// the track.
			playState = 2;

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * listPos indexes listDate as shown. Only tracks marked downloaded are handled, and if the
	 * track is playing it is stopped first. Just the mp3 is deleted, and the .lrc file stays.
	 */
	public void deleteDownloadedMusic(int listPos){
		MusicInfo deletitem = listDate.get(listPos);
		LogUtils.e("LIYM~~~~~~~~~  delitem :"+deletitem.getMusic_id()+"  "+deletitem.getDowned());
		if(deletitem.getDowned()!=2)
			return;
		LogUtils.e("LIYM~~~~~~~~~ currentSelectedIndex:" + selectedIndex_new
				+ " position：" + listPos);
		// The selection index is kept, so a later click on this row is treated as the current
		// track and only toggles the stopped player.
		if (selectedIndex_new == listPos) {// 当前播放 -停止播放
			if (mp != null) {
				mp.stop();
				playState = 0;
			}
		}
		
		String AudiofilePath = AppConfig.musicDir + deletitem.getMusic_id()
				+ ".mp3";
		//注意，此处仅删除mp3文件，lrc保留
		File delFile = new File(AudiofilePath);
		LogUtils.e("LIYM~~~~~~~~~ deletMUSICFile: "+delFile.getAbsolutePath());
		if(delFile.exists()){
			// 执行删除
			delFile.delete();
			Toast.makeText(this, "已删除文件", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
		}
		
		// Cleared whether or not the file existed, so the row shows not downloaded either way.
		deletitem.setDowned(0);
		adapter.notifyDataSetChanged();
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// In list mode every resume rescans the music folder and reloads the list, so downloads
		// and deletes from elsewhere show up.
		if(isAlone){
			loadLocalMusicIds();
			reloadMusicList();
			
			// Lyrics are reloaded from the saved path only while the polling thread reports
			// playing.
			if(playState == 1){
				LogUtils.e("LIYM~~~~~~~~~~~~播放中，开始重置 ");
				if(lrcPath!=null && lrcPath !="")
					try {
						lrc.setLrcPath(lrcPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}else{
				LogUtils.e("LIYM~~~~~~~~~~~~播放中，无法重置字幕 ");
			}
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the pending list, loop add, loop remove and detail requests when the screen
		// leaves view.
		if(musicListHandle!=null){
			musicListHandle.cancel(true);
		}
		if(addMoerduoHandle!=null){
			addMoerduoHandle.cancel(true);
		}
		if(delMoerduoHandle!=null){
			delMoerduoHandle.cancel(true);
		}
		if(musicDetailHandle!=null){
			musicDetailHandle.cancel(true);
		}
	}
	
	@Override
	public void onLoopClick(MusicInfo item,int postion) {
		// A null loop counts as not listed, so the track is added; only 1 removes it. The type
		// sent is always "MUSIC".
		if(item.getLoop()!=null && item.getLoop().intValue()==1){
			delMoerduo(postion,userId, String.valueOf(item.getMusic_id()),"MUSIC");
		}else{
			addMoerduo(postion,userId, String.valueOf(item.getMusic_id()),"MUSIC");
		}
	}
	
	// 重新加载数据
		public void reloadMusicList(){
			// Loads the list for the user id read in onCreate.
			loadMusicList(userId);
		}

}
