/*
 * Holds one quiz item: a long item id, four strings top1 to top4, each paired by name with an int
 * field top1Answer to top4Answer, and four strings itemA to itemD. It extends BaseResponse, so
 * each item in a GameResponse list also carries its own nullable resultCode.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class QuizItem extends BaseResponse {

	private String top1;
	/**
	 * The answer fields are plain ints; nothing here ties their values to itemA to itemD or checks
	 * a range, and one that is missing reads as 0.
	 */
	private int top1Answer;
	private String top2;
	private int top2Answer;
	private String top3;
	private int top3Answer;
	private String top4;
	private int top4Answer;
	private String itemA;
	private String itemB;
	private String itemC;
	private String itemD;
	/**
	 * A long, so ids beyond the int range fit; it defaults to 0 when unset.
	 */
	private long item_id;

	public String getItemA() {
		return itemA;
	}

	public String getItemB() {
		return itemB;
	}

	public String getItemC() {
		return itemC;
	}

	public String getItemD() {
		return itemD;
	}

	public long getItem_id() {
		return item_id;
	}

	public String getTop1() {
		return top1;
	}

	public int getTop1Answer() {
		return top1Answer;
	}

	public String getTop2() {
		return top2;
	}

	public int getTop2Answer() {
		return top2Answer;
	}

	public String getTop3() {
		return top3;
	}

	public int getTop3Answer() {
		return top3Answer;
	}

	public String getTop4() {
		return top4;
	}

	public int getTop4Answer() {
		return top4Answer;
	}

	public void setItemA(String itemA) {
		this.itemA = itemA;
	}

	public void setItemB(String itemB) {
		this.itemB = itemB;
	}

	public void setItemC(String itemC) {
		this.itemC = itemC;
	}

	public void setItemD(String itemD) {
		this.itemD = itemD;
	}

	public void setItem_id(long item_id) {
		this.item_id = item_id;
	}

	public void setTop1(String top1) {
		this.top1 = top1;
	}

	public void setTop1Answer(int top1Answer) {
		this.top1Answer = top1Answer;
	}

	public void setTop2(String top2) {
		this.top2 = top2;
	}

	public void setTop2Answer(int top2Answer) {
		this.top2Answer = top2Answer;
	}

	public void setTop3(String top3) {
		this.top3 = top3;
	}

	public void setTop3Answer(int top3Answer) {
		this.top3Answer = top3Answer;
	}

	public void setTop4(String top4) {
		this.top4 = top4;
	}

	public void setTop4Answer(int top4Answer) {
		this.top4Answer = top4Answer;
	}

}
