/*
 * Finds the wizard's five views in the given root view and stores them in the activity's fields.
 * unbind() sets those fields back to null, so the activity stops holding the views.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Binds the five annotated fields of the publish wizard (the pages themselves are inflated in
 * code); written the way the binding generator writes the others.
 */
public class TecHwkPublishStartActivity_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run, so a second call to unbind throws.
   */
  private TecHwkPublishStartActivity target;

  public TecHwkPublishStartActivity_ViewBinding(TecHwkPublishStartActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the layout lacks the id or the
    // view has a different type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.rlyTecTitle = Utils.findRequiredViewAsType(source, R.id.rlyTecTitle, "field 'rlyTecTitle'", RelativeLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.fvHwkIcon = Utils.findRequiredViewAsType(source, R.id.fvHwkIcon, "field 'fvHwkIcon'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    TecHwkPublishStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.fvBack = null;
    target.rlyTecTitle = null;
    target.tvTitleName = null;
    target.fvHwkIcon = null;
  }
}
