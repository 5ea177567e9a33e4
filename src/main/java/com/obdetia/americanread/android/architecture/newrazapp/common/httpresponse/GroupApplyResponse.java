/*
 * Holds a reply with an int result code and two lists whose element types are nested in
 * GroupApplyData. Setters store and getters return the same references with no copying or checks,
 * so a list stays null until it is set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class GroupApplyResponse implements Serializable{
    private List<GroupApplyData.ApplyItem> applyList;

    /**
     * Stays 0 when never set, so a missing code looks the same as an explicit 0.
     */
    private int resultCode;

    private List<GroupApplyData.GroupInfo> groupList;

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen through this
     * object as well.
     */
    public List<GroupApplyData.ApplyItem> getApplyList() {
        return applyList;
    }

    public List<GroupApplyData.GroupInfo> getGroupList() {
        return groupList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setApplyList(List<GroupApplyData.ApplyItem> applyList) {
        this.applyList = applyList;
    }

    public void setGroupList(List<GroupApplyData.GroupInfo> groupList) {
        this.groupList = groupList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
