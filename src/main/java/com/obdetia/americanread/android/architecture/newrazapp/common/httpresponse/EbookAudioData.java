/*
 * Holds two independent lists of ResourceItem2, st_ebookaudio and sthw_ebookaudio, each with its
 * own accessors; nothing here merges or compares them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class EbookAudioData extends BaseResponse {
    private List<ResourceItem2> st_ebookaudio;
    private List<ResourceItem2> sthw_ebookaudio;

    /**
     * A caller iterating the result meets null until the setter has run.
     */
    public List<ResourceItem2> getSt_ebookaudio() {
        return st_ebookaudio;
    }

    public List<ResourceItem2> getSthw_ebookaudio() {
        return sthw_ebookaudio;
    }

    public void setSt_ebookaudio(List<ResourceItem2> st_ebookaudio) {
        this.st_ebookaudio = st_ebookaudio;
    }

    public void setSthw_ebookaudio(List<ResourceItem2> sthw_ebookaudio) {
        this.sthw_ebookaudio = sthw_ebookaudio;
    }
}
