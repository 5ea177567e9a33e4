/*
 * Callback contract for a screen that toggles a loading state and receives either loaded
 * assessment scores or a failure message.
 */
package app.assessment2;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessResponse;

public interface AssessScoreListener {
    void onScoreLoaded(AssessResponse response);
    void onFailure(String message);
    void hideLoading();
    void showLoading();
}
