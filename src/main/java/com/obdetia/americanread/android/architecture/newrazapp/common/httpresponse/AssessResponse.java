/*
 * Plain holder for an assessment result: the inherited nullable resultCode, a list of AssessScore
 * entries, three strings and an int score, each with a getter and setter that do no checks or
 * conversions.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class AssessResponse extends BaseResponse{

	/**
	 * Null until set; the getter returns the same list object that was stored, so changes made
	 * through it show here too.
	 */
	private List<AssessScore> assessScoreList;
	private String atr_name;
	private String cls_icon;
	private String cls_name;
	private int score;
	
	
	
	public List<AssessScore> getAssessScoreList() {
		return assessScoreList;
	}
	public String getAtr_name() {
		return atr_name;
	}
	public String getCls_icon() {
		return cls_icon;
	}
	public String getCls_name() {
		return cls_name;
	}
	public int getScore() {
		return score;
	}
	public void setAssessScoreList(List<AssessScore> assessScoreList) {
		this.assessScoreList = assessScoreList;
	}
	public void setAtr_name(String atr_name) {
		this.atr_name = atr_name;
	}
	public void setCls_icon(String cls_icon) {
		this.cls_icon = cls_icon;
	}
	public void setCls_name(String cls_name) {
		this.cls_name = cls_name;
	}
	public void setScore(int score) {
		this.score = score;
	}


	
	
	
}
