/*
 * Connects the eighteen view fields of RankingReportActivity to the views of its content layout,
 * and releases them. Each field is looked up by its R.id and cast to its declared type. A missing
 * or mismatched view fails at once, naming the field. unbind clears every field and the stored
 * target.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Holds the activity only until unbind, so this object does not keep a finished activity
 * reachable.
 */
public class RankingReportActivity_ViewBinding implements Unbinder {
  private RankingReportActivity target;

  /**
   * Runs when the activity calls ButterKnife.bind after setContentView, so every id below must be
   * present in the inflated layout.
   */
  public RankingReportActivity_ViewBinding(RankingReportActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or of another
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvGoToData = Utils.findRequiredViewAsType(source, R.id.fvGoToData, "field 'fvGoToData'", SimpleDraweeView.class);
    target.rlyTop = Utils.findRequiredViewAsType(source, R.id.rlyTop, "field 'rlyTop'", RelativeLayout.class);
    target.fvClassIcon = Utils.findRequiredViewAsType(source, R.id.fvClassIcon, "field 'fvClassIcon'", SimpleDraweeView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.tvTecName = Utils.findRequiredViewAsType(source, R.id.tvTecName, "field 'tvTecName'", TextView.class);
    target.rbToday = Utils.findRequiredViewAsType(source, R.id.rbToday, "field 'rbToday'", RadioButton.class);
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rbAll, "field 'rbAll'", RadioButton.class);
    target.llyLeft = Utils.findRequiredViewAsType(source, R.id.llyLeft, "field 'llyLeft'", LinearLayout.class);
    target.tvListNo = Utils.findRequiredViewAsType(source, R.id.tvListNo, "field 'tvListNo'", TextView.class);
    target.tvListName = Utils.findRequiredViewAsType(source, R.id.tvListName, "field 'tvListName'", TextView.class);
    target.tvListReadNum = Utils.findRequiredViewAsType(source, R.id.tvListReadNum, "field 'tvListReadNum'", TextView.class);
    target.tvListRecordNum = Utils.findRequiredViewAsType(source, R.id.tvListRecordNum, "field 'tvListRecordNum'", TextView.class);
    target.tvListOthersNum = Utils.findRequiredViewAsType(source, R.id.tvListOthersNum, "field 'tvListOthersNum'", TextView.class);
    target.tvListCount = Utils.findRequiredViewAsType(source, R.id.tvListCount, "field 'tvListCount'", TextView.class);
    target.llyRightTitle = Utils.findRequiredViewAsType(source, R.id.llyRightTitle, "field 'llyRightTitle'", LinearLayout.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RankingReportActivity target = this.target;
    // Guards against a second unbind; the target reference is dropped before its fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any bound field the activity reads, such as rcyView, is null.
    target.tvTitle = null;
    target.fvBack = null;
    target.fvGoToData = null;
    target.rlyTop = null;
    target.fvClassIcon = null;
    target.tvClassName = null;
    target.tvTecName = null;
    target.rbToday = null;
    target.rbAll = null;
    target.llyLeft = null;
    target.tvListNo = null;
    target.tvListName = null;
    target.tvListReadNum = null;
    target.tvListRecordNum = null;
    target.tvListOthersNum = null;
    target.tvListCount = null;
    target.llyRightTitle = null;
    target.rcyView = null;
  }
}
