/*
 * Fills a ViewHolderDrag from the drag-exercise item view. The constructor looks up the
 * description text, the word group, the text group and the scroll view by id, and fails with an
 * exception if any of them is absent or of another class; unbind nulls the same four fields.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseDragTextViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseDragWordslViewGroup;

public class ExerciseMainPageAdapter$ViewHolderDrag_ViewBinding implements Unbinder {
  private ExerciseMainPageAdapter.ViewHolderDrag target;

  /**
   * source is the item root the holder wraps; each lookup searches under it.
   */
  public ExerciseMainPageAdapter$ViewHolderDrag_ViewBinding(ExerciseMainPageAdapter.ViewHolderDrag target, View source) {
    this.target = target;

    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tvItemDesc, "field 'tvItemDesc'", TextView.class);
    target.customWords = Utils.findRequiredViewAsType(source, R.id.customWords, "field 'customWords'", CustomExerciseDragWordslViewGroup.class);
    target.customText = Utils.findRequiredViewAsType(source, R.id.customText, "field 'customText'", CustomExerciseDragTextViewGroup.class);
    target.scrollViewItem = Utils.findRequiredViewAsType(source, R.id.scrollViewItem, "field 'scrollViewItem'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Throws IllegalStateException on a second call, since the first call clears target.
    ExerciseMainPageAdapter.ViewHolderDrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemDesc = null;
    target.customWords = null;
    target.customText = null;
    target.scrollViewItem = null;
  }
}
