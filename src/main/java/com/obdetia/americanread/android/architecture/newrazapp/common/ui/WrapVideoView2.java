/*
 * FrameLayout that hosts an IjkMediaPlayer drawing onto a child SurfaceView. The first
 * setVideoPath call only stores the path and adds the SurfaceView, and the surface's
 * surfaceChanged callback then opens the video. Later calls reopen the video straight away with a
 * fresh player. surfaceDestroyed stops, releases and nulls the player. From then on the control
 * methods do nothing and the getters return 0, until the next open.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 封装了IjkPlayer播放器，方便使用。
 */
 public class WrapVideoView2 extends FrameLayout {

    private IMediaPlayer player = null;
    private Context context;
    private String videoPath = "";
    private VideoListener listener;
    private SurfaceView surfaceView;


    public WrapVideoView2(Context context) {
        super(context);
        setupView(context);
    }

    public WrapVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public WrapVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    /**
     * Frees any previous player before building a new one, so only one decoder is held at a time.
     * The listener is attached as all five callbacks, but only if it was set before this call.
     */
    private void initPlayer() {
        if(player != null) {
            player.stop();
            player.setDisplay(null);
            player.release();
        }

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        // Turns on the player's "mediacodec" option, which asks ijkplayer to decode with the
        // platform's hardware codecs.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

        player = ijkMediaPlayer;
        if (listener != null) {
            player.setOnPreparedListener(listener);
            player.setOnInfoListener(listener);
            player.setOnSeekCompleteListener(listener);
            player.setOnBufferingUpdateListener(listener);
            player.setOnErrorListener(listener);
        }
    }

    /**
     * The surface fills the frame and is centered. Video opens only once its callback reports the
     * surface ready.
     */
    private void addSurfaceView() {
        surfaceView = new SurfaceView(context);
        SurfaceHolder holder = surfaceView.getHolder();
        SurfaceCallback cb = new SurfaceCallback();
        holder.addCallback(cb);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(lp);
        this.addView(surfaceView);
    }

    private void setupView(Context context) {
        this.context = context;
        setFocusable(true);
    }

    /**
     * Needs surfaceView to exist, which setVideoPath's first branch ensures. On an IOException the
     * error is only printed, and the display is still set and prepareAsync still called.
     */
    private void openVideo() {
        initPlayer();
        try {
            player.setDataSource(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setDisplay(surfaceView.getHolder());
        player.prepareAsync();
    }

    public void pause() {
        if(player != null) {
            player.pause();
        }

    }

    public void seekTo(long ms) {
        if(player != null) {
            player.seekTo(ms);
        }
    }

    public long getCurrentPosition() {
        if(player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if(player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public void start() {
        if(player != null) {
            player.start();
        }
    }

    /**
     * An existing player gets only the prepared callback here. The other four are attached by
     * initPlayer on the next open.
     */
    public void setListener(VideoListener listener) {
        this.listener = listener;
        if(player != null) {
            player.setOnPreparedListener(listener);
        }
    }

    public void setVideoPath(String value) {
        // videoPath starts as "", so the first call takes the surface branch and playback waits
        // for surfaceChanged.
        if(TextUtils.equals("", videoPath)) {
            this.videoPath = value;
            addSurfaceView();
        } else {
            this.videoPath = value;
            openVideo();
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e("VideoPlayerIJK", "surfaceCreated: 创建完");

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Each surfaceChanged call, including one caused by a size change, builds a new player
            // and prepares the video again.
            openVideo();
            Log.e("VideoPlayerIJK", "surfaceChanged: 创建成功后, 加载视频");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("VideoPlayerIJK", "surfaceDestroyed: 销毁");
            // Releases the player with the surface and nulls it, so pause, start and seekTo do
            // nothing until the surface comes back.
            if (player != null) {
                player.stop();
                player.setDisplay(null);
                player.release();
                player = null;
            }
        }
    }
}
