/*
 * Holds an exercise's id, title, total score and its list of QuizItem2 entries.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class Exercise implements Serializable{
	private String exs_title;
	
	private long exs_id;
	private int exs_total_score;
	private ArrayList<QuizItem2> itemlist;
	public long getExs_id() {
		return exs_id;
	}
	public String getExs_title() {
		return exs_title;
	}
	public int getExs_total_score() {
		return exs_total_score;
	}
	public ArrayList<QuizItem2> getItemlist() {
		// When itemlist is null, a new empty list is returned on each call and not stored, so
		// items added to that returned list are lost; callers must use setItemlist to keep them.
		return itemlist==null?new ArrayList<QuizItem2>():itemlist;
	}
	public void setExs_id(long exs_id) {
		this.exs_id = exs_id;
	}
	public void setExs_title(String exs_title) {
		this.exs_title = exs_title;
	}
	
	public void setExs_total_score(int exs_total_score) {
		this.exs_total_score = exs_total_score;
	}
	public void setItemlist(ArrayList<QuizItem2> itemlist) {
		this.itemlist = itemlist;
	}
	
	
}
