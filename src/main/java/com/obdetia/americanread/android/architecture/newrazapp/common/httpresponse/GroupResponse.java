package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * Holds both a single group and a list of groups; either can be null independently.
 */
public class GroupResponse implements Serializable {

    private GroupInfo group;
    /**
     * Primitive, so a missing gold value reads as 0.
     */
    private int gold;
    private int resultCode;

    private List<GroupInfo> groupList;


    public List<GroupInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupInfo> groupList) {
        this.groupList = groupList;
    }

    public int getGold() {
        return gold;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


}
