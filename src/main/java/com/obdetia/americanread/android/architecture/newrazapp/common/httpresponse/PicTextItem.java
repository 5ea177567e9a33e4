/*
 * Extends BaseResponse with three independent strings; picTextItem is stored as given and is never
 * built from picItem and textItem here.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class PicTextItem extends BaseResponse {

    /**
     * All three stay null until their setters run.
     */
    private String picItem;
    private String textItem;
    private String picTextItem;

    public String getPicItem() {
        return picItem;
    }

    public void setPicItem(String picItem) {
        this.picItem = picItem;
    }

    public String getTextItem() {
        return textItem;
    }

    public void setTextItem(String textItem) {
        this.textItem = textItem;
    }

    public String getPicTextItem() {
        return picTextItem;
    }

    public void setPicTextItem(String picTextItem) {
        this.picTextItem = picTextItem;
    }
}
