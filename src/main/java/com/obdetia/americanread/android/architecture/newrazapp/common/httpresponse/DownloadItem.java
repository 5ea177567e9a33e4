/*
 * Response record describing one downloadable item: string identifiers and names, a logo, and int
 * fields for version, download, done and status states. All accessors store and return values
 * directly, with no checking.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * 下载内容
 */
public class DownloadItem extends BaseResponse {
	/**
	 * Unlike CourseItem, the ids here are strings, so matching an item against a CourseItem by id
	 * needs a conversion on one side; a null or non-numeric string makes Long.parseLong throw
	 * NumberFormatException.
	 */
	private String itm_id;
	private String itm_ms_id;
	private String itm_type;
	private String itm_data_type;
	private String itm_data_id;
	private String itm_data_logo;
	private String itm_data_name;
	/**
	 * The int fields from here down default to 0 until set, so a 0 read back cannot be told apart
	 * from a value never assigned.
	 */
	private int version_id;
	private int downloaded;
	private int logovtclflg;
	private int done;
	private int itm_status;

	public int getItm_status() {
		return itm_status;
	}

	public void setItm_status(int itm_status) {
		this.itm_status = itm_status;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public String getItm_id() {
		return itm_id;
	}

	public void setItm_id(String itm_id) {
		this.itm_id = itm_id;
	}

	public String getItm_ms_id() {
		return itm_ms_id;
	}

	public void setItm_ms_id(String itm_ms_id) {
		this.itm_ms_id = itm_ms_id;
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

	public String getItm_data_id() {
		return itm_data_id;
	}

	public void setItm_data_id(String itm_data_id) {
		this.itm_data_id = itm_data_id;
	}

	public String getItm_data_logo() {
		return itm_data_logo;
	}

	public void setItm_data_logo(String itm_data_logo) {
		this.itm_data_logo = itm_data_logo;
	}

	public String getItm_data_name() {
		return itm_data_name;
	}

	public void setItm_data_name(String itm_data_name) {
		this.itm_data_name = itm_data_name;
	}

	public int getVersion_id() {
		return version_id;
	}

	public void setVersion_id(int version_id) {
		this.version_id = version_id;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public int getLogovtclflg() {
		return logovtclflg;
	}

	public void setLogovtclflg(int logovtclflg) {
		this.logovtclflg = logovtclflg;
	}

}
