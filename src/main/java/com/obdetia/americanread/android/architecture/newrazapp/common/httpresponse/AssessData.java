/*
 * Carries two lists, of AttributeItem and AssessTypeItem entries, on top of whatever BaseResponse
 * supplies.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class AssessData extends BaseResponse {
    private List<AttributeItem> assessList;
    private List<AssessTypeItem> assesstypeList;

    /**
     * Returns the held list itself, not a copy, and null until a list is set.
     */
    public List<AttributeItem> getAssessList() {
        return assessList;
    }

    public List<AssessTypeItem> getAssesstypeList() {
        return assesstypeList;
    }

    public void setAssessList(List<AttributeItem> assessList) {
        this.assessList = assessList;
    }

    public void setAssesstypeList(List<AssessTypeItem> assesstypeList) {
        this.assesstypeList = assesstypeList;
    }
}
