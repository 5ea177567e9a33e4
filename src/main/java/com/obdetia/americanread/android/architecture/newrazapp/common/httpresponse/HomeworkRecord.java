/*
 * Holds one homework record: ids for the homework, item and log, the item's source fields, a
 * student id and name, status values, file strings and comment fields. Each field is reached only
 * through a getter and setter pair that stores and returns the value unchanged. Fields mix boxed
 * and primitive types, and that choice fixes the unset value: Long, Integer, String and Date
 * fields read null, while int fields read 0. As a Serializable with no declared serialVersionUID,
 * renaming, adding or retyping any field changes its serialized form.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.Date;

public class HomeworkRecord implements Serializable {
    /**
     * The ids are boxed Long, so a record missing one reads null here rather than 0; compare them
     * with equals, because == on two Long objects compares references outside the small range of
     * cached values.
     */
    private Long hwk_id;
    private Long itm_id;
    private String do_type;
    private String itm_type;
    private Long itm_org_id;
    private String itm_org_name;
    private String itm_org_logo;
    /**
     * Boxed, unlike the int flags hwc_stu_flg and hwc_teacher_flg further down, so this one can be
     * null.
     */
    private Integer itm_org_iconvtclflg;
    private String itm_cust_content;
    private String stu_id;
    private String stu_name;
    private String exs_type;
    private String hwst_done_desc;
    /**
     * Stays null until it is set; the class does not derive it from any status field.
     */
    private Date finish_date;
    private Long log_id;
    /**
     * log_stat and hwst_stat are two separate boxed values with no rule here relating them;
     * callers that switch on either must handle null first, because unboxing null throws
     * NullPointerException.
     */
    private Integer log_stat;
    private Integer hwst_stat;
    /**
     * A primitive int, so a record built without it reads 0.
     */
    private int downloaded;
    private Integer plus_gold;
    private String comment;
    private String itm_org_level;
    private int version_id;
    private Integer readrecord;
    /**
     * rcd_atc_file and rcd_atc_audio are separate from atc_file and atc_aud declared below; the
     * class stores all four independently and never falls back from one pair to the other.
     */
    private String rcd_atc_file;
    private String rcd_atc_audio;
    /**
     * The comment fields are an id, a text and two int flags, and hwc_id is held as a String while
     * the other ids here are Long.
     */
    private String hwc_id;
    private String hwc_content;
    private int hwc_stu_flg;
    private int hwc_teacher_flg;
    private String write_content;
    private String atc_aud;
    private String atc_file;
    private int ifreadreco;
    /**
     * score, ifreadreco and isRecord are primitives, so a score that was never set reads 0, the
     * same as a real score of 0.
     */
    private int score;
    private int isRecord;


    public String getAtc_aud() {
        return atc_aud;
    }

    public String getAtc_file() {
        return atc_file;
    }

    public String getComment() {
        return comment;
    }

    public String getDo_type() {
        return do_type;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public String getExs_type() {
        return exs_type;
    }

    public Date getFinish_date() {
        return finish_date;
    }

    public String getHwc_content() {
        return hwc_content;
    }

    public String getHwc_id() {
        return hwc_id;
    }

    public int getHwc_stu_flg() {
        return hwc_stu_flg;
    }

    public int getHwc_teacher_flg() {
        return hwc_teacher_flg;
    }

    public Long getHwk_id() {
        return hwk_id;
    }

    public String getHwst_done_desc() {
        return hwst_done_desc;
    }

    public Integer getHwst_stat() {
        return hwst_stat;
    }

    public int getIfreadreco() {
        return ifreadreco;
    }

    public String getItm_cust_content() {
        return itm_cust_content;
    }

    public Long getItm_id() {
        return itm_id;
    }

    public Long getItm_org_id() {
        return itm_org_id;
    }

    public Integer getItm_org_iconvtclflg() {
        return itm_org_iconvtclflg;
    }

    public String getItm_org_level() {
        return itm_org_level;
    }

    public String getItm_org_logo() {
        return itm_org_logo;
    }

    public String getItm_org_name() {
        return itm_org_name;
    }

    public String getItm_type() {
        return itm_type;
    }

    public Long getLog_id() {
        return log_id;
    }

    public Integer getLog_stat() {
        return log_stat;
    }

    public Integer getPlus_gold() {
        return plus_gold;
    }

    public String getRcd_atc_audio() {
        return rcd_atc_audio;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public String getRcd_atc_file() {
        return rcd_atc_file;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns the boxed readrecord, which can be null, while getIfreadreco returns a primitive
     * that cannot.
     */
    public Integer getReadrecord() {
        return readrecord;
    }

    public String getStu_id() {
        return stu_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public int getVersion_id() {
        return version_id;
    }

    public String getWrite_content() {
        return write_content;
    }

    public void setAtc_aud(String atc_aud) {
        this.atc_aud = atc_aud;
    }

    public void setAtc_file(String atc_file) {
        this.atc_file = atc_file;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDo_type(String do_type) {
        this.do_type = do_type;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setExs_type(String exs_type) {
        this.exs_type = exs_type;
    }

    public void setFinish_date(Date finish_date) {
        this.finish_date = finish_date;
    }

    public void setHwc_content(String hwc_content) {
        this.hwc_content = hwc_content;
    }

    public void setHwc_id(String hwc_id) {
        this.hwc_id = hwc_id;
    }

    public void setHwc_stu_flg(int hwc_stu_flg) {
        this.hwc_stu_flg = hwc_stu_flg;
    }

    public void setHwc_teacher_flg(int hwc_teacher_flg) {
        this.hwc_teacher_flg = hwc_teacher_flg;
    }

    public void setHwk_id(Long hwk_id) {
        this.hwk_id = hwk_id;
    }

    public void setHwst_done_desc(String hwst_done_desc) {
        this.hwst_done_desc = hwst_done_desc;
    }

    public void setHwst_stat(Integer hwst_stat) {
        this.hwst_stat = hwst_stat;
    }

    public void setIfreadreco(int ifreadreco) {
        this.ifreadreco = ifreadreco;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setItm_cust_content(String itm_cust_content) {
        this.itm_cust_content = itm_cust_content;
    }

    public void setItm_id(Long itm_id) {
        this.itm_id = itm_id;
    }

    public void setItm_org_id(Long itm_org_id) {
        this.itm_org_id = itm_org_id;
    }

    public void setItm_org_iconvtclflg(Integer itm_org_iconvtclflg) {
        this.itm_org_iconvtclflg = itm_org_iconvtclflg;
    }

    public void setItm_org_level(String itm_org_level) {
        this.itm_org_level = itm_org_level;
    }

    public void setItm_org_logo(String itm_org_logo) {
        this.itm_org_logo = itm_org_logo;
    }

    public void setItm_org_name(String itm_org_name) {
        this.itm_org_name = itm_org_name;
    }

    public void setItm_type(String itm_type) {
        this.itm_type = itm_type;
    }

    /**
     * Takes a boxed Long, so passing null clears the id; AssessmentRecord keeps its log id as a
     * String instead.
     */
    public void setLog_id(Long log_id) {
        this.log_id = log_id;
    }

    public void setLog_stat(Integer log_stat) {
        this.log_stat = log_stat;
    }

    public void setPlus_gold(Integer plus_gold) {
        this.plus_gold = plus_gold;
    }

    public void setRcd_atc_audio(String rcd_atc_audio) {
        this.rcd_atc_audio = rcd_atc_audio;
    }

    public void setRcd_atc_file(String rcd_atc_file) {
        this.rcd_atc_file = rcd_atc_file;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setReadrecord(Integer readrecord) {
        this.readrecord = readrecord;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public void setWrite_content(String write_content) {
        this.write_content = write_content;
    }
}
