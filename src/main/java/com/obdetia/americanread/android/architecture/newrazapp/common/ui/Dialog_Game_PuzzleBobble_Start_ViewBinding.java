/*
 * Connects a Dialog_Game_PuzzleBobble_Start to its three views, fvDiaStart, rlyDiaMain and fvBack,
 * by a required, typed lookup in the source view, and releases them in unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_Game_PuzzleBobble_Start_ViewBinding implements Unbinder {
  private Dialog_Game_PuzzleBobble_Start target;

  public Dialog_Game_PuzzleBobble_Start_ViewBinding(Dialog_Game_PuzzleBobble_Start target,
      View source) {
    this.target = target;

    target.fvDiaStart = Utils.findRequiredViewAsType(source, R.id.fvDiaStart, "field 'fvDiaStart'", SimpleDraweeView.class);
    target.rlyDiaMain = Utils.findRequiredViewAsType(source, R.id.rlyDiaMain, "field 'rlyDiaMain'", RelativeLayout.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    Dialog_Game_PuzzleBobble_Start target = this.target;
    // Unbind is allowed once; calling it again throws, and target is cleared before the fields are
    // nulled, so the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvDiaStart = null;
    target.rlyDiaMain = null;
    target.fvBack = null;
  }
}
