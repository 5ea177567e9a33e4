/*
 * Declares assessment events: loaded detail, finish, error message, cancel, submit start and
 * retry.
 */
package app.assess;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentResponse;

// 测评监听
public interface AssessListener {

    void onDetail(AssessmentResponse result);

    void onFinish();

    void onError(String errMsg);

    void onCancel();

    void onSubmitStart();

    void onRetry();
}
