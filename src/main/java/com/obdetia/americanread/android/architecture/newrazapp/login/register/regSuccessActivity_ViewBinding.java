/*
 * Looks up the six views of the registration success screen under a root view and stores them in a
 * regSuccessActivity's fields; unbind nulls the same fields once, and a second call throws because
 * target is already null.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.register;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class regSuccessActivity_ViewBinding implements Unbinder {
  private regSuccessActivity target;

  /**
   * Any id missing from source, or bound to a view of another class, makes the library lookup
   * throw before later fields are set.
   */
  public regSuccessActivity_ViewBinding(regSuccessActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fvTitleIcon, "field 'fvTitleIcon'", SimpleDraweeView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.fvSuccess = Utils.findRequiredViewAsType(source, R.id.fvSuccess, "field 'fvSuccess'", SimpleDraweeView.class);
    target.fvCmpMsg = Utils.findRequiredViewAsType(source, R.id.fvCmpMsg, "field 'fvCmpMsg'", SimpleDraweeView.class);
    target.fvIgnor = Utils.findRequiredViewAsType(source, R.id.fvIgnor, "field 'fvIgnor'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after target is nulled.
    regSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.fvTitleIcon = null;
    target.rlyTitle = null;
    target.fvSuccess = null;
    target.fvCmpMsg = null;
    target.fvIgnor = null;
  }
}
