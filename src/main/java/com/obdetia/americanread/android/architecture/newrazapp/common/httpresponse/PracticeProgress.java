/*
 * Tracks practice progress as three int counters. The class extends BaseResponse and adds these
 * fields. Each counter reads 0 until set, and nothing checks that rightNum plus errorNum matches
 * nowPage or any other total.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class PracticeProgress extends BaseResponse {

    private int errorNum;

    private int nowPage;

    private int rightNum;


    public int getErrorNum() {
        return errorNum;
    }

    public int getNowPage() {
        return nowPage;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }
}
