/*
 * Connects GroupListActivity's view fields to the views under a given root, and clears them again.
 * The constructor looks up each id with ButterKnife's Utils.findRequiredViewAsType, which throws
 * if the view is absent or of a different type. unbind sets the same fields back to null and may
 * be called only once per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupList;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Every view field assigned in the constructor is nulled in unbind, so the two lists must be
 * changed together.
 */
public class GroupListActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it becomes null after unbind, which marks the
   * bindings as cleared.
   */
  private GroupListActivity target;

  /**
   * The description string names the field, so a layout without one of these ids fails here at
   * binding time, not at first use.
   */
  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.fvClassPic = Utils.findRequiredViewAsType(source, R.id.fvClassPic, "field 'fvClassPic'", SimpleDraweeView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.tvClassNum = Utils.findRequiredViewAsType(source, R.id.tvClassNum, "field 'tvClassNum'", TextView.class);
    target.tvClassLast = Utils.findRequiredViewAsType(source, R.id.tvClassLast, "field 'tvClassLast'", TextView.class);
    target.tvClassLastNum = Utils.findRequiredViewAsType(source, R.id.tvClassLastNum, "field 'tvClassLastNum'", TextView.class);
    target.llyClassNum = Utils.findRequiredViewAsType(source, R.id.llyClassNum, "field 'llyClassNum'", LinearLayout.class);
    target.tvClassNoticeTile = Utils.findRequiredViewAsType(source, R.id.tvClassNoticeTile, "field 'tvClassNoticeTile'", TextView.class);
    target.tvClassNotice = Utils.findRequiredViewAsType(source, R.id.tvClassNotice, "field 'tvClassNotice'", TextView.class);
    target.llyClassMsg = Utils.findRequiredViewAsType(source, R.id.llyClassMsg, "field 'llyClassMsg'", LinearLayout.class);
    target.rlyClass = Utils.findRequiredViewAsType(source, R.id.rlyClass, "field 'rlyClass'", RelativeLayout.class);
    target.llyClassMain = Utils.findRequiredViewAsType(source, R.id.llyClassMain, "field 'llyClassMain'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.btApply = Utils.findRequiredViewAsType(source, R.id.btApply, "field 'btApply'", Button.class);
    target.tvGroupListInfo = Utils.findRequiredViewAsType(source, R.id.tvGroupListInfo, "field 'tvGroupListInfo'", TextView.class);
    target.llyGroupListItem = Utils.findRequiredViewAsType(source, R.id.llyGroupListItem, "field 'llyGroupListItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // second call hits the null check and throws IllegalStateException.
    GroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.fvBack = null;
    target.rlyTitle = null;
    target.fvClassPic = null;
    target.tvClassName = null;
    target.tvClassNum = null;
    target.tvClassLast = null;
    target.tvClassLastNum = null;
    target.llyClassNum = null;
    target.tvClassNoticeTile = null;
    target.tvClassNotice = null;
    target.llyClassMsg = null;
    target.rlyClass = null;
    target.llyClassMain = null;
    target.scrollView = null;
    target.btApply = null;
    target.tvGroupListInfo = null;
    target.llyGroupListItem = null;
  }
}
