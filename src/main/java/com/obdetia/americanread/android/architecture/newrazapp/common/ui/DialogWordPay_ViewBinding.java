/*
 * Looks up six views in an inflated layout by resource id and writes them into a DialogWordPay's
 * package-visible fields, then sets those fields back to null when unbind is called.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class DialogWordPay_ViewBinding implements Unbinder {
  private DialogWordPay target;

  public DialogWordPay_ViewBinding(DialogWordPay target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class,
    // so a layout missing any of these views fails at bind time instead of with a later null
    // dereference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvGoldPre = Utils.findRequiredViewAsType(source, R.id.tvGoldPre, "field 'tvGoldPre'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tvGold, "field 'tvGold'", TextView.class);
    target.llyGold = Utils.findRequiredViewAsType(source, R.id.llyGold, "field 'llyGold'", LinearLayout.class);
    target.fvPay = Utils.findRequiredViewAsType(source, R.id.fvPay, "field 'fvPay'", SimpleDraweeView.class);
    target.llyDiaMain = Utils.findRequiredViewAsType(source, R.id.llyDiaMain, "field 'llyDiaMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogWordPay target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvGoldPre = null;
    target.tvGold = null;
    target.llyGold = null;
    target.fvPay = null;
    target.llyDiaMain = null;
  }
}
