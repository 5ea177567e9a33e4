/*
 * Holds a list of comments, each a CommentItem with its content, a date string and the commenter's
 * id, name and face icon. Unlike the other response types in this package it implements
 * Serializable directly rather than extending BaseResponse.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class CommentListResponse implements Serializable {
    /**
     * Static nested and Serializable, so a CommentListResponse can be serialized together with its
     * items; the list stored in cmtList must itself be a serializable List implementation such as
     * ArrayList, or writing the object fails with NotSerializableException.
     */
    public static class CommentItem implements Serializable {

        public String getCmt_content() {
            return cmt_content;
        }

        public String getCmt_date() {
            return cmt_date;
        }

        public String getUsr_faceicon() {
            return usr_faceicon;
        }

        public String getUsr_id() {
            return usr_id;
        }

        public String getUsr_name() {
            return usr_name;
        }

        public void setCmt_content(String cmt_content) {
            this.cmt_content = cmt_content;
        }

        public void setCmt_date(String cmt_date) {
            this.cmt_date = cmt_date;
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

        private String cmt_content;
        private String cmt_date;
        private String usr_faceicon;
        private String usr_id;
        private String usr_name;
    }

    public List<CommentItem> getCmtList() {
        return cmtList;
    }

    public void setCmtList(List<CommentItem> cmtList) {
        this.cmtList = cmtList;
    }

    private List<CommentItem> cmtList;
}
