/*
 * Serializable holder for one option: a key, a value and two image strings named for selected and
 * unselected display.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class SelectableOption implements Serializable {
    private String key;
    private String value;
    /**
     * Nothing in this class tracks whether the option is selected, so the caller picks which of
     * the two strings to use.
     */
    private String selectedImg;
    private String unSelectedImg;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelectedImg() {
        return selectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }

    public String getUnSelectedImg() {
        return unSelectedImg;
    }

    public void setUnSelectedImg(String unSelectedImg) {
        this.unSelectedImg = unSelectedImg;
    }
}
