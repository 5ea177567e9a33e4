/*
 * Extends BaseResponse with a list of HomeworkInfo, a list of TagTree and a tag id. All three read
 * null until set, and both lists are stored and returned by reference, so edits through a returned
 * list change this object.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class TagLibraryResponse extends BaseResponse {

    private List<HomeworkInfo> hwklibList;
    private List<TagTree> tagList;

    /**
     * A boxed Long that may be null; unboxing it without a check throws NullPointerException.
     */
    private Long tag_id;


    public List<HomeworkInfo> getHwklibList() {
        return hwklibList;
    }

    public List<TagTree> getTagList() {
        return tagList;
    }

    public Long getTag_id() {
        return tag_id;
    }

    public void setHwklibList(List<HomeworkInfo> hwklibList) {
        this.hwklibList = hwklibList;
    }

    public void setTagList(List<TagTree> tagList) {
        this.tagList = tagList;
    }

    public void setTag_id(Long tag_id) {
        this.tag_id = tag_id;
    }
}
