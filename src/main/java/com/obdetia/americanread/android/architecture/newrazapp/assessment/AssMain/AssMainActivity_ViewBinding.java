/*
 * Connects AssMainActivity's view fields to the views of a layout and releases them again. The
 * constructor looks up each id in the source view, checks the view's type and assigns it, so the
 * fields can be used as soon as binding returns, which onCreate's setup calls depend on. unbind
 * sets the same fields and the stored target to null, so a second call throws
 * IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssMain;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class AssMainActivity_ViewBinding implements Unbinder {
  private AssMainActivity target;

  public AssMainActivity_ViewBinding(AssMainActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when a required id is missing or its view
    // has another type.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.fvStuFace = Utils.findRequiredViewAsType(source, R.id.fvStuFace, "field 'fvStuFace'", SimpleDraweeView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tvStuName, "field 'tvStuName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.tvTecName = Utils.findRequiredViewAsType(source, R.id.tvTecName, "field 'tvTecName'", TextView.class);
    target.rlyMsg = Utils.findRequiredViewAsType(source, R.id.rlyMsg, "field 'rlyMsg'", RelativeLayout.class);
    target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", RelativeLayout.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    target.refreshly = Utils.findRequiredViewAsType(source, R.id.refreshly, "field 'refreshly'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AssMainActivity target = this.target;
    // The target is set to null right after this check, so it catches a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.tvTitle = null;
    target.rlyTitle = null;
    target.fvStuFace = null;
    target.tvStuName = null;
    target.tvClassName = null;
    target.tvTecName = null;
    target.rlyMsg = null;
    target.rlyLeft = null;
    target.rcyView = null;
    target.refreshly = null;
  }
}
