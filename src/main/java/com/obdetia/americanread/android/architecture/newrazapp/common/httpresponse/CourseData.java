/*
 * Bundles a list of CourseItem and two lists of CourseNode with course, lesson and session ids and
 * a result code, each held as given and exposed through plain accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class CourseData implements Serializable {

    private List<CourseItem> courseItemList;
    /**
     * courseList and courseSessionList share the element type CourseNode but are separate
     * references; setting one does not affect the other.
     */
    private List<CourseNode> courseList;
    private List<CourseNode> courseSessionList;
    /**
     * The ids and resultCode use wrapper types, so an unset value is null rather than 0; unboxing
     * one into a primitive, as in int code = getResultCode(), throws NullPointerException when it
     * was never set.
     */
    private Long course_id;
    private Long lesson_id;
    private Integer resultCode;
    private Long session_id;

    public List<CourseItem> getCourseItemList() {
        return this.courseItemList;
    }

    public List<CourseNode> getCourseList() {
        return this.courseList;
    }

    public List<CourseNode> getCourseSessionList() {
        return this.courseSessionList;
    }

    public Long getCourse_id() {
        return this.course_id;
    }

    public Long getLesson_id() {
        return this.lesson_id;
    }

    public Integer getResultCode() {
        return this.resultCode;
    }

    public Long getSession_id() {
        return this.session_id;
    }

    public void setCourseItemList(List<CourseItem> courseItemList) {
        this.courseItemList = courseItemList;
    }

    public void setCourseList(List<CourseNode> courseList) {
        this.courseList = courseList;
    }

    public void setCourseSessionList(List<CourseNode> courseSessionList) {
        this.courseSessionList = courseSessionList;
    }

    public void setCourse_id(Long course_id) {
        this.course_id = course_id;
    }

    public void setLesson_id(Long lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setSession_id(Long session_id) {
        this.session_id = session_id;
    }
}
