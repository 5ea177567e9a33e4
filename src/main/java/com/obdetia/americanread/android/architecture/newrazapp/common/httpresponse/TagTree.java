/*
 * Holds a tag id and title with a childList of TagInfo entries. This gives a two-level tree, since
 * TagInfo has no children of its own.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 用于我的trc选择标签界面的，按标签进行选择。
 */

public class TagTree implements Serializable {
    /**
     * A boxed Long, so it may be null; compare it with equals rather than ==.
     */
    private Long tag_id;
    private String tag_title;
    /**
     * Null until setChildList runs; the setter keeps the caller's list, not a copy.
     */
    private List<TagInfo> childList;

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

    public List<TagInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<TagInfo> childList) {
        this.childList = childList;
    }
}
