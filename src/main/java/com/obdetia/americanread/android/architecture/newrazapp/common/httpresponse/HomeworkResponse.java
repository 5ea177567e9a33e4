/*
 * Describes one homework assignment: its id, title, class id and name, a status description, a due
 * date, and done_List, a list of UserStatus entries. Values pass straight through getters and
 * setters without copying or checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.Date;
import java.util.List;

public class HomeworkResponse extends BaseResponse {
    private List<UserStatus> done_List;

    public List<UserStatus> getDone_List() {
        return done_List;
    }

    public String getHwk_class() {
        return hwk_class;
    }

    public String getHwk_class_name() {
        return hwk_class_name;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it alters this response's due date
     * too.
     */
    public Date getHwk_due_date() {
        return hwk_due_date;
    }

    /**
     * Boxed Long, so it is null until set, and unboxing it into a long at that point throws
     * NullPointerException.
     */
    public Long getHwk_id() {
        return hwk_id;
    }

    public String getHwk_stat_desc() {
        return hwk_stat_desc;
    }

    public String getHwk_title() {
        return hwk_title;
    }

    public void setDone_List(List<UserStatus> done_List) {
        this.done_List = done_List;
    }

    public void setHwk_class(String hwk_class) {
        this.hwk_class = hwk_class;
    }

    public void setHwk_class_name(String hwk_class_name) {
        this.hwk_class_name = hwk_class_name;
    }

    public void setHwk_due_date(Date hwk_due_date) {
        this.hwk_due_date = hwk_due_date;
    }

    public void setHwk_id(Long hwk_id) {
        this.hwk_id = hwk_id;
    }

    public void setHwk_stat_desc(String hwk_stat_desc) {
        this.hwk_stat_desc = hwk_stat_desc;
    }

    public void setHwk_title(String hwk_title) {
        this.hwk_title = hwk_title;
    }

    private String hwk_class;
    private String hwk_class_name;
    private Date hwk_due_date;
    private Long hwk_id;
    private String hwk_stat_desc;
    private String hwk_title;
}
