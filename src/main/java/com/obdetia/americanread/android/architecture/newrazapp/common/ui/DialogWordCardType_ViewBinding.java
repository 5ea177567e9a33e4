/*
 * Binds thirteen views of a DialogWordCardType from a root view into the dialog's fields, and
 * clears those fields on unbind. The views are radio buttons and groups, a horizontal scroll view,
 * a list, layouts, images and a button. It follows ButterKnife's binder contract: construct it
 * once per view hierarchy, then unbind at most once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class DialogWordCardType_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the fields; it is set to null to mark the binding as cleared.
   */
  private DialogWordCardType target;

  /**
   * Each required lookup throws on a missing id or a class mismatch, so a layout lacking any of
   * these views fails at bind time. The quoted field names appear only in that error message.
   */
  public DialogWordCardType_ViewBinding(DialogWordCardType target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.rbFavorite = Utils.findRequiredViewAsType(source, R.id.rbFavorite, "field 'rbFavorite'", RadioButton.class);
    target.rbCollect = Utils.findRequiredViewAsType(source, R.id.rbCollect, "field 'rbCollect'", RadioButton.class);
    target.rbLevel = Utils.findRequiredViewAsType(source, R.id.rbLevel, "field 'rbLevel'", RadioButton.class);
    target.rdGroupTitle = Utils.findRequiredViewAsType(source, R.id.rdGroupTitle, "field 'rdGroupTitle'", RadioGroup.class);
    target.rlyDiaTitle = Utils.findRequiredViewAsType(source, R.id.rlyDiaTitle, "field 'rlyDiaTitle'", RelativeLayout.class);
    target.rdGroupType = Utils.findRequiredViewAsType(source, R.id.rdGroupType, "field 'rdGroupType'", RadioGroup.class);
    target.scrollViewType = Utils.findRequiredViewAsType(source, R.id.scrollViewType, "field 'scrollViewType'", HorizontalScrollView.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    target.rdGroupGrade = Utils.findRequiredViewAsType(source, R.id.rdGroupGrade, "field 'rdGroupGrade'", RadioGroup.class);
    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rlyMain, "field 'rlyMain'", RelativeLayout.class);
    target.fvDiaBg = Utils.findRequiredViewAsType(source, R.id.fvDiaBg, "field 'fvDiaBg'", SimpleDraweeView.class);
    target.btFavClear = Utils.findRequiredViewAsType(source, R.id.btFavClear, "field 'btFavClear'", Button.class);
  }

  @Override
  public void unbind() {
    DialogWordCardType target = this.target;
    // A second unbind throws here; clearing target first is what makes that happen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the dialog object outlive its view hierarchy without
    // keeping those views reachable through these fields.
    target.fvBack = null;
    target.rbFavorite = null;
    target.rbCollect = null;
    target.rbLevel = null;
    target.rdGroupTitle = null;
    target.rlyDiaTitle = null;
    target.rdGroupType = null;
    target.scrollViewType = null;
    target.rcyView = null;
    target.rdGroupGrade = null;
    target.rlyMain = null;
    target.fvDiaBg = null;
    target.btFavClear = null;
  }
}
