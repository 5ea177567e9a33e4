/*
 * Holds one entry of the read_json list in StudyReportResponse: logo, id and date strings and one
 * int flag, plus the inherited nullable resultCode.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class ResourceItem extends BaseResponse {

	private String rsc_logo;// logo
	private String rsc_id;
	private String rsc_date;// 创建日期
	/**
	 * Only 0 and 2 are named in the note; nothing here rejects other values, and a flag the source
	 * leaves out reads as 0.
	 */
	private int rsc_iconvtclflg;// 是否有词汇（0 没有2 有）

	public String getRsc_date() {
		return rsc_date;
	}

	public int getRsc_iconvtclflg() {
		return rsc_iconvtclflg;
	}

	public String getRsc_id() {
		return rsc_id;
	}

	public String getRsc_logo() {
		return rsc_logo;
	}

	public void setRsc_date(String rsc_date) {
		this.rsc_date = rsc_date;
	}

	public void setRsc_iconvtclflg(int rsc_iconvtclflg) {
		this.rsc_iconvtclflg = rsc_iconvtclflg;
	}

	public void setRsc_id(String rsc_id) {
		this.rsc_id = rsc_id;
	}

	public void setRsc_logo(String rsc_logo) {
		this.rsc_logo = rsc_logo;
	}

}
