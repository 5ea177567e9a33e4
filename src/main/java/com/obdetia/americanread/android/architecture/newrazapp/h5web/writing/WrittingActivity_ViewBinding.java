/*
 * Connects WrittingActivity's eight annotated view fields to views found by id in a source view,
 * and clears them again on unbind. The constructor does all the lookups at once, and unbind drops
 * both the target and each field so the views are no longer referenced.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.writing;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WrittingActivity_ViewBinding implements Unbinder {
  private WrittingActivity target;

  /**
   * Each lookup requires the view to exist with the given id and type, and the quoted field name
   * appears in the error if it doesn't.
   */
  public WrittingActivity_ViewBinding(WrittingActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.rlyTop = Utils.findRequiredViewAsType(source, R.id.rlyTop, "field 'rlyTop'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.fvPic = Utils.findRequiredViewAsType(source, R.id.fvPic, "field 'fvPic'", SimpleDraweeView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.btCommint = Utils.findRequiredViewAsType(source, R.id.btCommint, "field 'btCommint'", Button.class);
    target.rlyPic = Utils.findRequiredViewAsType(source, R.id.rlyPic, "field 'rlyPic'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WrittingActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later call fails at the check
    // above.
    this.target = null;

    target.fvBack = null;
    target.tvName = null;
    target.rlyTop = null;
    target.tvContent = null;
    target.fvPic = null;
    target.etInput = null;
    target.btCommint = null;
    target.rlyPic = null;
  }
}
