/*
 * Drives a page-by-page read-aloud recording screen. It loads page data sent by an H5 page or a
 * server reply, keeps parallel per-page lists indexed by page minus one, and runs one-second
 * countdown timers on a Handler. Each page is recorded, converted to MP3, uploaded and scored. A
 * recording starts with a prompt sound whose completion sets RECORDING and starts either the
 * oral-evaluation SDK path (StartRecordTask on a single-thread executor) or the plain
 * AudioRecorder path. finishRecording either hands off to stopEngineRecord or stops the recorder
 * and encodes the PCM, and the encode handlers then upload the result. initWithBundle must run
 * first, because it creates the Handler and the recorder that the other methods use.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReadingPage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookHearResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookPage2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.EvaluationResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.RecognitionResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.RecordingResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ScoreResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SpeechResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SpeechScore;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VoiceRecoResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.EvalWord;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.CheckAudioPmis;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.PlayPCM;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;

import app.config.AppConfig;
import app.config.ApiConfig;
import app.config.UserPrefs;
import app.audio.AudioRecorder;
import app.audio.Mp3Exporter;
import app.audio2.PlayerView;
import app.audio2.ResponseCallback;
import app.audio2.ServerRequests;
import model.FileList;
import model.ResourceInfo;
import file.FileHelper;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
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
 * The presenter is its own ServerRequests callback, so replies arrive through the on... methods
 * below. It is also the AudioRecorder's volume listener.
 */
public class RecordPresenter implements ResponseCallback, AudioRecorder.VolumeListener {
    /**
     * ORGPLAYING covers playback of the page's original audio, timed by recordTimer. PLAYING
     * covers playback of the user's own take, timed by playTick.
     */
    public enum RecordState {
        IDLE,
        PLAYING,
        ORGPLAYING,
        RECORDING
    }

    /**
     * Per-page files are named prefix, page number and extension, for example mp3File2.pcm.
     * loadCache rebuilds paths with the same scheme.
     */
    public static String mp3FilePrefix = "mp3File";
    public PlayerView view;
    public ServerRequests requestApi;
    public FileList mp3Encoder;
    public File pcmFile;
    public File playFile;
    public String isLook;
    /**
     * Set to 1 from the resource info, from AppConfig.needsProfileSetup or from isLook "1". At 1,
     * recording skips the evaluation SDK and uses the plain recorder.
     */
    public int isLookFlag;
    /**
     * Seconds left in the current recording. recordTick finishes the recording when this reaches
     * exactly 0.
     */
    public int recordCountdown;
    public String itmType;
    public String doType;
    public String rscType;
    /**
     * 0 means the next record press starts a recording, and 1 means it stops one.
     */
    public int recordToggle;
    public boolean voiceReading = true;
    public String userId;
    public String defaultFlag = "1";
    public String homework;
    public String exeId;
    public String picUrl = "";
    public String shareFileUrl;
    public DownloadResult audioInfo;
    public List<BookPage2> pageItems = new ArrayList<>();
    public String rscName;
    public double volumeLevel = 0;
    public String rscId;
    public String rscLevel;
    public String dataId;
    public String dataType;
    public String curPcmName = "";
    /**
     * The lists below run in parallel, one entry per page at index page-1, and resetPages fills
     * them. This one holds each page's audio length in seconds, which sets the recording, display
     * and original-playback countdowns.
     */
    public LinkedList<Integer> pageDurations = new LinkedList<>();
    /**
     * Seconds actually recorded per page. startPlayback uses it as the playback countdown.
     */
    public LinkedList<Integer> actDurations = new LinkedList<>();
    public LinkedList<String> pageTexts = new LinkedList<>();
    /**
     * The recorded file per page, or null. On the evaluation path it is the .mp3 name, because
     * startAiRecord uses that name.
     */
    public LinkedList<File> pageFiles = new LinkedList<>();   //pcm
    /**
     * The encoded MP3 per page, set by the encode handlers. It is uploaded as files when a CUSTRCD
     * record is saved.
     */
    public LinkedList<File> mp3Files = new LinkedList<>();
    public LinkedList<Integer> pageScores = new LinkedList<>();
    public LinkedList<Integer> pageShowFlags = new LinkedList<>();
    /**
     * A result string per page of the form page;;percent;;point;;overall;;html, built by
     * showResult. null means the page has no score yet.
     */
    public LinkedList<String> pageHtmls = new LinkedList<>();
    /**
     * The upload URL per page, set by onUploadSuccess. An empty entry marks the page as not yet
     * uploaded for onSaveClick and allPagesRecorded.
     */
    public LinkedList<String> pageMp3Names = new LinkedList<>();
    /**
     * Keyed "p0", "p1" and so on, meaning page minus one. Sent as JSON on save when voiceReading
     * is on and the user is not a student.
     */
    public Map<String, RecognitionResult> regResultMap = new LinkedHashMap<>();
    /**
     * Successful uploads per page. At 3 or more, the status icon is fixed at 3 whatever the score.
     */
    public LinkedList<Integer> recordedCounts = new LinkedList<>();
    public Handler handler;
    /**
     * One-based, so each list access uses currentPage - 1.
     */
    public Integer currentPage = 1;
    public RecordState state = RecordState.IDLE;
    public String curMp3Name = "";
    public int playCountdown;
    public String pendingName = "";
    private RecordingResponse recordData;
    public String cacheDir;
    /**
     * Set true by the checks after recording once every page in pageFiles is non-null.
     */
    public boolean hasUnrecorded = false;
    private AudioRecorder oralEngine;
    private RecordingResponse savedRecordData;
    public String single;
    public boolean custHasAudio = false;
    /**
     * Starts at 1 and grows by one each recordTick. It is stored into actDurations when recording
     * stops.
     */
    public int recordedSeconds = 0;
    public EvaluationResult scoreRule;
    public JSONObject wordJson;
    /**
     * Counts seconds since resetPages started durationTick. submitRecordAudio rounds it up to
     * whole minutes.
     */
    public int elapsedSeconds = 0;
    public String rscLogo;
    int originCountdown;
    private boolean isStudent = false;
    private boolean autoTurn = false;
    public int custDuration;
    /**
     * There is one worker thread, so the SDK start, the SDK stop and the encode hand-off run in
     * the order they were submitted.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Compared in ShowResultTask with the countdown the recording started with.
     */
    int scoreThreshold = 39;
    IOralEvalSDK oralSdk = null;
    PlayThread playThread;
    public int rscVersion;
    public String jsonBasePath;
    /**
     * When true, page data arrives from the H5 page through onPageData, and requestBookPage is not
     * sent.
     */
    private Boolean useH5Pages = true;
    /**
     * Shared by the raw prompt sounds and local MP3 playback. Each new play releases the previous
     * player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Closed by stopEngineRecord before the SDK session is stopped.
     */
    FileOutputStream pcmStream = null;

    /**
     * Only stores the view and creates the request client. Everything else waits for
     * initWithBundle.
     */
    RecordPresenter(PlayerView view) {
        this.view = view;
        requestApi = new ServerRequests();
    }

