/*
 * Holds one quiz set: id, type, sort flag, content, audio and a list of QuizChoiceItem. Every
 * scalar field, including quizId and sortflg, is a String, so any numeric use needs parsing by the
 * caller.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizSet implements Serializable{
	
	private String quizId;	
	private String type;
    private String sortflg;
	private String content;
	private String audio;
	/**
	 * items is null until setItems runs, and getItems returns that null rather than an empty list.
	 */
	private ArrayList<QuizChoiceItem> items;
	public String getAudio() {
		return audio;
	}
	public String getContent() {
		return content;
	}
	public ArrayList<QuizChoiceItem> getItems() {
		return items;
	}
	
	public String getQuizId() {
		return quizId;
	}
	public String getSortflg() {
		return sortflg;
	}
	public String getType() {
		return type;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setItems(ArrayList<QuizChoiceItem> items) {
		this.items = items;
	}
	public void setQuizId(String quizId) {
		this.quizId = quizId;
	}

	public void setSortflg(String sortflg) {
		this.sortflg = sortflg;
	}
	public void setType(String type) {
		this.type = type;
	}
		
	
}
