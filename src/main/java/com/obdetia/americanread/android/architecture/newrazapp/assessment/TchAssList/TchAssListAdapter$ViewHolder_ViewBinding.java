/*
 * ButterKnife binding for the adapter's assessment row holder. The constructor finds each row view
 * by id and casts it to its declared type, including the SimpleDraweeView used for the manage
 * icon, then assigns it to the holder. unbind nulls the same fields in the same order and can run
 * only once per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TchAssListAdapter.ViewHolder target;

  public TchAssListAdapter$ViewHolder_ViewBinding(TchAssListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type, so the
    // layout and holder fields must stay in step.
    target.llyItem = Utils.findRequiredViewAsType(source, R.id.llyItem, "field 'llyItem'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvBetweenDate = Utils.findRequiredViewAsType(source, R.id.tvBetweenDate, "field 'tvBetweenDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.fvManage = Utils.findRequiredViewAsType(source, R.id.fvManage, "field 'fvManage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    TchAssListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    target.llyItem = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvBetweenDate = null;
    target.tvStatus = null;
    target.fvManage = null;
  }
}
