/*
 * Declares the reading module's network calls: saving homework and read records, loading three
 * kinds of game content, and cancelling pending requests. Each result is reported through a
 * ResultListener.
 */
package app.reading.request;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;

public interface ReadingApi {

    void cancelAll();

    /**
     * time is a boxed Integer, so a caller may pass null; the client forwards it to the request as
     * is.
     */
    void saveHomeworkRecord(String token, String resourceId, String bookId, Integer time,
                            ResultListener<BaseResponse> listener);

    void saveReadRecord(String token, String recordId, String resourceId,
                        String bookId, String readData, int bookgold,
                        ResultListener<BaseResponse> listener);

    void getLinkTouch(String token, String resourceId, ResultListener<BaseResponse> listener);

    void getBeatmouse(String token, String resourceId, ResultListener<BaseResponse> listener);

    void getPuzzleBobble(String token, String resourceId, ResultListener<BaseResponse> listener);
}
