/*
 * Plain serializable holder of one book: string ids, names and file links, int flags, a boxed quiz
 * value and an optional page list. It has no logic; each getter returns its field as is and each
 * setter replaces it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Book entry; book_quiz is the only boxed number and can be null, while the int flags default to
 * 0.
 */
public class BookInfo implements Serializable {
    /**
     * Serializing a BookInfo also writes pagelist, so ReadingPage must be Serializable whenever
     * the list holds pages.
     */
    private String book_id;
    private String book_name;
    private String book_logo;
    private String book_type;
    private String book_level;
    private String book_pdffile;
    private String book_mp4_1;
    /**
     * The int fields start at 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    private int version_id;
    private int ifreadreco;
    private int audiobtn_flg;
    private int readed;
    private int audio;
    private int quiz;
    private int ifDowned;
    /**
     * Both quiz and book_quiz exist with different types, so read the one the caller needs.
     */
    private Integer book_quiz;
    private int book_logovtclflg;
    // the pages of a PDF book with their audio
    private ArrayList<ReadingPage> pagelist;

    public int getAudio() {
        return audio;
    }

    public int getAudiobtn_flg() {
        return audiobtn_flg;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_level() {
        return book_level;
    }

    public String getBook_logo() {
        return book_logo;
    }

    public String getBook_mp4_1() {
        return book_mp4_1;
    }

    public int getBook_logovtclflg() {
        return book_logovtclflg;
    }

    public String getBook_name() {
        return book_name;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this book; it may be null.
     */
    public ArrayList<ReadingPage> getPagelist() {
        return pagelist;
    }

    public String getBook_pdffile() {
        return book_pdffile;
    }

    /**
     * Returns null when unset; unboxing directly throws.
     */
    public Integer getBook_quiz() {
        return book_quiz;
    }

    public String getBook_type() {
        return book_type;
    }

    public int getIfDowned() {
        return ifDowned;
    }

    public int getIfreadreco() {
        return ifreadreco;
    }

    /**
     * Reads the int field, which is 0 when unset; it is independent of getBook_quiz.
     */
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

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setBook_logovtclflg(int book_logovtclflg) {
        this.book_logovtclflg = book_logovtclflg;
    }

    public void setBook_level(String book_level) {
        this.book_level = book_level;
    }

    public void setBook_logo(String book_logo) {
        this.book_logo = book_logo;
    }

    public void setBook_mp4_1(String book_mp4_1) {
        this.book_mp4_1 = book_mp4_1;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setBook_pdffile(String book_pdffile) {
        this.book_pdffile = book_pdffile;
    }

    /**
     * Accepts null, which puts the book back in the unset state that getBook_quiz reports as null.
     */
    public void setBook_quiz(Integer book_quiz) {
        this.book_quiz = book_quiz;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public void setIfDowned(int ifDowned) {
        this.ifDowned = ifDowned;
    }

    public void setIfreadreco(int ifreadreco) {
        this.ifreadreco = ifreadreco;
    }

    /**
     * Sets only the int quiz; book_quiz keeps its own value, and the two are never linked.
     */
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
