/*
 * Wraps a WrapVideoView in an inflated layout and adds a play/pause button, a seek bar with
 * elapsed and total time, a full-screen toggle, horizontal swipe seeking and a tap that slides the
 * controller bar away or back. A caller calls start or startWithBackground, which stores the
 * caller's Handler, sets the URI and waits for onPrepared. That callback sizes the seek bar to the
 * duration in milliseconds, starts playback and schedules a Timer whose task posts message 1000 to
 * progressHandler every second, so the bar follows playback on the view's own thread. Screen-mode
 * requests and completion go to the caller's Handler as empty messages. onClose stops playback and
 * the Timer, and losing window focus while playing pauses the video.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for player callbacks, touches, clicks, the controller slide animation
 * and seek-bar drags, so every callback below reads and writes the same fields.
 */
public class CommonVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnTouchListener, View.OnClickListener, Animator.AnimatorListener, SeekBar.OnSeekBarChangeListener {

    private FrameLayout viewBox;
    private WrapVideoView videoView;
    private SimpleDraweeView backgroundImage;
    private LinearLayout pauseButton;
    private LinearLayout screenStatusButton;
    private ImageView screenStatusImage;
    private LinearLayout controllerLayout;
    private LinearLayout touchView;
    private ImageView touchStatusImage;
    private TextView touchTimeText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private ImageView playImage;
    private ImageView pauseImage;
    private ProgressBar progressBar;
    /**
     * Supplied by start or startWithBackground and null until one of them runs, so setFullScreen,
     * setNormalScreen, notifyScreenChange and onCompletion need a start call first.
     */
    Handler messageHandler;
    private Context context;
    /**
     * Raw X of the last counted swipe step; only moves that differ from it by more than one pixel
     * count.
     */
    private float lastTouchX;
    /**
     * Swipe target in milliseconds, reset to the current playback position on each ACTION_DOWN.
     */
    private int seekPosition;
    private int duration;//影片总时长
    private String totalTimeString;//影片时长格式处理
    private final int updateIntervalMs = 1000;
    /**
     * Replaced by a fresh Timer in each onPrepared and cancelled in onClose.
     */
    private Timer progressTimer = new Timer();

    /**
     * Integer division drops the leftover milliseconds, and minutes are not wrapped into hours:
     * 125500 ms gives {2, 5} and 3725000 ms gives {62, 5}.
     */
    private int[] toMinutesAndSeconds(int ms) {
        int totalSeconds = ms / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        return new int[]{minutes, seconds};
    }

    /**
     * Inflates common_video_view, finds the children, hides the large play image until a pause and
     * registers this view as the listener. The "normal" or "full" tag on screenStatusImage is the
     * only record of the screen mode, and onClick and notifyScreenChange read it.
     */
    private void initView() {
        LogUtils.e("CommonVideoView  initView");
        View view = LayoutInflater.from(context).inflate(R.layout.common_video_view, null);
        viewBox = (FrameLayout) view.findViewById(R.id.viewBox);
        videoView = (WrapVideoView) view.findViewById(R.id.videoView);
        backgroundImage = (SimpleDraweeView) view.findViewById(R.id.ivVVBg);
        pauseButton = (LinearLayout) view.findViewById(R.id.videoPauseBtn);
        screenStatusButton = (LinearLayout) view.findViewById(R.id.screen_status_btn);
        screenStatusImage = (ImageView) view.findViewById(R.id.screen_status_img);
        controllerLayout = (LinearLayout) view.findViewById(R.id.videoControllerLayout);
        touchView = (LinearLayout) view.findViewById(R.id.touch_view);
        touchStatusImage = (ImageView) view.findViewById(R.id.touchStatusImg);
        touchTimeText = (TextView) view.findViewById(R.id.touch_time);
        currentTimeText = (TextView) view.findViewById(R.id.videoCurTime);
        totalTimeText = (TextView) view.findViewById(R.id.videoTotalTime);
        seekBar = (SeekBar) view.findViewById(R.id.videoSeekBar);
        playImage = (ImageView) view.findViewById(R.id.videoPlayImg);
        playImage.setVisibility(View.GONE);
        pauseImage = (ImageView) view.findViewById(R.id.videoPauseImg);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        pauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
        screenStatusButton.setOnClickListener(this);
        playImage.setOnClickListener(this);
        videoView.setOnErrorListener(this);
        viewBox.setOnTouchListener(this);
        viewBox.setOnClickListener(this);

        // The tree was inflated with a null parent, so it becomes a child only here.
        addView(view);
        screenStatusImage.setTag("normal");
    }


