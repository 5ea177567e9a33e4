/*
 * Describes one uploaded item: an id, a type, a source file reference, a title, a cover or logo
 * reference and a file-type string, each with a plain getter and setter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * Declares Serializable directly; with no explicit serialVersionUID the runtime derives one from
 * the fields, so changing them breaks the reading of earlier serialized copies.
 */
public class UploadInfo extends BaseResponse implements java.io.Serializable {
    private String up_id;
    /** 文件类型 */
    private String up_type;

    /** 源文件 */
    private String up_file;
    /** 标题文字 */
    private String up_title;
    /** 封面/logo */
    private String up_logo;
    /**
     * Kept apart from up_type; nothing here keeps the two consistent.
     */
    private String up_file_type;

    public String getUp_file() {
        return up_file;
    }

    public String getUp_file_type() {
        return up_file_type;
    }

    public String getUp_id() {
        return up_id;
    }

    public String getUp_logo() {
        return up_logo;
    }

    public String getUp_title() {
        return up_title;
    }

    public String getUp_type() {
        return up_type;
    }

    public void setUp_file(String up_file) {
        this.up_file = up_file;
    }

    public void setUp_file_type(String up_file_type) {
        this.up_file_type = up_file_type;
    }

    public void setUp_id(String up_id) {
        this.up_id = up_id;
    }

    public void setUp_logo(String up_logo) {
        this.up_logo = up_logo;
    }

    public void setUp_title(String up_title) {
        this.up_title = up_title;
    }

    public void setUp_type(String up_type) {
        this.up_type = up_type;
    }
}
