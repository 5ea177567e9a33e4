/*
 * Holds a translation result code and its text behind getters and setters, as a Serializable class
 * rather than a BaseResponse subclass.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * 功能：翻译结果响应类
 *
 */
public class TranslateResponse implements Serializable {
    /**
     * Boxed Integer, so it is null when unset, and unboxing the result of getResultCode into an
     * int would then throw a NullPointerException.
     */
    private Integer resultCode;
    private String translateContent;

    public Integer getResultCode() {
        return resultCode;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }
}
