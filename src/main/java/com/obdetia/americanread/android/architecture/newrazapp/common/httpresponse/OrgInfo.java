/*
 * Holds one organisation's location and contact details as plain fields with getters and setters
 * that only store and return values. Coordinates are kept as strings, while localMi is a primitive
 * int that reads 0 until set. The Long ids and every String read null until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class OrgInfo implements Serializable {
    // 与机构的距离
    private int localMi;
    /**
     * oas_Latitude and oas_longitude are Strings, so using them as numbers needs parsing such as
     * Double.parseDouble. That call throws NumberFormatException on non-numeric text and
     * NullPointerException on null. The capital L carries over into getOas_Latitude and
     * setOas_Latitude.
     */
    private String oas_Latitude;
    private String oas_city;
    private String oas_id;
    private String oas_img;
    private String oas_longitude;
    /**
     * oas_org_id and oas_suborg_id are boxed Long and may be null, so compare them with equals
     * rather than ==.
     */
    private Long oas_org_id;
    private String oas_org_mobile;
    private String oas_org_name;
    private String oas_province;
    private Long oas_suborg_id;

    public int getLocalMi() {
        return localMi;
    }

    public String getOas_Latitude() {
        return oas_Latitude;
    }

    public String getOas_city() {
        return oas_city;
    }

    public String getOas_id() {
        return oas_id;
    }

    public String getOas_img() {
        return oas_img;
    }

    public String getOas_longitude() {
        return oas_longitude;
    }

    public Long getOas_org_id() {
        return oas_org_id;
    }

    public String getOas_org_mobile() {
        return oas_org_mobile;
    }

    public String getOas_org_name() {
        return oas_org_name;
    }

    public String getOas_province() {
        return oas_province;
    }

    public Long getOas_suborg_id() {
        return oas_suborg_id;
    }

    /**
     * Stores any int, including negative values, without a range check.
     */
    public void setLocalMi(int localMi) {
        this.localMi = localMi;
    }

    public void setOas_Latitude(String oas_Latitude) {
        this.oas_Latitude = oas_Latitude;
    }

    public void setOas_city(String oas_city) {
        this.oas_city = oas_city;
    }

    public void setOas_id(String oas_id) {
        this.oas_id = oas_id;
    }

    public void setOas_img(String oas_img) {
        this.oas_img = oas_img;
    }

    public void setOas_longitude(String oas_longitude) {
        this.oas_longitude = oas_longitude;
    }

    public void setOas_org_id(Long oas_org_id) {
        this.oas_org_id = oas_org_id;
    }

    public void setOas_org_mobile(String oas_org_mobile) {
        this.oas_org_mobile = oas_org_mobile;
    }

    public void setOas_org_name(String oas_org_name) {
        this.oas_org_name = oas_org_name;
    }

    public void setOas_province(String oas_province) {
        this.oas_province = oas_province;
    }

    public void setOas_suborg_id(Long oas_suborg_id) {
        this.oas_suborg_id = oas_suborg_id;
    }
}
