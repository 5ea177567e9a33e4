/*
 * One callback object per recording, built with the StartRecordTask and the target file. It acts
 * on the task's presenter: onStart opens pcmStream, onAudioData appends to it, and onStop or
 * onError close and null it, so a stream lives for one session. onStop also posts a ShowResultTask
 * to the UI thread, onError instead cancels and drops oralSdk, and onVolume keeps volumeLevel
 * current.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.app.Activity;
import android.util.Log;

import app.api.RazApi;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Evaluator callbacks. Audio is written to the page file, and the result goes back to the UI
 * thread for scoring.
 */
class OralEvalCallback implements IOralEvalSDK.ICallback {
    /**
     * Reaches the presenter, whose fields this callback reads and replaces.
     */
    final StartRecordTask startTask;
    final File outputFile;


    @Override
    public void onStartOralEval() {
    }

    @Override
    public void onStart(IOralEvalSDK iOralEvalSDK, int i) {
        try {
            // The stream is created when the session starts. If opening it fails, stream stays
            // null and audio is silently dropped.
            startTask.presenter.pcmStream = new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 录音时候的回调函数，可以获取音频数据
     */
    @Override
    public void onAudioData(IOralEvalSDK sdk, byte[] data, int offset, int len) {
        try {
            // Chunks that arrive before the stream opens or after it is closed are skipped; a
            // write error is printed and later chunks are still tried.
            if (startTask.presenter.pcmStream != null) {
                startTask.presenter.pcmStream.write(data, offset, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(IOralEvalSDK sdk, String json, boolean
            usable, String errorId, IOralEvalSDK.EndReason endReason) {
        Log.e("TAG", "getApiWriteLog onSuccess: onStop");
        // Every stop is logged with its page, homework flag, error id and raw JSON.
        RazApi.writeLog(startTask.presenter.view.getContext(), startTask.presenter.userId, startTask.presenter.rscType, startTask.presenter.rscId, startTask.presenter.rscLevel, startTask.presenter.getCurrentPage(), startTask.presenter.homework.equals("1") ? 1 : 0, errorId, json);
        // Closed before the result task is queued, so the audio file is complete by the time the
        // UI thread runs it; nulling the field turns any late audio chunk into a no-op.
        if (startTask.presenter.pcmStream != null) {
            try {
                startTask.presenter.pcmStream.close();
                startTask.presenter.pcmStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ((Activity) startTask.presenter.view).runOnUiThread(new ShowResultTask(this, json));
    }

    @Override
    public void onOpusData(IOralEvalSDK iOralEvalSDK, byte[] bytes, int i, int i1) {

    }

    @Override
    public void onAsyncResult(IOralEvalSDK sdk, String json) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(IOralEvalSDK sdk, SDKError err, IOralEvalSDK.OfflineSDKError offline_err) {
        LogUtils.e("TAG", "错误码：" + err.errno + " 错误类型：" + err.category);

        startTask.presenter.view.showToast("识别错误，请重新录音" + ",错误码：" + err.errno + " 错误类型：" + err.category);
        // Closed the same way as in onStop, so nothing from the failed session is written after
        // the error.
        if (startTask.presenter.pcmStream != null) {
            try {
                startTask.presenter.pcmStream.close();
                startTask.presenter.pcmStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // finishRecording runs only when a session existed. Since oralSdk is cleared before it is
        // called, it takes the local-stop path.
        if (startTask.presenter.oralSdk != null) {
            startTask.presenter.oralSdk.cancel();
            startTask.presenter.oralSdk = null;
            startTask.presenter.finishRecording();
        }
    }


    @Override
    public void onVolume(IOralEvalSDK sdk, int sound_intensity) {
        LogUtils.e("TAG", "onVolume sound_intensity: " + sound_intensity);
        // Maps raw intensity to a display level, roughly 15–45. For example, 5 gives 21, 30 gives
        // 16 and 100 gives 40. Zero or negative gives 19.
        int reSound = 0;
        // The bands do not join up: 10 gives 22, 15 gives 21, 20 gives 23 but 21 gives 15, and 80
        // gives 30 but 81 gives 35; above 80 there is no cap, so 180 gives 60.
        if (sound_intensity > 0 && sound_intensity <= 10) {
            reSound = (int) ((double) sound_intensity * 1.5 / 7.5) + 20;
        } else if (sound_intensity > 10 && sound_intensity <= 20) {
            // Math.max lifts the product to at least 15, so 11 and 12 both give 20, because 13.2
            // and 14.4 become 15.
            reSound = (int) ((Math.max((double) sound_intensity * 1.2, 15) - 15) / 3) + 20;
        } else if (sound_intensity > 20 && sound_intensity <= 50) {
            reSound = ((sound_intensity - 20) / 6) + 15;
        } else if (sound_intensity > 50 && sound_intensity <= 80) {
            reSound = ((sound_intensity - 50) / 6) + 25;
        } else if (sound_intensity > 80) {
            reSound = ((sound_intensity - 80) / 4) + 35;
        } else {
            reSound = 19;
        }
        Log.e("TAG", "onVolume reSound: " + reSound);
        // Each callback overwrites the previous level on the presenter.
        startTask.presenter.volumeLevel = (double)reSound;
    }


    /**
     * Both fields are final and set only here; each onStart opens outputFile anew with
     * FileOutputStream, which truncates it.
     */
    OralEvalCallback(StartRecordTask startTask, File outputFile) {
        this.startTask = startTask;
        this.outputFile = outputFile;
    }
}
