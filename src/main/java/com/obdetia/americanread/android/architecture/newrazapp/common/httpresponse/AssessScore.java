/*
 * Serializable holder for one score entry, so it can be written by Java serialization, for example
 * as an element of the list AssessResponse carries; every field has a getter and setter with no
 * checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class AssessScore implements Serializable{
	

	private long assess_id;
	private int is_do;
	private String log_id;
	/**
	 * Kept as a String here, unlike the int score in AssessResponse, so callers that need a number
	 * must parse it and handle null or non-numeric text.
	 */
	private String score;
	private String usr_id;
	private String usr_name;
	private int is_rpt;
	
	
	
	
	public long getAssess_id() {
		return assess_id;
	}
	public int getIs_do() {
		return is_do;
	}

	public int getIs_rpt() {
		return is_rpt;
	}
	public String getLog_id() {
		return log_id;
	}
	public String getScore() {
		return score;
	}
	public String getUsr_id() {
		return usr_id;
	}
	public String getUsr_name() {
		return usr_name;
	}
	public void setAssess_id(long assess_id) {
		this.assess_id = assess_id;
	}
	public void setIs_do(int is_do) {
		this.is_do = is_do;
	}

	public void setIs_rpt(int is_rpt) {
		this.is_rpt = is_rpt;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}
	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
	}

}
