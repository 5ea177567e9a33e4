/*
 * Extends BaseResponse with a single list of MissionDay entries; the getter returns null when the
 * list was never set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class MissionListResponse extends  BaseResponse {

    private List<MissionDay> listMission;

    public List<MissionDay> getListMission() {
        return this.listMission;
    }

    public void setListMission(List<MissionDay> listMission) {
        this.listMission = listMission;
    }
}
