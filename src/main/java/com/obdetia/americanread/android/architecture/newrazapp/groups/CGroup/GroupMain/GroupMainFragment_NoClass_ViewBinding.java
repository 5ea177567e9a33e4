/*
 * Connects the fragment's view fields to the views of its layout, and clears them again. The
 * constructor looks up twenty-two views by id under the source view: ten text views, four linear
 * and two relative layouts, two drawee images, an image view, two buttons and a RecyclerView. It
 * checks each view's type and stores it on the fragment. unbind nulls all of them so that the
 * fragment stops holding the old view tree once its views are gone.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class GroupMainFragment_NoClass_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null once unbind has run.
   */
  private GroupMainFragment_NoClass target;
  
  public GroupMainFragment_NoClass_ViewBinding(GroupMainFragment_NoClass target, View source) {
    this.target = target;
    
    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // naming the field from the quoted text, so the fragment's layout must contain all twenty-two
    // ids.
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.llyTopLeft = Utils.findRequiredViewAsType(source, R.id.llyTopLeft, "field 'llyTopLeft'", LinearLayout.class);
    target.fvStuPic = Utils.findRequiredViewAsType(source, R.id.fvStuPic, "field 'fvStuPic'", SimpleDraweeView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tvStuName, "field 'tvStuName'", TextView.class);
    target.llyTopRight = Utils.findRequiredViewAsType(source, R.id.llyTopRight, "field 'llyTopRight'", LinearLayout.class);
    target.rlyLeftTop = Utils.findRequiredViewAsType(source, R.id.rlyLeftTop, "field 'rlyLeftTop'", RelativeLayout.class);
    target.tvLeftNote1 = Utils.findRequiredViewAsType(source, R.id.tvLeftNote1, "field 'tvLeftNote1'", TextView.class);
    target.tvLeftNote2 = Utils.findRequiredViewAsType(source, R.id.tvLeftNote2, "field 'tvLeftNote2'", TextView.class);
    target.rlyLeftNoApply = Utils.findRequiredViewAsType(source, R.id.rlyLeftNoApply, "field 'rlyLeftNoApply'", RelativeLayout.class);
    target.ivApplyIcon = Utils.findRequiredViewAsType(source, R.id.ivApplyIcon, "field 'ivApplyIcon'", ImageView.class);
    target.tvApplyWait = Utils.findRequiredViewAsType(source, R.id.tvApplyWait, "field 'tvApplyWait'", TextView.class);
    target.llyApply = Utils.findRequiredViewAsType(source, R.id.llyApply, "field 'llyApply'", LinearLayout.class);
    target.tvApplyWaitTime = Utils.findRequiredViewAsType(source, R.id.tvApplyWaitTime, "field 'tvApplyWaitTime'", TextView.class);
    // Only references are stored; this class attaches no click handlers to the buttons.
    target.btApplyPay = Utils.findRequiredViewAsType(source, R.id.btApplyPay, "field 'btApplyPay'", Button.class);
    target.btApplyCancle = Utils.findRequiredViewAsType(source, R.id.btApplyCancle, "field 'btApplyCancle'", Button.class);
    target.fvTchFace = Utils.findRequiredViewAsType(source, R.id.fvTchFace, "field 'fvTchFace'", SimpleDraweeView.class);
    target.tvTchName = Utils.findRequiredViewAsType(source, R.id.tvTchName, "field 'tvTchName'", TextView.class);
    target.tvTchLevel = Utils.findRequiredViewAsType(source, R.id.tvTchLevel, "field 'tvTchLevel'", TextView.class);
    target.tvTchSchool = Utils.findRequiredViewAsType(source, R.id.tvTchSchool, "field 'tvTchSchool'", TextView.class);
    target.llyLeftApply = Utils.findRequiredViewAsType(source, R.id.llyLeftApply, "field 'llyLeftApply'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupMainFragment_NoClass target = this.target;
    // Calling unbind twice throws, so the owner must call it exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so any later call hits the check above.
    this.target = null;

    // After unbind, code that reads any of these fields on the fragment gets null instead of a
    // view from the old tree.
    target.tvClass = null;
    target.tvClassName = null;
    target.llyTopLeft = null;
    target.fvStuPic = null;
    target.tvStuName = null;
    target.llyTopRight = null;
    target.rlyLeftTop = null;
    target.tvLeftNote1 = null;
    target.tvLeftNote2 = null;
    target.rlyLeftNoApply = null;
    target.ivApplyIcon = null;
    target.tvApplyWait = null;
    target.llyApply = null;
    target.tvApplyWaitTime = null;
    target.btApplyPay = null;
    target.btApplyCancle = null;
    target.fvTchFace = null;
    target.tvTchName = null;
    target.tvTchLevel = null;
    target.tvTchSchool = null;
    target.llyLeftApply = null;
    target.recycleView = null;
  }
}
