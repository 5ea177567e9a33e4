/*
 * Extends BaseResponse with one list of MediaItem entries, stored and returned unchanged and null
 * until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class MoerduoListResponse extends BaseResponse {

    private List<MediaItem> moerduoList;

    public List<MediaItem> getMoerduoList() {
        return this.moerduoList;
    }

    public void setMoerduoList(List<MediaItem> moerduoList) {
        this.moerduoList = moerduoList;
    }
}
