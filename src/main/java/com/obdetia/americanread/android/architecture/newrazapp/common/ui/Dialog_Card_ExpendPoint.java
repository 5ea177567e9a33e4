/*
 * Declares a Dialog subclass that also acts as a click listener; its constructor passes a null
 * context to Dialog and onClick does nothing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.view.View;

public class Dialog_Card_ExpendPoint extends Dialog implements View.OnClickListener {

    protected Dialog_Card_ExpendPoint() {
        super(null);
    }

    @Override
    public void onClick(View v) {
    }

}
