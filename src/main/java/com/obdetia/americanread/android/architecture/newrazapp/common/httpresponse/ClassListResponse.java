/*
 * Extends BaseResponse with a list of ClassInfo3, a list of CourseEntry and an int clscot; the int
 * is stored separately, so nothing here keeps it equal to the size of either list.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class ClassListResponse extends BaseResponse {
    private List<ClassInfo3> clsList;
    private int clscot;
    private List<CourseEntry> courseList;

    public List<ClassInfo3> getClsList() {
        return this.clsList;
    }

    public int getClscot() {
        return this.clscot;
    }

    public List<CourseEntry> getCourseList() {
        return this.courseList;
    }

    public void setClsList(List<ClassInfo3> clsList) {
        this.clsList = clsList;
    }

    public void setClscot(int clscot) {
        this.clscot = clscot;
    }

    public void setCourseList(List<CourseEntry> courseList) {
        this.courseList = courseList;
    }
}
