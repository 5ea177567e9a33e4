/*
 * Connects LibraryGuideActivity's twelve @BindView fields to the views in its layout, and later
 * releases them. The constructor looks up each view by resource id under source and assigns it to
 * the package-private field of the same name, which is possible because both classes share a
 * package. unbind nulls the fields and may run only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class LibraryGuideActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated unbind call be detected and rejected.
   */
  private LibraryGuideActivity target;

  public LibraryGuideActivity_ViewBinding(LibraryGuideActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class throws here with the
    // quoted field name. The activity's setupViews and onClick depend on all twelve being
    // non-null.
    target.fvRaz = Utils.findRequiredViewAsType(source, R.id.fvRaz, "field 'fvRaz'", SimpleDraweeView.class);
    target.fvMusic = Utils.findRequiredViewAsType(source, R.id.fvMusic, "field 'fvMusic'", SimpleDraweeView.class);
    target.fvVedio = Utils.findRequiredViewAsType(source, R.id.fvVedio, "field 'fvVedio'", SimpleDraweeView.class);
    target.fvLiftLight = Utils.findRequiredViewAsType(source, R.id.fvLiftLight, "field 'fvLiftLight'", SimpleDraweeView.class);
    target.fvLift1 = Utils.findRequiredViewAsType(source, R.id.fvLift1, "field 'fvLift1'", SimpleDraweeView.class);
    target.fvLift2 = Utils.findRequiredViewAsType(source, R.id.fvLift2, "field 'fvLift2'", SimpleDraweeView.class);
    target.fvLift3 = Utils.findRequiredViewAsType(source, R.id.fvLift3, "field 'fvLift3'", SimpleDraweeView.class);
    target.rlyLiftMain = Utils.findRequiredViewAsType(source, R.id.rlyLiftMain, "field 'rlyLiftMain'", RelativeLayout.class);
    target.fvKids = Utils.findRequiredViewAsType(source, R.id.fvKids, "field 'fvKids'", SimpleDraweeView.class);
    target.fvMoerduo = Utils.findRequiredViewAsType(source, R.id.fvMoerduo, "field 'fvMoerduo'", SimpleDraweeView.class);
    target.fvLogo = Utils.findRequiredViewAsType(source, R.id.fvLogo, "field 'fvLogo'", SimpleDraweeView.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // The member is cleared before the fields, so a second call throws IllegalStateException
    // rather than nulling the fields again. After this call the activity's view fields are null
    // and must not be used.
    LibraryGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvRaz = null;
    target.fvMusic = null;
    target.fvVedio = null;
    target.fvLiftLight = null;
    target.fvLift1 = null;
    target.fvLift2 = null;
    target.fvLift3 = null;
    target.rlyLiftMain = null;
    target.fvKids = null;
    target.fvMoerduo = null;
    target.fvLogo = null;
    target.fvBack = null;
  }
}
