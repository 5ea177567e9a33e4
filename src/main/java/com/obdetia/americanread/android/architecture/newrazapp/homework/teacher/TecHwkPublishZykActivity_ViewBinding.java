/*
 * Connects the teacher publish screen's views to the fields of TecHwkPublishZykActivity, and later
 * clears those fields. The constructor finds each required view by resource id under the given
 * root view and stores it in the matching activity field. unbind releases the fields and can run
 * only once per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TecHwkPublishZykActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled, and is set to null by unbind so that a second
   * unbind call can be detected.
   */
  private TecHwkPublishZykActivity target;

  /**
   * Must run after the activity's layout is in place under source, because every lookup below is a
   * required one.
   */
  public TecHwkPublishZykActivity_ViewBinding(TecHwkPublishZykActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, and names the field in quoted form, when the id is absent
    // from source or the view is not of the given class, so a layout change that drops any of
    // these views fails at bind time rather than later.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvHwkIcon = Utils.findRequiredViewAsType(source, R.id.fvHwkIcon, "field 'fvHwkIcon'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.tvSelsetedNum = Utils.findRequiredViewAsType(source, R.id.tvSelsetedNum, "field 'tvSelsetedNum'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
    target.rlySure = Utils.findRequiredViewAsType(source, R.id.rlySure, "field 'rlySure'", RelativeLayout.class);
    target.rlyTecTitle = Utils.findRequiredViewAsType(source, R.id.rlyTecTitle, "field 'rlyTecTitle'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.fvSearch = Utils.findRequiredViewAsType(source, R.id.fvSearch, "field 'fvSearch'", SimpleDraweeView.class);
    target.fvCategory = Utils.findRequiredViewAsType(source, R.id.fvCategory, "field 'fvCategory'", SimpleDraweeView.class);
    target.rlySearch = Utils.findRequiredViewAsType(source, R.id.rlySearch, "field 'rlySearch'", RelativeLayout.class);
    target.pullGridView = Utils.findRequiredViewAsType(source, R.id.pullGridView, "field 'pullGridView'", PullToRefreshGridView.class);
    target.slidMenuCategory = Utils.findRequiredViewAsType(source, R.id.slidMenuCategory, "field 'slidMenuCategory'", SlidingMenu.class);
    target.rlyCategory = Utils.findRequiredViewAsType(source, R.id.rlyCategory, "field 'rlyCategory'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local and nulls the member before clearing the fields; a second
    // call then finds null and throws instead of clearing the fields again.
    TecHwkPublishZykActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.fvHwkIcon = null;
    target.tvTitleName = null;
    target.tvSelsetedNum = null;
    target.tvSure = null;
    target.rlySure = null;
    target.rlyTecTitle = null;
    target.etSearch = null;
    target.fvSearch = null;
    target.fvCategory = null;
    target.rlySearch = null;
    target.pullGridView = null;
    target.slidMenuCategory = null;
    target.rlyCategory = null;
  }
}
