/*
 * Connects the activity's view fields to the inflated layout at construction and drops them in
 * unbind; binding and clearing each happen once, in that order.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Binds the seven view fields of an ExerciseMainActivity from its layout and clears them again.
 */
public class ExerciseMainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used there as its already-done marker.
   */
  private ExerciseMainActivity target;

  public ExerciseMainActivity_ViewBinding(ExerciseMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or its view has another type,
    // so a layout lacking any of these ids fails as soon as the binding is built.
    target.tvTouch = Utils.findRequiredViewAsType(source, R.id.tvTouch, "field 'tvTouch'", TextView.class);
    target.llyMain = Utils.findRequiredViewAsType(source, R.id.llyMain, "field 'llyMain'", LinearLayout.class);
    target.llyTitle = Utils.findRequiredViewAsType(source, R.id.llyTitle, "field 'llyTitle'", LinearLayout.class);
    target.btDone = Utils.findRequiredViewAsType(source, R.id.btDone, "field 'btDone'", Button.class);
    target.rcyViewPager = Utils.findRequiredViewAsType(source, R.id.rcyViewPager, "field 'rcyViewPager'", RecyclerView.class);
    target.rcyViewHeader = Utils.findRequiredViewAsType(source, R.id.rcyViewHeader, "field 'rcyViewHeader'", RecyclerView.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ExerciseMainActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so nothing here points at the activity once unbind
    // returns.
    this.target = null;

    target.tvTouch = null;
    target.llyMain = null;
    target.llyTitle = null;
    target.btDone = null;
    target.rcyViewPager = null;
    target.rcyViewHeader = null;
    target.fvBack = null;
  }
}
