/*
 * Adds a single MedalInfo list to BaseResponse; the getter hands back the stored list, which is
 * null until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class MedalListResponse extends BaseResponse {
    private List<MedalInfo> medalList;

    public List<MedalInfo> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalInfo> medalList) {
        this.medalList = medalList;
    }
}
