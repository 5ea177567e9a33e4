/*
 * Carries a chest's status: a list of ItemListResponse entries, two int flags and an open time
 * kept as raw text. Fields are only stored and returned, with no checks or conversion.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class ChestState extends BaseResponse {
    private List<ItemListResponse> chestList;
    /**
     * Primitive int, so both flags read 0 when unset; the code gives no meaning to other values.
     */
    private int is_open;
    private int open_chest;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String open_time;

    public List<ItemListResponse> getChestList() {
        return this.chestList;
    }

    public int getIs_open() {
        return this.is_open;
    }

    public int getOpen_chest() {
        return this.open_chest;
    }

    public String getOpen_time() {
        return this.open_time;
    }

    public void setChestList(List<ItemListResponse> chestList) {
        this.chestList = chestList;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setOpen_chest(int open_chest) {
        this.open_chest = open_chest;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }
}
