/*
 * Holds one user grade: an id, a name, point bounds in usrgd_min and usrgd_max, a description, an
 * icon string and usrgd_attr_1, each through a plain getter and setter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class UserGrade implements Serializable{
    /**
     * The id is a String, while the two bounds are ints.
     */
    private String usrgd_id;    // 等级ID
    private String usrgd_name;  // 等级名称
    /**
     * Both bounds read 0 until set. Nothing here checks that usrgd_min is at most usrgd_max, or
     * says whether either bound is inclusive.
     */
    private int    usrgd_max;   // 当前积分最大值
    private int    usrgd_min;   // 当前积分最小值
    private String usrgd_desc;  // 等级描述
    private String usrgd_icon;  // 等级图片地址
    private String usrgd_attr_1;

    public String getUsrgd_id() {
        return usrgd_id;
    }

    public void setUsrgd_id(String usrgd_id) {
        this.usrgd_id = usrgd_id;
    }

    public String getUsrgd_name() {
        return usrgd_name;
    }

    public void setUsrgd_name(String usrgd_name) {
        this.usrgd_name = usrgd_name;
    }

    public int getUsrgd_max() {
        return usrgd_max;
    }

    public void setUsrgd_max(int usrgd_max) {
        this.usrgd_max = usrgd_max;
    }

    public int getUsrgd_min() {
        return usrgd_min;
    }

    public void setUsrgd_min(int usrgd_min) {
        this.usrgd_min = usrgd_min;
    }

    public String getUsrgd_desc() {
        return usrgd_desc;
    }

    public void setUsrgd_desc(String usrgd_desc) {
        this.usrgd_desc = usrgd_desc;
    }

    public String getUsrgd_icon() {
        return usrgd_icon;
    }

    public void setUsrgd_icon(String usrgd_icon) {
        this.usrgd_icon = usrgd_icon;
    }

    public String getUsrgd_attr_1() {
        return usrgd_attr_1;
    }

    public void setUsrgd_attr_1(String usrgd_attr_1) {
        this.usrgd_attr_1 = usrgd_attr_1;
    }
}
