/*
 * Shows a recording overlay that switches between a recording look (microphone icon, volume meter,
 * prompt text) and a cancel look, and drives an AudioRecorder that writes a PCM file into the app
 * cache. showRecordingState starts the recorder and two repeating Handler tasks. One task redraws
 * the meter from the latest level every 200 ms. The other counts elapsed seconds, shows the time
 * left from second 50 and signals the host Handler from second 60. stopRecording removes both
 * tasks and returns the file if it exists, while the cancel flag is only kept here for a caller to
 * read through getIfCancleRecord.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.io.File;
import java.io.IOException;

import app.audio.AudioRecorder;

public class RecordViewLayout extends RelativeLayout implements AudioRecorder.VolumeListener{

    public enum RecordState{
        IDLE, RECORDING
    }

    private Context context;
    private RecordState state = RecordState.IDLE;

    private RelativeLayout widthLayout; //全屏宽度的layout
    private LinearLayout contentLayout; //内容的layout
    private RelativeLayout topLayout; //内容中顶部使其居上居中的容器

    private SimpleDraweeView iconView, volumeView ,cancelView;
    private TextView wordText, warnText;

    /**
     * Size factor from uiUtils.getScaling; every pixel size set in init is a design value times
     * this factor, truncated to int, e.g. a content width of 324 at scale 1.5 becomes 486 px.
     */
    private float scale;

    private AudioRecorder recorder;
    private String fileName = "";
    private String filePath;
    /**
     * Latest level stored by onVolume; volumeUpdater samples it only every 200 ms, so levels
     * arriving in between are overwritten and never shown.
     */
    private  double volume = 0l;


    public RecordViewLayout(Context context) {
        super(context);
        init(context);
    }

    public RecordViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.recordview, this,true);
        scale = uiUtils.getScaling(context);
        widthLayout = findViewById(R.id.rlyRdViewWidth);
        contentLayout = findViewById(R.id.llyRdView);
        topLayout = findViewById(R.id.rlyRdViewTop);
        iconView = findViewById(R.id.fvRdViewIcon);
        volumeView = findViewById(R.id.fvRdViewVolume);
        cancelView = findViewById(R.id.fvRdCancle);
        wordText = findViewById(R.id.tvRdViewWord);
        warnText = findViewById(R.id.tvRdViewWarn);
        uiUtils.setViewWidth(contentLayout, (int)(scale * 324));
        uiUtils.setViewHeight(contentLayout, (int)(scale * 296));
        uiUtils.setViewHeight(topLayout, (int)(scale * 186));
        uiUtils.setViewWidth(iconView, (int)(scale * 92));
        uiUtils.setViewHeight(iconView, (int)(scale * 122));
        uiUtils.setViewWidth(volumeView,  (int)(scale * 70));
        uiUtils.setViewHeight(volumeView, (int)(scale * 102));
        uiUtils.setViewWidth(cancelView, (int)(scale * 90));
        // Both texts are sized in raw pixels at 30 design units, e.g. 45 px when the scale is 1.5;
        // the int cast drops any fraction.
        wordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)( 100 *scale *0.3));
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)( 100 *scale *0.3));
        // The Handler binds to the Looper of the thread running the constructor, normally the main
        // thread, so both repeating tasks run there and may update the views.
        handler = new Handler();
        recorder = new AudioRecorder();
        recorder.setListener(this);
    }

    public void showRecordingState(){
        cancelled = false;
        iconView.setVisibility(VISIBLE);
        volumeView.setVisibility(VISIBLE);
        wordText.setVisibility(VISIBLE);
        cancelView.setVisibility(GONE);
        warnText.setVisibility(GONE);
        wordText.setText("手指上滑 取消发送");
        // Of the three state methods only this one starts recording; showCancelState and
        // showNormalState change visibility only and leave the recorder and both tasks running.
        startRecording();
    }

    public void showCancelState(){
        cancelled=true;
        iconView.setVisibility(GONE);
        volumeView.setVisibility(GONE);
        wordText.setVisibility(GONE);
        cancelView.setVisibility(VISIBLE);
        warnText.setVisibility(VISIBLE);
    }

    public void showNormalState(){
        cancelled=false;
        iconView.setVisibility(VISIBLE);
        volumeView.setVisibility(VISIBLE);
        wordText.setVisibility(VISIBLE);
        cancelView.setVisibility(GONE);
        warnText.setVisibility(GONE);
    }

    public void startRecording(){
        filePath = FileUtils.getAppCache(context, "myvoice");
        fileName = "myrecord.pcm";
        try {
            recorder.startRecording(filePath, fileName);
        }catch (Exception e){
            // A failure to start is only printed; the tasks below still start, and stopRecording
            // later returns null if no file exists.
            e.printStackTrace();
        }
        handler.postDelayed(volumeUpdater, 200);
        runTime=0;
        handler.postDelayed(countdownTicker, 1000);
    }

    /**
     * Removing both callbacks first stops the repeating tasks even if stopping the recorder then
     * throws; the result is null on IOException or when the file is absent.
     */
    public File stopRecording(){
        handler.removeCallbacks(volumeUpdater);
        handler.removeCallbacks(countdownTicker);
        try {
            recorder.stopRecording();
            File recordedFile = new File(filePath, fileName);
            if(recordedFile.exists())
                return recordedFile;
            else
                return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a volume value to a meter level 0..6 by fixed thresholds: below 24 is 0, below 31 is 1,
     * below 33 is 2, below 34 is 3, below 35 is 4, below 36 is 5, anything else 6; e.g. 32.5
     * passes the first two checks and returns 2.
     */
    private double volumeToLevel(double v){

        if (v - 24 < 0)

            return 0;

        if (v - 31 < 0)

            return 1;

        if (v - 33 < 0)

            return 2;

        if (v - 34 < 0)

            return 3;

        if (v - 35 < 0)

            return 4;

        if (v - 36 < 0)

            return 5;

        return 6;
    }


    private void updateVolumeIcon(double volume){
        LogUtils.e("音量改变  "+ volume);

        double level = volumeToLevel(volume);
        LogUtils.e("音阶  "+ level);
        // Levels 5 and 6 share the fullest image, and any other value also reaches it through
        // default; each lower level uses the next smaller listening image, down to the plain one
        // at 0.
        switch ((int)level){
            default:
            case 6:
                volumeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.judge_input_sidebar_icon_listening_4));
                break;
            case 5:
                volumeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.judge_input_sidebar_icon_listening_4));
                break;
            case 4:
                volumeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.judge_input_sidebar_icon_listening_3));
                break;
            case 3:
                volumeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.judge_input_sidebar_icon_listening_2));
                break;
            case 2:
                volumeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.judge_input_sidebar_icon_listening_1));
                break;
            case 1:
                volumeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.judge_input_sidebar_icon_listening_0));
                break;
            case 0:
                volumeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.judge_input_sidebar_icon_listening));
                break;
        }
    }

    private Handler handler;
    /**
     * Re-posts itself every 200 ms until stopRecording removes it, so the meter keeps showing the
     * last value onVolume stored.
     */
    private  Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            updateVolumeIcon(volume);
            handler.postDelayed(volumeUpdater, 200);
        }
    };

    @Override
    public void onVolume(double volume) {
        this.volume = volume;
    }

    int runTime = 0;
    /**
     * Ticks once a second, and runTime counts ticks since startRecording. Before 50 nothing
     * changes; from 50 to 59 the prompt shows the seconds left, e.g. 52 shows 8. From 60 on, every
     * tick sends message 10000 to reHandler if one is set, and ticking continues until
     * stopRecording removes it.
     */
    private  Runnable countdownTicker = new Runnable() {
        @Override
        public void run() {
            runTime++;
            if(runTime >= 50) {
                if (runTime >= 60) {
                    if(reHandler!=null){
                        reHandler.sendEmptyMessage(10000);
                    }
                } else {
                    wordText.setText("还可以说 " + (60 - runTime) + " S");
                }
            }
            handler.postDelayed(countdownTicker, 1000);
        }
    };

    public boolean getIfCancleRecord(){
        return  cancelled;
    }

    public int getRunTime(){
        return  runTime;
    }

    private boolean cancelled = false;

    public void setIfCancleRecord(boolean cancelled){
        this.cancelled = cancelled;
    }

    /**
     * Host Handler that receives message 10000 once runTime reaches 60; while it is null the limit
     * is not reported.
     */
    private Handler reHandler;

    public void setReHandler(Handler handler){
        this.reHandler = handler;
    }


}
