/*
 * Describes one resource with ids, name, logo, date, type and version fields plus counters and
 * flags, all plain properties whose setters store values without checking them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class ResourceItem2 extends BaseResponse {//资源
    /**
     * cot and downloaded are ints kept as given; downloaded is an int rather than a boolean, so
     * its meaning rests on the values callers store.
     */
    private int cot;
    private String do_type;
    private int downloaded;
    /**
     * Three separate long ids are kept, howlog_id, hwkitm_id and rsc_id, each defaulting to zero
     * when unset.
     */
    private long howlog_id;
    private long hwkitm_id;
    /**
     * rsc_date is kept as a string, so no date parsing or validation happens here.
     */
    private String rsc_date;
    private long rsc_id;
    private String rsc_logo;
    private String rsc_name;
    /**
     * rsc_stu_id is a string even though the other ids are long.
     */
    private String rsc_stu_id;
    /**
     * rsc_time and rsc_version are ints with no unit or range enforced by this class.
     */
    private int rsc_time;
    private String rsc_type;
    private int rsc_version;

    public int getCot() {
        return cot;
    }

    public String getDo_type() {
        return do_type;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public long getHowlog_id() {
        return howlog_id;
    }

    public long getHwkitm_id() {
        return hwkitm_id;
    }

    public String getRsc_date() {
        return rsc_date;
    }

    public long getRsc_id() {
        return rsc_id;
    }

    public String getRsc_logo() {
        return rsc_logo;
    }

    public String getRsc_name() {
        return rsc_name;
    }

    public String getRsc_stu_id() {
        return rsc_stu_id;
    }

    public int getRsc_time() {
        return rsc_time;
    }

    public String getRsc_type() {
        return rsc_type;
    }

    public int getRsc_version() {
        return rsc_version;
    }

    public void setCot(int cot) {
        this.cot = cot;
    }

    public void setDo_type(String do_type) {
        this.do_type = do_type;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setHowlog_id(long howlog_id) {
        this.howlog_id = howlog_id;
    }

    public void setHwkitm_id(long hwkitm_id) {
        this.hwkitm_id = hwkitm_id;
    }

    public void setRsc_date(String rsc_date) {
        this.rsc_date = rsc_date;
    }

    public void setRsc_id(long rsc_id) {
        this.rsc_id = rsc_id;
    }

    public void setRsc_logo(String rsc_logo) {
        this.rsc_logo = rsc_logo;
    }

    public void setRsc_name(String rsc_name) {
        this.rsc_name = rsc_name;
    }

    public void setRsc_stu_id(String rsc_stu_id) {
        this.rsc_stu_id = rsc_stu_id;
    }

    public void setRsc_time(int rsc_time) {
        this.rsc_time = rsc_time;
    }

    public void setRsc_type(String rsc_type) {
        this.rsc_type = rsc_type;
    }

    public void setRsc_version(int rsc_version) {
        this.rsc_version = rsc_version;
    }
}
