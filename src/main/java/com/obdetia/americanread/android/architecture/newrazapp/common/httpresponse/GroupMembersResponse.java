/*
 * Holds a member-list reply: a ClassInfo group, an int result code and a list of StudentInfo rows,
 * all set and read through plain accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class GroupMembersResponse implements Serializable{
    private ClassInfo group;
    /**
     * Public as well as reachable through getter and setter, so code can replace the list directly
     * without calling setStuList.
     */
    public List<StudentInfo> stuList;
    private int resultCode;

    public ClassInfo getGroup() {
        return group;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<StudentInfo> getStuList() {
        return stuList;
    }

    public void setGroup(ClassInfo group) {
        this.group = group;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setStuList(List<StudentInfo> stuList) {
        this.stuList = stuList;
    }

    /**
     * Non-static inner class with public fields and no accessors; instances need an enclosing
     * GroupMembersResponse and serialize it along with themselves.
     */
    public class StudentInfo implements Serializable {
        public String usr_id;

        public String usr_name;

        public String usr_faceicon;
    }
}
