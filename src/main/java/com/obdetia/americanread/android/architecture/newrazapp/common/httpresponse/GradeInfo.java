/*
 * Extends BaseResponse with two lists that are stored and returned by reference with no copying,
 * so a caller that changes a returned list changes this object.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class GradeInfo extends BaseResponse {
    private List<UserGrade> grdeList;
    private List<Object> faceList;

    public List<UserGrade> getGrdeList() {
        return grdeList;
    }

    public void setGrdeList(List<UserGrade> grdeList) {
        this.grdeList = grdeList;
    }

    public List<Object> getFaceList() {
        return faceList;
    }

    public void setFaceList(List<Object> faceList) {
        this.faceList = faceList;
    }
}
