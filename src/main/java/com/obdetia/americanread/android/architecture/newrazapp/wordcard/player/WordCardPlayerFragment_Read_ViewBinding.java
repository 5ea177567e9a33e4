/*
 * ButterKnife binding for WordCardPlayerFragment_Read: the constructor finds the three views by id
 * in source and writes them into the fragment's fields. unbind, which the fragment keeps as its
 * Unbinder, clears those fields again.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardPlayerFragment_Read_ViewBinding implements Unbinder {
  private WordCardPlayerFragment_Read target;

  public WordCardPlayerFragment_Read_ViewBinding(WordCardPlayerFragment_Read target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here instead of leaving
    // a field null.
    target.rlyReadMain = Utils.findRequiredViewAsType(source, R.id.rlyReadMain, "field 'rlyReadMain'", RelativeLayout.class);
    target.rlyReadCards = Utils.findRequiredViewAsType(source, R.id.rlyReadCards, "field 'rlyReadCards'", RelativeLayout.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tvTest, "field 'tvTest'", TextView.class);
  }

  @Override
  public void unbind() {
    WordCardPlayerFragment_Read target = this.target;
    // A second unbind fails with IllegalStateException, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlyReadMain = null;
    target.rlyReadCards = null;
    target.tvTest = null;
  }
}
