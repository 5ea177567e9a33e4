/*
 * Describes one institution record: its id, name, logo and spare attributes, a version number, a
 * type, and flags for download state and current selection. Fields are read and written only
 * through plain accessors with no checks. The selection flags ifSelct and ifRecordSelct are kept
 * as separate fields, so the current choice and the one marked in the original data can differ.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * 机构信息
 */
public class Organization implements Serializable {

    /**
     * A boxed Long, so it can be null. Assigning getRcs_org_id() to a primitive long while it is
     * unset throws NullPointerException.
     */
    private Long rcs_org_id;
    private String rcs_org_name;
    private String rcs_org_logo;//机构 logo
    /**
     * Also boxed and nullable, unlike the int fields below, which read 0 when unset.
     */
    private Integer rcs_org_logovtclflg;
    private String rcs_org_attr_1;//备用字段1
    private String rcs_org_attr_2;//备用字段2
    private String rcs_org_attr_3;//备用字段3
    /**
     * A primitive int, so a record whose version was never set reports version 0.
     */
    private int version_id;//版本号
    /**
     * A String, so the organization and circle types match "1" and "2", not the numbers 1 and 2.
     */
    private String rcs_org_type;//机构类型1-机构,2-圈子
    /**
     * Defaults to 0, the not-downloaded state, until setDownloaded(1) is called.
     */
    private int downloaded; //0-未下载过此机构eng,1-已下载
    /**
     * Changing this flag through setIfSelct does not touch ifRecordSelct, so both must be set when
     * they are meant to agree.
     */
    private int ifSelct;    //当前选择机构:1-是；0否
    private int ifRecordSelct;//原始数据中当前机构

    public int getIfRecordSelct() {
        return ifRecordSelct;
    }

    public void setIfRecordSelct(int ifRecordSelct) {
        this.ifRecordSelct = ifRecordSelct;
    }

    public int getIfSelct() {
        return ifSelct;
    }

    public void setIfSelct(int ifSelct) {
        this.ifSelct = ifSelct;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public Long getRcs_org_id() {
        return rcs_org_id;
    }

    public void setRcs_org_id(Long rcs_org_id) {
        this.rcs_org_id = rcs_org_id;
    }

    public String getRcs_org_name() {
        return rcs_org_name;
    }

    public void setRcs_org_name(String rcs_org_name) {
        this.rcs_org_name = rcs_org_name;
    }

    public String getRcs_org_logo() {
        return rcs_org_logo;
    }

    public void setRcs_org_logo(String rcs_org_logo) {
        this.rcs_org_logo = rcs_org_logo;
    }

    public Integer getRcs_org_logovtclflg() {
        return rcs_org_logovtclflg;
    }

    public void setRcs_org_logovtclflg(Integer rcs_org_logovtclflg) {
        this.rcs_org_logovtclflg = rcs_org_logovtclflg;
    }

    public String getRcs_org_attr_1() {
        return rcs_org_attr_1;
    }

    public void setRcs_org_attr_1(String rcs_org_attr_1) {
        this.rcs_org_attr_1 = rcs_org_attr_1;
    }

    public String getRcs_org_attr_2() {
        return rcs_org_attr_2;
    }

    public void setRcs_org_attr_2(String rcs_org_attr_2) {
        this.rcs_org_attr_2 = rcs_org_attr_2;
    }

    public String getRcs_org_attr_3() {
        return rcs_org_attr_3;
    }

    public void setRcs_org_attr_3(String rcs_org_attr_3) {
        this.rcs_org_attr_3 = rcs_org_attr_3;
    }

    public int getVersion_id() {
        return version_id;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public String getRcs_org_type() {
        return rcs_org_type;
    }

    public void setRcs_org_type(String rcs_org_type) {
        this.rcs_org_type = rcs_org_type;
    }
}
