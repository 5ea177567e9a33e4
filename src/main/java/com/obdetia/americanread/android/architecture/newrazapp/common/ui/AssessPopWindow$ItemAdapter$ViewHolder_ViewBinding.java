/*
 * Binds the grid cell holder of AssessPopWindow to its views. The constructor finds the required
 * cell layout and button in the item view and stores them on the holder, and unbind clears both
 * fields.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class AssessPopWindow$ItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssessPopWindow.ItemAdapter.ViewHolder target;

  public AssessPopWindow$ItemAdapter$ViewHolder_ViewBinding(AssessPopWindow.ItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlyItem = Utils.findRequiredViewAsType(source, R.id.rlyItem, "field 'rlyItem'", RelativeLayout.class);
    target.btItem = Utils.findRequiredViewAsType(source, R.id.btItem, "field 'btItem'", Button.class);
  }

  @Override
  public void unbind() {
    AssessPopWindow.ItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind fails the null check above instead of touching
    // the holder again.
    this.target = null;

    target.rlyItem = null;
    target.btItem = null;
  }
}
