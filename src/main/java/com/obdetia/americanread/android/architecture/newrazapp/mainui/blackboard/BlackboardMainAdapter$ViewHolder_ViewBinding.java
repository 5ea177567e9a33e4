/*
 * Looks up each view of one BlackboardMainAdapter row by id and stores it in the matching field of
 * BlackboardMainAdapter.ViewHolder, then clears those fields again on unbind. ButterKnife.bind in
 * the ViewHolder constructor reaches this class by its name, so the constructor runs once per
 * holder. After that, the holder's fields stay filled until unbind is called.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class BlackboardMainAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder and doubles as the bound flag: unbind sets it to null, so a second
   * unbind call can detect it.
   */
  private BlackboardMainAdapter.ViewHolder target;

  /**
   * Each findRequiredViewAsType call throws if the id is missing from source or the view is not
   * the given type. Its message names the field through the description string, so the row layout
   * must contain all eighteen ids with matching view types.
   */
  public BlackboardMainAdapter$ViewHolder_ViewBinding(BlackboardMainAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.fvItemPic0 = Utils.findRequiredViewAsType(source, R.id.fvItemPic0, "field 'fvItemPic0'", SimpleDraweeView.class);
    target.fvItemPic1 = Utils.findRequiredViewAsType(source, R.id.fvItemPic1, "field 'fvItemPic1'", SimpleDraweeView.class);
    target.fvItemPic2 = Utils.findRequiredViewAsType(source, R.id.fvItemPic2, "field 'fvItemPic2'", SimpleDraweeView.class);
    target.fvItemPic3 = Utils.findRequiredViewAsType(source, R.id.fvItemPic3, "field 'fvItemPic3'", SimpleDraweeView.class);
    target.fvItemPic4 = Utils.findRequiredViewAsType(source, R.id.fvItemPic4, "field 'fvItemPic4'", SimpleDraweeView.class);
    target.fvItemTypePic = Utils.findRequiredViewAsType(source, R.id.fvItemTypePic, "field 'fvItemTypePic'", SimpleDraweeView.class);
    target.rlyItemPic = Utils.findRequiredViewAsType(source, R.id.rlyItemPic, "field 'rlyItemPic'", RelativeLayout.class);
    target.tvItemContent = Utils.findRequiredViewAsType(source, R.id.tvItemContent, "field 'tvItemContent'", TextView.class);
    target.tvItemPublisher = Utils.findRequiredViewAsType(source, R.id.tvItemPublisher, "field 'tvItemPublisher'", TextView.class);
    target.tvItemPublishTime = Utils.findRequiredViewAsType(source, R.id.tvItemPublishTime, "field 'tvItemPublishTime'", TextView.class);
    target.fvItemPublisherPic = Utils.findRequiredViewAsType(source, R.id.fvItemPublisherPic, "field 'fvItemPublisherPic'", SimpleDraweeView.class);
    target.fvItemDelete = Utils.findRequiredViewAsType(source, R.id.fvItemDelete, "field 'fvItemDelete'", SimpleDraweeView.class);
    target.fvItemEdit = Utils.findRequiredViewAsType(source, R.id.fvItemEdit, "field 'fvItemEdit'", SimpleDraweeView.class);
    target.llyItemBottom = Utils.findRequiredViewAsType(source, R.id.llyItemBottom, "field 'llyItemBottom'", LinearLayout.class);
    target.llyItemMain = Utils.findRequiredViewAsType(source, R.id.llyItemMain, "field 'llyItemMain'", LinearLayout.class);
    target.llyItemPic1 = Utils.findRequiredViewAsType(source, R.id.llyItemPic1, "field 'llyItemPic1'", LinearLayout.class);
    target.llyItemPic2 = Utils.findRequiredViewAsType(source, R.id.llyItemPic2, "field 'llyItemPic2'", LinearLayout.class);
    target.llyItemNotePic = Utils.findRequiredViewAsType(source, R.id.llyItemNotePic, "field 'llyItemNotePic'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BlackboardMainAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so the holder no
    // longer keeps that view tree alive through these fields.
    target.fvItemPic0 = null;
    target.fvItemPic1 = null;
    target.fvItemPic2 = null;
    target.fvItemPic3 = null;
    target.fvItemPic4 = null;
    target.fvItemTypePic = null;
    target.rlyItemPic = null;
    target.tvItemContent = null;
    target.tvItemPublisher = null;
    target.tvItemPublishTime = null;
    target.fvItemPublisherPic = null;
    target.fvItemDelete = null;
    target.fvItemEdit = null;
    target.llyItemBottom = null;
    target.llyItemMain = null;
    target.llyItemPic1 = null;
    target.llyItemPic2 = null;
    target.llyItemNotePic = null;
  }
}
