/*
 * Binds the true/false exercise item view to a ViewHolderJudge. Each required view is found under
 * source by id, checked against the expected widget class and stored in the holder. unbind clears
 * all eight fields and can run only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class ExerciseMainPageAdapter$ViewHolderJudge_ViewBinding implements Unbinder {
  private ExerciseMainPageAdapter.ViewHolderJudge target;

  public ExerciseMainPageAdapter$ViewHolderJudge_ViewBinding(ExerciseMainPageAdapter.ViewHolderJudge target, View source) {
    this.target = target;

    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tvItemDesc, "field 'tvItemDesc'", TextView.class);
    target.btItemTopic = Utils.findRequiredViewAsType(source, R.id.btItemTopic, "field 'btItemTopic'", Button.class);
    target.tvItemTopic = Utils.findRequiredViewAsType(source, R.id.tvItemTopic, "field 'tvItemTopic'", TextView.class);
    target.llyItemTopic = Utils.findRequiredViewAsType(source, R.id.llyItemTopic, "field 'llyItemTopic'", LinearLayout.class);
    target.fvImg = Utils.findRequiredViewAsType(source, R.id.fvImg, "field 'fvImg'", SimpleDraweeView.class);
    // The two choices are RadioButtons; the adapter reads and sets their checked state and
    // attaches checked-change listeners to them.
    target.rbTrue = Utils.findRequiredViewAsType(source, R.id.rbTrue, "field 'rbTrue'", RadioButton.class);
    target.rbFalse = Utils.findRequiredViewAsType(source, R.id.rbFalse, "field 'rbFalse'", RadioButton.class);
    target.scrollViewItem = Utils.findRequiredViewAsType(source, R.id.scrollViewItem, "field 'scrollViewItem'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the field can be cleared before the holder's own fields are reset.
    ExerciseMainPageAdapter.ViewHolderJudge target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemDesc = null;
    target.btItemTopic = null;
    target.tvItemTopic = null;
    target.llyItemTopic = null;
    target.fvImg = null;
    target.rbTrue = null;
    target.rbFalse = null;
    target.scrollViewItem = null;
  }
}
