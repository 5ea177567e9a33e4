/*
 * Wraps a list of ReadingPage items in a Serializable holder; the list is stored and returned by
 * reference and is null until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class BookHearResponse implements Serializable{

	private ArrayList<ReadingPage> bookHearDtos;

	public ArrayList<ReadingPage> getBookHearDtos() {
		return bookHearDtos;
	}

	public void setBookHearDtos(ArrayList<ReadingPage> bookHearDtos) {
		this.bookHearDtos = bookHearDtos;
	}

}
