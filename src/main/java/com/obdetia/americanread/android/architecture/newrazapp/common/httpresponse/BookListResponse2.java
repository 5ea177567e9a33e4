/*
 * Holds one book-list result: a nullable result code, an int amount, an int hid_newflg value, a
 * level string and a list of BookInfo3 entries, each read and written through plain getters and
 * setters with no checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class BookListResponse2 implements Serializable {
    /**
     * Boxed, so it stays null when never set; unboxing a null here throws NullPointerException.
     */
    private Integer resultCode;
    private  int amount;
    private  int hid_newflg;
    /**绘本等级*/
    private String book_level;
    /**
     * Stored and returned by reference, without copying.
     */
    private List<BookInfo3> bookList;

    public int getAmount() {
        return amount;
    }

    public List<BookInfo3> getBookList() {
        return bookList;
    }

    public int getHid_newflg() {
        return hid_newflg;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBookList(List<BookInfo3> bookList) {
        this.bookList = bookList;
    }

    public void setHid_newflg(int hid_newflg) {
        this.hid_newflg = hid_newflg;
    }

    public String getBook_level() {
        return book_level;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setBook_level(String book_level) {
        this.book_level = book_level;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
