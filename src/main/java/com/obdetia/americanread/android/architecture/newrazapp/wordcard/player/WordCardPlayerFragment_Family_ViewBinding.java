/*
 * Binds the fragment's hint button and card container from the inflated view and clears both on
 * unbind; findRequiredViewAsType throws if a view with that id is absent or of another type.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardPlayerFragment_Family_ViewBinding implements Unbinder {
  private WordCardPlayerFragment_Family target;

  public WordCardPlayerFragment_Family_ViewBinding(WordCardPlayerFragment_Family target,
      View source) {
    this.target = target;

    target.btExciseHint = Utils.findRequiredViewAsType(source, R.id.btExciseHint, "field 'btExciseHint'", Button.class);
    target.rlyExciseCardView = Utils.findRequiredViewAsType(source, R.id.rlyExciseCardView, "field 'rlyExciseCardView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WordCardPlayerFragment_Family target = this.target;
    // A second unbind throws, so each binding may be unbound once; clearing the fields is what
    // lets the fragment's animation listener find a null container.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btExciseHint = null;
    target.rlyExciseCardView = null;
  }
}
