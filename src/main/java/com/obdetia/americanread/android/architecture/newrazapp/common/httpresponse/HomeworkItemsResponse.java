/*
 * Wraps a result code and a list of HomeworkRecord items; both fields are reference types, so
 * either getter returns null until its setter runs, and an unset resultCode throws
 * NullPointerException if unboxed.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class HomeworkItemsResponse implements Serializable {
    private Integer resultCode;
    private List<HomeworkRecord> hwItemsList;

    public List<HomeworkRecord> getHwItemsList() {
        return hwItemsList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setHwItemsList(List<HomeworkRecord> hwItemsList) {
        this.hwItemsList = hwItemsList;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
