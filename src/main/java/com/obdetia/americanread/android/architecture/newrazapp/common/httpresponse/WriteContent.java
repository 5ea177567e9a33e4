/*
 * Holds a file string, an audio string, content and write_content strings and an Integer
 * resultCode, each stored and returned unchanged.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class WriteContent implements Serializable {

    private String atc_file;
    private String audio;
    private String content;
    /**
     * resultCode is an Integer and reads null when unset, unlike a primitive int which would read
     * 0; unboxing a null throws NullPointerException.
     */
    private Integer resultCode;
    /**
     * content and write_content are independent fields; setting one never updates the other.
     */
    private String write_content;

    public String getAtc_file() {
        return this.atc_file;
    }

    public String getAudio() {
        return this.audio;
    }

    public String getContent() {
        return this.content;
    }

    public Integer getResultCode() {
        return this.resultCode;
    }

    public String getWrite_content() {
        return this.write_content;
    }

    public void setAtc_file(String atc_file) {
        this.atc_file = atc_file;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setWrite_content(String write_content) {
        this.write_content = write_content;
    }
}
