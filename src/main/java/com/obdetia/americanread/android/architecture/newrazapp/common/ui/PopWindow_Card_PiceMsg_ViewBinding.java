/*
 * Connects each annotated view field of PopWindow_Card_PiceMsg to its view in the inflated layout,
 * and releases them again. The constructor looks up every id in source with
 * findRequiredViewAsType. That call throws if a view is missing or has another type, naming the
 * field in the message. So a layout edit that drops or retypes one of these ids fails as soon as
 * the popup is constructed. unbind clears the stored target first and then sets every field to
 * null. A second unbind throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class PopWindow_Card_PiceMsg_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what marks the bindings as already cleared.
   */
  private PopWindow_Card_PiceMsg target;

  public PopWindow_Card_PiceMsg_ViewBinding(PopWindow_Card_PiceMsg target, View source) {
    this.target = target;

    target.tvItemNamePre = Utils.findRequiredViewAsType(source, R.id.tvItemNamePre, "field 'tvItemNamePre'", TextView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    target.llyItemName = Utils.findRequiredViewAsType(source, R.id.llyItemName, "field 'llyItemName'", LinearLayout.class);
    target.tvItemMsg = Utils.findRequiredViewAsType(source, R.id.tvItemMsg, "field 'tvItemMsg'", TextView.class);
    target.tvItemPricePre = Utils.findRequiredViewAsType(source, R.id.tvItemPricePre, "field 'tvItemPricePre'", TextView.class);
    // The layout must still contain this id as a RadioButton, or binding fails, even though the
    // price choices themselves are added in code.
    target.rdButtonItemPrice = Utils.findRequiredViewAsType(source, R.id.rdButtonItemPrice, "field 'rdButtonItemPrice'", RadioButton.class);
    target.rdGroupItemPrice = Utils.findRequiredViewAsType(source, R.id.rdGroupItemPrice, "field 'rdGroupItemPrice'", RadioGroup.class);
    target.llyItemPrice = Utils.findRequiredViewAsType(source, R.id.llyItemPrice, "field 'llyItemPrice'", LinearLayout.class);
    target.tvItemGoldPre = Utils.findRequiredViewAsType(source, R.id.tvItemGoldPre, "field 'tvItemGoldPre'", TextView.class);
    target.fvItemGold = Utils.findRequiredViewAsType(source, R.id.fvItemGold, "field 'fvItemGold'", SimpleDraweeView.class);
    target.tvItemGold = Utils.findRequiredViewAsType(source, R.id.tvItemGold, "field 'tvItemGold'", TextView.class);
    target.tvItemExplain = Utils.findRequiredViewAsType(source, R.id.tvItemExplain, "field 'tvItemExplain'", TextView.class);
    target.fvItemAction = Utils.findRequiredViewAsType(source, R.id.fvItemAction, "field 'fvItemAction'", SimpleDraweeView.class);
    target.llyItemBottom = Utils.findRequiredViewAsType(source, R.id.llyItemBottom, "field 'llyItemBottom'", LinearLayout.class);
    target.llyItemMain = Utils.findRequiredViewAsType(source, R.id.llyItemMain, "field 'llyItemMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PopWindow_Card_PiceMsg target = this.target;
    // Reading the field into a local and nulling it before clearing the views means a repeated
    // call fails here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemNamePre = null;
    target.tvItemName = null;
    target.llyItemName = null;
    target.tvItemMsg = null;
    target.tvItemPricePre = null;
    target.rdButtonItemPrice = null;
    target.rdGroupItemPrice = null;
    target.llyItemPrice = null;
    target.tvItemGoldPre = null;
    target.fvItemGold = null;
    target.tvItemGold = null;
    target.tvItemExplain = null;
    target.fvItemAction = null;
    target.llyItemBottom = null;
    target.llyItemMain = null;
  }
}
