/*
 * Binds the single view of CustomRelativeLayout_GroupStuItem. The constructor looks up
 * fvStuItemFace by ID in the source view and stores it on the target, and unbind clears it again.
 * Unbind may run only once, because a second call throws.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class CustomRelativeLayout_GroupStuItem_ViewBinding implements Unbinder {
  private CustomRelativeLayout_GroupStuItem target;

  public CustomRelativeLayout_GroupStuItem_ViewBinding(CustomRelativeLayout_GroupStuItem target, View source) {
    this.target = target;

    target.fvStuItemFace = Utils.findRequiredViewAsType(source, R.id.fvStuItemFace, "field 'fvStuItemFace'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    CustomRelativeLayout_GroupStuItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvStuItemFace = null;
  }
}
