/*
 * Serializable holder for a large flat record that mixes int flags and counts with string ids,
 * names, icons, times and descriptions. It does no parsing or validation of its own, and every
 * field is read and written only through a matching getter and setter. Numeric fields default to 0
 * and string fields to null when a source leaves them out, so a reader cannot tell an absent count
 * from a real zero.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * Implements Serializable with no custom write or read hooks, so all 26 fields go through default
 * Java serialization; a non-null field of a non-serializable type would make writing an instance
 * fail.
 */
public class ClassInfo implements Serializable{


	private int cls_apply;
	private int cls_apyflg;
	private String cls_icon;
	/**
	 * Ids are strings, not numbers, so comparisons must use equals rather than ==, and a missing
	 * id is null.
	 */
	private String cls_id;
	private String cls_name;
	private int cls_stucot;
	private int cst_exp_daycot;
	private String cst_hobby;
	private String cst_id;
	private int cst_learn;
	private String cst_readinfo;
	/**
	 * Both of these are raw strings; any parsing or formatting as times is left to the caller.
	 */
	private String cst_readtime_1;
	private String cst_readtime_2;
	private String cst_talk;
	/**
	 * Also a raw string; no date type or format is enforced here.
	 */
	private String cst_usr_expiredate;
	private int cst_usr_stat;
	private String group_create_date;
	private String group_desc;
	private String group_id;
	/**
	 * An int, so it reads 0 when the source gives no value.
	 */
	private int group_number;

	/**
	 * Stored as a single string; nothing here splits it or pulls a number out of it.
	 */
	private String pay_count_down;/*
	 * 挂钟提示（*开始挂钟*距离付费日还有**天，下次开通</br>时间** /非挂钟提示（
	 * 您的账户</br>距离过期日还有</br>**天，请检查您的付费情况)
	 */
	private int qun_info_flg;//随机取<page_size>条班级名人写的话
	private String usr_desc;
	private String usr_faceicon;
	private String usr_id;
	private String usr_name;
	/**
	 * Getters return the stored values directly, and setters overwrite them with no range, null or
	 * format checks, so any value accepted from a source ends up here unchanged.
	 */
	public int getCls_apply() {
		return cls_apply;
	}
	public int getCls_apyflg() {
		return cls_apyflg;
	}
	public String getCls_icon() {
		return cls_icon;
	}
	public String getCls_id() {
		return cls_id;
	}
	public String getCls_name() {
		return cls_name;
	}
	public int getCls_stucot() {
		return cls_stucot;
	}
	public int getCst_exp_daycot() {
		return cst_exp_daycot;
	}
	public String getCst_hobby() {
		return cst_hobby;
	}
	public String getCst_id() {
		return cst_id;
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
	public String getCst_usr_expiredate() {
		return cst_usr_expiredate;
	}
	public int getCst_usr_stat() {
		return cst_usr_stat;
	}
	public String getGroup_create_date() {
		return group_create_date;
	}
	public String getGroup_desc() {
		return group_desc;
	}
	public String getGroup_id() {
		return group_id;
	}
	public int getGroup_number() {
		return group_number;
	}
	public String getPay_count_down() {
		return pay_count_down;
	}
	public int getQun_info_flg() {
		return qun_info_flg;
	}
	public String getUsr_desc() {
		return usr_desc;
	}
	public String getUsr_faceicon() {
		return usr_faceicon;
	}
	public String getUsr_id() {
		return usr_id;
	}
	public String getUsr_name() {
		return usr_name;
	}
	/**
	 * Setters are the only way to change the fields. A mapper that works through bean properties
	 * derives names from these methods, so that setCls_id gives the property cls_id; renaming a
	 * method would change which key it binds.
	 */
	public void setCls_apply(int cls_apply) {
		this.cls_apply = cls_apply;
	}
	public void setCls_apyflg(int cls_apyflg) {
		this.cls_apyflg = cls_apyflg;
	}
	public void setCls_icon(String cls_icon) {
		this.cls_icon = cls_icon;
	}
	public void setCls_id(String cls_id) {
		this.cls_id = cls_id;
	}
	public void setCls_name(String cls_name) {
		this.cls_name = cls_name;
	}
	public void setCls_stucot(int cls_stucot) {
		this.cls_stucot = cls_stucot;
	}
	public void setCst_exp_daycot(int cst_exp_daycot) {
		this.cst_exp_daycot = cst_exp_daycot;
	}
	public void setCst_hobby(String cst_hobby) {
		this.cst_hobby = cst_hobby;
	}
	public void setCst_id(String cst_id) {
		this.cst_id = cst_id;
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
	public void setCst_usr_stat(int cst_usr_stat) {
		this.cst_usr_stat = cst_usr_stat;
	}

	public void setGroup_create_date(String group_create_date) {
		this.group_create_date = group_create_date;
	}
	public void setGroup_desc(String group_desc) {
		this.group_desc = group_desc;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public void setGroup_number(int group_number) {
		this.group_number = group_number;
	}
	public void setPay_count_down(String pay_count_down) {
		this.pay_count_down = pay_count_down;
	}
	public void setQun_info_flg(int qun_info_flg) {
		this.qun_info_flg = qun_info_flg;
	}

	public void setUsr_desc(String usr_desc) {
		this.usr_desc = usr_desc;
	}
	public void setUsr_faceicon(String usr_faceicon) {
		this.usr_faceicon = usr_faceicon;
	}
	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}
	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
	}

}
