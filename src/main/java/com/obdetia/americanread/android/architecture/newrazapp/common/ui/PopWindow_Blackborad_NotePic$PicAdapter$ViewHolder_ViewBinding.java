/*
 * Fills one PicAdapter.ViewHolder's picture field from its item view and clears that field again
 * on unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class PopWindow_Blackborad_NotePic$PicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopWindow_Blackborad_NotePic.PicAdapter.ViewHolder target;

  public PopWindow_Blackborad_NotePic$PicAdapter$ViewHolder_ViewBinding(
      PopWindow_Blackborad_NotePic.PicAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the item layout has no fvItemPic view, or if that view is
    // not a SimpleDraweeView.
    target.fvItemPic = Utils.findRequiredViewAsType(source, R.id.fvItemPic, "field 'fvItemPic'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    PopWindow_Blackborad_NotePic.PicAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvItemPic = null;
  }
}
