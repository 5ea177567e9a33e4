/*
 * Connects FeedbackAddActivity's view fields to the views of its inflated layout for ButterKnife,
 * and later releases them. The constructor looks up each view by id in source and casts it, so the
 * ids and types here must stay in step with the @BindView fields. unbind reverses the work by
 * nulling the same fields.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.service;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class FeedbackAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private FeedbackAddActivity target;

  public FeedbackAddActivity_ViewBinding(FeedbackAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source or the view has a different type. A layout change that drops or retypes one of these
    // views therefore fails at bind time in onCreate.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fvTitleIcon, "field 'fvTitleIcon'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.etFeedback, "field 'etFeedback'", EditText.class);
    target.fvPic1 = Utils.findRequiredViewAsType(source, R.id.fvPic1, "field 'fvPic1'", SimpleDraweeView.class);
    target.fvPic2 = Utils.findRequiredViewAsType(source, R.id.fvPic2, "field 'fvPic2'", SimpleDraweeView.class);
    target.fvPic3 = Utils.findRequiredViewAsType(source, R.id.fvPic3, "field 'fvPic3'", SimpleDraweeView.class);
    target.fvPicAdd = Utils.findRequiredViewAsType(source, R.id.fvPicAdd, "field 'fvPicAdd'", SimpleDraweeView.class);
    target.llyQuesPics = Utils.findRequiredViewAsType(source, R.id.llyQuesPics, "field 'llyQuesPics'", LinearLayout.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tvGuide, "field 'tvGuide'", TextView.class);
    target.fvSubmit = Utils.findRequiredViewAsType(source, R.id.fvSubmit, "field 'fvSubmit'", SimpleDraweeView.class);
    target.rlyBottom = Utils.findRequiredViewAsType(source, R.id.rlyBottom, "field 'rlyBottom'", RelativeLayout.class);
    target.fvPic1Close = Utils.findRequiredViewAsType(source, R.id.fvPic1Close, "field 'fvPic1Close'", SimpleDraweeView.class);
    target.rlyPic1 = Utils.findRequiredViewAsType(source, R.id.rlyPic1, "field 'rlyPic1'", RelativeLayout.class);
    target.fvPic2Close = Utils.findRequiredViewAsType(source, R.id.fvPic2Close, "field 'fvPic2Close'", SimpleDraweeView.class);
    target.rlyPic2 = Utils.findRequiredViewAsType(source, R.id.rlyPic2, "field 'rlyPic2'", RelativeLayout.class);
    target.fvPic3Close = Utils.findRequiredViewAsType(source, R.id.fvPic3Close, "field 'fvPic3Close'", SimpleDraweeView.class);
    target.rlyPic3 = Utils.findRequiredViewAsType(source, R.id.rlyPic3, "field 'rlyPic3'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackAddActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of touching an
    // activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree, so the views can
    // be collected even if the activity object is still referenced.
    target.fvBack = null;
    target.fvTitleIcon = null;
    target.tvTitle = null;
    target.rlyTitle = null;
    target.etFeedback = null;
    target.fvPic1 = null;
    target.fvPic2 = null;
    target.fvPic3 = null;
    target.fvPicAdd = null;
    target.llyQuesPics = null;
    target.tvGuide = null;
    target.fvSubmit = null;
    target.rlyBottom = null;
    target.fvPic1Close = null;
    target.rlyPic1 = null;
    target.fvPic2Close = null;
    target.rlyPic2 = null;
    target.fvPic3Close = null;
    target.rlyPic3 = null;
  }
}
