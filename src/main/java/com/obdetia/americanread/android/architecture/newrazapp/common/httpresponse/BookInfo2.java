/*
 * Response holding one book's id and its pages; setPages stores the given list reference itself,
 * so later changes to that list show through getPages.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class BookInfo2 extends BaseResponse {
	private int book_id;
	private List<BookPage> pages;

	public int getBook_id() {
		return book_id;
	}

	public void setBook_id(int book_id) {
		this.book_id = book_id;
	}

	public List<BookPage> getPages() {
		return pages;
	}

	public void setPages(List<BookPage> pages) {
		this.pages = pages;
	}
}
