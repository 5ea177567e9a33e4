/*
 * Holds one course entry's icon, type, id, name and a selection marker, with plain getters and
 * setters and no checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class CourseEntry implements Serializable {
    private String cors_icon;
    private String cors_type;
    private String ctr_id;
    private String ctr_name;
    /**
     * isSelect is an int, not a boolean, and defaults to 0; nothing here limits it to particular
     * values, so any int passed in is stored as given.
     */
    private int isSelect;

    public String getCors_icon() {
        return this.cors_icon;
    }

    public String getCors_type() {
        return this.cors_type;
    }

    public String getCtr_id() {
        return this.ctr_id;
    }

    public String getCtr_name() {
        return this.ctr_name;
    }

    public int getIsSelect() {
        return this.isSelect;
    }

    public void setCors_icon(String cors_icon) {
        this.cors_icon = cors_icon;
    }

    public void setCors_type(String cors_type) {
        this.cors_type = cors_type;
    }

    public void setCtr_id(String ctr_id) {
        this.ctr_id = ctr_id;
    }

    public void setCtr_name(String ctr_name) {
        this.ctr_name = ctr_name;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
