/*
 * Describes one section of a book page: its page number, its text, an audio file name and a list
 * of words, all set and read through plain accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class BookSection extends BaseResponse {
    private int page_number;
    private String text;

    private String audio_filename;

    /**
     * Elements are typed only as Object, so readers must check or cast each entry before using it.
     */
    private List<Object> words;

    public String getAudio_filename() {
        return audio_filename;
    }

    public int getPage_number() {
        return page_number;
    }

    public String getText() {
        return text;
    }

    public List<Object> getWords() {
        return words;
    }

    public void setAudio_filename(String audio_filename) {
        this.audio_filename = audio_filename;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWords(List<Object> words) {
        this.words = words;
    }
}
