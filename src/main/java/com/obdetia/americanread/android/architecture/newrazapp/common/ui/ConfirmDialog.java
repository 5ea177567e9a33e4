/*
 * Adds no behaviour of its own; every message and check comes from NetWarnDialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.os.Handler;

/**
 * The confirm dialog under the name its callers use: NetWarnDialog (messages 2001 close,
 * 2002/2003 continue; showWithHandler/showWithIntent add the mobile-data check).
 */
public class ConfirmDialog extends NetWarnDialog {

    /**
     * Passes all three arguments straight to NetWarnDialog.
     */
    public ConfirmDialog(Context context, Handler handler, String content) {
        super(context, handler, content);
    }
}
