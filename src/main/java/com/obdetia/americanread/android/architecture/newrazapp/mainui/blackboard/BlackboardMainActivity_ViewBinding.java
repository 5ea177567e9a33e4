/*
 * Connects the views of a BlackboardMainActivity layout, including its RecyclerView, to the
 * activity's fields and clears them again on unbind. Construction needs an inflated source that
 * has every listed id. Unbind may run only once, because target is nulled on the first call.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class BlackboardMainActivity_ViewBinding implements Unbinder {
  private BlackboardMainActivity target;

  public BlackboardMainActivity_ViewBinding(BlackboardMainActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view class makes Utils throw here, with the quoted field name
    // in the message.
    target.tvTitleClass = Utils.findRequiredViewAsType(source, R.id.tvTitleClass, "field 'tvTitleClass'", TextView.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvEdit = Utils.findRequiredViewAsType(source, R.id.fvEdit, "field 'fvEdit'", SimpleDraweeView.class);
    target.rlyTop = Utils.findRequiredViewAsType(source, R.id.rlyTop, "field 'rlyTop'", RelativeLayout.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    target.tvTitleClassTch = Utils.findRequiredViewAsType(source, R.id.tvTitleClassTch, "field 'tvTitleClassTch'", TextView.class);
    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rlyMain, "field 'rlyMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BlackboardMainActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines must mirror the assignments in the constructor, so that no view stays referenced
    // from the activity after unbind.
    target.tvTitleClass = null;
    target.fvBack = null;
    target.fvEdit = null;
    target.rlyTop = null;
    target.rcyView = null;
    target.tvTitleClassTch = null;
    target.rlyMain = null;
  }
}
