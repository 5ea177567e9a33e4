/*
 * These are the asynchronous questionnaire requests, keyed by user id; their results arrive later
 * through the QuestionaryCallback passed in.
 */
package questionary;

/**
 * Questionnaire requests; each reports through the callback.
 */
public interface QuestionaryModel {
    void loadQuestionary(String userId, QuestionaryCallback callback);

    void submit(String userId, String learnTimePara, String ageParam, String name, String nickName, String other, String mobile, QuestionaryCallback callback);
}
