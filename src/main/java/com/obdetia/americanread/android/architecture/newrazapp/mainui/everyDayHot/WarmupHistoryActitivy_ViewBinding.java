/*
 * Binds each view field of WarmupHistoryActitivy by id from the given root view and clears those
 * fields again in unbind. The constructor must run before any of the fields are used, and unbind
 * may run only once. Every id must exist in the layout with a compatible view type, or binding
 * fails with an exception naming the field.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import android.view.View;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Holds the view lookups for WarmupHistoryActitivy (its @BindView fields); every bound id must
 * exist in activity_warmup_history. The screen sets its click listeners in code.
 */
public class WarmupHistoryActitivy_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind clears it, and also serves as the already-unbound marker.
   */
  private WarmupHistoryActitivy target;

  /**
   * Each lookup requires its view. A missing id or a wrong view type throws at once and names the
   * field in the message, so layout changes surface here rather than as a later null.
   */
  public WarmupHistoryActitivy_ViewBinding(WarmupHistoryActitivy target, View source) {
    this.target = target;

    target.tvLxj = Utils.findRequiredViewAsType(source, R.id.tv_lxj, "field 'tvLxj'", TextView.class);
    target.fvHotRanking = Utils.findRequiredViewAsType(source, R.id.fvHotRanking, "field 'fvHotRanking'", SimpleDraweeView.class);
    target.fvHotRank = Utils.findRequiredViewAsType(source, R.id.fvHotRank, "field 'fvHotRank'", SimpleDraweeView.class);
    target.faceViewLibTopBack = Utils.findRequiredViewAsType(source, R.id.faceView_libTopBack, "field 'faceViewLibTopBack'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.relayTop = Utils.findRequiredViewAsType(source, R.id.relay_Top, "field 'relayTop'", RelativeLayout.class);
    target.sdvTop = Utils.findRequiredViewAsType(source, R.id.sdv_top, "field 'sdvTop'", SimpleDraweeView.class);
    target.llRightCount = Utils.findRequiredViewAsType(source, R.id.ll_right_count, "field 'llRightCount'", LinearLayout.class);
    target.tvNiwei = Utils.findRequiredViewAsType(source, R.id.tv_niwei, "field 'tvNiwei'", TextView.class);
    target.tvRstfxd = Utils.findRequiredViewAsType(source, R.id.tv_rstfxd, "field 'tvRstfxd'", TextView.class);
    target.ivWeixinShare = Utils.findRequiredViewAsType(source, R.id.iv_weixin_share, "field 'ivWeixinShare'", ImageView.class);
    target.ivQqShare = Utils.findRequiredViewAsType(source, R.id.iv_qq_share, "field 'ivQqShare'", ImageView.class);
    target.ivWechathShare = Utils.findRequiredViewAsType(source, R.id.iv_wechath_share, "field 'ivWechathShare'", ImageView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    // The list field's name does not follow its id, lv_listview. Rename either only together with
    // this line.
    target.pullGridView_listHwk = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'pullGridView_listHwk'", PullToRefreshListView.class);
    target.llNotthing = Utils.findRequiredViewAsType(source, R.id.ll_notthing, "field 'llNotthing'", LinearLayout.class);
    // Requires the layout's rlyHot to be an EveryDayHotRelativeLayout, not just any
    // RelativeLayout.
    target.rlyHot = Utils.findRequiredViewAsType(source, R.id.rlyHot, "field 'rlyHot'", EveryDayHotRelativeLayout.class);
    target.rlCalendar = Utils.findRequiredViewAsType(source, R.id.rl_calendar, "field 'rlCalendar'", RelativeLayout.class);
    target.tvJiaNum = Utils.findRequiredViewAsType(source, R.id.tv_jia_num, "field 'tvJiaNum'", TextView.class);
    // Despite its name, this field is bound as an ImageView, so the layout view must be one.
    target.tvSmartJia = Utils.findRequiredViewAsType(source, R.id.tv_smart_jia, "field 'tvSmartJia'", ImageView.class);
    target.faceViewAnswerDl = Utils.findRequiredViewAsType(source, R.id.faceView_answer_dl, "field 'faceViewAnswerDl'", SimpleDraweeView.class);
    target.rlDdlMiddle = Utils.findRequiredViewAsType(source, R.id.rl_ddl_middle, "field 'rlDdlMiddle'", RelativeLayout.class);
    target.rlRightBottom = Utils.findRequiredViewAsType(source, R.id.rl_right_bottom, "field 'rlRightBottom'", RelativeLayout.class);
    target.rlyHotRank = Utils.findRequiredViewAsType(source, R.id.rlyHotRank, "field 'rlyHotRank'", RelativeLayout.class);
    target.fvGuide = Utils.findRequiredViewAsType(source, R.id.fvGuide, "field 'fvGuide'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second call finds null and
    // throws instead of running twice.
    WarmupHistoryActitivy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a view added there needs a matching
    // line in this list.
    target.tvLxj = null;
    target.fvHotRanking = null;
    target.fvHotRank = null;
    target.faceViewLibTopBack = null;
    target.tvTitle = null;
    target.relayTop = null;
    target.sdvTop = null;
    target.llRightCount = null;
    target.tvNiwei = null;
    target.tvRstfxd = null;
    target.ivWeixinShare = null;
    target.ivQqShare = null;
    target.ivWechathShare = null;
    target.llShare = null;
    target.pullGridView_listHwk = null;
    target.llNotthing = null;
    target.rlyHot = null;
    target.rlCalendar = null;
    target.tvJiaNum = null;
    target.tvSmartJia = null;
    target.faceViewAnswerDl = null;
    target.rlDdlMiddle = null;
    target.rlRightBottom = null;
    target.rlyHotRank = null;
    target.fvGuide = null;
  }
}
