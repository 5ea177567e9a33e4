/*
 * Connects each view field of TchAssListActivity to its layout view by id, and later releases
 * them. The constructor looks up every id in the given source view and casts it to the field's
 * type. unbind clears the target reference first, then nulls each field, and the target check
 * allows only one unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssList;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssListActivity_ViewBinding implements Unbinder {
  private TchAssListActivity target;

  /**
   * Looks up each id in source. Utils.findRequiredViewAsType fails with an exception naming the
   * field if a view is missing or of another type, so the layout must contain all these ids.
   */
  public TchAssListActivity_ViewBinding(TchAssListActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fvTitleIcon, "field 'fvTitleIcon'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.fvPublish = Utils.findRequiredViewAsType(source, R.id.fvPublish, "field 'fvPublish'", SimpleDraweeView.class);
    target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", RelativeLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvBetweenDate = Utils.findRequiredViewAsType(source, R.id.tvBetweenDate, "field 'tvBetweenDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tvDeal, "field 'tvDeal'", TextView.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
    target.refreshly = Utils.findRequiredViewAsType(source, R.id.refreshly, "field 'refreshly'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TchAssListActivity target = this.target;
    // The target is nulled below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once the bindings are
    // released.
    target.fvBack = null;
    target.fvTitleIcon = null;
    target.tvTitleName = null;
    target.rlyTitle = null;
    target.tvClass = null;
    target.fvPublish = null;
    target.rlyLeft = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvBetweenDate = null;
    target.tvStatus = null;
    target.tvDeal = null;
    target.rcyView = null;
    target.tvWarn = null;
    target.refreshly = null;
  }
}
