/*
 * Connects a ViewHolderChoose to the views of one inflated choice-exercise item. The constructor
 * finds each view by resource id under source, checks its type and stores it in the matching
 * holder field; unbind later sets all those fields back to null. The holder's fields must
 * therefore stay non-private and keep the names and types used here. Every lookup is required, so
 * a layout that lacks one of the ids, or uses a different widget class for it, fails at
 * construction with an exception whose message includes the quoted field description.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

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

public class ExerciseMainPageAdapter$ViewHolderChoose_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It stays set until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  private ExerciseMainPageAdapter.ViewHolderChoose target;

  /**
   * Called once per holder with the holder's item root as source. All 38 fields are filled before
   * the holder is used, so the bind code can use them without null checks.
   */
  public ExerciseMainPageAdapter$ViewHolderChoose_ViewBinding(ExerciseMainPageAdapter.ViewHolderChoose target,
      View source) {
    this.target = target;

    // The third argument only labels the field in the failure message; the class argument is the
    // type the found view is cast to.
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tvItemDesc, "field 'tvItemDesc'", TextView.class);
    target.btItemTopic = Utils.findRequiredViewAsType(source, R.id.btItemTopic, "field 'btItemTopic'", Button.class);
    target.fvItemTopicPic = Utils.findRequiredViewAsType(source, R.id.fvItemTopicPic, "field 'fvItemTopicPic'", SimpleDraweeView.class);
    target.fvItemPicBigger = Utils.findRequiredViewAsType(source, R.id.fvItemPicBigger, "field 'fvItemPicBigger'", SimpleDraweeView.class);
    target.rlyItemTopicPic = Utils.findRequiredViewAsType(source, R.id.rlyItemTopicPic, "field 'rlyItemTopicPic'", RelativeLayout.class);
    target.tvItemTopic = Utils.findRequiredViewAsType(source, R.id.tvItemTopic, "field 'tvItemTopic'", TextView.class);
    target.llyItemTopic = Utils.findRequiredViewAsType(source, R.id.llyItemTopic, "field 'llyItemTopic'", LinearLayout.class);
    // The answer slots follow one pattern, repeated for slots 1 to 4: a CheckBox to pick the slot,
    // a Button marking the result, a RelativeLayout around the checkbox, a Button for option
    // audio, a TextView and a SimpleDraweeView for text or picture content, and an outer
    // RelativeLayout for the whole slot.
    target.btAns1 = Utils.findRequiredViewAsType(source, R.id.btAns1, "field 'btAns1'", CheckBox.class);
    target.btAns1Result = Utils.findRequiredViewAsType(source, R.id.btAns1Result, "field 'btAns1Result'", Button.class);
    target.rlyCK1 = Utils.findRequiredViewAsType(source, R.id.rlyCK1, "field 'rlyCK1'", RelativeLayout.class);
    target.btPlayer1 = Utils.findRequiredViewAsType(source, R.id.btPlayer1, "field 'btPlayer1'", Button.class);
    target.tvAns1 = Utils.findRequiredViewAsType(source, R.id.tvAns1, "field 'tvAns1'", TextView.class);
    target.fvAns1 = Utils.findRequiredViewAsType(source, R.id.fvAns1, "field 'fvAns1'", SimpleDraweeView.class);
    target.rlyEbookAns1 = Utils.findRequiredViewAsType(source, R.id.rlyEbookAns1, "field 'rlyEbookAns1'", RelativeLayout.class);
    target.btAns2 = Utils.findRequiredViewAsType(source, R.id.btAns2, "field 'btAns2'", CheckBox.class);
    target.btAns2Result = Utils.findRequiredViewAsType(source, R.id.btAns2Result, "field 'btAns2Result'", Button.class);
    target.rlyCK2 = Utils.findRequiredViewAsType(source, R.id.rlyCK2, "field 'rlyCK2'", RelativeLayout.class);
    target.btPlayer2 = Utils.findRequiredViewAsType(source, R.id.btPlayer2, "field 'btPlayer2'", Button.class);
    target.tvAns2 = Utils.findRequiredViewAsType(source, R.id.tvAns2, "field 'tvAns2'", TextView.class);
    target.fvAns2 = Utils.findRequiredViewAsType(source, R.id.fvAns2, "field 'fvAns2'", SimpleDraweeView.class);
    target.rlyEbookAns2 = Utils.findRequiredViewAsType(source, R.id.rlyEbookAns2, "field 'rlyEbookAns2'", RelativeLayout.class);
    target.llyItemChooseLeft = Utils.findRequiredViewAsType(source, R.id.llyItemChooseLeft, "field 'llyItemChooseLeft'", LinearLayout.class);
    target.btAns3 = Utils.findRequiredViewAsType(source, R.id.btAns3, "field 'btAns3'", CheckBox.class);
    target.btAns3Result = Utils.findRequiredViewAsType(source, R.id.btAns3Result, "field 'btAns3Result'", Button.class);
    target.rlyCK3 = Utils.findRequiredViewAsType(source, R.id.rlyCK3, "field 'rlyCK3'", RelativeLayout.class);
    target.btPlayer3 = Utils.findRequiredViewAsType(source, R.id.btPlayer3, "field 'btPlayer3'", Button.class);
    target.tvAns3 = Utils.findRequiredViewAsType(source, R.id.tvAns3, "field 'tvAns3'", TextView.class);
    target.fvAns3 = Utils.findRequiredViewAsType(source, R.id.fvAns3, "field 'fvAns3'", SimpleDraweeView.class);
    target.rlyEbookAns3 = Utils.findRequiredViewAsType(source, R.id.rlyEbookAns3, "field 'rlyEbookAns3'", RelativeLayout.class);
    target.btAns4 = Utils.findRequiredViewAsType(source, R.id.btAns4, "field 'btAns4'", CheckBox.class);
    target.btAns4Result = Utils.findRequiredViewAsType(source, R.id.btAns4Result, "field 'btAns4Result'", Button.class);
    target.rlyCK4 = Utils.findRequiredViewAsType(source, R.id.rlyCK4, "field 'rlyCK4'", RelativeLayout.class);
    target.btPlayer4 = Utils.findRequiredViewAsType(source, R.id.btPlayer4, "field 'btPlayer4'", Button.class);
    target.tvAns4 = Utils.findRequiredViewAsType(source, R.id.tvAns4, "field 'tvAns4'", TextView.class);
    target.fvAns4 = Utils.findRequiredViewAsType(source, R.id.fvAns4, "field 'fvAns4'", SimpleDraweeView.class);
    target.rlyEbookAns4 = Utils.findRequiredViewAsType(source, R.id.rlyEbookAns4, "field 'rlyEbookAns4'", RelativeLayout.class);
    target.llyItemChooseRight = Utils.findRequiredViewAsType(source, R.id.llyItemChooseRight, "field 'llyItemChooseRight'", LinearLayout.class);
    target.scrollViewItem = Utils.findRequiredViewAsType(source, R.id.scrollViewItem, "field 'scrollViewItem'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ExerciseMainPageAdapter.ViewHolderChoose target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    // Each field assigned in the constructor is reset here. A field added there must be added to
    // this list too, or the holder keeps that view after unbind.
    target.tvItemDesc = null;
    target.btItemTopic = null;
    target.fvItemTopicPic = null;
    target.fvItemPicBigger = null;
    target.rlyItemTopicPic = null;
    target.tvItemTopic = null;
    target.llyItemTopic = null;
    target.btAns1 = null;
    target.btAns1Result = null;
    target.rlyCK1 = null;
    target.btPlayer1 = null;
    target.tvAns1 = null;
    target.fvAns1 = null;
    target.rlyEbookAns1 = null;
    target.btAns2 = null;
    target.btAns2Result = null;
    target.rlyCK2 = null;
    target.btPlayer2 = null;
    target.tvAns2 = null;
    target.fvAns2 = null;
    target.rlyEbookAns2 = null;
    target.llyItemChooseLeft = null;
    target.btAns3 = null;
    target.btAns3Result = null;
    target.rlyCK3 = null;
    target.btPlayer3 = null;
    target.tvAns3 = null;
    target.fvAns3 = null;
    target.rlyEbookAns3 = null;
    target.btAns4 = null;
    target.btAns4Result = null;
    target.rlyCK4 = null;
    target.btPlayer4 = null;
    target.tvAns4 = null;
    target.fvAns4 = null;
    target.rlyEbookAns4 = null;
    target.llyItemChooseRight = null;
    target.scrollViewItem = null;
  }
}
