/*
 * Fills the five view fields of h5ComEBookPlayerPreviewActivity from a root view and clears them
 * again on unbind. The constructor must run before the activity uses those fields. unbind can run
 * once only: it nulls target before clearing the fields, so a second call throws.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class h5ComEBookPlayerPreviewActivity_ViewBinding implements Unbinder {
  private h5ComEBookPlayerPreviewActivity target;

  public h5ComEBookPlayerPreviewActivity_ViewBinding(h5ComEBookPlayerPreviewActivity target,
      View source) {
    this.target = target;

    // Each typed lookup fails when the id is missing or the view has another type, naming the
    // field from the description string.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.llyTitle = Utils.findRequiredViewAsType(source, R.id.llyTitle, "field 'llyTitle'", LinearLayout.class);
    target.fvAdvance = Utils.findRequiredViewAsType(source, R.id.fv_advance, "field 'fvAdvance'", SimpleDraweeView.class);
    target.fvBase = Utils.findRequiredViewAsType(source, R.id.fv_base, "field 'fvBase'", SimpleDraweeView.class);
    // Looked up as a plain View, so no type check is made for this field.
    target.vModeSplit = Utils.findRequiredView(source, R.id.v_mode_split, "field 'vModeSplit'");
  }

  @Override
  public void unbind() {
    h5ComEBookPlayerPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.llyTitle = null;
    target.fvAdvance = null;
    target.fvBase = null;
    target.vModeSplit = null;
  }
}
