/*
 * Connects WordCardMainActivity's annotated view fields to views in the inflated layout, and
 * clears them again on unbind. The constructor looks up each id in source and writes the typed
 * view straight into the activity's field, which is why those fields are package-private rather
 * than private. unbind can run only once: it drops its target reference first and throws on any
 * later call.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardMainActivity_ViewBinding implements Unbinder {
  private WordCardMainActivity target;

  /**
   * findRequiredViewAsType throws when an id is missing from the layout or belongs to a view of
   * another type, so removing one of these ids breaks the ButterKnife.bind call in onCreate.
   */
  public WordCardMainActivity_ViewBinding(WordCardMainActivity target, View source) {
    this.target = target;

    target.fvCardListen = Utils.findRequiredViewAsType(source, R.id.fvCardListen, "field 'fvCardListen'", SimpleDraweeView.class);
    target.fvCardRead = Utils.findRequiredViewAsType(source, R.id.fvCardRead, "field 'fvCardRead'", SimpleDraweeView.class);
    target.fvCardExercise = Utils.findRequiredViewAsType(source, R.id.fvCardExercise, "field 'fvCardExercise'", SimpleDraweeView.class);
    target.fvCardFamily = Utils.findRequiredViewAsType(source, R.id.fvCardFamily, "field 'fvCardFamily'", SimpleDraweeView.class);
    target.tvCardPoint = Utils.findRequiredViewAsType(source, R.id.tvCardPoint, "field 'tvCardPoint'", TextView.class);
    target.fvCardAll = Utils.findRequiredViewAsType(source, R.id.fvCardAll, "field 'fvCardAll'", SimpleDraweeView.class);
    target.fvCardFavor = Utils.findRequiredViewAsType(source, R.id.fvCardFavor, "field 'fvCardFavor'", SimpleDraweeView.class);
    target.llyCardRight = Utils.findRequiredViewAsType(source, R.id.llyCardRight, "field 'llyCardRight'", LinearLayout.class);
    target.fvCardExplain = Utils.findRequiredViewAsType(source, R.id.fvCardExplain, "field 'fvCardExplain'", SimpleDraweeView.class);
    target.fvCardSet = Utils.findRequiredViewAsType(source, R.id.fvCardSet, "field 'fvCardSet'", SimpleDraweeView.class);
    target.llyCardBottom = Utils.findRequiredViewAsType(source, R.id.llyCardBottom, "field 'llyCardBottom'", LinearLayout.class);
    target.fvCardKaKa = Utils.findRequiredViewAsType(source, R.id.fvCardKaKa, "field 'fvCardKaKa'", SimpleDraweeView.class);
    target.relMain = Utils.findRequiredViewAsType(source, R.id.relMain, "field 'relMain'", RelativeLayout.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.rlyMainFrame = Utils.findRequiredViewAsType(source, R.id.rlyMainFrame, "field 'rlyMainFrame'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WordCardMainActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view references; any later use of these fields in the
    // activity throws a NullPointerException.
    target.fvCardListen = null;
    target.fvCardRead = null;
    target.fvCardExercise = null;
    target.fvCardFamily = null;
    target.tvCardPoint = null;
    target.fvCardAll = null;
    target.fvCardFavor = null;
    target.llyCardRight = null;
    target.fvCardExplain = null;
    target.fvCardSet = null;
    target.llyCardBottom = null;
    target.fvCardKaKa = null;
    target.relMain = null;
    target.fvBack = null;
    target.rlyMainFrame = null;
  }
}
