/*
 * Connects the class-editing activity's sixteen view fields to the views of an inflated layout,
 * and later clears them. The constructor must run after the layout exists, and unbind reverses it
 * exactly once. The only shared state is the target reference, which is non-null only between
 * those two calls.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Binds each view field of ZenvoTiaClassActivity from the inflated source view. Every lookup is
 * required, so a layout without one of these ids fails at construction rather than leaving a null
 * field.
 */
public class ZenvoTiaClassActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are written; set in the constructor and cleared in unbind, so null
     * here means the bindings are gone.
     */
    private ZenvoTiaClassActivity target;

    /**
     * source is the root the ids are searched under; each lookup also checks the found view
     * against the given class, so an id bound to another widget type fails here instead of at a
     * later cast.
     */
    public ZenvoTiaClassActivity_ViewBinding(ZenvoTiaClassActivity target, View source) {
        this.target = target;

        target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
        target.etClassName = Utils.findRequiredViewAsType(source, R.id.etClassName, "field 'etClassName'", EditText.class);
        target.fvFace = Utils.findRequiredViewAsType(source, R.id.fvFace, "field 'fvFace'", SimpleDraweeView.class);
        target.fvSetFace = Utils.findRequiredViewAsType(source, R.id.fvSetFace, "field 'fvSetFace'", SimpleDraweeView.class);
        target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", RelativeLayout.class);
        target.fvFace01 = Utils.findRequiredViewAsType(source, R.id.fvFace01, "field 'fvFace01'", SimpleDraweeView.class);
        target.fvFace02 = Utils.findRequiredViewAsType(source, R.id.fvFace02, "field 'fvFace02'", SimpleDraweeView.class);
        target.fvFace03 = Utils.findRequiredViewAsType(source, R.id.fvFace03, "field 'fvFace03'", SimpleDraweeView.class);
        target.fvFace04 = Utils.findRequiredViewAsType(source, R.id.fvFace04, "field 'fvFace04'", SimpleDraweeView.class);
        target.fvFace05 = Utils.findRequiredViewAsType(source, R.id.fvFace05, "field 'fvFace05'", SimpleDraweeView.class);
        target.llyMain = Utils.findRequiredViewAsType(source, R.id.llyMain, "field 'llyMain'", LinearLayout.class);
        target.fvSubmit = Utils.findRequiredViewAsType(source, R.id.fvSubmit, "field 'fvSubmit'", SimpleDraweeView.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
        target.tvSys = Utils.findRequiredViewAsType(source, R.id.tvSys, "field 'tvSys'", TextView.class);
    }

    @Override
    public void unbind() {
        ZenvoTiaClassActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding must be paired
        // with a single unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above trips on any repeat call.
        this.target = null;

        // Dropping the view references lets the activity release its layout; code touching these
        // fields afterwards sees null.
        target.fvBack = null;
        target.tvTitleName = null;
        target.rlyTitle = null;
        target.etClassName = null;
        target.fvFace = null;
        target.fvSetFace = null;
        target.rlyLeft = null;
        target.fvFace01 = null;
        target.fvFace02 = null;
        target.fvFace03 = null;
        target.fvFace04 = null;
        target.fvFace05 = null;
        target.llyMain = null;
        target.fvSubmit = null;
        target.tvClassName = null;
        target.tvSys = null;
    }
}
