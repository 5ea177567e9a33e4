/*
 * Holds a name with a count: insertRcd fills both and returns this for chaining, then addRcdNum
 * adds one per call.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * One wrong word of an ErrorRecordList and how many times it was said.
 */
public class ErrorEntry implements Serializable {
    private String name;
    private int num;

    /**
     * Fills the entry and returns it, for adding it to the list in one step.
     */
    public ErrorEntry insertRcd(String name, int num) {
        this.name = name;
        this.num = num;
        return this;
    }

    public void addRcdNum() {
        // Past Integer.MAX_VALUE the count wraps to negative.
        num++;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
