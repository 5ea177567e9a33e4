/*
 * Connects h5ServiceQuestionActitivy's annotated fields to views inside a given root view, and
 * clears them again on unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class h5ServiceQuestionActitivy_ViewBinding implements Unbinder {
  private h5ServiceQuestionActitivy target;

  public h5ServiceQuestionActitivy_ViewBinding(h5ServiceQuestionActitivy target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view or has another type, so the
    // layout must contain all five views.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fvTitleIcon, "field 'fvTitleIcon'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    h5ServiceQuestionActitivy target = this.target;
    // A second unbind throws, because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.fvTitleIcon = null;
    target.tvTitle = null;
    target.rlyTitle = null;
    target.webView = null;
  }
}
