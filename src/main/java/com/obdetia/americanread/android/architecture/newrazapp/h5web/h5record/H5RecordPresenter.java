/*
 * Runs a page-by-page read-aloud recording session for a book or a custom recording, shown in a
 * player view. Server page data fills a set of parallel per-page lists, which are indexed by
 * currentPage - 1. Each page is recorded in one of two ways: through an oral-evaluation SDK, which
 * scores pronunciation word by word, or through a plain recorder. The recording is then converted
 * to MP3, uploaded, and finally submitted as homework or as a saved record. A main-thread Handler
 * drives one-second countdown Runnables that check the shared PlayState. A single-thread executor
 * runs SDK work, and Handler messages bring encoding and playback results back. init must run
 * first, because it creates the handler and recorder and requests the pages; handleRecordData then
 * builds the lists through setupPages.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookHearResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookPage2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.EvalWord;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.EvaluationResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReadingPage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.RecognitionResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.RecordingResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ScoreResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SpeechResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SpeechScore;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VoiceRecoResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.CheckAudioPmis;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.PlayPCM;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import app.api.RazApi;
import app.audio.AudioRecorder;
import app.audio.Mp3Exporter;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.audio2.PlayerView;
import app.audio2.ResponseCallback;
import app.audio2.ServerRequests;
import org.greenrobot.eventbus.EventBus;
import file.FileHelper;
import model.FileList;
import model.ResourceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseCallback so every ServerRequests call can report back here, and
 * AudioRecorder.VolumeListener so the plain recorder can feed soundLevel.
 */
public class H5RecordPresenter implements ResponseCallback, AudioRecorder.VolumeListener {


    /**
     * Every request made through this object passes the presenter itself as the callback, so
     * results come back through the ResponseCallback methods near the end of the class.
     */
    public ServerRequests requests;
    /**
     * The view is also cast to Activity inside the SDK onStop callback to reach runOnUiThread, so
     * the implementation must be an Activity.
     */
    public PlayerView view;



    public String defaultHomework= "1";
    /**
     * A value of 1 means trial mode: pages are recorded without SDK scoring. It is set from the
     * ResourceInfo, the islook extra or AppConfig.needsProfileSetup.
     */
    public int lookStatus;
    public String rscId; //书的ID
    public String userId;//用户Id
    public String rscType;
    public String rscName;
    public String rscLogo;
    public String rscLevel;//书的级别
    public String dataId;
    public String dataType;
    /**
     * "1" marks homework; prepareParams turns an empty value into "0" before init and
     * shareRecording call equals on it.
     */
    public String isHomework;
    public String islook;
    public String singleParam;
    public String itemType;// 任务处理类型
    public String doType;// 作业处理类型
    /**
     * URL-encoded in loadArguments before buildParams concatenates it into a query string; a null
     * value or a failed encoding becomes "".
     */
    public String jsonBasepath;//jsonPath
    public String exeId;      //作业exeId
    public String picUrl="";
    public int rscVersion;
    /**
     * Rebuilt from the server response in handleRecordData before setupPages copies its durations
     * and text into the per-page lists.
     */
    public List<BookPage2> pageList = new ArrayList<>();
    public  DownloadResult downloadResult;
    /**
     * When present with a point list, getScoreByPercent uses it to turn a percent into stars
     * instead of the built-in thresholds.
     */
    public EvaluationResult scoreConfig;// 得分配置
    public JSONObject wordJson ;
    private AudioRecorder recorder;

    /**
     * True means non-custom pages are scored by the SDK (when lookStatus is 0). The bundle extra
     * also defaults to true.
     */
    public boolean voiceRecognition = true;


    /**
     * Written by the SDK onVolume callback or by the recorder's onVolume, and read every 300 ms by
     * volumeTimer.
     */
    public double soundLevel = 0;


    /**
     * Expected reading seconds per page; its size is the page count and drives the countdown
     * formulas and the last-page checks.
     */
    public LinkedList<Integer> durationList = new LinkedList<>();
    /**
     * Seconds actually recorded per page; startPlayback uses the value as the playback countdown.
     */
    public LinkedList<Integer> actDurationList = new LinkedList<>();
    /**
     * Page text; setupPages prefixes the first page with the book name and a newline.
     */
    public LinkedList<String> contentList = new LinkedList<>();
    /**
     * Recorded file per page, null until that page is recorded; an all-non-null list sets
     * allRecorded.
     */
    public LinkedList<File> recordFiles = new LinkedList<>();
    /**
     * Encoded MP3 per page, filled by the encode handlers or by restoreProgress.
     */
    public LinkedList<File> mp3Files = new LinkedList<>();
    /**
     * Percent score per page; submitRecordAudio averages it over the page count.
     */
    public LinkedList<Integer> scoreList = new LinkedList<>();
    /**
     * 0 or 1 per page, flagging that the scoring feedback has already been shown, so markPageShown
     * shows it only once.
     */
    public LinkedList<Integer> regShowList = new LinkedList<>();
    /**
     * Per page, null or a ";;"-joined result "page;;percent;;stars;;overall;;html" built by
     * showCsResult.
     */
    public LinkedList<String> reHtmlList = new LinkedList<>();
    /**
     * Per page, the server URL returned by an upload; an empty entry marks the page as not yet
     * uploaded for save and isSaved.
     */
    public LinkedList<String> mp3FileNames = new LinkedList<>();
    /**
     * Keyed "p0", "p1", … by zero-based page; it is sent as JSON on submit when recognition is on
     * for a non-student.
     */
    public Map<String, RecognitionResult> regResultMap = new LinkedHashMap<>();
    /**
     * Upload count per page; three or more forces status icon 3 regardless of stars.
     */
    public LinkedList<Integer> recordedNumList = new LinkedList<>();
    /**
     * One-based page number; every list access subtracts one.
     */
    public Integer currentPage = 1;


    /**
     * Every countdown Runnable checks this and stops its chain when the state it serves has been
     * left.
     */
    public PlayState state = PlayState.IDLE;
    /**
     * The playRawAudio path sets a ".pcm" name here, but startAiRecord replaces it with the ".mp3"
     * name. The SDK path therefore stores an ".mp3" file, which PlayThread plays through
     * MediaPlayer.
     */
    public String recordFileName = "";
    public String mp3FileName = "";
    public String extraParams = "";

    /**
     * Ticks once a second while RECORDING, adding one to recordedSeconds and taking one from
     * recordCountdown. For example, a countdown of 3 reaches 0 on the third tick, about 3 s in,
     * with recordedSeconds at 4 because it starts at 1.
     */
    public Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("录音倒计时器 " + recordCountdown);

