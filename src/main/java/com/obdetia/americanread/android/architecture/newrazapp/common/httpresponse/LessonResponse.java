/*
 * Carries two lists of ProductInfo, lessonList and sessionList, plus a lesson id and a result
 * code. The two lists share an element type but are separate fields, and nothing links their
 * contents. Every field reads null until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class LessonResponse implements Serializable {

    private List<ProductInfo> lessonList;

    /**
     * A boxed Long, so it may be null; unboxing it into a long without a check throws
     * NullPointerException.
     */
    private Long lesson_id;

    private Integer resultCode;

    /**
     * Stored and returned by reference like lessonList, so edits through the returned list change
     * this object.
     */
    private List<ProductInfo> sessionList;

    public List<ProductInfo> getLessonList() {
        return lessonList;
    }

    public Long getLesson_id() {
        return lesson_id;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public List<ProductInfo> getSessionList() {
        return sessionList;
    }

    public void setLessonList(List<ProductInfo> lessonList) {
        this.lessonList = lessonList;
    }

    public void setLesson_id(Long lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setSessionList(List<ProductInfo> sessionList) {
        this.sessionList = sessionList;
    }
}
