/*
 * What the assessment screen must offer: show the loaded paper, show the class level a submission
 * returned, show or hide a loading title, and show short warnings.
 */
package assesspage;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassLevel;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ExerciseResponse;

// The assessment page
public interface AssessView {

    void showData(ExerciseResponse exerciseResponse);

    void showSubmitResult(ClassLevel classLevel);

    void showLoading(String loadingTitle);

    void hideLoading();

    void showToast(String warning);
}
