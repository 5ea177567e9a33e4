/*
 * Serializable holder for one hwk entry: an id, a title, a stored count and a list of
 * HomeworkItem2 records.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class HomeworkInfo implements Serializable {

    /**
     * Long, so an absent id can be null.
     */
    private Long hwk_id;
    private String hwk_title;
    /**
     * Stored on its own: setting item_List does not update it, so it can differ from
     * item_List.size() and stays 0 until set.
     */
    private int hwk_item_cot;


    private List<HomeworkItem2> item_List;

    public Long getHwk_id() {
        return hwk_id;
    }

    public void setHwk_id(Long hwk_id) {
        this.hwk_id = hwk_id;
    }

    public String getHwk_title() {
        return hwk_title;
    }

    public void setHwk_title(String hwk_title) {
        this.hwk_title = hwk_title;
    }

    public int getHwk_item_cot() {
        return hwk_item_cot;
    }

    public void setHwk_item_cot(int hwk_item_cot) {
        this.hwk_item_cot = hwk_item_cot;
    }

    public List<HomeworkItem2> getItem_List() {
        return item_List;
    }

    public void setItem_List(List<HomeworkItem2> item_List) {
        this.item_List = item_List;
    }

}
