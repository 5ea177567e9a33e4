/*
 * Presenter for the assessment-taking screen. loadData asks the repository for a quiz, and the
 * repository answers through onDataLoaded or onFailure, which hide the loading indicator and pass
 * the quiz or message to the view. submitTest walks the stored quiz, grades each answered item
 * against its key, and sends the per-group results as JSON with the summed score. The reply comes
 * back through onSubmitted, which reuses onError to show it. quizData is the only state shared by
 * the load and submit paths, so a submit without a way id needs a finished load.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassLevel;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ExerciseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuizResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import app.config.UserPrefs;

import assesspage.AssessDataSource;
import assesspage.AssessLoadCallback;
import assesspage.AssessRepository;
import assesspage.AssessSubmitCallback;
import assesspage.AssessView;

import java.util.ArrayList;
import java.util.List;

public class AssessPagePresenter implements AssessLoadCallback, AssessSubmitCallback {
    /**
     * Created in the constructor and not replaced in the shown code; its load and submit calls
     * report back to this presenter.
     */
    private AssessDataSource repository;
    private AssessView view;
    /**
     * The quiz last delivered to onDataLoaded, which submitTest grades against.
     */
    private ExerciseResponse quizData;

    AssessPagePresenter(AssessView view) {
        this.view = view;
        this.repository = new AssessRepository();
    }

    /**
     * Shows the ClassLevel reply as the submit result. onSubmitted also ends here, so a submit
     * reply and an error reach the view the same way.
     */
    @Override
    public void onError(ClassLevel response) {
        view.hideLoading();
        view.showSubmitResult(response);
    }

    @Override
    public void onDataLoaded(Object data) {
        view.hideLoading();
        // Keeps the loaded quiz because submitTest reads it; before this runs quizData is null and
        // a submit with an empty way is not sent.
        quizData = (ExerciseResponse) data;
        view.showData(quizData);
    }

    @Override
    public void onFailure(String errorMessage) {
        view.hideLoading();
        view.showToast(errorMessage);
    }

    @Override
    public void loadData(String assType, String assId, int userType) {
        view.showLoading("数据获取中...");
        // User type 4 is sent to the repository as 1; every other value passes through unchanged.
        if (userType == 4) {
            userType = 1;
        }
        LogUtils.e("loadData atr_id " + assType + "    log_id  " + assId + "   type  " + userType);
        repository.loadAssessData(UserPrefs.getInstance().getUsrId(), assType, assId, userType, this);
    }

    /**
     * Builds one QuizResult per quiz group with that group's earned score, then submits. With
     * quizData null the list is empty and total_score stays 0.
     */
    @Override
    public void submitTest(List<ExerciseResponse.QuizItem> itemList, int assType, String way) {
        List<QuizResult> quiz_list = new ArrayList();
        int total_score = 0;
        if (quizData != null && quizData.getQuizList() != null)
            for (ExerciseResponse.QuizGroup quiz : quizData.getQuizList()) {
                QuizResult quizResult = new QuizResult();
                quizResult.setExs_type(quiz.getExs_type());
                quizResult.setQuiz_id(String.valueOf(quiz.getAtr_id()));
                quizResult.setQuiz_score(quiz.getExs_total_score());
                quizResult.setQuiz_type(quiz.getQuiz_type());
                List<QuizResult.QuizChoice> choiceList = new ArrayList<>();
                int score = 0;
                // A group with no children still yields a result, with an empty choice list and
                // score 0.
                if (quiz.getChildList() != null && quiz.getChildList().size() > 0) {
                    for (ExerciseResponse.QuizItem item : quiz.getChildList()) {
                        QuizResult.QuizChoice choice = quizResult.new QuizChoice();
                        choice.setData_id(String.valueOf(item.getExs_org_id()));
                        // Unanswered items are still listed, but they carry only their data_id,
                        // with no chosen answer and no points.
                        if (!commonUtils.isEmpty(item.getUserClick())) {
                            if ("judge".equals(item.getQuizType())) {
                                if (!commonUtils.isEmpty(item.getUserClick())) {
                                    // Judge answers are stored as "A" becoming "T" and anything
                                    // else becoming "F"; the stored letter is scored.
                                    if ("A".equals(item.getUserClick())) {
                                        choice.setChoose_answer("T");
                                    } else {
                                        choice.setChoose_answer("F");
                                    }
                                    // Example: a click of "A" is stored as "T". If the judge key
                                    // is "T", the item's single score, say 2, is added to the
                                    // group.
                                    if (choice.getChoose_answer().equals(item.getQuizjudge_answer())) {
                                        score += item.getExs_single_score();
                                        LogUtils.e("题   " + item.getExs_org_id() + "   正确 加" + item.getExs_single_score() + "分");
                                    }
                                }
                            } else {
                                if (!commonUtils.isEmpty(item.getUserClick())) {
                                    // Other quiz types compare the clicked value to the choice key
                                    // as it is, so "B" scores only when the key is exactly "B".
                                    if (item.getUserClick().equals(item.getQuizchoose_answer())) {
                                        score += item.getExs_single_score();
                                        LogUtils.e("题   " + item.getExs_org_id() + "   正确 加" + item.getExs_single_score() + "分");
                                    }
                                }
                                choice.setChoose_answer(item.getUserClick());
                            }
                        }
                        choiceList.add(choice);
                    }
                }
                quizResult.setScore(score);
                quizResult.setQuiz_list(choiceList);
                quiz_list.add(quizResult);
                // Example: two groups earning 3 and 5 give a total_score of 8.
                total_score += score;
            }
        // A non-empty way is sent as the id. Otherwise the id comes from the loaded quiz title's
        // atr_id, and without a title nothing is sent.
        if (!commonUtils.isEmpty(way)) {
            repository.submitAssessResult(UserPrefs.getInstance().getUsrId(), way, JsonUtils.jsonFromObject(quiz_list), total_score, assType, this);
        } else if (quizData == null || quizData.getTitle() == null) {
            view.showToast("数据未加载完成");
            return;
        } else {
            repository.submitAssessResult(UserPrefs.getInstance().getUsrId(), String.valueOf(quizData.getTitle().getAtr_id()), JsonUtils.jsonFromObject(quiz_list), total_score, assType, this);
        }
        // Reached only after a request went out; the early return above keeps the spinner off when
        // nothing was sent.
        view.showLoading("测试数据提交中");
    }

    @Override
    public void onSubmitted(Object data) {
        onError((ClassLevel) data);
    }
}
