/*
 * Describes one sentence of an ebook: which book and page it sits on, its sort position, its text,
 * a translation and an audio reference. Every field is a String set and returned as is, with no
 * parsing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class SentenceItem implements Serializable {
    private String ebook_id;
    /**
     * The page and sort position are Strings, so sorting them as text gives "10" before "9"; parse
     * them to numbers before ordering sentences.
     */
    private String page_index;
    /**
     * The audio reference is stored as given; nothing here checks that it is present or points to
     * anything.
     */
    private String sentence_audio;
    private String sentence_cntranslate;
    private String sentence_content;
    private String sentence_sort;

    public String getEbook_id() {
        return this.ebook_id;
    }

    public String getPage_index() {
        return this.page_index;
    }

    public String getSentence_audio() {
        return this.sentence_audio;
    }

    public String getSentence_cntranslate() {
        return this.sentence_cntranslate;
    }

    public String getSentence_content() {
        return this.sentence_content;
    }

    public String getSentence_sort() {
        return this.sentence_sort;
    }

    public void setEbook_id(String ebook_id) {
        this.ebook_id = ebook_id;
    }

    public void setPage_index(String page_index) {
        this.page_index = page_index;
    }

    public void setSentence_audio(String sentence_audio) {
        this.sentence_audio = sentence_audio;
    }

    public void setSentence_cntranslate(String sentence_cntranslate) {
        this.sentence_cntranslate = sentence_cntranslate;
    }

    public void setSentence_content(String sentence_content) {
        this.sentence_content = sentence_content;
    }

    public void setSentence_sort(String sentence_sort) {
        this.sentence_sort = sentence_sort;
    }
}
