/*
 * Holds a study report: several int counts, an int rate, two strings and a list of ResourceItem
 * entries, plus the inherited nullable resultCode; every field has a plain getter and setter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class StudyReportResponse extends BaseResponse {

	private String stuDataAls;
	/**
	 * Stored as an int with no range check; nothing here scales or caps it.
	 */
	private int rate;
	private int read_num;
	private int audio_num;
	private int write_num;
	private int phc_nu;
	private int vcb_num;
	private int quiz_num;
	private String time;
	/**
	 * Null until set, and the getter returns the same list object, so edits made through it are
	 * seen by every holder of this response.
	 */
	private List<ResourceItem> read_json;

	public int getAudio_num() {
		return audio_num;
	}

	public int getPhc_nu() {
		return phc_nu;
	}

	public int getQuiz_num() {
		return quiz_num;
	}

	public int getRate() {
		return rate;
	}

	public List<ResourceItem> getRead_json() {
		return read_json;
	}

	public int getRead_num() {
		return read_num;
	}

	public String getStuDataAls() {
		return stuDataAls;
	}

	public String getTime() {
		return time;
	}

	public int getVcb_num() {
		return vcb_num;
	}

	public int getWrite_num() {
		return write_num;
	}

	public void setAudio_num(int audio_num) {
		this.audio_num = audio_num;
	}

	public void setPhc_nu(int phc_nu) {
		this.phc_nu = phc_nu;
	}

	public void setQuiz_num(int quiz_num) {
		this.quiz_num = quiz_num;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setRead_json(List<ResourceItem> read_json) {
		this.read_json = read_json;
	}

	public void setRead_num(int read_num) {
		this.read_num = read_num;
	}

	public void setStuDataAls(String stuDataAls) {
		this.stuDataAls = stuDataAls;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVcb_num(int vcb_num) {
		this.vcb_num = vcb_num;
	}

	public void setWrite_num(int write_num) {
		this.write_num = write_num;
	}

}
