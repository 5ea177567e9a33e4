/*
 * Fills the four bound view fields of a Dialog_Game_BeatMouse_Start from its content view and
 * nulls them on unbind. Each lookup is required, so a layout that lacks one of these ids, or holds
 * a view of another type, fails during binding instead of leaving a null field. Unbind works once,
 * and a repeat call throws.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_Game_BeatMouse_Start_ViewBinding implements Unbinder {
  private Dialog_Game_BeatMouse_Start target;

  public Dialog_Game_BeatMouse_Start_ViewBinding(Dialog_Game_BeatMouse_Start target, View source) {
    this.target = target;

    target.tvWord1 = Utils.findRequiredViewAsType(source, R.id.tvWord1, "field 'tvWord1'", AutoFitTextView.class);
    target.tvWord2 = Utils.findRequiredViewAsType(source, R.id.tvWord2, "field 'tvWord2'", AutoFitTextView.class);
    target.fvDialogStart = Utils.findRequiredViewAsType(source, R.id.fvDialogStart, "field 'fvDialogStart'", SimpleDraweeView.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    Dialog_Game_BeatMouse_Start target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWord1 = null;
    target.tvWord2 = null;
    target.fvDialogStart = null;
    target.fvBack = null;
  }
}
