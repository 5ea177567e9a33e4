/*
 * Splits members into a student list and a teacher list of the same DisplayItem type. Each list is
 * returned by reference and stays null until its setter runs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

/**
 * 功能：【关卡-群内学生及班内老师列表】的响应解析类
 */
public class MemberListResponse extends BaseResponse {

    private List<DisplayItem> student;
    private List<DisplayItem> teacher;

    public List<DisplayItem> getStudent() {
        return student;
    }

    public List<DisplayItem> getTeacher() {
        return teacher;
    }

    public void setStudent(List<DisplayItem> student) {
        this.student = student;
    }

    public void setTeacher(List<DisplayItem> teacher) {
        this.teacher = teacher;
    }

    /**
     * Declared non-static, so code that creates one needs an enclosing MemberListResponse, as in
     * response.new DisplayItem(). It also extends BaseResponse, so each item carries whatever
     * BaseResponse declares in addition to its int and String fields.
     */
    public class DisplayItem extends BaseResponse{

        private int disp;
        private String rsc;

        public int getDisp() {
            return disp;
        }

        public String getRsc() {
            return rsc;
        }

        public void setDisp(int disp) {
            this.disp = disp;
        }

        public void setRsc(String rsc) {
            this.rsc = rsc;
        }
    }

}
