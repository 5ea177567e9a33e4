/*
 * Wraps a list of HomeworkResponse with a result code, implementing Serializable directly instead
 * of extending BaseResponse.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class HomeworkResponse2 implements Serializable{
    private List<HomeworkResponse> hwkList;
    /**
     * Boxed Integer, so it stays null until set, and unboxing it to int before then throws
     * NullPointerException.
     */
    private Integer resultCode;

    public List<HomeworkResponse> getHwkList() {
        return hwkList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setHwkList(List<HomeworkResponse> hwkList) {
        this.hwkList = hwkList;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
