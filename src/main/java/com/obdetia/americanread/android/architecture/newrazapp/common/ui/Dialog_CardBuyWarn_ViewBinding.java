/*
 * ButterKnife binding for Dialog_CardBuyWarn that looks up four views by id in source, assigns
 * them to the dialog's fields, and nulls them again on unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_CardBuyWarn_ViewBinding implements Unbinder {
  private Dialog_CardBuyWarn target;

  public Dialog_CardBuyWarn_ViewBinding(Dialog_CardBuyWarn target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, so initViews and onClick in the dialog
    // can rely on these fields being set.
    target.fvDiaBack = Utils.findRequiredViewAsType(source, R.id.fvDiaBack, "field 'fvDiaBack'", SimpleDraweeView.class);
    target.tvDiaHint = Utils.findRequiredViewAsType(source, R.id.tvDiaHint, "field 'tvDiaHint'", TextView.class);
    target.fvDiaBuy = Utils.findRequiredViewAsType(source, R.id.fvDiaBuy, "field 'fvDiaBuy'", SimpleDraweeView.class);
    target.fvDiaTry = Utils.findRequiredViewAsType(source, R.id.fvDiaTry, "field 'fvDiaTry'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    Dialog_CardBuyWarn target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvDiaBack = null;
    target.tvDiaHint = null;
    target.fvDiaBuy = null;
    target.fvDiaTry = null;
  }
}
