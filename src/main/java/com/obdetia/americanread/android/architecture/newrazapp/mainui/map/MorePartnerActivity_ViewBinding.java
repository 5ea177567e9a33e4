/*
 * Butter Knife view binding for MorePartnerActivity. The constructor looks up each bound id in the
 * source view and assigns it, cast to its view type, to the matching activity field;
 * Utils.findRequiredViewAsType throws if a view is missing or of the wrong type. unbind clears the
 * activity reference and nulls every field, and may run only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.map;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class MorePartnerActivity_ViewBinding implements Unbinder {
  private MorePartnerActivity target;

  /**
   * All fields are assigned here, before the activity uses them in applyScaledLayout.
   */
  public MorePartnerActivity_ViewBinding(MorePartnerActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTtitle = Utils.findRequiredViewAsType(source, R.id.tvTtitle, "field 'tvTtitle'", TextView.class);
    target.rlyTtile = Utils.findRequiredViewAsType(source, R.id.rlyTtile, "field 'rlyTtile'", RelativeLayout.class);
    target.rlySelect = Utils.findRequiredViewAsType(source, R.id.rlySelect, "field 'rlySelect'", RelativeLayout.class);
    target.llySchoolList = Utils.findRequiredViewAsType(source, R.id.llySchoolList, "field 'llySchoolList'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", HorizontalScrollView.class);
    target.tvMapCity = Utils.findRequiredViewAsType(source, R.id.tvMapCity, "field 'tvMapCity'", TextView.class);
  }

  @Override
  public void unbind() {
    MorePartnerActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.tvTtitle = null;
    target.rlyTtile = null;
    target.rlySelect = null;
    target.llySchoolList = null;
    target.scrollview = null;
    target.tvMapCity = null;
  }
}
