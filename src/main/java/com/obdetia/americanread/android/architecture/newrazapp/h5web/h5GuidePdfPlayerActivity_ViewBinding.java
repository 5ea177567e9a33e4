/*
 * Links the activity's five view fields to views found by id under a root view, and clears them
 * again on unbind. Each lookup fails at once if the id is missing or the view has another type.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class h5GuidePdfPlayerActivity_ViewBinding implements Unbinder {
  private h5GuidePdfPlayerActivity activity;

  public h5GuidePdfPlayerActivity_ViewBinding(h5GuidePdfPlayerActivity activity, View view) {
    this.activity = activity;

    // Each lookup's message names the field, so a layout mismatch reports which binding failed.
    activity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
    activity.rlyWebTrans = Utils.findRequiredViewAsType(view, R.id.rlyWebTrans, "field 'rlyWebTrans'", RelativeLayout.class);
    activity.fvClose = Utils.findRequiredViewAsType(view, R.id.fvClose, "field 'fvClose'", SimpleDraweeView.class);
    activity.fvOver = Utils.findRequiredViewAsType(view, R.id.fvOver, "field 'fvOver'", SimpleDraweeView.class);
    activity.rlyOver = Utils.findRequiredViewAsType(view, R.id.rlyOver, "field 'rlyOver'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    h5GuidePdfPlayerActivity target = activity;
    // Unbinding works only once: the activity reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.webView = null;
    target.rlyWebTrans = null;
    target.fvClose = null;
    target.fvOver = null;
    target.rlyOver = null;
  }
}
