/*
 * Binds eight views of a fragment's layout to its fields through ButterKnife on construction and
 * sets those fields back to null on unbind, holding the fragment reference only between those two
 * calls.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;

public class WordCardPlayerFragment_Exercise_ViewBinding implements Unbinder {
  private WordCardPlayerFragment_Exercise target;

  public WordCardPlayerFragment_Exercise_ViewBinding(WordCardPlayerFragment_Exercise target,
      View source) {
    this.target = target;

    target.rlyExerciseCards = Utils.findRequiredViewAsType(source, R.id.rlyExerciseCards, "field 'rlyExerciseCards'", RelativeLayout.class);
    // Four option views are bound as the app's AutoFitTextView, so each of these IDs must refer to
    // that class or a subclass in the layout, or the lookup throws an IllegalStateException naming
    // the field.
    target.btWordFirst = Utils.findRequiredViewAsType(source, R.id.btWordFirst, "field 'btWordFirst'", AutoFitTextView.class);
    target.btWordSec = Utils.findRequiredViewAsType(source, R.id.btWordSec, "field 'btWordSec'", AutoFitTextView.class);
    target.btWordTird = Utils.findRequiredViewAsType(source, R.id.btWordTird, "field 'btWordTird'", AutoFitTextView.class);
    target.btWordFor = Utils.findRequiredViewAsType(source, R.id.btWordFor, "field 'btWordFor'", AutoFitTextView.class);
    target.fvExerciseLight = Utils.findRequiredViewAsType(source, R.id.fvExerciseLight, "field 'fvExerciseLight'", SimpleDraweeView.class);
    target.llyExerciseSelects = Utils.findRequiredViewAsType(source, R.id.llyExerciseSelects, "field 'llyExerciseSelects'", LinearLayout.class);
    target.fvExerciseModelChange = Utils.findRequiredViewAsType(source, R.id.fvExerciseModelChange, "field 'fvExerciseModelChange'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    WordCardPlayerFragment_Exercise target = this.target;
    // Clearing target before nulling the fields makes any later unbind throw, so unbind runs once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here so the fragment no longer holds
    // these views after unbind.
    target.rlyExerciseCards = null;
    target.btWordFirst = null;
    target.btWordSec = null;
    target.btWordTird = null;
    target.btWordFor = null;
    target.fvExerciseLight = null;
    target.llyExerciseSelects = null;
    target.fvExerciseModelChange = null;
  }
}
