/*
 * Contract for fetching an assessment and handing in its answers; both methods answer later
 * through the callback they are given.
 */
package assesspage;

// Assessment data
public interface AssessDataSource {

    void loadAssessData(String userId, String assId, String logId, int type, AssessLoadCallback callback);

    void submitAssessResult(String userId, String assId, String answer, int score, int type, AssessSubmitCallback callback);
}
