/*
 * Presents a music list and plays downloaded tracks for a music view. start() first scans the
 * music directory for downloaded ids, then loads the list from the data source, or from the
 * offline database cache when there is no network. Each track whose id matches a file name is
 * marked downed 2 and can be played with a MediaPlayer. When a track ends, the next downloaded
 * track plays, and a background thread pushes playback progress to the view. musicList, playState,
 * playingIndex, currentIndex and player are shared by the UI calls, the MediaPlayer callbacks and
 * the progress thread.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import android.media.MediaPlayer;

import com.lidroid.xutils.exception.DbException;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.api.RazApi;
import app.config.AppConfig;
import app.config.UserPrefs;
import db.DbManager;
import cache.OfflineMusicCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayer implements MusicPresenter,MusicListCallback{
	private MusicDataSource loader;
	private MusicView view;
	/**
	 * File names in the music directory with their extension removed, filled by scanDownloadedIds
	 * and compared against String.valueOf(music_id).
	 */
	private ArrayList<String> downloadedIds = new ArrayList<>();
	private ArrayList<MusicInfo> musicList = new ArrayList<>();
	private String userToken;
	
	private MediaPlayer player;
	private boolean firstLoad = false;//第一次加载
	private boolean loaded = false;//数据是否已经加载过了
	private boolean updating=false;
	private String lyricPath;
	/**
	 * Index the completion listener searches forward from; it is always set together with
	 * playingIndex.
	 */
	private int currentIndex=0;
	/**
	 * Compared with the clicked position in playItem to tell a pause/resume toggle from a track
	 * change.
	 */
	private int playingIndex = -1; // 当前正在播放的音乐的序号.
	private String totalTime;
	private String currentTime;
	// 0:被初始化;1:播放;2:暂停
	private int playState = 0;
	/**
	 * Set by release; the progress thread then stops the player, so isPlaying turns false and its
	 * loop ends.
	 */
	private boolean stopped = false;
	/**
	 * firstLoad starts true so that the first non-empty response opens the drawer once.
	 */
	MusicPlayer(MusicView view) {
		
		this.view = view;
		loader=new MusicDataSourceImpl();
		userToken = UserPrefs.getInstance().getUsrId();
		firstLoad = true;
		loaded = false;
	}

	@Override
	public void onData(Object data) {
	}

	@Override
	public void onResponse(MusicListResponse response) {
		view.hideProgress();
		// A null or empty list only hides the progress indicator; the view and the cache are left
		// unchanged.
		if(response.getMusicList() != null && response.getMusicList().size() > 0){
			String jsonStr = JsonUtils.jsonFromObject(response);
			// The whole response is cached as JSON before processing, so loadOfflineMusic can
			// rebuild the same list without network.
			saveOfflineJson(jsonStr);
			for (int i = 0; i < response.getMusicList().size(); i++) {
				MusicInfo m=response.getMusicList().get(i);
				String music_id=String.valueOf(m.getMusic_id());
				// Every item is reset to 0 first, then raised to 2 only if its id was found on
				// disk, so the server's value is never used.
				response.getMusicList().get(i).setDowned(0);
				if (downloadedIds!=null&&downloadedIds.size()>0) {
					if (downloadedIds.contains(music_id)) {
						response.getMusicList().get(i).setDowned(2);
					}
				}
				musicList.add(response.getMusicList().get(i));
				
				//保存歌词
				String lyric=m.getMusic_lyric_app();
				// A missing lyric becomes a single placeholder line at one second, so every listed
				// track gets an .lrc file.
				if (lyric==null||lyric.isEmpty()) {
					lyric="[00:01.00]无歌词";
				}
				saveLyricFile(music_id, lyric);
				
			}
			refreshView();
			if (firstLoad) {
				view.openDrawer();
				firstLoad = false;
			}
			
		}
		
	}
	/**
	 * Polls every 100 ms while the player is playing and formats mm:ss. For example, total 125000
	 * ms gives 125 s, M=2, S=5, "02:05". The loop ends once playback pauses or stops, which is why
	 * each resume starts a new thread. Any exception ends the thread silently.
	 */
	private void startProgressUpdates(MediaPlayer player){
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run(){
		try{
				while(player.isPlaying()){
					// Written from the background thread on each tick, without synchronization.
					playState = 1;
					if (stopped) {
						player.stop();
					}

					int total = player.getDuration();
					int current = player.getCurrentPosition();
					int totalS=(total / 1000) % 60;
					int totalM=(total/1000)/60;
					totalTime=(totalM>=10?"":"0")+totalM+":"+(totalS>=10?"":"0")+totalS;
					
					int currentS=(current / 1000) % 60;
					int currentM=(current/1000)/60;
					
					currentTime=(currentM>=10?"":"0")+currentM+":"+(currentS<10?"0":"")+currentS;
					view.updateProgress(player.getCurrentPosition(), current, total,currentTime,totalTime);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			
			}catch(Exception e){
				
			}
		}
		});
		thread.start();
		
	}
	
	@Override
	public void play() {
		if (playState == 1) { //如果正在播放
			player.pause();
			playState = 2;
		} else if (playState == 2) { //如果被暂停
			player.start();
			playState = 1;
			startProgressUpdates(player);
		}
		view.setPlayState(playState);
		
	}
	/**
	 * 保存歌词到音乐目录下的lrc/
	 */
	private void saveLyricFile(String music_id, String lyric) {
		// Paths are built by string concatenation, so AppConfig.musicDir is expected to end with a
		// separator. mkdir creates only the last level.
		String dirroot = AppConfig.musicDir;
		File f = new File(dirroot);
		if (!f.exists() || !f.isDirectory()) {
			f.mkdir();
		}
		String lrcRoot = dirroot + "lrc/";
		File ff = new File(lrcRoot);
		if (!ff.exists() || !ff.isDirectory()) {
			ff.mkdir();
		}
		String lyricPath = lrcRoot + music_id + ".lrc";
		try {
			FileUtils.createFile(lyricPath, lyric);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void search(String music_id) {
		// Only the first entry with a matching id is marked and refreshed.
		int length=musicList.size();
		for (int i = 0; i < length; i++) {
			long musicId=musicList.get(i).getMusic_id();
			if (music_id.equals(String.valueOf(musicId))) {
				musicList.get(i).setDowned(2);
				refreshView();
				break;
			}
		}
		
	}
	
	/**
	 * A file "123.mp3" yields "123". Directories such as lrc/ are skipped by the isFile check.
	 */
	private void scanDownloadedIds() { //扫描音乐目录中已下载的文件
		downloadedIds.clear();
		File file = new File(AppConfig.musicDir);
		File[] listDirFiles = file.listFiles();
		if (listDirFiles != null) {
			for (int i = 0; i < listDirFiles.length; i++) {
				if (listDirFiles[i].isFile()) {
					String fname = listDirFiles[i].getName();
					fname = FileUtils.getFileNameNoEx(fname);
					downloadedIds.add(fname);
				}
			}
		}
	}

	@Override
	public void onStatus(String status) {
		
	}

	@Override
	public void release() {
		stopped=true;
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		// Also cancels pending requests from the data source, so onResponse should not arrive
		// after release.
		loader.cancelAll();
		
	}

	@Override
	public void playItem(MusicInfo minfo,final int position) {
		MusicInfo m=minfo;
		// Clicking the current position toggles pause/resume instead of reloading; with a null
		// player it does nothing.
		if (playingIndex == position) {//如果点击的是正在播放的
			if (player != null) {
				if (playState==1) {
					player.pause();
					playState = 2;
				} else if (playState == 2) { //如果被暂停
					player.start();
					playState = 1;
					startProgressUpdates(player);
				}
				view.setPlayState(playState);
			}
			return;
		}
		// Only items marked 2 can play; any current player is stopped and released before a new
		// one is made.
		if (m.getDowned()==2) {//已下载
			if (player!=null) {
				player.stop();
				player.release();
				player = null;
				playState = 0;
			}
			String dirroot=AppConfig.musicDir;
			String musicPath=dirroot+m.getMusic_id()+".mp3";
			String lyricPath=dirroot+"lrc/"+m.getMusic_id()+".lrc";
			File f=new File(musicPath);
			File f2=new File(lyricPath);
			
			if (f.exists()&&f.isFile()) {//音乐文件存在
				// If the lyric file is missing, a placeholder is written and nothing plays on this
				// click; a later click finds the file and plays.
				if (f2.exists()&&f2.isFile()) {//歌词文件存在
					
					// A new MediaPlayer is made on every track change; the old one is stopped and
					// released above.
					player=new MediaPlayer();
				       try{
				        //将音频文件告诉多媒体播放器
				        player.reset();
				        player.setDataSource(musicPath);
				        //准备
				        player.setOnPreparedListener(new PreparedListener());
				        // Preparation is asynchronous; playback and progress updates begin in
				        // PreparedListener.onPrepared.
				        player.prepareAsync();
				        
				        // Reuses the same player via reset. It takes the first downloaded track
				        // after currentIndex; if none, it wraps to the first downloaded track from
				        // index 0. For downed values [2,0,2] with currentIndex 2, nothing is found
				        // ahead, so index 0 plays.
				        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

							@Override
							public void onCompletion(MediaPlayer arg0) {
								boolean hasNext=false;
								for(int index=currentIndex+1;index<musicList.size();index++){
									MusicInfo m=musicList.get(index);
									if (m.getDowned()==2) {
										hasNext=true;
										String dirroot=AppConfig.musicDir;
										String musicPath=dirroot+m.getMusic_id()+".mp3";
										String lyricPath=dirroot+"lrc/"+m.getMusic_id()+".lrc";
										try{
									        //将音频文件告诉多媒体播放器
									        player.reset();
									        player.setDataSource(musicPath);
									        //准备
									        player.setOnPreparedListener(new PreparedListener());
									        player.prepareAsync();
									        MusicPlayer.this.lyricPath=lyricPath;

										}catch(Exception e){
											e.printStackTrace();
										}
										playingIndex = index;
										currentIndex=index;
										view.showMusic(lyricPath, index, m.getMusic_name());
										break;
									}
								}
								if (hasNext==false) {
									for(int index=0;index<musicList.size();index++){
										MusicInfo m=musicList.get(index);
										if (m.getDowned()==2) {
											String dirroot=AppConfig.musicDir;
											String musicPath=dirroot+m.getMusic_id()+".mp3";
											String lyricPath=dirroot+"lrc/"+m.getMusic_id()+".lrc";
											try{
										        //将音频文件告诉多媒体播放器
										        player.reset();
										        player.setDataSource(musicPath);
										        //准备
										        player.setOnPreparedListener(new PreparedListener());
										        player.prepareAsync();
										        MusicPlayer.this.lyricPath=lyricPath;
											}catch(Exception e){
												e.printStackTrace();
											}
											playingIndex = index;
											currentIndex=index;
											view.showMusic(lyricPath, index, m.getMusic_name());
											break;
										}
									}
								}
									
							}});
				        this.lyricPath=lyricPath;
				       }catch(Exception e){
				    	   e.printStackTrace();
				       }
					// The indexes and the view are updated even if setDataSource threw above.
					playingIndex = position;
					currentIndex=position;
					view.showMusic(lyricPath, position, m.getMusic_name());
				}else{
					String lyric="[00:01.00]无歌词";
					saveLyricFile(String.valueOf(m.getMusic_id()),lyric);
				}
			}else{
				// The mp3 is gone even though the item was marked downloaded, so the mark is
				// cleared; refreshView below shows the change.
				m.setDowned(0);
			}
			refreshView();
			view.changeBackground();
		} else{//未下载
			view.showToast("请先下载");
		}
		
	}
	/**
	 * Dropping and recreating the table keeps a single cached row, with id 0, holding the latest
	 * list.
	 */
	public void saveOfflineJson(String json) {
		OfflineMusicCache cache = new OfflineMusicCache(0, json);
		try {
			DbManager.getDb().dropTable(OfflineMusicCache.class);
			DbManager.getDb().createTableIfNotExist(OfflineMusicCache.class);
			DbManager.getDb().saveOrUpdate(cache);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 加载离线数据
	 */
	public void loadOfflineMusic() {
		// Unlike onResponse, this does not reset downed values and writes no lyric files; it only
		// raises matching items to 2.
		LogUtils.e("开始加载离线数据");
		try {
			List<OfflineMusicCache> cacheList = DbManager.getDb().findAll(
					OfflineMusicCache.class);
			if (cacheList != null && cacheList.size() > 0) {
				for (OfflineMusicCache cache : cacheList) {
					MusicListResponse response = JsonUtils.objectFromJson(
							cache.getJson(), MusicListResponse.class);
					if (response.getMusicList() != null
							&& response.getMusicList().size() > 0) {
						musicList.addAll(response.getMusicList());
					}
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		if (musicList != null && musicList.size() > 0) {
			if (downloadedIds != null && downloadedIds.size() > 0) {
				for (MusicInfo m : musicList) {
					if (downloadedIds.contains(String.valueOf(m.getMusic_id()))) {
						m.setDowned(2);// 已下载
					}
				}
			}
		}
		refreshView();
	}

	@Override
	public void start() {
		view.showGuide();
		scanDownloadedIds();
		view.showProgress();
		if (!RazApi.hasNetwork(RazApplication.getInstance().getApplicationContext())) {
			view.hideProgress();
			view.showToastResId(R.string.net_error);
			loadOfflineMusic();
		}else{
			loader.requestMusicList(userToken, this);
		}
	}
	private void refreshView(){
		view.showMusicList(musicList);
		}
	/**
	 * Shared by playItem and the completion listener: it starts playback and a new progress thread
	 * once the data source is prepared.
	 */
	private class PreparedListener implements MediaPlayer.OnPreparedListener{

		@Override
		public void onPrepared(MediaPlayer mp) {
			 mp.start();//开始播放
			 //启动进度更新线程
			 startProgressUpdates(mp);
		}
	}


}
