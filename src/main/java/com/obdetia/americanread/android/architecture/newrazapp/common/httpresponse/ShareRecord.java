/*
 * Describes one shared item: who shared it, the student and teacher ids, what data it refers to,
 * its content and date, up to four image strings, and flags for download and recording state. The
 * class extends BaseResponse and implements Serializable, and holds no logic beyond storing and
 * returning values. Nothing here checks that the ids are consistent with each other or that any
 * image slot is filled.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class ShareRecord extends BaseResponse implements java.io.Serializable {
    /**
     * Both flags are primitive ints that read 0 when unset; the code assigns no meaning to
     * particular values.
     */
    private int downloaded;
    private int isRecord;
    private String share_content;
    private String share_data_id;
    private String share_data_logo;
    private String share_data_name;
    /**
     * The date is kept as raw text; nothing here parses or validates it, so sorting by it compares
     * strings.
     */
    private String share_date;
    private String share_id;
    /**
     * Images sit in four separate fields rather than a list, so code that gathers them must read
     * each getter and skip null ones.
     */
    private String share_img_1;
    private String share_img_2;
    private String share_img_3;
    private String share_img_4;
    /**
     * An int flag that defaults to 0; nothing in this class interprets it.
     */
    private int share_logovtclflg;
    private String share_rsc_id;
    private String share_student_id;
    private String share_student_name;
    private String share_teacher_id;
    private String share_type;
    private String share_usr_faceicon;
    private String share_usr_name;
    /**
     * Primitive long, so an unset version reads 0 and cannot be told apart from a real version 0.
     */
    private long version_id;

    public int getDownloaded() {
        return this.downloaded;
    }

    public int getIsRecord() {
        return this.isRecord;
    }

    public String getShare_content() {
        return this.share_content;
    }

    public String getShare_data_id() {
        return this.share_data_id;
    }

    public String getShare_data_logo() {
        return this.share_data_logo;
    }

    public String getShare_data_name() {
        return this.share_data_name;
    }

    public String getShare_date() {
        return this.share_date;
    }

    public String getShare_id() {
        return this.share_id;
    }

    public String getShare_img_1() {
        return this.share_img_1;
    }

    public String getShare_img_2() {
        return this.share_img_2;
    }

    public String getShare_img_3() {
        return this.share_img_3;
    }

    public String getShare_img_4() {
        return this.share_img_4;
    }

    public int getShare_logovtclflg() {
        return this.share_logovtclflg;
    }

    public String getShare_rsc_id() {
        return this.share_rsc_id;
    }

    public String getShare_student_id() {
        return this.share_student_id;
    }

    public String getShare_student_name() {
        return this.share_student_name;
    }

    public String getShare_teacher_id() {
        return this.share_teacher_id;
    }

    public String getShare_type() {
        return this.share_type;
    }

    public String getShare_usr_faceicon() {
        return this.share_usr_faceicon;
    }

    public String getShare_usr_name() {
        return this.share_usr_name;
    }

    public long getVersion_id() {
        return this.version_id;
    }

    /**
     * Setters store values as given, with no range checks, so out-of-range flags are kept
     * unchanged.
     */
    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_data_id(String share_data_id) {
        this.share_data_id = share_data_id;
    }

    public void setShare_data_logo(String share_data_logo) {
        this.share_data_logo = share_data_logo;
    }

    public void setShare_data_name(String share_data_name) {
        this.share_data_name = share_data_name;
    }

    public void setShare_date(String share_date) {
        this.share_date = share_date;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setShare_img_1(String share_img_1) {
        this.share_img_1 = share_img_1;
    }

    public void setShare_img_2(String share_img_2) {
        this.share_img_2 = share_img_2;
    }

    public void setShare_img_3(String share_img_3) {
        this.share_img_3 = share_img_3;
    }

    public void setShare_img_4(String share_img_4) {
        this.share_img_4 = share_img_4;
    }

    public void setShare_logovtclflg(int share_logovtclflg) {
        this.share_logovtclflg = share_logovtclflg;
    }

    public void setShare_rsc_id(String share_rsc_id) {
        this.share_rsc_id = share_rsc_id;
    }

    public void setShare_student_id(String share_student_id) {
        this.share_student_id = share_student_id;
    }

    public void setShare_student_name(String share_student_name) {
        this.share_student_name = share_student_name;
    }

    public void setShare_teacher_id(String share_teacher_id) {
        this.share_teacher_id = share_teacher_id;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setShare_usr_faceicon(String share_usr_faceicon) {
        this.share_usr_faceicon = share_usr_faceicon;
    }

    public void setShare_usr_name(String share_usr_name) {
        this.share_usr_name = share_usr_name;
    }

    public void setVersion_id(long version_id) {
        this.version_id = version_id;
    }
}
