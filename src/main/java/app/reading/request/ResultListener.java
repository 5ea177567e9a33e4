/*
 * Receives ReadingApiClient results. Each save callback carries the resourceId it was given and
 * the parsed gold reward.
 */
package app.reading.request;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameData;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameQuiz;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameResponse;

/**
 * onError is not declared here; the client's calls to it resolve through callback.ResultCallback.
 */
public interface ResultListener<T> extends callback.ResultCallback {
    void onReadRecordSaved(String resourceId, int gold);

    void onGameQuizLoaded(GameQuiz gameQuizResponse);

    void onHomeworkSaved(String resourceId, int gold);

    void onGameDataLoaded(GameData gameDataResponse);

    void onGameResponseLoaded(GameResponse gameResponse);
}
