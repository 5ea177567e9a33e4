/*
 * Holds one record as twenty private fields behind plain getters and setters that only store and
 * return values, with no checks, copying or derived state. Object-typed fields start as null until
 * a setter runs, while the three int fields (isanswer_flg, itm_org_iconvtclflg, score) start at 0.
 * Because the class is Serializable and every field is a String, Date, Long or int, a whole
 * instance can go through Java serialization.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.Date;

public class AnswerRecord2 implements Serializable {


    private String atc_file;
    private String audio_cbnfile;
    private String do_type;
    private String exs_type;
    /**
     * finish_date is a mutable java.util.Date stored and returned as the same instance, so
     * changing the Date a caller passed in, or the one getFinish_date returns, changes this record
     * too.
     */
    private Date finish_date;
    private String hkc_content;
    private String hkc_id;
    /**
     * hwk_id, itm_id and itm_org_id are boxed Long, so they can be null when a value is absent;
     * unboxing a null one into a long throws NullPointerException.
     */
    private Long hwk_id;
    /**
     * A primitive int, so it reads 0 until set and can never be null; an unset value and an
     * explicit 0 look the same.
     */
    private int  isanswer_flg;
    private String itm_cust_content;
    private Long itm_id;
    private int  itm_org_iconvtclflg;
    private Long itm_org_id;
    private String itm_org_logo;
    private String itm_org_name;
    private String itm_type;
    private String log_id;
    private String rcd_atc_audio;
    /**
     * score is a primitive int defaulting to 0, and setScore stores any int, including negatives,
     * with no range check.
     */
    private int score;
    private String write_content;

    public String getAtc_file() {
        return atc_file;
    }

    public String getAudio_cbnfile() {
        return audio_cbnfile;
    }

    public String getDo_type() {
        return do_type;
    }

    public String getExs_type() {
        return exs_type;
    }

    public Date getFinish_date() {
        return finish_date;
    }

    public String getHkc_content() {
        return hkc_content;
    }

    public String getHkc_id() {
        return hkc_id;
    }

    public Long getHwk_id() {
        return hwk_id;
    }

    public int getIsanswer_flg() {
        return isanswer_flg;
    }

    public String getItm_cust_content() {
        return itm_cust_content;
    }

    public Long getItm_id() {
        return itm_id;
    }

    public int getItm_org_iconvtclflg() {
        return itm_org_iconvtclflg;
    }

    public Long getItm_org_id() {
        return itm_org_id;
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

    public String getLog_id() {
        return log_id;
    }

    public String getRcd_atc_audio() {
        return rcd_atc_audio;
    }

    public int getScore() {
        return score;
    }

    public String getWrite_content() {
        return write_content;
    }

    public void setAtc_file(String atc_file) {
        this.atc_file = atc_file;
    }

    public void setAudio_cbnfile(String audio_cbnfile) {
        this.audio_cbnfile = audio_cbnfile;
    }

    public void setDo_type(String do_type) {
        this.do_type = do_type;
    }

    public void setExs_type(String exs_type) {
        this.exs_type = exs_type;
    }

    /**
     * Keeps a reference to the caller's Date rather than a copy, so later changes to that Date
     * show up here.
     */
    public void setFinish_date(Date finish_date) {
        this.finish_date = finish_date;
    }

    public void setHkc_content(String hkc_content) {
        this.hkc_content = hkc_content;
    }

    public void setHkc_id(String hkc_id) {
        this.hkc_id = hkc_id;
    }

    public void setHwk_id(Long hwk_id) {
        this.hwk_id = hwk_id;
    }

    public void setIsanswer_flg(int isanswer_flg) {
        this.isanswer_flg = isanswer_flg;
    }

    public void setItm_cust_content(String itm_cust_content) {
        this.itm_cust_content = itm_cust_content;
    }

    public void setItm_id(Long itm_id) {
        this.itm_id = itm_id;
    }

    public void setItm_org_iconvtclflg(int itm_org_iconvtclflg) {
        this.itm_org_iconvtclflg = itm_org_iconvtclflg;
    }

    public void setItm_org_id(Long itm_org_id) {
        this.itm_org_id = itm_org_id;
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

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setRcd_atc_audio(String rcd_atc_audio) {
        this.rcd_atc_audio = rcd_atc_audio;
    }

    /**
     * No bounds are applied; a score of -5 or 1000 is stored as given.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public void setWrite_content(String write_content) {
        this.write_content = write_content;
    }
}
