/*
 * Connects the teacher homework list screen's views to the fields of a TecHwkMainActivity and
 * releases them on unbind, using ButterKnife's Unbinder contract. The constructor finds 22 views
 * by id under one source view, checks their classes and writes them into the activity. unbind
 * nulls the same 22 fields. The held target reference must be set by the constructor before
 * unbind, and unbind works only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TecHwkMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private TecHwkMainActivity target;

  /**
   * All 22 ids must already be present under source. A missing id or a view of another class
   * throws IllegalStateException with the quoted field description in its message, and binding
   * stops there with the remaining fields unset.
   */
  public TecHwkMainActivity_ViewBinding(TecHwkMainActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvHwkIcon = Utils.findRequiredViewAsType(source, R.id.fvHwkIcon, "field 'fvHwkIcon'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTecTitle = Utils.findRequiredViewAsType(source, R.id.rlyTecTitle, "field 'rlyTecTitle'", RelativeLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.fvPublish = Utils.findRequiredViewAsType(source, R.id.fvPublish, "field 'fvPublish'", SimpleDraweeView.class);
    target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", RelativeLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.tvProgs = Utils.findRequiredViewAsType(source, R.id.tvProgs, "field 'tvProgs'", TextView.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tvDeal, "field 'tvDeal'", TextView.class);
    target.tlyHwkList = Utils.findRequiredViewAsType(source, R.id.tlyHwkList, "field 'tlyHwkList'", TableLayout.class);
    // PullToRefreshScrollView comes from the imported pull-to-refresh library, not from Android's
    // widgets. The layout must declare that class or a subclass at this id for the type check to
    // pass.
    target.pullScrolView = Utils.findRequiredViewAsType(source, R.id.pullScrolView, "field 'pullScrolView'", PullToRefreshScrollView.class);
    target.fvItemClose = Utils.findRequiredViewAsType(source, R.id.fvItemClose, "field 'fvItemClose'", SimpleDraweeView.class);
    target.rlyItemTtitle = Utils.findRequiredViewAsType(source, R.id.rlyItemTtitle, "field 'rlyItemTtitle'", RelativeLayout.class);
    target.tvItemNum = Utils.findRequiredViewAsType(source, R.id.tvItemNum, "field 'tvItemNum'", TextView.class);
    target.tbyItems = Utils.findRequiredViewAsType(source, R.id.tbyItems, "field 'tbyItems'", TableLayout.class);
    target.rlyItemList = Utils.findRequiredViewAsType(source, R.id.rlyItemList, "field 'rlyItemList'", RelativeLayout.class);
    target.rlyItemMain = Utils.findRequiredViewAsType(source, R.id.rlyItemMain, "field 'rlyItemMain'", RelativeLayout.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears the reference first, so a repeated unbind throws instead of clearing the
    // fields again.
    TecHwkMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the 22 fields the constructor set, dropping the activity's references to the
    // views. Any use of these fields after this point sees null.
    target.fvBack = null;
    target.fvHwkIcon = null;
    target.tvTitleName = null;
    target.rlyTecTitle = null;
    target.tvClass = null;
    target.fvPublish = null;
    target.rlyLeft = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvClassName = null;
    target.tvProgs = null;
    target.tvDeal = null;
    target.tlyHwkList = null;
    target.pullScrolView = null;
    target.fvItemClose = null;
    target.rlyItemTtitle = null;
    target.tvItemNum = null;
    target.tbyItems = null;
    target.rlyItemList = null;
    target.rlyItemMain = null;
    target.tvWarn = null;
  }
}
