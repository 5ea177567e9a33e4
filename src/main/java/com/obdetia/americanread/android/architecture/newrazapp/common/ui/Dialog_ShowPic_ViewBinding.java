/*
 * Assigns Dialog_ShowPic's two bound layouts from the source view and clears them again on unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_ShowPic_ViewBinding implements Unbinder {
  private Dialog_ShowPic target;

  public Dialog_ShowPic_ViewBinding(Dialog_ShowPic target, View source) {
    this.target = target;

    target.rlyMainBg = Utils.findRequiredViewAsType(source, R.id.rlyMainBg, "field 'rlyMainBg'", RelativeLayout.class);
    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rlyMain, "field 'rlyMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Dialog_ShowPic target = this.target;
    // Calling unbind twice throws; the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlyMainBg = null;
    target.rlyMain = null;
  }
}
