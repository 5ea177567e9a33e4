/*
 * Pairs a file location string with a result code; it is Serializable so it can be passed or
 * stored as an object.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class DownloadResult implements Serializable {
    private String fileurl;
    /**
     * Boxed Integer, so it can be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer resultCode;

    public String getFileurl() {
        return this.fileurl;
    }

    public Integer getResultCode() {
        return this.resultCode;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
