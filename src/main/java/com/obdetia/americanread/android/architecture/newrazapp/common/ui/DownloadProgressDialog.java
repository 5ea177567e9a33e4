/*
 * Adds no behaviour; both constructors forward unchanged to DownloadDialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.os.Handler;

/**
 * The download-with-progress dialog under the name its callers use: DownloadDialog (downloads
 * sourceUrl to fileName, reports 10000/10001/11000/9501... to the handler).
 */
public class DownloadProgressDialog extends DownloadDialog {

    public DownloadProgressDialog(Context context, Handler callbackHandler, String sourceUrl, String fileName) {
        super(context, callbackHandler, sourceUrl, fileName);
    }

    /**
     * onlyText is passed through as it is; DownloadDialog decides what it changes.
     */
    public DownloadProgressDialog(Context context, Handler callbackHandler, String sourceUrl, String fileName, boolean onlyText) {
        super(context, callbackHandler, sourceUrl, fileName, onlyText);
    }
}
