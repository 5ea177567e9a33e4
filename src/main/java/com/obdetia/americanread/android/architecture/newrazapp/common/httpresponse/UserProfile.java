/*
 * Mirrors one user's profile as a flat serializable bean: strings, primitive ints, a few boxed
 * Integer and Long numbers and one nested ClassInfo, each reached through a getter and setter that
 * store and return the value unchanged. No method validates, converts or derives anything, so
 * every rule on a value lies with the caller. The choice between primitive and boxed types decides
 * how an unset value shows, as 0 or as null, so check a field's declared type before using it. The
 * inner LevelInfo class adds six level strings and one flag on top of BaseResponse.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * 功能：用户
 */

public class UserProfile implements Serializable {
    /**
     * Field names follow the wire keys exactly, including odd spellings such as applay_num, so
     * renaming a field changes which key it maps to.
     */
    private int applay_num;

    /**
     * Flags here are plain ints rather than booleans, so nothing limits them to 0 and 1 and a
     * getter returns whatever number was stored.
     */
    private int assessInfoflg;

    /**
     * Times and dates in this class are kept as raw strings with no format check, so callers must
     * parse them and expect null when unset.
     */
    private String clock_time;

    private String cls_id;

    private String cls_name;

    /**
     * The teacher id and name are two independent strings; setting one never updates the other, so
     * they can disagree.
     */
    private String cls_teacher_id;

    private String cls_teacher_name;

    /**
     * Holds a reference, not a copy: getGroup returns this same object, so changes made through it
     * show in the profile. Java serialisation of a profile with a non-null group also needs that
     * object's class to be serializable.
     */
    private ClassInfo group;

    private int group_flg;

    private int group_usr_stat;

    /**
     * Despite the is prefix, isClock and the three fields after it are ints, so callers compare
     * them with a value instead of using them directly as a condition.
     */
    private int isClock;

    private int isClockPrize;

    private int isHasClock;

    private int isJoinGroup;

    private int isoldgame_flg;

    private String org_id;

    private String org_img;

    private String org_mobile;

    private String org_name;

    /**
     * A String, unlike the int flg fields, so compare it with equals, not ==, and allow for null.
     */
    private String org_rscjsonflg;

    /**
     * qun_exp_daycot is a primitive int while usr_exp_daycot is a nullable Integer, so an unset
     * value here reads 0 but there reads null.
     */
    private int qun_exp_daycot;

    private int qun_flg;

    /**
     * An int, so a fractional value cannot be stored here.
     */
    private int ratio;

    private String reco_setting;

    /**
     * Boxed, unlike most counters here, so it stays null when the key is absent instead of reading
     * as 0.
     */
    private Integer resultCode;

    private String school_attr;

    private String school_name;

    private String usr_ETMaterials;

    private int usr_addstu_func;

    private int usr_assessflg;

    /**
     * A long, so values beyond the int range fit; the setter takes a primitive, so null cannot be
     * stored.
     */
    private long usr_assessment;

    private String usr_birthdate;

    /**
     * An int, unlike the nullable Long usr_gold, so the two differ in range and in how absence
     * shows: this one reads 0 when unset.
     */
    private int usr_bus_gold;

    private int usr_commentcot;

    private String usr_email;

    /**
     * Integer rather than int, so callers must check for null before unboxing, or a
     * NullPointerException follows.
     */
    private Integer usr_exp_daycot;

    /**
     * Nothing keeps this string and usr_exp_daycot consistent; each is set on its own.
     */
    private String usr_expiredate;

    private String usr_faceicon;

    private String usr_gd_id;

    /**
     * Long, so it stays null when absent; getUsr_gold() can return null and must not be unboxed
     * blindly.
     */
    private Long usr_gold;

    /**
     * Boxed, so an absent ranking stays null rather than 0, which would look like a real rank.
     */
    private Integer usr_goldRanking;

    /**
     * Boxed like the other nullable counters; unboxing a null value throws.
     */
    private Integer usr_homework;

    /**
     * Stored as given; nothing checks it for null or blank, so code keyed on the user id must test
     * it first.
     */
    private String usr_id;

    private int usr_infoflg;

    /**
     * The level bounds are four separate strings; nothing checks that a start comes before its
     * end, and comparing them as numbers needs parsing first.
     */
    private String usr_level_end;

    private String usr_level_start;

    private String usr_level_step_end;

    private String usr_level_step_start;

    private String usr_mobile;

    /**
     * The two message counters are independent ints; neither is derived from the other.
     */
    private int usr_msgadvicecot;

    private int usr_msgcot;

    private String usr_name;

