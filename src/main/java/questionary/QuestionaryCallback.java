/*
 * Results of the questionnaire requests: the loaded choices, a failure message for both loading
 * and submitting, and a raw success object after submitting.
 */
package questionary;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuestionaryInfoResponse;

/**
 * Results of the questionnaire requests.
 */
public interface QuestionaryCallback {
    void onLoadSuccess(QuestionaryInfoResponse response);

    void onLoadFailure(String msg);

    void onSubmitSuccess(Object ret);
}
