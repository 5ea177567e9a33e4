/*
 * Connects the views of a BlackboardAddActivity layout to the activity's fields and later releases
 * them. The constructor looks up each view by resource id in an already inflated source hierarchy
 * and stores it on the target. Unbind nulls those same fields once. The target reference is the
 * only shared state here: it is set from construction until the first unbind, and null afterwards.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class BlackboardAddActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity's fields; clearing it in unbind is what lets a
   * second call be detected.
   */
  private BlackboardAddActivity target;

  /**
   * Each lookup is required: if an id is absent from source or the view is not of the requested
   * class, Utils throws, and the quoted string names the field in the error. A layout missing any
   * of these ids therefore fails here instead of leaving a null field for later code.
   */
  public BlackboardAddActivity_ViewBinding(BlackboardAddActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    // The four picture slots repeat one pattern of image, close button and container, so adding or
    // removing a slot means matching edits here and in unbind.
    target.fvPic1 = Utils.findRequiredViewAsType(source, R.id.fvPic1, "field 'fvPic1'", SimpleDraweeView.class);
    target.fvPic1Close = Utils.findRequiredViewAsType(source, R.id.fvPic1Close, "field 'fvPic1Close'", SimpleDraweeView.class);
    target.rlyPic1 = Utils.findRequiredViewAsType(source, R.id.rlyPic1, "field 'rlyPic1'", RelativeLayout.class);
    target.fvPic2 = Utils.findRequiredViewAsType(source, R.id.fvPic2, "field 'fvPic2'", SimpleDraweeView.class);
    target.fvPic2Close = Utils.findRequiredViewAsType(source, R.id.fvPic2Close, "field 'fvPic2Close'", SimpleDraweeView.class);
    target.rlyPic2 = Utils.findRequiredViewAsType(source, R.id.rlyPic2, "field 'rlyPic2'", RelativeLayout.class);
    target.fvPic3 = Utils.findRequiredViewAsType(source, R.id.fvPic3, "field 'fvPic3'", SimpleDraweeView.class);
    target.fvPic3Close = Utils.findRequiredViewAsType(source, R.id.fvPic3Close, "field 'fvPic3Close'", SimpleDraweeView.class);
    target.rlyPic3 = Utils.findRequiredViewAsType(source, R.id.rlyPic3, "field 'rlyPic3'", RelativeLayout.class);
    target.fvPic4 = Utils.findRequiredViewAsType(source, R.id.fvPic4, "field 'fvPic4'", SimpleDraweeView.class);
    target.fvPic4Close = Utils.findRequiredViewAsType(source, R.id.fvPic4Close, "field 'fvPic4Close'", SimpleDraweeView.class);
    target.rlyPic4 = Utils.findRequiredViewAsType(source, R.id.rlyPic4, "field 'rlyPic4'", RelativeLayout.class);
    target.fvPicAdd = Utils.findRequiredViewAsType(source, R.id.fvPicAdd, "field 'fvPicAdd'", SimpleDraweeView.class);
    target.llyQuesPics = Utils.findRequiredViewAsType(source, R.id.llyQuesPics, "field 'llyQuesPics'", LinearLayout.class);
    target.fvSubmit = Utils.findRequiredViewAsType(source, R.id.fvSubmit, "field 'fvSubmit'", SimpleDraweeView.class);
    target.rlyBottom = Utils.findRequiredViewAsType(source, R.id.rlyBottom, "field 'rlyBottom'", RelativeLayout.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
    target.tvInputWarn = Utils.findRequiredViewAsType(source, R.id.tvInputWarn, "field 'tvInputWarn'", TextView.class);
    // Bound as EditText, so the layout element with this id must be an EditText or the type check
    // throws.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.rlyInput = Utils.findRequiredViewAsType(source, R.id.rlyInput, "field 'rlyInput'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local before the field is cleared, so the views can still be
    // nulled through it after this.target is set to null.
    BlackboardAddActivity target = this.target;
    // A second unbind call finds the field already null and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, which drops the activity's hold on
    // the view tree; a field added above needs a matching null here.
    target.fvBack = null;
    target.tvTitle = null;
    target.rlyTitle = null;
    target.fvPic1 = null;
    target.fvPic1Close = null;
    target.rlyPic1 = null;
    target.fvPic2 = null;
    target.fvPic2Close = null;
    target.rlyPic2 = null;
    target.fvPic3 = null;
    target.fvPic3Close = null;
    target.rlyPic3 = null;
    target.fvPic4 = null;
    target.fvPic4Close = null;
    target.rlyPic4 = null;
    target.fvPicAdd = null;
    target.llyQuesPics = null;
    target.fvSubmit = null;
    target.rlyBottom = null;
    target.tvWarn = null;
    target.tvInputWarn = null;
    target.etInput = null;
    target.rlyInput = null;
  }
}
