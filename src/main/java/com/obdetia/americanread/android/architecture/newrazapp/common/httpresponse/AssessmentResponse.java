/*
 * Holds one assessment's details: its id, start and end strings, an integer duration, the atr id,
 * name and description, a class id, and a list of UserInfo students. Each field is reached only
 * through its own getter and setter, with no checks or conversions, and the student list is stored
 * and returned as the same reference.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class AssessmentResponse extends BaseResponse {

    public int getAssess_duration() {
        return assess_duration;
    }

    public String getAssess_end() {
        return assess_end;
    }

    public long getAssess_id() {
        return assess_id;
    }

    public String getAssess_start() {
        return assess_start;
    }

    public String getAtr_desc() {
        return atr_desc;
    }

    public long getAtr_id() {
        return atr_id;
    }

    public String getAtr_name() {
        return atr_name;
    }

    public String getCls_id() {
        return cls_id;
    }

    public List<UserInfo> getStuList() {
        return stuList;
    }

    public void setAssess_duration(int assess_duration) {
        this.assess_duration = assess_duration;
    }

    public void setAssess_end(String assess_end) {
        this.assess_end = assess_end;
    }

    public void setAssess_id(long assess_id) {
        this.assess_id = assess_id;
    }

    public void setAssess_start(String assess_start) {
        this.assess_start = assess_start;
    }

    public void setAtr_desc(String atr_desc) {
        this.atr_desc = atr_desc;
    }

    public void setAtr_id(long atr_id) {
        this.atr_id = atr_id;
    }

    public void setAtr_name(String atr_name) {
        this.atr_name = atr_name;
    }

    public void setCls_id(String cls_id) {
        this.cls_id = cls_id;
    }

    public void setStuList(List<UserInfo> stuList) {
        this.stuList = stuList;
    }

    /**
     * Primitive fields here read as 0 until set, so a zero duration or id can't be told apart from
     * one that was never filled in.
     */
    private int assess_duration;
    private String assess_end;
    private long assess_id;
    private String assess_start;

    private String atr_desc;
    private long atr_id;
    private String atr_name;

    private String cls_id;
    /**
     * Null until setStuList is called, so a caller iterating it has to handle that case.
     */
    private List<UserInfo> stuList;
}
