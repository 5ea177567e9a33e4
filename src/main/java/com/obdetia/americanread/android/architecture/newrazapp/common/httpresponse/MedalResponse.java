/*
 * Serializable holder for a medal or prize outcome: day and score counts, two int flags, a title,
 * a name, a description and four icon strings. Unlike most of the response classes here it does
 * not extend BaseResponse, so its resultCode is its own primitive int.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class MedalResponse implements Serializable {

	private int day;
	private int score;
	/**
	 * isMedal返回两种情况，<br>
	 * 1、如果md_id == null，表示是：完成任务获得奖牌<br>
	 * 2、如果md_id != null，表示是：获得本月整体奖牌
	 */
	private int isMedal;
	/**
	 * isPrize 返回两种情况 <br>
	 * 1、如果prz_id == null，表示是：完成任务并没有获得奖励
	 * 
	 * 2、如果prz_id !=null，表示完成任务获得奖励<br>
	 * 
	 */
	private int isPrize;
	private String md_title;

	/**
	 * Four separate icon fields rather than a list; each may be null on its own, so callers must
	 * check every one they show.
	 */
	private String md_icon_1;
	private String md_icon_2;
	private String md_icon_3;
	private String md_icon_4;

	private String md_desc;

	private String md_name;

	/**
	 * A primitive int, so it reads 0 when the source gives no code, whereas BaseResponse uses a
	 * nullable Integer; here null cannot stand for an absent code.
	 */
	private int resultCode;

	public int getDay() {
		return day;
	}

	public int getIsMedal() {
		return isMedal;
	}

	public int getIsPrize() {
		return isPrize;
	}

	public String getMd_desc() {
		return md_desc;
	}

	public String getMd_icon_1() {
		return md_icon_1;
	}

	public String getMd_icon_2() {
		return md_icon_2;
	}

	public String getMd_icon_3() {
		return md_icon_3;
	}

	public String getMd_icon_4() {
		return md_icon_4;
	}

	public String getMd_name() {
		return md_name;
	}

	public String getMd_title() {
		return md_title;
	}

	/**
	 * Returns a primitive, so it never returns null.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public int getScore() {
		return score;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setIsMedal(int isMedal) {
		this.isMedal = isMedal;
	}

	public void setIsPrize(int isPrize) {
		this.isPrize = isPrize;
	}

	public void setMd_desc(String md_desc) {
		this.md_desc = md_desc;
	}

	public void setMd_icon_1(String md_icon_1) {
		this.md_icon_1 = md_icon_1;
	}

	public void setMd_icon_2(String md_icon_2) {
		this.md_icon_2 = md_icon_2;
	}

	public void setMd_icon_3(String md_icon_3) {
		this.md_icon_3 = md_icon_3;
	}

	public void setMd_icon_4(String md_icon_4) {
		this.md_icon_4 = md_icon_4;
	}

	public void setMd_name(String md_name) {
		this.md_name = md_name;
	}

	public void setMd_title(String md_title) {
		this.md_title = md_title;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setScore(int score) {
		this.score = score;
	}

}
