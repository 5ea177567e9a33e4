/*
 * Connects CustomRelativeLayout_GroupItem's annotated fields to views found by id under a source
 * view, following ButterKnife's binding pattern. The constructor fills all thirteen fields, and
 * unbind sets them back to null and detaches the target, which is what lets a repeated unbind be
 * detected.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class CustomRelativeLayout_GroupItem_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to reject a second call.
   */
  private CustomRelativeLayout_GroupItem target;

  public CustomRelativeLayout_GroupItem_ViewBinding(CustomRelativeLayout_GroupItem target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing under source or the view is not of the
    // expected class, and the quoted field name appears in that error.
    target.fvTchItemFace = Utils.findRequiredViewAsType(source, R.id.fvTchItemFace, "field 'fvTchItemFace'", SimpleDraweeView.class);
    target.tvTchItemName = Utils.findRequiredViewAsType(source, R.id.tvTchItemName, "field 'tvTchItemName'", TextView.class);
    target.tvTchItemLevel = Utils.findRequiredViewAsType(source, R.id.tvTchItemLevel, "field 'tvTchItemLevel'", TextView.class);
    target.tvTchItemSchool = Utils.findRequiredViewAsType(source, R.id.tvTchItemSchool, "field 'tvTchItemSchool'", TextView.class);
    target.llyTchItemContent = Utils.findRequiredViewAsType(source, R.id.llyTchItemContent, "field 'llyTchItemContent'", LinearLayout.class);
    target.tvTecItemIntroduce = Utils.findRequiredViewAsType(source, R.id.tvTecItemIntroduce, "field 'tvTecItemIntroduce'", TextView.class);
    target.rlyTecItemIntroduce = Utils.findRequiredViewAsType(source, R.id.rlyTecItemIntroduce, "field 'rlyTecItemIntroduce'", RelativeLayout.class);
    target.rlyTecItem = Utils.findRequiredViewAsType(source, R.id.rlyTecItem, "field 'rlyTecItem'", RelativeLayout.class);
    target.tvTecItemStus = Utils.findRequiredViewAsType(source, R.id.tvTecItemStus, "field 'tvTecItemStus'", TextView.class);
    target.rlyTecItemStus = Utils.findRequiredViewAsType(source, R.id.rlyTecItemStus, "field 'rlyTecItemStus'", RelativeLayout.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    target.tvItemIntroduce = Utils.findRequiredViewAsType(source, R.id.tvItemIntroduce, "field 'tvItemIntroduce'", TextView.class);
    target.llyStuItemlist = Utils.findRequiredViewAsType(source, R.id.llyStuItemlist, "field 'llyStuItemlist'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomRelativeLayout_GroupItem target = this.target;
    // Unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvTchItemFace = null;
    target.tvTchItemName = null;
    target.tvTchItemLevel = null;
    target.tvTchItemSchool = null;
    target.llyTchItemContent = null;
    target.tvTecItemIntroduce = null;
    target.rlyTecItemIntroduce = null;
    target.rlyTecItem = null;
    target.tvTecItemStus = null;
    target.rlyTecItemStus = null;
    target.tvItemName = null;
    target.tvItemIntroduce = null;
    target.llyStuItemlist = null;
  }
}
