/*
 * Looks up each view that AssessPageAdapter.ViewHolder needs inside one inflated row, stores it in
 * the holder's fields, and clears those fields again on request. The constructor does every lookup
 * at once against the row's root view, so the holder is usable as soon as construction returns.
 * unbind reverses the work and may run only once per binding. ButterKnife.bind, called in the
 * holder's constructor, finds this class from the holder's nested-class name, which is why the
 * name contains the dollar sign. Apart from the holder's own fields, the only state here is the
 * reference to the holder.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Implements Unbinder, so whoever keeps the value returned by ButterKnife.bind can release the
 * views later by calling unbind on it.
 */
public class AssessPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which marks the binding as released and drops
   * the reference to the holder.
   */
  private AssessPageAdapter.ViewHolder target;

  /**
   * source is the row's root view. Each ID must exist under it as the named type, or
   * Utils.findRequiredViewAsType throws IllegalStateException with the quoted field text in its
   * message. A layout that drops or retypes any of these views therefore fails here, at bind time,
   * instead of failing later on a null field.
   */
  public AssessPageAdapter$ViewHolder_ViewBinding(AssessPageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is independent and writes one holder field, so the order of these lines has no
    // effect.
    target.btItemTopic = Utils.findRequiredViewAsType(source, R.id.btItemTopic, "field 'btItemTopic'", Button.class);
    target.fvItemTopic = Utils.findRequiredViewAsType(source, R.id.fvItemTopic, "field 'fvItemTopic'", SimpleDraweeView.class);
    target.fvItemTopicPic = Utils.findRequiredViewAsType(source, R.id.fvItemTopicPic, "field 'fvItemTopicPic'", SimpleDraweeView.class);
    target.tvItemTopic = Utils.findRequiredViewAsType(source, R.id.tvItemTopic, "field 'tvItemTopic'", TextView.class);
    target.llyItemTopic = Utils.findRequiredViewAsType(source, R.id.llyItemTopic, "field 'llyItemTopic'", LinearLayout.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
    target.btAns1 = Utils.findRequiredViewAsType(source, R.id.btAns1, "field 'btAns1'", CheckBox.class);
    target.rlyCK1 = Utils.findRequiredViewAsType(source, R.id.rlyCK1, "field 'rlyCK1'", RelativeLayout.class);
    target.tvAns1 = Utils.findRequiredViewAsType(source, R.id.tvAns1, "field 'tvAns1'", TextView.class);
    target.fvAns1 = Utils.findRequiredViewAsType(source, R.id.fvAns1, "field 'fvAns1'", SimpleDraweeView.class);
    target.rlyAns1 = Utils.findRequiredViewAsType(source, R.id.rlyAns1, "field 'rlyAns1'", RelativeLayout.class);
    target.btAns2 = Utils.findRequiredViewAsType(source, R.id.btAns2, "field 'btAns2'", CheckBox.class);
    target.rlyCK2 = Utils.findRequiredViewAsType(source, R.id.rlyCK2, "field 'rlyCK2'", RelativeLayout.class);
    target.tvAns2 = Utils.findRequiredViewAsType(source, R.id.tvAns2, "field 'tvAns2'", TextView.class);
    target.fvAns2 = Utils.findRequiredViewAsType(source, R.id.fvAns2, "field 'fvAns2'", SimpleDraweeView.class);
    target.rlyAns2 = Utils.findRequiredViewAsType(source, R.id.rlyAns2, "field 'rlyAns2'", RelativeLayout.class);
    target.llyItemChooseLeft = Utils.findRequiredViewAsType(source, R.id.llyItemChooseLeft, "field 'llyItemChooseLeft'", LinearLayout.class);
    target.btAns3 = Utils.findRequiredViewAsType(source, R.id.btAns3, "field 'btAns3'", CheckBox.class);
    target.rlyCK3 = Utils.findRequiredViewAsType(source, R.id.rlyCK3, "field 'rlyCK3'", RelativeLayout.class);
    target.tvAns3 = Utils.findRequiredViewAsType(source, R.id.tvAns3, "field 'tvAns3'", TextView.class);
    target.fvAns3 = Utils.findRequiredViewAsType(source, R.id.fvAns3, "field 'fvAns3'", SimpleDraweeView.class);
    target.rlyAns3 = Utils.findRequiredViewAsType(source, R.id.rlyAns3, "field 'rlyAns3'", RelativeLayout.class);
    target.btAns4 = Utils.findRequiredViewAsType(source, R.id.btAns4, "field 'btAns4'", CheckBox.class);
    target.rlyCK4 = Utils.findRequiredViewAsType(source, R.id.rlyCK4, "field 'rlyCK4'", RelativeLayout.class);
    target.tvAns4 = Utils.findRequiredViewAsType(source, R.id.tvAns4, "field 'tvAns4'", TextView.class);
    target.fvAns4 = Utils.findRequiredViewAsType(source, R.id.fvAns4, "field 'fvAns4'", SimpleDraweeView.class);
    target.rlyAns4 = Utils.findRequiredViewAsType(source, R.id.rlyAns4, "field 'rlyAns4'", RelativeLayout.class);
    target.llyItemChooseRight = Utils.findRequiredViewAsType(source, R.id.llyItemChooseRight, "field 'llyItemChooseRight'", LinearLayout.class);
    target.fvJudgePic = Utils.findRequiredViewAsType(source, R.id.fvJudgePic, "field 'fvJudgePic'", SimpleDraweeView.class);
    target.rlyItemJudge = Utils.findRequiredViewAsType(source, R.id.rlyItemJudge, "field 'rlyItemJudge'", RelativeLayout.class);
    target.tvRightAns = Utils.findRequiredViewAsType(source, R.id.tvRightAns, "field 'tvRightAns'", TextView.class);
    target.scrollViewItem = Utils.findRequiredViewAsType(source, R.id.scrollViewItem, "field 'scrollViewItem'", ScrollView.class);
    target.rlyItemTopicPic = Utils.findRequiredViewAsType(source, R.id.rlyItemTopicPic, "field 'rlyItemTopicPic'", RelativeLayout.class);
    target.fvItemPicBigger = Utils.findRequiredViewAsType(source, R.id.fvItemPicBigger, "field 'fvItemPicBigger'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is nulled, so the holder's fields can
    // still be cleared after the binding is marked released.
    AssessPageAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding must be released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so these references no longer point at the row's
    // views; reading any of them afterwards gives null.
    target.btItemTopic = null;
    target.fvItemTopic = null;
    target.fvItemTopicPic = null;
    target.tvItemTopic = null;
    target.llyItemTopic = null;
    target.tvItemTitle = null;
    target.btAns1 = null;
    target.rlyCK1 = null;
    target.tvAns1 = null;
    target.fvAns1 = null;
    target.rlyAns1 = null;
    target.btAns2 = null;
    target.rlyCK2 = null;
    target.tvAns2 = null;
    target.fvAns2 = null;
    target.rlyAns2 = null;
    target.llyItemChooseLeft = null;
    target.btAns3 = null;
    target.rlyCK3 = null;
    target.tvAns3 = null;
    target.fvAns3 = null;
    target.rlyAns3 = null;
    target.btAns4 = null;
    target.rlyCK4 = null;
    target.tvAns4 = null;
    target.fvAns4 = null;
    target.rlyAns4 = null;
    target.llyItemChooseRight = null;
    target.fvJudgePic = null;
    target.rlyItemJudge = null;
    target.tvRightAns = null;
    target.scrollViewItem = null;
    target.rlyItemTopicPic = null;
    target.fvItemPicBigger = null;
  }
}
