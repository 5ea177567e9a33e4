/*
 * Keeps cls_level as an int while usr_level is a string, alongside cls_name; all three are plain
 * properties on top of BaseResponse.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class ClassLevel extends BaseResponse {
    private int cls_level;
    private String cls_name;
    private String usr_level;

    /**
     * Returns zero when nothing has set the level.
     */
    public int getCls_level() {
        return cls_level;
    }

    public String getCls_name() {
        return cls_name;
    }

    public String getUsr_level() {
        return usr_level;
    }

    public void setCls_level(int cls_level) {
        this.cls_level = cls_level;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setUsr_level(String usr_level) {
        this.usr_level = usr_level;
    }
}
