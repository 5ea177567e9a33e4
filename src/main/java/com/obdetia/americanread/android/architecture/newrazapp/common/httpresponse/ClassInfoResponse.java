/*
 * Holds a class's id, name, description, icon and teacher name as strings, plus listOrder, a list
 * of StudentStats entries kept in the order they were supplied. Getters and setters pass values
 * straight through, so the list returned is the very list last stored.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class ClassInfoResponse extends BaseResponse {
    public String getCls_desc() {
        return cls_desc;
    }

    public String getCls_icon() {
        return cls_icon;
    }

    public String getCls_id() {
        return cls_id;
    }

    public String getCls_name() {
        return cls_name;
    }

    public List<StudentStats> getListOrder() {
        return listOrder;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setCls_desc(String cls_desc) {
        this.cls_desc = cls_desc;
    }

    public void setCls_icon(String cls_icon) {
        this.cls_icon = cls_icon;
    }

    public void setCls_id(String cls_id) {
        this.cls_id = cls_id;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setListOrder(List<StudentStats> listOrder) {
        this.listOrder = listOrder;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    private String cls_desc;
    private String cls_icon;
    private String cls_id;
    private String cls_name;
    /**
     * Null until setListOrder runs; nothing here sorts it, so any ranking order comes from whoever
     * filled it.
     */
    private List<StudentStats> listOrder;
    private String teacher_name;
}
