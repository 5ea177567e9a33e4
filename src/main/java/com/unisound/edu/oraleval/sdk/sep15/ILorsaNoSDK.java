package com.unisound.edu.oraleval.sdk.sep15;

/**
 * One evaluation session: the app stops it to get the score or cancels it.
 */
public interface ILorsaNoSDK {

    enum OfflineSDKError {
        NOERROR,
        WRONG_MODEL,
        CANNT_WRITE_DIR,
        NOT_INITIALIZED,
        NO_TEXT,
        NO_VOICE,
        UNKNOWN
    }

    enum EndReason {
        UserAction,
        VoiceEnd,
        NoVoice,
        Timeout
    }

    interface ICallback {
        void onStart(ILorsaNoSDK sdk, int audioId);

        void onStartLorsaNo();

        void onAudioData(ILorsaNoSDK sdk, byte[] data, int offset, int len);

        void onOpusData(ILorsaNoSDK sdk, byte[] data, int offset, int len);

        void onVolume(ILorsaNoSDK sdk, int volume);

        void onStop(ILorsaNoSDK sdk, String result, boolean usable, String audioUrl, EndReason reason);

        void onError(ILorsaNoSDK sdk, SDKError error, OfflineSDKError offlineError);

        void onAsyncResult(ILorsaNoSDK sdk, String result);

        void onCancel();
    }

    void stop();

    void cancel();

    void setNewLorsaNoObject(boolean isNew);
}
