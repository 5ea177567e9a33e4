/*
 * Base dialog with the default theme and no content. Only subclasses or classes in this package
 * can build it, and its listener methods do nothing unless a subclass overrides them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class Dialog_Tips extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Builds the dialog in the given context.
     */
    protected Dialog_Tips(Context context) {
        super(context);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    @Override
    public void onClick(View v) {
    }
}
