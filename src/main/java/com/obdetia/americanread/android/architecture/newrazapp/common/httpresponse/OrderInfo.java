/*
 * Holds one order and its product as plain fields with getters and setters that only store and
 * return values. As a subclass of BaseResponse, an OrderInfo can be used wherever a BaseResponse
 * is expected. Dates are kept as strings and prices as Float, so nothing is parsed, checked or
 * computed here. Every field reads null until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class OrderInfo extends BaseResponse {
    private String ord_active_code;

    private String ord_cpn_id;
    /**
     * ord_date and ord_pay_date are plain Strings, so no date parsing or format check happens.
     * Comparing two of them compares text, not time.
     */
    private String ord_date;
    private String ord_edit_cause;
    private String ord_edit_user;
    /**
     * ord_flg and ord_stat are boxed Integer and may be null, so a switch or comparison on them
     * must handle null before unboxing.
     */
    private Integer ord_flg;
    private String ord_id;
    private String ord_param01;
    private String ord_param02;
    private String ord_pay_date;
    /**
     * A binary floating-point Float, so values such as 0.1 are not stored exactly, and adding
     * several prices can drift by small amounts. It may also be null, and unboxing a missing price
     * throws NullPointerException.
     */
    private Float ord_pay_price;
    private String ord_pay_type;
    private String ord_remark;
    private Integer ord_stat;
    private String ord_usr_id;
    private String ord_usr_name;
    private String prd_desc;
    private String prd_id;
    private String prd_name;
    /**
     * prd_price is independent of ord_pay_price. No code relates the two, so a discount or
     * difference must be worked out by the caller.
     */
    private Float prd_price;

    public String getOrd_active_code() {
        return ord_active_code;
    }

    public String getOrd_cpn_id() {
        return ord_cpn_id;
    }

    public String getOrd_date() {
        return ord_date;
    }

    public String getOrd_edit_cause() {
        return ord_edit_cause;
    }

    public String getOrd_edit_user() {
        return ord_edit_user;
    }

    public Integer getOrd_flg() {
        return ord_flg;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public String getOrd_param01() {
        return ord_param01;
    }

    public String getOrd_param02() {
        return ord_param02;
    }

    public String getOrd_pay_date() {
        return ord_pay_date;
    }

    public Float getOrd_pay_price() {
        return ord_pay_price;
    }

    public String getOrd_pay_type() {
        return ord_pay_type;
    }

    public String getOrd_remark() {
        return ord_remark;
    }

    public Integer getOrd_stat() {
        return ord_stat;
    }

    public String getOrd_usr_id() {
        return ord_usr_id;
    }

    public String getOrd_usr_name() {
        return ord_usr_name;
    }

    public String getPrd_desc() {
        return prd_desc;
    }

    public String getPrd_id() {
        return prd_id;
    }

    public String getPrd_name() {
        return prd_name;
    }

    public Float getPrd_price() {
        return prd_price;
    }

    public void setOrd_active_code(String ord_active_code) {
        this.ord_active_code = ord_active_code;
    }

    public void setOrd_cpn_id(String ord_cpn_id) {
        this.ord_cpn_id = ord_cpn_id;
    }

    public void setOrd_date(String ord_date) {
        this.ord_date = ord_date;
    }

    public void setOrd_edit_cause(String ord_edit_cause) {
        this.ord_edit_cause = ord_edit_cause;
    }

    public void setOrd_edit_user(String ord_edit_user) {
        this.ord_edit_user = ord_edit_user;
    }

    public void setOrd_flg(Integer ord_flg) {
        this.ord_flg = ord_flg;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public void setOrd_param01(String ord_param01) {
        this.ord_param01 = ord_param01;
    }

    public void setOrd_param02(String ord_param02) {
        this.ord_param02 = ord_param02;
    }

    public void setOrd_pay_date(String ord_pay_date) {
        this.ord_pay_date = ord_pay_date;
    }

    /**
     * Stores the price as given, including null or a negative value.
     */
    public void setOrd_pay_price(Float ord_pay_price) {
        this.ord_pay_price = ord_pay_price;
    }

    public void setOrd_pay_type(String ord_pay_type) {
        this.ord_pay_type = ord_pay_type;
    }

    public void setOrd_remark(String ord_remark) {
        this.ord_remark = ord_remark;
    }

    public void setOrd_stat(Integer ord_stat) {
        this.ord_stat = ord_stat;
    }

    public void setOrd_usr_id(String ord_usr_id) {
        this.ord_usr_id = ord_usr_id;
    }

    public void setOrd_usr_name(String ord_usr_name) {
        this.ord_usr_name = ord_usr_name;
    }

    public void setPrd_desc(String prd_desc) {
        this.prd_desc = prd_desc;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

    public void setPrd_price(Float prd_price) {
        this.prd_price = prd_price;
    }
}
