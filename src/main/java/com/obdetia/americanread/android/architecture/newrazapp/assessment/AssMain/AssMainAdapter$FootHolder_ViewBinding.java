/*
 * Attaches the footer row's three views to a FootHolder and detaches them again. The constructor
 * looks each view up by id under the given view, and unbind later clears the fields so the holder
 * stops referring to them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssMain;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class AssMainAdapter$FootHolder_ViewBinding implements Unbinder {
  private AssMainAdapter.FootHolder target;

  public AssMainAdapter$FootHolder_ViewBinding(AssMainAdapter.FootHolder target, View source) {
    this.target = target;

    target.rlyFootItem = Utils.findRequiredViewAsType(source, R.id.rlyFootItem, "field 'rlyFootItem'", RelativeLayout.class);
    target.pgsbar = Utils.findRequiredViewAsType(source, R.id.pgsbar, "field 'pgsbar'", ProgressBar.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
  }

  @Override
  public void unbind() {
    AssMainAdapter.FootHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding object can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlyFootItem = null;
    target.pgsbar = null;
    target.tvMore = null;
  }
}
