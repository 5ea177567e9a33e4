/*
 * Binds the six row views of a score list item to the ViewHolder's fields by view id, and clears
 * them again on unbind. Butterknife's findRequiredViewAsType throws when an id is missing from the
 * layout or the view has a different type. Binding therefore fails fast when the layout is built,
 * not later on first use.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssResult;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssReusltAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TchAssReusltAdapter.ViewHolder target;

  public TchAssReusltAdapter$ViewHolder_ViewBinding(TchAssReusltAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.btLook = Utils.findRequiredViewAsType(source, R.id.btLook, "field 'btLook'", Button.class);
    target.btReport = Utils.findRequiredViewAsType(source, R.id.btReport, "field 'btReport'", Button.class);
    target.llyItem = Utils.findRequiredViewAsType(source, R.id.llyItem, "field 'llyItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TchAssReusltAdapter.ViewHolder target = this.target;
    // unbind may run only once. The target is nulled before the fields are cleared, so a second
    // call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvName = null;
    target.tvScore = null;
    target.btLook = null;
    target.btReport = null;
    target.llyItem = null;
  }
}
