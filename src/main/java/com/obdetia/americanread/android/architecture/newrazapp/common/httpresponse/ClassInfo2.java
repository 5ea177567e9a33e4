/*
 * Serializable class record with four public String fields and no methods, so code reads and
 * writes the fields directly.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * 功能：班级信息
 */

public class ClassInfo2 implements Serializable
{
    public String cls_id;   //班级ID
    public String cls_name; //班级名称
    public String cls_teacher_id;   //班级老师ID
    public String cls_teacher_name;   //班级老师名称
}
