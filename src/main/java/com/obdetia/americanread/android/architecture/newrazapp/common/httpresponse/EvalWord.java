/*
 * A serializable bean of one word's result: seven strings, a list and an int index, each set and
 * read through a matching getter and setter that store values unchanged. Nothing parses or checks
 * a value, so an unset string reads null and an unset index reads 0.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Per-word score entry; timing, score and volume are kept as strings, so arithmetic on them needs
 * parsing first.
 */
public class EvalWord implements Serializable {
    /**
     * The capitalised name is kept on purpose to match the incoming key; renaming it breaks
     * name-based mapping.
     */
    private String StressOfWord;
    private String begin;
    private String end;
    /**
     * Primitive, so an unset index reads 0, the same as an index explicitly set to 0.
     */
    private int index;
    private String score;
    /**
     * Elements are untyped Object, so callers must cast or inspect each entry; the shown code
     * gives them no fixed shape.
     */
    private ArrayList<Object> subwords;
    private String text;
    private String type;
    private String volume;

    public String getBegin() {
        return this.begin;
    }

    public String getEnd() {
        return this.end;
    }

    public int getIndex() {
        return this.index;
    }

    public String getScore() {
        return this.score;
    }

    public String getStressOfWord() {
        return this.StressOfWord;
    }

    public ArrayList<Object> getSubwords() {
        // Returns the stored list itself, so changes made through it show in this entry.
        return this.subwords;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public String getVolume() {
        return this.volume;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStressOfWord(String StressOfWord) {
        this.StressOfWord = StressOfWord;
    }

    public void setSubwords(ArrayList<Object> subwords) {
        // Keeps the caller's list, not a copy; later changes by the caller are seen here, and null
        // is stored as is.
        this.subwords = subwords;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
