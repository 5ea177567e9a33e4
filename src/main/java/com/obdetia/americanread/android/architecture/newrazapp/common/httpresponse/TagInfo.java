/*
 * Holds one tag's id and title.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * 用于tag变动后，返回的tag信息
 */

public class TagInfo implements Serializable {
    /**
     * A boxed Long, so it may be null; compare ids with equals, since == compares object
     * references once values fall outside the small cached range.
     */
    private Long tag_id;
    private String tag_title;

    public Long getTag_id() {
        return tag_id;
    }

    public void setTag_id(Long tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_title() {
        return tag_title;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }
}
