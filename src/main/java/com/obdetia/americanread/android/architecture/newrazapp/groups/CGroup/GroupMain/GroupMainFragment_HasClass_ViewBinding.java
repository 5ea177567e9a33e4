/*
 * Copies references to 22 views from an inflated layout into the fields of a
 * GroupMainFragment_HasClass, and later clears them again. The constructor looks up each view by
 * its id in the given source view, checks its type and assigns it to the matching target field.
 * unbind then sets each of those fields back to null and drops the target. The two calls are meant
 * to happen once each, in that order, because a second unbind finds no target and throws.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class GroupMainFragment_HasClass_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is what marks the bindings as
   * already released.
   */
  private GroupMainFragment_HasClass target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws when source has no
   * view with that id or the view is not of the requested class. The quoted field text only names
   * the field in that error. A layout change that removes or retypes any of these ids therefore
   * makes binding fail at once instead of leaving a null field.
   */
  public GroupMainFragment_HasClass_ViewBinding(GroupMainFragment_HasClass target, View source) {
    this.target = target;

    target.tvTopClassName = Utils.findRequiredViewAsType(source, R.id.tvTopClassName, "field 'tvTopClassName'", TextView.class);
    target.tvTopClassMsg = Utils.findRequiredViewAsType(source, R.id.tvTopClassMsg, "field 'tvTopClassMsg'", TextView.class);
    target.tvTopExpiry = Utils.findRequiredViewAsType(source, R.id.tvTopExpiry, "field 'tvTopExpiry'", TextView.class);
    target.tvTopExpiryDate = Utils.findRequiredViewAsType(source, R.id.tvTopExpiryDate, "field 'tvTopExpiryDate'", TextView.class);
    target.llyTopVaildity = Utils.findRequiredViewAsType(source, R.id.llyTopVaildity, "field 'llyTopVaildity'", LinearLayout.class);
    target.llyTopLeft = Utils.findRequiredViewAsType(source, R.id.llyTopLeft, "field 'llyTopLeft'", LinearLayout.class);
    target.fvStuPic = Utils.findRequiredViewAsType(source, R.id.fvStuPic, "field 'fvStuPic'", SimpleDraweeView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tvStuName, "field 'tvStuName'", TextView.class);
    target.llyTopRight = Utils.findRequiredViewAsType(source, R.id.llyTopRight, "field 'llyTopRight'", LinearLayout.class);
    target.rlyTop = Utils.findRequiredViewAsType(source, R.id.rlyTop, "field 'rlyTop'", RelativeLayout.class);
    target.fvTchFace = Utils.findRequiredViewAsType(source, R.id.fvTchFace, "field 'fvTchFace'", SimpleDraweeView.class);
    target.tvTchName = Utils.findRequiredViewAsType(source, R.id.tvTchName, "field 'tvTchName'", TextView.class);
    target.tvTchLevel = Utils.findRequiredViewAsType(source, R.id.tvTchLevel, "field 'tvTchLevel'", TextView.class);
    target.tvTchSchool = Utils.findRequiredViewAsType(source, R.id.tvTchSchool, "field 'tvTchSchool'", TextView.class);
    target.tvClassNotice = Utils.findRequiredViewAsType(source, R.id.tvClassNotice, "field 'tvClassNotice'", TextView.class);
    target.tvClassNoticeContent = Utils.findRequiredViewAsType(source, R.id.tvClassNoticeContent, "field 'tvClassNoticeContent'", TextView.class);
    target.llyClassNotice = Utils.findRequiredViewAsType(source, R.id.llyClassNotice, "field 'llyClassNotice'", LinearLayout.class);
    target.btLeftXF = Utils.findRequiredViewAsType(source, R.id.btLeftXF, "field 'btLeftXF'", Button.class);
    target.btLeftTQ = Utils.findRequiredViewAsType(source, R.id.btLeftTQ, "field 'btLeftTQ'", Button.class);
    target.tvLeftTQ = Utils.findRequiredViewAsType(source, R.id.tvLeftTQ, "field 'tvLeftTQ'", TextView.class);
    target.rlyLeftOpr = Utils.findRequiredViewAsType(source, R.id.rlyLeftOpr, "field 'rlyLeftOpr'", RelativeLayout.class);
    target.flyRight = Utils.findRequiredViewAsType(source, R.id.flyRight, "field 'flyRight'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GroupMainFragment_HasClass target = this.target;
    // Guards against a double release: the first unbind nulls this.target, so any later call stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means this binding object no longer keeps the fragment reachable.
    this.target = null;

    // Nulling each view field lets the fragment drop its hold on the view tree while the fragment
    // itself lives on. This list has to stay in step with the assignments in the constructor.
    target.tvTopClassName = null;
    target.tvTopClassMsg = null;
    target.tvTopExpiry = null;
    target.tvTopExpiryDate = null;
    target.llyTopVaildity = null;
    target.llyTopLeft = null;
    target.fvStuPic = null;
    target.tvStuName = null;
    target.llyTopRight = null;
    target.rlyTop = null;
    target.fvTchFace = null;
    target.tvTchName = null;
    target.tvTchLevel = null;
    target.tvTchSchool = null;
    target.tvClassNotice = null;
    target.tvClassNoticeContent = null;
    target.llyClassNotice = null;
    target.btLeftXF = null;
    target.btLeftTQ = null;
    target.tvLeftTQ = null;
    target.rlyLeftOpr = null;
    target.flyRight = null;
  }
}
