/*
 * Describes one homework entry for a student in a class: class and student identifiers, titles, a
 * logo, type and status, item counts, and due and finish dates. The object is only filled and read
 * through getters and setters, with no validation. Every field is a String, a boxed number or a
 * Date, so any of them can be null. Because all field types are Serializable, the whole item can
 * be passed as a Serializable extra or stored.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.Date;

public class HomeworkItem implements Serializable {
    private String cls_icon;
    private String cls_id;
    private String cls_name;
    /**
     * Count kept as a String, so arithmetic or comparison needs parsing first.
     */
    private String hwc_count;
    private String hwk_crs_name;
    /**
     * Boxed Long and Integer fields can be null; auto-unboxing into long or int throws
     * NullPointerException, so check for null before doing arithmetic or comparing with ==.
     */
    private Long hwk_crs_ses_id;
    /**
     * Date is mutable and the setter stores the given reference as is, so a caller that changes
     * its Date afterwards also changes this item's date.
     */
    private Date hwk_due_date;
    /**
     * May be null for unfinished work; compare against hwk_due_date only after checking both
     * values.
     */
    private Date hwk_finish_date;
    private Long hwk_id;
    private Integer hwk_item_cot;
    private String hwk_logo;
    private String hwk_title;
    private String hwk_type;
    private String hwst_done_desc;
    /**
     * Status as a boxed Integer; comparing two boxed values with == checks identity, not value, so
     * use equals or unbox after a null check.
     */
    private Integer hwst_stat;
    private String stu_id;
    private String stu_name;

    public String getCls_icon() {
        return this.cls_icon;
    }

    public String getCls_id() {
        return this.cls_id;
    }

    public String getCls_name() {
        return this.cls_name;
    }

    public String getHwc_count() {
        return this.hwc_count;
    }

    public String getHwk_crs_name() {
        return this.hwk_crs_name;
    }

    public Long getHwk_crs_ses_id() {
        return this.hwk_crs_ses_id;
    }

    public Date getHwk_due_date() {
        return this.hwk_due_date;
    }

    public Date getHwk_finish_date() {
        return this.hwk_finish_date;
    }

    public Long getHwk_id() {
        return this.hwk_id;
    }

    public Integer getHwk_item_cot() {
        return this.hwk_item_cot;
    }

    public String getHwk_logo() {
        return this.hwk_logo;
    }

    public String getHwk_title() {
        return this.hwk_title;
    }

    public String getHwk_type() {
        return this.hwk_type;
    }

    public String getHwst_done_desc() {
        return this.hwst_done_desc;
    }

    public Integer getHwst_stat() {
        return this.hwst_stat;
    }

    public String getStu_id() {
        return this.stu_id;
    }

    public String getStu_name() {
        return this.stu_name;
    }

    public void setCls_icon(String cls_icon) {
        this.cls_icon = cls_icon;
    }

    public void setCls_id(String cls_id) {
        this.cls_id = cls_id;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setHwk_crs_name(String hwk_crs_name) {
        this.hwk_crs_name = hwk_crs_name;
    }

    public void setHwk_crs_ses_id(Long hwk_crs_ses_id) {
        this.hwk_crs_ses_id = hwk_crs_ses_id;
    }

    public void setHwk_due_date(Date hwk_due_date) {
        this.hwk_due_date = hwk_due_date;
    }

    public void setHwk_finish_date(Date hwk_finish_date) {
        this.hwk_finish_date = hwk_finish_date;
    }

    public void setHwk_id(Long hwk_id) {
        this.hwk_id = hwk_id;
    }

    public void setHwk_item_cot(Integer hwk_item_cot) {
        this.hwk_item_cot = hwk_item_cot;
    }

    public void setHwk_logo(String hwk_logo) {
        this.hwk_logo = hwk_logo;
    }

    public void setHwk_title(String hwk_title) {
        this.hwk_title = hwk_title;
    }

    public void setHwk_type(String hwk_type) {
        this.hwk_type = hwk_type;
    }

    public void setHwst_done_desc(String hwst_done_desc) {
        this.hwst_done_desc = hwst_done_desc;
    }

    public void setHwst_stat(Integer hwst_stat) {
        this.hwst_stat = hwst_stat;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }
}
