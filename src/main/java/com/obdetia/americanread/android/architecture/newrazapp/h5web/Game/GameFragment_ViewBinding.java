/*
 * Binds and clears the single fragmentGame FrameLayout of a GameFragment, using the same lookup
 * and once-only unbind pattern as the other bindings in this package.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  public GameFragment_ViewBinding(GameFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout lacks a FrameLayout with this id.
    target.fragmentGame = Utils.findRequiredViewAsType(source, R.id.fragmentGame, "field 'fragmentGame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GameFragment target = this.target;
    // Throws if unbind() has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentGame = null;
  }
}
