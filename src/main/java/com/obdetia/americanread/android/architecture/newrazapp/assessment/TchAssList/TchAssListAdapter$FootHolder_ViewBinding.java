/*
 * ButterKnife binding for the adapter's footer holder. The constructor looks up the footer's
 * layout, progress bar and text views by id and stores them in the holder's fields. unbind clears
 * those fields.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssList;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssListAdapter$FootHolder_ViewBinding implements Unbinder {
  private TchAssListAdapter.FootHolder target;

  public TchAssListAdapter$FootHolder_ViewBinding(TchAssListAdapter.FootHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view with this id is absent or of another type.
    target.rlyFootItem = Utils.findRequiredViewAsType(source, R.id.rlyFootItem, "field 'rlyFootItem'", RelativeLayout.class);
    target.pgsbar = Utils.findRequiredViewAsType(source, R.id.pgsbar, "field 'pgsbar'", ProgressBar.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
  }

  @Override
  public void unbind() {
    TchAssListAdapter.FootHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlyFootItem = null;
    target.pgsbar = null;
    target.tvMore = null;
  }
}
