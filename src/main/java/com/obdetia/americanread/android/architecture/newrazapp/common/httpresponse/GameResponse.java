/*
 * Holds one game: a long id, a title and a list of QuizItem entries, plus the inherited nullable
 * resultCode.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class GameResponse extends BaseResponse {

	private long game_id;
	/**
	 * Null until set; the getter returns the stored list itself.
	 */
	private List<QuizItem> itemList;
	private String title;

	public long getGame_id() {
		return game_id;
	}

	public List<QuizItem> getItemList() {
		return itemList;
	}

	public String getTitle() {
		return title;
	}

	public void setGame_id(long game_id) {
		this.game_id = game_id;
	}

	public void setItemList(List<QuizItem> itemList) {
		this.itemList = itemList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
