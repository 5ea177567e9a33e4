/*
 * Connects the five view fields of PopWindow_WrodCard_Note to the inflated layout and releases
 * them again. Each lookup throws if its id is missing or has a different type. unbind nulls the
 * fields, and a second call throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class PopWindow_WrodCard_Note_ViewBinding implements Unbinder {
  private PopWindow_WrodCard_Note target;

  public PopWindow_WrodCard_Note_ViewBinding(PopWindow_WrodCard_Note target, View source) {
    this.target = target;

    target.fvPopBg = Utils.findRequiredViewAsType(source, R.id.fvPopBg, "field 'fvPopBg'", SimpleDraweeView.class);
    target.tvPopNote1 = Utils.findRequiredViewAsType(source, R.id.tvPopNote1, "field 'tvPopNote1'", TextView.class);
    target.tvPopNote2 = Utils.findRequiredViewAsType(source, R.id.tvPopNote2, "field 'tvPopNote2'", TextView.class);
    target.rlyPopMain = Utils.findRequiredViewAsType(source, R.id.rlyPopMain, "field 'rlyPopMain'", RelativeLayout.class);
    target.tvPopNote3 = Utils.findRequiredViewAsType(source, R.id.tvPopNote3, "field 'tvPopNote3'", TextView.class);
  }

  @Override
  public void unbind() {
    PopWindow_WrodCard_Note target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvPopBg = null;
    target.tvPopNote1 = null;
    target.tvPopNote2 = null;
    target.rlyPopMain = null;
    target.tvPopNote3 = null;
  }
}
