/*
 * Records one group member's id, name and completion status, given both as a number and as a
 * matching description, through plain accessors with no checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * 群成员信息
 */
public class UserStatus implements Serializable {
    private String usr_id;
    private String usr_name;
    /**
     * A primitive int, so it reads 0 when never set. usr_done_desc is set separately, and nothing
     * keeps the two in agreement.
     */
    private int usr_done_stat;
    private String usr_done_desc;

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getUsr_name() {
        return usr_name;
    }

    public void setUsr_name(String usr_name) {
        this.usr_name = usr_name;
    }

    public int getUsr_done_stat() {
        return usr_done_stat;
    }

    public void setUsr_done_stat(int usr_done_stat) {
        this.usr_done_stat = usr_done_stat;
    }

    public String getUsr_done_desc() {
        return usr_done_desc;
    }

    public void setUsr_done_desc(String usr_done_desc) {
        this.usr_done_desc = usr_done_desc;
    }
}