    /**
     * usr_name, usr_nickname and usr_realname are stored separately; nothing falls back from one
     * to another when one is null, so display code must choose its own order.
     */
    private String usr_nickname;

    /**
     * Long and nullable; treat null as "not sent", not as zero.
     */
    private Long usr_readrsccot;

    private String usr_realname;

    /**
     * A free string; nothing here restricts it to a fixed set of roles.
     */
    private String usr_role;

    private String usr_sex;

    private String usr_stat;

    private String usr_teacherfuncs;

    private String usrgd_icon;

    private String usrgd_name;

    /**
     * Primitive getters return 0 when the key was never set; only the boxed fields can report
     * absence.
     */
    public int getApplay_num() {
        return applay_num;
    }

    public int getAssessInfoflg() {
        return assessInfoflg;
    }

    public String getClock_time() {
        return clock_time;
    }

    public String getCls_id() {
        return cls_id;
    }

    public String getCls_name() {
        return cls_name;
    }

    public String getCls_teacher_id() {
        return cls_teacher_id;
    }

    public String getCls_teacher_name() {
        return cls_teacher_name;
    }

    public ClassInfo getGroup() {
        return group;
    }

    public int getGroup_flg() {
        return group_flg;
    }

    public int getGroup_usr_stat() {
        return group_usr_stat;
    }

    public int getIsClock() {
        return isClock;
    }

    public int getIsClockPrize() {
        return isClockPrize;
    }

    public int getIsHasClock() {
        return isHasClock;
    }

    public int getIsJoinGroup() {
        return isJoinGroup;
    }

