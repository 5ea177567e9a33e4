/*
 * Looks up the twelve views that RankingReportAdapter.ViewHolder needs in an inflated ranking row
 * and stores each one in the holder's matching field. unbind then nulls every one of those fields.
 * The constructor does all lookups at once, so a row missing any of these ids fails as soon as its
 * holder is built. unbind may run only once per binding, because it clears target before it clears
 * the fields.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class RankingReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null once unbind has run, and unbind checks for that to detect
   * a second call.
   */
  private RankingReportAdapter.ViewHolder target;

  public RankingReportAdapter$ViewHolder_ViewBinding(RankingReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // text names the field in the error Butter Knife raises when the id is absent or the view has
    // another type.
    target.fvItemRank = Utils.findRequiredViewAsType(source, R.id.fvItemRank, "field 'fvItemRank'", SimpleDraweeView.class);
    target.tvItemNo = Utils.findRequiredViewAsType(source, R.id.tvItemNo, "field 'tvItemNo'", TextView.class);
    target.fvItemFace = Utils.findRequiredViewAsType(source, R.id.fvItemFace, "field 'fvItemFace'", SimpleDraweeView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    target.tvItemReadNum = Utils.findRequiredViewAsType(source, R.id.tvItemReadNum, "field 'tvItemReadNum'", TextView.class);
    target.tvItemRecordNum = Utils.findRequiredViewAsType(source, R.id.tvItemRecordNum, "field 'tvItemRecordNum'", TextView.class);
    target.tvItemOthersNum = Utils.findRequiredViewAsType(source, R.id.tvItemOthersNum, "field 'tvItemOthersNum'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tvItemCount, "field 'tvItemCount'", TextView.class);
    target.llyItemMain = Utils.findRequiredViewAsType(source, R.id.llyItemMain, "field 'llyItemMain'", LinearLayout.class);
    target.btItemRecord = Utils.findRequiredViewAsType(source, R.id.btItemRecord, "field 'btItemRecord'", Button.class);
    target.rlyItemRecord = Utils.findRequiredViewAsType(source, R.id.rlyItemRecord, "field 'rlyItemRecord'", RelativeLayout.class);
    target.rcyViewItem = Utils.findRequiredViewAsType(source, R.id.rcyViewItem, "field 'rcyViewItem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RankingReportAdapter.ViewHolder target = this.target;
    // The second call fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder keeps no references to the row's views.
    target.fvItemRank = null;
    target.tvItemNo = null;
    target.fvItemFace = null;
    target.tvItemName = null;
    target.tvItemReadNum = null;
    target.tvItemRecordNum = null;
    target.tvItemOthersNum = null;
    target.tvItemCount = null;
    target.llyItemMain = null;
    target.btItemRecord = null;
    target.rlyItemRecord = null;
    target.rcyViewItem = null;
  }
}
