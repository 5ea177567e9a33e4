/*
 * Binds the fragment's three view fields for ButterKnife: the constructor looks each one up by id
 * in the inflated view and assigns it, and unbind() clears them again.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardPlayerFragment_Listen_ViewBinding implements Unbinder {
  private WordCardPlayerFragment_Listen target;

  public WordCardPlayerFragment_Listen_ViewBinding(WordCardPlayerFragment_Listen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type.
    target.btListenFavort = Utils.findRequiredViewAsType(source, R.id.btListenFavort, "field 'btListenFavort'", Button.class);
    target.llyListenRight = Utils.findRequiredViewAsType(source, R.id.llyListenRight, "field 'llyListenRight'", LinearLayout.class);
    target.rlyCardView = Utils.findRequiredViewAsType(source, R.id.rlyCardView, "field 'rlyCardView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WordCardPlayerFragment_Listen target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btListenFavort = null;
    target.llyListenRight = null;
    target.rlyCardView = null;
  }
}
