/*
 * Drives the word-card player screen: it plays each card's audio, records the learner saying the
 * word and scores it with the oral-evaluation SDK, and uploads per-mode results and favourite
 * changes through WordCardApi. A type-2 playback chains word audio, a start cue, recording and a
 * success or error cue, with a 5-second Timer as fallback. mediaPlayer, timer and view are shared
 * with PlayAudioTask and its listeners, and each cue replaces mediaPlayer from its own thread.
 * currentIndex picks the card that audio, scoring and favourite calls act on.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.api.RazApi;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ErrorRecordList;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SpeechScore;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCount;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.CheckAudioPmis;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import app.config.UserPrefs;
import file.FileHelper;

import wordcard.WordCardApi;
import wordcard.WordCardApiImpl;
import wordcard.WordCardCallback;
import wordcard.WordCardListView;
import wordcard.WordCardScreen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WordCardPlayerPresenterImpl implements WordCardListView, WordCardCallback {

    public String voiceDir;
    /**
     * Package-private so PlayAudioTask and its listeners can reach the screen, the player and the
     * fallback timer.
     */
    WordCardScreen view;
    /**
     * A single player shared by word audio and all three cues; each new playback resets the old
     * player and then replaces this reference.
     */
    MediaPlayer mediaPlayer;
    /**
     * The fallback armed by a type-2 playWordAudio call; null until the first such call.
     */
    Timer timer;
    private WordCardApi api;
    private List<WordCard> wordCards;
    /**
     * The card index used by recording, scoring, favourite save and delete, and the refresh and
     * showError replays.
     */
    private int currentIndex = 0;
    /**
     * Each flag is set by the method that finishes that mode; a result screen reports all study
     * done only when the other three are already true.
     */
    private boolean mode1Done = false;
    private boolean mode2Done = false;
    private boolean mode3Done = false;
    private boolean mode4Done = false;
    private String userId;
    private Map<String, ErrorRecordList> recordItems = new LinkedHashMap<>();
    private Handler handler = new Handler();
    public String pcmFileName = "", mp3FileName = "", wavFileName = "";
    /**
     * One worker thread, so startOralEval jobs run one at a time in the order they were submitted.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private JSONObject wordJson;
    private int unusedCounter = 19;

    /**
     * Registers itself as the view's presenter first, then reads the user id and the optional word
     * object from the stored key-time JSON.
     */
    WordCardPlayerPresenterImpl(WordCardScreen view, List<WordCard> data) {
        this.view = view;
        view.setPresenter(this);
        api = new WordCardApiImpl();
        userId = UserPrefs.getInstance().getUsrId();
        wordCards = data;
        String alltime = UserPrefs.getInstance().getAllKeyTime();
        // An empty stored value or a JSON parse error leaves wordJson null.
        if (!commonUtils.isEmpty(alltime)) {
            try {
                wordJson = (JSONObject) new JSONObject(alltime).get("word");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化引擎
     */
    private void initEngine() {
        LogUtils.e("initEngine");
        runInBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject aiEngineParam = new JSONObject();
                try {
                    String filePath = FileHelper.getResourcePath(RazApplication.getInstance().getApplicationContext(), "aiengine.provision", false);
                    LogUtils.d("provisionPath:" + filePath);
                    String vadResPath = FileHelper.getResourcePath(RazApplication.getInstance().getApplicationContext(), "vad.0.13.bin", false);
                    LogUtils.d("vadPath:" + vadResPath);
                    FileHelper.getAudioDir(RazApplication.getInstance().getApplicationContext()).getPath();
                    aiEngineParam.put("appKey", "YOUR_APP_KEY");
                    aiEngineParam.put("secretKey", "YOUR_SECRET_KEY");
                    aiEngineParam.put("provision", filePath);
                    JSONObject vadParam = new JSONObject();
                    vadParam.put("enable", 1);
                    vadParam.put("res", vadResPath);
                    vadParam.put("sampleRate", 16000);
                    vadParam.put("strip", 0);
                    aiEngineParam.put("vad", vadParam);
                    JSONObject cloudParam = new JSONObject();
                    cloudParam.put("enable", 1);
                    cloudParam.put("connectTimeout", 30);
                    cloudParam.put("serverTimeout", 30);
                    aiEngineParam.put("cloud", cloudParam);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Starts one recording of the current card's word; it is reached only from the start cue's
     * completion in playStartSound. The file names are set on the calling thread before the
     * background job reads them.
     */
    private void startOralEval() {
        LogUtils.e("recordActionCS");
        voiceDir = FileUtils.getAppCache(RazApplication.getInstance().getApplicationContext(), "myvoice");
        pcmFileName = "wordcard.pcm";
        mp3FileName = "wordcard.mp3";
        wavFileName = "wordcard.wav";
        runInBackground(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("click record buttosn");
                SystemClock.sleep(200);
                OralEvalSDKFactory.initServerAndPort("", 0);

                // Ensures the cache directory exists, then clears the target file: an existing
                // file is deleted and a missing one is created empty; an IOException is only
                // printed.
                File voice = new File(voiceDir);
                File newPcmFile = new File(voiceDir + "/" + mp3FileName);
                if (!voice.exists()) {
                    voice.mkdirs();
                }
                try {
                    if (newPcmFile.exists()) {
                        newPcmFile.delete();
                    } else {
                        newPcmFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                LogUtils.e("file" + newPcmFile);
                // currentIndex is read when the job runs, not when it was queued. The reference
                // text is the card word lowercased and trimmed, so " Apple " becomes "apple".
                OralEvalSDKFactory.StartConfig startConfig = new OralEvalSDKFactory.StartConfig(wordCards.get(currentIndex).getWc_word().toLowerCase().trim());
                startConfig.setVadEnable(true);
                startConfig.setVadAfterMs(1000);
                startConfig.setVadBeforeMs(1000);
                startConfig.setBufferLog(true);
                startConfig.setMp3Audio(true);
                startConfig.setAppKey("YOUR_ORAL_EVAL_APP_KEY");
                startConfig.setScoreAdjuest(1.0f);
                startConfig.setServiceType("E");
                OralEvalSDKFactory.start(view.getViewContext(), startConfig, new IOralEvalSDK.ICallback() {
                    // A failed evaluation still counts as a read: readCot goes up and the error
                    // cue plays. Once readCot reaches 3 the card is completed; before that,
                    // auto-play is switched off.
                    @Override
                    public void onError(IOralEvalSDK mOralEvalSDK, SDKError error, IOralEvalSDK.OfflineSDKError sdkErr) {
                        wordCards.get(currentIndex).setReadCot(wordCards.get(currentIndex).getReadCot() + 1);
                        onBack();
                        if (wordCards.get(currentIndex).getReadCot() >= 3) {
                            view.onRecordComplete();
                        } else {
                            view.setAutoPlay(false);
                        }
                        view.enableSelectors();
                    }

                    @Override
                    public void onStop(IOralEvalSDK evalSDK, String output, boolean hasAudio,
                                       String recordFile, IOralEvalSDK.EndReason reason) {
                        Log.e("TAG", "getApiWriteLog onSuccess: onStop");
                        // Logs the raw SDK output and the recording file to the server before
                        // scoring.
                        RazApi.writeLog(view.getViewContext(), userId, "card_word", "" + wordCards.get(currentIndex).getWc_id(), wordCards.get(currentIndex).getWc_word(), currentIndex, 0, recordFile, output);
                        SpeechScore ss = JsonUtils.objectFromJson(output, SpeechScore.class);
                        wordCards.get(currentIndex).setReadCot(wordCards.get(currentIndex).getReadCot() + 1);
                        // A read passes when the parsed SpeechScore exists and its score is at
                        // least 70, so "70" passes and "69.5" does not; a null parse counts as a
                        // failure.
                        boolean passed = ss != null && Double.parseDouble(ss.getScore()) >= 70;
                        if (passed) {
                            wordCards.get(currentIndex).setReadRightCot(wordCards.get(currentIndex).getReadRightCot() + 1);
                            playSuccessSound();
                        } else {
                            onBack();
                        }
                        // Only a failure can end the card: with readCot at 3 and no pass,
                        // onRecordComplete runs. Any pass turns auto-play on, and a failure under
                        // three reads turns it off.
                        if (!passed && (wordCards.get(currentIndex).getReadCot() >= 3)) {
                            view.onRecordComplete();
                        } else {
                            view.setAutoPlay(passed);
                        }
                        view.enableSelectors();
                    }

                    @Override
                    public void onAsyncResult(IOralEvalSDK oralEvalSDK, String s) {
                    }

                    @Override
                    public void onAudioData(IOralEvalSDK mOralEvalSDK, byte[] buffer, int index, int size) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOpusData(IOralEvalSDK mOralEvalSDK, byte[] buffer, int index, int size) {
                    }

                    @Override
                    public void onStart(IOralEvalSDK mOralEvalSDK, int rc) {
                    }

                    @Override
                    public void onStartOralEval() {
                    }

                    @Override
                    public void onVolume(IOralEvalSDK mOralEvalSDK, int vol) {
                    }
                });
            }
        });
    }

    @Override
    public void onSaveSuccess(BaseResponse baseResponse) {
        // Marks the current card as a favourite only if currentIndex is within the list; otherwise
        // the view gets a null list and just the flag.
        if (wordCards != null && wordCards.size() > currentIndex) {
            wordCards.get(currentIndex).setWc_enshrine_flag(1);
            view.updateFavorite(currentIndex, true, wordCards);
        } else {
            view.updateFavorite(currentIndex, true, null);
        }
        view.hideLoading();
        view.showToast("卡片收藏成功");
    }

    @Override
    public void setProgress(int progress) {
        // Moves to a card and plays it as type 2, so recording follows the audio or, failing that,
        // the 5-second timer.
        this.currentIndex = progress;
        playWordAudio(wordCards.get(currentIndex),2);
    }

    @Override
    public void showEmpty() {
        // Cancels pending requests and releases the player. Nulling the field matters because the
        // cue and audio paths call reset() on any non-null player.
        api.cancelRequests();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void playAudio() {
        // Here playAudio finishes mode 1: it sets the flag, shows the result screen, and uploads
        // one type-1 WordCount per card with only the id and word.
        mode1Done = true;
        String s = (mode2Done && mode3Done && mode4Done) ? "已完成此次全部学习" : "请选择下一个玩法模式：";
        view.showResult(true, mode2Done, mode3Done, mode4Done, s, false);
        List<WordCount> data = new ArrayList<>();
        for (WordCard card : wordCards) {
            WordCount item = new WordCount();
            item.setWc_id(card.getWc_id());
            item.setWc_word(card.getWc_word());
            item.setType(1);
            data.add(item);
        }
        api.saveRecordWordCard(userId, JsonUtils.jsonFromObject(data), this);
    }

    @Override
    public void stopAudio() {
        // This is the entry to recording, reached from word-audio completion or from the 5-second
        // timer, so it can run off the main thread. It plays the start cue only after a check
        // passes.
        LogUtils.e("StartRecord");

        // Prepares a Looper when the calling thread has none, as on the Timer thread; the check is
        // needed because calling prepare twice on one thread throws.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // On API 23 and above the start cue plays only when view.getTopOffset() returns 1;
        // otherwise the call returns silently. Below 23, a record state other than 1 shows a
        // permission toast instead.
        if (Build.VERSION.SDK_INT >= 23) {
            if (view.getTopOffset() == 1) {
                playStartSound();
            } else {
                return;
            }
        } else {
            if (CheckAudioPmis.getRecordState() == 1) {
                playStartSound();
            } else {
                view.showToast("录音功能未授权，请授权后重试。 \n 授权方法：【设置】-【应用】-【权限管理】-【录音】");
                return;
            }
        }
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop(); // never nest the main loop
    }

    @Override
    public void reset() {
        // Finishes mode 4 the same way mode 1 is finished, but uploads type-4 WordCounts.
        mode4Done = true;
        String s = (mode1Done && mode2Done && mode3Done) ? "已完成此次全部学习" : "请选择下一个玩法模式：";
        view.showResult(mode1Done, mode2Done, mode3Done, mode4Done, s, false);
        List<WordCount> data = new ArrayList<>();
        for (WordCard card : wordCards) {
            WordCount item = new WordCount();
            item.setWc_id(card.getWc_id());
            item.setWc_word(card.getWc_word());
            item.setType(4);
            data.add(item);
        }
        api.saveRecordWordCard(userId, JsonUtils.jsonFromObject(data), this);
    }

    @Override
    public void onError(String msg) {
        view.hideLoading();
        view.showToast(msg);
    }

    @Override
    public void setScore(int progress) {
        // Moves to a card and plays its audio once as type 1, with no timer and no recording
        // afterwards.
        this.currentIndex = progress;
        playWordAudio(wordCards.get(currentIndex),1);
    }

    @Override
    public void finish() {
        // Removes the current card from favourites; the loading indicator is hidden by
        // onDeleteSuccess or onError.
        view.showLoading("数据提交中，请稍候...");
        api.deleteUserWordCard(userId, String.valueOf(wordCards.get(currentIndex).getWc_id()), this);
    }

    @Override
    public void showPage(int startIndex) {
        view.appendCards(wordCards, startIndex);
        initEngine();
    }

    @Override
    public void hideDialog() {
        // Finishes mode 2. Its WordCounts also carry each card's read attempts and passes as
        // counted by the evaluation callbacks, for example cot 3 and right 1.
        mode2Done = true;
        String s = (mode1Done && mode3Done && mode4Done) ? "已完成此次全部学习" : "请选择下一个玩法模式：";
        view.showResult(mode1Done, true, mode3Done, mode4Done, s, false);
        List<WordCount> data = new ArrayList<>();
        for (WordCard card : wordCards) {
            WordCount item = new WordCount();
            item.setWc_id(card.getWc_id());
            item.setWc_word(card.getWc_word());
            item.setType(2);
            item.setCot(card.getReadCot());
            item.setRight(card.getReadRightCot());
            data.add(item);
        }
        api.saveRecordWordCard(userId, JsonUtils.jsonFromObject(data), this);
        if (recordItems.size() > 0) {
            List<ErrorRecordList> list = new ArrayList<>();
            for (ErrorRecordList item : recordItems.values()) {
                list.add(item);
            }
            api.saveErrorWordCard(userId, JsonUtils.jsonFromObject(list), this);
        }
    }

    /**
     * Plays the start cue on a new thread. Its completion tells the view that recording has begun,
     * and only then starts the evaluation.
     */
    public void playStartSound() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    LogUtils.e("reset");
                    mediaPlayer.reset();
                }
                mediaPlayer = MediaPlayer.create(RazApplication.getInstance().getApplicationContext(), R.raw.bdspeech_recognition_start);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        view.onRecordStart();
                        startOralEval();
                    }
                });
                mediaPlayer.start();
            }
        }).start();
    }

    /**
     * Plays the error cue, then hides the progress view and enables the selectors once it finishes.
     */
    @Override
    public void onBack() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    LogUtils.e("reset");
                    mediaPlayer.reset();
                }
                // Like the other cues, this resets and replaces the shared player, so it also cuts
                // off any word audio still playing.
                mediaPlayer = MediaPlayer.create(RazApplication.getInstance().getApplicationContext(), R.raw.bdspeech_recognition_error);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        view.onRecordStop();
                        view.enableSelectors();
                    }
                });
                mediaPlayer.start();
            }
        }).start();
    }

    @Override
    public void clearCards() {
        // Finishes mode 3 and reports a success rate, which is the number of cards divided by the
        // total exercise attempts. For example, 4 cards with counts 1, 2, 1 and 1 give 4 / 5 * 100
        // = 80; 2 cards with 3 attempts give 66.67, which the int cast cuts to 66.
        mode3Done = true;
        float doCot = 0;
        List<WordCount> data = new ArrayList<>();
        for (WordCard card : wordCards) {
            WordCount item = new WordCount();
            item.setWc_id(card.getWc_id());
            item.setWc_word(card.getWc_word());
            item.setType(3);
            item.setCot(card.getExerciseCot());
            // Every card is uploaded as right once; only the attempt count varies.
            item.setRight(1);
            doCot += 1.00 * card.getExerciseCot();
            data.add(item);
        }
        LogUtils.e("allDoCot  " + doCot + " " + data.size());
        double rate = data.size() / doCot * 100;
        String s = "成功率： " + (int) rate + "%";
        view.showResult(mode1Done, mode2Done, mode3Done, mode4Done, s, true);
        api.saveRecordWordCard(userId, JsonUtils.jsonFromObject(data), this);
    }

    /**
     * Type 2 arms a fresh 5-second Timer that resets the player and calls stopAudio, so recording
     * starts even if the word audio never plays. PlayAudioTask and its prepared listener cancel
     * that timer once playback starts. Any other type just plays the audio.
     */
    public void playWordAudio(WordCard wc,int type) {
        if (type == 2) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtils.e("TimerTask Start");
                    if (mediaPlayer != null) {
                        LogUtils.e("TimerTask Reset");
                        mediaPlayer.reset();
                    }
                    stopAudio();
                }

            }, 5000);

        }
        // Playback setup runs on its own new thread rather than the executor, so it never waits
        // behind a recording job.
        new Thread(new PlayAudioTask(this, wc,type)).start();
    }

    public void runInBackground(final Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void onDeleteSuccess(BaseResponse baseResponse) {
        // Mirrors onSaveSuccess but clears the favourite flag to 0 when currentIndex is in range.
        if (wordCards != null && wordCards.size() > currentIndex) {
            wordCards.get(currentIndex).setWc_enshrine_flag(0);
            view.updateFavorite(currentIndex, false, wordCards);
        } else {
            view.updateFavorite(currentIndex, false, null);
        }
        view.hideLoading();
        view.showToast("卡片取消收藏成功");
    }

    @Override
    public void pause() {
        // Adds the current card to favourites through the API, with this presenter as the
        // callback.
        view.showLoading("数据提交中，请稍候...");
        api.saveUserWordCard(userId, String.valueOf(wordCards.get(currentIndex).getWc_id()), this);
    }

    @Override
    public void resume() {
        // Restarts from the first card with a play-only run of type 1.
        currentIndex = 0;
        playWordAudio(wordCards.get(currentIndex),1);
    }

    /**
     * Plays the pass cue. Its empty completion listener means nothing follows it here; the scoring
     * callback sends setAutoPlay(true) to the view instead.
     */
    @Override
    public void playSuccessSound() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    LogUtils.e("reset");
                    mediaPlayer.reset();
                }
                mediaPlayer = MediaPlayer.create(RazApplication.getInstance().getApplicationContext(), R.raw.bdspeech_recognition_success);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });
                mediaPlayer.start();
            }
        }).start();
    }

    @Override
    public List<WordCard> getCards() {
        return this.wordCards;
    }

    @Override
    public boolean isPlaying() {
        // Reports false whatever the player is doing.
        return false;
    }

    @Override
    public void onRecordSaved(BaseResponse response) {

    }

    @Override
    public void refresh() {
        // Replays the current card's audio without recording.
        playWordAudio(wordCards.get(currentIndex),1);
    }

    @Override
    public void onResult(Object object) {
    }

    @Override
    public void selectItem(int pos) {
        // Opens the card page at pos with the full list and a fixed 3.
        view.showCardPage(wordCards, 3, pos);
    }

    @Override
    public void showError() {
        // Replays the current card as type 2, so a new recording attempt follows.
        playWordAudio(wordCards.get(currentIndex),2);
    }
}
