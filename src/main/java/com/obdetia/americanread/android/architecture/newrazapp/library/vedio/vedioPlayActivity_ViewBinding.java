/*
 * Connects a vedioPlayActivity to its layout's views and releases them. The constructor fills each
 * @BindView field of the activity by looking its id up under source. unbind clears those same
 * fields and may run only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.vedio;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

// vedioPlayActivity 视图绑定类
public class vedioPlayActivity_ViewBinding implements Unbinder {
  private vedioPlayActivity target;

  // 构造函数
  public vedioPlayActivity_ViewBinding(vedioPlayActivity target, View source) {
    // Kept so unbind can clear the same activity's fields.
    this.target = target;

    // Throws at bind time if the id is missing under source or the view has a different class,
    // naming the field in the message. vedioPlayActivity's onCreate relies on all these fields
    // being non-null.
    target.fvVdoBack = Utils.findRequiredViewAsType(source, R.id.fvVdoBack, "field 'fvVdoBack'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyVdoTitle = Utils.findRequiredViewAsType(source, R.id.rlyVdoTitle, "field 'rlyVdoTitle'", RelativeLayout.class);
    target.hscrollVdoCategory = Utils.findRequiredViewAsType(source, R.id.hscrollVdoCategory, "field 'hscrollVdoCategory'", HorizontalScrollView.class);
    // The pull-to-refresh wrapper itself is bound; the activity gets the inner GridView from it.
    target.pullGridViewVdo = Utils.findRequiredViewAsType(source, R.id.pullGridViewVdo, "field 'pullGridViewVdo'", PullToRefreshGridView.class);
    target.llyVdoCategory = Utils.findRequiredViewAsType(source, R.id.llyVdoCategory, "field 'llyVdoCategory'", LinearLayout.class);
    target.fvPwBack = Utils.findRequiredViewAsType(source, R.id.fvPwBack, "field 'fvPwBack'", SimpleDraweeView.class);
    target.tvPwTitle = Utils.findRequiredViewAsType(source, R.id.tvPwTitle, "field 'tvPwTitle'", TextView.class);
    target.tvPwContent = Utils.findRequiredViewAsType(source, R.id.tvPwContent, "field 'tvPwContent'", TextView.class);
    target.llPopumiddle = Utils.findRequiredViewAsType(source, R.id.ll_popumiddle, "field 'llPopumiddle'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);

  }

  // 解绑
  @Override
  public void unbind() {
    vedioPlayActivity target = this.target;

    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor, dropping the activity's references to
    // these views.
    target.fvVdoBack = null;
    target.tvTitleName = null;
    target.rlyVdoTitle = null;
    target.hscrollVdoCategory = null;
    target.pullGridViewVdo = null;
    target.llyVdoCategory = null;
    target.fvPwBack = null;
    target.tvPwTitle = null;
    target.tvPwContent = null;
    target.llPopumiddle = null;
    target.tvTitle = null;
    target.rlTop = null;
  }
}
