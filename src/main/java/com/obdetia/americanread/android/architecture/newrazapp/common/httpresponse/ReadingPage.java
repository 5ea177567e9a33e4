/*
 * Describes one reading page with image, audio, text, translation, type, index, time nodes and
 * sentence items. getImg_url and getPage_sentences reshape their output, and every other accessor
 * passes its field through unchanged.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadingPage implements Serializable {
	private String id;

	private String img_url;

	/**
	 * An int with no unit or range enforced here; 0 when unset.
	 */
	private int audio_duration;

	private String page_audiofile;

	private String audio_url;

	private String content;

	private String page_cntranslate;

	private String page_type;

	private int page_index;

	// 时间节点
	private String time_nodes;
	//每一个句子
	private ArrayList<SentenceItem> page_sentences;

	/**
	 * Cuts the URL at the first '?', so "p/1.jpg?v=3" comes back as "p/1.jpg"; null or empty input
	 * is returned as is, since TextUtils.isEmpty covers both. The field keeps the full string, so
	 * only reads through this getter see the shortened form.
	 */
	public String getImg_url() {
		if(TextUtils.isEmpty(img_url)){
			return img_url;
		}else{
			return img_url.split("\\?")[0];
		}

	}

	public int getAudio_duration() {
		return audio_duration;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getPage_audiofile() {
		return page_audiofile;
	}

	public String getPage_cntranslate() {
		return page_cntranslate;
	}

	public int getPage_index() {
		return page_index;
	}

	/**
	 * Never returns null. When the field is null, a new empty list is made on each call and is not
	 * stored back, so items added to it are lost. When the field is set, the stored list itself is
	 * returned, so changes to it persist.
	 */
	public ArrayList<SentenceItem> getPage_sentences() {
		return page_sentences==null?new ArrayList<SentenceItem>():page_sentences;
	}

	public String getPage_type() {
		return page_type;
	}

	public String getTime_nodes() {
		return time_nodes;
	}

	public void setAudio_duration(int audio_duration) {
		this.audio_duration = audio_duration;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setPage_audiofile(String page_audiofile) {
		this.page_audiofile = page_audiofile;
	}

	public void setPage_cntranslate(String page_cntranslate) {
		this.page_cntranslate = page_cntranslate;
	}

	public void setPage_index(int page_index) {
		this.page_index = page_index;
	}

	public void setPage_sentences(ArrayList<SentenceItem> page_sentences) {
		this.page_sentences = page_sentences;
	}

	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}

	public void setTime_nodes(String time_nodes) {
		this.time_nodes = time_nodes;
	}
}
