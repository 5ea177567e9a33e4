/*
 * Maps a word card to a database table through xUtils annotations while also carrying extra fields
 * for choice words, choice pictures and counters. The class-level @Table names the table WordCard,
 * @Id marks wc_id as the key, and @NoAutoIncrement means the id is not generated, so the stored
 * key is whatever setWc_id supplied, zero if never set. The annotated fields name their columns
 * explicitly with the same spelling as the field names. All accessors store and return values as
 * given.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "WordCard")
public class WordCard extends BaseResponse {
    /**
     * With auto-increment turned off the key is taken as given, so each saved card needs its own
     * wc_id from the caller.
     */
    @Id
    @NoAutoIncrement
    private long wc_id;
    @Column(column = "wc_audio")
    private String wc_audio;
    @Column(column = "wc_img")
    private String wc_img;
    @Column(column = "wc_word")
    private String wc_word;
    @Column(column = "wc_level")
    private String wc_level;
    /**
     * wc_collect_flag is a mapped column, distinct from the unannotated wc_collect_flg field
     * below; writing one never updates the other.
     */
    @Column(column = "wc_collect_flag")
    private int wc_collect_flag;
    @Column(column = "wc_family_num")
    private int wc_family_num;
    /**
     * These counts are ints stored as given, zero when unset; the class itself never increments
     * them.
     */
    @Column(column = "wc_record_num")
    private int wc_record_num;
    @Column(column = "wc_read_num")
    private int wc_read_num;
    @Column(column = "wc_exercise_num")
    private int wc_exercise_num;
    /**
     * wc_attribute, wc_speech and wc_desc are free-form strings with no length or format check
     * here.
     */
    @Column(column = "wc_attribute")
    private String wc_attribute;
    @Column(column = "wc_speech")
    private String wc_speech;
    @Column(column = "wc_desc")
    private String wc_desc;
    /**
     * wc_enshrine_flag is a further int flag column, kept apart from both collect fields.
     */
    @Column(column = "wc_enshrine_flag")
    private int wc_enshrine_flag;
    private String selectWord1;
    private String selectWord2;
    private String selectWord3;
    private String selectWord4;
    private String selectPic1;
    private String selectPic2;
    private String selectPic3;
    private String selectPic4;
    private int newflg;
    private int exerciseCot;
    private int readCot;
    private int readRightCot;
    private int wc_collect_flg;

    /**
     * Accessors for the unannotated fields come first, then those for the mapped columns; each
     * only reads or writes its own field.
     */
    public int getNewflg() {
        return newflg;
    }

    public void setNewflg(int newflg) {
        this.newflg = newflg;
    }

    public int getExerciseCot() {
        return exerciseCot;
    }

    public void setExerciseCot(int exerciseCot) {
        this.exerciseCot = exerciseCot;
    }

    public int getReadCot() {
        return readCot;
    }

    public void setReadCot(int readCot) {
        this.readCot = readCot;
    }

    public int getReadRightCot() {
        return readRightCot;
    }

    public void setReadRightCot(int readRightCot) {
        this.readRightCot = readRightCot;
    }

    public int getWc_collect_flg() {
        return wc_collect_flg;
    }

    public void setWc_collect_flg(int wc_collect_flg) {
        this.wc_collect_flg = wc_collect_flg;
    }

    public String getSelectPic1() {
        return selectPic1;
    }

    public void setSelectPic1(String selectPic1) {
        this.selectPic1 = selectPic1;
    }

    public String getSelectPic2() {
        return selectPic2;
    }

    public void setSelectPic2(String selectPic2) {
        this.selectPic2 = selectPic2;
    }

    public String getSelectPic3() {
        return selectPic3;
    }

    public void setSelectPic3(String selectPic3) {
        this.selectPic3 = selectPic3;
    }

    public String getSelectPic4() {
        return selectPic4;
    }

    public void setSelectPic4(String selectPic4) {
        this.selectPic4 = selectPic4;
    }

    public String getSelectWord1() {
        return selectWord1;
    }

    public void setSelectWord1(String selectWord1) {
        this.selectWord1 = selectWord1;
    }

    public String getSelectWord2() {
        return selectWord2;
    }

    public void setSelectWord2(String selectWord2) {
        this.selectWord2 = selectWord2;
    }

    public String getSelectWord3() {
        return selectWord3;
    }

    public void setSelectWord3(String selectWord3) {
        this.selectWord3 = selectWord3;
    }

    public String getSelectWord4() {
        return selectWord4;
    }

    public void setSelectWord4(String selectWord4) {
        this.selectWord4 = selectWord4;
    }

    /**
     * Zero means setWc_id has not been called or was called with zero.
     */
    public long getWc_id() {
        return wc_id;
    }

    public String getWc_audio() {
        return wc_audio;
    }

    public String getWc_img() {
        return wc_img;
    }

    public String getWc_word() {
        return wc_word;
    }

    public String getWc_level() {
        return wc_level;
    }

    public int getWc_collect_flag() {
        return wc_collect_flag;
    }

    public int getWc_family_num() {
        return wc_family_num;
    }

    public int getWc_record_num() {
        return wc_record_num;
    }

    public int getWc_read_num() {
        return wc_read_num;
    }

    public int getWc_exercise_num() {
        return wc_exercise_num;
    }

    public String getWc_attribute() {
        return wc_attribute;
    }

    public String getWc_speech() {
        return wc_speech;
    }

    public String getWc_desc() {
        return wc_desc;
    }

    public int getWc_enshrine_flag() {
        return wc_enshrine_flag;
    }

    /**
     * Because the key is not generated, this setter is the only way in this class that the card
     * gets its database id.
     */
    public void setWc_id(long wc_id) {
        this.wc_id = wc_id;
    }

    public void setWc_audio(String wc_audio) {
        this.wc_audio = wc_audio;
    }

    public void setWc_img(String wc_img) {
        this.wc_img = wc_img;
    }

    public void setWc_word(String wc_word) {
        this.wc_word = wc_word;
    }

    public void setWc_level(String wc_level) {
        this.wc_level = wc_level;
    }

    public void setWc_collect_flag(int wc_collect_flag) {
        this.wc_collect_flag = wc_collect_flag;
    }

    public void setWc_family_num(int wc_family_num) {
        this.wc_family_num = wc_family_num;
    }

    public void setWc_record_num(int wc_record_num) {
        this.wc_record_num = wc_record_num;
    }

    public void setWc_read_num(int wc_read_num) {
        this.wc_read_num = wc_read_num;
    }

    public void setWc_exercise_num(int wc_exercise_num) {
        this.wc_exercise_num = wc_exercise_num;
    }

    public void setWc_attribute(String wc_attribute) {
        this.wc_attribute = wc_attribute;
    }

    public void setWc_speech(String wc_speech) {
        this.wc_speech = wc_speech;
    }

    public void setWc_desc(String wc_desc) {
        this.wc_desc = wc_desc;
    }

    public void setWc_enshrine_flag(int wc_enshrine_flag) {
        this.wc_enshrine_flag = wc_enshrine_flag;
    }
}