    public int getIsoldgame_flg() {
        return isoldgame_flg;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getOrg_img() {
        return org_img;
    }

    public String getOrg_mobile() {
        return org_mobile;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getOrg_rscjsonflg() {
        return org_rscjsonflg;
    }

    public int getQun_exp_daycot() {
        return qun_exp_daycot;
    }

    public int getQun_flg() {
        return qun_flg;
    }

    public int getRatio() {
        return ratio;
    }

    public String getReco_setting() {
        return reco_setting;
    }

    /**
     * Returns the boxed value: == between two Integer objects compares references, and Java only
     * caches small values, so two codes of 200 can fail == while equals succeeds. Compare with
     * equals or unbox after a null check.
     */
    public Integer getResultCode() {
        return resultCode;
    }

    public String getSchool_attr() {
        return school_attr;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getUsr_ETMaterials() {
        return usr_ETMaterials;
    }

    public int getUsr_addstu_func() {
        return usr_addstu_func;
    }

    public int getUsr_assessflg() {
        return usr_assessflg;
    }

    /**
     * Returns the primitive long; an absent value reads as 0.
     */
    public long getUsr_assessment() {
        return usr_assessment;
    }

    public String getUsr_birthdate() {
        return usr_birthdate;
    }

    public int getUsr_bus_gold() {
        return usr_bus_gold;
    }

    public int getUsr_commentcot() {
        return usr_commentcot;
    }

    public String getUsr_email() {
        return usr_email;
    }

    public Integer getUsr_exp_daycot() {
        return usr_exp_daycot;
    }

    public String getUsr_expiredate() {
        return usr_expiredate;
    }

    public String getUsr_faceicon() {
        return usr_faceicon;
    }

    public String getUsr_gd_id() {
        return usr_gd_id;
    }

    /**
     * May return null.
     */
    public Long getUsr_gold() {
        return usr_gold;
    }

    /**
     * A 0 returned here was set explicitly, since absence is null; test for null before ranking or
     * sorting by it.
     */
    public Integer getUsr_goldRanking() {
        return usr_goldRanking;
    }

    public Integer getUsr_homework() {
        return usr_homework;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public int getUsr_infoflg() {
        return usr_infoflg;
    }

    public String getUsr_level_end() {
        return usr_level_end;
    }

    public String getUsr_level_start() {
        return usr_level_start;
    }

    public String getUsr_level_step_end() {
        return usr_level_step_end;
    }

    public String getUsr_level_step_start() {
        return usr_level_step_start;
    }

    public String getUsr_mobile() {
        return usr_mobile;
    }

    public int getUsr_msgadvicecot() {
        return usr_msgadvicecot;
    }

    public int getUsr_msgcot() {
        return usr_msgcot;
    }

    public String getUsr_name() {
        return usr_name;
    }

    public String getUsr_nickname() {
        return usr_nickname;
    }

    /**
     * May return null.
     */
    public Long getUsr_readrsccot() {
        return usr_readrsccot;
    }

    public String getUsr_realname() {
        return usr_realname;
    }

    public String getUsr_role() {
        return usr_role;
    }

    public String getUsr_sex() {
        return usr_sex;
    }

    /**
     * A String, so comparing it with a number needs parsing; null when unset.
     */
    public String getUsr_stat() {
        return usr_stat;
    }

    public String getUsr_teacherfuncs() {
        return usr_teacherfuncs;
    }

    public String getUsrgd_icon() {
        return usrgd_icon;
    }

    public String getUsrgd_name() {
        return usrgd_name;
    }

    /**
     * Any int is stored, negatives included; nothing checks the count.
     */
    public void setApplay_num(int applay_num) {
        this.applay_num = applay_num;
    }

    public void setAssessInfoflg(int assessInfoflg) {
        this.assessInfoflg = assessInfoflg;
    }

    /**
     * Stores the text unchanged, so any format or an empty string is kept as is.
     */
    public void setClock_time(String clock_time) {
        this.clock_time = clock_time;
    }

    public void setCls_id(String cls_id) {
        this.cls_id = cls_id;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setCls_teacher_id(String cls_teacher_id) {
        this.cls_teacher_id = cls_teacher_id;
    }

    public void setCls_teacher_name(String cls_teacher_name) {
        this.cls_teacher_name = cls_teacher_name;
    }

    /**
     * Stores the reference as is; passing null removes the group, after which getGroup returns
     * null.
     */
    public void setGroup(ClassInfo group) {
        this.group = group;
    }

    public void setGroup_flg(int group_flg) {
        this.group_flg = group_flg;
    }

    public void setGroup_usr_stat(int group_usr_stat) {
        this.group_usr_stat = group_usr_stat;
    }

    public void setIsClock(int isClock) {
        this.isClock = isClock;
    }

    public void setIsClockPrize(int isClockPrize) {
        this.isClockPrize = isClockPrize;
    }

    public void setIsHasClock(int isHasClock) {
        this.isHasClock = isHasClock;
    }

    public void setIsJoinGroup(int isJoinGroup) {
        this.isJoinGroup = isJoinGroup;
    }

    public void setIsoldgame_flg(int isoldgame_flg) {
        this.isoldgame_flg = isoldgame_flg;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setOrg_img(String org_img) {
        this.org_img = org_img;
    }

    public void setOrg_mobile(String org_mobile) {
        this.org_mobile = org_mobile;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setOrg_rscjsonflg(String org_rscjsonflg) {
        this.org_rscjsonflg = org_rscjsonflg;
    }

    public void setQun_exp_daycot(int qun_exp_daycot) {
        this.qun_exp_daycot = qun_exp_daycot;
    }

    public void setQun_flg(int qun_flg) {
        this.qun_flg = qun_flg;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setReco_setting(String reco_setting) {
        this.reco_setting = reco_setting;
    }

    /**
     * Accepts null, which returns the code to its unset state; the boxed setters for the other
     * nullable numbers behave the same way.
     */
    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setSchool_attr(String school_attr) {
        this.school_attr = school_attr;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setUsr_ETMaterials(String usr_ETMaterials) {
        this.usr_ETMaterials = usr_ETMaterials;
    }

    public void setUsr_addstu_func(int usr_addstu_func) {
        this.usr_addstu_func = usr_addstu_func;
    }

    public void setUsr_assessflg(int usr_assessflg) {
        this.usr_assessflg = usr_assessflg;
    }

    /**
     * Takes a primitive long, so passing a null Long unboxes at the call and throws
     * NullPointerException before this method runs.
     */
    public void setUsr_assessment(long usr_assessment) {
        this.usr_assessment = usr_assessment;
    }

    public void setUsr_birthdate(String usr_birthdate) {
        this.usr_birthdate = usr_birthdate;
    }

    /**
     * Takes an int; a long value passed in needs an explicit cast, which drops the high bits if it
     * exceeds the int range, e.g. 3000000000L becomes -1294967296.
     */
    public void setUsr_bus_gold(int usr_bus_gold) {
        this.usr_bus_gold = usr_bus_gold;
    }

    public void setUsr_commentcot(int usr_commentcot) {
        this.usr_commentcot = usr_commentcot;
    }

    public void setUsr_email(String usr_email) {
        this.usr_email = usr_email;
    }

    public void setUsr_exp_daycot(Integer usr_exp_daycot) {
        this.usr_exp_daycot = usr_exp_daycot;
    }

    public void setUsr_expiredate(String usr_expiredate) {
        this.usr_expiredate = usr_expiredate;
    }

    public void setUsr_faceicon(String usr_faceicon) {
        this.usr_faceicon = usr_faceicon;
    }

    public void setUsr_gd_id(String usr_gd_id) {
        this.usr_gd_id = usr_gd_id;
    }

    /**
     * An int argument does not box to Long, so setUsr_gold(5) does not compile; pass 5L or
     * Long.valueOf(5). The same holds for setUsr_readrsccot.
     */
    public void setUsr_gold(Long usr_gold) {
        this.usr_gold = usr_gold;
    }

    public void setUsr_goldRanking(Integer usr_goldRanking) {
        this.usr_goldRanking = usr_goldRanking;
    }

    public void setUsr_homework(Integer usr_homework) {
        this.usr_homework = usr_homework;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public void setUsr_infoflg(int usr_infoflg) {
        this.usr_infoflg = usr_infoflg;
    }

    public void setUsr_level_end(String usr_level_end) {
        this.usr_level_end = usr_level_end;
    }

    public void setUsr_level_start(String usr_level_start) {
        this.usr_level_start = usr_level_start;
    }

    public void setUsr_level_step_end(String usr_level_step_end) {
        this.usr_level_step_end = usr_level_step_end;
    }

    public void setUsr_level_step_start(String usr_level_step_start) {
        this.usr_level_step_start = usr_level_step_start;
    }

    public void setUsr_mobile(String usr_mobile) {
        this.usr_mobile = usr_mobile;
    }

    public void setUsr_msgadvicecot(int usr_msgadvicecot) {
        this.usr_msgadvicecot = usr_msgadvicecot;
    }

    public void setUsr_msgcot(int usr_msgcot) {
        this.usr_msgcot = usr_msgcot;
    }

    public void setUsr_name(String usr_name) {
        this.usr_name = usr_name;
    }

    public void setUsr_nickname(String usr_nickname) {
        this.usr_nickname = usr_nickname;
    }

    public void setUsr_readrsccot(Long usr_readrsccot) {
        this.usr_readrsccot = usr_readrsccot;
    }

    public void setUsr_realname(String usr_realname) {
        this.usr_realname = usr_realname;
    }

    public void setUsr_role(String usr_role) {
        this.usr_role = usr_role;
    }

    public void setUsr_sex(String usr_sex) {
        this.usr_sex = usr_sex;
    }

    public void setUsr_stat(String usr_stat) {
        this.usr_stat = usr_stat;
    }

    public void setUsr_teacherfuncs(String usr_teacherfuncs) {
        this.usr_teacherfuncs = usr_teacherfuncs;
    }

    public void setUsrgd_icon(String usrgd_icon) {
        this.usrgd_icon = usrgd_icon;
    }

    public void setUsrgd_name(String usrgd_name) {
        this.usrgd_name = usrgd_name;
    }

    /**
     * 孩子测评等级说明
     */
    public class LevelInfo extends BaseResponse {
        /**
         * A primitive int, so it defaults to 0 when not set.
         */
        private int andCardRecoFlg;

        /**
         * Because LevelInfo is a non-static inner class, creating one needs an existing
         * UserProfile, as in profile.new LevelInfo(), and every instance keeps a hidden reference
         * to that profile.
         */
        private String bhwkaz;
        private String bhwkstep;

        /**
         * The bhwk, blib and clib groups each pair an az string with a step string; nothing
         * requires both halves of a pair to be set together.
         */
        private String blibaz;
        private String blibstep;

        private String clibaz;
        private String clibstep;

        public int getAndCardRecoFlg() {
            return andCardRecoFlg;
        }

        public String getBhwkaz() {
            return bhwkaz;
        }

        public String getBhwkstep() {
            return bhwkstep;
        }

        public String getBlibaz() {
            return blibaz;
        }

        public String getBlibstep() {
            return blibstep;
        }

        public String getClibaz() {
            return clibaz;
        }

        public String getClibstep() {
            return clibstep;
        }

        /**
         * Any int is accepted; nothing limits the flag to 0 or 1.
         */
        public void setAndCardRecoFlg(int andCardRecoFlg) {
            this.andCardRecoFlg = andCardRecoFlg;
        }

        public void setBhwkaz(String bhwkaz) {
            this.bhwkaz = bhwkaz;
        }

        public void setBhwkstep(String bhwkstep) {
            this.bhwkstep = bhwkstep;
        }

        public void setBlibaz(String blibaz) {
            this.blibaz = blibaz;
        }

        public void setBlibstep(String blibstep) {
            this.blibstep = blibstep;
        }

        public void setClibaz(String clibaz) {
            this.clibaz = clibaz;
        }

        public void setClibstep(String clibstep) {
            this.clibstep = clibstep;
        }
    }
}
