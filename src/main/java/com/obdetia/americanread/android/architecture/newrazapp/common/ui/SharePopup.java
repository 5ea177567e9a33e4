/*
 * Adds no behaviour of its own; the constructor only forwards its five arguments to
 * SpinnerPopupWindow2, so everything the popup does comes from that class.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

/**
 * The drop-down list with a type code per item under the name its callers use:
 * SpinnerPopupWindow2's (items, typeCodes, listener, itemSize) form.
 */
public class SharePopup<T> extends SpinnerPopupWindow2<T> {

    /**
     * Arguments go to the superclass in the same order, with no check or copy made here.
     */
    public SharePopup(Context context, List<T> items, List<String> typeCodes, AdapterView.OnItemClickListener itemClickListener, int itemSize) {
        super(context, items, typeCodes, itemClickListener, itemSize);
    }
}
