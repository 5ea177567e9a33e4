/*
 * Keeps two lists of AssessmentRecord, a done list and a today list, on top of BaseResponse; both
 * are stored as given and stay null until set, and nothing here stops one record from sitting in
 * both lists.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class DailyTasks extends BaseResponse {

    private List<AssessmentRecord> doneList;
    private List<AssessmentRecord> todayList;


    public List<AssessmentRecord> getDoneList() {
        return doneList;
    }

    public List<AssessmentRecord> getTodayList() {
        return todayList;
    }

    public void setDoneList(List<AssessmentRecord> doneList) {
        this.doneList = doneList;
    }

    public void setTodayList(List<AssessmentRecord> todayList) {
        this.todayList = todayList;
    }
}
