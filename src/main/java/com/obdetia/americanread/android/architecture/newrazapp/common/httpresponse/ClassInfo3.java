/*
 * Describes one class entry: string fields for id, name, icon, type, course, expiry date and
 * expiry state, two int counters, an optional list of StudentProfile and a separate type string.
 * Every method is a plain accessor that neither validates nor converts, so the date and state stay
 * raw strings.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class ClassInfo3 implements Serializable{

	private String cls_course;
	private String cls_expire_stat;
	private String cls_id;
	private String cls_name;
	private String cls_expiredate;
	private String cls_icon;
	private String cls_type;
	/**
	 * Both int fields default to 0 when never set, which cannot be told apart from a real zero.
	 */
	private int cls_stucot;
	private int cls_apply;
	
	/**
	 * stuList stays null until setStuList runs; getStuList returns that null rather than an empty
	 * list, so callers must check before iterating.
	 */
	private List<StudentProfile> stuList;
	private String type;
	public int getCls_apply() {
		return cls_apply;
	}
	public String getCls_course() {
		return cls_course;
	}
	public String getCls_expire_stat() {
		return cls_expire_stat;
	}
	public String getCls_expiredate() {
		return cls_expiredate;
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
	public String getCls_type() {
		return cls_type;
	}
	public List<StudentProfile> getStuList() {
		return stuList;
	}
	
	public String getType() {
		return type;
	}
	public void setCls_apply(int cls_apply) {
		this.cls_apply = cls_apply;
	}
	public void setCls_course(String cls_course) {
		this.cls_course = cls_course;
	}
	public void setCls_expire_stat(String cls_expire_stat) {
		this.cls_expire_stat = cls_expire_stat;
	}
	public void setCls_expiredate(String cls_expiredate) {
		this.cls_expiredate = cls_expiredate;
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
	public void setCls_type(String cls_type) {
		this.cls_type = cls_type;
	}
	public void setStuList(List<StudentProfile> stuList) {
		this.stuList = stuList;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	
	
}
