/*
 * Carries a list of AssessRecord entries plus a time string through plain getters and setters; the
 * setter keeps the caller's list itself, so later edits to that list show through the getter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class AssessmentListResponse2 extends BaseResponse {
    public List<AssessRecord> getAssessMentList() {
        return assessMentList;
    }

    public String getTime() {
        return time;
    }

    public void setAssessMentList(List<AssessRecord> assessMentList) {
        this.assessMentList = assessMentList;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private List<AssessRecord> assessMentList;
    private String time;
}
