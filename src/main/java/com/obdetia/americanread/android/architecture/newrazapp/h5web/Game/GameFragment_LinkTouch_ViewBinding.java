/*
 * Connects a GameFragment_LinkTouch instance to the views of an already inflated layout and later
 * disconnects it. The constructor looks up each view by its resource id in the given root view and
 * stores it straight into a field of the fragment, and unbind() writes null back into those same
 * fields. The layout covers a page counter, eight numbered item slots that each have back, front,
 * background and text views, two success images and a few containers. The two methods share only
 * the target reference, and unbind() may run once per binding, because a second call throws.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.StrokeTextView;

/**
 * Holds the fragment between construction and unbind(). The views live in the fragment's fields,
 * not here, so this object's only state is the target reference.
 */
public class GameFragment_LinkTouch_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(); a null here means the bindings
   * were already released.
   */
  private GameFragment_LinkTouch target;

  /**
   * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which searches source for the id
   * and throws IllegalStateException if no view has that id or if the view cannot be cast to the
   * given class. The quoted field name is used only in that error message. So source must be the
   * root of a layout holding every id below. The lookups run top to bottom, so the first missing
   * id stops the binding and leaves the fragment partly filled.
   */
  public GameFragment_LinkTouch_ViewBinding(GameFragment_LinkTouch target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvNowPage = Utils.findRequiredViewAsType(source, R.id.tvNowPage, "field 'tvNowPage'", TextView.class);
    target.tvAllPage = Utils.findRequiredViewAsType(source, R.id.tvAllPage, "field 'tvAllPage'", TextView.class);
    // rlyPageNum is cast to LinearLayout, so the view with this id must be a LinearLayout or a
    // subclass, even though the other rly fields are RelativeLayout.
    target.rlyPageNum = Utils.findRequiredViewAsType(source, R.id.rlyPageNum, "field 'rlyPageNum'", LinearLayout.class);
    // Slots 1 to 8 follow one pattern: the id suffix ties together a back image, a front image, an
    // AutoFitTextView and a RelativeLayout card. Their front containers and background views are
    // bound further down with the same suffixes.
    target.fvItemBack1 = Utils.findRequiredViewAsType(source, R.id.fvItemBack1, "field 'fvItemBack1'", SimpleDraweeView.class);
    target.fvItemFront1 = Utils.findRequiredViewAsType(source, R.id.fvItemFront1, "field 'fvItemFront1'", SimpleDraweeView.class);
    target.tvItem1 = Utils.findRequiredViewAsType(source, R.id.tvItem1, "field 'tvItem1'", AutoFitTextView.class);
    target.cardViewItem1 = Utils.findRequiredViewAsType(source, R.id.cardViewItem1, "field 'cardViewItem1'", RelativeLayout.class);
    target.fvItemBack2 = Utils.findRequiredViewAsType(source, R.id.fvItemBack2, "field 'fvItemBack2'", SimpleDraweeView.class);
    target.fvItemFront2 = Utils.findRequiredViewAsType(source, R.id.fvItemFront2, "field 'fvItemFront2'", SimpleDraweeView.class);
    target.tvItem2 = Utils.findRequiredViewAsType(source, R.id.tvItem2, "field 'tvItem2'", AutoFitTextView.class);
    target.cardViewItem2 = Utils.findRequiredViewAsType(source, R.id.cardViewItem2, "field 'cardViewItem2'", RelativeLayout.class);
    target.fvItemBack3 = Utils.findRequiredViewAsType(source, R.id.fvItemBack3, "field 'fvItemBack3'", SimpleDraweeView.class);
    target.fvItemFront3 = Utils.findRequiredViewAsType(source, R.id.fvItemFront3, "field 'fvItemFront3'", SimpleDraweeView.class);
    target.tvItem3 = Utils.findRequiredViewAsType(source, R.id.tvItem3, "field 'tvItem3'", AutoFitTextView.class);
    target.cardViewItem3 = Utils.findRequiredViewAsType(source, R.id.cardViewItem3, "field 'cardViewItem3'", RelativeLayout.class);
    target.fvItemBack4 = Utils.findRequiredViewAsType(source, R.id.fvItemBack4, "field 'fvItemBack4'", SimpleDraweeView.class);
    target.fvItemFront4 = Utils.findRequiredViewAsType(source, R.id.fvItemFront4, "field 'fvItemFront4'", SimpleDraweeView.class);
    target.tvItem4 = Utils.findRequiredViewAsType(source, R.id.tvItem4, "field 'tvItem4'", AutoFitTextView.class);
    target.cardViewItem4 = Utils.findRequiredViewAsType(source, R.id.cardViewItem4, "field 'cardViewItem4'", RelativeLayout.class);
    target.fvItemBack5 = Utils.findRequiredViewAsType(source, R.id.fvItemBack5, "field 'fvItemBack5'", SimpleDraweeView.class);
    target.fvItemFront5 = Utils.findRequiredViewAsType(source, R.id.fvItemFront5, "field 'fvItemFront5'", SimpleDraweeView.class);
    target.tvItem5 = Utils.findRequiredViewAsType(source, R.id.tvItem5, "field 'tvItem5'", AutoFitTextView.class);
    target.cardViewItem5 = Utils.findRequiredViewAsType(source, R.id.cardViewItem5, "field 'cardViewItem5'", RelativeLayout.class);
    target.fvItemBack6 = Utils.findRequiredViewAsType(source, R.id.fvItemBack6, "field 'fvItemBack6'", SimpleDraweeView.class);
    target.fvItemFront6 = Utils.findRequiredViewAsType(source, R.id.fvItemFront6, "field 'fvItemFront6'", SimpleDraweeView.class);
    target.tvItem6 = Utils.findRequiredViewAsType(source, R.id.tvItem6, "field 'tvItem6'", AutoFitTextView.class);
    target.cardViewItem6 = Utils.findRequiredViewAsType(source, R.id.cardViewItem6, "field 'cardViewItem6'", RelativeLayout.class);
    target.fvItemBack7 = Utils.findRequiredViewAsType(source, R.id.fvItemBack7, "field 'fvItemBack7'", SimpleDraweeView.class);
    target.fvItemFront7 = Utils.findRequiredViewAsType(source, R.id.fvItemFront7, "field 'fvItemFront7'", SimpleDraweeView.class);
    target.tvItem7 = Utils.findRequiredViewAsType(source, R.id.tvItem7, "field 'tvItem7'", AutoFitTextView.class);
    target.cardViewItem7 = Utils.findRequiredViewAsType(source, R.id.cardViewItem7, "field 'cardViewItem7'", RelativeLayout.class);
    target.fvItemBack8 = Utils.findRequiredViewAsType(source, R.id.fvItemBack8, "field 'fvItemBack8'", SimpleDraweeView.class);
    target.fvItemFront8 = Utils.findRequiredViewAsType(source, R.id.fvItemFront8, "field 'fvItemFront8'", SimpleDraweeView.class);
    target.tvItem8 = Utils.findRequiredViewAsType(source, R.id.tvItem8, "field 'tvItem8'", AutoFitTextView.class);
    target.cardViewItem8 = Utils.findRequiredViewAsType(source, R.id.cardViewItem8, "field 'cardViewItem8'", RelativeLayout.class);
    // fvSuccess1, fvSuccess2 and tvReturnNum are single views, not per-slot, so each is bound
    // once.
    target.fvSuccess1 = Utils.findRequiredViewAsType(source, R.id.fvSuccess1, "field 'fvSuccess1'", SimpleDraweeView.class);
    target.fvSuccess2 = Utils.findRequiredViewAsType(source, R.id.fvSuccess2, "field 'fvSuccess2'", SimpleDraweeView.class);
    target.tvReturnNum = Utils.findRequiredViewAsType(source, R.id.tvReturnNum, "field 'tvReturnNum'", StrokeTextView.class);
    // The front containers rlyItemFront1 to rlyItemFront8 are RelativeLayout. The layout must give
    // each slot its own id here, or the lookup for the missing one throws.
    target.rlyItemFront1 = Utils.findRequiredViewAsType(source, R.id.rlyItemFront1, "field 'rlyItemFront1'", RelativeLayout.class);
    target.rlyItemFront2 = Utils.findRequiredViewAsType(source, R.id.rlyItemFront2, "field 'rlyItemFront2'", RelativeLayout.class);
    target.rlyItemFront3 = Utils.findRequiredViewAsType(source, R.id.rlyItemFront3, "field 'rlyItemFront3'", RelativeLayout.class);
    target.rlyItemFront4 = Utils.findRequiredViewAsType(source, R.id.rlyItemFront4, "field 'rlyItemFront4'", RelativeLayout.class);
    target.rlyItemFront5 = Utils.findRequiredViewAsType(source, R.id.rlyItemFront5, "field 'rlyItemFront5'", RelativeLayout.class);
    target.rlyItemFront6 = Utils.findRequiredViewAsType(source, R.id.rlyItemFront6, "field 'rlyItemFront6'", RelativeLayout.class);
    target.rlyItemFront7 = Utils.findRequiredViewAsType(source, R.id.rlyItemFront7, "field 'rlyItemFront7'", RelativeLayout.class);
    target.rlyItemFront8 = Utils.findRequiredViewAsType(source, R.id.rlyItemFront8, "field 'rlyItemFront8'", RelativeLayout.class);
    target.fvModel = Utils.findRequiredViewAsType(source, R.id.fvModel, "field 'fvModel'", SimpleDraweeView.class);
    target.fvModelChange = Utils.findRequiredViewAsType(source, R.id.fvModelChange, "field 'fvModelChange'", SimpleDraweeView.class);
    // fvItemBg1 to fvItemBg8 are SimpleDraweeView, while the similarly named bgItemBg1 to
    // bgItemBg8 below are plain ImageView. The two sets use distinct ids and distinct fields.
    target.fvItemBg1 = Utils.findRequiredViewAsType(source, R.id.fvItemBg1, "field 'fvItemBg1'", SimpleDraweeView.class);
    target.fvItemBg2 = Utils.findRequiredViewAsType(source, R.id.fvItemBg2, "field 'fvItemBg2'", SimpleDraweeView.class);
    target.fvItemBg3 = Utils.findRequiredViewAsType(source, R.id.fvItemBg3, "field 'fvItemBg3'", SimpleDraweeView.class);
    target.fvItemBg4 = Utils.findRequiredViewAsType(source, R.id.fvItemBg4, "field 'fvItemBg4'", SimpleDraweeView.class);
    target.fvItemBg5 = Utils.findRequiredViewAsType(source, R.id.fvItemBg5, "field 'fvItemBg5'", SimpleDraweeView.class);
    target.fvItemBg6 = Utils.findRequiredViewAsType(source, R.id.fvItemBg6, "field 'fvItemBg6'", SimpleDraweeView.class);
    target.fvItemBg7 = Utils.findRequiredViewAsType(source, R.id.fvItemBg7, "field 'fvItemBg7'", SimpleDraweeView.class);
    target.fvItemBg8 = Utils.findRequiredViewAsType(source, R.id.fvItemBg8, "field 'fvItemBg8'", SimpleDraweeView.class);
    // rlyItemMain and rlyTitle are single RelativeLayout containers outside the slot pattern.
    target.rlyItemMain = Utils.findRequiredViewAsType(source, R.id.rlyItemMain, "field 'rlyItemMain'", RelativeLayout.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.bgItemBg1 = Utils.findRequiredViewAsType(source, R.id.bgItemBg1, "field 'bgItemBg1'", ImageView.class);
    target.bgItemBg2 = Utils.findRequiredViewAsType(source, R.id.bgItemBg2, "field 'bgItemBg2'", ImageView.class);
    target.bgItemBg3 = Utils.findRequiredViewAsType(source, R.id.bgItemBg3, "field 'bgItemBg3'", ImageView.class);
    target.bgItemBg4 = Utils.findRequiredViewAsType(source, R.id.bgItemBg4, "field 'bgItemBg4'", ImageView.class);
    target.bgItemBg5 = Utils.findRequiredViewAsType(source, R.id.bgItemBg5, "field 'bgItemBg5'", ImageView.class);
    target.bgItemBg6 = Utils.findRequiredViewAsType(source, R.id.bgItemBg6, "field 'bgItemBg6'", ImageView.class);
    target.bgItemBg7 = Utils.findRequiredViewAsType(source, R.id.bgItemBg7, "field 'bgItemBg7'", ImageView.class);
    // This is the last lookup; once it returns, every field listed in unbind() holds a view from
    // source.
    target.bgItemBg8 = Utils.findRequiredViewAsType(source, R.id.bgItemBg8, "field 'bgItemBg8'", ImageView.class);
  }

  /**
   * Releases the views so the fragment stops referencing a layout that may be discarded. The
   * fragment must not use these fields afterwards, since each then reads null.
   */
  @Override
  public void unbind() {
    // Reads target into a local so the instance field can be set to null before the per-view
    // clearing, while the local still reaches the fragment.
    GameFragment_LinkTouch target = this.target;
    // A second unbind() finds target already null and throws, so callers must call it at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order. A view added to the
    // binding needs a matching line in both places, or the fragment keeps holding it.
    target.fvBack = null;
    target.tvNowPage = null;
    target.tvAllPage = null;
    target.rlyPageNum = null;
    target.fvItemBack1 = null;
    target.fvItemFront1 = null;
    target.tvItem1 = null;
    target.cardViewItem1 = null;
    target.fvItemBack2 = null;
    target.fvItemFront2 = null;
    target.tvItem2 = null;
    target.cardViewItem2 = null;
    target.fvItemBack3 = null;
    target.fvItemFront3 = null;
    target.tvItem3 = null;
    target.cardViewItem3 = null;
    target.fvItemBack4 = null;
    target.fvItemFront4 = null;
    target.tvItem4 = null;
    target.cardViewItem4 = null;
    target.fvItemBack5 = null;
    target.fvItemFront5 = null;
    target.tvItem5 = null;
    target.cardViewItem5 = null;
    target.fvItemBack6 = null;
    target.fvItemFront6 = null;
    target.tvItem6 = null;
    target.cardViewItem6 = null;
    target.fvItemBack7 = null;
    target.fvItemFront7 = null;
    target.tvItem7 = null;
    target.cardViewItem7 = null;
    target.fvItemBack8 = null;
    target.fvItemFront8 = null;
    target.tvItem8 = null;
    target.cardViewItem8 = null;
    target.fvSuccess1 = null;
    target.fvSuccess2 = null;
    target.tvReturnNum = null;
    target.rlyItemFront1 = null;
    target.rlyItemFront2 = null;
    target.rlyItemFront3 = null;
    target.rlyItemFront4 = null;
    target.rlyItemFront5 = null;
    target.rlyItemFront6 = null;
    target.rlyItemFront7 = null;
    target.rlyItemFront8 = null;
    target.fvModel = null;
    target.fvModelChange = null;
    target.fvItemBg1 = null;
    target.fvItemBg2 = null;
    target.fvItemBg3 = null;
    target.fvItemBg4 = null;
    target.fvItemBg5 = null;
    target.fvItemBg6 = null;
    target.fvItemBg7 = null;
    target.fvItemBg8 = null;
    target.rlyItemMain = null;
    target.rlyTitle = null;
    target.bgItemBg1 = null;
    target.bgItemBg2 = null;
    target.bgItemBg3 = null;
    target.bgItemBg4 = null;
    target.bgItemBg5 = null;
    target.bgItemBg6 = null;
    target.bgItemBg7 = null;
    // After this line the fragment holds no view from source, and the binding object itself can be
    // dropped.
    target.bgItemBg8 = null;
  }
}
