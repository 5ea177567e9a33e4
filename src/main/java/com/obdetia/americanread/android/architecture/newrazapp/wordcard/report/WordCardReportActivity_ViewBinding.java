/*
 * Connects the sixteen view fields of WordCardReportActivity to views in its content, and releases
 * them. The constructor resolves each id under the source view and casts it to the field's type,
 * throwing when an id is missing or the type differs. unbind nulls every field and the stored
 * target, so the activity no longer references those views and a second call fails.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.report;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardReportActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private WordCardReportActivity target;

  /**
   * Lookups run in field order, so the first missing view stops the constructor with earlier
   * fields set and later ones unset.
   */
  public WordCardReportActivity_ViewBinding(WordCardReportActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised for a missing or mistyped view.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.fvStuFace = Utils.findRequiredViewAsType(source, R.id.fvStuFace, "field 'fvStuFace'", SimpleDraweeView.class);
    target.tvStudy = Utils.findRequiredViewAsType(source, R.id.tvStudy, "field 'tvStudy'", TextView.class);
    target.tvNumHanded = Utils.findRequiredViewAsType(source, R.id.tvNumHanded, "field 'tvNumHanded'", TextView.class);
    target.tvNumHandedNo = Utils.findRequiredViewAsType(source, R.id.tvNumHandedNo, "field 'tvNumHandedNo'", TextView.class);
    target.tvNumAudioRight = Utils.findRequiredViewAsType(source, R.id.tvNumAudioRight, "field 'tvNumAudioRight'", TextView.class);
    target.tvNumAudioWrong = Utils.findRequiredViewAsType(source, R.id.tvNumAudioWrong, "field 'tvNumAudioWrong'", TextView.class);
    target.fvHandedBg = Utils.findRequiredViewAsType(source, R.id.fvHandedBg, "field 'fvHandedBg'", SimpleDraweeView.class);
    target.cardViewHanded = Utils.findRequiredViewAsType(source, R.id.cardViewHanded, "field 'cardViewHanded'", CardView.class);
    target.fvHandedNoBg = Utils.findRequiredViewAsType(source, R.id.fvHandedNoBg, "field 'fvHandedNoBg'", SimpleDraweeView.class);
    target.cardViewHandedNo = Utils.findRequiredViewAsType(source, R.id.cardViewHandedNo, "field 'cardViewHandedNo'", CardView.class);
    target.fvAudioRightBg = Utils.findRequiredViewAsType(source, R.id.fvAudioRightBg, "field 'fvAudioRightBg'", SimpleDraweeView.class);
    target.cardViewAudioRight = Utils.findRequiredViewAsType(source, R.id.cardViewAudioRight, "field 'cardViewAudioRight'", CardView.class);
    target.fvAudioWrongBg = Utils.findRequiredViewAsType(source, R.id.fvAudioWrongBg, "field 'fvAudioWrongBg'", SimpleDraweeView.class);
    target.cardViewAudioWrong = Utils.findRequiredViewAsType(source, R.id.cardViewAudioWrong, "field 'cardViewAudioWrong'", CardView.class);
  }

  @Override
  public void unbind() {
    WordCardReportActivity target = this.target;
    // A cleared target means unbind already ran for this activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are dropped; the views themselves, and the listeners set in
    // setupViews, are left as they are.
    target.fvBack = null;
    target.tvTitle = null;
    target.fvStuFace = null;
    target.tvStudy = null;
    target.tvNumHanded = null;
    target.tvNumHandedNo = null;
    target.tvNumAudioRight = null;
    target.tvNumAudioWrong = null;
    target.fvHandedBg = null;
    target.cardViewHanded = null;
    target.fvHandedNoBg = null;
    target.cardViewHandedNo = null;
    target.fvAudioRightBg = null;
    target.cardViewAudioRight = null;
    target.fvAudioWrongBg = null;
    target.cardViewAudioWrong = null;
  }
}
