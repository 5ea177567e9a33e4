/*
 * Binds each view field of a chat row's ViewHolder by looking the view up by resource id in the
 * inflated row, and later clears those fields again. The constructor fills the holder's fields in
 * one pass. unbind() nulls them and can run only once per binding instance.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class CommonChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder from construction until unbind(). Null here is the marker that the bindings
   * have already been cleared.
   */
  private CommonChatAdapter.ViewHolder target;

  public CommonChatAdapter$ViewHolder_ViewBinding(CommonChatAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails fast with an exception if the layout lacks this id or the view
    // is not of the given class. The quoted field name is used in that error message, so a layout
    // change that drops a view breaks at bind time rather than later.
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tvFirst, "field 'tvFirst'", TextView.class);
    target.fvPic1 = Utils.findRequiredViewAsType(source, R.id.fvPic1, "field 'fvPic1'", SimpleDraweeView.class);
    target.fvPic2 = Utils.findRequiredViewAsType(source, R.id.fvPic2, "field 'fvPic2'", SimpleDraweeView.class);
    target.fvPic3 = Utils.findRequiredViewAsType(source, R.id.fvPic3, "field 'fvPic3'", SimpleDraweeView.class);
    target.llyFirstPic = Utils.findRequiredViewAsType(source, R.id.llyFirstPic, "field 'llyFirstPic'", LinearLayout.class);
    target.llyFirst = Utils.findRequiredViewAsType(source, R.id.llyFirst, "field 'llyFirst'", LinearLayout.class);
    target.faceViewHeAvare = Utils.findRequiredViewAsType(source, R.id.faceView_he_avare, "field 'faceViewHeAvare'", SimpleDraweeView.class);
    target.tvHeChat = Utils.findRequiredViewAsType(source, R.id.tv_he_chat, "field 'tvHeChat'", TextView.class);
    target.tvHeMint = Utils.findRequiredViewAsType(source, R.id.tv_he_mint, "field 'tvHeMint'", TextView.class);
    target.fvChatPicHe = Utils.findRequiredViewAsType(source, R.id.fvChatPicHe, "field 'fvChatPicHe'", SimpleDraweeView.class);
    target.rlyChatHe = Utils.findRequiredViewAsType(source, R.id.rlyChatHe, "field 'rlyChatHe'", RelativeLayout.class);
    target.tvHeTime = Utils.findRequiredViewAsType(source, R.id.tv_he_time, "field 'tvHeTime'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", RelativeLayout.class);
    target.rlHe = Utils.findRequiredViewAsType(source, R.id.rl_he, "field 'rlHe'", RelativeLayout.class);
    target.faceViewAvare = Utils.findRequiredViewAsType(source, R.id.faceView_avare, "field 'faceViewAvare'", SimpleDraweeView.class);
    target.tvMineMint = Utils.findRequiredViewAsType(source, R.id.tv_mineMint, "field 'tvMineMint'", TextView.class);
    target.tvMineChat = Utils.findRequiredViewAsType(source, R.id.tv_mineChat, "field 'tvMineChat'", TextView.class);
    target.llyMineChat = Utils.findRequiredViewAsType(source, R.id.lly_mineChat, "field 'llyMineChat'", LinearLayout.class);
    target.fvChatPic = Utils.findRequiredViewAsType(source, R.id.fvChatPic, "field 'fvChatPic'", SimpleDraweeView.class);
    target.rlyChatMe = Utils.findRequiredViewAsType(source, R.id.rlyChatMe, "field 'rlyChatMe'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlMe = Utils.findRequiredViewAsType(source, R.id.rl_me, "field 'rlMe'", RelativeLayout.class);
    target.tvDelMsg = Utils.findRequiredViewAsType(source, R.id.tvDelMsg, "field 'tvDelMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local first, so the holder can still be cleared after the field itself
    // is set to null.
    CommonChatAdapter.ViewHolder target = this.target;
    // A second unbind() on the same instance lands here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's view tree be collected even if the holder
    // object outlives it. Each field assigned in the constructor is reset here.
    target.tvFirst = null;
    target.fvPic1 = null;
    target.fvPic2 = null;
    target.fvPic3 = null;
    target.llyFirstPic = null;
    target.llyFirst = null;
    target.faceViewHeAvare = null;
    target.tvHeChat = null;
    target.tvHeMint = null;
    target.fvChatPicHe = null;
    target.rlyChatHe = null;
    target.tvHeTime = null;
    target.ll1 = null;
    target.rlHe = null;
    target.faceViewAvare = null;
    target.tvMineMint = null;
    target.tvMineChat = null;
    target.llyMineChat = null;
    target.fvChatPic = null;
    target.rlyChatMe = null;
    target.tvTime = null;
    target.rlMe = null;
    target.tvDelMsg = null;
  }
}
