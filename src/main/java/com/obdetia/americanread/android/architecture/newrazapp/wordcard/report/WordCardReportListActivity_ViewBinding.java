/*
 * Finds the activity's eight bound views in the source view by id, casts each to its expected type
 * and assigns it to the matching field. unbind clears the target reference and nulls every field,
 * and the null target marks the binding as cleared.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.report;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardReportListActivity_ViewBinding implements Unbinder {
  private WordCardReportListActivity target;

  public WordCardReportListActivity_ViewBinding(WordCardReportListActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is another type; the quoted field name
    // identifies which binding failed.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.rbHanded = Utils.findRequiredViewAsType(source, R.id.rbHanded, "field 'rbHanded'", RadioButton.class);
    target.rbHandedNo = Utils.findRequiredViewAsType(source, R.id.rbHandedNo, "field 'rbHandedNo'", RadioButton.class);
    target.rbAudioRight = Utils.findRequiredViewAsType(source, R.id.rbAudioRight, "field 'rbAudioRight'", RadioButton.class);
    target.rbAudioWrong = Utils.findRequiredViewAsType(source, R.id.rbAudioWrong, "field 'rbAudioWrong'", RadioButton.class);
    target.rdGroup = Utils.findRequiredViewAsType(source, R.id.rdGroup, "field 'rdGroup'", RadioGroup.class);
    target.rlyDiaTitle = Utils.findRequiredViewAsType(source, R.id.rlyDiaTitle, "field 'rlyDiaTitle'", RelativeLayout.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WordCardReportListActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.rbHanded = null;
    target.rbHandedNo = null;
    target.rbAudioRight = null;
    target.rbAudioWrong = null;
    target.rdGroup = null;
    target.rlyDiaTitle = null;
    target.rcyView = null;
  }
}
