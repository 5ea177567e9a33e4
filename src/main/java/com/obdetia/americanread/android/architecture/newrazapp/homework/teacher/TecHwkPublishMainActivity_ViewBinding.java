/*
 * Connects the 32 views of a teacher homework-publishing screen to fields of its activity. Among
 * them are a text entry field and a pull-to-refresh list. The constructor resolves each resource
 * ID inside the given root view, checks the widget type and assigns the result to the matching
 * activity field. unbind nulls the same 32 fields. The activity must not read these fields before
 * construction finishes or after unbind, and unbind may be called only once per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TecHwkPublishMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; its null state is the only guard against
   * unbinding twice.
   */
  private TecHwkPublishMainActivity target;

  public TecHwkPublishMainActivity_ViewBinding(TecHwkPublishMainActivity target, View source) {
    this.target = target;

    // Lookups run in layout-independent order, and any absent ID or wrong widget type throws at
    // once. In that case the activity is left partly bound, with earlier fields set and later ones
    // untouched.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvHwkIcon = Utils.findRequiredViewAsType(source, R.id.fvHwkIcon, "field 'fvHwkIcon'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTecTitle = Utils.findRequiredViewAsType(source, R.id.rlyTecTitle, "field 'rlyTecTitle'", RelativeLayout.class);
    target.tvClassT = Utils.findRequiredViewAsType(source, R.id.tvClassT, "field 'tvClassT'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    // Bound as an EditText, so the view with this ID must be an EditText or a subclass of it, or
    // the type check fails during construction.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.llyLeft = Utils.findRequiredViewAsType(source, R.id.llyLeft, "field 'llyLeft'", LinearLayout.class);
    target.tvRscNo = Utils.findRequiredViewAsType(source, R.id.tvRscNo, "field 'tvRscNo'", TextView.class);
    target.tvRscCategory = Utils.findRequiredViewAsType(source, R.id.tvRscCategory, "field 'tvRscCategory'", TextView.class);
    target.tvRscPic = Utils.findRequiredViewAsType(source, R.id.tvRscPic, "field 'tvRscPic'", TextView.class);
    target.tvRscName = Utils.findRequiredViewAsType(source, R.id.tvRscName, "field 'tvRscName'", TextView.class);
    target.tvRscDeal = Utils.findRequiredViewAsType(source, R.id.tvRscDeal, "field 'tvRscDeal'", TextView.class);
    target.llyListTitle = Utils.findRequiredViewAsType(source, R.id.llyListTitle, "field 'llyListTitle'", LinearLayout.class);
    // The view with this ID must be the pull-to-refresh library's list widget, not a plain
    // ListView, for the cast to pass.
    target.pullListView = Utils.findRequiredViewAsType(source, R.id.pullListView, "field 'pullListView'", PullToRefreshListView.class);
    target.fvZyk = Utils.findRequiredViewAsType(source, R.id.fvZyk, "field 'fvZyk'", SimpleDraweeView.class);
    target.Zdy = Utils.findRequiredViewAsType(source, R.id.Zdy, "field 'Zdy'", SimpleDraweeView.class);
    target.fvHwkLib = Utils.findRequiredViewAsType(source, R.id.fvHwkLib, "field 'fvHwkLib'", SimpleDraweeView.class);
    target.fvSave = Utils.findRequiredViewAsType(source, R.id.fvSave, "field 'fvSave'", SimpleDraweeView.class);
    target.llyButtom = Utils.findRequiredViewAsType(source, R.id.llyButtom, "field 'llyButtom'", LinearLayout.class);
    target.tvStusTitle = Utils.findRequiredViewAsType(source, R.id.tvStusTitle, "field 'tvStusTitle'", TextView.class);
    target.fvEdit = Utils.findRequiredViewAsType(source, R.id.fvEdit, "field 'fvEdit'", SimpleDraweeView.class);
    target.rlyStus = Utils.findRequiredViewAsType(source, R.id.rlyStus, "field 'rlyStus'", RelativeLayout.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tvDate2, "field 'tvDate2'", TextView.class);
    // The resource ID is ll_date while the field is llDate. The link between the two names exists
    // only on this line and in the quoted description, so renaming either side means editing both.
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.rlyClass = Utils.findRequiredViewAsType(source, R.id.rlyClass, "field 'rlyClass'", RelativeLayout.class);
    target.tvNameT = Utils.findRequiredViewAsType(source, R.id.tvNameT, "field 'tvNameT'", TextView.class);
    target.rlyName = Utils.findRequiredViewAsType(source, R.id.rlyName, "field 'rlyName'", RelativeLayout.class);
    target.tvDateT = Utils.findRequiredViewAsType(source, R.id.tvDateT, "field 'tvDateT'", TextView.class);
    // Same split naming as above: resource ID tv_01 feeds field tv01.
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv01'", TextView.class);
    target.tvStus = Utils.findRequiredViewAsType(source, R.id.tvStus, "field 'tvStus'", TextView.class);
  }

  @Override
  public void unbind() {
    TecHwkPublishMainActivity target = this.target;
    // Throws on a repeated call, since the first call already cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor has a matching reset here. Adding a new binding needs a
    // line in both places, or the activity keeps a stale view reference after unbind.
    target.fvBack = null;
    target.fvHwkIcon = null;
    target.tvTitleName = null;
    target.rlyTecTitle = null;
    target.tvClassT = null;
    target.tvClass = null;
    target.etName = null;
    target.tvDate = null;
    target.llyLeft = null;
    target.tvRscNo = null;
    target.tvRscCategory = null;
    target.tvRscPic = null;
    target.tvRscName = null;
    target.tvRscDeal = null;
    target.llyListTitle = null;
    target.pullListView = null;
    target.fvZyk = null;
    target.Zdy = null;
    target.fvHwkLib = null;
    target.fvSave = null;
    target.llyButtom = null;
    target.tvStusTitle = null;
    target.fvEdit = null;
    target.rlyStus = null;
    target.tvDate2 = null;
    target.llDate = null;
    target.rlyClass = null;
    target.tvNameT = null;
    target.rlyName = null;
    target.tvDateT = null;
    target.tv01 = null;
    target.tvStus = null;
  }
}
