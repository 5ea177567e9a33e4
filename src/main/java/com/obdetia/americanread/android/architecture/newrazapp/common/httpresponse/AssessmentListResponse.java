/*
 * Carries a class-and-student header plus the list of Assessment entries, and extends BaseResponse
 * as each entry does. The count in asmtcot and the size of asmtList are separate fields that
 * nothing here keeps in step, so callers should not assume they agree. A missing list stays null
 * rather than empty, so check for null before iterating.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

/**
 * 功能：【测评列表】响应解析类
 *
 */
public class AssessmentListResponse  extends BaseResponse {
    /**
     * 班级id
     */
    private String cls_id;
    /**
     * 班级名称
     */
    private String cls_name;
    /**
     * 班级老师
     */
    private String cls_teacher_id;
    /**
     * Teacher name, paired with cls_teacher_id above.
     */
    private String cls_teacher_name;
    /**
     * 测评数量
     */
    private int asmtcot;
    /**
     * 学生ID
     */
    private String stu_id;
    /**
     * Student name, paired with stu_id above.
     */
    private String stu_name;

    /**
     * 测评
     */
    private List<Assessment> asmtList;


    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * response.
     */
    public List<Assessment> getAsmtList() {
        return asmtList;
    }

    public int getAsmtcot() {
        return asmtcot;
    }

    public String getCls_id() {
        return cls_id;
    }

    public String getCls_name() {
        return cls_name;
    }

    public String getCls_teacher_id() {
        return cls_teacher_id;
    }

    public String getCls_teacher_name() {
        return cls_teacher_name;
    }

    public String getStu_id() {
        return stu_id;
    }

    public String getStu_name() {
        return stu_name;
    }


    /**
     * Stores the caller's list by reference; passing null makes getAsmtList return null.
     */
    public void setAsmtList(List<Assessment> asmtList) {
        this.asmtList = asmtList;
    }

    public void setAsmtcot(int asmtcot) {
        this.asmtcot = asmtcot;
    }

    public void setCls_id(String cls_id) {
        this.cls_id = cls_id;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setCls_teacher_id(String cls_teacher_id) {
        this.cls_teacher_id = cls_teacher_id;
    }

    public void setCls_teacher_name(String cls_teacher_name) {
        this.cls_teacher_name = cls_teacher_name;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }
}
