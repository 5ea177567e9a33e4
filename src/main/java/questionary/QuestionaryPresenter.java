/*
 * The questionnaire screen calls these methods: one to load the choices and one to submit the
 * seven answer fields.
 */
package questionary;

/**
 * What the questionnaire screen asks of its presenter.
 */
public interface QuestionaryPresenter {
    void loadData();

    void submit(String userId, String learnTimePara, String ageParam, String name, String nickName, String other, String mobile);
}
