/*
 * Plays one video chosen by the launching intent, either a serialized VideoInfo or a ResourceInfo
 * given as JSON text, and lets the user comment on it and share it. playVideo picks the path: a
 * non-empty video URL loads a bundled HTML page into the WebView; otherwise the file is streamed
 * through the application's HTTP cache proxy into one of two video views, chosen by useGsyPlayer.
 * While playState is 1, a background thread polls the player and posts to timeHandler, which
 * updates the time labels on the main thread. Every network call reuses the shared params map, and
 * onStop cancels the pending request handles and drops that map.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.vedio;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.listing.VideoCommentAdapter;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.config.ApiConfig;
import app.config.UserPrefs;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VideoInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WrapVideoView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WrapVideoView2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.VideoListener;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ResourceInfo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity registers itself as the click listener for the buttons, the touch listener for the
 * left area and the completion listener for the platform video view, so those callbacks all land
 * in this class.
 */
public class PlayVedioActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener,View.OnTouchListener{
    @BindView(R.id.wv_play)
    WebView wvPlay;
    @BindView(R.id.rel_rightlist)
    RelativeLayout relRightlist;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.iv_quku)
    SimpleDraweeView ivQuku;
    @BindView(R.id.lrcTimeS)
    TextView lrcTimeS;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.lrcTimeE)
    TextView lrcTimeE;
    @BindView(R.id.tv_fxd)
    TextView tvFxd;
    @BindView(R.id.iv_wechath_share)
    ImageView ivWechathShare;
    @BindView(R.id.iv_weixin_share)
    ImageView ivWeixinShare;
    @BindView(R.id.iv_qq_share)
    ImageView ivQqShare;
    @BindView(R.id.doPlay)
    SimpleDraweeView doPlay;
    @BindView(R.id.bottomLin)
    LinearLayout bottomLin;
    @BindView(R.id.relay_titlebarLibM)
    RelativeLayout relayTitlebarLibM;
    @BindView(R.id.faceView_leftbackLibM)
    SimpleDraweeView faceViewLeftbackLibM;
    @BindView(R.id.tv_titleNameLibM)
    TextView tvTitleNameLibM;
    @BindView(R.id.faceView_closeH5)
    SimpleDraweeView faceViewCloseH5;
    @BindView(R.id.sdv1)
    SimpleDraweeView sdv1;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.rl_commit)
    RelativeLayout rlCommit;
    @BindView(R.id.faceView_my_avare)
    SimpleDraweeView faceViewMyAvare;
    @BindView(R.id.faceView_bian)
    SimpleDraweeView faceViewBian;
    @BindView(R.id.relay_mainUi)
    RelativeLayout relayMainUi;
    @BindView(R.id.video_view)
    WrapVideoView videoView;
    @BindView(R.id.video_view1)
    WrapVideoView2 videoView1;
    @BindView(R.id.relay_left)
    RelativeLayout relayLeft;
    @BindView(R.id.faceView_guide)
    SimpleDraweeView faceViewGuide;
    @BindView(R.id.rl_right_share)
    LinearLayout rlRightShare;
    /**
     * Multiplier from uiUtils.getScaling; every size in layoutViews and initTransAni is a design
     * value times this factor, truncated to int.
     */
    private float scaleFactor;
    /**
     * Distance the right panel slides, 802 design units scaled; it matches the negative right
     * margin that keeps the panel mostly off screen.
     */
    private int panelWidth = 0;
    /**
     * True while the right comment panel is slid in; it only changes in the animation end
     * callbacks, so a tap during the 200 ms slide still sees the old state.
     */
    private boolean panelOpen = false;
    /**
     * Built by initTransAni and started by the caller on the panel view; initTransAni itself never
     * starts it.
     */
    private Animation slideAnimation;
    /**
     * Set only when the intent carries "rscmsg"; otherwise videoItem is set, and fromRsc tells
     * which one to read.
     */
    private ResourceInfo rscItem;
    private VideoInfo videoItem;
    /**
     * Filled in playVideo from whichever item is present; a non-empty value selects the WebView
     * path instead of the native players.
     */
    private String videoUrl;
    private String userId;
    private String userAvatar;
    private ProgressDialog loadingDialog;
    private ProgressDialog bufferDialog;
    private VideoCommentAdapter commentAdapter;
    /**
     * Shared by recordVideoClick and loadComments, so each call overwrites the handle and onStop
     * can cancel only the most recent of the two.
     */
    private RequestHandle request;
    private RequestHandle commentRequest;
    /**
     * Stays null until mob/getShareRcs.ctl answers with resultCode 0; doShare fetches it first
     * when it is still null.
     */
    private DownloadResult shareInfo;
    private RequestHandle shareRequest;
    /**
     * Set to "VIDEOCLIP" in onCreate and passed to the share call as the resource type.
     */
    private String rscType = "";
    private RequestHandle homeworkRequest;
    private String title = "";
    private ScoreResultDialog tipDialog;
    /**
     * Platform name stored by the share button just before doShare, so a deferred doShare after
     * loading share info still uses the button's platform.
     */
    private String sharePlatform;
    /**
     * Image base URL plus the item's logo path; used as the picurl parameter and as the share
     * link.
     */
    private String picUrl = "";
    /**
     * One map reused by every request builder; each builder clears it or creates it again, because
     * onStop sets it to null.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * 0 means stopped (start, onPause or completion), 1 playing, 2 paused by the play button; the
     * polling thread keeps looping only while it is 1.
     */
    private int playState = 0;
    /**
     * True when the intent carried resource JSON; in that case comments are neither loaded nor
     * shown, and a homework record is saved on create.
     */
    private boolean fromRsc = false;
    /**
     * Selects videoView1 (IMediaPlayer-based listener) over videoView for playback, progress
     * polling and the seek bar.
     */
    boolean useGsyPlayer = true;
    /**
     * 1 while the title bar, bottom bar and play button are hidden by a tap on the left area, 0
     * while they are shown.
     */
    int panelHidden;

    /**
     * The intent must carry extras: an empty or missing "rscmsg" means a VideoInfo is read from
     * the serializable extra, otherwise the JSON text is parsed into a ResourceInfo, and title and
     * picUrl come from the chosen item.
     */
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedioplay);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        String rscMsg = extras.getString("rscmsg", "");
        if (commonUtils.isEmpty(rscMsg)) {
            //视频资源
            videoItem = (VideoInfo) getIntent().getSerializableExtra("GetVideoList_videoItem");
            title = videoItem.getVid_name();
            picUrl = ApiConfig.imageBaseUrl + videoItem.getVid_logo();
        } else {
            fromRsc = true;
            rscItem = JsonUtils.objectFromJson(rscMsg, ResourceInfo.class);
            title = rscItem.getRsc_name();
            picUrl = ApiConfig.imageBaseUrl + rscItem.getRsc_logo();
        }
        // User id and avatar must be read before layoutViews, which loads the avatar image, and
        // before any request that sends usr_id.
        userId = UserPrefs.getInstance().getUsrId();
        userAvatar = UserPrefs.getInstance().getUsrFaceIcon();
        rscType = "VIDEOCLIP";//该界面用于播放视频，类型都为VIDEOCLIP
        layoutViews();
        // Only resource launches record homework; plain video launches skip the server record.
        if (fromRsc) {
            saveRecord();//记录作业
        }


    }



    @Override
    protected void onDestroy() {
        // JavaScript is turned off and the WebView is detached from its parent before destroy, so
        // the view is no longer in the hierarchy when it is released.
        if (wvPlay != null) {
            wvPlay.getSettings().setJavaScriptEnabled(false);
            ViewGroup parentView = (ViewGroup) wvPlay.getParent();
            if (parentView != null) {
                parentView.removeView(wvPlay);
            }
            wvPlay.removeAllViews();
            wvPlay.destroy();
        }
        // Removes the app cache's "rsc/cache" directory on every destroy, so cached files do not
        // outlive this screen.
        FileUtils.deleteFile(FileUtils.getAppCache(getApplicationContext(), "rsc/cache"));//清除本次缓存
        super.onDestroy();
    }



    @Override
    protected  void onPause() {
        super.onPause();
        recordVideoClick();//记录日志
        if (videoView != null)videoView.pause();
        if (videoView1 != null)videoView1.pause();
        playState = 0;
    }

    @Override
    protected  void onResume() {
        // Comments reload on every resume in the video case; playVideo then sets up playback again
        // from the start, so returning to the screen restarts the video rather than resuming it.
        super.onResume();
        if (!fromRsc) {
            loadComments(userId, videoItem.getVid_id());//评论列表
        }
        playVideo();
    }


    private void recordVideoClick() {
        // Sends usr_id and the item's id as video_id to mob/saveVideoClick.ctl; success is only
        // logged and failure goes to the base handler, so the user sees nothing unless there is no
        // network.
        if (params != null) {
            params.clear();
        }else{
            params = new HashMap<>();
        }
        params.put("usr_id", userId);
        if (fromRsc) {
            params.put("video_id",""+rscItem.getRsc_id());
        }else{
            params.put("video_id",""+videoItem.getVid_id());
        }
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(loadingDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        request = RazApi.postMap(this, params, "mob/saveVideoClick.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
                                    String responseString, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, e);
            }

            @Override
            public void sendSuccess(int code, Header[] headers, JSONObject errorResponse, JSONObject response) {
                LogUtils.e("saveVideoClick  "+response.toString());
            }
        });
    }


    /**
     * 函数功能： 播放视频   进入界面默认自动播放
     */
    private void playVideo() {
        // picName is the stored video file name used for the native path; when both items are
        // null, videoUrl keeps its old value and picName stays null.
        String picName = null;
        if (videoItem != null) {
            videoUrl = videoItem.getVid_url();
            picName =  videoItem.getVid_video();
        } else if (rscItem != null) {
            videoUrl = rscItem.getVid_url();
            picName =  rscItem.getVid_video();
        }
        // 如果url不是空，webview开始加载页面
        if (videoUrl != null && !"".equals(videoUrl)){
            // The WebView path hides the native title bar, bottom bar and play button, and shows
            // only the close button over the page.
            wvPlay.setVisibility(View.VISIBLE);
            relayTitlebarLibM.setVisibility(View.GONE);
            bottomLin.setVisibility(View.GONE);
            doPlay.setVisibility(View.GONE);
            faceViewCloseH5.setVisibility(View.VISIBLE);
            // The page receives the video URL as a single query parameter; for videoUrl "abc" the
            // loaded address is the asset index.html followed by "?data_id=abc".
            String videoUrlPrama = buildWebParams();
            String urlstr = "file:///android_asset/mobileh5/SINGLEVIDEO/index.html?" + videoUrlPrama;
            // startLoad returns the WebView to use and the field is replaced by it; a null return
            // ends the screen with a toast instead of loading.
            wvPlay = WebViewSettingUtils.startLoad(wvPlay, urlstr,true,false);//开始加载html
            if (wvPlay != null) {
                wvPlay.loadUrl(urlstr);
            }else{
                Toast.makeText(PlayVedioActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                finish();
            }
            LogUtils.e("file:///android_asset/mobileh5/SINGLEVIDEO/index.html?" + videoUrlPrama);
        }else {
            if(useGsyPlayer){
                videoView1.setVisibility(View.VISIBLE);
                relayTitlebarLibM.setVisibility(View.VISIBLE);
                bottomLin.setVisibility(View.VISIBLE);
                doPlay.setVisibility(View.VISIBLE);
                faceViewCloseH5.setVisibility(View.GONE);
                LogUtils.e("url  isGsyMediaPlayer" + ApiConfig.apiBaseUrl  + "/read61v2_rsc/" + picName);
                // The remote address is apiBaseUrl + "/read61v2_rsc/" + picName, for example
                // apiBaseUrl/read61v2_rsc/a.mp4 for picName "a.mp4"; the player is given the cache
                // proxy's URL for it, not the remote one.
                String proxyUrl = RazApplication.getHttpCache(this).getProxyUrl(ApiConfig.apiBaseUrl  + "/read61v2_rsc/" + picName);
                MediaController mediaController = new MediaController(this);
                mediaController.setVisibility(View.INVISIBLE);
                videoView1.setVideoPath(proxyUrl);
                videoView1.start();
                // Completion forwards to the activity's onCompletion with null, which ignores its
                // argument; errors and any info event close the buffering dialog, and returning
                // false leaves the events unhandled for the view.
                videoView1.setListener(new VideoListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer p1, int val) {

                    }

                    @Override
                    public void onCompletion(IMediaPlayer p1) {
                        PlayVedioActivity.this.onCompletion(null);
                    }

                    @Override
                    public boolean onError(IMediaPlayer p1, int val, int extra) {
                        uiUtils.closeProgressDialog(bufferDialog);
                        Toast.makeText(PlayVedioActivity.this, "视频资源加载失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onInfo(IMediaPlayer p1, int val, int extra1) {
                        uiUtils.closeProgressDialog(bufferDialog);
                        return false;
                    }

                    @Override
                    public void onPrepared(IMediaPlayer p1) {

                    }

                    @Override
                    public void onSeekComplete(IMediaPlayer p1) {

                    }

                    @Override
                    public void onVideoSizeChanged(IMediaPlayer p1, int val, int extra1, int extra2, int extra3) {

                    }
                });
                videoView1.requestFocus();
                // playState must be 1 before startProgressUpdates, or the polling loop would exit
                // at once.
                playState = 1;
                // The buffering dialog opened here is closed by the player's info or error
                // callback.
                bufferDialog = uiUtils.showProgressDialog("数据缓冲中....", this, bufferDialog);
                startProgressUpdates();
            }else {
                videoView.setVisibility(View.VISIBLE);
                relayTitlebarLibM.setVisibility(View.VISIBLE);
                bottomLin.setVisibility(View.VISIBLE);
                doPlay.setVisibility(View.VISIBLE);
                faceViewCloseH5.setVisibility(View.GONE);
                LogUtils.e("url  " + ApiConfig.apiBaseUrl  + "/read61v2_rsc/" + picName);
                String proxyUrl = RazApplication.getHttpCache(this).getProxyUrl(ApiConfig.apiBaseUrl  + "/read61v2_rsc/" + picName);
                MediaController mediaController = new MediaController(this);
                mediaController.setVisibility(View.INVISIBLE);
                videoView.setMediaController(mediaController);
                videoView.setVideoPath(proxyUrl);
                videoView.requestFocus();
                // The activity's onCompletion handles the end of playback for this view as well.
                videoView.setOnCompletionListener(this);
                playState = 1;
                videoView.start();
                bufferDialog = uiUtils.showProgressDialog("数据缓冲中....", this, bufferDialog);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtils.e("videoView  onPrepared");
                        // The info listener can only be attached to the MediaPlayer, which is
                        // first reachable in onPrepared.
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                LogUtils.e("videoView  onInfo" + what);
                                // Only rendering start closes the buffering dialog and is reported
                                // as handled; every other info code returns false.
                                if (what == 3) {//MEDIA_INFO_VIDEO_RENDERING_START
                                    uiUtils.closeProgressDialog(bufferDialog);
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtils.e("videoView  onError" + what);
                        uiUtils.closeProgressDialog(bufferDialog);
                        Toast.makeText(PlayVedioActivity.this, "视频资源加载失败", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
            }

            // Sets the play button to the icon used while playing; onClick swaps between this
            // resource URI and the paused one.
            doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
            startProgressUpdates();
        }

        //拖动进度条调整视频播放进度
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (videoView1.getVisibility() == View.VISIBLE) {
                        videoView1.seekTo(progress);
                    } else if (videoView.getVisibility() == View.VISIBLE) {
                        videoView.seekTo(progress);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 函数功能：绘制页面UI
     */
    private void layoutViews() {
        // Sizes are design units times scaleFactor; with a factor of 0.5 the panel is 445 px wide
        // with a -401 px right margin, so 890 − 802 = 88 units (44 px) stay on screen, the same
        // width as ivQuku.
        scaleFactor = uiUtils.getScaling(this);
        panelWidth = (int) (802 * scaleFactor);
        uiUtils.setViewWidth(relRightlist, (int) (890 * scaleFactor));
        uiUtils.setViewLayoutMargin(relRightlist, 0, 0, -(int) (802 * scaleFactor), 0);
        uiUtils.setViewHeight(relayTitlebarLibM, (int) (103 * scaleFactor));
        uiUtils.setViewWidth(faceViewBian, (int) (20 * scaleFactor));
        uiUtils.setViewHeight(faceViewLeftbackLibM, (int) (95 * scaleFactor));
        uiUtils.setViewWidth(faceViewLeftbackLibM, (int) (150 * scaleFactor));
        uiUtils.setViewWidth(ivQuku, (int) (88* scaleFactor));
        uiUtils.setViewHeight(ivQuku, (int) (200 * scaleFactor));
        uiUtils.setViewLayoutMargin(faceViewCloseH5, (int) (18 * scaleFactor), (int) (18 * scaleFactor), 0, 0);
        uiUtils.setViewHeight(faceViewCloseH5, (int) (95 * scaleFactor));
        uiUtils.setViewWidth(faceViewCloseH5, (int) (150 * scaleFactor));
        uiUtils.setViewHeight(rlCommit, (int) (126 * scaleFactor));
        uiUtils.setViewWidth(faceViewMyAvare, (int) (95 * scaleFactor));
        uiUtils.setViewHeight(faceViewMyAvare, (int) (95 * scaleFactor));
        uiUtils.setViewHeight(etInput, (int) (126 * scaleFactor));
        uiUtils.setViewWidth(sdv1, (int) (214 * scaleFactor));
        uiUtils.setViewHeight(sdv1, (int) (100 * scaleFactor));
        uiUtils.setViewLayoutMargin(rlCommit, 0, (int) (18 * scaleFactor), 0, (int) (18 * scaleFactor));
        uiUtils.setViewLayoutMargin(sdv1, (int) (10 * scaleFactor), 0, 0, 0);
        uiUtils.setViewWidth(doPlay, (int) (174 * scaleFactor));
        uiUtils.setViewHeight(doPlay, (int) (174 * scaleFactor));
        uiUtils.setViewLayoutMargin(lrcTimeS, (int) (180 * scaleFactor), 0, 0, 0);
        uiUtils.setViewWidth(ivWechathShare, (int) (95 * scaleFactor));
        uiUtils.setViewHeight(ivWechathShare, (int) (95 * scaleFactor));
        uiUtils.setViewWidth(ivWeixinShare, (int) (95 * scaleFactor));
        uiUtils.setViewHeight(ivWeixinShare, (int) (95 * scaleFactor));
        uiUtils.setViewWidth(ivQqShare, (int) (95 * scaleFactor));
        uiUtils.setViewHeight(ivQqShare, (int) (95 * scaleFactor));
        uiUtils.setViewLayoutMargin(ivQqShare, (int) (18 * scaleFactor), 0, (int) (18 * scaleFactor), 0);
        uiUtils.setViewLayoutMargin(ivWechathShare, (int) (18 * scaleFactor), 0, (int) (18 * scaleFactor), 0);

        // An empty avatar path falls back to a bundled resource image.
        if (!commonUtils.isEmpty(userAvatar)) {
            faceViewMyAvare.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + userAvatar));
        } else {
            faceViewMyAvare.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
        }
        // The adapter starts empty and is filled by loadComments when the server reply arrives.
        commentAdapter = new VideoCommentAdapter(this, scaleFactor);
        listView.setAdapter(commentAdapter);
        faceViewCloseH5.setOnClickListener(this);
        ivQuku.setOnClickListener(this);
        sdv1.setOnClickListener(this);
        doPlay.setOnClickListener(this);
        faceViewLeftbackLibM.setOnClickListener(this);
        ivQqShare.setOnClickListener(this);
        ivWeixinShare.setOnClickListener(this);
        ivWechathShare.setOnClickListener(this);
        // The left area gets a touch listener rather than a click listener, so its taps are
        // handled in onTouch.
        relayLeft.setOnTouchListener(this);
        // Resource launches have no comment panel at all, matching the skipped comment load in
        // onResume.
        if (fromRsc) {
            relRightlist.setVisibility(View.GONE);
        }
    }

    /**
     * 函数功能：拉取分享信息
     */
    private void loadShareInfo() {
        // Posts usr_id, the item's id as data_id, isRecord "0" and rcd_data_type "VIDEOCLIP" to
        // mob/getShareRcs.ctl; on resultCode 0 the whole reply is parsed into shareInfo and
        // doShare is run again, while any other code only closes the dialog.
        if (params != null) {
            params.clear();
        }else{
            params = new HashMap<>();
        }
        params.put("usr_id", userId);
        if (fromRsc) {
            params.put("data_id",""+rscItem.getRsc_id());
        }else{
            params.put("data_id",""+videoItem.getVid_id());
        }
        params.put("isRecord", "0");
        params.put("rcd_data_type", "VIDEOCLIP");
        // The progress dialog is shown before the network check, so the no-network branch has to
        // close it again.
        loadingDialog = uiUtils.showProgressDialog("请稍候...", this, loadingDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(loadingDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        shareRequest = RazApi.postMap(this, params, "mob/getShareRcs.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
                                    String respStr, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, respStr, e);
                uiUtils.closeProgressDialog(loadingDialog);
                Toast.makeText(PlayVedioActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int code, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(loadingDialog);
                LogUtils.e("repuestGetUserInfo   " + response.toString());
                try {
                    if (response.getInt("resultCode") == 0) {
                        String resUrl = response.toString();
                        LogUtils.e("repuestGetShareRcs  " + resUrl);
                        shareInfo = JsonUtils.objectFromJson(resUrl, DownloadResult.class);
                        doShare();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 函数功能：评论列表
     */
    private void loadComments(final String userId, final Long video_id) {
        // Posts usr_id and video_id to mob/getVideoRscCmt.ctl, parses the reply into
        // CommentListResponse and gives a non-null cmtList to the adapter; a missing list leaves
        // the old comments shown.
        if (params != null) {
            params.clear();
        }else{
            params = new HashMap<>();
        }
        params.put("usr_id", userId);
        params.put("video_id", video_id + "");
        loadingDialog = uiUtils.showProgressDialog("请稍候...", this, loadingDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(loadingDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        request =  RazApi.postMap(this, params, "mob/getVideoRscCmt.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
                                    String respStr, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, respStr, e);
                uiUtils.closeProgressDialog(loadingDialog);
                Toast.makeText(PlayVedioActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int code, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(loadingDialog);
                try {
                    String resUrl = response.toString();
                    LogUtils.e("repuestGetVideoList   " + resUrl);
                    CommentListResponse commentListResponse = JsonUtils.objectFromJson(resUrl, CommentListResponse.class);
                    if (commentListResponse != null) {
                        List<CommentListResponse.CommentItem> list = commentListResponse.getCmtList();
                        if (list != null) {
                            commentAdapter.setData(list);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 函数功能：提交评论
     */
    private void submitComment(String content,final Long video_id){
        // Posts usr_id, video_id and the text as content to mob/saveVideoRscCmt.ctl without
        // showing a dialog.
        if (params != null) {
            params.clear();
        }else{
            params = new HashMap<>();
        }
        params.put("usr_id", userId);
        params.put("video_id",video_id + "");
        params.put("content",content + "");
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(loadingDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        commentRequest = RazApi.postMap(this, params, "mob/saveVideoRscCmt.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
                                    String respStr, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, respStr, e);
                Toast.makeText(PlayVedioActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int code, Header[] headers, JSONObject errorResponse, JSONObject response) {
                try {
                    // On resultCode 0 the input is cleared and the comment list is fetched again
                    // with videoItem's id, so this path needs videoItem set; any other code shows
                    // a failure toast.
                    if(response.getInt("resultCode") == 0){
                        etInput.setText("");//恢复初始状态
                        loadComments(userId,videoItem.getVid_id());//刷新评论列表
                    }else{
                        Toast.makeText(PlayVedioActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each call starts a new thread that polls the active player every 100 ms while playState is
     * 1, writing the seek bar and the time strings and posting message 0 to timeHandler.
     */
    private void startProgressUpdates() {
        new Thread(new Runnable() {
            public void run() {
                int dur , pos;
                try {
                    if(useGsyPlayer){
                        while (playState == 1) {
                            // The IMediaPlayer-based view reports long values, cast here to int
                            // milliseconds.
                            dur = (int) videoView1.getDuration();// 获得视频的总时间
                            pos = (int) videoView1.getCurrentPosition();
                            currentPosition = pos;
                            seekbar.setMax(dur);// 得到进度条的最大值
                            seekbar.setProgress(pos);// 得到当前的进度
                            // Times are shown as mm:ss with zero padding: a duration of 125000 ms
                            // gives 2 minutes and 5 seconds, "02:05", and a position of 9000 ms
                            // gives "00:09"; 100 minutes or more show three minute digits.
                            int endTime = dur / 1000 % 60;// 视频总时间换算成秒数
                            int endTimeM = dur / 1000 / 60;// 视频总时间换算成分钟数
                            endTimeText = "" + (endTimeM >= 10 ? "" + endTimeM : "0" + endTimeM) + ":"
                                    + (endTime >= 10 ? "" + endTime : "0" + endTime);// 视频总时间
                            int startTime = pos / 1000 % 60;// 视频当前时间换算成秒数
                            int startTimeM = pos / 1000 / 60;// 视频当前时间换算成分钟数
                            startTimeText = "" + (startTimeM >= 10 ? "" + startTimeM : "0" + startTimeM) + ":"
                                    + (startTime < 10 ? "0" + startTime : "" + startTime);// 视频当前时间
                            // Text views are updated from timeHandler rather than from this
                            // thread; the strings are written here just before the message is
                            // posted.
                            Message msg = new Message();
                            msg.what = 0;
                            timeHandler.sendMessage(msg);
                            try {
                                Thread.sleep(100);//停顿个0.1秒
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        while (playState == 1) {
                            dur = videoView.getDuration();// 获得视频的总时间
                            pos = videoView.getCurrentPosition();
                            currentPosition = pos;
                            seekbar.setMax(dur);// 得到进度条的最大值
                            seekbar.setProgress(pos);// 得到当前的进度
                            int endTime = dur / 1000 % 60;// 视频总时间换算成秒数
                            int endTimeM = dur / 1000 / 60;// 视频总时间换算成分钟数
                            endTimeText = "" + (endTimeM >= 10 ? "" + endTimeM : "0" + endTimeM) + ":"
                                    + (endTime >= 10 ? "" + endTime : "0" + endTime);// 视频总时间
                            int startTime = pos / 1000 % 60;// 视频当前时间换算成秒数
                            int startTimeM = pos / 1000 / 60;// 视频当前时间换算成分钟数
                            startTimeText = "" + (startTimeM >= 10 ? "" + startTimeM : "0" + startTimeM) + ":"
                                    + (startTime < 10 ? "0" + startTime : "" + startTime);// 视频当前时间
                            Message msg = new Message();
                            msg.what = 0;
                            timeHandler.sendMessage(msg);
                            try {
                                Thread.sleep(100);//停顿个0.1秒
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Last position read by the polling loop, in milliseconds.
     */
    int currentPosition = 0;
    private String startTimeText;
    private String endTimeText;
    /**
     * Created during field setup, which runs on the main thread, so handleMessage runs there and
     * can update the two time labels.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                lrcTimeS.setText(startTimeText);
                lrcTimeE.setText(endTimeText);
            }
        }
    };

    private void doShare() {
        // When share info has not been fetched, loadShareInfo fetches it and calls doShare again
        // on success, so a share tap can finish asynchronously.
        if (shareInfo == null) {//重新拉取一次shareInfo
            loadShareInfo();
            return;
        }
        String type = rscType;
        // Types starting with EXERCISE or BOOKQUIZ are collapsed to "EXERCISE" for the share call;
        // any other type is passed as it is.
        if (rscType.startsWith("EXERCISE") || rscType.startsWith("BOOKQUIZ")) {
            type = "EXERCISE";
        }

        String rcdStr = "";
        if (fromRsc) {
            rcdStr = rscItem.getRsc_id()+"";
        } else {
            rcdStr = videoItem.getVid_id()+"";
        }

        // Query text built from the title, type, picture URL, user and organisation fields and the
        // item's id as rcd_id; values are joined without encoding.
        String realstr = "rsc_title=" + title + "&rsc_type="
                + type + "&picurl=" + picUrl + "&username=" + UserPrefs.getInstance().getUsrName()+"&org_name="+ UserPrefs.getInstance().getOrgName()   +"&org_logo="+ UserPrefs.getInstance().getOrgImg()+ "&org_type=" + commonUtils.ifOrgStu()+"&org_id="+ UserPrefs.getInstance().getOrgId() + "&rcd_id=" + rcdStr;
        String shareTitle = UserPrefs.getInstance().getUsrName()+"正在参加"+UserPrefs.getInstance().getOrgName()+"的阅读挑战";
        String shareDesc = "快来为我的作品点赞吧";
        String shareUrl = picUrl;
        boolean isStudent = false;
        // Only the roles "student_rgst" and "student_nor" count as student; the role must be
        // non-null here.
        if(UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")){
            isStudent = true;
        }
        ShareUtils.ShowShare(this, type, sharePlatform, shareTitle, shareDesc, shareUrl, realstr, isStudent);//分享
        // The screen closes right after the share call starts.
        this.finish();
    }

    private void showTipDialog(String result) {
        // The dialog gets uiHandler, so it can post 1001 to close the screen or 1002 to play
        // again.
        tipDialog = new ScoreResultDialog(this, uiHandler, result, false, true, false);
        tipDialog.show();
    }

    public void saveHomeworkRecord(String usr_id, String rscType, String rsc_id) {
        // Shows a dialog, checks the network, then saves the record through
        // RazApi.saveHomeWorkRecord with the application context; toasts also use that context.
        loadingDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, loadingDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(loadingDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        //将记录存上服务器
        homeworkRequest = RazApi.saveHomeWorkRecord(RazApplication.getInstance().getApplicationContext(), usr_id, rsc_id, null, null, null, null, null, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
                                    String respStr, Throwable e) {
                uiUtils.closeProgressDialog(loadingDialog);
                Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int code, Header[] headers, JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(loadingDialog);
                LogUtils.e("repuestSaveHomeWorkRecored: " + response.toString());
                try {
                    // On resultCode 0 the "gold" field is read, and if it is missing the
                    // JSONException path shows the submit-error toast; any other code shows a
                    // failure toast.
                    if (response.getInt("resultCode") == 0) {
                        response.getString("gold");
                    } else {
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 滑动动画
     */
    public void initTransAni(final View view) {
        // Builds, but does not start, a 200 ms slide: an open panel moves right by panelWidth, a
        // closed one left by panelWidth; with scaleFactor 0.5 that is 401 px either way.
        if (panelOpen) {
            slideAnimation = new TranslateAnimation(0, panelWidth, 0, 0);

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
                    // A TranslateAnimation only moves the drawing, so at the end the view gets a
                    // zero-move animation and the real position is set by its right margin.
                    TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, 0);
                    view.setAnimation(translateAnimation1);
                    try {
                        panelOpen = false;
                        // The closed position is the same -802 units margin that layoutViews sets.
                        uiUtils.setViewLayoutMargin(view, 0, 0, -(int) (802 * scaleFactor), 0);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

        } else {
            slideAnimation = new TranslateAnimation(0, -panelWidth, 0, 0);

            slideAnimation.setDuration(200);

            // 为动画添加一个监听器
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, 0);
                    view.setAnimation(translateAnimation1);
                    try {
                        panelOpen = true;
                        // A zero right margin is the fully open position.
                        uiUtils.setViewLayoutMargin(view, 0, 0, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * Play taps cycle by playState: 1 pauses both views and becomes 2, 2 resumes both and restarts
     * polling, and 0 (after pause or completion) starts both; both views are always driven,
     * whichever one is visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doPlay:
                if (playState == 1) {
                    videoView.pause();
                    videoView1.pause();
                    playState = 2;
                    doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
                } else if (playState == 2) {
                    videoView.start();
                    videoView1.start();
                    playState = 1;
                    doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
                    startProgressUpdates();
                } else {
                    playState = 1;
                    videoView.start();
                    videoView1.start();

                    startProgressUpdates();
                    doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
                }
                break;
            case R.id.sdv1://提交评论
                String contentValue = etInput.getText().toString();
                // Only an exactly empty string is rejected; the comment is sent with videoItem's
                // id, since the comment panel is hidden in the resource case.
                if(!"".equals(contentValue)){
                    submitComment(contentValue,videoItem.getVid_id());
                }else{
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_quku:
                // initTransAni must run first, because it replaces slideAnimation according to
                // panelOpen before it is started.
                initTransAni(relRightlist);
                relRightlist.startAnimation(slideAnimation);
                break;
            case R.id.iv_qq_share:
                // Each share button stores its platform name and then shares, fetching share info
                // first when none is loaded.
                sharePlatform = QQ.NAME;
                doShare();
                break;
            case R.id.iv_wechath_share:
                sharePlatform = WechatMoments.NAME;
                doShare();
                break;
            case R.id.iv_weixin_share:
                sharePlatform = Wechat.NAME;
                doShare();
                break;
            case R.id.relay_left:
                // Same toggle as onTouch: flips panelHidden and shows or hides the title bar,
                // bottom bar and play button together.
                if (panelHidden == 1) {
                    panelHidden = 0;
                    relayTitlebarLibM.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    doPlay.setVisibility(View.VISIBLE);
                } else {
                    panelHidden = 1;
                    relayTitlebarLibM.setVisibility(View.GONE);
                    bottomLin.setVisibility(View.GONE);
                    doPlay.setVisibility(View.GONE);
                }
                break;
            case R.id.faceView_leftbackLibM:
                finish();
                break;
            // The close button shown on the WebView path ends the screen, just as the back button
            // does.
            case R.id.faceView_closeH5:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * For videoUrl "abc" this returns "data_id=abc", appended after the "?" of the asset page
     * address.
     */
    private String buildWebParams() {
        return "data_id=" + videoUrl;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles the controls, once per touch, and returning false leaves the
        // event unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                if (panelHidden == 1) {
                    panelHidden = 0;
                    relayTitlebarLibM.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    doPlay.setVisibility(View.VISIBLE);
                } else {
                    panelHidden = 1;
                    relayTitlebarLibM.setVisibility(View.GONE);
                    bottomLin.setVisibility(View.GONE);
                    doPlay.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Pending requests are cancelled with interruption allowed; params is set to null, so the
        // next request builder creates a new map.
        super.onStop();
        if (request != null) {
            request.cancel(true);
        }
        if (commentRequest != null) {
            commentRequest.cancel(true);
        }
        if (shareRequest != null) {
            shareRequest.cancel(true);
        }
        if (params != null) {
            params = null;
        }


    }

    private void saveRecord() {
        // Uses the resource's type and data id; saveHomeworkRecord posts usr_id and rsc_id to the
        // server.
        saveHomeworkRecord(userId, rscItem.getRsc_type(), rscItem.getData_id());
    }


    /**
     * Receives messages from ScoreResultDialog: 1001 closes the screen and 1002 starts playback
     * again through playVideo.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    finish();
                    break;
                case 1002:
                    //做动作:视频播放
                    playVideo();

                default:
                    break;
            }
        }
    };

    /**
     * 函数功能： 视频播放完成的时候
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The argument is ignored because videoView1's listener calls this with null; playState 0
        // ends the polling loop, the label and seek bar go back to zero, and a result dialog is
        // shown with "0".
        playState = 0;
        doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
        lrcTimeS.setText("00:00");
        seekbar.setProgress(0);
        showTipDialog("0");
    }


}
