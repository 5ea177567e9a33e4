package assessment;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentListResponse2;

import java.util.List;

/**
 * Display operations for the assessment list screen; showError receives a numeric state rather
 * than a message.
 */
public interface AssessListView {
    //显示
    void showLoading();

    void hideLoading();

    void showError(int state);

    void onRetry();

    void clearAll();

    void showResult(AssessmentListResponse2 response, boolean isFresh);

    void showAssessment(AssessmentListResponse2 arr);

    void showAnswers(List<String> questions, List<String> answers, int examLevel);

    void showSelection(List<String> originalQuestions, List<String> answers);
}
