/*
 * Wires the views of a DialogWordCardSet in ButterKnife's binder style. The constructor looks up
 * twelve views by id in a given root and stores each one in the matching field of the target.
 * unbind later clears those same fields. The constructor must run before the dialog reads any of
 * them.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class DialogWordCardSet_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; it is null once unbind has run.
   */
  private DialogWordCardSet target;

  /**
   * Each lookup throws if the id is absent from source or the view has another class, and the
   * message names the field. A layout lacking any of these views therefore fails at bind time, not
   * later with a null field.
   */
  public DialogWordCardSet_ViewBinding(DialogWordCardSet target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.fvSave = Utils.findRequiredViewAsType(source, R.id.fvSave, "field 'fvSave'", SimpleDraweeView.class);
    target.rlyDiaTitle = Utils.findRequiredViewAsType(source, R.id.rlyDiaTitle, "field 'rlyDiaTitle'", RelativeLayout.class);
    target.llySelectMain = Utils.findRequiredViewAsType(source, R.id.llySelectMain, "field 'llySelectMain'", LinearLayout.class);
    target.fvDiaBg = Utils.findRequiredViewAsType(source, R.id.fvDiaBg, "field 'fvDiaBg'", SimpleDraweeView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.rcyViewNum = Utils.findRequiredViewAsType(source, R.id.rcyViewNum, "field 'rcyViewNum'", RecyclerView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.rcyViewLevel = Utils.findRequiredViewAsType(source, R.id.rcyViewLevel, "field 'rcyViewLevel'", RecyclerView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.rcyViewType = Utils.findRequiredViewAsType(source, R.id.rcyViewType, "field 'rcyViewType'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DialogWordCardSet target = this.target;
    // Clearing target before nulling the fields makes a second unbind call fail here instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.tvTitle = null;
    target.fvSave = null;
    target.rlyDiaTitle = null;
    target.llySelectMain = null;
    target.fvDiaBg = null;
    target.tvNum = null;
    target.rcyViewNum = null;
    target.tvLevel = null;
    target.rcyViewLevel = null;
    target.tvType = null;
    target.rcyViewType = null;
  }
}
