/*
 * Connects a DialogSetAdpter.ViewHolder to its row layout: the constructor finds the required
 * rbItem Button in the row view and stores it in the holder, and unbind clears that field again.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class DialogWordCardSet$DialogSetAdpter$ViewHolder_ViewBinding implements Unbinder {
  private DialogWordCardSet.DialogSetAdpter.ViewHolder target;

  public DialogWordCardSet$DialogSetAdpter$ViewHolder_ViewBinding(DialogWordCardSet.DialogSetAdpter.ViewHolder target,
      View source) {
    this.target = target;

    target.rbItem = Utils.findRequiredViewAsType(source, R.id.rbItem, "field 'rbItem'", Button.class);
  }

  /**
   * A second call throws, because the first call sets target to null.
   */
  @Override
  public void unbind() {
    DialogWordCardSet.DialogSetAdpter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbItem = null;
  }
}
