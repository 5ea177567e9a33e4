/*
 * Holds one entry of an assessment list as plain fields, each with a getter and setter, on top of
 * whatever BaseResponse declares. Nothing validates or links the fields, so each value stays
 * exactly as last set. Unset ints read as 0, the long as 0L and strings as null.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * 功能：【测评列表】响应中的列表
 *
 */
public class Assessment extends BaseResponse {
    /**
     * Numeric type code with no check on its value, so a missing value and a real 0 look the same.
     */
    private int type;

    private String assess_name;

    private String assess_date;

    private String log_id;

    /**
     * Plain int score with no range check.
     */
    private int score;

    private int is_rpt;

    private String tempCutDown;

    /**
     * Held as a long, unlike log_id, which is a String, so the two identifiers are not
     * interchangeable.
     */
    private long assess_id;

    /**
     * Int duration; this class fixes no unit for it.
     */
    private int assess_duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAssess_name() {
        return assess_name;
    }

    public void setAssess_name(String assess_name) {
        this.assess_name = assess_name;
    }

    public String getAssess_date() {
        return assess_date;
    }

    public void setAssess_date(String assess_date) {
        this.assess_date = assess_date;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIs_rpt() {
        return is_rpt;
    }

    public void setIs_rpt(int is_rpt) {
        this.is_rpt = is_rpt;
    }

    public String getTempCutDown() {
        return tempCutDown;
    }

    public void setTempCutDown(String tempCutDown) {
        this.tempCutDown = tempCutDown;
    }

    public long getAssess_id() {
        return assess_id;
    }

    public void setAssess_id(long assess_id) {
        this.assess_id = assess_id;
    }

    public int getAssess_duration() {
        return assess_duration;
    }

    public void setAssess_duration(int assess_duration) {
        this.assess_duration = assess_duration;
    }
}
