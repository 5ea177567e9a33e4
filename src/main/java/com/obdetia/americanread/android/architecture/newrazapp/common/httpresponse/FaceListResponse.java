/*
 * Extends BaseResponse with a list of FaceRecord entries and an untyped grdeList; each FaceRecord
 * groups a user's id, name and icon string with a list of UserListItem. Accessors pass references
 * through unchanged.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class FaceListResponse extends BaseResponse {
    private List<FaceRecord> faceList;
    /**
     * grdeList is typed List<Object>, so its elements carry no compile-time type and a reader must
     * cast each one.
     */
    private List<Object> grdeList;

    public List<FaceRecord> getFaceList() {
        return this.faceList;
    }

    public List<Object> getGrdeList() {
        return this.grdeList;
    }

    public void setFaceList(List<FaceRecord> faceList) {
        this.faceList = faceList;
    }

    public void setGrdeList(List<Object> grdeList) {
        this.grdeList = grdeList;
    }

    /**
     * FaceRecord is a static nested class, so it can be created without an enclosing
     * FaceListResponse; serializing it also serializes stuList, whose element type must then be
     * serializable too.
     */
    public static class FaceRecord implements Serializable {
        private List<UserListItem> stuList;
        private String usr_faceicon;
        private String usr_id;
        private String usr_name;

        public List<UserListItem> getStuList() {
            return this.stuList;
        }

        public String getUsr_faceicon() {
            return this.usr_faceicon;
        }

        public String getUsr_id() {
            return this.usr_id;
        }

        public String getUsr_name() {
            return this.usr_name;
        }

        public void setStuList(List<UserListItem> stuList) {
            this.stuList = stuList;
        }

        public void setUsr_faceicon(String usr_faceicon) {
            this.usr_faceicon = usr_faceicon;
        }

        public void setUsr_id(String usr_id) {
            this.usr_id = usr_id;
        }

        public void setUsr_name(String usr_name) {
            this.usr_name = usr_name;
        }
    }
}
