/*
 * Binds the two views a Dialog_CommonChat_Delete needs, fvDelete and rlyDialogMain, from its
 * inflated layout into that dialog's fields, and clears them again on unbind. The source view must
 * contain both ids, and each binding can be unbound only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_CommonChat_Delete_ViewBinding implements Unbinder {
  private Dialog_CommonChat_Delete target;

  public Dialog_CommonChat_Delete_ViewBinding(Dialog_CommonChat_Delete target, View source) {
    this.target = target;

    target.fvDelete = Utils.findRequiredViewAsType(source, R.id.fvDelete, "field 'fvDelete'", SimpleDraweeView.class);
    target.rlyDialogMain = Utils.findRequiredViewAsType(source, R.id.rlyDialogMain, "field 'rlyDialogMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Dialog_CommonChat_Delete target = this.target;
    // A second unbind finds target already null and throws, so the binding is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvDelete = null;
    target.rlyDialogMain = null;
  }
}
