/*
 * Serializable holder for one color entry with two text values and a number, each set and read
 * independently.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class ColorItem implements Serializable {
    private String value;
    private String name;
    /**
     * Primitive int, so it reads 0 until set and is never null; nothing derives it from value or
     * name.
     */
    private int colorNum;

    public int getColorNum() {
        return colorNum;
    }

    public void setColorNum(int colorNum) {
        this.colorNum = colorNum;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
