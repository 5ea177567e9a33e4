/*
 * Contract between the app and one evaluation session: stop and cancel end it, and ICallback
 * receives its progress. In OralEvalSDKImpl, onStartOralEval comes first, then onStart, then
 * onAudioData and onVolume for each frame. The session finishes with exactly one of onStop,
 * onError or onCancel, and onError alone is posted to the main looper.
 */
package com.unisound.edu.oraleval.sdk.sep15;

/**
 * One evaluation session: the app stops it to get the score or cancels it.
 */
public interface IOralEvalSDK {

    /**
     * OralEvalSDKImpl sends the ordinal as the SDKError code (WRONG_MODEL is 1, UNKNOWN is 6), so
     * reordering these values changes the codes apps see.
     */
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
        void onStart(IOralEvalSDK sdk, int audioId);

        void onStartOralEval();

        void onAudioData(IOralEvalSDK sdk, byte[] data, int offset, int len);

        void onOpusData(IOralEvalSDK sdk, byte[] data, int offset, int len);

        void onVolume(IOralEvalSDK sdk, int volume);

        void onStop(IOralEvalSDK sdk, String result, boolean usable, String audioUrl, EndReason reason);

        void onError(IOralEvalSDK sdk, SDKError error, OfflineSDKError offlineError);

        void onAsyncResult(IOralEvalSDK sdk, String result);

        void onCancel();
    }

    void stop();

    void cancel();

    void setNewOralEvalObject(boolean isNew);
}
