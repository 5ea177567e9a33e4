/*
 * Connects RankActivity's view fields to the views in its layout and routes the back icon's clicks
 * to clickView. The constructor looks up each id in the source view. If a view is missing or of
 * another type, it fails with a message naming the field. unbind nulls every field and removes the
 * click listener, and it can run only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.rank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class RankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private RankActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been nulled.
   */
  private View viewLibTopBack;

  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.faceView_libTopBack, "field 'faceViewLibTopBack' and method 'clickView'");
    target.faceViewLibTopBack = Utils.castView(view, R.id.faceView_libTopBack, "field 'faceViewLibTopBack'", SimpleDraweeView.class);
    viewLibTopBack = view;
    // The debouncing listener ignores clicks that follow a previous one too closely, so a quick
    // double tap does not call onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.faceViewTitle = Utils.findRequiredViewAsType(source, R.id.faceView_title, "field 'faceViewTitle'", RelativeLayout.class);
    target.tvTitleValue = Utils.findRequiredViewAsType(source, R.id.tv_title_value, "field 'tvTitleValue'", TextView.class);
    target.faceViewValue = Utils.findRequiredViewAsType(source, R.id.faceView_value, "field 'faceViewValue'", SimpleDraweeView.class);
    target.llTitleValue = Utils.findRequiredViewAsType(source, R.id.ll_title_value, "field 'llTitleValue'", LinearLayout.class);
    target.llDengjifenbu = Utils.findRequiredViewAsType(source, R.id.ll_dengjifenbu, "field 'llDengjifenbu'", LinearLayout.class);
    target.rlDengjifenbu = Utils.findRequiredViewAsType(source, R.id.rl_dengjifenbu, "field 'rlDengjifenbu'", LinearLayout.class);
    target.llDengjifenbuIv = Utils.findRequiredViewAsType(source, R.id.ll_dengjifenbu_iv, "field 'llDengjifenbuIv'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RankActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceViewLibTopBack = null;
    target.lvList = null;
    target.faceViewTitle = null;
    target.tvTitleValue = null;
    target.faceViewValue = null;
    target.llTitleValue = null;
    target.llDengjifenbu = null;
    target.rlDengjifenbu = null;
    target.llDengjifenbuIv = null;

    viewLibTopBack.setOnClickListener(null);
    viewLibTopBack = null;
  }
}
