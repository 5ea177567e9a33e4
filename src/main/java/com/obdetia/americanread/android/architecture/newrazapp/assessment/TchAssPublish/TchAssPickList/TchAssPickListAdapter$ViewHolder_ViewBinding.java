/*
 * Looks up the five views of one pick-list row by id and assigns them to the matching fields of
 * TchAssPickListAdapter.ViewHolder. unbind clears those fields again, and the stored holder
 * reference links the two steps.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPickList;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssPickListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TchAssPickListAdapter.ViewHolder holder;

  /**
   * Each lookup needs a view under the given id with the given type. The quoted field text names
   * the field in the error ButterKnife raises when one is missing.
   */
  public TchAssPickListAdapter$ViewHolder_ViewBinding(TchAssPickListAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    target.fvItemPic = Utils.findRequiredViewAsType(source, R.id.fvItemPic, "field 'fvItemPic'", SimpleDraweeView.class);
    target.tvItemContent = Utils.findRequiredViewAsType(source, R.id.tvItemContent, "field 'tvItemContent'", TextView.class);
    target.fvItemAdd = Utils.findRequiredViewAsType(source, R.id.fvItemAdd, "field 'fvItemAdd'", SimpleDraweeView.class);
    target.llyItem = Utils.findRequiredViewAsType(source, R.id.llyItem, "field 'llyItem'", RelativeLayout.class);
    target.rlyItem = Utils.findRequiredViewAsType(source, R.id.rlyItem, "field 'rlyItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TchAssPickListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a second unbind fails the check above and
    // throws instead of running twice.
    this.holder = null;

    holder.fvItemPic = null;
    holder.tvItemContent = null;
    holder.fvItemAdd = null;
    holder.llyItem = null;
    holder.rlyItem = null;
  }
}
