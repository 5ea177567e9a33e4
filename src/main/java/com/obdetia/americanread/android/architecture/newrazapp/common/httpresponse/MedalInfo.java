/*
 * Extends BaseResponse with one medal's name, title, description, four separate icon strings, an
 * int isMedal flag and an int ms_day. All members are plain accessors with no validation.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class MedalInfo extends BaseResponse {
    /**
     * isMedal is an int rather than a boolean and defaults to 0; any int passed to setIsMedal is
     * stored as is.
     */
    private int isMedal;
    private String md_desc;
    /**
     * The four icons are distinct fields rather than a list, so picking one by number means
     * branching over getMd_icon_1 to getMd_icon_4, and adding a fifth needs a new field and
     * accessor pair.
     */
    private String md_icon_1;
    private String md_icon_2;
    private String md_icon_3;
    private String md_icon_4;
    private String md_name;
    private String md_title;
    private int ms_day;

    public int getIsMedal() {
        return this.isMedal;
    }

    public String getMd_desc() {
        return this.md_desc;
    }

    public String getMd_icon_1() {
        return this.md_icon_1;
    }

    public String getMd_icon_2() {
        return this.md_icon_2;
    }

    public String getMd_icon_3() {
        return this.md_icon_3;
    }

    public String getMd_icon_4() {
        return this.md_icon_4;
    }

    public String getMd_name() {
        return this.md_name;
    }

    public String getMd_title() {
        return this.md_title;
    }

    public int getMs_day() {
        return this.ms_day;
    }

    public void setIsMedal(int isMedal) {
        this.isMedal = isMedal;
    }

    public void setMd_desc(String md_desc) {
        this.md_desc = md_desc;
    }

    public void setMd_icon_1(String md_icon_1) {
        this.md_icon_1 = md_icon_1;
    }

    public void setMd_icon_2(String md_icon_2) {
        this.md_icon_2 = md_icon_2;
    }

    public void setMd_icon_3(String md_icon_3) {
        this.md_icon_3 = md_icon_3;
    }

    public void setMd_icon_4(String md_icon_4) {
        this.md_icon_4 = md_icon_4;
    }

    public void setMd_name(String md_name) {
        this.md_name = md_name;
    }

    public void setMd_title(String md_title) {
        this.md_title = md_title;
    }

    public void setMs_day(int ms_day) {
        this.ms_day = ms_day;
    }
}
