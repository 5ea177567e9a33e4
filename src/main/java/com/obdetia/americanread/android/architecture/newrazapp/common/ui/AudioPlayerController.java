/*
 * Plays one audio URL through an Android MediaPlayer and keeps a SeekBar, two time labels and a
 * play button in step with it. The constructor registers this object as all five player listeners,
 * starts an asynchronous prepare and schedules a once-per-second timer task. The timer task runs
 * on a background thread, so it only posts message 0 to progressHandler, which reads the player
 * and writes the views on the handler's thread. Message 1, sent by release and onCompletion,
 * resets the views to zero. changeProgress seeks by percentage, and onSeekComplete restarts
 * playback afterwards.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音乐播放器控制，进度条、时间显示、音乐播放/停止 控制逻辑。
 */
public class AudioPlayerController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView durationView;
    private Button playButton;
    private Timer progressTimer = new Timer();
    private String dataUrl;

    public AudioPlayerController(SeekBar seekBar, TextView currentTimeView, TextView durationView, Button playButton,
                                 String dataUrl){
        this.seekBar = seekBar;
        this.currentTimeView = currentTimeView;
        this.durationView = durationView;
        this.playButton = playButton;

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);

            mediaPlayer.setDataSource(dataUrl);
            mediaPlayer.prepareAsync();

            // Zero delay and a 1000 ms period. Field initializers run before the constructor body,
            // so progressTask already exists here.
            progressTimer.schedule(progressTask,0,1000);
        } catch (Exception e){
            // Any failure, such as setDataSource rejecting the URL, frees and nulls the player, so
            // later pause, start and changeProgress calls do nothing.
            release();
        }
    }

    /**
     * 进度时间
     */
    TimerTask progressTask = new TimerTask()
    {
        // Runs on the Timer thread and only signals the handler. No message is sent while paused
        // or while the user is holding the seek bar, so a drag is not overwritten by the playing
        // position.
        @Override
        public void run() {
            if(mediaPlayer == null){
                return;
            }
            if (!mediaPlayer.isPlaying()) {
                return;
            }

            if(mediaPlayer.isPlaying() && (!seekBar.isPressed())){
                progressHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * 进度条 timer
     */
    Handler progressHandler = new Handler() {
        // Both message 0 and message 1 refresh from the player when it still exists. After release
        // the player is null, so only the reset branch runs.
        public void handleMessage(Message msg) {
            if(mediaPlayer != null ) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                LogUtils.e("position  " + position + "  duration  " + duration);

                // Clamps so the bar and the label never pass the end.
                if (position > duration) {
                    position = duration;
                }

                //下面是时间的转化获得
                int sec = duration / 1000;
                // Example: duration 125000 ms gives 125 s, then min 2 and sec 5, so "02:05".
                // Minutes are not split into hours, so 3725 s shows "62:05".
                int min = sec / 60;
                sec = sec % 60;
                String durTime = "";
                durTime = (min > 9 ? "" : "0") + min + ":" + (sec > 9 ? "" : "0") + sec;
                int sec_c = position / 1000;
                int min_c = sec_c / 60;
                sec_c = sec_c % 60;
                String currentTime = "";
                currentTime = (min_c > 9 ? "" : "0") + min_c + ":" + (sec_c < 10 ? "0" : "") + sec_c;

                // Duration is 0 or negative until the length is known, and this guard keeps the
                // division below from dividing by zero.
                if (duration > 0) {
                    // Scales the position to the bar's range. Example: max 100, position 30000 and
                    // duration 120000 give 25.
                    long pos = seekBar.getMax() * position / duration;
                    seekBar.setProgress((int) pos);
                    if(currentTimeView != null) {
                        currentTimeView.setText(currentTime);
                    }
                    if(durationView != null){
                        durationView.setText(durTime);
                    }
                }
            }

            // Reset after completion or release: clears the time label and the bar, and deselects
            // the play button.
            if(msg.what == 1){
                if(currentTimeView != null) {
                    currentTimeView.setText("00:00");
                    seekBar.setProgress(0);
                }

                if( playButton!= null) {
                    if(currentTimeView != null) {
                        currentTimeView.setText("00:00");
                    }
                    seekBar.setProgress(0);
                    playButton.setSelected(false);
                }
            }

        }
    };

    /**
     * 改变进度条，调整Player 播放进度
     * @param progress 进度条%
     */
    public void changeProgress(int progress) {

        // progress is read as 0–100. Example: progress 25 with duration 200000 ms seeks to 50000
        // ms. Playback is paused first, and onSeekComplete starts it again.
        if(mediaPlayer != null ){
     		if(mediaPlayer.isPlaying()){
     	   		mediaPlayer.pause();
     	   	}
     		int duration =  mediaPlayer.getDuration();
     		int seekTempo = progress*duration/100;
         	
     		LogUtils.e("changeProgress  porgress:"+progress +"   duration:"+duration+"   seekTo:"+seekTempo);
         	  
     		mediaPlayer.seekTo(seekTempo);
     	   	
     	}
    }

    /**
     * Nulls the player before sending message 1, so the handler skips the refresh and only resets
     * the views.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(progressTask != null) {
            progressTask.cancel();
        }
        progressHandler.sendEmptyMessage(1);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffer percent is used directly as secondary progress, so it lines up with the
        // primary progress only when the bar's max is 100.
        seekBar.setSecondaryProgress(percent);

        LogUtils.e("onBufferingUpdate  "+percent);
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.e("mediaPlayer", "MediaPlayer onCompletion");
        progressHandler.sendEmptyMessage(1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.e("onError  "+what+"   "+extra);
        commonUtils.isEmpty(dataUrl);
        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion next, and that resets the UI.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        Log.e("mediaPlayer", "onPrepared");

        // Only fills the duration label. Playback does not begin until start() is called.
        int duration = this.mediaPlayer.getDuration();
        // 下面是时间的转化获得

        int sec = duration / 1000;
        int min = sec / 60;
        sec = sec % 60;
        String durTime = "";
        durTime = (min > 9 ? "" : "0") + min + ":" + (sec > 9 ? "" : "0") + sec;

        if (duration > 0) {
            if(durationView!=null){
                durationView.setText(durTime);
            }

        }
    }

    /**
     * Does nothing after release, or when the data source could not be set, because mediaPlayer
     * is null then; the same applies to start.
     */
    public void pause(){
        if(mediaPlayer != null){
            mediaPlayer.pause();
        }
    }

    public void start(){
        if(mediaPlayer != null){
            mediaPlayer.start();
        }
    }

    /**
     * 调用seekTo后的回调方法，继续播放
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogUtils.e("onSeekComplete   "+ mp.getCurrentPosition());
        // Uses the field, so any seek, including one made while paused, resumes playback.
        mediaPlayer.start();
    }
}
