/*
 * Looks up each view of the preview activity's layout by id and stores it in that activity's
 * package-visible fields, so the activity can use them once binding is done. unbind sets the same
 * fields back to null and can succeed only once per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class H5RecordPreviewActivity_ViewBinding implements Unbinder {
  private H5RecordPreviewActivity target;

  public H5RecordPreviewActivity_ViewBinding(H5RecordPreviewActivity target, View source) {
    this.target = target;

    // ButterKnife's lookup throws if the id is missing from the layout or has another view type;
    // the quoted field name goes into that error message.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.llyTitle = Utils.findRequiredViewAsType(source, R.id.llyTitle, "field 'llyTitle'", LinearLayout.class);
    target.fvAdvance = Utils.findRequiredViewAsType(source, R.id.fv_advance, "field 'fvAdvance'", SimpleDraweeView.class);
    target.fvBase = Utils.findRequiredViewAsType(source, R.id.fv_base, "field 'fvBase'", SimpleDraweeView.class);
    // Stored as a plain View, so no type check or cast is done.
    target.vModeSplit = Utils.findRequiredView(source, R.id.v_mode_split, "field 'vModeSplit'");
  }

  @Override
  public void unbind() {
    H5RecordPreviewActivity target = this.target;
    // A second unbind is rejected, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.llyTitle = null;
    target.fvAdvance = null;
    target.fvBase = null;
    target.vModeSplit = null;
  }
}
