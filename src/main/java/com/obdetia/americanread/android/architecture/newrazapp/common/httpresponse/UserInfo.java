/*
 * Pairs a user id with a user name; both are Strings stored and returned unchanged through their
 * accessors, and both read null until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String usr_id;
    private String usr_name;

    public String getUsr_id() {
        return usr_id;
    }

    public String getUsr_name() {
        return usr_name;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public void setUsr_name(String usr_name) {
        this.usr_name = usr_name;
    }
}
