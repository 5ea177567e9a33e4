/*
 * Serializable record for one lesson package: a title and description, an item type with a data id
 * and type, two free attributes, an expiry value and a logo flag, custom picture, audio and
 * content strings with four strings suffixed A to D and an answer, video fields, and int result,
 * download, version and record fields. Every member is a field with a plain getter and setter;
 * nothing validates, derives or cross-checks values. Unlike the response classes that extend
 * BaseResponse, this class declares its own resultCode.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived one changes whenever fields change, and copies
 * serialized earlier then fail to deserialize with InvalidClassException.
 */
public class LessonPackage implements Serializable {
	/**
	 * Primitive int, so an unset id reads 0; code that treats 0 as a real id cannot tell it from a
	 * missing one.
	 */
	private int pck_id;
	private String pck_title;
	private String pck_desc;
	
	private String pck_item_type;
	private int pck_data_id;
	private String pck_data_type;
	
	private String pck_data_attr_1;
	private String pck_data_attr_2;
	/**
	 * Held as an int, not a Date, so this class does no date arithmetic; its unit and meaning come
	 * from whoever sets it.
	 */
	private int pck_exp_date;
	private int pck_logo_flg;
	
	private String pck_cust_pic;
	private String pck_cust_audio;
	private String pck_cust_content;
	/**
	 * The four strings suffixed A to D and pck_answer are independent fields with separate
	 * setters, so updating one leaves the others unchanged.
	 */
	private String pck_cust_A;
	private String pck_cust_B;
	private String pck_cust_C;
	private String pck_cust_D;
	private String pck_answer;
	
	private String pck_video;
	private String pck_video_pic;
	
	/**
	 * Primitive int defaulting to 0, kept on this object alongside the lesson data rather than
	 * inherited.
	 */
	private int resultCode;

	/**
	 * Like the other int state fields below, defaults to 0 until set.
	 */
	private int downloaded;
	
	private int version_id;
	
	private int isRecord;
	
	public int getPck_id() {
		return pck_id;
	}
	public void setPck_id(int pck_id) {
		this.pck_id = pck_id;
	}
	public String getPck_title() {
		return pck_title;
	}
	public void setPck_title(String pck_title) {
		this.pck_title = pck_title;
	}
	
	public String getPck_desc() {
		return pck_desc;
	}
	public void setPck_desc(String pck_desc) {
		this.pck_desc = pck_desc;
	}
	
	public String getPck_item_type() {
		return pck_item_type;
	}
	public void setPck_item_type(String pck_item_type) {
		this.pck_item_type = pck_item_type;
	}
	
	public int getPck_data_id() {
		return pck_data_id;
	}
	public void setPck_data_id(int pck_data_id) {
		this.pck_data_id = pck_data_id;
	}
	
	public String getPck_data_type() {
		return pck_data_type;
	}
	public void setPck_data_type(String pck_data_type) {
		this.pck_data_type = pck_data_type;
	}
	public String getPck_data_attr_1() {
		return pck_data_attr_1;
	}
	public void setPck_data_attr_1(String pck_data_attr_1) {
		this.pck_data_attr_1 = pck_data_attr_1;
	}
	public String getPck_data_attr_2() {
		return pck_data_attr_2;
	}
	public void setPck_data_attr_2(String pck_data_attr_2) {
		this.pck_data_attr_2 = pck_data_attr_2;
	}
	public int getPck_exp_date() {
		return pck_exp_date;
	}
	public void setPck_exp_date(int pck_exp_date) {
		this.pck_exp_date = pck_exp_date;
	}
	public int getPck_logo_flg() {
		return pck_logo_flg;
	}
	public void setPck_logo_flg(int pck_logo_flg) {
		this.pck_logo_flg = pck_logo_flg;
	}
	public String getPck_cust_pic() {
		return pck_cust_pic;
	}
	public void setPck_cust_pic(String pck_cust_pic) {
		this.pck_cust_pic = pck_cust_pic;
	}
	
	public String getPck_cust_audio() {
		return pck_cust_audio;
	}
	public void setPck_cust_audio(String pck_cust_audio) {
		this.pck_cust_audio = pck_cust_audio;
	}
	
	public String getPck_cust_content() {
		return pck_cust_content;
	}
	public void setPck_cust_content(String pck_cust_content) {
		this.pck_cust_content = pck_cust_content;
	}
	
	public String getPck_cust_A() {
		return pck_cust_A;
	}
	public void setPck_cust_A(String pck_cust_A) {
		this.pck_cust_A = pck_cust_A;
	}
	public String getPck_cust_B() {
		return pck_cust_B;
	}
	public void setPck_cust_B(String pck_cust_B) {
		this.pck_cust_B = pck_cust_B;
	}
	public String getPck_cust_C() {
		return pck_cust_C;
	}
	public void setPck_cust_C(String pck_cust_C) {
		this.pck_cust_C = pck_cust_C;
	}
	public String getPck_cust_D() {
		return pck_cust_D;
	}
	public void setPck_cust_D(String pck_cust_D) {
		this.pck_cust_D = pck_cust_D;
	}
	public String getPck_answer() {
		return pck_answer;
	}
	public void setPck_answer(String pck_answer) {
		this.pck_answer = pck_answer;
	}
	public String getPck_video() {
		return pck_video;
	}
	public void setPck_video(String pck_video) {
		this.pck_video = pck_video;
	}
	public String getPck_video_pic() {
		return pck_video_pic;
	}
	public void setPck_video_pic(String pck_video_pic) {
		this.pck_video_pic = pck_video_pic;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public int getDownloaded() {
		return downloaded;
	}
	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}
	public int getVersion_id() {
		return version_id;
	}
	public void setVersion_id(int version_id) {
		this.version_id = version_id;
	}
	public int getIsRecord() {
		return isRecord;
	}
	public void setIsRecord(int isRecord) {
		this.isRecord = isRecord;
	}
	
	
}
