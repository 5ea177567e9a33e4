/*
 * Serializable value object for one item of a course: identifiers, ordering, type strings, icon
 * and attachment data, a read record and download state, each exposed through a plain getter and
 * setter with no checks. Nothing here links fields to one another, so callers keep any relation
 * between fields, such as version_id and the downloaded flag, themselves.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes instances serialized before the change unreadable afterwards.
 */
public class CourseItem implements Serializable {
	/**
	 * Identifiers and order use boxed Long and Integer, so they stay null until set; unboxing a
	 * null one into a long or int throws NullPointerException.
	 */
	private Long itm_id;
	private Long ctr_id;
	private Integer itm_order;
	private String itm_type;
	private String itm_data_type;
	private Long itm_data_id;
	private String itm_data_name;
	private Integer itm_iconvtclflg;
	private String itm_icon;
	private String itm_data_attach;
	
	private String itm_vocabulary_source;
	
	private Integer readrecord;
	
	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	private int version_id;
	
	
	//代表此项是否已经下载过了
	private int downloaded;
	
	
	public Long getItm_id() {
		return itm_id;
	}
	public void setItm_id(Long itm_id) {
		this.itm_id = itm_id;
	}
	public Long getCtr_id() {
		return ctr_id;
	}
	public void setCtr_id(Long ctr_id) {
		this.ctr_id = ctr_id;
	}
	public Integer getItm_order() {
		return itm_order;
	}
	public void setItm_order(Integer itm_order) {
		this.itm_order = itm_order;
	}
	public String getItm_type() {
		return itm_type;
	}
	public void setItm_type(String itm_type) {
		this.itm_type = itm_type;
	}
	public String getItm_data_type() {
		return itm_data_type;
	}
	public void setItm_data_type(String itm_data_type) {
		this.itm_data_type = itm_data_type;
	}
	public Long getItm_data_id() {
		return itm_data_id;
	}
	public void setItm_data_id(Long itm_data_id) {
		this.itm_data_id = itm_data_id;
	}
	public String getItm_data_name() {
		return itm_data_name;
	}
	public void setItm_data_name(String itm_data_name) {
		this.itm_data_name = itm_data_name;
	}
	public Integer getItm_iconvtclflg() {
		return itm_iconvtclflg;
	}
	public void setItm_iconvtclflg(Integer itm_iconvtclflg) {
		this.itm_iconvtclflg = itm_iconvtclflg;
	}
	public String getItm_icon() {
		return itm_icon;
	}
	public void setItm_icon(String itm_icon) {
		this.itm_icon = itm_icon;
	}
	public String getItm_data_attach() {
		return itm_data_attach;
	}
	public void setItm_data_attach(String itm_data_attach) {
		this.itm_data_attach = itm_data_attach;
	}
	public String getItm_vocabulary_source() {
		return itm_vocabulary_source;
	}
	public void setItm_vocabulary_source(String itm_vocabulary_source) {
		this.itm_vocabulary_source = itm_vocabulary_source;
	}
	public Integer getReadrecord() {
		return readrecord;
	}
	public void setReadrecord(Integer readrecord) {
		this.readrecord = readrecord;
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
	
	
	

}
