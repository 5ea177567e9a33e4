/*
 * Binds the only field of Dialog_Introduction, rlyMain, to the view with that id in the given
 * source, and fails if the view is missing or is not a RelativeLayout. unbind clears the field
 * once; a second call throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_Introduction_ViewBinding implements Unbinder {
  private Dialog_Introduction target;

  @UiThread
  public Dialog_Introduction_ViewBinding(Dialog_Introduction target, View source) {
    this.target = target;

    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rlyMain, "field 'rlyMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Dialog_Introduction target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlyMain = null;
  }
}
