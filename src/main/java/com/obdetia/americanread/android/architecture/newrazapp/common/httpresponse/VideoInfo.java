/*
 * Serializable holder for one vid record with an id, several strings and three int values, each
 * behind a getter and setter pair. No method reads more than one field, so values stay exactly as
 * the last setter left them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    /**
     * Long, so it can be null; the three int fields below default to 0 instead.
     */
    private Long vid_id;
    private String vid_name;
    private String vid_sumary;
    private String vid_url;
    /**
     * vid_click_cot and vid_click_str are set separately, and no code keeps the string in step
     * with the number: setting the count to 12 leaves the string as it was.
     */
    private int vid_click_cot;
    private String vid_click_str;
    /**
     * Held as an int with no range check, so any value, not just 0 or 1, is stored.
     */
    private int vid_isquiz;
    private int vid_write_cot;
    private String vid_logo;
    private String vid_video;
    /**
     * Stored as a string, with no parsing in this class.
     */
    private String vid_time;

    public Long getVid_id() {
        return vid_id;
    }

    public void setVid_id(Long vid_id) {
        this.vid_id = vid_id;
    }

    public String getVid_name() {
        return vid_name;
    }

    public void setVid_name(String vid_name) {
        this.vid_name = vid_name;
    }

    public String getVid_sumary() {
        return vid_sumary;
    }

    public void setVid_sumary(String vid_sumary) {
        this.vid_sumary = vid_sumary;
    }

    public String getVid_url() {
        return vid_url;
    }

    public void setVid_url(String vid_url) {
        this.vid_url = vid_url;
    }

    public int getVid_click_cot() {
        return vid_click_cot;
    }

    public void setVid_click_cot(int vid_click_cot) {
        this.vid_click_cot = vid_click_cot;
    }

    public String getVid_click_str() {
        return vid_click_str;
    }

    public void setVid_click_str(String vid_click_str) {
        this.vid_click_str = vid_click_str;
    }

    public int getVid_isquiz() {
        return vid_isquiz;
    }

    public void setVid_isquiz(int vid_isquiz) {
        this.vid_isquiz = vid_isquiz;
    }

    public int getVid_write_cot() {
        return vid_write_cot;
    }

    public void setVid_write_cot(int vid_write_cot) {
        this.vid_write_cot = vid_write_cot;
    }

    public String getVid_logo() {
        return vid_logo;
    }

    public void setVid_logo(String vid_logo) {
        this.vid_logo = vid_logo;
    }

    public String getVid_video() {
        return vid_video;
    }

    public void setVid_video(String vid_video) {
        this.vid_video = vid_video;
    }

    public String getVid_time() {
        return vid_time;
    }

    public void setVid_time(String vid_time) {
        this.vid_time = vid_time;
    }
}
