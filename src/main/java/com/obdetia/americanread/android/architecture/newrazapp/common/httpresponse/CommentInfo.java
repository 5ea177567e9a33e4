/*
 * Holds one comment entry as public fields that callers read and write directly, with no accessors
 * or checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class CommentInfo implements Serializable {
        public String hkc_cls_id;
        public String hkc_cls_name;
        public String hkc_content;
        public String hkc_id;
        public int hkc_hwk_id;
        public String hkc_hwk_title;
        public int hkc_item_id;
        public String hkc_itm_type;
        public String hkc_stu_id;
        public String hkc_stu_name;
        public int hkc_stu_flg;
        public String hkc_teacher_id;
        public String hkc_teacher_name;
        public int hkc_teacher_flg;
        public String last_oper_date;
        /**
         * Starts false, and nothing in this class changes it, so any selection state lives with
         * whoever writes the field.
         */
        public boolean isSelect;
}
