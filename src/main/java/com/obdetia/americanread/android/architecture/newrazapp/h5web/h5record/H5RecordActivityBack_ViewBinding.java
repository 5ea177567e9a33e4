/*
 * Uses ButterKnife to wire H5RecordActivityBack's view fields to views found under a root view,
 * and later clears them. The constructor looks up each id under source, casts the view to the
 * field's declared type and stores it straight into the activity's field. Those fields therefore
 * must not be private, and every id must exist in whatever layout source holds. unbind is the
 * matching teardown: it nulls the same fields in the same order and works only once per binding.
 * The constructor must run first, and unbind may follow it at most once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * As an Unbinder, this object lets its owner keep it and release every bound view with a single
 * unbind call.
 */
public class H5RecordActivityBack_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It stays set from construction until unbind, and null afterwards
     * marks the binding as already cleared.
     */
    private H5RecordActivityBack target;

    /**
     * Every lookup runs eagerly in one pass. source is the root under which each id is searched,
     * so views outside it are not found. target must already exist because its fields are assigned
     * directly.
     */
    public H5RecordActivityBack_ViewBinding(H5RecordActivityBack target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type. The quoted field name is used only in that error message.
        target.fvClose = Utils.findRequiredViewAsType(source, R.id.fvClose, "field 'fvClose'", SimpleDraweeView.class);
        target.attvPages = Utils.findRequiredViewAsType(source, R.id.attvPages, "field 'attvPages'", AutoCompleteTextView.class);
        target.tvRdViewTime = Utils.findRequiredViewAsType(source, R.id.tvRdViewTime, "field 'tvRdViewTime'", TextView.class);
        target.fvRdViewIcon = Utils.findRequiredViewAsType(source, R.id.fvRdViewIcon, "field 'fvRdViewIcon'", SimpleDraweeView.class);
        target.fvRdViewVolume = Utils.findRequiredViewAsType(source, R.id.fvRdViewVolume, "field 'fvRdViewVolume'", SimpleDraweeView.class);
        target.rlyRdView = Utils.findRequiredViewAsType(source, R.id.rlyRdView, "field 'rlyRdView'", RelativeLayout.class);
        target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.rlyWebTrans = Utils.findRequiredViewAsType(source, R.id.rlyWebTrans, "field 'rlyWebTrans'", RelativeLayout.class);
        target.btRdPlay = Utils.findRequiredViewAsType(source, R.id.btRdPlay, "field 'btRdPlay'", Button.class);
        target.btRdAction = Utils.findRequiredViewAsType(source, R.id.btRdAction, "field 'btRdAction'", Button.class);
        target.btRdSave = Utils.findRequiredViewAsType(source, R.id.btRdSave, "field 'btRdSave'", Button.class);
        target.llyRdMain = Utils.findRequiredViewAsType(source, R.id.llyRdMain, "field 'llyRdMain'", LinearLayout.class);
        target.fvRgnRst1 = Utils.findRequiredViewAsType(source, R.id.fvRgnRst1, "field 'fvRgnRst1'", SimpleDraweeView.class);
        target.fvRgnRst2 = Utils.findRequiredViewAsType(source, R.id.fvRgnRst2, "field 'fvRgnRst2'", SimpleDraweeView.class);
        target.btPlayOrg = Utils.findRequiredViewAsType(source, R.id.btPlayOrg, "field 'btPlayOrg'", Button.class);
        target.rlyRdMain = Utils.findRequiredViewAsType(source, R.id.rlyRdMain, "field 'rlyRdMain'", RelativeLayout.class);
        target.fvGuide = Utils.findRequiredViewAsType(source, R.id.fvGuide, "field 'fvGuide'", SimpleDraweeView.class);
        target.fvPopClose = Utils.findRequiredViewAsType(source, R.id.fvPopClose, "field 'fvPopClose'", SimpleDraweeView.class);
        target.actvPopPageNum = Utils.findRequiredViewAsType(source, R.id.actvPopPageNum, "field 'actvPopPageNum'", AutoCompleteTextView.class);
        target.rlyPopTtile = Utils.findRequiredViewAsType(source, R.id.rlyPopTtile, "field 'rlyPopTtile'", RelativeLayout.class);
        target.llyPopPage = Utils.findRequiredViewAsType(source, R.id.llyPopPage, "field 'llyPopPage'", LinearLayout.class);
        target.llyPopMain = Utils.findRequiredViewAsType(source, R.id.llyPopMain, "field 'llyPopMain'", LinearLayout.class);
        target.rlyPopPage = Utils.findRequiredViewAsType(source, R.id.rlyPopPage, "field 'rlyPopPage'", RelativeLayout.class);
        target.tvPopWarn = Utils.findRequiredViewAsType(source, R.id.tvPopWarn, "field 'tvPopWarn'", TextView.class);
        target.tvTestRst = Utils.findRequiredViewAsType(source, R.id.tvTestRst, "field 'tvTestRst'", TextView.class);
        target.ivRegDiaTitle = Utils.findRequiredViewAsType(source, R.id.ivRegDiaTitle, "field 'ivRegDiaTitle'", ImageView.class);
        target.fvRegDiaRecord = Utils.findRequiredViewAsType(source, R.id.fvRegDiaRecord, "field 'fvRegDiaRecord'", SimpleDraweeView.class);
        target.fvRegDiaNextPage = Utils.findRequiredViewAsType(source, R.id.fvRegDiaNextPage, "field 'fvRegDiaNextPage'", SimpleDraweeView.class);
        target.llyRegDiaAction = Utils.findRequiredViewAsType(source, R.id.llyRegDiaAction, "field 'llyRegDiaAction'", LinearLayout.class);
        target.tvRegDiaContent = Utils.findRequiredViewAsType(source, R.id.tvRegDiaContent, "field 'tvRegDiaContent'", TextView.class);
        target.fvRegDiaDown = Utils.findRequiredViewAsType(source, R.id.fvRegDiaDown, "field 'fvRegDiaDown'", SimpleDraweeView.class);
        target.rlyRegDia = Utils.findRequiredViewAsType(source, R.id.rlyRegDia, "field 'rlyRegDia'", RelativeLayout.class);
        target.rlyRegDiaMain = Utils.findRequiredViewAsType(source, R.id.rlyRegDiaMain, "field 'rlyRegDiaMain'", RelativeLayout.class);
        target.fvRgnRst3 = Utils.findRequiredViewAsType(source, R.id.fvRgnRst3, "field 'fvRgnRst3'", SimpleDraweeView.class);
        target.btSetFlipOver = Utils.findRequiredViewAsType(source, R.id.btSetFlipOver, "field 'btSetFlipOver'", Button.class);
        // Assignments happen one at a time. If any lookup above throws, the fields assigned before
        // it stay set and the later ones remain untouched.
        target.btShowTip = Utils.findRequiredViewAsType(source, R.id.btShowTip, "field 'btShowTip'", Button.class);
    }

    /**
     * Releases the activity's view references so the views are no longer reachable through it.
     * Afterwards every one of these fields is null, and code that reads them must handle that.
     */
    @Override
    public void unbind() {
        H5RecordActivityBack target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding's own reference is cleared before the fields, using the local copy. This
        // object therefore holds no activity while the field clearing runs.
        this.target = null;
        target.fvClose = null;
        target.attvPages = null;
        target.tvRdViewTime = null;
        target.fvRdViewIcon = null;
        target.fvRdViewVolume = null;
        target.rlyRdView = null;
        target.rlyTitle = null;
        target.webView = null;
        target.rlyWebTrans = null;
        target.btRdPlay = null;
        target.btRdAction = null;
        target.btRdSave = null;
        target.llyRdMain = null;
        target.fvRgnRst1 = null;
        target.fvRgnRst2 = null;
        target.btPlayOrg = null;
        target.rlyRdMain = null;
        target.fvGuide = null;
        target.fvPopClose = null;
        target.actvPopPageNum = null;
        target.rlyPopTtile = null;
        target.llyPopPage = null;
        target.llyPopMain = null;
        target.rlyPopPage = null;
        target.tvPopWarn = null;
        target.tvTestRst = null;
        target.ivRegDiaTitle = null;
        target.fvRegDiaRecord = null;
        target.fvRegDiaNextPage = null;
        target.llyRegDiaAction = null;
        target.tvRegDiaContent = null;
        target.fvRegDiaDown = null;
        target.rlyRegDia = null;
        target.rlyRegDiaMain = null;
        target.fvRgnRst3 = null;
        target.btSetFlipOver = null;
        // Every field set in the constructor is cleared here. Adding a binding above requires a
        // matching null assignment here.
        target.btShowTip = null;
    }
}
