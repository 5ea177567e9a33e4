/*
 * Carries one page of a book: its page number and the BookSection list that makes up that page,
 * read and written through plain accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class BookPage extends BaseResponse {
    private int page_number;
    /**
     * Kept by reference; null until the setter runs.
     */
    private List<BookSection> sections;

    public int getPage_number() {
        return page_number;
    }

    public List<BookSection> getSections() {
        return sections;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public void setSections(List<BookSection> sections) {
        this.sections = sections;
    }
}
