/*
 * Serializable profile of one student: identity and contact strings, an expiry date with status
 * and remaining-day counters, level start and end values, learning and reading time strings,
 * counters and flags, and a selection marker. Each field has only a plain getter and setter, so
 * nothing derives one field from another; the expiry date and the remaining-day count, for
 * example, are set separately and can disagree unless the caller keeps them in step. Primitive int
 * fields read 0 until set, while object fields read null.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so any field change alters the derived one, and profiles
 * serialized before it can no longer be read back.
 */
public class StudentProfile implements Serializable {
	private String usr_id;
	private String usr_name;// 用户名
	private String usr_faceicon;// 头像详细图
	private String usr_number;

	private String usr_gd_id;

	/**
	 * Date is mutable and the getter returns this same reference, so a caller that calls setTime
	 * on the returned value changes the profile itself; copy it before editing.
	 */
	private Date cst_usr_expiredate;// 过期时间
	/**
	 * Primitive int, so a profile whose status was never set reads 0, which cannot be told apart
	 * from a status explicitly set to 0.
	 */
	private int cst_usr_stat;// 用户有效性

	private String cst_id;
	private int usr_exp_daycot;// 剩余使用期限（天）
	private int usr_readrsccot;
	private String usr_level_end;
	private String usr_level_step_end;
	private int cst_expire_stat;
	private int cst_learn;
	/**
	 * These times are plain strings, so no parsing or format check happens here; comparing them as
	 * strings orders them correctly only if every value uses the same fixed-width format.
	 */
	private String usr_learntime;// 学习日期
	private String cst_readtime_1;// 点读日期1
	private String cst_readtime_2;// 点读日期2

	private int usr_gold;

	private int qun_info_flg;

	private String cst_talk;

	private String cst_readinfo;

	private int cst_hwkflag;

	private String cst_hobby;

	private String usr_other;

	/**
	 * Start and end levels and steps are separate strings; nothing enforces that start comes
	 * before end.
	 */
	private String usr_level_start;
	private String usr_level_step_start;

	private String usr_mobile_1;
	private String usr_cls;

	/**
	 * Primitive int selection marker, 0 until set, held on the same object as the profile data, so
	 * it is serialized with them.
	 */
	private int ifSelect;

	public int getCst_expire_stat() {
		return cst_expire_stat;
	}

	public void setCst_expire_stat(int cst_expire_stat) {
		this.cst_expire_stat = cst_expire_stat;
	}

	public String getCst_hobby() {
		return cst_hobby;
	}

	public void setCst_hobby(String cst_hobby) {
		this.cst_hobby = cst_hobby;
	}

	public int getCst_hwkflag() {
		return cst_hwkflag;
	}

	public void setCst_hwkflag(int cst_hwkflag) {
		this.cst_hwkflag = cst_hwkflag;
	}

	public String getCst_readinfo() {
		return cst_readinfo;
	}

	public void setCst_readinfo(String cst_readinfo) {
		this.cst_readinfo = cst_readinfo;
	}

	public String getCst_talk() {
		return cst_talk;
	}

	public void setCst_talk(String cst_talk) {
		this.cst_talk = cst_talk;
	}

	public int getQun_info_flg() {
		return qun_info_flg;
	}

	public void setQun_info_flg(int qun_info_flg) {
		this.qun_info_flg = qun_info_flg;
	}

	public int getUsr_gold() {
		return usr_gold;
	}

	public void setUsr_gold(int usr_gold) {
		this.usr_gold = usr_gold;
	}

	public int getIfSelect() {
		return ifSelect;
	}

	public void setIfSelect(int ifSelect) {
		this.ifSelect = ifSelect;
	}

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

	public String getUsr_number() {
		return usr_number;
	}

	public void setUsr_number(String usr_number) {
		this.usr_number = usr_number;
	}

	public String getUsr_gd_id() {
		return usr_gd_id;
	}

	public void setUsr_gd_id(String usr_gd_id) {
		this.usr_gd_id = usr_gd_id;
	}

	public Date getCst_usr_expiredate() {
		return cst_usr_expiredate;
	}

	public void setCst_usr_expiredate(Date cst_usr_expiredate) {
		this.cst_usr_expiredate = cst_usr_expiredate;
	}

	public int getCst_usr_stat() {
		return cst_usr_stat;
	}

	public void setCst_usr_stat(int cst_usr_stat) {
		this.cst_usr_stat = cst_usr_stat;
	}

	public String getCst_id() {
		return cst_id;
	}

	public void setCst_id(String cst_id) {
		this.cst_id = cst_id;
	}

	/**
	 * Returns the stored count as set; it is not recomputed from the expiry date, so it does not
	 * drop as days pass.
	 */
	public int getUsr_exp_daycot() {
		return usr_exp_daycot;
	}

	public void setUsr_exp_daycot(int usr_exp_daycot) {
		this.usr_exp_daycot = usr_exp_daycot;
	}

	public String getUsr_level_end() {
		return usr_level_end;
	}

	public void setUsr_level_end(String usr_level_end) {
		this.usr_level_end = usr_level_end;
	}

	public String getUsr_level_step_end() {
		return usr_level_step_end;
	}

	public void setUsr_level_step_end(String usr_level_step_end) {
		this.usr_level_step_end = usr_level_step_end;
	}

	public int getCst_learn() {
		return cst_learn;
	}

	public void setCst_learn(int cst_learn) {
		this.cst_learn = cst_learn;
	}

	public String getUsr_learntime() {
		return usr_learntime;
	}

	public void setUsr_learntime(String usr_learntime) {
		this.usr_learntime = usr_learntime;
	}

	public String getCst_readtime_1() {
		return cst_readtime_1;
	}

	public void setCst_readtime_1(String cst_readtime_1) {
		this.cst_readtime_1 = cst_readtime_1;
	}

	public String getCst_readtime_2() {
		return cst_readtime_2;
	}

	public void setCst_readtime_2(String cst_readtime_2) {
		this.cst_readtime_2 = cst_readtime_2;
	}

	public String getUsr_other() {
		return usr_other;
	}

	public void setUsr_other(String usr_other) {
		this.usr_other = usr_other;
	}

	public String getUsr_level_start() {
		return usr_level_start;
	}

	public void setUsr_level_start(String usr_level_start) {
		this.usr_level_start = usr_level_start;
	}

	public String getUsr_level_step_start() {
		return usr_level_step_start;
	}

	public void setUsr_level_step_start(String usr_level_step_start) {
		this.usr_level_step_start = usr_level_step_start;
	}

	public String getUsr_mobile_1() {
		return usr_mobile_1;
	}

	public void setUsr_mobile_1(String usr_mobile_1) {
		this.usr_mobile_1 = usr_mobile_1;
	}

	public String getUsr_cls() {
		return usr_cls;
	}

	public void setUsr_cls(String usr_cls) {
		this.usr_cls = usr_cls;
	}

	public int getUsr_readrsccot() {
		return usr_readrsccot;
	}

	public void setUsr_readrsccot(int usr_readrsccot) {
		this.usr_readrsccot = usr_readrsccot;
	}

}
