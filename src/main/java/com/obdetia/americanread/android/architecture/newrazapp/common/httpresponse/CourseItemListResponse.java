/*
 * Wraps a nullable result code and a list of ItemInfo2 entries, both stored and returned exactly
 * as given.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class CourseItemListResponse implements Serializable {
    /**
     * Null when never set, so compare it without unboxing to an int first.
     */
    private Integer resultCode;
    private List<ItemInfo2> courseItemList;

    public List<ItemInfo2> getCourseItemList() {
        return courseItemList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setCourseItemList(List<ItemInfo2> courseItemList) {
        this.courseItemList = courseItemList;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
