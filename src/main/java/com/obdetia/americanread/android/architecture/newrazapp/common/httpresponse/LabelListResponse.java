/*
 * Pairs a list of SelectableOption entries with an Integer result code. Both read null until set,
 * and the list is stored and returned by reference, not copied.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class LabelListResponse implements Serializable{

    private List<SelectableOption> labelList;
    private Integer resultCode;


    public List<SelectableOption> getLabelList() {
        return labelList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setLabelList(List<SelectableOption> labelList) {
        this.labelList = labelList;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

}
