/*
 * Pairs a long atr_id with its atr_name in a Serializable holder with getters and setters, so
 * instances fit where Serializable is required.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class AttributeItem implements Serializable {//测评
    private long atr_id;
    private String atr_name;

    public long getAtr_id() {
        return atr_id;
    }

    public String getAtr_name() {
        return atr_name;
    }

    public void setAtr_id(long atr_id) {
        this.atr_id = atr_id;
    }

    public void setAtr_name(String atr_name) {
        this.atr_name = atr_name;
    }
}
