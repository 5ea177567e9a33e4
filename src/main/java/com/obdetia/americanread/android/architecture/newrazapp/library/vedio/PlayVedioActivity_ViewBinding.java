/*
 * Binds views from one layout to fields of a PlayVedioActivity, and later clears those fields. The
 * constructor finds each view by resource id under the given root, casts it to the field's type
 * and assigns it. unbind then sets every one of those fields to null, along with the stored
 * target. Binding must finish before the activity uses these fields, and unbind works only once.
 * Each field set in the constructor is nulled in unbind, so adding a view means editing both
 * lists.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.vedio;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WrapVideoView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WrapVideoView2;

/**
 * Keeps the activity between binding and unbinding; as an Unbinder, it lets the caller release the
 * views without knowing which fields exist.
 */
public class PlayVedioActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; the null value is what marks the
   * bindings as cleared.
   */
  private PlayVedioActivity target;

  /**
   * The source view must contain every id below. A single missing or mistyped view throws partway
   * through, and the fields assigned before it stay set.
   */
  public PlayVedioActivity_ViewBinding(PlayVedioActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent under source or the view is not of the given class, so layout and field types must
    // agree.
    target.faceViewLeftbackLibM = Utils.findRequiredViewAsType(source, R.id.faceView_leftbackLibM, "field 'faceViewLeftbackLibM'", SimpleDraweeView.class);
    target.tvTitleNameLibM = Utils.findRequiredViewAsType(source, R.id.tv_titleNameLibM, "field 'tvTitleNameLibM'", TextView.class);
    target.relayTitlebarLibM = Utils.findRequiredViewAsType(source, R.id.relay_titlebarLibM, "field 'relayTitlebarLibM'", RelativeLayout.class);
    target.lrcTimeS = Utils.findRequiredViewAsType(source, R.id.lrcTimeS, "field 'lrcTimeS'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.lrcTimeE = Utils.findRequiredViewAsType(source, R.id.lrcTimeE, "field 'lrcTimeE'", TextView.class);
    target.bottomLin = Utils.findRequiredViewAsType(source, R.id.bottomLin, "field 'bottomLin'", LinearLayout.class);
    target.doPlay = Utils.findRequiredViewAsType(source, R.id.doPlay, "field 'doPlay'", SimpleDraweeView.class);
    target.relayLeft = Utils.findRequiredViewAsType(source, R.id.relay_left, "field 'relayLeft'", RelativeLayout.class);
    target.ivQuku = Utils.findRequiredViewAsType(source, R.id.iv_quku, "field 'ivQuku'", SimpleDraweeView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.relRightlist = Utils.findRequiredViewAsType(source, R.id.rel_rightlist, "field 'relRightlist'", RelativeLayout.class);
    target.relayMainUi = Utils.findRequiredViewAsType(source, R.id.relay_mainUi, "field 'relayMainUi'", RelativeLayout.class);
    target.faceViewGuide = Utils.findRequiredViewAsType(source, R.id.faceView_guide, "field 'faceViewGuide'", SimpleDraweeView.class);
    target.wvPlay = Utils.findRequiredViewAsType(source, R.id.wv_play, "field 'wvPlay'", WebView.class);
    target.faceViewCloseH5 = Utils.findRequiredViewAsType(source, R.id.faceView_closeH5, "field 'faceViewCloseH5'", SimpleDraweeView.class);
    target.faceViewMyAvare = Utils.findRequiredViewAsType(source, R.id.faceView_my_avare, "field 'faceViewMyAvare'", SimpleDraweeView.class);
    target.sdv1 = Utils.findRequiredViewAsType(source, R.id.sdv1, "field 'sdv1'", SimpleDraweeView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.rlCommit = Utils.findRequiredViewAsType(source, R.id.rl_commit, "field 'rlCommit'", RelativeLayout.class);
    target.faceViewBian = Utils.findRequiredViewAsType(source, R.id.faceView_bian, "field 'faceViewBian'", SimpleDraweeView.class);
    // The two video fields use different view classes, so each layout id must hold the matching
    // one.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", WrapVideoView.class);
    target.videoView1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'videoView1'", WrapVideoView2.class);
    target.tvFxd = Utils.findRequiredViewAsType(source, R.id.tv_fxd, "field 'tvFxd'", TextView.class);
    target.ivWechathShare = Utils.findRequiredViewAsType(source, R.id.iv_wechath_share, "field 'ivWechathShare'", ImageView.class);
    target.ivWeixinShare = Utils.findRequiredViewAsType(source, R.id.iv_weixin_share, "field 'ivWeixinShare'", ImageView.class);
    target.ivQqShare = Utils.findRequiredViewAsType(source, R.id.iv_qq_share, "field 'ivQqShare'", ImageView.class);
    target.rlRightShare = Utils.findRequiredViewAsType(source, R.id.rl_right_share, "field 'rlRightShare'", LinearLayout.class);
  }

  /**
   * Drops the activity's references to its views; the caller keeps this object and calls it once.
   */
  @Override
  public void unbind() {
    PlayVedioActivity target = this.target;
    // A repeated call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so the guard above trips on any later call while the local copy is
    // still used below.
    this.target = null;

    // Mirrors the constructor's list one for one; a field left out here would keep its view
    // reachable after unbind.
    target.faceViewLeftbackLibM = null;
    target.tvTitleNameLibM = null;
    target.relayTitlebarLibM = null;
    target.lrcTimeS = null;
    target.seekbar = null;
    target.lrcTimeE = null;
    target.bottomLin = null;
    target.doPlay = null;
    target.relayLeft = null;
    target.ivQuku = null;
    target.listView = null;
    target.relRightlist = null;
    target.relayMainUi = null;
    target.faceViewGuide = null;
    target.wvPlay = null;
    target.faceViewCloseH5 = null;
    target.faceViewMyAvare = null;
    target.sdv1 = null;
    target.etInput = null;
    target.rlCommit = null;
    target.faceViewBian = null;
    target.videoView = null;
    target.videoView1 = null;
    target.tvFxd = null;
    target.ivWechathShare = null;
    target.ivWeixinShare = null;
    target.ivQqShare = null;
    target.rlRightShare = null;
  }
}
