/*
 * Carries a class roster as a list of ClassUserInfo records, each holding one student's profile,
 * contact, level and membership fields. Most members are direct getter and setter pairs, but
 * several names share one field: setUserName and setUsr_name both write usr_name, the star and
 * start level accessors share usr_level_start, setUsr_stat and setCst_usr_stat share cst_usr_stat,
 * and both string expiry accessors share cst_usr_expiredate. Two getters derive their result
 * instead of returning a field as is: getUserName substitutes a fixed name for null, and
 * getUsr_stat parses the status string into an int.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.Date;
import java.util.List;

public class ClassUsersResponse extends BaseResponse {
    /**
     * Static nested class, so instances need no enclosing ClassUsersResponse and can be built on
     * their own.
     */
    public static class ClassUserInfo extends BaseResponse {

        private String assess_id;
        private String cst_hobby;
        /**
         * Integer fields in this block read as 0 until set.
         */
        private int cst_hwkflag;
        private int cst_learn;
        private String cst_readinfo;
        private String cst_readtime_1;
        private String cst_readtime_2;
        private String cst_talk;
        /**
         * Date-typed expiry, separate from the string cst_usr_expiredate further down;
         * getCst_usr_expiredate1 and getUsr_expiredat both return this same object, so changing
         * the returned Date changes the stored one.
         */
        private Date cst_usr_expiredate1;
        /**
         * Status kept as text; getUsr_stat turns it into an int, and both setCst_usr_stat and
         * setUsr_stat write it.
         */
        private String cst_usr_stat;
        private int isnew_vip;

        /**
         * log_id and assess_id are kept as strings, so no numeric parsing or range check happens
         * on them here.
         */
        private String log_id;
        private int next_level_audio;
        private int next_level_quiz;
        private int next_level_quiznum;
        private int next_level_read;
        private int ratio;

        public String getAssess_id() {
            return assess_id;
        }

        public int getCst_expire_stat() {
            return 0;
        }

        public String getCst_hobby() {
            return cst_hobby;
        }

        public int getCst_hwkflag() {
            return cst_hwkflag;
        }

        public int getCst_learn() {
            return cst_learn;
        }

        public String getCst_readinfo() {
            return cst_readinfo;
        }

        public String getCst_readtime_1() {
            return cst_readtime_1;
        }

        public String getCst_readtime_2() {
            return cst_readtime_2;
        }

        public String getCst_talk() {
            return cst_talk;
        }

        /**
         * Reads the string expiry cst_usr_expiredate, the same field getUsr_expiredate returns; it
         * has no link to the Date held in cst_usr_expiredate1.
         */
        public String getCst_usr_expiredate() {
            return cst_usr_expiredate;
        }

        public Date getCst_usr_expiredate1() {
            return cst_usr_expiredate1;
        }

        public String getCst_usr_stat() {
            return cst_usr_stat;
        }

        public int getIsnew_vip() {
            return isnew_vip;
        }

        public String getLog_id() {
            return log_id;
        }

        public int getNext_level_audio() {
            return next_level_audio;
        }

        public int getNext_level_quiz() {
            return next_level_quiz;
        }

        public int getNext_level_quiznum() {
            return next_level_quiznum;
        }

        public int getNext_level_read() {
            return next_level_read;
        }

        public int getRatio() {
            return ratio;
        }

        /**
         * Returns usr_name, or a fixed placeholder name when it is null; an empty string is
         * returned as is, since only null triggers the fallback. Use getUsr_name to see the raw
         * value, including null.
         */
        public String getUserName(){
            return usr_name==null?"大仙":usr_name;
        }

        public int getUsr_age() {
            return usr_age;
        }

        public String getUsr_cls() {
            return usr_cls;
        }

        public String getUsr_cls_id() {
            return usr_cls_id;
        }

        public int getUsr_exp_daycot() {
            return usr_exp_daycot;
        }

        /**
         * Same Date as getCst_usr_expiredate1, under a second name.
         */
        public Date getUsr_expiredat(){
            return cst_usr_expiredate1;
        }
        /**
         * Same string as getCst_usr_expiredate; setUsr_expiredate and setCst_usr_expiredate both
         * write it.
         */
        public String getUsr_expiredate() {
            return cst_usr_expiredate;
        }

        public String getUsr_faceicon() {
            return usr_faceicon;
        }

        public String getUsr_gd_id() {
            return usr_gd_id;
        }

        public int getUsr_gold() {
            return 0;
        }

        public int getUsr_goldRanking() {
            return usr_goldRanking;
        }

        public String getUsr_id() {
            return usr_id;
        }

        public String getUsr_learntime() {
            return usr_learntime;
        }

        public String getUsr_level_end() {
            return usr_level_end;
        }

        /**
         * Alias of getUsr_level_start: both read usr_level_start, so the two always agree.
         */
        public String getUsr_level_star() {
            return usr_level_start;
        }

        public String getUsr_level_start() {
            return usr_level_start;
        }

        public String getUsr_mobile() {
            return usr_mobile;
        }

        public String getUsr_mobile_1() {
            return usr_mobile_1;
        }

        public String getUsr_name() {
            return usr_name;
        }

        public String getUsr_nickname() {
            return usr_nickname;
        }

        public String getUsr_number() {
            return usr_number;
        }

        public String getUsr_other() {
            return usr_other;
        }

        public String getUsr_otherphone() {
            return usr_otherphone;
        }

        public String getUsr_readrsccot() {
            return usr_readrsccot;
        }

        /**
         * Parses cst_usr_stat with Integer.parseInt and turns any exception into 0: "2" gives 2
         * and "-1" gives -1, while null, "", " 2" (parseInt does not trim) or "abc" all give 0, so
         * a 0 result can mean either a stored zero or an unparsable status. Values beyond int
         * range, such as "3000000000", also fall back to 0.
         */
        public int getUsr_stat() {
            try {
                return Integer.parseInt(cst_usr_stat);
            } catch (Exception ex) {
                return 0;
            }
        }

        public int getVip_day() {
            return vip_day;
        }

        public void setAssess_id(String assess_id) {
            this.assess_id = assess_id;
        }

        public void setCst_hobby(String cst_hobby) {
            this.cst_hobby = cst_hobby;
        }

        public void setCst_hwkflag(int cst_hwkflag) {
            this.cst_hwkflag = cst_hwkflag;
        }

        public void setCst_learn(int cst_learn) {
            this.cst_learn = cst_learn;
        }

        public void setCst_readinfo(String cst_readinfo) {
            this.cst_readinfo = cst_readinfo;
        }

        public void setCst_readtime_1(String cst_readtime_1) {
            this.cst_readtime_1 = cst_readtime_1;
        }

        public void setCst_readtime_2(String cst_readtime_2) {
            this.cst_readtime_2 = cst_readtime_2;
        }

        public void setCst_talk(String cst_talk) {
            this.cst_talk = cst_talk;
        }

        public void setCst_usr_expiredate(String cst_usr_expiredate) {
            this.cst_usr_expiredate = cst_usr_expiredate;
        }

        public void setCst_usr_expiredate1(Date cst_usr_expiredate1) {
            this.cst_usr_expiredate1 = cst_usr_expiredate1;
        }

        public void setCst_usr_stat(String cst_usr_stat) {
            this.cst_usr_stat = cst_usr_stat;
        }

        public void setIsnew_vip(int isnew_vip) {
            this.isnew_vip = isnew_vip;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        public void setNext_level_audio(int next_level_audio) {
            this.next_level_audio = next_level_audio;
        }

        public void setNext_level_quiz(int next_level_quiz) {
            this.next_level_quiz = next_level_quiz;
        }

        public void setNext_level_quiznum(int next_level_quiznum) {
            this.next_level_quiznum = next_level_quiznum;
        }

        public void setNext_level_read(int next_level_read) {
            this.next_level_read = next_level_read;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        /**
         * Writes usr_name, the same field setUsr_name writes; whichever of the two runs last wins.
         */
        public void setUserName(String userName){
            this.usr_name=userName;
        }

        public void setUsr_age(int usr_age) {
            this.usr_age = usr_age;
        }

        public void setUsr_cls(String usr_cls) {
            this.usr_cls = usr_cls;
        }

        public void setUsr_cls_id(String usr_cls_id) {
            this.usr_cls_id = usr_cls_id;
        }

        public void setUsr_exp_daycot(int usr_exp_daycot) {
            this.usr_exp_daycot = usr_exp_daycot;
        }

        /**
         * Writes cst_usr_expiredate, shared with setCst_usr_expiredate; it leaves the Date field
         * cst_usr_expiredate1 untouched.
         */
        public void setUsr_expiredate(String cst_usr_expiredate) {
            this.cst_usr_expiredate = cst_usr_expiredate;
        }

        public void setUsr_faceicon(String usr_faceicon) {
            this.usr_faceicon = usr_faceicon;
        }

        public void setUsr_gd_id(String usr_gd_id) {
            this.usr_gd_id = usr_gd_id;
        }

        public void setUsr_gold(String usr_gold) {
            this.usr_gold = usr_gold;
        }

        public void setUsr_goldRanking(int usr_goldRanking) {
            this.usr_goldRanking = usr_goldRanking;
        }

        public void setUsr_id(String usr_id) {
            this.usr_id = usr_id;
        }

        public void setUsr_learntime(String usr_learntime) {
            this.usr_learntime = usr_learntime;
        }

        public void setUsr_level_end(String usr_level_end) {
            this.usr_level_end = usr_level_end;
        }

        /**
         * Alias setter: writes usr_level_start, the same as setUsr_level_start.
         */
        public void setUsr_level_star(String usr_level_start) {
            this.usr_level_start = usr_level_start;
        }

        public void setUsr_level_start(String usr_level_start) {
            this.usr_level_start = usr_level_start;
        }

        public void setUsr_mobile(String usr_mobile) {
            this.usr_mobile = usr_mobile;
        }

        public void setUsr_mobile_1(String usr_mobile_1) {
            this.usr_mobile_1 = usr_mobile_1;
        }

        /**
         * Storing null here makes getUserName fall back to its placeholder while getUsr_name
         * returns null.
         */
        public void setUsr_name(String usr_name) {
            this.usr_name = usr_name;
        }

        public void setUsr_nickname(String usr_nickname) {
            this.usr_nickname = usr_nickname;
        }

        public void setUsr_number(String usr_number) {
            this.usr_number = usr_number;
        }

        public void setUsr_other(String usr_other) {
            this.usr_other = usr_other;
        }

        public void setUsr_otherphone(String usr_otherphone) {
            this.usr_otherphone = usr_otherphone;
        }

        public void setUsr_readrsccot(String usr_readrsccot) {
            this.usr_readrsccot = usr_readrsccot;
        }

        /**
         * Writes the status string that getUsr_stat parses; shares cst_usr_stat with
         * setCst_usr_stat.
         */
        public void setUsr_stat(String cst_usr_stat) {
            this.cst_usr_stat = cst_usr_stat;
        }

        public void setVip_day(int vip_day) {
            this.vip_day = vip_day;
        }

        private String usr_cls;
        private String usr_cls_id;
        private int usr_exp_daycot;
        /**
         * String form of the expiry date, declared apart from the Date-typed cst_usr_expiredate1;
         * setting one leaves the other unchanged.
         */
        private String cst_usr_expiredate;
        private String usr_faceicon;
        private String usr_gd_id;
        private String usr_gold;
        private int usr_goldRanking;

        private String usr_id;
        private String usr_learntime;
        private String usr_level_end;
        /**
         * Backing field for both the star and start level accessor pairs.
         */
        private String usr_level_start;

        private String usr_mobile;
        private String usr_mobile_1;

        /**
         * Read raw by getUsr_name and with a null fallback by getUserName.
         */
        private String usr_name;
        private String usr_nickname;
        private String usr_number;

        private String usr_other;
        private String usr_otherphone;
        private String usr_readrsccot;
        /**
         * usr_age and vip_day are ints and read as 0 until set.
         */
        private int usr_age;
        private int vip_day;
    }

    public String getCls_icon() {
        return null;
    }

    public int getCls_stucot() {
        return 0;
    }

    /**
     * Returns the stored list reference, which is null until setUserInfoList is called.
     */
    public List<ClassUserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<ClassUserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    private List<ClassUserInfo> userInfoList;
}
