/*
 * Holds one page record as plain serializable state: a ReadingPage reference plus three page
 * values, each reached only through its own getter and setter pair. No method reads another field,
 * so the object does no checking and keeps whatever was last set, including null.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class BookPage2 implements Serializable {

    private ReadingPage getBookHearDtos;
    private String page_audiofile;
    private String page_contentcombin;
    /**
     * Integer rather than int, so an unset duration stays null, and unboxing a null one into an
     * int throws NullPointerException.
     */
    private Integer page_duration;

    public ReadingPage getGetBookHearDtos() {
        return getBookHearDtos;
    }

    public void setGetBookHearDtos(ReadingPage getBookHearDtos) {
        this.getBookHearDtos = getBookHearDtos;
    }

    public String getPage_audiofile() {
        return page_audiofile;
    }

    public void setPage_audiofile(String page_audiofile) {
        this.page_audiofile = page_audiofile;
    }

    public String getPage_contentcombin() {
        return page_contentcombin;
    }

    public void setPage_contentcombin(String page_contentcombin) {
        this.page_contentcombin = page_contentcombin;
    }

    public Integer getPage_duration() {
        return page_duration;
    }

    public void setPage_duration(Integer page_duration) {
        this.page_duration = page_duration;
    }
}
