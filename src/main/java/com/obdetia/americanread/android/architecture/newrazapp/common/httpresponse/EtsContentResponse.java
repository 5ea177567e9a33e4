/*
 * Holds one ets content item as six strings: id, title, text content, a JSON content string, and
 * image and audio values, each with a plain getter and setter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class EtsContentResponse extends BaseResponse {
    /**
     * Declared apart from the other fields but handled the same way as they are.
     */
    private String ets_audio;

    public String getEts_audio() {
        return ets_audio;
    }

    public String getEts_content() {
        return ets_content;
    }

    public String getEts_id() {
        return ets_id;
    }

    public String getEts_image() {
        return ets_image;
    }

    public String getEts_jsoncontent() {
        return ets_jsoncontent;
    }

    public String getEts_title() {
        return ets_title;
    }

    public void setEts_audio(String ets_audio) {
        this.ets_audio = ets_audio;
    }

    public void setEts_content(String ets_content) {
        this.ets_content = ets_content;
    }

    public void setEts_id(String ets_id) {
        this.ets_id = ets_id;
    }

    public void setEts_image(String ets_image) {
        this.ets_image = ets_image;
    }

    public void setEts_jsoncontent(String ets_jsoncontent) {
        this.ets_jsoncontent = ets_jsoncontent;
    }

    public void setEts_title(String ets_title) {
        this.ets_title = ets_title;
    }

    private String ets_content;
    private String ets_id;
    private String ets_image;
    /**
     * Kept as raw text; nothing in this class parses it, so a malformed value only surfaces when a
     * caller decodes it.
     */
    private String ets_jsoncontent;
    private String ets_title;
}
