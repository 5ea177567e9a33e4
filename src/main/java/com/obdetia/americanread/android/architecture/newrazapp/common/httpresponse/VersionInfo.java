/*
 * Carries version-check data: a list of VersionItem entries plus several int flags, an interval, a
 * URL string and one nullable flag, all through plain accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class VersionInfo extends BaseResponse {
    /**
     * Primitive int flags read as 0 when unset, so absence cannot be told from an explicit 0.
     */
    private int isAvtFlg;
    private List<VersionItem> verlist;

    /**状态*/
    private int avt_vtclflg;
    /**间隔*/
    private int avt_time;
    private int srcReadFlg;
    /**网络地址*/
    private String avt_url;
    /**是否查看新功能介绍*/
    private Integer isNewFlg;

    /**
     * Returns the interval as a bare int; this class fixes no unit for it.
     */
    public int getAvt_time() {
        return avt_time;
    }

    public String getAvt_url() {
        return avt_url;
    }

    public int getAvt_vtclflg() {
        return avt_vtclflg;
    }

    /**
     * Unlike the other flags, this one is boxed and can return null; check it before unboxing.
     */
    public Integer getIsNewFlg() {
        return isNewFlg;
    }

    public int getIsAvtFlg() {
        return isAvtFlg;
    }

    public int getSrcReadFlg() {
        return srcReadFlg;
    }

    public List<VersionItem> getVerlist() {
        return verlist;
    }

    public void setAvt_time(int avt_time) {
        this.avt_time = avt_time;
    }

    public void setAvt_url(String avt_url) {
        this.avt_url = avt_url;
    }

    public void setAvt_vtclflg(int avt_vtclflg) {
        this.avt_vtclflg = avt_vtclflg;
    }

    public void setIsNewFlg(Integer isNewFlg) {
        this.isNewFlg = isNewFlg;
    }

    public void setIsAvtFlg(int isAvtFlg) {
        this.isAvtFlg = isAvtFlg;
    }

    public void setSrcReadFlg(int srcReadFlg) {
        this.srcReadFlg = srcReadFlg;
    }

    public void setVerlist(List<VersionItem> verlist) {
        this.verlist = verlist;
    }
}
