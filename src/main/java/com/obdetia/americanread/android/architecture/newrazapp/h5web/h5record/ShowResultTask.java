/*
 * Parses the evaluation engine's JSON result into a SpeechScore and hands it to the presenter's
 * showResult, together with presenter.currentPage as read when the task runs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SpeechScore;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;

class ShowResultTask implements Runnable {
    final OralEvalCallback callback;
    final String resultJson;

    @Override
    public void run() {
        // durationSeconds is the countdown StartRecordTask received, compared here with
        // scoreThreshold (39). Whichever branch is taken, the JSON is parsed to SpeechScore and
        // passed on in the same way.
        if (callback.startTask.durationSeconds <= callback.startTask.presenter.scoreThreshold) {
            SpeechScore speechScore = JsonUtils.objectFromJson(resultJson, SpeechScore.class);
            callback.startTask.presenter.showResult(speechScore, callback.startTask.presenter.currentPage);
        } else {
            SpeechScore longScore = JsonUtils.objectFromJson(resultJson, SpeechScore.class);
            callback.startTask.presenter.showResult(longScore, callback.startTask.presenter.currentPage);
        }
    }

    ShowResultTask(OralEvalCallback callback, String resultJson) {
        this.callback = callback;
        this.resultJson = resultJson;
    }
}