    /**
     * Reads the auto-turn preference, the saved scoring rule and the launch extras, then the
     * resource JSON. A missing resource, id or type shows an error toast and resets the recorder.
     */
    private void parseBundle(Bundle bundle, String rscMsg) {
        autoTurn = UserPrefs.getInstance().getIfFlipOverAuto();
        String keyTime = UserPrefs.getInstance().getAllKeyTime();
        // With no saved rule, scoreRule stays null and getScorePoint uses its built-in bands.
        if (!"".equals(keyTime)) {
            scoreRule = JsonUtils.objectFromJson(keyTime, EvaluationResult.class);
            try {
                wordJson = (JSONObject) new JSONObject(keyTime).get("word");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        isLook = bundle.getString("islook");
        itmType = bundle.getString("itmType");
        doType = bundle.getString("doType");
        voiceReading = bundle.getBoolean("isVoiceRe", true);
        if (!commonUtils.isEmpty(rscMsg)) {
            ResourceInfo rscInfo = JsonUtils.objectFromJson(rscMsg, ResourceInfo.class);
            rscId = rscInfo.getRsc_id();
            rscVersion = rscInfo.getRsc_version();
            rscName = rscInfo.getRsc_name();
            rscLogo = rscInfo.getRsc_logo();
            rscType = rscInfo.getRsc_type();
            rscLevel = rscInfo.getRsc_level();
            dataId = rscInfo.getData_id();
            dataType = rscInfo.getData_type();
            homework = rscInfo.getIshomework();
            single = rscInfo.getSingle();
            isLookFlag = rscInfo.getIslook();
            jsonBasePath = rscInfo.getJsonBasepath();
            // jsonBasePath goes into buildParams' query string, so it is URL-encoded here. For
            // example, "a/b" becomes "a%2Fb", and null or an encoding failure gives "".
            if (jsonBasePath == null) {
                jsonBasePath = "";
            }
            try {
                jsonBasePath = URLEncoder.encode(jsonBasePath, "utf-8");
            } catch (Exception e) {
                jsonBasePath = "";
            }
            if (commonUtils.isEmpty(rscId) || commonUtils.isEmpty(rscType)) {
                view.showToast("录音打开失败");
                view.resetRecorder();
            }
        } else {
            view.showToast("录音打开失败");
            view.resetRecorder();
        }
        // This reflects the resource info only. initParams may still raise isLookFlag to 1 later
        // without a toast.
        if (isLookFlag == 1) {
            view.showToast("当前无网络，只可试录音");
        }
    }

    private void initEngine() {
        LogUtils.e("initEngine");

        Runnable init = new Runnable() {
            @Override
            public void run() {
                JSONObject config = new JSONObject();

                try {
                    String provisionPath = FileHelper.getResourcePath(RazApplication.getInstance().getApplicationContext(), "aiengine.provision", false);
                    LogUtils.d("provisionPath:" + provisionPath);

                    String vadPath = FileHelper.getResourcePath(RazApplication.getInstance().getApplicationContext(), "vad.bin", false);
                    LogUtils.d("vadPath:" + vadPath);

                    String logFileNameString = AppConfig.cslogDir + "Log.txt";

                    config.put("appKey", "YOUR_APP_KEY");
                    config.put("secretKey", "YOUR_SECRET_KEY");
                    config.put("provision", provisionPath);
                    JSONObject vad = new JSONObject();
                    vad.put("enable", 0);
                    vad.put("res", vadPath);
                    vad.put("speechLowSeek", 50);
                    vad.put("sampleRate", 16000);
                    vad.put("strip", 0);
                    config.put("vad", vad);
                    JSONObject prof = new JSONObject();
                    prof.put("enable", 0);
                    prof.put("output", logFileNameString);
                    config.put("prof", prof);
                    JSONObject cloud = new JSONObject();
                    cloud.put("enable", 1);
                    cloud.put("connectTimeout", 30);
                    cloud.put("serverTimeout", 30);
                    config.put("cloud", cloud);
                } catch (JSONException e1) {
                }
            }
        };
        this.runOnExecutor(init);
    }

    /**
     * Clears every per-page list, then appends one entry per page so that all lists have the same
     * length and index page-1 is valid. The lists must be filled before refreshView, which reads
     * them. handler must already exist.
     */
    private void resetPages(List<BookPage2> infoList) {
        pageDurations.clear();
        pageTexts.clear();
        pageScores.clear();
        pageShowFlags.clear();
        pageFiles.clear();
        mp3Files.clear();
        actDurations.clear();
        pageHtmls.clear();
        pageMp3Names.clear();
        regResultMap.clear();
        recordedCounts.clear();
        currentPage = 1;
        state = RecordState.IDLE;
        hasUnrecorded = false;
        for (int i = 0; i < infoList.size(); i++) {
            BookPage2 info = infoList.get(i);
            pageDurations.add(info.getPage_duration());
            if (info.getPage_contentcombin() != null) {
                // Curly apostrophes become straight ones, which showResult later strips before
                // splitting words.
                info.setPage_contentcombin(info.getPage_contentcombin().replaceAll("’", "'"));
                pageTexts.add(info.getPage_contentcombin());
            } else {
                pageTexts.add("");
            }
            pageScores.add(0);
            pageShowFlags.add(0);
            pageFiles.add(null);
            mp3Files.add(null);
            actDurations.add(0);
            pageHtmls.add(null);
            pageMp3Names.add(null);
            // Page index i maps to key "p" + i, so page 1 is "p0".
            regResultMap.put("p" + i, new RecognitionResult());
            recordedCounts.add(0);
        }
        refreshView();
        elapsedSeconds = 0;
        // Starts the elapsed-time counter, which reposts itself every second until onResume
        // removes it.
        handler.postDelayed(durationTick, 1000);
        recordData = null;
        // recordData bundles the lists and the data id so that saveRecordProgress can store them
        // as JSON for homework.
        recordData = new RecordingResponse();
        recordData.setData_id(rscId);
        recordData.setActDurationList(actDurations);
        recordData.setRecordedNumList(recordedCounts);
        recordData.setRegResultMap(regResultMap);
        recordData.setRegResultShowList(pageShowFlags);
        recordData.setReHtmlList(pageHtmls);
        recordData.setReMp3FileName(pageMp3Names);
        recordData.setScoreList(pageScores);
    }

    /**
     * Only the two student role values set isStudent. It decides whether regResultMap is sent on
     * save.
     */
    private void checkStudent() {
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") ||
                UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
            isStudent = true;
        } else {
            isStudent = false;
        }

    }

    /**
     * The saved homework cache is kept only when this is homework and the saved data_id equals
     * rscId. In every other case it is cleared.
     */
    private void loadPageData() {
        if ("CUSTRCD".equals(rscType)) {
            clearRscRecord();
        } else if ("1".equals(homework)) {
            savedRecordData = JsonUtils.objectFromJson(UserPrefs.getInstance().getRecordedCache(), RecordingResponse.class);
            if (!commonUtils.isEmpty(rscId) && savedRecordData != null && !commonUtils.isEmpty(savedRecordData.getData_id()) && rscId.equals(savedRecordData.getData_id())) {
                view.pausePlayback();
            } else {
                clearRscRecord();
            }
        } else {
            clearRscRecord();
        }
    }

    /**
     * Builds the query string for the H5 page. Only jsonBasePath is encoded, and single is
     * appended only when it is non-empty.
     */
    private String buildParams() {
        String params = "usr_id=" + userId + "&data_id=" + rscId + "&islook=" + isLookFlag + "&baseUrlType=3&data_orgn_id=" + dataId
                + "&data_orgn_type=" + dataType + "&jsonBasepath=" + jsonBasePath + "&ishomework=" + homework + "&exeid=" + exeId
                + "&cur_dev_type=mobile&data_type=" + rscType + "&index=0&right=0&error=0&devcode=" + AppConfig.deviceCode
                + "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion;
        if (!commonUtils.isEmpty(single)) {
            params = params + "&single=" + single;
        }
        LogUtils.e("params  " + params);
        return params;
    }

    /**
     * Fills defaults (dataId from rscId, homework "0"), sets the trial flag, then loads the H5
     * page for the resource type. Any type other than EBOOK, EBOOKTCH or CUSTRCD resets the
     * recorder. It depends on parseBundle having run.
     */
    private void initParams() {
        if (commonUtils.isEmpty(dataId)) {
            dataId = rscId;
        }
        if (commonUtils.isEmpty(homework)) {
            homework = "0";
        }
        // needsProfileSetup forces trial mode whatever isLook says.
        if (AppConfig.needsProfileSetup) {
            isLookFlag = 1;
        } else if (isLook != null) {
            if ("1".equals(isLook)) {
                isLookFlag = 1;
            }
        }
        exeId = UserPrefs.getInstance().getExeKey();
        if ("EBOOK".equals(rscType)) {
            if (commonUtils.isEmpty(dataType)) {
                dataType = "EBOOK";
            }
            picUrl = ApiConfig.imageBaseUrl + rscLogo;
            rscType = "EBOOK";
            String paramString = buildParams();
            if (useH5Pages) {
                view.setLabel("file:///android_asset/mobileh5/EBOOKPDF/ebookview_record.html?" + paramString);
            }
        } else if ("EBOOKTCH".equals(rscType)) {
            if (commonUtils.isEmpty(dataType)) {
                dataType = "EBOOKTCH";
            }
            picUrl = ApiConfig.imageBaseUrl + rscLogo;
            rscType = "EBOOKTCH";
            String paramString2 = buildParams();
            if (useH5Pages) {
                view.setLabel("file:///android_asset/mobileh5/EBOOKPDF/ebookTeacherview_record.html?" + paramString2);  //加载网页
            }
        } else if ("CUSTRCD".equals(rscType)) {
            if (commonUtils.isEmpty(dataType)) {
                dataType = "CUSTRCD";
            }
            picUrl = ApiConfig.customImageBaseUrl + "img/ico_custaudio.png";
            rscType = "CUSTRCD";
            String paramString3 = buildParams();
            view.stopRecording();
            if (useH5Pages) {
                view.setLabel("file:///android_asset/mobileh5/CUSTRCD_RECORD/index.html?" + paramString3);
            }
        } else {
            view.resetRecorder();
        }
    }

    /**
     * Replays the current page's own take. The press is ignored while recording or playing.
     */
    public void onPlayClick() {
        if (state == RecordState.RECORDING || state == RecordState.PLAYING) {
            return;
        }
        stopAllTimers();
        Log.e("TAG", "onPlayClick: " + new Gson().toJson(pageFiles));
        if (pageFiles.get(currentPage - 1) != null) {
            playFile = pageFiles.get(currentPage - 1);
            state = RecordState.PLAYING;
            refreshView();
            // state is set to PLAYING before the 300 ms delay, so a second tap during the delay is
            // ignored.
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
     * Switches pages without starting anything. The switch is refused during recording, and a
     * press on the current page changes nothing.
     */
    public void selectPage(int page) {
        if (state == RecordState.RECORDING) {
            view.showToast("录音中...");
        } else if (page != currentPage) {
            state = RecordState.IDLE;
            currentPage = page;
            view.setVolume(currentPage);
        }
    }

    /**
     * Toggles between starting and stopping with recordToggle. Starting plays the prompt sound
     * first, and the completion listener begins the actual recording.
     */
    public void onRecordClick() {
        LogUtils.e("点击录音按钮");
        if (recordToggle == 0) {
            if (state == RecordState.RECORDING) {
                return;
            }
            // On API 23 and later, recording starts only when view.getCurrentPage() returns 1.
            // Otherwise the press is ignored and recordToggle stays 0.
            if (Build.VERSION.SDK_INT >= 23) {
                if (view.getCurrentPage() != 1) {
                    return;
                }
                startRecordAudio();
            } else if (CheckAudioPmis.getRecordState() == 1) {
                LogUtils.e("有录音权限");
                startRecordAudio();   //开始录音
            } else {
                view.showToast("录音功能未授权，请授权后重试。 \n 授权方法：【设置】-【应用】-【权限管理】-【录音】");
                return;
            }
            // This is reached only when a start was issued, because every refusal above returns
            // first.
            recordToggle = 1;
        } else {
            recordToggle = 0;
            if ("CUSTRCD".equals(rscType)) {
                //stopRecording action
                if (state == RecordState.RECORDING) {
                    finishRecording();
                }
            } else {
                // Setting the countdown to 1 makes the next recordTick decrement it to 0 and call
                // finishRecording. For example, with 20 seconds left the recording still ends
                // within about a second.
                recordCountdown = 1;
            }
        }
    }

    /**
     * Requires savedRecordData, which only loadPageData's homework branch sets, and requires
     * pageFiles and mp3Files already sized by resetPages, since set throws on a missing index.
     */
    public void loadCache() {
        actDurations = savedRecordData.getActDurationList();
        recordedCounts = savedRecordData.getRecordedNumList();
        regResultMap = savedRecordData.getRegResultMap();
        pageShowFlags = savedRecordData.getRegResultShowList();
        pageHtmls = savedRecordData.getReHtmlList();
        pageMp3Names = savedRecordData.getReMp3FileName();
        pageScores = savedRecordData.getScoreList();
        recordData = savedRecordData;
        cacheDir = FileUtils.getAppCache(RazApplication.getInstance().getApplicationContext(), "myvoice");
        for (int k = 0; k < recordData.getReMp3FileName().size(); k++) {
            String name = recordData.getReMp3FileName().get(k);
            if (!commonUtils.isEmpty(name)) {
                File neibcunobj = new File(cacheDir, mp3FilePrefix + (k + 1) + ".pcm");   //pcm
                File neibcunobj2 = new File(cacheDir, mp3FilePrefix + (k + 1) + ".mp3");
                // A page is relinked only when both its PCM and MP3 files still exist on disk.
                if (neibcunobj.exists() && neibcunobj2.exists()) {
                    pageFiles.set(k, neibcunobj);
                    mp3Files.set(k, neibcunobj2);
                }
            }
        }
        refreshView();
        view.showImage("");
    }

    /**
     * Refused while recording. In profile-setup mode it moves to the next page instead of
     * uploading.
     */
    public void onSaveClick() {
        if (state == RecordState.RECORDING) {
            view.showToast("录音中...");
            return;
        }
        if (AppConfig.needsProfileSetup) {
            view.loadNextPage();
        } else {
            if (!"CUSTRCD".equals(rscType)) {
                // Collects the one-based numbers of pages with no upload URL, for example "2,5,".
                // The log drops the trailing comma.
                String notRecordedPage = "";
                //提交前，判断录音是否都成功了
                for (int pageIdx = 1; pageIdx <= pageMp3Names.size(); pageIdx++) {
                    if (commonUtils.isEmpty(pageMp3Names.get(pageIdx - 1))) {
                        notRecordedPage += pageIdx + ",";
                    }
                }
                if (!commonUtils.isEmpty(notRecordedPage)) {
                    LogUtils.e("NO RECORD  " + notRecordedPage + "   [" + notRecordedPage.substring(0, notRecordedPage.length() - 1) + "]页录音未成功，需要重新录音才可以点击保存。可以点击右上角页码查看。");
                    view.showImage("有未录音页面（上面显示灰色的页）");
                    return;
                }
            }
            submitRecordAudio();
        }
    }

    /**
     * Shows the stored result for the current page. isFinish is true on the last page.
     */
    public void showScoreTip() {
        if (state == RecordState.RECORDING) {
            return;
        }
        boolean isFinish = currentPage == pageHtmls.size();
        if (currentPage > pageHtmls.size()) {
            return;
        }
        if (pageHtmls.get(currentPage - 1) != null) {
            String htmlTitle = pageHtmls.get(currentPage - 1);
            String[] ss = htmlTitle.split(";;");
            // A five-part string carries the HTML at index 4. With fewer parts, index 3 is shown
            // instead.
            if (ss.length == 5) {
                if (useH5Pages) {
                    view.setTitle(ss[4], isFinish);
                } else {
                    view.showDialog(ss[4], ss[3], isFinish);
                }
            } else {
                view.setTitle(ss[3], isFinish);
            }
        }
    }

    /**
     * Stops at the last page. Timers stop and the state returns to IDLE before the page changes.
     */
    public void nextPage() {
        LogUtils.e("nextPage  " + currentPage + "      durationList   " + pageDurations.size());
        if (pageDurations != null && currentPage < pageDurations.size()) {
            stopAllTimers();
            state = RecordState.IDLE;
            currentPage++;
            view.updateButtons();
            refreshView();
        }
    }

    /**
     * Stops at page 1. It also pauses the view's audio.
     */
    public void beforePage() {
        LogUtils.e("beforePage  " + currentPage);
        if (currentPage > 1) {
            stopAllTimers();
            state = RecordState.IDLE;
            currentPage--;
            view.pauseAudio();
            refreshView();
        }
    }


    /**
     * Each call runs on a new thread. recordAfter true makes the sound's completion start
     * recording.
     */
    public void playRawAudio(int raw, final boolean recordAfter) {
        new Thread(new RawPlayTask(this, raw, recordAfter)).start();
    }

    /**
     * Plays a local MP3 on a new thread. On completion it posts a "playOver" SpeechResult on the
     * EventBus and sends message 1221 so that playHandler refreshes the view.
     */
    public void playLocalMp3(String paramString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("TAG", "playLocalMediaMP3: " + paramString);
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    File localMp3 = new File(paramString);
                    FileInputStream localFis = new FileInputStream(localMp3);
                    mediaPlayer.setDataSource(localFis.getFD());
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });
                    // 同期的なPrepareではなく非同期でPrepareを行う
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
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
     * Recording on the evaluation path. Page durations above 10 seconds get 1.6 times their
     * length, truncated, so 20 gives 32. Shorter pages get 6 seconds more, so 8 gives 14.
     */
    public void startAiRecord() {
        LogUtils.e("AIrecordAction");
        curPcmName = RecordPresenter.mp3FilePrefix + currentPage + ".mp3";
        handler.postDelayed(volumeTick, 300);
        if ("CUSTRCD".equals(rscType)) {
            recordCountdown = custDuration;
        } else {
            if (pageDurations.get(currentPage - 1) > 10) {
                recordCountdown = (int) (pageDurations.get(currentPage - 1) * 1.6);
            } else {
                recordCountdown = pageDurations.get(currentPage - 1) + 6;
            }
            // This cap applies only on this path, so a 120-second page records for 175 seconds,
            // not 192.
            if (recordCountdown > 175) {
                recordCountdown = 175;
            }
        }
        // The countdown is copied for StartRecordTask, and ShowResultTask later compares it with
        // scoreThreshold.
        final int duration = recordCountdown;
        recordedSeconds = 1;
        handler.postDelayed(recordTick, 1000);
        //初始化oralSdk
        this.runOnExecutor(new StartRecordTask(this, duration));
    }

    /**
     * Recording with AudioRecorder into cacheDir/curPcmName. A start failure is printed, and the
     * timers still start. It uses the same duration formula as startAiRecord without the
     * 175-second cap.
     */
    public void startNormalRecord() {
        try {
            oralEngine.startRecording(cacheDir, curPcmName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(volumeTick, 300);
        if ("CUSTRCD".equals(rscType)) {
            recordCountdown = custDuration;
        } else if (pageDurations.get(currentPage - 1) > 10) {
            recordCountdown = (int) (pageDurations.get(currentPage - 1) * 1.6);
        } else {
            recordCountdown = pageDurations.get(currentPage - 1) + 6;
        }
        recordedSeconds = 1;
        handler.postDelayed(recordTick, 1000);
    }

    /**
     * Removes the four countdown and volume runnables and stops any PCM playback. durationTick and
     * the MediaPlayer are left running.
     */
    public void stopAllTimers() {
        view.disableRecord();
        PlayPCM.playStop(audioTrack, playHandler);
        handler.removeCallbacks(recordTimer);
        handler.removeCallbacks(volumeTick);
        handler.removeCallbacks(recordTick);
        handler.removeCallbacks(playTick);
    }

    /**
     * 原声倒计时
     */
    private Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("原声倒计时器 " + originCountdown);
            // Leaving ORGPLAYING, for example after the user starts recording, ends the countdown
            // without changing state.
            if (state != RecordState.ORGPLAYING) {
                view.showControls();
                handler.removeCallbacks(recordTimer);
                return;
            }
            // originCountdown is page duration + 1. For a 5-second page it starts at 6, and the
            // sixth tick reaches 0 and returns to IDLE.
            if (--originCountdown <= 0) {
                state = RecordState.IDLE;
                view.showControls();
                handler.removeCallbacks(recordTimer);
                refreshView();
                handler.removeCallbacks(recordTimer);
                // For missionType 2 at step 5 or 11, the view's player is reset as well.
                if (AppConfig.missionType == 2 && (AppConfig.missionStep == 5 || AppConfig.missionStep == 11)) {
                    view.resetPlayer();
                }
            } else {
                handler.postDelayed(recordTimer, 1000);
            }
        }
    };

    /**
     * 录音计时器
     */
    public Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("录音倒计时器 " + recordCountdown);
            // If stopEngineRecord or another path already left RECORDING, the tick exits without
            // reposting.
            if (state != RecordState.RECORDING) {
                return;
            }
            recordedSeconds++;
            // The check is exactly 0. A countdown of 14 ends on the 14th tick, when
            // recordedSeconds has reached 15.
            if (--recordCountdown == 0) {
                state = RecordState.IDLE;
                // recordToggle is reset so that the next press starts a new recording.
                recordToggle = 0;
                finishRecording();
            } else {
                view.setCurrentPage(recordCountdown);
                handler.postDelayed(recordTick, 1000);
            }
        }
    };

