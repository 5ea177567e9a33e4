/*
 * Assigns the ten view fields of TchAssPickListActivity by looking each id up in the source view,
 * and sets them back to null on unbind. Each lookup is required and typed, so a missing id or a
 * view of the wrong class fails while this object is being built, not later when the activity
 * first uses the field. unbind works once per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPickList;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssPickListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is set to null there, which marks the binding as cleared.
   */
  private TchAssPickListActivity target;

  public TchAssPickListActivity_ViewBinding(TchAssPickListActivity target, View source) {
    this.target = target;

    // The description string names the field in the error that is raised when this lookup fails.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fvTitleIcon, "field 'fvTitleIcon'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.fvSearch = Utils.findRequiredViewAsType(source, R.id.fvSearch, "field 'fvSearch'", SimpleDraweeView.class);
    target.rlySearch = Utils.findRequiredViewAsType(source, R.id.rlySearch, "field 'rlySearch'", RelativeLayout.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    target.refreshly = Utils.findRequiredViewAsType(source, R.id.refreshly, "field 'refreshly'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TchAssPickListActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is set to null before the fields are cleared, so the binding stops holding the
    // activity even if one of the assignments below fails.
    this.target = null;

    // Setting every view field to null lets the views be freed even while the activity object is
    // still referenced.
    target.fvBack = null;
    target.fvTitleIcon = null;
    target.tvTitleName = null;
    target.rlyTitle = null;
    target.tvClass = null;
    target.etSearch = null;
    target.fvSearch = null;
    target.rlySearch = null;
    target.rcyView = null;
    target.refreshly = null;
  }
}
