/*
 * Looks up the activity's content frame and back button by id when constructed and nulls both
 * fields on unbind; a second unbind throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardPlayerActivity_ViewBinding implements Unbinder {
  private WordCardPlayerActivity target;

  public WordCardPlayerActivity_ViewBinding(WordCardPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested type.
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'contentFrame'", FrameLayout.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    WordCardPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFrame = null;
    target.fvBack = null;
  }
}
