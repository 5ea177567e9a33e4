/*
 * Wires a ViewHolderReorder to the views of a word-ordering exercise item. The constructor pulls
 * eleven required views out of source by id and type and assigns them to the holder. unbind
 * reverses this by nulling the same eleven fields, and throws if called twice. A missing id, or a
 * widget of another class in the layout, makes construction fail with an exception naming the
 * field.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseReOrderlViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseReOrderlViewGroup2;

public class ExerciseMainPageAdapter$ViewHolderReorder_ViewBinding implements Unbinder {
  private ExerciseMainPageAdapter.ViewHolderReorder target;

  public ExerciseMainPageAdapter$ViewHolderReorder_ViewBinding(ExerciseMainPageAdapter.ViewHolderReorder target,
      View source) {
    this.target = target;

    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tvItemDesc, "field 'tvItemDesc'", TextView.class);
    target.fvItemTopicPic = Utils.findRequiredViewAsType(source, R.id.fvItemTopicPic, "field 'fvItemTopicPic'", SimpleDraweeView.class);
    target.fvItemPicBigger = Utils.findRequiredViewAsType(source, R.id.fvItemPicBigger, "field 'fvItemPicBigger'", SimpleDraweeView.class);
    target.rlyItemTopicPic = Utils.findRequiredViewAsType(source, R.id.rlyItemTopicPic, "field 'rlyItemTopicPic'", RelativeLayout.class);
    // tvContent and tvContentResult share the class CustomExerciseReOrderlViewGroup but come from
    // different ids, so swapping the ids in the layout would swap their roles instead of failing.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", CustomExerciseReOrderlViewGroup.class);
    target.tvContentResult = Utils.findRequiredViewAsType(source, R.id.tvContentResult, "field 'tvContentResult'", CustomExerciseReOrderlViewGroup.class);
    target.scrollViewItem = Utils.findRequiredViewAsType(source, R.id.scrollViewItem, "field 'scrollViewItem'", ScrollView.class);
    target.rlyOrderOpr = Utils.findRequiredViewAsType(source, R.id.rlyOrderOpr, "field 'rlyOrderOpr'", RelativeLayout.class);
    // tvOrder uses the second custom class, CustomExerciseReOrderlViewGroup2; the type check
    // rejects the first class under this id.
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tvOrder, "field 'tvOrder'", CustomExerciseReOrderlViewGroup2.class);
    target.rlyContent = Utils.findRequiredViewAsType(source, R.id.rlyContent, "field 'rlyContent'", RelativeLayout.class);
    target.rlyContentResult = Utils.findRequiredViewAsType(source, R.id.rlyContentResult, "field 'rlyContentResult'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Only the first call clears anything; later calls throw IllegalStateException.
    ExerciseMainPageAdapter.ViewHolderReorder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemDesc = null;
    target.fvItemTopicPic = null;
    target.fvItemPicBigger = null;
    target.rlyItemTopicPic = null;
    target.tvContent = null;
    target.tvContentResult = null;
    target.scrollViewItem = null;
    target.rlyOrderOpr = null;
    target.tvOrder = null;
    target.rlyContent = null;
    target.rlyContentResult = null;
  }
}
