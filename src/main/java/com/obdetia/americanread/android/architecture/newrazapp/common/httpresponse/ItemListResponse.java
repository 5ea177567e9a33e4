/*
 * Pairs an id string with a list of LibraryItem as a serializable bean, storing and returning both
 * unchanged.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * ================= 
 * 功能：宝箱
 * ================
 */

public class ItemListResponse implements Serializable
{
    /**
     * Both fields start null; getItmList() returns the stored list itself, so callers share it.
     */
    private String data_id;

    /**
     * Holds the entries of one group, keyed by data_id.
     */
    private List<LibraryItem> itmList;

    public String getData_id()
    {
        return data_id;
    }

    public List<LibraryItem> getItmList()
    {
        return itmList;
    }

    public void setData_id(String data_id)
    {
        this.data_id = data_id;
    }

    public void setItmList(List<LibraryItem> itmList)
    {
        // Stores the caller's list, not a copy; Java serialisation then needs the list class to be
        // serializable as well as its items, which LibraryItem is.
        this.itmList = itmList;
    }
}
