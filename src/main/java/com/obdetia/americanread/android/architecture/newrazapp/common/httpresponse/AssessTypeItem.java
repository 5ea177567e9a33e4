/*
 * A name and value pair; it is Serializable, so a list of them can travel in an Intent or Bundle,
 * and both fields start null until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * One assessment type of the paper list's filter: the name shown and the value sent back.
 */
public class AssessTypeItem implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
