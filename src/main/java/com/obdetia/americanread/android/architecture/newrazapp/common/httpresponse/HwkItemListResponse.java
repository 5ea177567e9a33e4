/*
 * Wraps a nullable result code and the list of AnswerRecord2 entries held in hwkItmList, with
 * plain accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class HwkItemListResponse implements Serializable {
    private Integer resultCode;
    /**
     * The getter returns the same reference the setter stored, so callers share one list.
     */
    private List<AnswerRecord2> hwkItmList;

    public List<AnswerRecord2> getHwkItmList() {
        return hwkItmList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setHwkItmList(List<AnswerRecord2> hwkItmList) {
        this.hwkItmList = hwkItmList;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
