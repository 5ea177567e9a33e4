/*
 * Finds each view of the result dialog's layout by id and assigns it into the dialog's
 * package-visible fields. This gives setupViews and the click wiring real views to work with.
 * unbind clears all seven fields and drops the dialog reference. A second unbind call fails
 * instead of repeating the work.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class RecongnizeRstDialog_ViewBinding implements Unbinder {
  private RecongnizeRstDialog target;

  public RecongnizeRstDialog_ViewBinding(RecongnizeRstDialog target, View source) {
    this.target = target;

    // ButterKnife's lookup throws if the id is missing or the view is not of the given class; the
    // quoted field name goes into that error. A failure stops binding at that field.
    target.ivRegDiaTitle = Utils.findRequiredViewAsType(source, R.id.ivRegDiaTitle, "field 'ivRegDiaTitle'", ImageView.class);
    target.fvRegDiaRecord = Utils.findRequiredViewAsType(source, R.id.fvRegDiaRecord, "field 'fvRegDiaRecord'", SimpleDraweeView.class);
    target.fvRegDiaNextPage = Utils.findRequiredViewAsType(source, R.id.fvRegDiaNextPage, "field 'fvRegDiaNextPage'", SimpleDraweeView.class);
    target.llyRegDiaAction = Utils.findRequiredViewAsType(source, R.id.llyRegDiaAction, "field 'llyRegDiaAction'", LinearLayout.class);
    target.tvRegDiaContent = Utils.findRequiredViewAsType(source, R.id.tvRegDiaContent, "field 'tvRegDiaContent'", TextView.class);
    target.fvRegDiaDown = Utils.findRequiredViewAsType(source, R.id.fvRegDiaDown, "field 'fvRegDiaDown'", SimpleDraweeView.class);
    target.rlyRegDia = Utils.findRequiredViewAsType(source, R.id.rlyRegDia, "field 'rlyRegDia'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecongnizeRstDialog target = this.target;
    // The target is cleared below on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog object drop its references to the view hierarchy.
    target.ivRegDiaTitle = null;
    target.fvRegDiaRecord = null;
    target.fvRegDiaNextPage = null;
    target.llyRegDiaAction = null;
    target.tvRegDiaContent = null;
    target.fvRegDiaDown = null;
    target.rlyRegDia = null;
  }
}
