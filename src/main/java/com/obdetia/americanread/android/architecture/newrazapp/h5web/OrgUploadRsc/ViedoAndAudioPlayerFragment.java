/*
 * Plays one uploaded audio or video file from the local cache in a VideoView, with a play/pause
 * button, seek bar, time labels and tap-to-hide controls. onCreate reads the UploadInfo argument,
 * onCreateView binds the views, and onActivityCreated sizes them and sets up the video, which
 * starts as soon as it is prepared. playState (0 stopped, 1 playing, 2 paused) drives the button
 * and keeps a background progress thread running. That thread posts message 0 to timeHandler,
 * which copies the time text to the labels. On completion the UI is reset and the PlaybackListener
 * is notified.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.OrgUploadRsc;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UploadInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;

public class ViedoAndAudioPlayerFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    @BindView(R.id.videoview)
    VideoView videoview;
    @BindView(R.id.doPlay)
    SimpleDraweeView doPlay;
    @BindView(R.id.lrcTimeS)
    TextView lrcTimeS;
    @BindView(R.id.lrcTimeE)
    TextView lrcTimeE;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.bottomLin)
    LinearLayout bottomLin;
    @BindView(R.id.faceView_closeH5)
    SimpleDraweeView faceViewCloseH5;
    @BindView(R.id.rlyMain)
    RelativeLayout rlyMain;

    @BindView(R.id.faceView_leftbackLibM)
    SimpleDraweeView faceViewLeftbackLibM;
    @BindView(R.id.tv_titleNameLibM)
    TextView tvTitleNameLibM;
    @BindView(R.id.relay_titlebarLibM)
    RelativeLayout relayTitlebarLibM;
    /**
     * Bundle key under which newInstance stores the serialized UploadInfo and onCreate reads it
     * back.
     */
    private static final String ARG_PARAM1 = "param1";

    private Unbinder unbinder;

    private String startTimeText, endTimeText;
    /**
     * 0 means stopped or finished, 1 playing, 2 paused; the progress loop runs only while this is
     * 1.
     */
    private int playState = 0;
    private PlaybackListener playbackListener;
    /**
     * Layout sizes in initViews are design values multiplied by this factor and truncated, e.g. a
     * scale of 1.5 turns 103 into 154.
     */
    private float scale;
    private UploadInfo uploadInfo;

    /**
     * 控制栏是否隐藏，1为隐藏
     */
    int controlsHidden;

    /**
     * Implemented by the host activity; called from onCompletion each time the media plays to its
     * end.
     */
    public interface PlaybackListener {
        void onPlaybackFinished();
    }

    private void initVideo() {
        LogUtils.e("initVedio  " + ApiConfig.cachePath+"/read61v2_rsc/"+uploadInfo.getUp_file());
        // The file is expected to exist already under the cache directory in the read61v2_rsc
        // folder; this fragment does not download it.
        videoview.setVideoPath(ApiConfig.cachePath+"/read61v2_rsc/"+uploadInfo.getUp_file());

        videoview.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 去除Media播放前显示的缩略图 （去除媒体播放前的黑屏）
                    videoview.setBackgroundColor(0);
                }
                // Returning false reports the info event as not handled.
                return false;
            }
        });

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // playState must be 1 before startProgressThread, because the thread's loop exits
                // as soon as it reads any other value.
                playState = 1;
                videoview.start();
                doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
                startProgressThread();
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Setting 0 ends the progress loop, and the labels and bar are reset to the start
                // before the host is told.
                playState = 0;
                doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
                lrcTimeS.setText("00:00");
                seekbar.setProgress(0);
                if (playbackListener != null) {
                    playbackListener.onPlaybackFinished();
                }
            }
        });
    }

    private void initViews() {
        scale = uiUtils.getScaling(getContext());
        uiUtils.setViewHeight(relayTitlebarLibM, (int) (103 * scale));
        uiUtils.setViewHeight(faceViewLeftbackLibM, (int) (95 * scale));
        uiUtils.setViewWidth(faceViewLeftbackLibM, (int) (150 * scale));
        uiUtils.setViewLayoutMargin(faceViewCloseH5, (int) (18 * scale), (int) (18 * scale), 0, 0);

        uiUtils.setViewHeight(faceViewCloseH5, (int) (95 * scale));
        uiUtils.setViewWidth(faceViewCloseH5, (int) (150 * scale));

        uiUtils.setViewWidth(doPlay, (int) (174 * scale));
        uiUtils.setViewHeight(doPlay, (int) (174 * scale));

        uiUtils.setViewLayoutMargin(lrcTimeS, (int) (180 * scale), 0, 0, 0);

        // Touches on the main layout toggle the title bar, bottom bar and play button through
        // onTouch.
        rlyMain.setOnTouchListener(this);

        faceViewCloseH5.setOnClickListener(this);
        doPlay.setOnClickListener(this);
        faceViewLeftbackLibM.setOnClickListener(this);

        rlyMain.setOnTouchListener(this);
        // fvAudio is made visible only for ORG_AUDIO; for video it keeps whatever visibility the
        // layout gives it.
        if ("ORG_AUDIO".equals(uploadInfo.getUp_file_type())) {

            fvAudio.setVisibility(View.VISIBLE);
        }

    }

    @BindView(R.id.fvAudio)
    SimpleDraweeView fvAudio;

    /**
     * Fragments are recreated by the framework through this no-argument constructor, so the data
     * travels in the arguments Bundle instead.
     */
    public ViedoAndAudioPlayerFragment() {
        // Required empty public constructor
    }

    /**
     * Putting UploadInfo into the arguments lets it survive a recreation; setPlaybackListener must
     * still be called separately.
     */
    public static ViedoAndAudioPlayerFragment newInstance(UploadInfo uploadInfo) {
        ViedoAndAudioPlayerFragment fragment = new ViedoAndAudioPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, uploadInfo);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are set only by newInstance, so uploadInfo stays null for an instance created
        // any other way.
        if (getArguments() != null) {
            uploadInfo = (UploadInfo) getArguments().getSerializable(ARG_PARAM1);
        }
    }


    int currentPosition = 0;
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // The labels are null after unbind, and the text is empty before the first
                    // tick, so either case skips the update.
                    if (lrcTimeS != null && lrcTimeE != null && !commonUtils.isEmpty(startTimeText) && !commonUtils.isEmpty(endTimeText)) {
                        lrcTimeS.setText(startTimeText);
                        lrcTimeE.setText(endTimeText);
                    }
                    break;
            }
        }
    };

    /**
     * 播放期间每隔100毫秒更新进度条，并通知主线程更新时间显示
     */
    private void startProgressThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pausing (2) or stopping (0) ends this thread; resuming or restarting starts
                    // a new one from onClick.
                    while (playState == 1) {
                        int totalTime = 0, currentTime = 0;
                        totalTime = videoview.getDuration();
                        currentTime = videoview.getCurrentPosition();
                        currentPosition = currentTime;
                        seekbar.setMax(totalTime);
                        seekbar.setProgress(currentTime);
                        // For example, totalTime 125,000 ms gives 125 s, so Second is 5, Minute is
                        // 2 and the text is "02:05"; 100 minutes or more shows three digits.
                        int Second = totalTime / 1000 % 60;
                        int Minute = totalTime / 1000 / 60;
                        endTimeText = (Minute >= 10 ? "" + Minute : "0" + Minute) + ":" + (Second >= 10 ? "" + Second : "0" + Second);
                        int secondS = currentTime / 1000 % 60;
                        int minuteS = currentTime / 1000 / 60;
                        // Same format for the position: 61,500 ms becomes 61 s and "01:01".
                        startTimeText = (minuteS >= 10 ? "" + minuteS : "0" + minuteS) + ":" + (secondS < 10 ? "0" + secondS : "" + secondS);
                        Message msg = new Message();
                        msg.what = 0;
                        timeHandler.sendMessage(msg);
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_viedo_and_audio_player, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing playState first makes the progress thread leave its loop before the views are
        // released.
        playState = 0;
        try {
            videoview.stopPlayback();
            videoview.suspend();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unbinding sets the bound views to null, which the null checks in timeHandler rely on.
        unbinder.unbind();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Only ACTION_DOWN toggles the controls; returning false leaves the touch unconsumed.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (controlsHidden == 1) {
                    // 恢复
                    controlsHidden = 0;
                    relayTitlebarLibM.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    doPlay.setVisibility(View.VISIBLE);

                } else {
                    // 隐藏
                    controlsHidden = 1;
                    relayTitlebarLibM.setVisibility(View.GONE);
                    bottomLin.setVisibility(View.GONE);
                    doPlay.setVisibility(View.GONE);

                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing the host this way skips the completion callback, so no record is submitted.
            case R.id.faceView_leftbackLibM:
                getActivity().finish();
                break;
            case R.id.doPlay:
                // From 1 it pauses and goes to 2; from 2 it resumes and starts a new progress
                // thread; from 0, after completion or before preparation, it starts and sets 1.
                if (playState == 1) {
                    videoview.pause();
                    playState = 2;
                    doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
                } else if (playState == 2) {
                    videoview.start();
                    playState = 1;
                    doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
                    startProgressThread();
                } else {
                    playState = 1;
                    videoview.start();
                    startProgressThread();
                    doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
                }

                break;
            case R.id.rlyMain:

                if (controlsHidden == 1) {
                    controlsHidden = 0;
                    relayTitlebarLibM.setVisibility(View.VISIBLE);
                    bottomLin.setVisibility(View.VISIBLE);
                    doPlay.setVisibility(View.VISIBLE);
                } else {
                    controlsHidden = 1;
                    relayTitlebarLibM.setVisibility(View.GONE);
                    bottomLin.setVisibility(View.GONE);
                    doPlay.setVisibility(View.GONE);
                }


                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are already bound in onCreateView; initViews runs first to size them and attach
        // listeners, then initVideo sets the path and media callbacks.
        initViews();
        initVideo();
    }

    /**
     * The host sets this right after committing the fragment, so it is in place before playback
     * can complete.
     */
    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

}
