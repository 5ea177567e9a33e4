/*
 * Fills the eight view fields of a CardAdapter.ViewHolder from its item layout, and clears them
 * again later. The constructor looks up each id under the source view and casts it to the field's
 * type. unbind drops the holder reference and nulls every field, so a second unbind call fails
 * instead of passing silently.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.report;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;

public class CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardAdapter.ViewHolder target;

  /**
   * Each lookup throws if the layout lacks that id or if the view there has another type. The
   * quoted field name is what that error message reports.
   */
  public CardAdapter$ViewHolder_ViewBinding(CardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.fvPicItem = Utils.findRequiredViewAsType(source, R.id.fvPicItem, "field 'fvPicItem'", SimpleDraweeView.class);
    target.tvItemContent = Utils.findRequiredViewAsType(source, R.id.tvItemContent, "field 'tvItemContent'", AutoFitTextView.class);
    target.btItemFavort = Utils.findRequiredViewAsType(source, R.id.btItemFavort, "field 'btItemFavort'", Button.class);
    target.fvItemLock = Utils.findRequiredViewAsType(source, R.id.fvItemLock, "field 'fvItemLock'", SimpleDraweeView.class);
    target.rlyItemLock = Utils.findRequiredViewAsType(source, R.id.rlyItemLock, "field 'rlyItemLock'", RelativeLayout.class);
    target.cardViewItem = Utils.findRequiredViewAsType(source, R.id.cardViewItem, "field 'cardViewItem'", RelativeLayout.class);
    target.fvItemCollectFlag = Utils.findRequiredViewAsType(source, R.id.fvItemCollectFlag, "field 'fvItemCollectFlag'", SimpleDraweeView.class);
    target.fvItemNew = Utils.findRequiredViewAsType(source, R.id.fvItemNew, "field 'fvItemNew'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    CardAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran. The reference is cleared before the fields, so any
    // repeated call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvPicItem = null;
    target.tvItemContent = null;
    target.btItemFavort = null;
    target.fvItemLock = null;
    target.rlyItemLock = null;
    target.cardViewItem = null;
    target.fvItemCollectFlag = null;
    target.fvItemNew = null;
  }
}
