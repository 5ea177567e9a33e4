/*
 * Carries a single group, a list of groups, a gold count and a result code; group and groupList
 * are set independently, so nothing ties the single group to any entry of the list.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class GroupResponse implements Serializable {

    /**
     * ClassInfo is resolved by simple name within this package, so it is not the nested
     * CourseListResponse.ClassInfo, which this file does not import.
     */
    private ClassInfo group;
    private int gold;
    private int resultCode;

    private List<ClassInfo> groupList;


    public List<ClassInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<ClassInfo> groupList) {
        this.groupList = groupList;
    }

    public int getGold() {
        return gold;
    }

    public ClassInfo getGroup() {
        return group;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGroup(ClassInfo group) {
        this.group = group;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


}
