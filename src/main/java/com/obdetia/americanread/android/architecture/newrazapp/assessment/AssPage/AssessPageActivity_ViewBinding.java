/*
 * Binds each view field of AssessPageActivity by its resource id from the given root view.
 * findRequiredViewAsType fails with an exception when a view is missing or has the wrong type.
 * unbind later clears those fields and detaches the activity, and it may be called only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class AssessPageActivity_ViewBinding implements Unbinder {
  private AssessPageActivity target;

  public AssessPageActivity_ViewBinding(AssessPageActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvCutDown = Utils.findRequiredViewAsType(source, R.id.tvCutDown, "field 'tvCutDown'", TextView.class);
    target.tvAssName = Utils.findRequiredViewAsType(source, R.id.tvAssName, "field 'tvAssName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.btSubmit, "field 'btSubmit'", Button.class);
    target.btPageStatus = Utils.findRequiredViewAsType(source, R.id.btPageStatus, "field 'btPageStatus'", Button.class);
    target.tvNowPage = Utils.findRequiredViewAsType(source, R.id.tvNowPage, "field 'tvNowPage'", TextView.class);
    target.rlyPageStatus = Utils.findRequiredViewAsType(source, R.id.rlyPageStatus, "field 'rlyPageStatus'", RelativeLayout.class);
    target.btNextPage = Utils.findRequiredViewAsType(source, R.id.btNextPage, "field 'btNextPage'", Button.class);
    target.llyBottom = Utils.findRequiredViewAsType(source, R.id.llyBottom, "field 'llyBottom'", LinearLayout.class);
    target.tvPageCut = Utils.findRequiredViewAsType(source, R.id.tvPageCut, "field 'tvPageCut'", TextView.class);
    target.tvAllPage = Utils.findRequiredViewAsType(source, R.id.tvAllPage, "field 'tvAllPage'", TextView.class);
    target.llyMainView = Utils.findRequiredViewAsType(source, R.id.llyMainView, "field 'llyMainView'", LinearLayout.class);
    target.tvGotScore = Utils.findRequiredViewAsType(source, R.id.tvGotScore, "field 'tvGotScore'", TextView.class);
  }

  @Override
  public void unbind() {
    AssessPageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field stops the activity from keeping references to the views after
    // unbinding.
    target.fvBack = null;
    target.tvCutDown = null;
    target.tvAssName = null;
    target.rlyTitle = null;
    target.recycleView = null;
    target.btSubmit = null;
    target.btPageStatus = null;
    target.tvNowPage = null;
    target.rlyPageStatus = null;
    target.btNextPage = null;
    target.llyBottom = null;
    target.tvPageCut = null;
    target.tvAllPage = null;
    target.llyMainView = null;
    target.tvGotScore = null;
  }
}
