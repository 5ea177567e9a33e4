package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class BookQuizResponse implements Serializable{

	/**
	 * Null until set; an empty response and a missing key are told apart only by null versus an
	 * empty list.
	 */
	private ArrayList<BookListDialog> bookQuizDtos;

	public ArrayList<BookListDialog> getBookQuizDtos() {
		return bookQuizDtos;
	}

	public void setBookQuizDtos(ArrayList<BookListDialog> bookQuizDtos) {
		this.bookQuizDtos = bookQuizDtos;
	}
	
}
