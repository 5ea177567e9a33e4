/*
 * Bundles two nested types: ApplyItem describes one person or group entry, and GroupInfo carries a
 * group's class fields with the list of ApplyItem for its students. ApplyItem is mapped to a
 * database table through xUtils annotations with usr_id as key, while GroupInfo has no table
 * mapping and exposes public fields with no accessors. Neither type validates or converts a value.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * The element types of GroupApplyResponse (the teacher's chat contacts): a join application or a
 * chat member, and a group with its students.
 */
public class GroupApplyData {

    /**
     * One chat contact: a student applying to join (isApply), a group (isGroup) or a member.
     * Kept in the local database under usr_id, so the chat list shows names and faces.
     */
    @Table(name = "ApplyItem")
    public static class ApplyItem implements Serializable {
        /**
         * usr_id is the primary key and is not generated, so it must be set before an item is
         * saved and must be unique among stored items, as any primary key must.
         */
        @Id
        @NoAutoIncrement
        private String usr_id;
        private String usr_name;
        private String usr_faceicon;
        private String cls_id;
        private String cls_name;
        /**
         * Counts are primitive ints, so an unset count reads 0.
         */
        private int cls_stucot;
        private int group_number;
        private String group_id;
        /**
         * Public unlike the other fields, so callers set these flags directly; both start false
         * and nothing stops both being true at once.
         */
        public boolean isApply;
        public boolean isGroup;

        public String getUsr_id() {
            return usr_id;
        }

        public void setUsr_id(String usr_id) {
            this.usr_id = usr_id;
        }

        public String getUsr_name() {
            return usr_name;
        }

        public void setUsr_name(String usr_name) {
            this.usr_name = usr_name;
        }

        public String getUsr_faceicon() {
            return usr_faceicon;
        }

        public void setUsr_faceicon(String usr_faceicon) {
            this.usr_faceicon = usr_faceicon;
        }

        public String getCls_id() {
            return cls_id;
        }

        public void setCls_id(String cls_id) {
            this.cls_id = cls_id;
        }

        public String getCls_name() {
            return cls_name;
        }

        public void setCls_name(String cls_name) {
            this.cls_name = cls_name;
        }

        public int getCls_stucot() {
            return cls_stucot;
        }

        public void setCls_stucot(int cls_stucot) {
            this.cls_stucot = cls_stucot;
        }

        public int getGroup_number() {
            return group_number;
        }

        public void setGroup_number(int group_number) {
            this.group_number = group_number;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
    }

    /**
     * A group of the teacher with its students.
     */
    public static class GroupInfo implements Serializable {
        public String cls_id;
        public String cls_name;
        public String cls_icon;
        public int cls_stucot;
        public int group_number;
        public String group_id;
        /**
         * Starts null and nothing here fills it, so callers iterating it must check for null
         * first.
         */
        public List<ApplyItem> stuList;
    }
}
