/*
 * Holds one record as plain fields with getters and setters that only store and return values. It
 * mixes primitive ints, which read 0 until set, with boxed Integer and Long fields, which read
 * null until set. book_pages is an untyped list kept by reference. The class is Serializable, but
 * writing an instance out also needs every element of book_pages to be Serializable.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class BookInfo3 implements Serializable {
    private int audio;
    private int audiobtn_flg;
    private Long book_id;
    private String book_level;
    private String book_logo;
    /**
     * book_logovtclflg and book_quiz are boxed Integer, unlike the int flags below, so they can be
     * null; unboxing a null one into an int throws NullPointerException.
     */
    private Integer book_logovtclflg;
    private String book_mp4_1;
    private String book_name;
    private Long book_page_cot;
    /**
     * Typed List<Object>, so elements have no declared type and readers must cast each one. If an
     * element is not Serializable, serializing this object throws NotSerializableException.
     */
    private List<Object> book_pages;
    private String book_pdffile;
    /**
     * book_quiz (Integer) and quiz (int) are independent fields, and setting one never changes the
     * other.
     */
    private Integer book_quiz;
    private String book_step_level;
    private String book_type;
    /**
     * The int fields from here down default to 0 and cannot hold null, so "not sent" and 0 cannot
     * be told apart.
     */
    private int downloaded;
    private int ifreadreco;
    private int isRecord;
    private int is_old;
    private int loop;
    private int new_flg;
    private int quiz;
    private int readed;
    private int version_id;

    public int getAudio() {
        return audio;
    }

    public int getAudiobtn_flg() {
        return audiobtn_flg;
    }

    public Long getBook_id() {
        return book_id;
    }

    public String getBook_level() {
        return book_level;
    }

    public String getBook_logo() {
        return book_logo;
    }

    public Integer getBook_logovtclflg() {
        return book_logovtclflg;
    }

    public String getBook_mp4_1() {
        return book_mp4_1;
    }

    public String getBook_name() {
        return book_name;
    }

    /**
     * A boxed Long, so the page count may be null. It is not kept in step with the size of
     * book_pages, and nothing checks that the two agree.
     */
    public Long getBook_page_cot() {
        return book_page_cot;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this object.
     */
    public List<Object> getBook_pages() {
        return book_pages;
    }

    public String getBook_pdffile() {
        return book_pdffile;
    }

    public Integer getBook_quiz() {
        return book_quiz;
    }

    public String getBook_step_level() {
        return book_step_level;
    }

    public String getBook_type() {
        return book_type;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public int getIfreadreco() {
        return ifreadreco;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public int getIs_old() {
        return is_old;
    }

    public int getLoop() {
        return loop;
    }

    public int getNew_flg() {
        return new_flg;
    }

    public int getQuiz() {
        return quiz;
    }

    public int getReaded() {
        return readed;
    }

    public int getVersion_id() {
        return version_id;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public void setAudiobtn_flg(int audiobtn_flg) {
        this.audiobtn_flg = audiobtn_flg;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public void setBook_level(String book_level) {
        this.book_level = book_level;
    }

    public void setBook_logo(String book_logo) {
        this.book_logo = book_logo;
    }

    public void setBook_logovtclflg(Integer book_logovtclflg) {
        this.book_logovtclflg = book_logovtclflg;
    }

    public void setBook_mp4_1(String book_mp4_1) {
        this.book_mp4_1 = book_mp4_1;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setBook_page_cot(Long book_page_cot) {
        this.book_page_cot = book_page_cot;
    }

    /**
     * Stores the caller's list without copying it; later edits to that list are visible through
     * getBook_pages.
     */
    public void setBook_pages(List<Object> book_pages) {
        this.book_pages = book_pages;
    }

    public void setBook_pdffile(String book_pdffile) {
        this.book_pdffile = book_pdffile;
    }

    public void setBook_quiz(Integer book_quiz) {
        this.book_quiz = book_quiz;
    }

    public void setBook_step_level(String book_step_level) {
        this.book_step_level = book_step_level;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setIfreadreco(int ifreadreco) {
        this.ifreadreco = ifreadreco;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setIs_old(int is_old) {
        this.is_old = is_old;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setNew_flg(int new_flg) {
        this.new_flg = new_flg;
    }

    public void setQuiz(int quiz) {
        this.quiz = quiz;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }
}
