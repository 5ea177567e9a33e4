/*
 * Wraps a list of QuizSet items in a Serializable holder; the list is null until the setter is
 * called.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class BookQuizResponse implements Serializable{

	private ArrayList<QuizSet> bookQuizDtos;

	public ArrayList<QuizSet> getBookQuizDtos() {
		return bookQuizDtos;
	}

	public void setBookQuizDtos(ArrayList<QuizSet> bookQuizDtos) {
		this.bookQuizDtos = bookQuizDtos;
	}
	
}
