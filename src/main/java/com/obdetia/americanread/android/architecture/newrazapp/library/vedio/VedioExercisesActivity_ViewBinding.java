/*
 * Connects a VedioExercisesActivity to the views of its inflated layout and later releases them.
 * The constructor looks each view up under source by resource id and stores it in the matching
 * field of the activity. unbind sets all those fields back to null. The constructor must run
 * first, and unbind may run only once, because the first unbind drops the binding's own target
 * reference.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.vedio;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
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

// VedioExercisesActivity 视图绑定类
public class VedioExercisesActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is held from construction until unbind and is null
   * afterwards, which is how a second unbind is detected.
   */
  private VedioExercisesActivity target;     // 绑定目标

  // 构造函数
  public VedioExercisesActivity_ViewBinding(VedioExercisesActivity target, View source) {
    // Stored before any lookup so unbind can reach the same activity. The lookups below search
    // source, not the activity, so source must be the root the layout was inflated into.
    this.target = target;

    // findRequiredViewAsType throws instead of returning null when the id is missing under source
    // or the view is not of the given class. The quoted text names the field in that error, so a
    // layout without faceView_leftbackLibM fails here at bind time rather than at first use.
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
    // The view under video_view is cast to the app's own WrapVideoView, so the layout must declare
    // that class or a subclass there.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", WrapVideoView.class);

  }

  // 解绑
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    VedioExercisesActivity target = this.target;

    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here. A field added to the constructor without
    // a matching line here would keep its view referenced after unbind.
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
  }
}
