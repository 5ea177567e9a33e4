/*
 * Fills GroupMainActivity's four view fields by looking up each id in a source view, and clears
 * them again. The constructor uses findRequiredViewAsType, which throws if a view is missing or of
 * the wrong type. unbind nulls the fields and works only once per instance.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class GroupMainActivity_ViewBinding implements Unbinder {
    private GroupMainActivity target;

    public GroupMainActivity_ViewBinding(GroupMainActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.fvTitleBack = Utils.findRequiredViewAsType(source, R.id.fvTitleBack, "field 'fvTitleBack'", SimpleDraweeView.class);
        target.rlyTop = Utils.findRequiredViewAsType(source, R.id.rlyTop, "field 'rlyTop'", RelativeLayout.class);
        target.contentFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'contentFrame'", FrameLayout.class);

    }

    @Override
    public void unbind() {
        // Keeps a local copy so the fields can still be cleared after the stored reference is
        // dropped.
        GroupMainActivity target = this.target;
        // A second unbind call finds the target already nulled and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.fvTitleBack = null;
        target.rlyTop = null;
        target.contentFrame = null;

    }
}
