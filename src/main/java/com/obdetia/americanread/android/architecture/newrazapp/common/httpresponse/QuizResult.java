/*
 * Carries quiz outcome fields as strings and ints plus a list of QuizChoice entries, each pairing
 * a data_id with a choose_answer string.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class QuizResult extends BaseResponse {
    /**
     * Fields have package access, so code in this package can read or write them without going
     * through the accessors.
     */
    String exs_type;
    String quiz_id;
    List<QuizChoice> quiz_list;
    /**
     * quiz_score and score are two separate int fields; setting one leaves the other unchanged,
     * and both start at zero.
     */
    int quiz_score;
    String quiz_type;
    int score;

    public String getExs_type() {
        return exs_type;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public List<QuizChoice> getQuiz_list() {
        return quiz_list;
    }

    public int getQuiz_score() {
        return quiz_score;
    }

    public String getQuiz_type() {
        return quiz_type;
    }

    public int getScore() {
        return score;
    }

    public void setExs_type(String exs_type) {
        this.exs_type = exs_type;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public void setQuiz_list(List<QuizChoice> quiz_list) {
        this.quiz_list = quiz_list;
    }

    public void setQuiz_score(int quiz_score) {
        this.quiz_score = quiz_score;
    }

    public void setQuiz_type(String quiz_type) {
        this.quiz_type = quiz_type;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * As a non-static inner class, each QuizChoice must be created through an enclosing QuizResult
     * instance and keeps a reference to it.
     */
    public class QuizChoice implements Serializable {
        private String choose_answer;
        private String data_id;

        public String getChoose_answer() {
            return choose_answer;
        }

        public String getData_id() {
            return data_id;
        }

        public void setChoose_answer(String choose_answer) {
            this.choose_answer = choose_answer;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

    }

}
