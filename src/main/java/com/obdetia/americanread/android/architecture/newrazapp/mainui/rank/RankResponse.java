/*
 * Holds the grade-list response that RankActivity maps from JSON: the user's current grade, the
 * user's score, and the list of all grades with their bounds, icons and progress. RankActivity
 * fills the header from the top-level fields, and RankAdapter renders each RankGrade as a row.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.rank;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so it and its grades can be placed in a Bundle or Intent.
 */
public class RankResponse implements Serializable{

    /**
     * usrgd_icon : 等级头像
     * usrgd_name : 当前等级
     * usrgd_id : 当前等级id
     */

    private String usrgd_icon;
    private String usrgd_name;
    /**
     * The user's score. RankActivity hands it to RankAdapter, which prints it over the current
     * grade's upper bound.
     */
    private int usr_readrsccot;
    /**
     * RankActivity reads resultCode from the raw JSON rather than from this field.
     */
    private int resultCode;
    /**
     * Compared with each RankGrade's usrgd_id in RankAdapter to find the current grade's row.
     */
    private String usrgd_id;
    /**
     * May be null when the response has no list, in which case RankActivity skips the list and
     * both cell rows. Its order is the display order in the list and in the grade scale.
     */
    private List<RankGrade> grdeList;


    public List<RankGrade> getGrdeList() {
        return grdeList;
    }

    /**
     * 等级名称
     */
    public String getUsrgd_name() {
        return usrgd_name;
    }

    /**
     * 当前积分
     */
    public int getUsr_readrsccot() {
        return usr_readrsccot;
    }

    public String getUsrgd_icon() {
        return usrgd_icon;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getUsrgd_id() {
        return usrgd_id;
    }

    public void setGrdeList(List<RankGrade> grdeList) {
        this.grdeList = grdeList;
    }

    public void setUsrgd_name(String usrgd_name) {
        this.usrgd_name = usrgd_name;
    }
    public void setUsr_readrsccot(int usr_readrsccot) {
        this.usr_readrsccot = usr_readrsccot;
    }
    public void setUsrgd_icon(String usrgd_icon) {
        this.usrgd_icon = usrgd_icon;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setUsrgd_id(String usrgd_id) {
        this.usrgd_id = usrgd_id;
    }


    /**
     * One grade band: id, name, description, normal and alternate icon paths, score bounds and
     * ratio.
     */
    public static class RankGrade implements Serializable{

        /**
         * usrgd_name : 等级名称
         * usrgd_desc : 等级描述
         * usrgd_icon : 等级图标
         * usrgd_attr_1 : 等级图标背景图
         * usrgd_min : 分数下限
         * usrgd_max : 分数上限
         * ratio : 等级进度
         */

        private String usrgd_id;
        private String usrgd_name;
        private String usrgd_desc;
        private String usrgd_icon;
        /**
         * Icon path used instead of usrgd_icon when ratio is 0 or below; if this value is empty,
         * usrgd_icon is used.
         */
        private String usrgd_attr_1;
        private int usrgd_min;
        /**
         * Shown as the grade-scale number and, in the current row, after the slash in the score
         * text.
         */
        private int usrgd_max;
        /**
         * Set straight into the row's progress bar. A value above 0 also selects the normal icon
         * over the alternate one.
         */
        private int ratio;

        public String getUsrgd_id() {
            return usrgd_id;
        }

        public String getUsrgd_name() {
            return usrgd_name;
        }

        public String getUsrgd_desc() {
            return usrgd_desc;
        }

        public String getUsrgd_icon() {
            return usrgd_icon;
        }

        public String getUsrgd_attr_1() {
            return usrgd_attr_1;
        }

        public int getUsrgd_min() {
            return usrgd_min;
        }

        public int getUsrgd_max() {
            return usrgd_max;
        }

        public int getRatio() {
            return ratio;
        }

        public void setUsrgd_id(String usrgd_id) {
            this.usrgd_id = usrgd_id;
        }

        public void setUsrgd_name(String usrgd_name) {
            this.usrgd_name = usrgd_name;
        }

        public void setUsrgd_desc(String usrgd_desc) {
            this.usrgd_desc = usrgd_desc;
        }

        public void setUsrgd_icon(String usrgd_icon) {
            this.usrgd_icon = usrgd_icon;
        }

        public void setUsrgd_attr_1(String usrgd_attr_1) {
            this.usrgd_attr_1 = usrgd_attr_1;
        }

        public void setUsrgd_min(int usrgd_min) {
            this.usrgd_min = usrgd_min;
        }

        public void setUsrgd_max(int usrgd_max) {
            this.usrgd_max = usrgd_max;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }
    }
}