    /**
     * initView runs only from here, so the child fields are set once the view is inflated from
     * XML, not when a constructor alone creates it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps only the context for later inflation; the children are built in onFinishInflate.
     */
    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * Created with the no-argument Handler, so it runs on the thread that built this view, and the
     * timer's message 1000 updates the seek bar there instead of on the Timer thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    updateVideoSeekBar();
                    break;
            }
        }
    };

    /**
     * Set when focus is lost during playback. The next onPrepared then seeks to the bar position
     * instead of starting and clears it; start and startWithBackground also reset it.
     */
    private boolean resumePending = false;

    private void setEnterBack() {
        LogUtils.e("CommonVideoView  setEnterBack");
        resumePending = true;
        videoView.pause();
        pauseImage.setImageResource(R.drawable.audio_play);
        playImage.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the bar only while playing, so a paused video keeps the position the user dragged to.
     * setProgress also triggers onProgressChanged, which refreshes the elapsed time.
     */
    private void updateVideoSeekBar() {
        LogUtils.e("CommonVideoView  updateVideoSeekBar");
        if (videoView.isPlaying()) {
            seekBar.setProgress(videoView.getCurrentPosition());
        }

    }

    /**
     * Clears the prepared listener first so a prepare still in progress cannot call onPrepared and
     * restart playback, then stops the player and the progress timer.
     */
    public void onClose() {
        if (videoView != null) {
            LogUtils.e("CommonVideoView  onClose");
            videoView.setOnPreparedListener(null);
            videoView.stopPlayback();
            videoView.suspend();
        }
        if (progressTimer != null)
            progressTimer.cancel();

    }

    /**
     * Records "full" in the tag, swaps the icon and posts 8002 to the caller's Handler; this
     * method itself changes no layout.
     */
    public void setFullScreen() {
        LogUtils.e("CommonVideoView  setFullScreen");
        screenStatusImage.setTag("full");
        messageHandler.sendEmptyMessage(8002);
        screenStatusImage.setImageResource(R.drawable.audio_exit);
    }

    /**
     * Records "normal", swaps the icon back and posts 8003 to the caller's Handler.
     */
    public void setNormalScreen() {
        LogUtils.e("CommonVideoView  setNormalScreen");
        screenStatusImage.setTag("normal");
        messageHandler.sendEmptyMessage(8003);
        screenStatusImage.setImageResource(R.drawable.audio_full);
    }
    /**
     * Posts 8004 only in normal mode; in full mode it returns without a message.
     */
    public void  notifyScreenChange(){
        if (screenStatusImage.getTag().toString().equals("full")){
            return;
        }
        messageHandler.sendEmptyMessage(8004);

    }


    /**
     * The pause button and seek bar stay disabled until onPrepared enables them, so neither acts
     * on a player that is not prepared.
     */
    public void start(String videoPath, Handler messageHandler) {
        LogUtils.e("CommonVideoView  start");
        this.messageHandler = messageHandler;
        resumePending = false;
        pauseButton.setEnabled(false);
        seekBar.setEnabled(false);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnPreparedListener(this);
    }
    /**
     * Works like start, but while loading it shows an image from ApiConfig.baseUrl plus
     * "/read61v2_rsc/" plus background, which onPrepared hides again; a null background hides the
     * image at once.
     */
    public void startWithBackground(String videoPath, Handler messageHandler,String background) {
        LogUtils.e("CommonVideoView  start");
        this.messageHandler = messageHandler;
        resumePending = false;
        pauseButton.setEnabled(false);
        seekBar.setEnabled(false);
        if (background!=null){
            LogUtils.e("audioBg  " + app.config.ApiConfig.baseUrl +"/read61v2_rsc/"+ background);
            backgroundImage.setImageURI(Uri.parse(app.config.ApiConfig.baseUrl +"/read61v2_rsc/"+ background));//设置背景
            backgroundImage.setVisibility(VISIBLE);
        }else {
            backgroundImage.setVisibility(GONE);
        }

        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnPreparedListener(this);
    }

    /**
     * duration is in milliseconds and becomes the seek bar max, so bar progress,
     * getCurrentPosition and seekTo all use one unit.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.e("CommonVideoView  onPrepared");
        backgroundImage.setVisibility(View.GONE);
        duration = videoView.getDuration();
        int[] arr = toMinutesAndSeconds(duration);
        totalTimeText.setText(String.format("%02d:%02d", arr[0], arr[1]));
        totalTimeString = String.format("%02d:%02d", arr[0], arr[1]);
        seekBar.setMax(duration);
        progressBar.setVisibility(GONE);
        // Normal path: start, enable controls and restart the timer. Cancelling the old Timer
        // first keeps repeated prepares from leaving several tasks posting updates.
        if (!resumePending) {
            videoView.start();
            pauseButton.setEnabled(true);
            seekBar.setEnabled(true);
            playImage.setVisibility(View.INVISIBLE);
            pauseImage.setImageResource(R.drawable.audio_pause);
            if (progressTimer!=null){
                progressTimer.cancel();
            }
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progressHandler.sendEmptyMessage(1000);
                }
            }, 0, 1000);
        } else {
            // Path after a focus loss: stay paused at the bar's last position, clear the flag and
            // show the play icon on the small button.
            resumePending = false;
            videoView.seekTo(seekBar.getProgress());
            playImage.setVisibility(View.INVISIBLE);
            pauseImage.setImageResource(R.drawable.audio_play);
        }
    }

    /**
     * Fires for timer updates and for drags alike, so the elapsed text follows both; progress
     * 65000 shows 01:05.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int[] arr = toMinutesAndSeconds(progress);
        currentTimeText.setText(String.format("%02d:%02d", arr[0], arr[1]));
    }

    /**
     * Pausing also stops updateVideoSeekBar from moving the bar while the thumb is held.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.pause();
    }


    /**
     * Seeks to the dropped position and resumes playback, even if the video was paused before the
     * drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils.e("CommonVideoView  onStopTrackingTouch");
        videoView.seekTo(this.seekBar.getProgress());
        videoView.start();
        playImage.setVisibility(View.INVISIBLE);
        pauseImage.setImageResource(R.drawable.audio_pause);
    }

    /**
     * Rewinds to the start, shows the paused look and posts 8501 to the caller's Handler.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.e("CommonVideoView  onCompletion");
        videoView.seekTo(0);
        seekBar.setProgress(0);
        pauseImage.setImageResource(R.drawable.audio_play);
        playImage.setVisibility(View.VISIBLE);

        messageHandler.sendEmptyMessage(8501);
    }

    //每次滑动调整的步长（毫秒）
    private int seekStep = 1000;
    //存储seek的位置
    private int pendingSeekPosition = -1;

    /**
     * Swipe seeking runs only while the video plays. Each move of more than one pixel steps the
     * target by seekStep, 1000 ms, whatever the distance, keeps it within 0 to duration and shows
     * it in the overlay. The seek itself happens only on ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!videoView.isPlaying()) {
                    return false;
                }
                lastTouchX = event.getRawX();
                Log.d("FilmDetailActivity", "downX" + lastTouchX);
                seekPosition = videoView.getCurrentPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!videoView.isPlaying()) {
                    return false;
                }
                float currentX = event.getRawX();
                float deltaX = currentX - lastTouchX;
                // From 10000 ms, three rightward moves of 5 px each give 13000 ms, shown as 00:13
                // followed by "/" and the total time.
                if (Math.abs(deltaX) > 1) {
                    if (touchView.getVisibility() != VISIBLE) {
                        touchView.setVisibility(VISIBLE);
                    }
                    lastTouchX = currentX;
                    Log.d("FilmDetailActivity", "deltaX" + deltaX);
                    if (deltaX > 1) {

                        seekPosition += seekStep;
                        if (seekPosition > duration) {
                            seekPosition = duration;
                        }
                        pendingSeekPosition = seekPosition;
                        touchStatusImage.setImageResource(R.drawable.audio_fast_forward);
                        int[] arr = toMinutesAndSeconds(seekPosition);
                        touchTimeText.setText(String.format("%02d:%02d/%s", arr[0], arr[1], totalTimeString));
                    } else if (deltaX < -1) {

                        seekPosition -= seekStep;
                        if (seekPosition < 0) {
                            seekPosition = 0;
                        }
                        pendingSeekPosition = seekPosition;
                        touchStatusImage.setImageResource(R.drawable.audio_fast_rewind);
                        int[] arr = toMinutesAndSeconds(seekPosition);
                        touchTimeText.setText(String.format("%02d:%02d/%s", arr[0], arr[1], totalTimeString));
                    }
                }

                break;

            // -1 means no swipe happened, so a plain tap seeks nothing and returns false, letting
            // the click reach onClick. After a swipe, the release is consumed while the controller
            // is shown.
            case MotionEvent.ACTION_UP:
                if (pendingSeekPosition != -1) {
                    videoView.seekTo(pendingSeekPosition);
                    touchView.setVisibility(GONE);
                    pendingSeekPosition = -1;
                    return controlsVisible;
                }

                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Returning false leaves the error unhandled here, so the player's default error handling
     * runs.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * controlsVisible flips only when a slide animation ends, and animating blocks new taps on
     * viewBox until then.
     */
    private boolean controlsVisible = true;
    private boolean animating = false;


    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * The single place where the shown or hidden state is toggled, once per finished slide.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        animating = false;
        controlsVisible = !controlsVisible;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * The pause button toggles between playing and paused, and the large play image only starts
     * playback. Both keep the small icon and the large image in step.
     */
    @Override
    public void onClick(View v) {
        ObjectAnimator animator;
        switch (v.getId()) {
            case R.id.videoPauseBtn:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    pauseImage.setImageResource(R.drawable.audio_play);
                    playImage.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    pauseImage.setImageResource(R.drawable.audio_pause);
                    playImage.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.videoPlayImg:
                videoView.start();
                playImage.setVisibility(View.INVISIBLE);
                pauseImage.setImageResource(R.drawable.audio_pause);
                break;
            case R.id.screen_status_btn:
                if (screenStatusImage.getTag().toString().equals("full")) {
                    setNormalScreen();
                } else {
                    setFullScreen();

                }
                break;

            // Slides the controller by its own height, down when shown and up when hidden, over
            // 200 ms. At y 600 with height 120 it moves to 720 and later back to 600.
            case R.id.viewBox:
                float currentY = controllerLayout.getY();
                if (!animating && controlsVisible) {
                    animating = true;
                    animator = ObjectAnimator.ofFloat(controllerLayout, "y", currentY, currentY + controllerLayout.getHeight());
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(this);
                } else if (!animating){
                    animating = true;
                    animator = ObjectAnimator.ofFloat(controllerLayout, "y", currentY, currentY - controllerLayout.getHeight());
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(this);
                }
                break;
        }
    }

    /**
     * Losing focus while playing pauses through setEnterBack, which also sets resumePending for
     * the next prepare.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            if (videoView != null && videoView.isPlaying()) {
                setEnterBack();
            }
        }
    }
}