    /**
     * 累计用时（秒）
     */
    private Runnable durationTick = new Runnable() {
        // Runs once a second from resetPages until onResume removes it.
        @Override
        public void run() {
            elapsedSeconds++;
            handler.postDelayed(durationTick, 1000);
        }
    };

    /**
     * Counts pages whose file is set and still exists on disk. Missing files count as unrecorded.
     */
    public int countRecordedPages() {
        int recordedCount = 0;
        if (pageFiles != null && pageFiles.size() > 0) {
            for (File file : pageFiles) {
                if (file != null && file.exists()) {
                    recordedCount++;
                }
            }
        }
        return recordedCount;
    }

    /**
     * The file extension picks the player. .mp3 files, from the evaluation path, go through
     * playLocalMp3. Anything else is played as raw PCM on the audioTrack that playHandler received
     * in message 1201.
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
     * Counts down the page's recorded seconds once a second. At 0 it returns to IDLE. Leaving
     * PLAYING stops the PCM output and the tick.
     */
    private Runnable playTick = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("mTimerDownTask " + playCountdown);
            if (state != RecordState.PLAYING) {
                PlayPCM.playStop(audioTrack, playHandler);
                handler.removeCallbacks(playTick);
                return;
            }
            if (--playCountdown == 0) {
                state = RecordState.IDLE;
                refreshView();
                if (AppConfig.missionType == 2 && (AppConfig.missionStep == 5 || AppConfig.missionStep == 11)) {
                    view.resetPlayer();
                }
            } else {
                view.setCurrentPage(playCountdown);
                handler.postDelayed(playTick, 1000);
            }
        }
    };

    /**
     * Pushes the latest level from onVolume to the view every 300 ms until stopAllTimers or
     * finishRecording removes it.
     */
    public Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            Log.e("TAG", "run: " + volumeLevel);
            view.setSpeed(volumeLevel);
            handler.postDelayed(volumeTick, 300);
        }
    };

    /**
     * Hides the progress view only on the first visit to recording. For homework it does so only
     * for EBOOK or EBOOKTCH items with doType RECORD.
     */
    public void onRecordEnd() {
        if (UserPrefs.getInstance().isFirstInRecord()) {
            if ("1".equals(homework)) {
                if (itmType != null && doType != null) {
                    if ("EBOOK".equals(itmType) || "EBOOKTCH".equals(itmType)) {
                        if ("RECORD".equals(doType)) {
                            view.hideProgress();
                        }
                    }
                }
            } else {
                view.hideProgress();
            }
        }
    }

    /**
     * Stops the recorder, the timers and pending requests, then releases the player. A stop
     * failure is printed, and the remaining steps still run.
     */
    public void releaseResources() {
        try {
            oralEngine.stopRecording();
        } catch (IOException e) {
            e.printStackTrace();
        }
        stopAllTimers();
        requestApi.cancelAll();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean needsShare() {
        return uiUtils.h5JudgeShare(rscType);
    }

    /**
     * Flips auto page turn, persists the choice and updates the view.
     */
    public void toggleAutoTurn() {
        if (autoTurn) {
            autoTurn = false;
            view.showToast("录音完成 手动翻页");
        } else {
            autoTurn = true;
            view.showToast("录音完成 自动翻页");
        }
        UserPrefs.getInstance().setIfFlipOverAuto(autoTurn);
        view.setEnabled(autoTurn);
    }

    /**
     * Starts the page's original audio. For CUSTRCD the H5 page plays it, and onPageData's "ended"
     * message returns the state to IDLE. Other types are timed by recordTimer.
     */
    public void onOrgPlayClick() {
        if (state == RecordState.RECORDING) {
            view.showToast("录音中...");
        } else if ("CUSTRCD".equals(rscType)) {
            view.clearContent();
            state = RecordState.ORGPLAYING;
            refreshView();
        } else {
            view.showProgress();
            state = RecordState.ORGPLAYING;
            refreshView();
            originCountdown = pageDurations.get(currentPage - 1) + 1;
            handler.postDelayed(recordTimer, 1000);
        }
    }

    /**
     * Shows a page's result the first time it is viewed after scoring. pageShowFlags prevents a
     * second showing.
     */
    public void markPageShown() {
        if (pageHtmls.get(currentPage - 1) != null && pageShowFlags.get(currentPage - 1) == 0) {
            pageShowFlags.set(currentPage - 1, 1);
            showScoreTip();
        }
    }

    public int getIsLook() {
        return isLookFlag;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getPageMp3Name(int idx) {
        return pageMp3Names.get(idx);
    }

    /**
     * Recording begins only after this prompt sound has finished playing.
     */
    public void startRecordAudio() {
        playRawAudio(R.raw.bdspeech_recognition_start, true);
    }

    /**
     * For page 3 of 12 this returns "3/12".
     */
    public String getPageProgress() {
        return currentPage + "/" + pageDurations.size();
    }

    /**
     * After onResume shuts the executor down, further submissions throw
     * RejectedExecutionException.
     */
    public void runOnExecutor(Runnable runnable) {
        executor.execute(runnable);
    }

    public boolean isRecording() {
        return state == RecordState.RECORDING;
    }

    public boolean isNotRecording() {
        return state != RecordState.RECORDING;
    }

    /**
     * Called from the screen's onDestroy. The elapsed-time counter and the executor thread are
     * stopped here rather than in releaseResources, which runs at onStop, after which the user may
     * come back and record again.
     */
    public void onResume() {
        handler.removeCallbacks(durationTick);
        // Tasks already queued still run, but new ones are refused.
        executor.shutdown();
    }

    /**
     * Called by AudioRecorder with the current input level. volumeTick reads it.
     */
    @Override
    public void onVolume(double volume) {
        volumeLevel = volume;
    }

    /**
     * The save reply is cast to ScoreResult, and its score is shown.
     */
    @Override
    public void onAudioSaved(Object resultList) {
        view.setLoading(false);
        ScoreResult result = (ScoreResult) resultList;
        String score = String.valueOf(result.getScore());
        view.showMessage(score);
    }

    /**
     * The view is muted when the current page already has a recorded file.
     */
    public void updateRecordButton() {
        if (pageFiles.get(currentPage - 1) != null) {
            view.setMuted(true);
        } else {
            view.setMuted(false);
        }
    }

    /**
     * The order matters. userId and the bundle fields feed initParams and buildParams, and the
     * Handler and recorder must exist before any recording or page reset.
     */
    public void initWithBundle(Bundle bundle, String rscMsg) {
        userId = UserPrefs.getInstance().getUsrId();
        checkStudent();
        System.out.println("rscmsg:" + rscMsg);
        parseBundle(bundle, rscMsg);
        oralEngine = new AudioRecorder();
        oralEngine.setListener(this);
        handler = new Handler();
        initEngine();
        initParams();
        if (!useH5Pages) {
            requestApi.requestBookPage(userId, rscType, rscId, rscLevel, 1, 1, this);
        }
        if (!"CUSTRCD".equals(rscType)) {
            // homework is non-null here because initParams defaults it to "0".
            requestApi.requestStickRsc(userId, rscType, rscId, rscLevel, homework.equals("1") ? 1 : 0, 1, this);
        }
    }

    /**
     * 页面数据返回后初始化各页
     */
    public void onPageData(String data) {
        // For CUSTRCD, data is "ok,<seconds>[,<audio>]", "play" or "ended". With "ok", the
        // recording limit is at least 180 seconds: "ok,120" gives 180, and "ok,240,x" gives 240
        // and sets custHasAudio.
        if ("CUSTRCD".equals(rscType)) {
            try {
                if (data.contains(",") || "play".equals(data) || "ended".equals(data)) {
                    String[] ss = data.split(",");
                    if (ss[0].equals("ok")) {
                        state = RecordState.IDLE;
                        if (Integer.parseInt(ss[1]) < 180) {
                            custDuration = 180;
                        } else {
                            custDuration = Integer.parseInt(ss[1]);
                        }
                        if (ss.length >= 3 && !commonUtils.isEmpty(ss[2])) {
                            custHasAudio = true;
                        }
                    } else if (ss[0].equals("play")) {
                        // "play" and "ended" return here, so the page list, the timers and the
                        // cache are left as they are.
                        state = RecordState.ORGPLAYING;
                        refreshView();
                        return;
                    } else if (ss[0].equals("ended")) {
                        state = RecordState.IDLE;
                        refreshView();
                        return;
                    }
                }
            } catch (Exception e) {
                // A non-numeric or missing seconds field ends up here and falls back to 180.
                custDuration = 180;
            }
            // A CUSTRCD record is treated as a single page whose text is "CUSTRCD".
            BookPage2 custPage = new BookPage2();
            custPage.setPage_contentcombin("CUSTRCD");
            List<BookPage2> custPages = new ArrayList<>();
            custPages.add(custPage);
            resetPages(custPages);
        } else if (useH5Pages) {
            // The H5 page sends a JSON array of pages. An empty or unparsable array shows an error
            // and resets the recorder.
            pageItems = JsonUtils.objectFromJsonArray(data, BookPage2.class);
            if (pageItems != null && pageItems.size() > 0) {
                resetPages(pageItems);
                if (!voiceReading) {
                    view.setEnabled(autoTurn);
                } else {
                    view.showVoiceMode();
                }
            } else {
                view.showToast("数据获取异常");
                view.resetRecorder();
            }
        } else {
            // The server reply is converted page by page into BookPage2 items. A null reply loops
            // zero times and reaches the error branch.
            pageItems.clear();
            BookHearResponse hearResult = JsonUtils.objectFromJson(data, BookHearResponse.class);
            for (int i = 0; i < (hearResult != null ? hearResult.getBookHearDtos().size() : 0); i++) {
                ReadingPage hearDto = hearResult.getBookHearDtos().get(i);
                BookPage2 page = new BookPage2();
                page.setPage_audiofile(hearDto.getAudio_url());
                page.setPage_duration(hearDto.getAudio_duration());
                page.setPage_contentcombin(hearDto.getContent());
                page.setGetBookHearDtos(hearDto);
                pageItems.add(page);
            }
            if (pageItems != null && pageItems.size() > 0) {
                resetPages(pageItems);
                if (!voiceReading) {
                    view.setEnabled(autoTurn);
                } else {
                    view.showVoiceMode();
                }
            } else {
                view.showToast("数据获取异常");
                view.resetRecorder();
            }
        }
        // Runs after every path that reached resetPages, and also after the error branches.
        loadPageData();
    }

    /**
     * 格式化模板
     */
    public String formatTemplate(String template, Object... args) {
        // Each argument replaces the first "888" left, in order. quoteReplacement keeps $ and \
        // literal, and a null argument removes the placeholder. For example, "<b>888</b>" with
        // "cat" gives "<b>cat</b>".
        for (Object obj : args) {
            if (obj != null && obj.toString() != null) {
                template = template.replaceFirst("888", Matcher.quoteReplacement(obj.toString()));
            } else {
                template = template.replaceFirst("888", "");
            }
        }
        return template;
    }


    /**
     * pcm转mp3
     */
    public void encodePcm(final File mp3file, final String cacheDir, final String mp3Name, final int bookPage, final boolean isCust) {
        // Mp3Exporter reports through the chosen handler with message 1001 on success or 1002 on
        // failure. isCust selects encodeCustHandler. An exception here is printed, and no handler
        // message follows.
        LogUtils.e("encodePcm");
        try {
            if (isCust) {
                new Mp3Exporter().encodeFile(mp3file, cacheDir, mp3Name, encodeCustHandler, bookPage);
            } else {
                new Mp3Exporter().encodeFile(mp3file, cacheDir, mp3Name, encodeHandler, bookPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据正确率得到分数
     */
    public Integer getScorePoint(int value) {
        // With a rule, value must fall in (min, max]. A range of 40 to 75 matches 75 but not 40,
        // and no match gives 0. Without a rule: 0 gives 0, 1 to 39 give 1, 40 to 74 give 2, and 75
        // or more give 3.
        Integer point = 0;
        if (scoreRule != null && scoreRule.getPointList() != null) {
            for (EvaluationResult.ScorePoint scorePoint : scoreRule.getPointList()) {
                int min = Integer.parseInt(scorePoint.getMin());
                int max = Integer.parseInt(scorePoint.getMax());
                if (value > min && value <= max) {
                    point = Integer.parseInt(scorePoint.getPoint());
                    break;
                }
            }
        } else {
            if (value == 0) {
                point = 0;
            } else if (value < 40) {
                point = 1;
            } else if (value >= 40 && value < 75) {
                point = 2;
            } else if (value >= 75) {
                point = 3;
            }
        }
        return point;
    }

    /**
     * ss holds page, percent and point, as produced by showResult. The stored result and score are
     * updated for that page even if the user has moved on.
     */
    public void onScoreResult(String[] ss, String resultReg) {
        int page = Integer.valueOf(ss[0]);
        int pt = Integer.valueOf(ss[2]);
        int score = Integer.valueOf(ss[1]);
        pageHtmls.set(page - 1, resultReg);
        pageScores.set(page - 1, score);
        LogUtils.e("SCORE  " + page + ":" + score);
        // Only the page currently shown gets its icon and tip updated, and three or more uploads
        // fix the icon at 3.
        if (page == currentPage) {
            pageShowFlags.set(page - 1, 1);
            if (recordedCounts.get(page - 1) >= 3) {
                view.setStatusIcon(3);
            } else {
                view.setStatusIcon(pt);
            }
            showScoreTip();
        }
        // Persisted for homework after every score.
        saveRecordProgress();
    }

    /**
     * Ends a recording. The evaluation path goes to stopEngineRecord. Otherwise it stops
     * AudioRecorder, stores the file and seconds for the page, and starts MP3 encoding, whose
     * handler uploads the result.
     */
    protected void finishRecording() {
        if (!"CUSTRCD".equals(rscType) && voiceReading && isLookFlag == 0) {
            stopEngineRecord();
        } else {
            // recordAfter is false, so this sound only signals the stop.
            playRawAudio(R.raw.bdspeech_recognition_start, false);
            boolean allrecorded = false;
            handler.removeCallbacks(volumeTick);
            handler.removeCallbacks(recordTick);
            try {
                oralEngine.stopRecording();
                pcmFile = new File(cacheDir, curPcmName);
                if ("CUSTRCD".equals(rscType)) {
                    pageFiles.set(currentPage - 1, pcmFile);
                    actDurations.set(currentPage - 1, recordedSeconds);
                    encodePcm(pcmFile, cacheDir, curMp3Name, currentPage, true);

                    // allrecorded ends true only if every entry is non-null. The first and last
                    // entries are checked before the loop, so a null at either end skips it.
                    if (pageFiles.getLast() != null && pageFiles.getFirst() != null) {
                        for (int k = 0; k < pageFiles.size(); k++) {
                            LogUtils.e((k + 1) + "页录音完了");
                            if (pageFiles.get(k) == null) {
                                allrecorded = false;
                                break;
                            }
                            allrecorded = true;
                        }
                    }
                    if (allrecorded) {
                        hasUnrecorded = true;
                    }
                    state = RecordState.IDLE;
                    refreshView();
                } else {
                    // For trial mode or voiceReading off, the page still goes through
                    // encodeHandler, which uploads it, but no evaluation runs.
                    mp3Encoder = new FileList();
                    mp3Encoder.setFile(pcmFile);
                    pageFiles.set(currentPage - 1, pcmFile);
                    actDurations.set(currentPage - 1, recordedSeconds);
                    encodePcm(pcmFile, cacheDir, curMp3Name, currentPage, false);
                    if (isLookFlag == 1) {

                        if (pageFiles.getLast() != null && pageFiles.getFirst() != null) {
                            for (int k = 0; k < pageFiles.size(); k++) {
                                LogUtils.e((k + 1) + "页录音完了");
                                if (pageFiles.get(k) == null) {
                                    allrecorded = false;
                                    break;
                                }
                                allrecorded = true;
                            }
                        }
                        if (allrecorded) {
                            hasUnrecorded = true;
                        }
                        state = RecordState.IDLE;
                        refreshView();
                    } else if (!voiceReading) {
                        LogUtils.e("不进行语音识别");
                        if (pageFiles.getLast() != null && pageFiles.getFirst() != null) {
                            for (int k = 0; k < pageFiles.size(); k++) {
                                LogUtils.e((k + 1) + "页录音完了");
                                if (pageFiles.get(k) == null) {
                                    allrecorded = false;
                                    break;
                                }
                                allrecorded = true;
                            }
                        }
                        if (allrecorded) {
                            hasUnrecorded = true;
                        }
                        state = RecordState.IDLE;
                        refreshView();
                        // With auto turn on and not every page recorded yet, the view's controls
                        // are hidden.
                        if (!hasUnrecorded && autoTurn) {
                            LogUtils.e("自动跳转到下一页");
                            view.hideControls();
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops an evaluation recording. The SDK stop is queued on the executor behind
     * StartRecordTask, while the page's file, duration and IDLE state are set at once on the
     * calling thread.
     */
    protected void stopEngineRecord() {
        playRawAudio(R.raw.bdspeech_recognition_start, false);
        LogUtils.e("stopRecorderActionCS");
        this.runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (oralSdk != null) {
                    if (pcmStream != null) {
                        try {
                            pcmStream.close();
                            pcmStream = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    oralSdk.stop();
                }
            }
        });
        handler.removeCallbacks(volumeTick);
        handler.removeCallbacks(recordTick);
        actDurations.set(currentPage - 1, recordedSeconds);
        // Page and file name are captured now, so a page turn before the queued task runs cannot
        // change which page is encoded.
        final int recordPage = currentPage;
        final String recordName = curPcmName;
        pageFiles.set(recordPage - 1, new File(cacheDir, recordName));
        LogUtils.e("语音识别结果");
        boolean allrecorded = false;
        if (pageFiles.getLast() != null && pageFiles.getFirst() != null) {
            for (int k = 0; k < pageFiles.size(); k++) {
                LogUtils.e((k + 1) + "页录音完了");
                if (pageFiles.get(k) == null) {
                    allrecorded = false;
                    break;
                }
                allrecorded = true;
            }
        }
        if (allrecorded) {
            hasUnrecorded = true;
        }
        state = RecordState.IDLE;
        refreshView();
        view.startRecording();
        this.runOnExecutor(new Runnable() {
            @Override
            public void run() {
                // Runs after the SDK stop on the same thread. After 500 ms it hands the file to
                // encodeHandler as message 1001, 200 ms later, with the path built as cacheDir +
                // recordName.
                SystemClock.sleep(500);
                LogUtils.e("aiengine stop WavToPcmFilePath");
                pcmFile = new File(cacheDir, recordName);

                curMp3Name = recordName;
                Bundle bundle = new Bundle();
                bundle.putString("filePath", cacheDir + recordName);
                bundle.putInt("filePage", recordPage);
                Message handlerMsg = new Message();
                handlerMsg.what = 1001;
                handlerMsg.setData(bundle);
                encodeHandler.sendMessageDelayed(handlerMsg, 200);
                // Message 1221 makes playHandler refresh the view.
                playHandler.sendEmptyMessage(1221);
            }
        });
    }

    /**
     * Returns the point field (index 2) of the stored result, not the percentage. An unscored page
     * gives 0.
     */
    public int getPageScore() {
        if (pageHtmls.get(currentPage - 1) != null) {
            String htmlTitle = pageHtmls.get(currentPage - 1);
            String[] ss = htmlTitle.split(";;");
            return Integer.valueOf(ss[2]);
        } else {
            return 0;
        }
    }

    /**
     * A CUSTRCD record never counts as being on its last page.
     */
    public boolean isLastPage() {
        if (!"CUSTRCD".equals(rscType) && currentPage == pageMp3Names.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * CUSTRCD needs only its single MP3. Other types need an upload URL for every page.
     */
    public boolean allPagesRecorded() {
        boolean ok = true;
        if ("CUSTRCD".equals(rscType)) {
            return mp3Files.get(0) != null;
        }
        for (String rcd : pageMp3Names) {
            if (commonUtils.isEmpty(rcd)) {
                ok = false;
                break;
            }
        }
        return ok;
    }

    /**
     * The URL is stored before shareResult, which puts it into the share call.
     */
    public void onShareUrlReady(String url) {
        shareFileUrl = url;
        shareResult();
    }

    /**
     * This runs in two phases. Without audioInfo it requests share data, and onDataSuccess stores
     * the reply and calls back in. With audioInfo it builds the share parameters, shows the share
     * UI and resets the recorder.
     */
    private void shareResult() {
        if (audioInfo == null) {
            if (homework.equals("1")) {
                requestApi.requestShareRcs(rscType, 1, rscId, dataId, userId, this);
            } else {
                requestApi.requestShareRcs(rscType, 1, rscId, null, userId, this);
            }
        } else {
            String para = "rsc_title=" + rscName + "&rsc_type=" + rscType + "&picurl=" + picUrl + "&audiourl=" + audioInfo.getFileurl() + "&exeid=" + exeId + "&usr_id=" + userId + "&book_id=" + rscId + "&appVersion=" + AppConfig.appVersion + "&usr_img=" + ApiConfig.imageBaseUrl + UserPrefs.getInstance().getUsrFaceIcon() + "&username=" + UserPrefs.getInstance().getUsrName() + "&org_name=" + UserPrefs.getInstance().getOrgName() + "&org_logo=" + UserPrefs.getInstance().getOrgImg() + "&org_type=" + commonUtils.ifOrgStu() + "&org_id=" + UserPrefs.getInstance().getOrgId() + "&rcd_id=" + rscId;
            if ("HWK".equals(dataType)) {
                para += ("&hwkitm_id=" + dataId);
            }
            String title = UserPrefs.getInstance().getUsrName() + "正在参加" + UserPrefs.getInstance().getOrgName() + "的阅读挑战";
            String picUrl2 = picUrl;
            boolean showSys = false;
            if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
                showSys = true;
            }
            if ("EBOOKTCH".equals(rscType)) {
                // rscType is overwritten with a *_RECORD value here, so later checks for EBOOK or
                // EBOOKTCH on this presenter no longer match.
                rscType = "EBOOKTEC_RECORD";
            } else if ("EBOOK".equals(rscType)) {
                rscType = "EBOOK_RECORD";
            }
            ShareUtils.ShowShare(RazApplication.getInstance(), rscType, shareFileUrl, title, "快来为我的作品点赞吧", picUrl2, para, showSys);
            view.resetRecorder();
        }
    }

    public void clearRscRecord() {
        UserPrefs.getInstance().setRecordedCache(null);
    }

    /**
     * Sends the finished record. The score is the average of pageScores over the page count in
     * integer division, so 80, 60 and 70 give 70. Minutes are elapsedSeconds / 60 rounded up, so
     * 61 seconds give 2 and 0 gives 0.
     */
    private void submitRecordAudio() {
        LogUtils.e("submitRecordAudio");
        FileList uploadFiles = new FileList();
        uploadFiles.setFiles(mp3Files);
        //总分
        int totalScore = 0;
        if (pageDurations != null && pageDurations.size() > 0) {
            for (Integer integer : pageScores) {
                totalScore += integer;
            }
            totalScore /= pageDurations.size();
        }
        int actDuration = (int) Math.ceil(elapsedSeconds / 60.0f);
        view.setLoading(true);
        if ("1".equals(homework)) {
            if ("CUSTRCD".equals(rscType)) {
                // CUSTRCD uploads the MP3 files themselves. Other types send the comma-joined page
                // URLs, such as "u1,u2,u3", and send regResultMap JSON only when voiceReading is
                // on and the user is not a student.
                requestApi.saveHomeWorkAudio(userId, dataId, actDuration, totalScore, uploadFiles, null, null, this);
            } else {
                String saveMp3 = "";
                for (int i2 = 0; i2 < pageMp3Names.size(); i2++) {
                    if (i2 == pageMp3Names.size() - 1) {
                        saveMp3 += pageMp3Names.get(i2);
                    } else {
                        saveMp3 += pageMp3Names.get(i2) + ",";
                    }
                }
                if (voiceReading && !isStudent) {
                    requestApi.saveHomeWorkAudio(userId, dataId, actDuration, totalScore, null, saveMp3, JsonUtils.jsonFromObject(regResultMap), this);
                } else {
                    requestApi.saveHomeWorkAudio(userId, dataId, actDuration, totalScore, null, saveMp3, null, this);
                }
            }
        } else {
            if ("CUSTRCD".equals(rscType)) {
                requestApi.saveAudioRecord(userId, rscId, "AUDIO", actDuration, uploadFiles, null, null, this);
            } else {
                String saveMp3 = "";
                for (int i2 = 0; i2 < pageMp3Names.size(); i2++) {
                    if (i2 == pageMp3Names.size() - 1) {
                        saveMp3 += pageMp3Names.get(i2);
                    } else {
                        saveMp3 += pageMp3Names.get(i2) + ",";
                    }
                }
                if (voiceReading && !isStudent) {
                    requestApi.saveAudioRecord(userId, rscId, "AUDIO", actDuration, null, saveMp3, JsonUtils.jsonFromObject(regResultMap), this);
                } else {
                    requestApi.saveAudioRecord(userId, rscId, "AUDIO", actDuration, null, saveMp3, null, this);
                }
            }
        }
        // The timers stop after the request is issued. The reply arrives in onAudioSaved or
        // onHomeWorkSuccess, and errors arrive in onFailure.
        stopAllTimers();
    }

    private void saveRecordProgress() {
        // Only homework progress is cached. Other records keep nothing between sessions.
        if ("1".equals(homework)) UserPrefs.getInstance().setRecordedCache(JsonUtils.jsonFromObject(recordData));
    }

    /**
     * Maps state to view calls, with a separate mapping for CUSTRCD. It then sets the status icon
     * and the countdown display for the current page.
     */
    public void refreshView() {
        LogUtils.e("initViewStatus  " + state + "   " + rscType + "   " + currentPage);
        // Nothing is shown before resetPages has filled the lists.
        if (pageDurations == null || pageDurations.size() <= 0) {
            return;
        }
        if ("CUSTRCD".equals(rscType)) {
            if (state == RecordState.IDLE) {
                view.showTip();
            } else if (state == RecordState.PLAYING) {
                view.loadPreviousPage();
            } else if (state == RecordState.ORGPLAYING) {
                view.enableRecord();
            } else if (state == RecordState.RECORDING) {
                view.startPlayback();
            }
        } else {
            if (state == RecordState.IDLE) {
                view.dismissDialog();
            } else if (state == RecordState.PLAYING) {
                view.showPlayingState();
            } else if (state == RecordState.ORGPLAYING) {
                view.finishActivity();
            } else if (state == RecordState.RECORDING) {
                view.onComplete();
            }
            if (pageHtmls.get(currentPage - 1) != null) {
                String htmlTitle = pageHtmls.get(currentPage - 1);
                String[] ss = htmlTitle.split(";;");
                // The icon is 3 after three or more uploads. Otherwise it is the stored point. 88
                // marks a recorded page with evaluation off, and 99 marks a page with no result.
                if (recordedCounts.get(currentPage - 1) >= 3) {
                    view.setStatusIcon(3);
                } else {
                    view.setStatusIcon(Integer.valueOf(ss[2]));
                }
            } else if (!voiceReading && (pageFiles.get(currentPage - 1) != null)) {
                view.setStatusIcon(88);
            } else {
                view.setStatusIcon(99);
            }
            view.refreshPageButtons(pageDurations.size());
        }
        // Uses the same formula as the recording countdown, so a 20-second page shows 32. CUSTRCD
        // shows 0.
        int duration;
        if ("CUSTRCD".equals(rscType)) {
            duration = 0;
        } else if (pageDurations.get(currentPage - 1) > 10) {
            duration = (int) (pageDurations.get(currentPage - 1) * 1.6);
        } else {
            duration = pageDurations.get(currentPage - 1) + 6;
        }
        view.setCurrentPage(duration);
    }

    /**
     * Turns an SDK result into a page result. Filler types are dropped, each remaining engine word
     * is paired with a page word by position, and words scoring 7.0 or more count as correct
     * (green) while the others are red.
     */
    final void showResult(SpeechScore results, final Integer currentPageValue) {
        LogUtils.e("CSShowResult  CSSentResultBean");
        // This local currentPage shadows the field. It is the page passed in, not necessarily the
        // one now shown.
        int currentPage = Integer.valueOf(currentPageValue);
        String inutString = pageTexts.get(currentPage - 1);
        String[] charArray1 = inutString.replace("<br/>", "").replace("<br>", "").replace("“", "").replace("”", "").replace(",", "").replace("?", "").replace("!", "").replace("'", "").replace("\r\n", " ").replace("  ", " ").replace("(", " ").replace(")", " ").replace(".", "").toLowerCase().trim().replace("-", "").replace("’", "").replace("\"", "").split(" ");
        String reFilterInutString = pageTexts.get(currentPage - 1);
        // The display words keep their punctuation. Curly quotes get spaces around them, line
        // breaks become spaces and repeated double spaces are collapsed before splitting.
        reFilterInutString = reFilterInutString.replace("“", " “").replace("”", "” ").replace("<br/>", "").replace("<br>", "");
        reFilterInutString = reFilterInutString.replace("\r\n", " ");
        reFilterInutString = reFilterInutString.replace("  ", " ");
        reFilterInutString = reFilterInutString.replace("  ", " ");
        reFilterInutString = reFilterInutString.replace("  ", " ");
        reFilterInutString = reFilterInutString.replace("  ", " ");
        reFilterInutString = reFilterInutString.replace("  ", " ");
        reFilterInutString = reFilterInutString.trim();
        String[] charArray2 = reFilterInutString.split(" ");
        LogUtils.e(charArray2.length + "    " + results.getLines().get(0).getWords().size());

        ArrayList<EvalWord> test = results.getLines().get(0).getWords();

        Iterator<EvalWord> it = test.iterator();
        while (it.hasNext()) {
            EvalWord x = it.next();
            // Words of type "4" or "7" are removed before counts are compared.
            if ("4".equals(x.getType()) || "7".equals(x.getType())) {
                it.remove();
            }
        }
        Log.e("TAG", "CSShowResultORAL: " + charArray2.length + " --- " + test.size());
        int totalCnt = 0;
        String text = "";
        // With equal counts, each page word takes the colour of the engine word at the same
        // position.
        if (charArray2.length == test.size()) {

            for (int i = 0; i < charArray2.length; i++) {
                EvalWord entry = test.get(i);
                String wrong = charArray2[i];

                Log.e("TAG", "CSShowResultORAL: " + entry.getScore());
                // The engine score is multiplied by 10, so "7.0" is green and "6.9" is red.
                if (Double.parseDouble(entry.getScore()) * 10 >= 70) {
                    totalCnt += 1;
                    String sub = "<font  color='green'  size='15'>888</font>&nbsp;&nbsp;";
                    text += formatTemplate(sub, wrong);
                } else {
                    String sub = "<font color='red' size='15'>888</font>&nbsp;&nbsp;";
                    text += formatTemplate(sub, wrong);
                }
            }
        } else {
            Iterator<EvalWord> it22 = test.iterator();
            while (it22.hasNext()) {
                EvalWord x = it22.next();
                // Type "8" words are kept only if the page text contains them after a space.
                if ("8".equals(x.getType()) && !reFilterInutString.contains(" " + x.getText())) {  //去除语气词
                    it22.remove();
                }
            }
            Log.e("TAG", "CSShowResultORAL222: " + charArray2.length + " --- " + test.size());
            for (int i = 0; i < test.size(); i++) {
                EvalWord entry = test.get(i);
                // Before the last page word, the page word is displayed. From that index on, the
                // engine's own word text is displayed, so extra recognised words appear too.
                if (i < charArray2.length - 1) {
                    Log.e("TAG", "CSShowResultORAL333: " + charArray2[i] + " --- " + test.get(i).getText());
                }
                if (i < (charArray2.length - 1)) {
                    if (Double.parseDouble(entry.getScore()) * 10 >= 70) {
                        totalCnt += 1;
                        String sub = "<font  color='green'  size='15'>888</font>&nbsp;&nbsp;";
                        text += formatTemplate(sub, charArray2[i]);
                    } else {
                        String sub = "<font color='red' size='15'>888</font>&nbsp;&nbsp;";
                        text += formatTemplate(sub, charArray2[i]);
                    }
                } else {
                    if (Double.parseDouble(entry.getScore()) * 10 >= 70) {
                        totalCnt += 1;
                        String sub = "<font  color='green'  size='15'>888</font>&nbsp;&nbsp;";
                        text += formatTemplate(sub, entry.getText());
                    } else {
                        String sub = "<font color='red' size='15'>888</font>&nbsp;&nbsp;";
                        text += formatTemplate(sub, entry.getText());
                    }
                }
            }
        }
        int score = 0;
        // Correct words over page words, times 100, truncated. For example, 7 of 9 gives 77.
        score = (int) (Double.valueOf(String.valueOf(totalCnt)) / Double.valueOf(String.valueOf(charArray2.length)) * (double) 100);
        Integer pt = getScorePoint(score);
        // Format: page;;percent;;point;;rounded overall score;;html. onScoreResult, refreshView,
        // showScoreTip and getPageScore all read these positions.
        String msg = currentPage + ";;" + String.valueOf(score) + ";;" + String.valueOf(pt) + ";;" + Math.round(Float.valueOf(results.getScore())) + ";;" + text;
        String[] ss = msg.split(";;");
        LogUtils.e("resultReg   " + msg);
        try {
            // ss[3] is the rounded overall SDK score, and ss[1] is the word percentage. A missing
            // map entry is caught and printed.
            regResultMap.get("p" + (currentPage - 1)).setRcg_content(ss[3]);
            regResultMap.get("p" + (currentPage - 1)).setRcg_result("");
            regResultMap.get("p" + (currentPage - 1)).setRcg_percent(Integer.valueOf(ss[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        onScoreResult(ss, msg);
    }

    /**
     * Message 1201 carries the AudioTrack that PlayPCM created, kept so that stopAllTimers can
     * stop it. Message 1221 refreshes the view.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            LogUtils.e("playHandler  " + msg.what);
            switch (msg.what) {
                case 1201:
                    audioTrack = (AudioTrack) msg.obj;
                    break;
                case 1221:
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    };


    Handler encodeCustHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    String fileStr = msg.getData().getString("filePath");
                    File dodoFile = new File(fileStr);
                    // The one-based page is converted to an index before use.
                    int bookPage = msg.getData().getInt("filePage") - 1;
                    LogUtils.e("encodeCustHanler PCM转换MP3成功  " + bookPage + "    " + fileStr);
                    mp3Files.set(bookPage, dodoFile);
                    refreshView();
                    break;
                case 1002:
                    LogUtils.e("PCM转换失败");
                    break;
            }

        }
    };


    @Override
    public void onStickSuccess(JSONObject object) {

    }

    @Override
    public void onFailure(String msg) {
        // Any failed request clears the loading state and shows the message.
        view.setLoading(false);
        view.showToast(msg);
    }

    @Override
    public void onSuccess(Object obj) {

    }

    Handler encodeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    String fileStr = msg.getData().getString("filePath");
                    File dodoFile = new File(fileStr);
                    int bookPage = msg.getData().getInt("filePage");
                    LogUtils.e("PCM转换MP3成功  " + fileStr);
                    // The MP3 replaces the page's entry in mp3Files. onUploadSuccess later records
                    // the URL.
                    mp3Files.set(bookPage - 1, dodoFile);
                    mp3Encoder = new FileList();
                    mp3Encoder.setFile(dodoFile);

                    // Upload uses bookPage, the page the file was recorded on, so a page turn
                    // before encoding finishes does not change the label.
                    requestApi.uploadAudioRecord(dodoFile, userId, bookPage, 0, rscId, rscLevel, pageTexts.get(bookPage - 1), RecordPresenter.this);
                    // On the last page, a warning is shown if any page still has no file on disk.
                    if (currentPage == pageDurations.size()) {
                        if (countRecordedPages() != pageFiles.size()) {
                            view.showImage("有未录音页面（上面显示灰色的页）");
                        }
                    }
                    break;
                case 1002:
                    LogUtils.e("PCM转换失败");
                    break;
            }

        }
    };

    /**
     * The second phase of sharing: the reply becomes audioInfo, and shareResult builds the share.
     */
    @Override
    public void onDataSuccess(Object obj) {
        view.setLoading(false);
        audioInfo = (DownloadResult) obj;
        shareResult();
    }

    @Override
    public void onUploadSuccess(Object result) {
        VoiceRecoResult uploadResult = (VoiceRecoResult) result;
        // The page comes from the upload reply, so a late reply updates the page it was sent for.
        pageMp3Names.set(uploadResult.getPage() - 1, uploadResult.getUrl());
        recordedCounts.set(uploadResult.getPage() - 1, recordedCounts.get(uploadResult.getPage() - 1) + 1);
        // The view's result is shown only when no playback or recording is in progress.
        if (state == RecordState.IDLE) {
            view.showResult();
        }
        saveRecordProgress();
    }

    @Override
    public void onHomeWorkSuccess(Object obj) {
        view.setLoading(false);
        ScoreResult result = (ScoreResult) obj;
        String score = String.valueOf(result.getScore());
        view.showMessage(score);
        // A successful homework save removes the cached progress.
        clearRscRecord();
    }

    @Override
    public void onJsonSuccess(JSONObject jo) {
        view.setLabel(jo.toString());  //加载json转web
    }

    /**
     * Nothing happens if no take was chosen. Otherwise the countdown starts from the page's
     * recorded seconds, and the tick is posted before playback starts.
     */
    protected void startPlayback() {
        if (playFile == null) {
            return;
        }
        playCountdown = actDurations.get(currentPage - 1);
        handler.postDelayed(playTick, 10);
        playThread = new PlayThread();
        playThread.start();
    }

    /**
     * Returns 0 before pages are loaded.
     */
    public int getPageCount() {
        if (pageDurations != null && pageDurations.size() > 0) {
            return pageDurations.size();
        } else {
            return 0;
        }
    }

    /**
     * Set by playHandler message 1201 and passed to PlayPCM to play and stop.
     */
    AudioTrack audioTrack = null;
    private long startTime = 0;

}
