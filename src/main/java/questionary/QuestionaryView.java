/*
 * The questionnaire presenter drives its screen through these methods: progress with a message, a
 * toast, closing the page, and showing the loaded choices.
 */
package questionary;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuestionaryInfoResponse;

/**
 * The questionnaire screen as its presenter sees it.
 */
public interface QuestionaryView {
    void showLoadProgress(String info);

    void hideLoadProgress();

    void showToast(String info);

    void finishPage();

    void showQuestionary(QuestionaryInfoResponse response);
}
