/*
 * Carries a list of BookInfo entries with a count and a result code; amount is a separate int, so
 * nothing here keeps it equal to the size of bookList.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class BookListResponse implements Serializable {
    private int amount;
    private List<BookInfo> bookList;
    /**
     * Boxed, so getResultCode returns null when it was never set, and unboxing that null throws
     * NullPointerException.
     */
    private Integer resultCode;

    public int getAmount() {
        return amount;
    }

    public List<BookInfo> getBookList() {
        return bookList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBookList(List<BookInfo> bookList) {
        this.bookList = bookList;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
