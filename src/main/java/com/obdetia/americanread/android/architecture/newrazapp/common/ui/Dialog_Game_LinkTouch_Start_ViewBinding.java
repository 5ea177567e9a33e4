package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Binds the LinkTouch start dialog's views and clears them on unbind.
 */
public class Dialog_Game_LinkTouch_Start_ViewBinding implements Unbinder {
  private Dialog_Game_LinkTouch_Start target;

  public Dialog_Game_LinkTouch_Start_ViewBinding(Dialog_Game_LinkTouch_Start target,
      View source) {
    this.target = target;

    // Throws if the layout lacks one of these ids or the view has a different type.
    target.fvDialogStart = Utils.findRequiredViewAsType(source, R.id.fvDialogStart, "field 'fvDialogStart'", SimpleDraweeView.class);
    target.rlyDialogMain = Utils.findRequiredViewAsType(source, R.id.rlyDialogMain, "field 'rlyDialogMain'", RelativeLayout.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    Dialog_Game_LinkTouch_Start target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvDialogStart = null;
    target.rlyDialogMain = null;
    target.fvBack = null;
  }
}
