/*
 * Carries three lists of GroupInfo records as one response: a class list, a group list and a
 * changeQunList, each with plain accessors. GroupInfo is a static nested record describing one
 * group: its name, icon, join rule, member counts, notice and owning teacher. Lists start null,
 * and the getters hand back the stored list itself. Callers must therefore handle null, and any
 * changes they make are shared.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

/**
 * 机构-班级-群列表
 */
public class GroupList extends BaseResponse {
    /**
     * The same GroupInfo type fills all three lists, and nothing here checks that an entry's
     * qun_type matches the list it sits in.
     */
    private List<GroupInfo> clsList;
    private List<GroupInfo> qunList;
    private List<GroupInfo> changeQunList;

    public List<GroupInfo> getClsList() {
        return clsList;
    }

    public void setClsList(List<GroupInfo> clsList) {
        this.clsList = clsList;
    }

    public List<GroupInfo> getQunList() {
        return qunList;
    }

    public void setQunList(List<GroupInfo> qunList) {
        this.qunList = qunList;
    }

    public List<GroupInfo> getChangeQunList() {
        return changeQunList;
    }

    public void setChangeQunList(List<GroupInfo> changeQunList) {
        this.changeQunList = changeQunList;
    }

    /**
     * Declared static, so an instance can be created without any enclosing GroupList.
     */
    public static class GroupInfo extends BaseResponse {
        private String qun_type;//群组类型 null 班级 1 群 2 VIP群
        private String qun_id;//群组id
        private String qun_name;//群组名称
        private String qun_desc;//群组描述
        private String qun_icon;//群组图标
        /**
         * A primitive int, so an unset value reads 0, the value that disallows applying to join.
         */
        private int qun_apply;//是否允许申请加入该群0不允许，1允许
        /**
         * qun_cot and qun_exist_cot are independent ints. Nothing here derives one from the other
         * or keeps qun_exist_cot at or below qun_cot.
         */
        private int qun_cot;//群成员数
        private int qun_exist_cot;//剩余成员数
        private String qun_notice;//群公告
        private String qun_teacher_id;//圈主老师id
        private String qun_teacher_desc;//圈主老师描述

        /**
         * Turns a stored null into an empty string. Since a null type marks a class entry, an
         * entry with no qun_type gives getQun_type().equals("") as true, while a check against
         * null would never match.
         */
        public String getQun_type() {
            return qun_type == null ? "" : qun_type;
        }

        public void setQun_type(String qun_type) {
            this.qun_type = qun_type;
        }

        /**
         * Unlike getQun_type, this getter and the other String getters return null as stored.
         */
        public String getQun_id() {
            return qun_id;
        }

        public void setQun_id(String qun_id) {
            this.qun_id = qun_id;
        }

        public String getQun_name() {
            return qun_name;
        }

        public void setQun_name(String qun_name) {
            this.qun_name = qun_name;
        }

        public String getQun_desc() {
            return qun_desc;
        }

        public void setQun_desc(String qun_desc) {
            this.qun_desc = qun_desc;
        }

        public String getQun_icon() {
            return qun_icon;
        }

        public void setQun_icon(String qun_icon) {
            this.qun_icon = qun_icon;
        }

        public int getQun_apply() {
            return qun_apply;
        }

        public void setQun_apply(int qun_apply) {
            this.qun_apply = qun_apply;
        }

        public int getQun_cot() {
            return qun_cot;
        }

        public void setQun_cot(int qun_cot) {
            this.qun_cot = qun_cot;
        }

        public int getQun_exist_cot() {
            return qun_exist_cot;
        }

        public void setQun_exist_cot(int qun_exist_cot) {
            this.qun_exist_cot = qun_exist_cot;
        }

        public String getQun_notice() {
            return qun_notice;
        }

        public void setQun_notice(String qun_notice) {
            this.qun_notice = qun_notice;
        }

        public String getQun_teacher_id() {
            return qun_teacher_id;
        }

        public void setQun_teacher_id(String qun_teacher_id) {
            this.qun_teacher_id = qun_teacher_id;
        }

        public String getQun_teacher_desc() {
            return qun_teacher_desc;
        }

        public void setQun_teacher_desc(String qun_teacher_desc) {
            this.qun_teacher_desc = qun_teacher_desc;
        }
    }
}
