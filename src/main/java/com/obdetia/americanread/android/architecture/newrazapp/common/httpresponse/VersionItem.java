/*
 * Describes one released version: an id, an OS name, an app name, a version string, a deploy date
 * and description, an update-forcing flag, a tip message, a download URL, a newness flag, a file
 * path and three file strings. It only stores and returns these values, so any version comparison
 * or decision to update has to happen in callers.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the runtime-derived one changes whenever
 * fields are added, removed or renamed.
 */
public class VersionItem implements Serializable {
    /**id*/
    private int id;
    /**手机系统*/
    private String os;
    /**app名称*/
    private String app_name;
    /**版本号*/
    private String version;
    /**部署日期*/
    private String deploy_date;
    /**部署描述*/
    private String deploy_desc;
    /**
     * Primitive int, 0 when absent; nothing here restricts it to particular values.
     */
    private int force_updflg;
    /**提示文字*/
    private String tip_msg;
    /**下载路径*/
    private String down_url;
    private int new_flg;
    private String file_path;
    /**
     * Three numbered file fields rather than a list, so a fourth would need a new field and a new
     * accessor pair.
     */
    private String file_1;
    private String file_2;
    private String file_3;

    public String getApp_name() {
        return app_name;
    }

    /**
     * Returns the date as an unparsed string.
     */
    public String getDeploy_date() {
        return deploy_date;
    }

    public String getDeploy_desc() {
        return deploy_desc;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getFile_1() {
        return file_1;
    }

    public String getFile_2() {
        return file_2;
    }

    public String getFile_3() {
        return file_3;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getForce_updflg() {
        return force_updflg;
    }

    public int getId() {
        return id;
    }

    public int getNew_flg() {
        return new_flg;
    }

    public String getOs() {
        return os;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    /**
     * Returns the version as text; comparing two versions needs parsing, because plain string
     * order puts "1.10" before "1.9" when the third characters '1' and '9' are compared.
     */
    public String getVersion() {
        return version;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setDeploy_date(String deploy_date) {
        this.deploy_date = deploy_date;
    }

    public void setDeploy_desc(String deploy_desc) {
        this.deploy_desc = deploy_desc;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setFile_1(String file_1) {
        this.file_1 = file_1;
    }

    public void setFile_2(String file_2) {
        this.file_2 = file_2;
    }

    public void setFile_3(String file_3) {
        this.file_3 = file_3;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setForce_updflg(int force_updflg) {
        this.force_updflg = force_updflg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNew_flg(int new_flg) {
        this.new_flg = new_flg;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTip_msg(String tip_msg) {
        this.tip_msg = tip_msg;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
