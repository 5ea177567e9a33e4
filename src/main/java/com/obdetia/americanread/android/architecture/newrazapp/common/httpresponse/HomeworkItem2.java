/*
 * Serializable holder for one itm record, carrying ids, text values and an atc_file string behind
 * plain getter and setter pairs. No method reads a second field, so values are kept exactly as set
 * and never checked.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class HomeworkItem2 implements Serializable {
    /**
     * Ids use Long so they can be null when absent; unboxing a null one into a long throws
     * NullPointerException.
     */
    private Long itm_id;
    private Long itm_org_id;
    private String itm_org_name;
    private String itm_org_logo;
    private String atc_file;
    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    private int itm_org_logovtclflg;
    private String itm_type;
    private String itm_cust_content;
    /**
     * Shares its name with HomeworkInfo's hwk_id, but no code here compares the two or sets one
     * from the other.
     */
    private Long hwk_id;
    private String do_type;

    public Long getHwk_id() {
        return hwk_id;
    }

    public void setHwk_id(Long hwk_id) {
        this.hwk_id = hwk_id;
    }

    public String getDo_type() {
        return do_type;
    }

    public void setDo_type(String do_type) {
        this.do_type = do_type;
    }

    public String getAtc_file() {
        return atc_file;
    }

    public void setAtc_file(String atc_file) {
        this.atc_file = atc_file;
    }

    public Long getItm_id() {
        return itm_id;
    }

    public void setItm_id(Long itm_id) {
        this.itm_id = itm_id;
    }

    public Long getItm_org_id() {
        return itm_org_id;
    }

    public void setItm_org_id(Long itm_org_id) {
        this.itm_org_id = itm_org_id;
    }

    public String getItm_org_name() {
        return itm_org_name;
    }

    public void setItm_org_name(String itm_org_name) {
        this.itm_org_name = itm_org_name;
    }

    public String getItm_org_logo() {
        return itm_org_logo;
    }

    public void setItm_org_logo(String itm_org_logo) {
        this.itm_org_logo = itm_org_logo;
    }

    public int getItm_org_logovtclflg() {
        return itm_org_logovtclflg;
    }

    public void setItm_org_logovtclflg(int itm_org_logovtclflg) {
        this.itm_org_logovtclflg = itm_org_logovtclflg;
    }

    public String getItm_type() {
        return itm_type;
    }

    public void setItm_type(String itm_type) {
        this.itm_type = itm_type;
    }

    public String getItm_cust_content() {
        return itm_cust_content;
    }

    public void setItm_cust_content(String itm_cust_content) {
        this.itm_cust_content = itm_cust_content;
    }
}
