/*
 * Static entry points for the evaluation SDK: initOfflineSDK unpacks the model shipped in assets
 * into a working folder and starts the native oralEdu engine, initVadnn copies the VAD data file,
 * and start builds or reuses the session object. OFFLINE_SDK_WORKING_DIR is the state these share
 * with OralEvalSDKImpl. Once it is set, sessions skip their own lazy offline init, so a custom
 * folder only takes effect if initOfflineSDK runs before the first start. StartConfig carries
 * per-session options, and its getServiceType turns a mode name plus score coefficient into the
 * parameter string the engine receives.
 */
package com.unisound.edu.oraleval.sdk.sep15;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.yunzhisheng.oralEdu;

import com.unisound.edu.oraleval.sdk.sep15.handlers.EvalHandler;
import com.unisound.edu.oraleval.sdk.sep15.utils.OralEvalEnum;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class OralEvalSDKFactory{

    public static final String SDK_VERSION = "3.6.56";

    /**
     * Set by initOfflineSDK just before the native init, whether that init then succeeds or not.
     * OralEvalSDKImpl.run treats any non-null value as ready and skips its own init, and
     * cleanupOfflineSDK does not clear it.
     */
    public static String OFFLINE_SDK_WORKING_DIR;
    public static final String LOG_TEMP_FILE = "log_temp.dat";
    public static final String LOGFILE = "log.dat";
    /**
     * Last session built by start; it is handed back again instead of a new one while
     * EvalHandler.instance is non-null.
     */
    private static IOralEvalSDK mIOralEvalSDK;

    static final String TAG = "OralEvalSDKFactory";

    /**
     * Options for one session, read live by OralEvalSDKImpl. The session keeps this same object
     * rather than a copy, so a setter called mid-session is seen by the loop from its next frame.
     */
    public static class StartConfig {
        private int socket_timeout = 0;
        private String oralText;
        private String uid;
        private boolean vadEnable;
        private int vadBeforeMs;
        private int vadAfterMs;
        /**
         * Mode name "A" by default; getServiceType returns it unexpanded unless a score
         * coefficient other than 1 is set.
         */
        private String serviceType = "A";
        private int connectTimeout = 1000;
        private int autoStopTimeout;
        private InputStream audioStream;
        private boolean mp3Audio = false;
        private boolean _useOfflineWhenFailedToConnectToServer;
        /**
         * Exactly 1.0 means no coefficient. Any other value, such as 1.01, makes getServiceType
         * expand the mode and append OUT_SCORE_COEFFICIENT.
         */
        private float _scoreAdjuest = 1.0f;
        private boolean bufferLog = false;
        private String host_ip;//服务器IP
        private String online_ip;//在线服务器IP
        private String appKey;
        private String secret;
        private boolean volumeReport = true;
        private boolean reTry = false;
        private boolean asyncRecognize = false;
        private OralEvalEnum oralEvalMode = OralEvalEnum.OnlineUS;


        /**
         * Kept at 0 or above by setLowEnergy; the field default is 0.
         */
        private int lowEnergy;
        private float lowEnergyPenalty;//0~1

        public boolean isAsyncRecognize() {
            return asyncRecognize;
        }

        public void setAsyncRecognize(boolean asyncRecognize) {
            this.asyncRecognize = asyncRecognize;
        }

        /**
         * OralEvalSDKImpl.getMaxRetries turns true into one retry and false into none.
         */
        public boolean isReTry() {
            return reTry;
        }

        public void setReTry(boolean reTry) {
            this.reTry = reTry;
        }

        /**
         * The session loop checks this on every frame, so turning it off mid-session stops
         * onVolume from the next frame on.
         */
        public boolean getVolumeReport() {
            return volumeReport;
        }

        public void setVolumeReport(boolean volumeReport) {
            this.volumeReport = volumeReport;
        }

        public String getSecret() {
            // Null is returned as "", so callers of this getter never get null.
            return TextUtils.isEmpty(secret) ? "" : secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        /**
         * Copy constructor used inside the package. It does not copy host_ip, online_ip, appKey,
         * secret, volumeReport, reTry, oralEvalMode, socket_timeout, lowEnergy or
         * lowEnergyPenalty; these come back as field defaults. The audio stream is shared with the
         * source config, not duplicated.
         */
        StartConfig(StartConfig another) {

            this.uid = another.uid;
            this.vadEnable = another.vadEnable;
            this.vadBeforeMs = another.vadBeforeMs;
            this.vadAfterMs = another.vadAfterMs;

            this.oralText = another.oralText;
            this.serviceType = another.serviceType;
            this.connectTimeout = another.connectTimeout;
            this.autoStopTimeout = another.autoStopTimeout;

            this.audioStream = another.audioStream;
            this.mp3Audio = another.mp3Audio;
            this._useOfflineWhenFailedToConnectToServer = another._useOfflineWhenFailedToConnectToServer;
            this._scoreAdjuest  = another._scoreAdjuest;
            this.bufferLog = another.bufferLog;
            this.asyncRecognize = another.asyncRecognize;
        }

        /**
         * Expands a mode name into "<mode>,<flag>,<#-separated output fields>". Null and any
         * unrecognised value fall back to mode "A" with flag 0. "B", "E", "G", "H" and "gzedunet"
         * keep the caller's own name as the first field.
         */
        private static String getServiceParametersByMode(String modeOrServiceType) {
            // Example: "B" gives "B,1,OUT_SENT_REF_TEXT#...#OUT_SENT_KEYWORDS_FLU", while an
            // unknown "X" gets the full "A" result, first field included.
            if (modeOrServiceType == null)
                modeOrServiceType = "A";
            String servicetype = null;
            if (modeOrServiceType.equals("enstar")) {
                // Only "enstar" opens its list with the input option IN_ACCENT, and only it asks
                // for OUT_PHONE_ACCENT.
                servicetype =  "enstar"+","+"1"+","+"IN_ACCENT#OUT_SENT_REF_TEXT#OUT_SENT_ASR_TEXT#OUT_SENT_TIMESTAMP#OUT_SENT_SCORE#OUT_WORD_TEXT#OUT_WORD_CLASS#OUT_WORD_TIMESTAMP#OUT_WORD_SCORE#OUT_WORD_VOLUME#OUT_PHONE_TEXT#OUT_PHONE_TIMESTAMP#OUT_PHONE_VOLUME#OUT_PHONE_ACCENT#OUT_SENT_FLUENCY#OUT_SENT_INTEGRITY#OUT_SENT_PRONUNCIATION#OUT_WORD_STRESS#OUT_SENT_SYNTACTICAL_TEXT#OUT_SENT_SYNTACTICAL_ALL#OUT_SENT_SYNTACTICAL_PRO#OUT_SENT_SYNTACTICAL_FLU#OUT_SENT_SYNTACTICAL_INT#OUT_SENT_KEYWORDS_TEXT#OUT_SENT_KEYWORDS_ALL#OUT_SENT_KEYWORDS_SCORE#OUT_SENT_KEYWORDS_INT#OUT_SENT_KEYWORDS_FLU";
            } else if (modeOrServiceType.equals("B") || modeOrServiceType.equals("E")) {
                servicetype = modeOrServiceType + "," + "1" + "," + "OUT_SENT_REF_TEXT#OUT_SENT_ASR_TEXT#OUT_SENT_TIMESTAMP#OUT_SENT_SCORE#OUT_WORD_TEXT#OUT_WORD_CLASS#OUT_WORD_TIMESTAMP#OUT_WORD_SCORE#OUT_WORD_VOLUME#OUT_PHONE_TEXT#OUT_PHONE_TIMESTAMP#OUT_PHONE_VOLUME#OUT_SENT_FLUENCY#OUT_SENT_INTEGRITY#OUT_SENT_PRONUNCIATION#OUT_WORD_STRESS#OUT_SENT_SYNTACTICAL_TEXT#OUT_SENT_SYNTACTICAL_ALL#OUT_SENT_SYNTACTICAL_PRO#OUT_SENT_SYNTACTICAL_FLU#OUT_SENT_SYNTACTICAL_INT#OUT_SENT_KEYWORDS_TEXT#OUT_SENT_KEYWORDS_ALL#OUT_SENT_KEYWORDS_SCORE#OUT_SENT_KEYWORDS_INT#OUT_SENT_KEYWORDS_FLU";
            } else if (modeOrServiceType.equals("C")) {
                // Mode C drops the phone-level fields and is the only mode that asks for
                // OUT_TOTAL_SCORE.
                servicetype = "C" + "," + "1" + "," + "OUT_SENT_REF_TEXT#OUT_SENT_ASR_TEXT#OUT_SENT_TIMESTAMP#OUT_SENT_SCORE#OUT_WORD_TEXT#OUT_WORD_CLASS#OUT_WORD_TIMESTAMP#OUT_WORD_SCORE#OUT_WORD_VOLUME#OUT_SENT_FLUENCY#OUT_SENT_INTEGRITY#OUT_SENT_PRONUNCIATION#OUT_WORD_STRESS#OUT_SENT_SYNTACTICAL_TEXT#OUT_SENT_SYNTACTICAL_ALL#OUT_SENT_SYNTACTICAL_PRO#OUT_SENT_SYNTACTICAL_FLU#OUT_SENT_SYNTACTICAL_INT#OUT_SENT_KEYWORDS_TEXT#OUT_SENT_KEYWORDS_ALL#OUT_SENT_KEYWORDS_SCORE#OUT_SENT_KEYWORDS_INT#OUT_SENT_KEYWORDS_FLU#OUT_TOTAL_SCORE";
            } else if (modeOrServiceType.equals("D")) {
                // Mode D shares flag 0 with the fallback, but it keeps the phone fields and adds
                // OUT_PHONE_SCORE at the end.
                servicetype =  "D"+","+"0"+","+"OUT_SENT_REF_TEXT#OUT_SENT_ASR_TEXT#OUT_SENT_TIMESTAMP#OUT_SENT_SCORE#OUT_WORD_TEXT#OUT_WORD_CLASS#OUT_WORD_TIMESTAMP#OUT_WORD_SCORE#OUT_WORD_VOLUME#OUT_PHONE_TEXT#OUT_PHONE_TIMESTAMP#OUT_PHONE_VOLUME#OUT_SENT_FLUENCY#OUT_SENT_INTEGRITY#OUT_SENT_PRONUNCIATION#OUT_WORD_STRESS#OUT_SENT_SYNTACTICAL_TEXT#OUT_SENT_SYNTACTICAL_ALL#OUT_SENT_SYNTACTICAL_PRO#OUT_SENT_SYNTACTICAL_FLU#OUT_SENT_SYNTACTICAL_INT#OUT_SENT_KEYWORDS_TEXT#OUT_SENT_KEYWORDS_ALL#OUT_SENT_KEYWORDS_SCORE#OUT_SENT_KEYWORDS_INT#OUT_SENT_KEYWORDS_FLU#OUT_PHONE_SCORE";
            } else if (modeOrServiceType.equals("gzedunet") || modeOrServiceType.equals("G")) {
                servicetype =  modeOrServiceType+","+"1"+","+"OUT_SENT_REF_TEXT#OUT_SENT_ASR_TEXT#OUT_SENT_TIMESTAMP#OUT_SENT_SCORE#OUT_WORD_TEXT#OUT_WORD_CLASS#OUT_WORD_TIMESTAMP#OUT_WORD_SCORE#OUT_WORD_VOLUME#OUT_PHONE_TEXT#OUT_PHONE_TIMESTAMP#OUT_PHONE_SCORE#OUT_PHONE_VOLUME#OUT_SENT_FLUENCY#OUT_SENT_INTEGRITY#OUT_SENT_PRONUNCIATION#OUT_WORD_STRESS#OUT_SENT_SYNTACTICAL_TEXT#OUT_SENT_SYNTACTICAL_ALL#OUT_SENT_SYNTACTICAL_PRO#OUT_SENT_SYNTACTICAL_FLU#OUT_SENT_SYNTACTICAL_INT#OUT_SENT_KEYWORDS_TEXT#OUT_SENT_KEYWORDS_ALL#OUT_SENT_KEYWORDS_SCORE#OUT_SENT_KEYWORDS_INT#OUT_SENT_KEYWORDS_FLU";
            } else if (modeOrServiceType.equals("gzedunet_answer") || modeOrServiceType.equals("H")) {
                // Flag 2 is unique to this pair. Its list stops at OUT_WORD_STRESS, with none of
                // the syntactical or keyword fields.
                servicetype = modeOrServiceType+","+"2"+","+"OUT_SENT_REF_TEXT#OUT_SENT_ASR_TEXT#OUT_SENT_TIMESTAMP#OUT_SENT_SCORE#OUT_WORD_TEXT#OUT_WORD_CLASS#OUT_WORD_TIMESTAMP#OUT_WORD_SCORE#OUT_WORD_VOLUME#OUT_PHONE_TEXT#OUT_PHONE_TIMESTAMP#OUT_PHONE_SCORE#OUT_PHONE_VOLUME#OUT_SENT_FLUENCY#OUT_SENT_INTEGRITY#OUT_SENT_PRONUNCIATION#OUT_WORD_STRESS";
            } else { //缺省
                // An explicit "A" lands here as well, so it matches the fallback exactly.
                servicetype =  "A"+","+"0"+","+"OUT_SENT_REF_TEXT#OUT_SENT_ASR_TEXT#OUT_SENT_TIMESTAMP#OUT_SENT_SCORE#OUT_WORD_TEXT#OUT_WORD_CLASS#OUT_WORD_TIMESTAMP#OUT_WORD_SCORE#OUT_WORD_VOLUME#OUT_SENT_FLUENCY#OUT_SENT_INTEGRITY#OUT_SENT_PRONUNCIATION#OUT_WORD_STRESS#OUT_SENT_SYNTACTICAL_TEXT#OUT_SENT_SYNTACTICAL_ALL#OUT_SENT_SYNTACTICAL_PRO#OUT_SENT_SYNTACTICAL_FLU#OUT_SENT_SYNTACTICAL_INT#OUT_SENT_KEYWORDS_TEXT#OUT_SENT_KEYWORDS_ALL#OUT_SENT_KEYWORDS_SCORE#OUT_SENT_KEYWORDS_INT#OUT_SENT_KEYWORDS_FLU";
            }
            return servicetype;
        }

        public String getServiceType() {
            // A coefficient of exactly 1 returns serviceType untouched, which may be null; any
            // other value appends "#OUT_SCORE_COEFFICIENT=<value>".
            if (_scoreAdjuest != 1) {
                // The local copy keeps the value as given, null included, for the branches below.
                String myserviceType = serviceType;
                // This null check assigns the field, not myserviceType, so a null serviceType
                // makes later calls see "A"; the local copy stays null and falls back to mode "A"
                // in getServiceParametersByMode.
                if (serviceType == null)
                    serviceType = "A";
                // Longer than 30 characters is taken to mean the caller passed a full parameter
                // string, so it gets the coefficient appended instead of being expanded from a
                // mode name. A string already holding OUT_SCORE_COEFFICIENT is returned as is, so
                // the caller's value wins over the configured one.
                if (serviceType.length() > 30) {
                    if (myserviceType.contains("OUT_SCORE_COEFFICIENT")) {
                        Log.w(TAG, "igonre scoreAdjuest, use OUT_SCORE_COEFFICIENT in serviceType");
                        return myserviceType;
                    }
                    // Example: a 40-character parameter string with coefficient 1.2 comes back as
                    // that string plus "#OUT_SCORE_COEFFICIENT=1.2".
                    return myserviceType + "#OUT_SCORE_COEFFICIENT=" + String.valueOf(_scoreAdjuest);
                }

                // Short values are treated as mode names and expanded, e.g. "C" with coefficient
                // 0.8 gives "C,1,OUT_SENT_REF_TEXT#...#OUT_TOTAL_SCORE#OUT_SCORE_COEFFICIENT=0.8".
                myserviceType = getServiceParametersByMode(myserviceType);
                // A short string that is not a known mode, such as "custom", comes back as the
                // fallback "A" list, not as itself.
                return myserviceType + "#OUT_SCORE_COEFFICIENT=" + String.valueOf(_scoreAdjuest);
            } else
                return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * @param oralText 测试文本
         * @param serviceType 服务类型
         * @param connectTimeout 连接超时时间
         * @param autoStopTimeout 自动停止超时时间
         * @param audioStream 音频输入流
         * @param mp3Audio  是否是mp3格式
         * @param useOffline 连接服务器失败时是否使用离线SDK
         */
        public StartConfig(String oralText, String serviceType, int connectTimeout, int autoStopTimeout, InputStream audioStream, boolean mp3Audio, boolean useOffline) {
            // This form leaves vadBeforeMs and vadAfterMs at 0, unlike the other public
            // constructors that set 2000 each. With VAD on, a session then gives up after 3000 ms
            // without voice and ends at the first quiet frame after voice.
            this.oralText = oralText;
            this.serviceType = serviceType;
            this.connectTimeout = connectTimeout;
            this.autoStopTimeout = autoStopTimeout;
            this.audioStream = audioStream;
            this.mp3Audio = mp3Audio;
            this._useOfflineWhenFailedToConnectToServer = useOffline;
        }

        /**
         * @param oralText 测试文本
         */
        public StartConfig(String oralText) {
            this.oralText = oralText;
            // With VAD on, the session loop ends with NoVoice after 2000 + 3000 = 5000 ms without
            // a loud frame, or with VoiceEnd 2000 ms after the last loud one.
            this.vadBeforeMs = 2000;
            this.vadAfterMs = 2000;
            this._useOfflineWhenFailedToConnectToServer = false;
        }

        /**
         * @param oralText 测试文本
         * @param filePath 音频文件的路径
         */
        public StartConfig(String oralText, String filePath) throws IOException {
            this.oralText = oralText;
            this.vadBeforeMs = 2000;
            this.vadAfterMs = 2000;
            this._useOfflineWhenFailedToConnectToServer = false;
            // Opened here, so a missing file throws FileNotFoundException from the constructor.
            // The session then reads this stream to its end instead of using the mic.
            this.audioStream = new FileInputStream(filePath);
        }



        public void setOralText(String oralText) {
            this.oralText = oralText;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVadEnable(boolean vadEnable) {
            this.vadEnable = vadEnable;
        }

        public void setVadBeforeMs(int vadBeforeMs) {
            this.vadBeforeMs = vadBeforeMs;
        }

        public void setVadAfterMs(int vadAfterMs) {
            this.vadAfterMs = vadAfterMs;
        }

        public void set_useOfflineWhenFailedToConnectToServer(
                boolean _useOfflineWhenFailedToConnectToServer) {
            this._useOfflineWhenFailedToConnectToServer = _useOfflineWhenFailedToConnectToServer;
        }

        /**
         * Any value other than exactly 1 changes what getServiceType returns, including whether a
         * mode name is expanded.
         */
        public void setScoreAdjuest(float _scoreAdjuest) {
            this._scoreAdjuest = _scoreAdjuest;
        }

        public void setBufferLog(boolean bufferLog) {
            this.bufferLog = bufferLog;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setAutoStopTimeout(int autoStopTimeout) {
            // Zero or less disables the limit. Otherwise the loop ends with Timeout once elapsed
            // time, taken from SystemClock.elapsedRealtime in milliseconds, exceeds it.
            this.autoStopTimeout = autoStopTimeout;
        }

        /**
         * A non-null stream replaces the microphone entirely, and the session ends with VoiceEnd
         * when a read yields nothing.
         */
        public void setAudioStream(InputStream audioStream) {
            this.audioStream = audioStream;
        }

        public void setMp3Audio(boolean mp3Audio) {
            this.mp3Audio = mp3Audio;
        }

        public String getOralText() {
            return oralText;
        }

        public String getUid() {
            return uid;
        }

        public String getOnline_ip() {
            return online_ip;
        }

        public void setOnline_ip(String online_ip) {
            this.online_ip = online_ip;
        }

        public String getHost_ip() { return host_ip; }

        public void setHost_ip(String host_ip) { this.host_ip = host_ip; }

        public boolean isVadEnable() {
            return vadEnable;
        }

        public boolean isBufferLog() {
            return bufferLog;
        }

        public int getVadBeforeMs() {
            return vadBeforeMs;
        }

        public int getVadAfterMs() {
            return vadAfterMs;
        }

        public boolean is_useOfflineWhenFailedToConnectToServer() {
            return _useOfflineWhenFailedToConnectToServer;
        }

        public float getScoreAdjuest() {
            return _scoreAdjuest;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getAutoStopTimeout() {
            return autoStopTimeout;
        }

        public InputStream getAudioStream() {
            return audioStream;
        }

        public boolean isMp3Audio() {
            return mp3Audio;
        }
        public OralEvalEnum getOralEvalMode() {
            return oralEvalMode;
        }

        public void setOralEvalMode(OralEvalEnum oralEvalMode) {
            this.oralEvalMode = oralEvalMode;
        }

        public void setSocket_timeout(int socket_timeout) {
            this.socket_timeout = socket_timeout;
        }
        public int getSocket_timeout() {
            return socket_timeout;
        }

        public int getLowEnergy() {
            return lowEnergy;
        }

        public void setLowEnergy(int lowEnergy) {
            // Negative values are clamped to 0; there is no upper bound.
            this.lowEnergy = lowEnergy<0?0:lowEnergy;
        }

        public float getLowEnergyPenalty() {
            return lowEnergyPenalty;
        }

        /**
         * Clamped to the range 0..1, so -0.5 becomes 0 and 1.7 becomes 1.
         */
        public void setLowEnergyPenalty(float lowEnergyPenalty) {
            // NaN fails both comparisons and is stored unchanged.
            if(lowEnergyPenalty<0)lowEnergyPenalty = 0;
            lowEnergyPenalty = lowEnergyPenalty>1?1:lowEnergyPenalty;
            this.lowEnergyPenalty = lowEnergyPenalty;
        }
    }

    /**
     * Recursively removes the folder's contents and then the folder. Failed deletes are ignored,
     * and a null listing, such as for a missing folder, leaves only the final delete.
     */
    private static void deleteFolder(File targetFolder) {
        File[] files = targetFolder.listFiles();
        if (files != null)
            for (File file : files) {
                if (file.isDirectory())
                    deleteFolder(file);
                else
                    file.delete();
            }

        // A directory delete only succeeds once it is empty, which is why it comes after the loop.
        targetFolder.delete();
    }

    /**
     * Copies the model from assets into the working dir, unzips it and starts the native engine.
     * The asset "usc/version" holds two big-endian ints: the model version, then the count of
     * split parts "usc/m0".."usc/m<n-1>". These parts are joined in order into model.zip. A marker
     * file "ver<version>" records a finished unpack, so later calls skip straight to init. Without
     * a path, the app's external files dir is used; that call can return null and end in UNKNOWN
     * through the outer catch.
     */
    public static IOralEvalSDK.OfflineSDKError initOfflineSDK(Context applicationContext, String path) {
        // Declared outside the try so the outer finally can close whatever is still open on any
        // exit.
        FileOutputStream os = null;
        ZipFile zipFile = null;

        try {
            String workingDir;
            // Null and empty paths both fall back to the external files dir.
            if (TextUtils.isEmpty(path))
                workingDir = applicationContext.getExternalFilesDir(null).getAbsolutePath();
            else
                workingDir = path;

            File workingDirectory = new File(workingDir);

            DataInputStream is = null;
            // Both stay 0 only on the failure path, which returns WRONG_MODEL before they are
            // used.
            int newFileCnt = 0;
            int modelVer = 0;
            try {
                is = new DataInputStream(applicationContext.getAssets().open("usc/version"));
                modelVer = is.readInt();
                newFileCnt = is.readInt();
                is.close();
            } catch (IOException e){
                Log.e(TAG, "file not found", e);
                // is is still null if open itself threw; the NullPointerException from close is
                // swallowed.
                try { is.close(); } catch (Exception ee) {}

                return IOralEvalSDK.OfflineSDKError.WRONG_MODEL;// offline SDK file missing
            }

            // Example: version 7 with dir /x gives the marker /x/ver7, so a new asset version
            // never matches an old marker and forces a full reinstall.
            File modelVersion = new File(workingDir + "/" + "ver" + modelVer);
            // The marker is written only after extraction succeeds, so an interrupted unpack is
            // redone from scratch on the next call.
            if (modelVersion.exists()) {
                OFFLINE_SDK_WORKING_DIR = workingDir;
                // oralEdu.getError maps the native status, and its result is returned even when it
                // is not NOERROR.
                short returnValue = oralEdu.init(workingDir, (short) 0);
                return oralEdu.getError(returnValue);//ok
            }

            // Wipes the whole working dir, so a caller-supplied path must not hold unrelated
            // files.
            deleteFolder(workingDirectory);//delete all existing files

            // If mkdirs cannot make the folder, opening model.zip below fails and the call returns
            // CANNT_WRITE_DIR.
            workingDirectory.mkdirs();

            // The joined archive stays in the working dir after extraction.
            File modelZip = new File(workingDirectory, "model.zip");

            try {
                os = new FileOutputStream(modelZip);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "creating model.zip", e);
                return IOralEvalSDK.OfflineSDKError.CANNT_WRITE_DIR;// cant write the zip file
            }

            // One 10 KB buffer serves both the part copy and the entry extraction.
            byte[] buffer = new byte[10240];
            // Parts are appended in index order, so their order in the assets must match the zip's
            // byte order.
            for (int i = 0; i < newFileCnt; ++i) {
                InputStream assetStream;
                try {
                    // Example: a count of 3 reads usc/m0, usc/m1 and usc/m2. A count of 0 leaves
                    // model.zip empty, and opening it as a zip then fails.
                    assetStream = applicationContext.getAssets().open("usc/m" + i);
                    for (;;) {
                        int cnt = assetStream.read(buffer);
                        if (cnt == -1)
                            break;

                        try {
                            os.write(buffer, 0, cnt);
                        } catch (IOException e) {
                            Log.e(TAG, "writing model.zip", e);
                            // Returning here leaves a partial model.zip and no marker, so the next
                            // call wipes the folder and starts over.
                            return IOralEvalSDK.OfflineSDKError.CANNT_WRITE_DIR;// cant write the zip file
                        }
                    }

                    assetStream.close();

                } catch (IOException e) {
                    Log.e(TAG, "reading assets", e);
                    // Also returned when a part counted in the version file is missing from
                    // assets.
                    return IOralEvalSDK.OfflineSDKError.WRONG_MODEL;// can't read the model file
                }
            }
            // model.zip has to be closed before it is reopened as a ZipFile, so all bytes are
            // flushed.
            try {
                os.close();
            } catch (Exception ee) {}
            // Nulled so os can be reused per entry below and the finally blocks only close what is
            // still open.
            os = null;

            try {
                // A malformed archive throws ZipException here, which maps to WRONG_MODEL.
                zipFile = new ZipFile(modelZip);
                Enumeration en = zipFile.entries();
                ZipEntry zipEntry;
                while (en.hasMoreElements()) {
                    zipEntry = (ZipEntry) en.nextElement();
                    if (zipEntry != null && !TextUtils.isEmpty(zipEntry.getName())) {
                        // Entries containing "../" abort the whole unpack. The exception is not an
                        // IOException, so it reaches the outer catch and the result is UNKNOWN.
                        if(zipEntry.getName().contains("../")){
                            throw new Exception("发现不安全的zip文件解压路径！");
                        }
                        // Parent folders are not created for file entries. Each folder must appear
                        // as its own entry before the files in it; otherwise FileOutputStream
                        // fails and the result is CANNT_WRITE_DIR.
                        File file = new File(workingDirectory, zipEntry.getName());
                        //文件夹不存在，创建文件夹
                        if(zipEntry.isDirectory()){
                            if(!file.exists()){
                                file.mkdirs();
                            }
                        } else {
                            //创建文件输出流
                            InputStream entryStream = zipFile.getInputStream(zipEntry);
                            // os is reused for each entry and closed after it. If a read or write
                            // throws, the outer finally closes it.
                            os = new FileOutputStream(file);
                            int c;
                            while ((c = entryStream.read(buffer)) != -1) {
                                os.write(buffer, 0, c);
                            }
                            entryStream.close();
                            os.close();
                        }
                    }
                }
            } catch (ZipException e) {
                Log.e(TAG, "extract model", e);
                return IOralEvalSDK.OfflineSDKError.WRONG_MODEL;// illegal model file
            } catch (IOException e) {
                Log.e(TAG, "extract model", e);
                return IOralEvalSDK.OfflineSDKError.CANNT_WRITE_DIR;// can't read model file or write current working dir
            } finally {
                try {
                    // zipFile is null if the ZipFile constructor threw; that close fails and is
                    // ignored. Nulling it keeps the outer finally from closing it again.
                    zipFile.close();
                } catch (Exception ee) {}
                zipFile = null;
            }

            // Written only after every entry is extracted; it marks this model version as ready.
            new File(workingDir + "/" + "ver" + modelVer).createNewFile();

            // Set before init, as in the fast path, so it holds even if init reports an error.
            OFFLINE_SDK_WORKING_DIR = workingDir;
            short returnValue = oralEdu.init(workingDir, (short) 0);
            return oralEdu.getError(returnValue);

        } catch (Exception ee) {
            // Reached for the "../" entry check, a null external files dir and any other
            // unexpected exception; all of these end as UNKNOWN below.
            Log.e(TAG, "preparing offline sdk", ee);
        } finally {
            try {
                // Any of these still non-null was left open by an early return or an exception.
                zipFile.close();
            } catch (Exception eee) {}
            try {
                os.close();
            } catch (Exception eee) {}
        }

        return IOralEvalSDK.OfflineSDKError.UNKNOWN; //unkonwn error
    }

    /**
     * Sets static fields shared by every later session.
     */
    public static void initServerAndPort(String serverHost, int serverPort) {
        try {
            // These are static on OralEvalSDKImpl, so every session object reads the same pair,
            // and a second call replaces it for all of them.
            OralEvalSDKImpl.serverHost = serverHost;
            OralEvalSDKImpl.serverPort = serverPort;
        } catch (Exception ee) {
        }
    }

    /**
     * Copies "vadnn.dat" from assets to <external files>/yunzhisheng/ once. An existing non-empty
     * copy is kept as is. A zero-length file is treated as a failed earlier copy and redone. Any
     * read or write failure surfaces as IllegalArgumentException.
     */
    public static void initVadnn(Context appContext){
        FileOutputStream os = null;
        try {
            // A null external files dir throws NullPointerException here. Only finally blocks
            // follow, so it reaches the caller, including start.
            String dir = appContext.getExternalFilesDir(null).getAbsolutePath() + "/yunzhisheng/";
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            String vadnnPath = dir + "vadnn.dat";
            File vadnnFile = new File(vadnnPath);
            if (vadnnFile.exists()) {   // if file already exists, return
                if (vadnnFile.length() != 0) {  // if file no empty, return
                    return;
                } else {    // if file size is zero, delete and copy again
                    vadnnFile.delete();
                }
            }

            // copy vadnn.dat from assets to sdcard
            byte[] buffer = new byte[10240];
            InputStream is = null;
            try {
                // The return value is ignored; FileOutputStream below creates or truncates the
                // file either way.
                vadnnFile.createNewFile();
                os = new FileOutputStream(vadnnFile);
                try {
                    is = appContext.getAssets().open("vadnn.dat");
                    for (; ; ) {
                        int cnt = is.read(buffer);
                        if (cnt == -1)
                            break;

                        os.write(buffer, 0, cnt);
                    }

                    is.close();

                } catch (IOException e) {
                    // Covers a missing asset and any failed read or write during the copy, since
                    // all three happen inside this try.
                    throw new IllegalArgumentException("vadnn.dat is not exist");
                }

            } catch (IOException e) {
                // Reached when the target file cannot be created or opened for writing.
                throw new IllegalArgumentException("vadnn.dat is not exist");
            } finally {
                try {
                    // Closing here flushes the copy before the method returns.
                    os.close();
                } catch (Exception ee) {
                }
                os = null;
            }
        }finally {
            try {
                os.close();
            } catch (Exception ee) {
            }
        }
    }

    /**
     * VAD setup runs before the null checks, so with VAD on, a null context fails inside initVadnn
     * instead of with the message below.
     */
    public static IOralEvalSDK start(Context appContext, StartConfig startConfig,
            IOralEvalSDK.ICallback callback) {

        // Runs on the caller's thread, before any session object exists.
        if (startConfig.isVadEnable()) {
            initVadnn(appContext);
        }

        if (callback == null)
            throw new IllegalArgumentException("callback can not be null");

        if (appContext == null)
            throw new IllegalArgumentException("context can not be null");

        // reuse the existing sdk object only while a handler instance is alive
        boolean isNewOralObje = true;
        // A new SDK object is built whenever no EvalHandler instance is alive. Otherwise the
        // cached one is reused, and the new startConfig and callback are then not applied to it.
        // The flag tells the object which of these happened.
        if(EvalHandler.instance==null){
            isNewOralObje = true;
        }else if(mIOralEvalSDK!=null){
            isNewOralObje = false;
        }
        // Cases: no live handler builds a new object; a live handler with a cached object reuses
        // it; a live handler with nothing cached still builds a new one.
        if(isNewOralObje){
            // The constructor queues the session run at once, so the run is pending before start
            // returns.
            mIOralEvalSDK = new OralEvalSDKImpl(appContext, startConfig, callback);
        }
        if(mIOralEvalSDK!=null){
            mIOralEvalSDK.setNewOralEvalObject(isNewOralObje);
        }
        return mIOralEvalSDK;
    }

    /**
     * The context is unused; only the native engine is released.
     */
    public static void cleanupOfflineSDK(Context appContext) {
        // OFFLINE_SDK_WORKING_DIR keeps its value, so later sessions skip initOfflineSDK. The
        // version marker also stays, so calling initOfflineSDK again goes straight to native init
        // without unpacking.
        oralEdu.release();
    }
}
