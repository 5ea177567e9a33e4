/*
 * Holds one book's identifier, title and PDF file reference together with its list of ReadingPage
 * entries, all through plain getters and setters with no checks. Because Book is Serializable,
 * serializing it carries its page list along.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Book contains the book detail and the chapters (page)
 */
public class Book implements Serializable {

    private String book_id;
    private String book_title;
    private String book_pdffile;

    /**
     * Stays null until setPagelist is called. The getter returns this same list, so a caller's
     * changes to it change the Book. Each ReadingPage must itself be serializable for the Book to
     * serialize.
     */
    private ArrayList<ReadingPage> pagelist;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_title() {
        return book_title;
    }

    public void setBook_title(String book_title) {
        this.book_title = book_title;
    }

    public String getBook_pdffile() {
        return book_pdffile;
    }

    public void setBook_pdffile(String book_pdffile) {
        this.book_pdffile = book_pdffile;
    }

    public ArrayList<ReadingPage> getPagelist() {
        return pagelist;
    }

    public void setPagelist(ArrayList<ReadingPage> pagelist) {
        this.pagelist = pagelist;
    }
}
