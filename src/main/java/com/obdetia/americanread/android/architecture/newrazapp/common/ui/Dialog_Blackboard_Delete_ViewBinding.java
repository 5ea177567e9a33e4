/*
 * ButterKnife binding for Dialog_Blackboard_Delete: the constructor finds five views in source by
 * id, checks each one's type and stores it in the dialog's fields, and unbind clears them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_Blackboard_Delete_ViewBinding implements Unbinder {
  private Dialog_Blackboard_Delete target;

  public Dialog_Blackboard_Delete_ViewBinding(Dialog_Blackboard_Delete target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing or the view has another type, so the
    // dialog's initViews can use the fields without null checks.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tvCancle, "field 'tvCancle'", TextView.class);
    target.llyBottom = Utils.findRequiredViewAsType(source, R.id.llyBottom, "field 'llyBottom'", LinearLayout.class);
    target.llyDialog = Utils.findRequiredViewAsType(source, R.id.llyDialog, "field 'llyDialog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Dialog_Blackboard_Delete target = this.target;
    // Unbinding twice throws; the binding drops its own reference before nulling the dialog's
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvSure = null;
    target.tvCancle = null;
    target.llyBottom = null;
    target.llyDialog = null;
  }
}
