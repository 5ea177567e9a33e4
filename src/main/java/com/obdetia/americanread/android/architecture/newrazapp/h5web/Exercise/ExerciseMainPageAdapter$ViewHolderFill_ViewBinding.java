/*
 * Attaches the views of a fill-in exercise item to a ViewHolderFill. The constructor resolves
 * seven required views by id and type into the holder's fields. unbind sets the same seven fields
 * to null and throws if it has already run.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseFillViewGroup;

public class ExerciseMainPageAdapter$ViewHolderFill_ViewBinding implements Unbinder {
  private ExerciseMainPageAdapter.ViewHolderFill target;

  public ExerciseMainPageAdapter$ViewHolderFill_ViewBinding(ExerciseMainPageAdapter.ViewHolderFill target, View source) {
    this.target = target;

    target.btItemTopic = Utils.findRequiredViewAsType(source, R.id.btItemTopic, "field 'btItemTopic'", Button.class);
    target.tvItemTopic = Utils.findRequiredViewAsType(source, R.id.tvItemTopic, "field 'tvItemTopic'", TextView.class);
    target.llyItemTopic = Utils.findRequiredViewAsType(source, R.id.llyItemTopic, "field 'llyItemTopic'", LinearLayout.class);
    target.fvImg = Utils.findRequiredViewAsType(source, R.id.fvImg, "field 'fvImg'", SimpleDraweeView.class);
    // etInput is typed as CustomExerciseFillViewGroup, so the layout element with this id must be
    // that class or a subclass; a plain EditText there fails the type check.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", CustomExerciseFillViewGroup.class);
    target.scrollViewItem = Utils.findRequiredViewAsType(source, R.id.scrollViewItem, "field 'scrollViewItem'", ScrollView.class);
    target.rlyItemPic = Utils.findRequiredViewAsType(source, R.id.rlyItemPic, "field 'rlyItemPic'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExerciseMainPageAdapter.ViewHolderFill target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the guard above reject every later call.
    this.target = null;

    target.btItemTopic = null;
    target.tvItemTopic = null;
    target.llyItemTopic = null;
    target.fvImg = null;
    target.etInput = null;
    target.scrollViewItem = null;
    target.rlyItemPic = null;
  }
}
