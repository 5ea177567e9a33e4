/*
 * Describes a card collection: a card count and a grade, both kept as strings, and a nested
 * CardGradeInfo that maps integer keys to strings alongside a display string. The count is not
 * parsed here, so any numeric use needs a conversion by the caller.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.Map;

public class CardListResponse extends BaseResponse {
    /**
     * Non-static inner class: each instance holds a reference to an enclosing CardListResponse,
     * and plain Java code creates one as outer.new CardGradeInfo().
     */
    public class CardGradeInfo extends BaseResponse{
        private Map<Integer,String> grade4attr;
        private String gradedisp;

        public Map<Integer, String> getGrade4attr() {
            return grade4attr;
        }

        public String getGradedisp() {
            return gradedisp;
        }

        public void setGrade4attr(Map<Integer, String> grade4attr) {
            this.grade4attr = grade4attr;
        }

        public void setGradedisp(String gradedisp) {
            this.gradedisp = gradedisp;
        }
    }

    public String getCardcount() {
        return cardcount;
    }

    public CardGradeInfo getCardlist() {
        return cardlist;
    }

    public String getGrade() {
        return grade;
    }

    public void setCardcount(String cardcount) {
        this.cardcount = cardcount;
    }

    public void setCardlist(CardGradeInfo cardlist) {
        this.cardlist = cardlist;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    private String cardcount;
    private CardGradeInfo cardlist;
    private String grade;
}
