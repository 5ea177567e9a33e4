/*
 * Response record for one media entry: an id, name, level, data id, type, audio and picture
 * strings, a boxed flag, and an int downed marker, each with a plain getter and setter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * 媒体数据
 */
public class MediaItem extends BaseResponse {
	/**
	 * m_id is a boxed Long while m_data_id is a String, so they are stored and compared
	 * differently; comparing two Long ids needs equals, since == compares references outside the
	 * small cached range.
	 */
	private Long m_id;
	private String m_data_name;
	private String m_data_level;
	private String m_data_id;
	private String m_type;
	private String m_data_audio;
	private String m_data_pic;
	/**
	 * Boxed, so it may be null; unboxing it to int throws NullPointerException.
	 */
	private Integer m_logovtclflg;

	private int downed;

	public int getDowned() {
		return downed;
	}

	public void setDowned(int downed) {
		this.downed = downed;
	}

	public Long getM_id() {
		return m_id;
	}

	public void setM_id(Long m_id) {
		this.m_id = m_id;
	}

	public String getM_data_name() {
		return m_data_name;
	}

	public void setM_data_name(String m_data_name) {
		this.m_data_name = m_data_name;
	}

	public String getM_data_level() {
		return m_data_level;
	}

	public void setM_data_level(String m_data_level) {
		this.m_data_level = m_data_level;
	}

	public String getM_data_id() {
		return m_data_id;
	}

	public void setM_data_id(String m_data_id) {
		this.m_data_id = m_data_id;
	}

	public String getM_type() {
		return m_type;
	}

	public void setM_type(String m_type) {
		this.m_type = m_type;
	}

	public String getM_data_audio() {
		return m_data_audio;
	}

	public void setM_data_audio(String m_data_audio) {
		this.m_data_audio = m_data_audio;
	}

	public String getM_data_pic() {
		return m_data_pic;
	}

	public void setM_data_pic(String m_data_pic) {
		this.m_data_pic = m_data_pic;
	}

	public Integer getM_logovtclflg() {
		return m_logovtclflg;
	}

	public void setM_logovtclflg(Integer m_logovtclflg) {
		this.m_logovtclflg = m_logovtclflg;
	}

}
