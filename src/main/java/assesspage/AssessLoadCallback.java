/*
 * Mixes requests the screen makes (loadData, submitTest) with answers from the repository.
 * AssessRepository calls only onDataLoaded, with a parsed ExerciseResponse, or onFailure, with a
 * message.
 */
package assesspage;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ExerciseResponse;

import java.util.List;

// Assessment loading: the screen asks, the repository answers
public interface AssessLoadCallback {

    void loadData(String assId, String logId, int userType);

    void submitTest(List<ExerciseResponse.QuizItem> itemList, int assType, String way);

    void onDataLoaded(Object data);

    void onFailure(String errorMessage);
}
