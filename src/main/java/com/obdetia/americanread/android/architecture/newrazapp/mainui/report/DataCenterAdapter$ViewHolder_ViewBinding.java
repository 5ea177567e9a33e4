/*
 * Binds the four child views of a data-center list row to the fields of
 * DataCenterAdapter.ViewHolder, and clears them again. The constructor looks each view up by its
 * R.id in the inflated row and casts it, failing at once if one is missing or of another type;
 * unbind nulls the same fields and may run only once per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class DataCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DataCenterAdapter.ViewHolder target;

  public DataCenterAdapter$ViewHolder_ViewBinding(DataCenterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.fvBookItem = Utils.findRequiredViewAsType(source, R.id.fvBookItem, "field 'fvBookItem'", SimpleDraweeView.class);
    target.cardViewItem = Utils.findRequiredViewAsType(source, R.id.cardViewItem, "field 'cardViewItem'", CardView.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tvItemTime, "field 'tvItemTime'", TextView.class);
    target.llyItemMain = Utils.findRequiredViewAsType(source, R.id.llyItemMain, "field 'llyItemMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DataCenterAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBookItem = null;
    target.cardViewItem = null;
    target.tvItemTime = null;
    target.llyItemMain = null;
  }
}
