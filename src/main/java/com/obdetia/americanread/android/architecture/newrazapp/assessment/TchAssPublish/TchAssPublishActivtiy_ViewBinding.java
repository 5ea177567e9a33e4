/*
 * Assigns the twenty-four view fields of TchAssPublishActivtiy by looking each id up in the given
 * source view, and sets the same fields back to null in unbind. Each lookup is required and typed,
 * so a layout missing one of these ids, or using a different view class for it, fails during
 * construction. That way the activity never runs with a half-filled set of fields. A binding can
 * be cleared only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssPublishActivtiy_ViewBinding implements Unbinder {
  /**
   * Refers to the activity until unbind and is set to null there. A null value marks this binding
   * as already cleared.
   */
  private TchAssPublishActivtiy target;

  /**
   * The source view must contain every id below, and each id must be of the class named with it.
   * Otherwise the lookup fails before the remaining fields are assigned.
   */
  public TchAssPublishActivtiy_ViewBinding(TchAssPublishActivtiy target, View source) {
    this.target = target;

    // The quoted text names the field in the error message for a failed lookup, which makes it
    // clear which view the layout lacks.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.tvAssNameTitle = Utils.findRequiredViewAsType(source, R.id.tvAssNameTitle, "field 'tvAssNameTitle'", TextView.class);
    target.etAssName = Utils.findRequiredViewAsType(source, R.id.etAssName, "field 'etAssName'", EditText.class);
    target.tvAssDateTitle = Utils.findRequiredViewAsType(source, R.id.tvAssDateTitle, "field 'tvAssDateTitle'", TextView.class);
    target.tvAssDate = Utils.findRequiredViewAsType(source, R.id.tvAssDate, "field 'tvAssDate'", TextView.class);
    target.tvStartTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvStartTimeTitle, "field 'tvStartTimeTitle'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvEndTimeTitle, "field 'tvEndTimeTitle'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvAssContentTitle = Utils.findRequiredViewAsType(source, R.id.tvAssContentTitle, "field 'tvAssContentTitle'", TextView.class);
    // The assessment content has two picture views, fvAssContentPicDft and fvAssContentPic, and
    // both must exist in the layout even if only one is shown at a time.
    target.fvAssContentPicDft = Utils.findRequiredViewAsType(source, R.id.fvAssContentPicDft, "field 'fvAssContentPicDft'", SimpleDraweeView.class);
    target.fvAssContentPic = Utils.findRequiredViewAsType(source, R.id.fvAssContentPic, "field 'fvAssContentPic'", SimpleDraweeView.class);
    target.fvAssChange = Utils.findRequiredViewAsType(source, R.id.fvAssChange, "field 'fvAssChange'", SimpleDraweeView.class);
    target.rlyAssContent = Utils.findRequiredViewAsType(source, R.id.rlyAssContent, "field 'rlyAssContent'", RelativeLayout.class);
    target.tvAssStuTitle = Utils.findRequiredViewAsType(source, R.id.tvAssStuTitle, "field 'tvAssStuTitle'", TextView.class);
    // btAssSubmit is the only field looked up as a Button, so its id must refer to a Button or one
    // of its subclasses.
    target.btAssSubmit = Utils.findRequiredViewAsType(source, R.id.btAssSubmit, "field 'btAssSubmit'", Button.class);
    target.fvStuChoose = Utils.findRequiredViewAsType(source, R.id.fvStuChoose, "field 'fvStuChoose'", SimpleDraweeView.class);
    target.fvStuEdit = Utils.findRequiredViewAsType(source, R.id.fvStuEdit, "field 'fvStuEdit'", SimpleDraweeView.class);
    target.rlyStusTitle = Utils.findRequiredViewAsType(source, R.id.rlyStusTitle, "field 'rlyStusTitle'", RelativeLayout.class);
    target.tvStus = Utils.findRequiredViewAsType(source, R.id.tvStus, "field 'tvStus'", TextView.class);
    // llyAssStus is looked up as a LinearLayout, unlike the RelativeLayout containers above, so
    // the layout must declare it with that class.
    target.llyAssStus = Utils.findRequiredViewAsType(source, R.id.llyAssStus, "field 'llyAssStus'", LinearLayout.class);
    target.tvAssContent = Utils.findRequiredViewAsType(source, R.id.tvAssContent, "field 'tvAssContent'", TextView.class);
  }

  @Override
  public void unbind() {
    TchAssPublishActivtiy target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding stops holding the
    // activity even if a later step fails.
    this.target = null;

    // Each field assigned in the constructor is set to null here, matching the same twenty-four
    // fields. A field added to one list but not the other would either stay bound after unbind or
    // never be bound.
    target.fvBack = null;
    target.tvTitleName = null;
    target.rlyTitle = null;
    target.tvAssNameTitle = null;
    target.etAssName = null;
    target.tvAssDateTitle = null;
    target.tvAssDate = null;
    target.tvStartTimeTitle = null;
    target.tvStartTime = null;
    target.tvEndTimeTitle = null;
    target.tvEndTime = null;
    target.tvAssContentTitle = null;
    target.fvAssContentPicDft = null;
    target.fvAssContentPic = null;
    target.fvAssChange = null;
    target.rlyAssContent = null;
    target.tvAssStuTitle = null;
    target.btAssSubmit = null;
    target.fvStuChoose = null;
    target.fvStuEdit = null;
    target.rlyStusTitle = null;
    target.tvStus = null;
    target.llyAssStus = null;
    target.tvAssContent = null;
  }
}
