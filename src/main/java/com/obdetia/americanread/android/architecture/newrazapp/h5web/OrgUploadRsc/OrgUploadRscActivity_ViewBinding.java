/*
 * ButterKnife binding for OrgUploadRscActivity: the constructor finds the required FrameLayout
 * contentFrame in the source view and assigns it to the activity. unbind clears that field and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.OrgUploadRsc;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class OrgUploadRscActivity_ViewBinding implements Unbinder {
  private OrgUploadRscActivity target;

  public OrgUploadRscActivity_ViewBinding(OrgUploadRscActivity target, View source) {
    this.target = target;

    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'contentFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    OrgUploadRscActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFrame = null;
  }
}
