/*
 * Serializable holder for one wc_word entry with two int counts, an id and an int type.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class WordCount implements Serializable {
    private int cot;
    /**
     * cot and right are stored independently, and no method compares them.
     */
    private int right;
    /**
     * Primitive long, so unlike the Long ids in other records it cannot be null and reads 0 until
     * set.
     */
    private long wc_id;
    private String wc_word;
    private int type;


    public int getCot() {
        return cot;
    }

    public void setCot(int cot) {
        this.cot = cot;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public long getWc_id() {
        return wc_id;
    }

    public void setWc_id(long wc_id) {
        this.wc_id = wc_id;
    }

    public String getWc_word() {
        return wc_word;
    }

    public void setWc_word(String wc_word) {
        this.wc_word = wc_word;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
