/*
 * Binds the views of a fragment's layout to that fragment's fields using ButterKnife, and later
 * detaches them again. The constructor takes the fragment and the root view, looks up thirty-three
 * views by resource ID and assigns each one to the matching field on the fragment. unbind reverses
 * this by setting every one of those fields to null. The only shared state is the reference to the
 * fragment, which is set on construction and cleared by the first unbind, so the expected order is
 * one construction followed by at most one unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardPlayerFragment_ExercisePic_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private WordCardPlayerFragment_ExercisePic target;

  public WordCardPlayerFragment_ExercisePic_ViewBinding(WordCardPlayerFragment_ExercisePic target,
      View source) {
    this.target = target;

    // Each lookup searches source by ID and casts the result to the given class. If the view is
    // missing or of another type, ButterKnife throws an IllegalStateException whose message
    // includes the quoted field description, so a layout that drops or retypes one of these IDs
    // fails here at bind time rather than later with a null field.
    target.fvExercisePicOrgSound = Utils.findRequiredViewAsType(source, R.id.fvExercisePicOrgSound, "field 'fvExercisePicOrgSound'", SimpleDraweeView.class);
    target.fvExercisePicChange = Utils.findRequiredViewAsType(source, R.id.fvExercisePicChange, "field 'fvExercisePicChange'", SimpleDraweeView.class);
    target.tvExercisePicTitle = Utils.findRequiredViewAsType(source, R.id.tvExercisePicTitle, "field 'tvExercisePicTitle'", TextView.class);
    // Views numbered 1 to 4 are bound in sets of three image views each; adding another number
    // needs a matching layout ID, a field on the fragment, a line here and a null assignment in
    // unbind.
    target.fvExercisePicLight1 = Utils.findRequiredViewAsType(source, R.id.fvExercisePicLight1, "field 'fvExercisePicLight1'", SimpleDraweeView.class);
    target.fvCardBack1 = Utils.findRequiredViewAsType(source, R.id.fvCardBack1, "field 'fvCardBack1'", SimpleDraweeView.class);
    target.fvCardFront1 = Utils.findRequiredViewAsType(source, R.id.fvCardFront1, "field 'fvCardFront1'", SimpleDraweeView.class);
    target.fvExercisePicLight2 = Utils.findRequiredViewAsType(source, R.id.fvExercisePicLight2, "field 'fvExercisePicLight2'", SimpleDraweeView.class);
    target.fvCardBack2 = Utils.findRequiredViewAsType(source, R.id.fvCardBack2, "field 'fvCardBack2'", SimpleDraweeView.class);
    target.fvCardFront2 = Utils.findRequiredViewAsType(source, R.id.fvCardFront2, "field 'fvCardFront2'", SimpleDraweeView.class);
    target.fvExercisePicLight3 = Utils.findRequiredViewAsType(source, R.id.fvExercisePicLight3, "field 'fvExercisePicLight3'", SimpleDraweeView.class);
    target.fvCardBack3 = Utils.findRequiredViewAsType(source, R.id.fvCardBack3, "field 'fvCardBack3'", SimpleDraweeView.class);
    target.fvCardFront3 = Utils.findRequiredViewAsType(source, R.id.fvCardFront3, "field 'fvCardFront3'", SimpleDraweeView.class);
    target.fvExercisePicLight4 = Utils.findRequiredViewAsType(source, R.id.fvExercisePicLight4, "field 'fvExercisePicLight4'", SimpleDraweeView.class);
    target.fvCardBack4 = Utils.findRequiredViewAsType(source, R.id.fvCardBack4, "field 'fvCardBack4'", SimpleDraweeView.class);
    target.fvCardFront4 = Utils.findRequiredViewAsType(source, R.id.fvCardFront4, "field 'fvCardFront4'", SimpleDraweeView.class);
    target.llyExercisePicCards = Utils.findRequiredViewAsType(source, R.id.llyExercisePicCards, "field 'llyExercisePicCards'", LinearLayout.class);
    target.tvNowWord = Utils.findRequiredViewAsType(source, R.id.tvNowWord, "field 'tvNowWord'", TextView.class);
    target.fvCardRight1 = Utils.findRequiredViewAsType(source, R.id.fvCardRight1, "field 'fvCardRight1'", SimpleDraweeView.class);
    target.fvCardRight2 = Utils.findRequiredViewAsType(source, R.id.fvCardRight2, "field 'fvCardRight2'", SimpleDraweeView.class);
    target.fvCardRight3 = Utils.findRequiredViewAsType(source, R.id.fvCardRight3, "field 'fvCardRight3'", SimpleDraweeView.class);
    target.fvCardRight4 = Utils.findRequiredViewAsType(source, R.id.fvCardRight4, "field 'fvCardRight4'", SimpleDraweeView.class);
    // Unlike the image views above, these are bound as RelativeLayout, so the layout must declare
    // these IDs as RelativeLayout or a subclass of it.
    target.rlyCardBack1 = Utils.findRequiredViewAsType(source, R.id.rlyCardBack1, "field 'rlyCardBack1'", RelativeLayout.class);
    target.rlyCardFront1 = Utils.findRequiredViewAsType(source, R.id.rlyCardFront1, "field 'rlyCardFront1'", RelativeLayout.class);
    target.rlyCardBack2 = Utils.findRequiredViewAsType(source, R.id.rlyCardBack2, "field 'rlyCardBack2'", RelativeLayout.class);
    target.rlyCardFront2 = Utils.findRequiredViewAsType(source, R.id.rlyCardFront2, "field 'rlyCardFront2'", RelativeLayout.class);
    target.rlyCardBack3 = Utils.findRequiredViewAsType(source, R.id.rlyCardBack3, "field 'rlyCardBack3'", RelativeLayout.class);
    target.rlyCardFront3 = Utils.findRequiredViewAsType(source, R.id.rlyCardFront3, "field 'rlyCardFront3'", RelativeLayout.class);
    target.rlyCardBack4 = Utils.findRequiredViewAsType(source, R.id.rlyCardBack4, "field 'rlyCardBack4'", RelativeLayout.class);
    target.rlyCardFront4 = Utils.findRequiredViewAsType(source, R.id.rlyCardFront4, "field 'rlyCardFront4'", RelativeLayout.class);
    target.rlyCard1 = Utils.findRequiredViewAsType(source, R.id.rlyCard1, "field 'rlyCard1'", RelativeLayout.class);
    target.rlyCard2 = Utils.findRequiredViewAsType(source, R.id.rlyCard2, "field 'rlyCard2'", RelativeLayout.class);
    target.rlyCard3 = Utils.findRequiredViewAsType(source, R.id.rlyCard3, "field 'rlyCard3'", RelativeLayout.class);
    target.rlyCard4 = Utils.findRequiredViewAsType(source, R.id.rlyCard4, "field 'rlyCard4'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied into a local before it is cleared, so the fields below can still be
    // nulled through the local while the binding itself no longer refers to the fragment.
    WordCardPlayerFragment_ExercisePic target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field makes the fragment drop its references to the views, so the view
    // tree can be released while the fragment instance lives on; each field set in the constructor
    // needs a matching line here.
    target.fvExercisePicOrgSound = null;
    target.fvExercisePicChange = null;
    target.tvExercisePicTitle = null;
    target.fvExercisePicLight1 = null;
    target.fvCardBack1 = null;
    target.fvCardFront1 = null;
    target.fvExercisePicLight2 = null;
    target.fvCardBack2 = null;
    target.fvCardFront2 = null;
    target.fvExercisePicLight3 = null;
    target.fvCardBack3 = null;
    target.fvCardFront3 = null;
    target.fvExercisePicLight4 = null;
    target.fvCardBack4 = null;
    target.fvCardFront4 = null;
    target.llyExercisePicCards = null;
    target.tvNowWord = null;
    target.fvCardRight1 = null;
    target.fvCardRight2 = null;
    target.fvCardRight3 = null;
    target.fvCardRight4 = null;
    target.rlyCardBack1 = null;
    target.rlyCardFront1 = null;
    target.rlyCardBack2 = null;
    target.rlyCardFront2 = null;
    target.rlyCardBack3 = null;
    target.rlyCardFront3 = null;
    target.rlyCardBack4 = null;
    target.rlyCardFront4 = null;
    target.rlyCard1 = null;
    target.rlyCard2 = null;
    target.rlyCard3 = null;
    target.rlyCard4 = null;
  }
}
