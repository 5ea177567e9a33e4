/*
 * Finds the four views of a recording card in an inflated item (cover image, card, count text and
 * date text) and stores them on RankingReportRecordAdapter.ViewHolder. unbind nulls them again. It
 * may run only once, and a second call throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class RankingReportRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how unbind's check detects a second call.
   */
  private RankingReportRecordAdapter.ViewHolder target;

  public RankingReportRecordAdapter$ViewHolder_ViewBinding(
      RankingReportRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.fvBookItem = Utils.findRequiredViewAsType(source, R.id.fvBookItem, "field 'fvBookItem'", SimpleDraweeView.class);
    target.cardViewItem = Utils.findRequiredViewAsType(source, R.id.cardViewItem, "field 'cardViewItem'", CardView.class);
    target.tvBookReadNum = Utils.findRequiredViewAsType(source, R.id.tvBookReadNum, "field 'tvBookReadNum'", TextView.class);
    target.tvItemContent = Utils.findRequiredViewAsType(source, R.id.tvItemContent, "field 'tvItemContent'", TextView.class);
  }

  @Override
  public void unbind() {
    RankingReportRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBookItem = null;
    target.cardViewItem = null;
    target.tvBookReadNum = null;
    target.tvItemContent = null;
  }
}
