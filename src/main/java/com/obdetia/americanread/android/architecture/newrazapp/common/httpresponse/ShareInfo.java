/*
 * Holds one share record: a JSON content string, the student, parent, class and item ids it
 * belongs to, a share type and a logo, all through plain accessors. It extends BaseResponse and is
 * Serializable, so it can be passed whole through Java serialization.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * 分享数据 类型 itm_scr_2
 */

public class ShareInfo extends BaseResponse implements java.io.Serializable {
    /**
     * Kept as raw text; nothing here parses it or checks that it is valid JSON.
     */
    private String content;//json 内容
    private String stu_id;//学生id
    private String usr_id;//家长id
    private String cls_id;//班级id
    private String itm_id;//模块itemid
    /**
     * Held as a String, so a reading-analysis share matches "1" rather than the number 1.
     */
    private String shareType;//分享类型 1-阅读分析 2-测评分析 3-概述
    private String shareLogo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getCls_id() {
        return cls_id;
    }

    public void setCls_id(String cls_id) {
        this.cls_id = cls_id;
    }

    public String getItm_id() {
        return itm_id;
    }

    public void setItm_id(String itm_id) {
        this.itm_id = itm_id;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }
}
