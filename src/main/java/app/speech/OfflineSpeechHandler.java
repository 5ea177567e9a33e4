/*
 * Runs offline speech evaluation through the static oralEdu engine on its own audio-priority
 * thread. start posts the mode and text, sendVoices feeds audio chunks, and finishRecognition
 * stops the engine and stores its result, all handled in posting order on the worker. An idle flag
 * tracks whether an engine session is open. Any engine error is stored under the error key of the
 * results map, and it blocks finish work until the next start clears it.
 */
package app.speech;

import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import cn.yunzhisheng.oralEdu;

import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.unisound.edu.oraleval.sdk.sep15.utils.LogBuffer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OfflineSpeechHandler extends LooperHandler {

    // message codes handled on the worker thread
    private static final int MSG_CONNECT = 1;
    private static final int MSG_FINISH_VOICE = 2;
    private static final int MSG_SEND_VOICE = 3;
    private static final int MSG_STOP = 4;

    private HandlerThread thread;

    ConcurrentHashMap<String, Object> results = new ConcurrentHashMap<>(3);


    /**
     * True when no engine session is running; only the worker thread reads or writes it.
     */
    private boolean idle = true;

    public OfflineSpeechHandler() {
        super(new WorkerThread("offline"));
        thread = getThread();
    }

    private void stopEngine() {

        // The engine is stopped only if a session was started and has not yet finished or failed.
        if (!this.idle) {
            oralEdu.stop();
        }
    }

    /**
     * Maps the engine's return code. Any code other than NOERROR is stored as the error and marks
     * the session idle.
     */
    private void checkError(int error) {
        IOralEvalSDK.OfflineSDKError err = oralEdu.getError(error);

        if (err != IOralEvalSDK.OfflineSDKError.NOERROR) {
            LogBuffer.ONE.e("Offline-Thread", "offline error :" + err);
            results.put("error", err);
            this.idle = true;
        }
    }


    /**
     * Queues the stop behind any pending messages and blocks the caller until the worker thread
     * ends. This way earlier voice and finish messages are handled first.
     */
    public void stop() {
        sendEmptyMessage(MSG_STOP);
        try {
            thread.join();
        } catch (Exception ignored) {

        }
        thread = null;
    }

    public void start(final String mode, final String text) {
        Map<String, String> m = new HashMap();
        m.put("mode", mode);
        m.put("text", text);
        this.obtainMessage(MSG_CONNECT, m).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        int retCode;

        LogBuffer.ONE.i("Offline-Thread", "to handle " + msg.what);

        switch (msg.what) {
            case MSG_CONNECT:
                // A start is ignored while a session is already running.
                if (this.idle) {
                    Map<String, String> m = (Map<String, String>) msg.obj;

                    results.remove("error");
                    retCode = oralEdu.start(m.get("mode"), m.get("text"), OralEvalSDKFactory.OFFLINE_SDK_WORKING_DIR);
                    checkError(retCode);
                    // An "error" key from an earlier session is cleared before each start.
                    if (!hasError()) {
                        this.idle = false;
                    }
                }
                break;
            case MSG_SEND_VOICE:
                try {
                    List<byte[]> voices=(List<byte[]>)msg.obj;
                    // Chunks are fed to the engine in order, and the first failing chunk stops the
                    // rest. A null list is reported to checkError as code -4.
                    if(null!=voices) {
                        for (byte[] i : voices) {
                            retCode = oralEdu.recognize(i, i.length);
                            Log.i("Offline-Thread", "Store.THIS.pcm.packCount():r:" + retCode);

                            checkError(retCode);
                            if (hasError()) {
                                break;
                            }

                        }
                    }else{
                        checkError(-4);
                    }
                } catch (Exception e) {
                    LogBuffer.ONE.e("Offline-Thread", "MSG_SEND_VOICE:", e);
                }

                break;
            case MSG_FINISH_VOICE:
                // Skipped when an error is already stored. idle is set before the return code is
                // checked, so the session counts as closed either way.
                if (!hasError()) {
                    retCode = oralEdu.stop();
                    this.idle = true;

                    checkError(retCode);
                    if (!hasError()) {
                        // The result is stored only when stopping the engine reported no error.
                        results.put("result", oralEdu.getResult());
                    }
                }
                break;
            case MSG_STOP:
                // The engine is stopped only if a session is open. The looper then quits, which
                // lets the join in stop return.
                stopEngine();
                thread.quit();
                break;
            default:
                LogBuffer.ONE.w("Offline-Thread", "unhandled message:" + msg.what);
                break;

        }
    }

    private boolean hasError() {
        return this.results.containsKey("error");
    }

    public Map<String, Object> getResults() {
        return results;
    }

    public void sendVoices(List<byte[]> vs) {
        this.obtainMessage(MSG_SEND_VOICE, vs).sendToTarget();
    }

    public void finishRecognition() {
        this.sendEmptyMessage(MSG_FINISH_VOICE);
    }
}
