/*
 * Carries three values, rcg_content and rcg_result as strings and rcg_percent as an int, each with
 * a getter and setter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * describe:获取跟读评测结果的实体类
 */
public class RecognitionResult extends BaseResponse {

    private String rcg_content;
    /**
     * A plain int with no range check here, so any value passes through setRcg_percent unchanged;
     * zero until set.
     */
    private int rcg_percent;
    private String rcg_result;

    public String getRcg_content() {
        return rcg_content;
    }

    public int getRcg_percent() {
        return rcg_percent;
    }

    public String getRcg_result() {
        return rcg_result;
    }

    public void setRcg_content(String rcg_content) {
        this.rcg_content = rcg_content;
    }

    public void setRcg_percent(int rcg_percent) {
        this.rcg_percent = rcg_percent;
    }

    public void setRcg_result(String rcg_result) {
        this.rcg_result = rcg_result;
    }
}
