/*
 * Fills and clears the seven view fields of the course-selection activity. pullGridView must be a
 * PullToRefreshGridView in the layout, because the activity takes its inner GridView from it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Binds the seven view fields of ZenvoTiaCourseActivity. Each id must exist in the layout with
 * the stated type, or construction throws.
 */
public class ZenvoTiaCourseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
     */
    private ZenvoTiaCourseActivity target;

    public ZenvoTiaCourseActivity_ViewBinding(ZenvoTiaCourseActivity target, View source) {
        this.target = target;

        // Lookups run in a fixed order, and the first missing or mistyped id throws, leaving the
        // later fields unset.
        target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.tvSelsetedNum = Utils.findRequiredViewAsType(source, R.id.tvSelsetedNum, "field 'tvSelsetedNum'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
        target.rlySure = Utils.findRequiredViewAsType(source, R.id.rlySure, "field 'rlySure'", RelativeLayout.class);
        target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
        target.pullGridView = Utils.findRequiredViewAsType(source, R.id.pullGridView, "field 'pullGridView'", PullToRefreshGridView.class);
    }

    @Override
    public void unbind() {
        ZenvoTiaCourseActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released, so the activity must not touch them after
        // unbind.
        target.fvBack = null;
        target.tvTitleName = null;
        target.tvSelsetedNum = null;
        target.tvSure = null;
        target.rlySure = null;
        target.rlyTitle = null;
        target.pullGridView = null;
    }
}
