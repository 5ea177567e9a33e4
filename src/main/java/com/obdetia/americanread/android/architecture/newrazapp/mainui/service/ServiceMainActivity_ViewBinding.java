/*
 * Connects an activity's view fields to views in a layout and later releases them. The constructor
 * looks up each required view by id under the root view and stores it on the activity; unbind
 * clears those fields and may run only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class ServiceMainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private ServiceMainActivity target;

  public ServiceMainActivity_ViewBinding(ServiceMainActivity target, View source) {
    this.target = target;

    // Butter Knife throws IllegalStateException naming the field when the id is absent or the view
    // has another type, so a layout mismatch fails here.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fvTitleIcon, "field 'fvTitleIcon'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tvGuide, "field 'tvGuide'", TextView.class);
    target.fvNorQuestion = Utils.findRequiredViewAsType(source, R.id.fvNorQuestion, "field 'fvNorQuestion'", SimpleDraweeView.class);
    target.fvSubmitQuesiton = Utils.findRequiredViewAsType(source, R.id.fvSubmitQuesiton, "field 'fvSubmitQuesiton'", SimpleDraweeView.class);
    target.fvReferService = Utils.findRequiredViewAsType(source, R.id.fvReferService, "field 'fvReferService'", SimpleDraweeView.class);
    target.fvQuestionNum = Utils.findRequiredViewAsType(source, R.id.fvQuestionNum, "field 'fvQuestionNum'", TextView.class);
    target.rlySubmitQuesiton = Utils.findRequiredViewAsType(source, R.id.rlySubmitQuesiton, "field 'rlySubmitQuesiton'", RelativeLayout.class);
    target.llySubmitQuesiton = Utils.findRequiredViewAsType(source, R.id.llySubmitQuesiton, "field 'llySubmitQuesiton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServiceMainActivity target = this.target;
    // A second unbind ends here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder stops holding the activity; the steps below use the
    // local copy.
    this.target = null;

    // Nulling each view lets the views be released while the activity object still lives.
    target.fvBack = null;
    target.fvTitleIcon = null;
    target.tvTitle = null;
    target.rlyTitle = null;
    target.tvGuide = null;
    target.fvNorQuestion = null;
    target.fvSubmitQuesiton = null;
    target.fvReferService = null;
    target.fvQuestionNum = null;
    target.rlySubmitQuesiton = null;
    target.llySubmitQuesiton = null;
  }
}
