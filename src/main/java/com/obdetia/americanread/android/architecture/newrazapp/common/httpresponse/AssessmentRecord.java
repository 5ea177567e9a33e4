/*
 * Holds one assessment record as plain state: a name, a numeric id, a duration, a type, a score, a
 * log id, an is_rpt value and a date, each read and written through its own getter and setter with
 * no checks or conversion. It implements Serializable with no declared serialVersionUID, so Java
 * computes one from the class shape, and adding, removing or retyping a field stops earlier
 * serialized copies from being read back.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.Date;

public class AssessmentRecord implements Serializable {

    private String assess_name;
    /**
     * A primitive long, while log_id below is a String, so a record whose id was never set reads 0
     * here.
     */
    private long assess_id;
    private int assess_duration;
    private int type;
    private int score;
    private String log_id;
    private int is_rpt;
    /**
     * Stays null until setAssess_date runs, unlike the int fields, which read 0 when never set.
     */
    private Date assess_date;

    public Date getAssess_date() {
        return assess_date;
    }

    public int getAssess_duration() {
        return assess_duration;
    }

    public long getAssess_id() {
        return assess_id;
    }

    public String getAssess_name() {
        return assess_name;
    }

    public int getIs_rpt() {
        return is_rpt;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setAssess_date(Date assess_date) {
        this.assess_date = assess_date;
    }

    public void setAssess_duration(int assess_duration) {
        this.assess_duration = assess_duration;
    }

    public void setAssess_id(long assess_id) {
        this.assess_id = assess_id;
    }

    public void setAssess_name(String assess_name) {
        this.assess_name = assess_name;
    }

    public void setIs_rpt(int is_rpt) {
        this.is_rpt = is_rpt;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }
}
