/*
 * Serializable follow-up options of a finished book, so it can travel in an Intent or Bundle. The
 * int fields start at 0 and the book id starts as null until set.
 */
package model;

import java.io.Serializable;

/**
 * What a finished book offers next, shown by the read-result dialog: the book id and whether the
 * book has audio, a quiz and recording (flag 1 = yes) with their counts.
 */
public class BookReadParams implements Serializable {
    private String book_id;
    private int ifAudio;
    private int ifQuiz;
    /**
     * The two Num fields are plain counts next to the ifQuiz and ifRecord flags; nothing here ties
     * a count to its flag.
     */
    private int ifQuizNum;
    private int ifRecord;
    private int ifRecordNum;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getIfAudio() {
        return ifAudio;
    }

    public void setIfAudio(int ifAudio) {
        this.ifAudio = ifAudio;
    }

    public int getIfQuiz() {
        return ifQuiz;
    }

    public void setIfQuiz(int ifQuiz) {
        this.ifQuiz = ifQuiz;
    }

    public int getIfQuizNum() {
        return ifQuizNum;
    }

    public void setIfQuizNum(int ifQuizNum) {
        this.ifQuizNum = ifQuizNum;
    }

    public int getIfRecord() {
        return ifRecord;
    }

    public void setIfRecord(int ifRecord) {
        this.ifRecord = ifRecord;
    }

    public int getIfRecordNum() {
        return ifRecordNum;
    }

    public void setIfRecordNum(int ifRecordNum) {
        this.ifRecordNum = ifRecordNum;
    }
}