            // Leaving RECORDING from elsewhere ends the chain simply by not reposting.
            if (state != PlayState.RECORDING) {
                return;
            }
            recordedSeconds++;
            recordCountdown--;
            // onRecordClick's second press sets the countdown to 1, so the next tick lands here
            // and finishes the page early.
            if (recordCountdown == 0) {
                state = PlayState.IDLE;
                // Resetting the toggle lets the next record press start a new recording instead of
                // trying to stop one.
                recordToggle = 0;
                finishRecording();
                return;
            }
            // The view receives the remaining seconds to display.
            view.setCurrentPage(recordCountdown);
            handler.postDelayed(recordTimer, 1000);
        }
    };
    /**
     * Set to the page duration plus one in playOriginal and counted down by orgPlayTimer.
     */
    int orgPlayRemaining;
    /**
     * Counts down the original page audio. Any state change away from ORGPLAYING restores the
     * controls and ends the chain.
     */
    private Runnable orgPlayTimer = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("原声倒计时器 " + orgPlayRemaining);
            if (state != PlayState.ORGPLAYING) {
                view.showControls();
                handler.removeCallbacks(orgPlayTimer);
                return;
            }

            orgPlayRemaining--;
            // When the count runs out, the state returns to IDLE; for AppConfig.missionType 2 at
            // missionStep 5 or 11 the player is also reset.
            if (orgPlayRemaining <= 0) {
                state = PlayState.IDLE;
                view.showControls();
                handler.removeCallbacks(orgPlayTimer);

                refreshViews();
                handler.removeCallbacks(orgPlayTimer);
                if (AppConfig.missionType == 2) {
                    if (AppConfig.missionStep == 5 || AppConfig.missionStep == 11) {
                        view.resetPlayer();
                    }
                }

                return;
            }
            handler.postDelayed(orgPlayTimer, 1000);
        }
    };
    /**
     * The object serialized into the preferences cache by saveProgress; setupPages replaces it for
     * each new page set and restoreProgress replaces it with the cached one.
     */
    private RecordingResponse progress;
    /**
     * Read from preferences in checkSavedProgress and applied only when restoreProgress is called.
     */
    private RecordingResponse savedProgress; // 缓存读取的内容
    /**
     * When true, submitRecordAudio leaves the recognition JSON out of the request.
     */
    private boolean studentRole = false;
    /**
     * Set when a custom-record message carries a non-empty third field.
     */
    public boolean hasExtraInfo = false;
    /**
     * Loaded from preferences in loadArguments and flipped and persisted by toggleAutoTurn.
     */
    private boolean autoTurnPage = false;
    /**
     * Seconds left in the current recording; the formulas in startAiRecord and startPlainRecord
     * set it.
     */
    public int recordCountdown;
    /**
     * A single thread, so the SDK start task and the later stop task run in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Length limit for a custom recording; handleRecordData keeps it at no less than 180 seconds.
     */
    public int custDuration;

    /**
     * The app cache folder "myvoice"; it is set in playRawAudio just before recording and in
     * restoreProgress.
     */
    public String recordDir;
    public File pcmFile;
    public File playFile;

    /**
     * Counts down playback of the page's own recording. If the state leaves PLAYING, the PCM
     * playback and the chain stop. On the tick that reaches zero, the state returns to IDLE.
     */
    private Runnable playTimer = new Runnable() {
        @Override
        public void run() {

            LogUtils.e("mTimerDownTask " + playCountdown);

            if (state != PlayState.PLAYING) {
                PlayPCM.playStop(audioTrack, playHandler);
                handler.removeCallbacks(playTimer);
                return;
            }
            playCountdown--;
            if (playCountdown == 0) {
                state = PlayState.IDLE;
                refreshViews();
                if (AppConfig.missionType == 2) {
                    if (AppConfig.missionStep == 5 || AppConfig.missionStep == 11) {
                        view.resetPlayer();
                    }
                }

                return;
            }
            view.setCurrentPage(playCountdown);
            handler.postDelayed(playTimer, 1000);
        }
    };

    /**
     * Pushes soundLevel to the view every 300 ms. It reposts itself without checking state, so
     * only removeCallbacks (in stopPlayback, finishRecording or stopCsRecording) stops it.
     */
    public Runnable volumeTimer = new Runnable() {


        @Override
        public void run() {

            Log.e("TAG", "run: " + soundLevel);
            view.setSpeed(soundLevel);
            handler.postDelayed(volumeTimer, 300);

        }
    };
    public FileList fileList;
    /**
     * Shared by playLocalMp3 and playRawAudio; each releases the previous player before creating a
     * new one, so only one sound plays at a time.
     */
    public MediaPlayer mediaPlayer;
    public int recordedSeconds;
    /**
     * Whole-session seconds, counted by elapsedTimer and rounded up to minutes when submitting.
     */
    public int elapsedSeconds;
    /**
     * 0 means the next record press starts a recording; 1 means it stops the current one.
     */
    public int recordToggle;
    int durationThreshold = 39;
    /**
     * The active SDK session, replaced on each start and set to null after an error cancels it.
     */
    IOralEvalSDK oralEvalSdk = null;

    public String shareImageUrl;
    /**
     * Recording files are named prefix + page + extension; for example, page 2 gives
     * "mp3File2.pcm" and "mp3File2.mp3".
     */
    public static String MP3_FILE_PREFIX = "mp3File";
    public int playCountdown;
    /**
     * Received from PlayPCM through message 1201, so that stopPlayback can stop the running track.
     */
    AudioTrack audioTrack = null;
    private long lastTime = 0;
    public boolean allRecorded = false;

    /**
     * Bound to the looper of the thread that constructs the presenter. Message 1201 hands over the
     * AudioTrack, and 1221 refreshes the views after MP3 playback ends or after an SDK recording
     * stops.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            LogUtils.e("playHandler  " + msg.what);
            switch (msg.what) {

                // 开始播放音频的时候
                case 1201:
                    audioTrack = (AudioTrack) msg.obj;
                    break;
                case 1221:
                    refreshViews();
                    break;


            }
        }
    };
    PlayThread playThread;



    /**
     * Receives encoder results for custom recordings. On 1001 it only stores the MP3 for the page,
     * with no upload, and redraws.
     */
    Handler customEncodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // PCM转换MP3完成
                case 1001:
                    String mp3Path = msg.getData().getString("filePath");
                    File mp3Files1 = new File(mp3Path);
                    // filePage arrives one-based, so one is subtracted before indexing mp3Files.
                    int pageId = msg.getData().getInt("filePage") - 1;
                    LogUtils.e("encodeCustHanler PCM转换MP3成功  " + pageId + "    " + mp3Path);

                    mp3Files.set(pageId, mp3Files1);
                    refreshViews();

                    break;
                // PCM转换失败
                case 1002:
                    LogUtils.e("PCM转换失败");
                    break;
            }
        }
    };

    /**
     * Receives 1001 from the encoder and from stopCsRecording with a path and a one-based page. It
     * stores the MP3 and uploads it with that page's text. onUploadSuccess later records the
     * returned URL.
     */
    Handler encodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // PCM转换MP3完成
                case 1001:
                    String mp3Path = msg.getData().getString("filePath");
                    File mp3Files1 = new File(mp3Path);
                    int pageId = msg.getData().getInt("filePage");
                    LogUtils.e("PCM转换MP3成功  " + mp3Path);

                    mp3Files.set(pageId - 1, mp3Files1);

                    // Replaces the shared fileList with one holding just this MP3.
                    fileList = new FileList();
                    fileList.addFile(mp3Files1);

                    requests.uploadAudioRecord(mp3Files1, userId, pageId, 0, rscId, rscLevel, contentList.get(pageId - 1), H5RecordPresenter.this);

                    // Only on the last page: it warns when fewer files exist on disk than there
                    // are pages.
                    if (currentPage == durationList.size()) {
                        if (countRecordedFiles() != recordFiles.size()) {
                            view.showImage("有未录音页面（上面显示灰色的页）");
                        }

                    }
                    break;
                // PCM转换失败
                case 1002:
                    LogUtils.e("PCM转换失败");
                    break;
            }
        }
    };

    // 统计整个录音过程经过的秒数
    private Runnable elapsedTimer = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            handler.postDelayed(elapsedTimer, 1000);
        }
    };

    /**
     * Only stores the view and creates the request helper; handler, recorder and all page data
     * stay unset until init.
     */
    H5RecordPresenter(PlayerView view) {
        this.view = view;
        requests = new ServerRequests();
    }

    /**
     * 缓存录音页和得分的数据
     */
    private void saveProgress() {
        if ("1".equals(isHomework)) {
            UserPrefs.getInstance().setRecordedCache(JsonUtils.jsonFromObject(progress));
        }
    }

    /**
     * Works in two passes. Without downloadResult it asks the server, and onDataSuccess stores the
     * reply and calls back here. With it, the method builds the share query and opens the share
     * sheet.
     */
    private void shareRecording() {
        if (downloadResult == null) {
            if (isHomework.equals("1")) {
                requests.requestShareRcs(rscType, 1, rscId, dataId, userId, this);
            } else {
                requests.requestShareRcs(rscType, 1, rscId, null, userId, this);
            }

        } else {
            String shareParams = "rsc_title=" + rscName
                    + "&rsc_type=" + rscType
                    + "&picurl=" + picUrl
                    + "&audiourl=" + downloadResult.getFileurl()
                    + "&exeid=" + exeId
                    + "&usr_id=" + userId
                    + "&book_id=" + rscId
                    + "&appVersion=" + AppConfig.appVersion
                    + "&usr_img=" + ApiConfig.imageBaseUrl + UserPrefs.getInstance().getUsrFaceIcon()
                    + "&username=" + UserPrefs.getInstance().getUsrName()
                    + "&org_name=" + UserPrefs.getInstance().getOrgName()
                    + "&org_logo=" + UserPrefs.getInstance().getOrgImg()
                    + "&org_type=" + commonUtils.ifOrgStu()
                    + "&org_id=" + UserPrefs.getInstance().getOrgId()
                    + "&rcd_id=" + rscId;
            // Homework shares also carry the homework item id.
            if ("HWK".equals(dataType)) {
                shareParams += "&hwkitm_id=" + dataId;
            }
            String audioShareMessage = UserPrefs.getInstance().getUsrName()
                    + "正在参加" + UserPrefs.getInstance().getOrgName()
                    + "的阅读挑战";
            String imgUrl = picUrl;

            boolean ifIsStudent = UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor");

            // The renamed type is written to the rscType field itself, so later calls see the
            // "_RECORD" value.
            if ("EBOOKTCH".equals(rscType)) {
                rscType = "EBOOKTEC_RECORD";
            } else if ("EBOOK".equals(rscType)) {
                rscType = "EBOOK_RECORD";
            }
            ShareUtils.ShowShare(RazApplication.getInstance(), rscType,shareImageUrl,  audioShareMessage,
                    "快来为我的作品点赞吧", imgUrl, shareParams, ifIsStudent);
            view.resetRecorder();
        }
    }


    // 上传录音PCM转MP3文件
    private void submitRecordAudio() {
        LogUtils.e("submitRecordAudio");

        FileList fileList = new FileList();
        fileList.setFiles(mp3Files);
        int aveScore = 0;
        if (durationList != null && durationList.size() > 0) {
            int totalScore = 0;
            for (Integer score : scoreList) {
                totalScore += score;
            }
            aveScore = totalScore / durationList.size();
        }
        int recordDuration = (int) Math.ceil((float) elapsedSeconds / 60);
        view.setLoading(true);
        if ("1".equals(isHomework)) {
            // A custom recording sends the MP3 files themselves. Other types send the comma-joined
            // uploaded URLs; for example, ["a", "b"] becomes "a,b".
            if ("CUSTRCD".equals(rscType)) {
                requests.saveHomeWorkAudio(userId, dataId, recordDuration, aveScore, fileList, null, null, this);
            } else {
                String mp3Name = "";
                for (int i = 0; i < mp3FileNames.size(); i++) {
                    if (i == mp3FileNames.size() - 1) mp3Name += mp3FileNames.get(i);
                    else mp3Name += mp3FileNames.get(i) + ",";

                }
                if (voiceRecognition && !studentRole) {
                    requests.saveHomeWorkAudio(userId, dataId, recordDuration, aveScore, null, mp3Name,
                            JsonUtils.jsonFromObject(regResultMap), this);
                } else {
                    requests.saveHomeWorkAudio(userId, dataId, recordDuration, aveScore, null, mp3Name,
                            null, this);
                }
            }
        } else {
            if ("CUSTRCD".equals(rscType)) {
                requests.saveAudioRecord(userId, rscId, "AUDIO", recordDuration, fileList, null, null, this);
            } else {
                String mp3Name = "";
                for (int i = 0; i < mp3FileNames.size(); i++) {
                    if (i == mp3FileNames.size() - 1) mp3Name += mp3FileNames.get(i);
                    else mp3Name += mp3FileNames.get(i) + ",";

                }
                if (voiceRecognition && !studentRole) {
                    requests.saveAudioRecord(userId, rscId, "AUDIO", recordDuration, null, mp3Name,
                            JsonUtils.jsonFromObject(regResultMap), this);
                } else {

                    requests.saveAudioRecord(userId, rscId, "AUDIO", recordDuration, null, mp3Name,
                            null, this);
                }
            }
        }
        // Clears every timer except elapsedTimer once the request has been issued.
        stopPlayback();
    }

    /**
     * Builds the player's query string with fixed baseUrlType 3, index, right and error 0, and a
     * "RAZKT_ANDROID_" version prefix; "single" is appended only when non-empty.
     */
    private String buildParams() {
        String params = "usr_id=" + userId
                + "&data_id=" + rscId
                + "&islook=" + lookStatus
                + "&baseUrlType=" + 3
                + "&data_orgn_id=" + dataId
                + "&data_orgn_type=" + dataType
                + "&jsonBasepath=" + jsonBasepath
                + "&ishomework=" + isHomework
                + "&exeid=" + exeId
                + "&cur_dev_type=" + "mobile"
                + "&data_type=" + rscType
                + "&index=" + 0
                + "&right=" + 0
                + "&error=" + 0
                + "&devcode=" + AppConfig.deviceCode
                + "&appVersion=" + "RAZKT_ANDROID_" + AppConfig.appVersion;

        if (!commonUtils.isEmpty(singleParam)) {
            params += "&single=" + singleParam;
        }
        LogUtils.e("params  " + params);
        return params;
    }



    /**
     * Turns an SDK result into a coloured HTML line and a score for page p4. The display tokens
     * come from the page text: breaks are removed, curly quotes are padded, repeated spaces are
     * collapsed, and the text is split on spaces. SDK words of type "4" or "7" are dropped first,
     * and the remaining word at each index colours the token at that index.
     */
    final void showCsResult(SpeechScore speechEvalResponse, Integer p4) {

        LogUtils.e("CSShowResult  CSSentResultBean");

        int pageNum = Integer.valueOf(p4);
        String sampContent = contentList.get(pageNum - 1);
        String replaceSymbol = contentList.get(pageNum - 1);
        String sampContent2 = sampContent.replace("<br/>", "").replace("<br>", "").replace("“", "").replace("”", "").replace(",", "").replace("?", "").replace("!", "")
                .replace("'", "").replace("\r\n", " ").replace("  ", " ").replace("(", " ").replace(")", " ").replace(".", "")
                .toLowerCase().trim().replace("-", "").replace("’", "").replace("\"", "");// 移除标点
        String[] sampleStrArr = sampContent2.split(" ");


        String sampleStr2 = replaceSymbol.replace("“", " “").replace("”", "” ").replace("<br/>", "")
                .replace("<br>", "").replace("\r\n", " ").replace("  ", " ").replace("  ", " ")
                .replace("  ", " ").replace("  ", " ").replace("  ", " ").trim();// 包含空格的文本
        String[] sampleStrArrs = sampleStr2.split(" ");
        LogUtils.e(sampleStrArrs.length + "    " + speechEvalResponse.getLines().get(0).getWords().size());
        // 评测的文本
        ArrayList<EvalWord> evalTextArr = speechEvalResponse.getLines().get(0).getWords();

        Iterator<EvalWord> iterator = evalTextArr.iterator();
        while (iterator.hasNext()) {
            EvalWord evalWord = iterator.next();
            if ("4".equals(evalWord.getType()) || "7".equals(evalWord.getType())) {
                iterator.remove();
            }
        }

        int correctNum = 0; // 正确数
        String html = "";
        Log.e("TAG", "CSShowResultORAL: " + sampleStrArrs.length + " --- " + evalTextArr.size());
        // When the counts match, each token is green if its word score is at least 7 (score × 10 ≥
        // 70) and red otherwise.
        if (sampleStrArrs.length == evalTextArr.size()) {
            for (int i = 0; i < sampleStrArrs.length; i++) {
                EvalWord info = evalTextArr.get(i);
                Log.e("TAG", "CSShowResultORAL: " + info.getScore());
                if (Double.parseDouble(info.getScore()) * 10 >= 70) {
                    correctNum++;
                    html += formatTemplate("<font  color='green'  size='15'>888</font>&nbsp;&nbsp;", sampleStrArrs[i]);
                } else {
                    html += formatTemplate("<font color='red' size='15'>888</font>&nbsp;&nbsp;", sampleStrArrs[i]);
                }
            }
        } else {
            // When the counts differ, type "8" words whose text does not appear after a space in
            // the sample are removed first. The words are then aligned by index; extra words still
            // count as correct but add no HTML.
            Iterator<EvalWord> iterator1 = evalTextArr.iterator();
            while (iterator1.hasNext()) {
                EvalWord evalWord = iterator1.next();
                if ("8".equals(evalWord.getType())) {
                    if (!sampleStr2.contains(" " + evalWord.getText())) {
                        iterator1.remove();
                    }
                }
            }

            Log.e("TAG", "CSShowResultORAL222: " + sampleStrArrs.length + " --- " + evalTextArr.size());
            for (int i = 0; i < evalTextArr.size(); i++) {
                EvalWord info = evalTextArr.get(i);
                if (i < sampleStrArrs.length - 1) {
                    Log.e("TAG", "CSShowResultORAL333: " + sampleStrArrs[i] + " --- " + evalTextArr.get(i).getText());
                }


                if (Double.parseDouble(info.getScore()) * 10 >= 70) {
                    correctNum++;
                    if (i < sampleStrArrs.length) {
                        html += formatTemplate("<font  color='green'  size='15'>888</font>&nbsp;&nbsp;", sampleStrArrs[i]);
                    }
                } else {
                    if (i < sampleStrArrs.length) {
                        html += formatTemplate("<font color='red' size='15'>888</font>&nbsp;&nbsp;", sampleStrArrs[i]);
                    }
                }
            }
        }
        // Percent of tokens judged correct, truncated: for example, 7 of 10 gives 70. The token
        // array always has at least one entry, since splitting an empty string yields one.
        int totalScore = (int) ((Double.valueOf(String.valueOf(correctNum)) / Double.valueOf(String.valueOf(sampleStrArrs.length))) * 100);

        Integer star = getScoreByPercent(totalScore);
        // For example, page 2 with 7/10 correct and an overall SDK score of 81.6 gives
        // "2;;70;;2;;82;;<font…" under the default stars.
        String resultReg = p4 + ";;" + String.valueOf(totalScore) + ";;" + String.valueOf(star)
                + ";;" + Math.round(Float.valueOf(speechEvalResponse.getScore())) + ";;" + html;
        String[] regHtml2 = resultReg.split(";;");
        LogUtils.e("resultReg   " + resultReg);

        // If no map entry exists for the page, the exception is printed and applyScore still runs.
        try {
            regResultMap.get("p" + (pageNum - 1)).setRcg_content(regHtml2[3]);
            regResultMap.get("p" + (pageNum - 1)).setRcg_result("");
            regResultMap.get("p" + (pageNum - 1)).setRcg_percent(Integer.valueOf(regHtml2[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyScore(regHtml2, resultReg);

    }

    /**
     * Loads the cached scoring configuration and its "word" object from preferences, then reads
     * the intent extras and the ResourceInfo JSON. A missing JSON, id or type shows a toast and
     * resets the recorder, but the method carries on.
     */
    private void loadArguments(Bundle bundle, String json) {
        autoTurnPage = UserPrefs.getInstance().getIfFlipOverAuto();
        String allKeyTime = UserPrefs.getInstance().getAllKeyTime();
        if (!"".equals(allKeyTime)) {
            scoreConfig = JsonUtils.objectFromJson(allKeyTime
                    , EvaluationResult.class);
            try {
                wordJson = (JSONObject) new JSONObject(allKeyTime)
                        .get("word");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        islook = bundle.getString("islook");
        itemType = bundle.getString("itmType");
        doType = bundle.getString("doType");
        voiceRecognition = bundle.getBoolean("isVoiceRe", true);

        if (!commonUtils.isEmpty(json)) {
            ResourceInfo ri = JsonUtils.objectFromJson(json, ResourceInfo.class);


            rscId = ri.getRsc_id();
            rscVersion = ri.getRsc_version();
            rscName = ri.getRsc_name();
            rscLogo = ri.getRsc_logo();
            rscType = ri.getRsc_type();
            rscLevel = ri.getRsc_level();
            dataId = ri.getData_id();
            dataType = ri.getData_type();
            isHomework = ri.getIshomework();
            singleParam = ri.getSingle();
            lookStatus = ri.getIslook();
            jsonBasepath = ri.getJsonBasepath();
            if (jsonBasepath == null) {
                jsonBasepath = "";
            }
            try {
                jsonBasepath = URLEncoder.encode(jsonBasepath, "utf-8");
            } catch (Exception e) {
                jsonBasepath = "";
            }

            if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
                view.showToast("录音打开失败");
                view.resetRecorder();
            }
        } else {
            view.showToast("录音打开失败");
            view.resetRecorder();
        }


        // Trial mode is announced after all fields are read.
        if (lookStatus == 1) {
            view.showToast( "当前无网络，只可试录音");
        }
    }

    /**
     * On the executor thread, builds a JSON configuration with the provision and VAD resource
     * paths, VAD and profiling disabled, and cloud evaluation enabled with 30-second timeouts.
     * JSON errors are ignored.
     */
    private void initEngine() {
        LogUtils.e("initEngine");
        runInBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject openSlrCfg = new JSONObject();
                try {
                    String provisionPath = FileHelper
                            .getResourcePath(RazApplication.getInstance().getApplicationContext(), "aiengine.provision", false);
                    LogUtils.d("provisionPath:" + provisionPath);
                    String vadPath = FileHelper
                            .getResourcePath(RazApplication.getInstance().getApplicationContext(), "vad.bin", false);
                    LogUtils.d("vadPath:" + vadPath);
                    String profOutPath = AppConfig.cslogDir + "Log.txt";


                    openSlrCfg.put("appKey", "YOUR_APP_KEY");
                    openSlrCfg.put("secretKey", "YOUR_SECRET_KEY");
                    openSlrCfg.put("provision", provisionPath);

                    JSONObject vad = new JSONObject();
                    vad.put("enable", 0);
                    vad.put("res", vadPath);
                    vad.put("speechLowSeek", 50);
                    vad.put("sampleRate", 16000);
                    vad.put("strip", 0);
                    openSlrCfg.put("vad", vad);

                    JSONObject prof = new JSONObject();
                    prof.put("enable", 0);
                    prof.put("output", profOutPath);
                    openSlrCfg.put("prof", prof);

                    JSONObject cloud = new JSONObject();
                    cloud.put("enable", 1);
                    cloud.put("connectTimeout", 30);
                    cloud.put("serverTimeout", 30);
                    openSlrCfg.put("cloud", cloud);

                } catch (JSONException e1) {
                }

            }
        });

    }

    /**
     * Clears every per-page list, then appends one default entry per page, so all lists stay the
     * same length as pageList. For example, 3 pages give lists of size 3 and map keys p0 to p2.
     */
    private void setupPages(List<BookPage2> pageList) {

        durationList.clear();
        contentList.clear();
        scoreList.clear();
        regShowList.clear();
        recordFiles.clear();
        mp3Files.clear();
        actDurationList.clear();
        reHtmlList.clear();
        mp3FileNames.clear();
        regResultMap.clear();
        recordedNumList.clear();

        currentPage = 1;//默认第一页

        state = PlayState.IDLE;

        allRecorded = false;
        // 遍历每一页的完成进度
        for (int i = 0; i < pageList.size(); i++) {
            BookPage2 page = pageList.get(i);
            durationList.add(page.getPage_duration());//页需要时间
            if (page.getPage_contentcombin() != null) {//页面文本存在
                if (i == 0) {

                    // Only the first page gets the book name prepended, so that it is read and
                    // scored too.
                    page.setPage_contentcombin(rscName + "\n" + page.getPage_contentcombin());
                }
                // Curly apostrophes become straight ones so the text matches the scoring tokens.
                page.setPage_contentcombin(page.getPage_contentcombin().replaceAll("’", "'"));
                contentList.add(page.getPage_contentcombin());
            } else {
                contentList.add("");
            }
            scoreList.add(0);//以下是默认页面记录
            regShowList.add(0);
            recordFiles.add(null);
            mp3Files.add(null);
            actDurationList.add(0);
            reHtmlList.add(null);
            mp3FileNames.add(null);
            regResultMap.put("p" + i, new RecognitionResult());
            recordedNumList.add(0);
        }
        refreshViews();


        elapsedSeconds = 0;
        // Removing the callback first keeps a repeated setup from running two elapsed-time chains.
        handler.removeCallbacks(elapsedTimer);
        handler.postDelayed(elapsedTimer, 1000);

        // Starts a fresh progress object tied to this book id, holding the newly cleared lists.
        progress = null;
        progress = new RecordingResponse();
        progress.setData_id(rscId);//书的id
        progress.setActDurationList(actDurationList);
        progress.setRecordedNumList(recordedNumList);
        progress.setRegResultMap(regResultMap);
        progress.setRegResultShowList(regShowList);
        progress.setReHtmlList(reHtmlList);
        progress.setReMp3FileName(mp3FileNames);
        progress.setScoreList(scoreList);

    }

    /**
     * The "student_rgst" and "student_nor" roles count as students; everything else does not.
     */
    private void updateStudentRole() {
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
            studentRole = true;
        } else {
            studentRole = false;
        }
    }

    /**
     * Custom recordings and non-homework always drop the cache. Homework keeps it only when the
     * cached data id equals rscId, and then hands control to view.pausePlayback; restoreProgress
     * applies it.
     */
    private void checkSavedProgress() {
        if ("CUSTRCD".equals(rscType)) {
            clearCache();
        } else {
            if ("1".equals(isHomework)) {
                // 查看缓存中有没有该章节缓存 没有就不管
                savedProgress = JsonUtils.objectFromJson(UserPrefs.getInstance().getRecordedCache(), RecordingResponse.class);
                if (commonUtils.isEmpty(rscId)
                        || savedProgress == null
                        || commonUtils.isEmpty(savedProgress.getData_id())
                        || !rscId.equals(savedProgress.getData_id())) {
                    clearCache();
                } else {

                    view.pausePlayback();

                }
            } else {
                clearCache();// 清除当前章节的所有 录音响应缓存
            }
        }
    }

    /**
     * Fills in defaults: dataId falls back to rscId and isHomework to "0". lookStatus is forced to
     * 1 when needsProfileSetup is set or islook is "1". picUrl is chosen per type, and any unknown
     * type resets the recorder.
     */
    private void prepareParams() {
        if (commonUtils.isEmpty(dataId)) {
            dataId = rscId;
        }
        if (commonUtils.isEmpty(isHomework)) {
            isHomework = "0";
        }
        // 在试听的情况下 islook为1
        if (AppConfig.needsProfileSetup) {
            lookStatus = 1;
        } else {
            if (islook != null) {
                if ("1".equals(islook)) {
                    lookStatus = 1;
                }
            }
        }
        exeId = UserPrefs.getInstance().getExeKey();

        if ("EBOOK".equals(rscType)) {
            if (commonUtils.isEmpty(dataType)) {
                dataType = "EBOOK";
            }
            picUrl = ApiConfig.imageBaseUrl + rscLogo;
            rscType = "EBOOK";
            buildParams();

        } else if ("EBOOKTCH".equals(rscType)) {
            if (commonUtils.isEmpty(dataType)) {
                dataType = "EBOOKTCH";
            }
            picUrl = ApiConfig.imageBaseUrl + rscLogo;
            rscType = "EBOOKTCH";
            buildParams();

        } else if ("CUSTRCD".equals(rscType)) {
            if (commonUtils.isEmpty(dataType)) {
                dataType = "CUSTRCD";
            }
            picUrl = ApiConfig.resourceBaseUrl + "img/ico_custaudio.png";
            rscType = "CUSTRCD";
            buildParams();
            view.stopRecording();
        } else {
            view.resetRecorder();
        }

    }

    /**
     * 开始播放
     */
    public void onPlayRecordClick() {

        if (state == PlayState.RECORDING || state == PlayState.PLAYING) {
            return;
        }
        stopPlayback();

        Log.e("TAG", "onPlayClick: " + new Gson().toJson(recordFiles));

        if (recordFiles.get(currentPage - 1) != null) {
            playFile = recordFiles.get(currentPage - 1);

            state = PlayState.PLAYING;
            refreshViews();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayback();

                }
            }, 300);

        } else {
            view.showToast("录音无法播放");
        }
    }


    /**
     * Refused while recording. A different page number resets the state and is passed to
     * view.setVolume; the views are not refreshed here.
     */
    public void selectPage(int num) {
        if (state == PlayState.RECORDING) {
            view.showToast("录音中...");
        } else {
            if (num != currentPage) {
                state = PlayState.IDLE;
                currentPage = num;
                view.setVolume(num);

            }

        }
    }

    /**
     * The first press starts a recording and the second stops it, as tracked by recordToggle. On
     * API 23 and above it proceeds only when view.getCurrentPage() returns 1. Below that, it
     * checks CheckAudioPmis and proceeds only when the state is 1.
     */
    public void onRecordClick() {
        LogUtils.e("点击录音按钮");

        if (recordToggle == 0) {
            if (state == PlayState.RECORDING) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (view.getCurrentPage() != 1) {
                    return;
                }
                startAiRecording();
            } else {
                int recordPermission = CheckAudioPmis.getRecordState();// 获取录音权限
                if (recordPermission != 1) {
                    view.showToast("录音功能未授权，请授权后重试。 \n 授权方法：【设置】-【应用】-【权限管理】-【录音】");
                    return;
                } else {
                    LogUtils.e("有录音权限");
                    startAiRecording();
                }
            }
            // The toggle flips as soon as the start cue is requested; recording itself begins only
            // when that cue finishes playing.
            recordToggle = 1;
        } else {

            recordToggle = 0;
            // A custom recording stops at once. Other types let recordTimer finish on its next
            // tick by setting the countdown to 1.
            if ("CUSTRCD".equals(rscType)) {
                if (state == PlayState.RECORDING)
                    finishRecording();// 停止录音/录音转码,返回录音结果
            } else {
                // 当前是每一页的多次录音
                recordCountdown = 1;
            }
        }

    }

    /**
     * 从缓存恢复录音页和得分的数据
     */
    public void restoreProgress() {
        actDurationList = savedProgress.getActDurationList();
        recordedNumList = savedProgress.getRecordedNumList();
        regResultMap = savedProgress.getRegResultMap();
        regShowList = savedProgress.getRegResultShowList();
        reHtmlList = savedProgress.getReHtmlList();
        mp3FileNames = savedProgress.getReMp3FileName();
        scoreList = savedProgress.getScoreList();
        progress = savedProgress;
        recordDir = FileUtils.getAppCache(RazApplication.getInstance().getApplicationContext(), "myvoice");
        for (int i = 0; i < progress.getReMp3FileName().size(); i++) {
            String savedName = progress.getReMp3FileName().get(i);
            int page = i + 1;
            if (!commonUtils.isEmpty(savedName)) {
                File savedPcm = new File(recordDir, MP3_FILE_PREFIX + page + ".pcm");
                File savedMp3 = new File(recordDir, MP3_FILE_PREFIX + page + ".mp3");
                if (savedPcm.exists() && savedMp3.exists()) {
                    recordFiles.set(i, savedPcm);
                    mp3Files.set(i, savedMp3);
                }
            }
        }
        refreshViews();
        view.showImage("");
    }

    /**
     * 保存并提交录音
     */
    public void save() {
        if (state == PlayState.RECORDING) {
            view.showToast("录音中...");
            return;
        }
        if (AppConfig.needsProfileSetup) {
            view.loadNextPage();
        } else {
            if (!"CUSTRCD".equals(rscType)) {
                String missingPages = "";
                for (int i = 1; i <= mp3FileNames.size(); i++) {
                    if (commonUtils.isEmpty(mp3FileNames.get(i - 1))) {
                        missingPages += i + ",";
                    }
                }
                if (!commonUtils.isEmpty(missingPages)) {
                    LogUtils.e("NO RECORD  " + missingPages + "   [" + missingPages.substring(0, missingPages.length() - 1)
                            + "]页录音未成功，需要重新录音才可以点击保存。可以点击右上角页码查看。");
                    view.showImage("有未录音页面（上面显示灰色的页）");
                    return;
                }
            }
            submitRecordAudio();
        }
    }

    /**
     * Replaces each "888" in turn with the next argument; a null argument removes the placeholder.
     * For example, ("<font>888</font>", "cat") gives "<font>cat</font>".
     */
    public String formatTemplate(String template, Object... args) {
        for (Object arg : args) {
            if (arg == null || arg.toString() == null) {
                template = template.replaceFirst("888", "");
            } else {
                // A "$" or "\\" has meaning in a replaceFirst replacement, so such text is quoted
                // to be inserted literally.
                if (arg.toString().contains("$")
                        || arg.toString().contains("\\")) {
                    template = template.replaceFirst("888", Matcher.quoteReplacement(arg.toString()));
                } else {
                    template = template.replaceFirst("888", arg.toString());
                }
            }
        }
        return template;
    }

    /**
     * Created in init; every countdown and volume Runnable is posted here.
     */
    public Handler handler;

    public void runInBackground(final Runnable r) {
        executor.execute(r);
    }



    /**
     * The countdown is the seconds actually recorded for the page. The first tick comes after 10
     * ms, so 5 recorded seconds decrement 5→4 at once and reach 0 about 4 s later.
     */
    protected void startPlayback() {
        if (playFile == null) {
            return;
        }

        playCountdown = actDurationList.get(currentPage - 1);
        handler.postDelayed(playTimer, 10);
        playThread = new PlayThread();
        playThread.start();
    }

    public boolean isRecording() {
        return state == PlayState.RECORDING;
    }

    public boolean isNotRecording() {
        return !isRecording();
    }

    /**
     * Order matters: user and role come first, then arguments, recorder and handler, then engine
     * and parameters, which default isHomework before the equals call at the end. Page data
     * returns through the request callbacks; only non-custom types also request the stick
     * resource.
     */
    public void init(Bundle bundle, String json) {
        userId = UserPrefs.getInstance().getUsrId();
        updateStudentRole();
        System.out.println("rscmsg:" + json);
        loadArguments(bundle, json);

        recorder = new AudioRecorder();
        recorder.setListener(this);
        handler = new Handler();


        initEngine();
        prepareParams();
        requests.requestBookPage(userId, rscType, rscId, rscLevel, 1, 1, this);
        if (!"CUSTRCD".equals(rscType)) {
            requests.requestStickRsc(userId, rscType, rscId, rscLevel,
                    isHomework.equals("1") ? 1 : 0, 1, this);
        }
    }

    public void clearCache() {

        UserPrefs.getInstance().setRecordedCache(null);
    }

    /**
     * Custom recordings go to customEncodeHandler (store only); others go to encodeHandler, which
     * also uploads. Encoder exceptions are printed and no message is sent by this method.
     */
    public void encodePcm(File waveFile, String mp3FileDir, String mp3Name, int page, boolean cust) {
        LogUtils.e("encodePcm");
        try {
            if (cust) {
                Mp3Exporter mp3Exporter = new Mp3Exporter();
                mp3Exporter.encodeFile(waveFile, mp3FileDir, mp3Name, customEncodeHandler, page);
            } else {
                Mp3Exporter mp3Exporter = new Mp3Exporter();
                mp3Exporter.encodeFile(waveFile, mp3FileDir, mp3Name, encodeHandler, page);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Plays an MP3 on a new thread, releasing any previous player first. On completion it posts a
     * "playOver" SpeechResult on EventBus and message 1221 so the views redraw.
     */
    public void playLocalMp3(final String mp3Path) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.e("TAG", "playLocalMediaMP3: " + mp3Path);
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    File file = new File(mp3Path);
                    FileInputStream fis = new FileInputStream(file);
                    mediaPlayer.setDataSource(fis.getFD());
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mRa) {
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                    mediaPlayer
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer arg0) {
                                    EventBus.getDefault().post(new SpeechResult("playOver"));
                                    playHandler.sendEmptyMessage(1221);
                                }
                            });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * With a configured point list, it returns the point of the first range with min < percent ≤
     * max, or 0 when none matches. For example, a range 60–80 gives 70 its points but not 60.
     * Without one, 0 gives 0, 1–39 gives 1, 40–74 gives 2 and 75 or more gives 3.
     */
    public Integer getScoreByPercent(int percent) {
        if (scoreConfig != null
                && scoreConfig.getPointList() != null) {
            Integer result = 0;
            List<EvaluationResult.ScorePoint> pointList = scoreConfig.getPointList();
            for (EvaluationResult.ScorePoint sp : pointList) {
                int min = Integer.parseInt(sp.getMin());
                int max = Integer.parseInt(sp.getMax());
                if (percent > min && percent <= max) {
                    result = Integer.parseInt(sp.getPoint());
                    break;
                }
            }
            return result;
        } else {
            if (percent == 0) {
                return 0;
            }else if (percent < 40) {
                return 1;
            } else if (percent < 75 && percent >= 40) {
                return 2;
            } else if (percent >= 75) {
                return 3;
            }else {
                return 0;
            }


        }
    }

    //开始录音
    public void startAiRecord() {
        LogUtils.e("AIrecordAction");

        recordFileName = MP3_FILE_PREFIX + currentPage + ".mp3";
        handler.postDelayed(volumeTimer, 300);
        if ("CUSTRCD".equals(rscType)) {
            recordCountdown = custDuration;

        } else {
            if (durationList.get(currentPage - 1) > 10) {
                recordCountdown = (int) (durationList.get(currentPage - 1)
                        * 1.6);
            } else {
                recordCountdown = durationList.get(currentPage - 1) + 6;
            }
            if (recordCountdown > 175) {
                recordCountdown = 175;
            }
        }
        final int duration = recordCountdown;
        recordedSeconds = 1;
        handler.postDelayed(recordTimer, 1000);

        // 开始录制按钮
        runInBackground(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("click record buttosn");
                SystemClock.sleep(200);
                OralEvalSDKFactory.initServerAndPort("", 0);
                File fileDir = new File(recordDir);
                final File file = new File(recordDir + "/" + recordFileName);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                LogUtils.e("file" + file);
                // The reference text for scoring has break tags removed.
                String text = contentList.get(currentPage - 1).replace("‟", "'").replace("<br/>", "").replace("<br>", "");
                Log.e("TAG", "run: " + text);
                // 初始化评测环境
                OralEvalSDKFactory.StartConfig startConfig = new OralEvalSDKFactory.StartConfig(text);
                startConfig.setVadEnable(false);// 是否开启尾点检查
                startConfig.setVadAfterMs(1000);
                startConfig.setVadBeforeMs(1000);
                startConfig.setBufferLog(true);
                startConfig.setMp3Audio(true);
                startConfig.setAppKey("YOUR_ORAL_EVAL_APP_KEY");
                startConfig.setServiceType("E");// 设置评测类型
                oralEvalSdk = null;
                oralEvalSdk = OralEvalSDKFactory.start(view.getContext(), startConfig, new IOralEvalSDK.ICallback() {
                    @Override
                    public void onOpusData(IOralEvalSDK iOralEvalSDK, byte[] opusData, int offset, int length) {
                    }

                    @Override
                    public void onAudioData(IOralEvalSDK iOralEvalSDK, byte[] audioData, int offset, int length) {
                        try {
                            if (pcmStream != null) {
                                pcmStream.write(audioData, offset, length);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVolume(IOralEvalSDK iOralEvalSDK, int i) {
                        LogUtils.e("TAG", "onVolume sound_intensity: " + i);
                        int reSound = 0;
                        if (i <= 0) {
                            reSound = 20 - 1;

                        } else if (i <= 10) {
                            reSound = (int) ((i * 1.5) / 7.5) + 20;
                        } else if (i <= 20) {
                            double x = Math.max(15, i * 1.2);
                            reSound = (int) ((x - 15) / 3) + 20;
                        } else if (i <= 50) {
                            reSound = (i - 20) / 6 + 15;

                        } else if (i <= 80) {
                            reSound = (i - 50) / 6 + 25;
                        } else {
                            reSound = (i - 80) / 4 + 35;
                        }
                        Log.e("TAG", "onVolume reSound: " + reSound);
                        soundLevel = reSound;

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onStop(IOralEvalSDK iOralEvalSDK, String result, boolean b, String s, IOralEvalSDK.EndReason endReason) {
                        // 评测结果的JSON字符串
                        Log.e("TAG", "getApiWriteLog onSuccess: " + "onStop");
                        Context context = view.getContext();
                        RazApi.writeLog(context, userId, rscType, rscId, rscLevel, currentPage, isHomework.equals("1") ? 1 : 0, s, result);
                        {
                            if (pcmStream != null) {
                                try {
                                    pcmStream.close();
                                    pcmStream = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            ((Activity) view).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (duration > durationThreshold) {
                                        SpeechScore response = JsonUtils.objectFromJson(result, SpeechScore.class);
                                        showCsResult(response, currentPage);
                                    } else {
                                        SpeechScore response = JsonUtils.objectFromJson(result, SpeechScore.class);
                                        showCsResult(response, currentPage);
                                    }
                                }
                            });
                        }
                    }


                    @Override
                    public void onError(IOralEvalSDK iOralEvalSDK, SDKError e, IOralEvalSDK.OfflineSDKError offlineError) {
                        // 录音失败
                        LogUtils.e("TAG", "错误码：" + e.errno + " 错误类型：" + e.category);

                        view.showToast("识别错误，请重新录音," + "错误码：" + e.errno + " 错误类型：" + e.category);
                        if (pcmStream != null) {
                            try {
                                pcmStream.close();
                                pcmStream = null;
                            } catch (IOException eee) {
                                eee.printStackTrace();

                            }
                        }
                        if (oralEvalSdk != null) {
                            oralEvalSdk.cancel();
                            oralEvalSdk = null;

                            finishRecording();
                        }
                    }

                    @Override
                    public void onAsyncResult(IOralEvalSDK iOralEvalSDK, String s) {
                    }

                    @Override
                    public void onStart(IOralEvalSDK iOralEvalSDK, int i) {
                        // 开始录音，打开音频输出文件
                        try {
                            pcmStream = new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartOralEval() {
                    }
                });
            }
        });

    }

    //开始录音
    public void startPlainRecord() {
        try {
            recorder.startRecording(recordDir, recordFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(volumeTimer, 300);

        if ("CUSTRCD".equals(rscType)) {
            recordCountdown = custDuration;
        } else {
            if (durationList.get(currentPage - 1) > 10) {
                recordCountdown = (int) (durationList.get(currentPage - 1) * 1.6);
            } else {
                recordCountdown = durationList.get(currentPage - 1) + 6;
            }
        }
        recordedSeconds = 1;
        handler.postDelayed(recordTimer, 1000);
    }

    /**
     * Stops PCM playback and removes the original-audio, volume, record and playback timers. It
     * leaves the state and elapsedTimer unchanged.
     */
    public void stopPlayback() {

        view.disableRecord();
        PlayPCM.playStop(audioTrack, playHandler);

        handler.removeCallbacks(orgPlayTimer);
        handler.removeCallbacks(volumeTimer);
        handler.removeCallbacks(recordTimer);
        handler.removeCallbacks(playTimer);


    }

    /**
     * Takes the split result: field 0 is the page, 1 the percent and 2 the stars. For example,
     * "2;;70;;2;;82;;…" stores 70 for page 2. Feedback and the icon change only when that page is
     * still current, and the progress is always saved.
     */
    public void applyScore(String[] regHtml, String resultReg) {
        int page = Integer.valueOf(regHtml[0]);
        int star = Integer.valueOf(regHtml[2]);
        int score = Integer.valueOf(regHtml[1]);

        reHtmlList.set((page - 1), resultReg);// 赋值有评测结果的html
        scoreList.set((page - 1), score);// 赋值评测的分数
        LogUtils.e("SCORE  " + page + ":" + score);
        if (page == currentPage) {
            regShowList.set((page - 1), 1);// 加锁 表示已显示
            if (recordedNumList.get(page - 1) >= 3) {
                view.setStatusIcon(3);
            } else {
                view.setStatusIcon(star);
            }
            showPageFeedback();// 显示评测结果
        }
        saveProgress();// 保存的结果
    }

    /**
     * Counts only entries that are non-null and still exist on disk.
     */
    public int countRecordedFiles() {
        int recordedFileCount = 0;
        if (recordFiles != null && recordFiles.size() > 0) {
            for (File file : recordFiles) {
                if (file != null) {
                    if (file.exists()) {
                        recordedFileCount += 1;
                    }
                }
            }
        }
        return recordedFileCount;
    }

    /**
     * Chooses the player by extension: ".mp3" files go through MediaPlayer, and anything else is
     * played as raw PCM through an AudioTrack.
     */
    class PlayThread extends Thread {
        @Override
        public void run() {
            if (playFile.getAbsolutePath().endsWith(".mp3")) {
                playLocalMp3(playFile.getAbsolutePath());
            } else {
                Log.e("TAG", "run: 111111111111111111111111111111");
                PlayPCM.play(audioTrack, playFile, playHandler);
            }
        }

    }

    /**
     * Opened in the SDK onStart and closed and set to null by onStop, onError or stopCsRecording,
     * whichever comes first.
     */
    FileOutputStream pcmStream = null;

    public int getPageCount() {

        return (durationList != null && durationList.size() > 0) ? durationList.size() : 0;
    }

    public void share(String imageUrl) {

        this.shareImageUrl = imageUrl;
        shareRecording();

    }

    /**
     * Returns field 2 of the stored result, which is the star count, not the percent; a page with
     * no result gives 0.
     */
    public int getCurrentPageScore() {
        if (reHtmlList.get(currentPage - 1) != null) {

            String[] scoreStr = reHtmlList.get(currentPage - 1).split(";;");
            return Integer.valueOf(scoreStr[2]);
        }
        return 0;
    }

    /**
     * 判断是否为最后一页
     */
    public boolean isLastPage() {
        return !"CUSTRCD".equals(rscType) && currentPage == mp3FileNames.size();
    }

    /**
     * 检测是不是第一次进入录音
     */
    public void checkFirstRecordGuide() {
        if (UserPrefs.getInstance().isFirstInRecord()) {
            if ("1".equals(isHomework)) {
                if (itemType != null && doType != null
                        && ("EBOOK".equals(itemType) || "EBOOKTCH".equals(itemType))
                        && "RECORD".equals(doType)) {
                    view.hideProgress();
                }
            } else {
                view.hideProgress();
            }
        }
    }

    /**
     * 展示反馈
     */
    public void markPageShown() {
        if (reHtmlList.get(currentPage - 1) != null) {
            if (regShowList.get(currentPage - 1) == 0) {
                regShowList.set((currentPage - 1), 1);// 加锁 表示已显示
                showPageFeedback();// 显示评测结果
            }
        }
    }

    /**
     * Does nothing while recording. A five-field result opens a dialog with the HTML and overall
     * score. When the HTML is empty, split drops the trailing empty field, so "2;;0;;0;;82;;" has
     * four fields and only sets the title.
     */
    public void showPageFeedback() {
        boolean last = false;

        if (state == PlayState.RECORDING)
            return;

        if (currentPage == reHtmlList.size()) {
            last = true;
        }
        if (currentPage <= reHtmlList.size() && reHtmlList.get(currentPage - 1) != null) {
            String[] regHtml2 = reHtmlList.get(currentPage - 1).split(";;");
            if (regHtml2.length == 5) {
                view.showDialog(regHtml2[4], regHtml2[3], last);
            } else {
                view.setTitle(regHtml2[3], last);
            }

        }
    }

    // 停止录音并处理录音文件
    protected void finishRecording() {

        if (!"CUSTRCD".equals(rscType)) {
            if (voiceRecognition && lookStatus == 0) {
                stopCsRecording();
                return;
            }
        }
        int currentIndex;
        playRawAudio(R.raw.bdspeech_recognition_start,false);


        handler.removeCallbacks(volumeTimer);
        handler.removeCallbacks(recordTimer);

        try {
            recorder.stopRecording();

            this.pcmFile = new File(recordDir, recordFileName);

            if ("CUSTRCD".equals(rscType)) {
                // 记录当前面所有录音时间
                recordFiles.set(currentPage - 1, pcmFile);
                actDurationList.set(currentPage - 1, recordedSeconds);
                encodePcm(pcmFile, recordDir, mp3FileName, currentPage, true);
                // Checking the first and last entries gives a quick rejection before the full scan
                // for a null page.
                boolean allRecordNotNull = recordFiles.getLast() != null
                        && recordFiles.getFirst() != null;
                if (allRecordNotNull) {
                    for (currentIndex = 0; currentIndex < recordFiles.size(); currentIndex++) {
                        LogUtils.e((currentIndex + 1) + "页录音完了");
                        if (recordFiles.get(currentIndex) == null) {
                            allRecordNotNull = false;
                            break;
                        }
                    }
                    if (allRecordNotNull) {
                        allRecorded = true;

                    }
                }

                state = PlayState.IDLE;
                refreshViews();
            } else {

                fileList = new FileList();
                fileList.addFile(pcmFile);

                // 记录当前面所有录音时间
                recordFiles.set(currentPage - 1, pcmFile);
                actDurationList.set(currentPage - 1, recordedSeconds);

                // 录音完成后PCM转成MP3
                encodePcm(pcmFile, recordDir, mp3FileName, currentPage, false);

                // Trial pages are only stored and encoded; the encodeHandler upload still follows.
                if (lookStatus == 1) {
                    boolean allRecordNotNull = recordFiles.getLast() != null
                            && recordFiles.getFirst() != null;
                    if (allRecordNotNull) {
                        for (currentIndex = 0; currentIndex < recordFiles.size(); currentIndex++) {
                            LogUtils.e((currentIndex + 1) + "页录音完了");
                            if (recordFiles.get(currentIndex) == null) {
                                allRecordNotNull = false;
                                break;
                            }
                        }
                        if (allRecordNotNull) {
                            allRecorded = true;


                        }
                    }
                    state = PlayState.IDLE;
                    refreshViews();
                } else if (!voiceRecognition) {
                    LogUtils.e("不进行语音识别");
                    boolean allRecordNotNull = recordFiles.getLast() != null
                            && recordFiles.getFirst() != null;
                    if (allRecordNotNull) {
                        for (currentIndex = 0; currentIndex < recordFiles.size(); currentIndex++) {
                            LogUtils.e((currentIndex + 1) + "页录音完了");
                            if (recordFiles.get(currentIndex) == null) {
                                allRecordNotNull = false;
                                break;
                            }
                        }
                        if (allRecordNotNull) {
                            allRecorded = true;


                        }
                    }
                    state = PlayState.IDLE;
                    refreshViews();

                    // With auto-turn on and pages still unrecorded, the controls are hidden.
                    if (!allRecorded && autoTurnPage) {
                        LogUtils.e("自动跳转到下一页");
                        view.hideControls();

                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the SDK on the executor, after the start task, and closes the stream; the score then
     * arrives through onStop. The current page's file and seconds are stored immediately, and the
     * page is uploaded through encodeHandler.
     */
    protected void stopCsRecording() {
        int currentIndex;
        playRawAudio(R.raw.bdspeech_recognition_start,false);
        LogUtils.e("stopRecorderActionCS");
        runInBackground(new Runnable() {
            @Override
            public void run() {
                if (oralEvalSdk != null) {
                    if (pcmStream != null) {
                        try {
                            pcmStream.close();
                            pcmStream = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    oralEvalSdk.stop();
                }
            }
        });

        handler.removeCallbacks(volumeTimer);
        handler.removeCallbacks(recordTimer);

        // 记录当前面所有录音时间
        actDurationList.set(currentPage - 1, recordedSeconds);
        LogUtils.e("语音识别结果");

        // This page's file is stored before the check, so the page counts at once.
        final int recordedPage = currentPage;
        final String recordedName = recordFileName;
        recordFiles.set(recordedPage - 1, new File(recordDir, recordedName));
        boolean allRecordNotNull = recordFiles.getLast() != null
                && recordFiles.getFirst() != null;
        if (allRecordNotNull) {
            for (currentIndex = 0; currentIndex < recordFiles.size(); currentIndex++) {
                LogUtils.e((currentIndex + 1) + "页录音完了");
                if (recordFiles.get(currentIndex) == null) {
                    allRecordNotNull = false;
                    break;
                }
            }
            if (allRecordNotNull) {
                allRecorded = true;


            }
        }
        state = PlayState.IDLE;
        refreshViews();
        view.startRecording();

        runInBackground(new Runnable() {
            @Override
            public void run() {
                // The 500 ms sleep plus the 200 ms message delay give the SDK time to finish
                // writing the file before encodeHandler uploads it.
                SystemClock.sleep(500);
                LogUtils.e("aiengine stop WavToPcmFilePath");
                pcmFile = new File(recordDir, recordedName);
                mp3FileName = recordedName;
                Bundle data = new Bundle();
                data.putString("filePath", recordDir + mp3FileName);
                data.putInt("filePage", recordedPage);
                Message msg = new Message();
                msg.what = 1001;
                msg.setData(data);
                encodeHandler.sendMessageDelayed(msg, 200);

                // 语音识别评测结束时，更新图标
                playHandler.sendEmptyMessage(1221);

            }
        });
    }

    /**
     * Moves forward only when a later page exists, clearing all playback timers first.
     */
    public void nextPage() {
        LogUtils.e("nextPage  " + currentPage + "      durationList   " + durationList.size());
        if (durationList != null
                && currentPage < durationList.size()) {
            stopPlayback();
            state = PlayState.IDLE;
            currentPage = currentPage + 1;
            view.updateButtons();
            refreshViews();
        }
    }

    /**
     * Moves back only from page 2 or later, clearing timers and pausing the view's audio.
     */
    public void previousPage() {
        LogUtils.e("beforePage  " + currentPage);
        if (currentPage > 1) {
            stopPlayback();
            state = PlayState.IDLE;
            currentPage--;
            view.pauseAudio();
            refreshViews();

        }
    }

    /**
     * 设置是否可以分享
     */
    public boolean canShare() {
        return uiUtils.h5JudgeShare(rscType);
    }

    /**
     * Plays a raw sound on a new thread. When doRecord is true, the recording starts only in the
     * completion callback, after the cue ends.
     */
    public void playRawAudio(final int raw, final boolean doRecord) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor file = RazApplication.getInstance().getResources().openRawResourceFd(
                            raw);

                    mediaPlayer.setDataSource(file.getFileDescriptor(),
                            file.getStartOffset(), file.getLength());

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mRa) {
                            mediaPlayer.start();
                            LogUtils.e("mPlayer start  " + new Date());

                        }
                    });
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            LogUtils.e("mPlayer onCompletion  " + new Date());

                            if (doRecord) {
                                stopPlayback();
                                // Names depend on the page at completion; for example, page 3
                                // gives "mp3File3.pcm" and "mp3File3.mp3".
                                state = PlayState.RECORDING;
                                refreshViews();
                                recordDir = FileUtils.getAppCache(RazApplication.getInstance().getApplicationContext(), "myvoice");
                                recordFileName = MP3_FILE_PREFIX + currentPage + ".pcm";
                                mp3FileName = MP3_FILE_PREFIX + currentPage + ".mp3";
                                // Custom recordings and unscored pages use the plain recorder;
                                // scored pages use the SDK.
                                if ("CUSTRCD".equals(rscType)) {
                                    startPlainRecord();

                                } else if (voiceRecognition && lookStatus == 0) {
                                    startAiRecord();
                                } else {
                                    startPlainRecord();
                                }

                            }
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void onHide() {
    }

    /**
     * Stops the recorder and every timer, including elapsedTimer. It shuts the executor, so later
     * runInBackground calls are rejected. It also cancels requests and frees the player.
     */
    public void release() {
        try {


            recorder.stopRecording();
        } catch (IOException e) {
            e.printStackTrace();
        }

        stopPlayback();
        handler.removeCallbacks(elapsedTimer);
        executor.shutdown();

        requests.cancelAll();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * For custom recordings, parses view messages: "ok,<seconds>[,<extra>]", "play" or "ended".
     * For example, "ok,120" gives 180 and "ok,300" gives 300, and a parse error also gives 180.
     * "play" and "ended" only change the state and return. Otherwise it parses the book JSON into
     * pages.
     */
    public void handleRecordData(String o1) {
        if (("CUSTRCD").equals(rscType)) {
            try {
                if (o1.contains(",") || "play".equals(o1) || "ended".equals(o1)) {
                    String[] strs = o1.split(",");
                    if (strs[0].equals("ok")) {
                        state = PlayState.IDLE;
                        if (Integer.parseInt(strs[1]) < 180) {
                            custDuration = 180;
                        } else {
                            custDuration = Integer.parseInt(strs[1]);
                        }

                        if (strs.length >= 3) {
                            if (!commonUtils.isEmpty(strs[2])) {
                                hasExtraInfo = true;
                            }
                        }


                    } else if (strs[0].equals("play")) {
                        state = PlayState.ORGPLAYING;
                        refreshViews();
                        return;
                    } else if (strs[0].equals("ended")) {
                        state = PlayState.IDLE;
                        refreshViews();
                        return;
                    }
                }
            } catch (Exception e) {
                custDuration = 180;
            }
            // A custom recording is a single page whose text is "CUSTRCD".
            BookPage2 item = new BookPage2();
            item.setPage_contentcombin("CUSTRCD");
            List<BookPage2> cuntAlbNodeList2 = new ArrayList<BookPage2>();
            cuntAlbNodeList2.add(item);
            setupPages(cuntAlbNodeList2);
        } else {

            pageList.clear();
            BookHearResponse bookHearResponse = JsonUtils.objectFromJson(o1, BookHearResponse.class);
            // A null response yields no pages and ends in the error toast.
            for (int i = 0; i < (bookHearResponse != null ? bookHearResponse.getBookHearDtos().size() : 0); i++) {

                ReadingPage pr = bookHearResponse.getBookHearDtos().get(i);
                BookPage2 book2Page2 = new BookPage2();
                book2Page2.setPage_audiofile(pr.getAudio_url());
                book2Page2.setPage_duration(pr.getAudio_duration());
                book2Page2.setPage_contentcombin(pr.getContent());
                book2Page2.setGetBookHearDtos(pr);

                pageList.add(book2Page2);

            }


            if (pageList != null && pageList.size() > 0) {

                setupPages(pageList);
                if (!voiceRecognition) {
                    view.setEnabled(autoTurnPage);
                } else {
                    view.showVoiceMode();
                }

            } else {
                view.showToast("数据获取异常");
                view.resetRecorder();

            }
        }

        // Checks the cached progress after every page setup that did not return early.
        checkSavedProgress();


    }

    /**
     * Redraws only when pages exist, passing the state to a view call chosen per type. The status
     * icon is 3 after three or more uploads, the stored stars when scored, 88 for an unscored
     * recorded page, and 99 otherwise.
     */
    public void refreshViews() {

        LogUtils.e("initViewStatus  " + state
                + "   " + rscType +"   "+ currentPage);

        if (durationList != null && durationList.size() > 0) {

            if ("CUSTRCD".equals(rscType)) {//自定义录音

                if (state == PlayState.IDLE) {
                    view.showTip();
                } else if (state == PlayState.PLAYING) {
                    view.loadPreviousPage();
                } else if (state == PlayState.ORGPLAYING) {
                    view.enableRecord();
                } else if (state == PlayState.RECORDING) {
                    view.startPlayback();
                }

            } else {

                if (state == PlayState.IDLE) {
                    view.dismissDialog();
                } else if (state == PlayState.PLAYING) {
                    view.showPlayingState();
                } else if (state == PlayState.ORGPLAYING) {
                    view.finishActivity();
                } else if (state == PlayState.RECORDING) {
                    view.onComplete();

                }

                if (reHtmlList.get(currentPage - 1) != null) {
                    String[] regHtml2 = reHtmlList.get(currentPage - 1).split(";;");
                    if (recordedNumList.get(currentPage - 1) >= 3) {
                        view.setStatusIcon(3);
                    } else {
                        view.setStatusIcon(Integer.valueOf(regHtml2[2]));
                    }
                } else {
                    if (!voiceRecognition && recordFiles.get(currentPage - 1) != null) {
                        view.setStatusIcon(88);
                    } else {
                        view.setStatusIcon(99);
                    }


                }
                view.refreshPageButtons(durationList.size());
            }

            int duration = 0;

            // The displayed countdown uses the same formula as the recording, without the cap;
            // custom recordings show 0.
            if ("CUSTRCD".equals(rscType)) {
                duration = 0;
            } else {

                // 倒计时多出6秒
                if (durationList.get(currentPage - 1) > 10) {
                    duration = (int) (durationList.get(currentPage - 1) * 1.6);
                } else {
                    duration = durationList.get(currentPage - 1) + 6;
                }
            }
            view.setCurrentPage(duration);
        }

    }

    /**
     * Custom recordings count as saved once the first MP3 exists. Other types need every page
     * uploaded; an empty list counts as saved.
     */
    public boolean isSaved() {
        if ("CUSTRCD".equals(rscType)) {
            return mp3Files.get(0) != null;
        }
        boolean allFinish = true;
        for (String file : mp3FileNames) {
            if (commonUtils.isEmpty(file)) {
                allFinish = false;
                break;
            }
        }
        return allFinish;
    }


    /**
     * Flips auto page-turning, tells the user, persists the choice and passes it to the view.
     */
    public void toggleAutoTurn() {
        if (autoTurnPage) {
            autoTurnPage = false;

            view.showToast("录音完成 手动翻页");
        } else {
            autoTurnPage = true;

            view.showToast("录音完成 自动翻页");
        }


        UserPrefs.getInstance().setIfFlipOverAuto(autoTurnPage);
        view.setEnabled(autoTurnPage);
    }

    /**
     * Refused while recording. For non-custom types, the original-audio state lasts the page
     * duration plus one second: a 12 s page reaches zero after 13 ticks.
     */
    public void playOriginal() {
        if (state == PlayState.RECORDING) {
            view.showToast("录音中...");
        } else {


            // 点击播放原声按钮
            if ("CUSTRCD".equals(rscType)) {
                view.clearContent();
                state = PlayState.ORGPLAYING;
                refreshViews();
            } else {
                view.showProgress();
                // 播放原声
                state = PlayState.ORGPLAYING;
                refreshViews();

                orgPlayRemaining = durationList.get(currentPage - 1) + 1;
                handler.postDelayed(orgPlayTimer, 1000);

            }
        }
    }

    @Override
    public void onSuccess(Object o) {


    }

    /**
     * Stores the server's share data and calls shareRecording again, which now takes the branch
     * that builds the share.
     */
    @Override
    public void onDataSuccess(Object o) {
        view.setLoading(false);
        downloadResult = (DownloadResult) o;
        shareRecording();
    }

    @Override
    public void onStickSuccess(JSONObject jsonObject) {
    }

    @Override
    public void onJsonSuccess(JSONObject jsonObject) {
        view.setLabel(jsonObject.toString());
    }

    /**
     * Homework submission finished: it shows the score and drops the cached progress.
     */
    @Override
    public void onHomeWorkSuccess(Object o) {

        view.setLoading(false);

        ScoreResult whScoreResponse = (ScoreResult) o;

        view.showMessage(String.valueOf(whScoreResponse.getScore()));

        clearCache();
    }

    /**
     * The server's page number is one-based. Storing the URL marks the page as uploaded for save
     * and isSaved, and the per-page upload count goes up by one.
     */
    @Override
    public void onUploadSuccess(Object o) {
        VoiceRecoResult voiceRecoResult = (VoiceRecoResult) o;
        mp3FileNames.set(voiceRecoResult.getPage() - 1, voiceRecoResult.getUrl());
        recordedNumList.set(voiceRecoResult.getPage() - 1, recordedNumList.get(voiceRecoResult.getPage() - 1) + 1);

        if (state == PlayState.IDLE) {
            view.showResult();

        }
        saveProgress();


    }

    @Override
    public void onFailure(String s) {
        view.setLoading(false);
        view.showToast(s);
    }

    /**
     * Shows the returned score but leaves the cached progress in place.
     */
    @Override
    public void onAudioSaved(Object o1) {
        view.setLoading(false);
        ScoreResult whScoreResponse = (ScoreResult) o1;
        view.showMessage(String.valueOf(whScoreResponse.getScore()));

    }

    /**
     * Tells the view whether the current page already has a recording.
     */
    public void updateRecordState() {
        if (recordFiles.get(currentPage - 1) != null) {
            view.setMuted(true);
        } else {
            view.setMuted(false);
        }
    }

    public int getSaveMode() {
        return lookStatus;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Takes a zero-based index, unlike currentPage.
     */
    public String getRecordPath(int page) {
        return mp3FileNames.get(page);
    }

    @Override
    public void onVolume(double volumeLevel) {
        this.soundLevel = volumeLevel;
    }

    /**
     * Plays the start cue with doRecord set; the actual recording begins when the cue completes.
     */
    public void startAiRecording() {
        playRawAudio(R.raw.bdspeech_recognition_start,true);
    }

    /**
     * One-based progress text, for example "3/10".
     */
    public String getPageText() {

        return currentPage + "/" + durationList.size();
    }

    /**
     * ORGPLAYING covers playing the page's original audio, and PLAYING covers playing the user's
     * own recording.
     */
    public enum PlayState {
        IDLE,
        PLAYING,
        ORGPLAYING,
        RECORDING
    }
}
