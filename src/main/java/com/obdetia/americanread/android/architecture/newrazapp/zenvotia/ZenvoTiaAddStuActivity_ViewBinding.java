/*
 * Puts the add-student screen's views into the fields of ZenvoTiaAddStuActivity and clears them
 * again later. The constructor looks up 25 views by id and type in the inflated source and stores
 * each one on the target. unbind then nulls those same fields and drops the target reference. It
 * can therefore run only once, and a second call throws.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Binds every view field of ZenvoTiaAddStuActivity from one inflated layout, and clears those
 * fields again when unbind is called.
 */
public class ZenvoTiaAddStuActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards means the bindings are already
   * cleared.
   */
  private ZenvoTiaAddStuActivity target;

  /**
   * Every lookup is required: ButterKnife's findRequiredViewAsType throws if an id is missing from
   * source or the view is not of the given class, and the quoted field name goes into that error
   * message. A new view field needs a line here with matching id and class, plus a matching null
   * line in unbind.
   */
  public ZenvoTiaAddStuActivity_ViewBinding(ZenvoTiaAddStuActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.fvFace = Utils.findRequiredViewAsType(source, R.id.fvFace, "field 'fvFace'", SimpleDraweeView.class);
    target.fvSetFace = Utils.findRequiredViewAsType(source, R.id.fvSetFace, "field 'fvSetFace'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.llyUserName = Utils.findRequiredViewAsType(source, R.id.llyUserName, "field 'llyUserName'", LinearLayout.class);
    target.tvPsd = Utils.findRequiredViewAsType(source, R.id.tvPsd, "field 'tvPsd'", TextView.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.etPsd, "field 'etPsd'", EditText.class);
    target.llyUserPsd = Utils.findRequiredViewAsType(source, R.id.llyUserPsd, "field 'llyUserPsd'", LinearLayout.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.tvStartLev = Utils.findRequiredViewAsType(source, R.id.tvStartLev, "field 'tvStartLev'", TextView.class);
    target.tvEndLevel = Utils.findRequiredViewAsType(source, R.id.tvEndLevel, "field 'tvEndLevel'", TextView.class);
    target.llyGrade = Utils.findRequiredViewAsType(source, R.id.llyGrade, "field 'llyGrade'", LinearLayout.class);
    target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", RelativeLayout.class);
    target.tvSys = Utils.findRequiredViewAsType(source, R.id.tvSys, "field 'tvSys'", TextView.class);
    target.pullGridView = Utils.findRequiredViewAsType(source, R.id.pullGridView, "field 'pullGridView'", PullToRefreshGridView.class);
    target.fvSubmit = Utils.findRequiredViewAsType(source, R.id.fvSubmit, "field 'fvSubmit'", SimpleDraweeView.class);
    target.llyRight = Utils.findRequiredViewAsType(source, R.id.llyRight, "field 'llyRight'", LinearLayout.class);
    target.llyMain = Utils.findRequiredViewAsType(source, R.id.llyMain, "field 'llyMain'", LinearLayout.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
    target.tvDeft = Utils.findRequiredViewAsType(source, R.id.tvDeft, "field 'tvDeft'", TextView.class);
    target.switchDeft = Utils.findRequiredViewAsType(source, R.id.switchDeft, "field 'switchDeft'", Switch.class);
    target.llyDefaultSet = Utils.findRequiredViewAsType(source, R.id.llyDefaultSet, "field 'llyDefaultSet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any view is cleared, so a repeated call
    // sees null at the check and fails at once instead of clearing twice.
    ZenvoTiaAddStuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is nulled here; a field left out would keep its view reachable from
    // the activity after unbind.
    target.fvBack = null;
    target.tvTitleName = null;
    target.rlyTitle = null;
    target.fvFace = null;
    target.fvSetFace = null;
    target.tvUserName = null;
    target.etUserName = null;
    target.llyUserName = null;
    target.tvPsd = null;
    target.etPsd = null;
    target.llyUserPsd = null;
    target.tvGrade = null;
    target.tvStartLev = null;
    target.tvEndLevel = null;
    target.llyGrade = null;
    target.rlyLeft = null;
    target.tvSys = null;
    target.pullGridView = null;
    target.fvSubmit = null;
    target.llyRight = null;
    target.llyMain = null;
    target.tvWarn = null;
    target.tvDeft = null;
    target.switchDeft = null;
    target.llyDefaultSet = null;
  }
}
