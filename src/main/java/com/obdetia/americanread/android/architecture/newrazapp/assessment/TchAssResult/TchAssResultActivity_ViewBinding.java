/*
 * Links the result screen's twelve view fields to its layout. The constructor looks up each view
 * by id under the given source view and stores it in the activity's field of the same name. unbind
 * clears all twelve again. Every lookup is required, so the layout must hold each of these ids
 * with a view of the matching class, or construction fails.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssResult;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssResultActivity_ViewBinding implements Unbinder {

    private TchAssResultActivity target;

    public TchAssResultActivity_ViewBinding(TchAssResultActivity target, View source) {
        this.target = target;

        // Lookups run in order and the first failure throws, which leaves the later fields unset;
        // the quoted field name appears only in that error message.
        target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
        target.fvClassPic = Utils.findRequiredViewAsType(source, R.id.fvClassPic, "field 'fvClassPic'", SimpleDraweeView.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
        target.tvClassAvgScore = Utils.findRequiredViewAsType(source, R.id.tvClassAvgScore, "field 'tvClassAvgScore'", TextView.class);
        target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", LinearLayout.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tvDeal, "field 'tvDeal'", TextView.class);
        target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TchAssResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled first, so a second unbind fails the check above and throws.
        this.target = null;

        // Clearing the fields drops the activity's references to its views while the activity
        // object itself may live on.
        target.fvBack = null;
        target.tvTitleName = null;
        target.rlyTitle = null;
        target.fvClassPic = null;
        target.tvClassName = null;
        target.tvClassAvgScore = null;
        target.rlyLeft = null;
        target.tvNum = null;
        target.tvName = null;
        target.tvDate = null;
        target.tvDeal = null;
        target.rcyView = null;
    }
}
