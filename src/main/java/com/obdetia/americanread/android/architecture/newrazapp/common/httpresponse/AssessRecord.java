/*
 * Stores one record's fields as plain properties: ids as long, start and end as strings, duration
 * as int and cls_id as a string, each read and written by its own accessor.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class AssessRecord extends BaseResponse {
    private int assess_duration;
    private String assess_end;
    private long assess_id;
    private String assess_start;
    private long atr_id;
    private String atr_name;
    private String cls_id;

    /**
     * Two overloads set atr_id; an int argument selects the int version, which widens to long
     * without loss, so both end up in the same long field.
     */
    public void setAtr_id(long atr_id) {
        this.atr_id = atr_id;
    }

    public void setAtr_id(int atr_id) {
        this.atr_id = atr_id;
    }

    /**
     * Zero until set, since an unset int field defaults to zero.
     */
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

    public long getAtr_id() {
        return atr_id;
    }

    public String getAtr_name() {
        return atr_name;
    }

    public String getCls_id() {
        return cls_id;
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

    public void setAtr_name(String atr_name) {
        this.atr_name = atr_name;
    }

    public void setCls_id(String cls_id) {
        this.cls_id = cls_id;
    }


}
