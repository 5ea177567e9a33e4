/*
 * Holds a list of Organization entries in rscList; it stays null until setRscList stores the
 * caller's list.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class ResourceListResponse extends BaseResponse {
    private List<Organization> rscList;

    public List<Organization> getRscList() {
        return rscList;
    }

    public void setRscList(List<Organization> rscList) {
        this.rscList = rscList;
    }
}
