/*
 * A serializable holder with plain getters and setters for one word and its translation; nothing
 * checks the values, so either field stays null until its setter is called.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * The dictionary entry of one word (getWordDetail): the word and its translation text.
 */
public class WordTranslation implements Serializable {
    /**
     * The headword as received; it is never compared or changed here.
     */
    private String word;
    private String translation;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
