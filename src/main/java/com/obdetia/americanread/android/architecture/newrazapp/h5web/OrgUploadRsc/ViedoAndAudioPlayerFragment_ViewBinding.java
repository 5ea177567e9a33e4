/*
 * Finds twelve views of a ViedoAndAudioPlayerFragment layout by resource id and stores each one in
 * the matching field of that fragment, then sets them back to null on unbind. The constructor must
 * run against the inflated root view before the fragment reads any of these fields. unbind must
 * run after it, and only once per binding. The single target reference is the only state shared
 * between the two steps, and its being non-null means the fields are currently bound.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.OrgUploadRsc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class ViedoAndAudioPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, so unbind uses it to tell whether the
   * bindings are still live.
   */
  private ViedoAndAudioPlayerFragment target;

  public ViedoAndAudioPlayerFragment_ViewBinding(ViedoAndAudioPlayerFragment target,
      View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. If the view is
    // missing or has another type it throws IllegalStateException quoting the field name, so a
    // layout without one of these ids fails here and later fields stay unset.
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", VideoView.class);
    target.lrcTimeS = Utils.findRequiredViewAsType(source, R.id.lrcTimeS, "field 'lrcTimeS'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.lrcTimeE = Utils.findRequiredViewAsType(source, R.id.lrcTimeE, "field 'lrcTimeE'", TextView.class);
    target.bottomLin = Utils.findRequiredViewAsType(source, R.id.bottomLin, "field 'bottomLin'", LinearLayout.class);
    target.doPlay = Utils.findRequiredViewAsType(source, R.id.doPlay, "field 'doPlay'", SimpleDraweeView.class);
    target.faceViewLeftbackLibM = Utils.findRequiredViewAsType(source, R.id.faceView_leftbackLibM, "field 'faceViewLeftbackLibM'", SimpleDraweeView.class);
    target.tvTitleNameLibM = Utils.findRequiredViewAsType(source, R.id.tv_titleNameLibM, "field 'tvTitleNameLibM'", TextView.class);
    target.relayTitlebarLibM = Utils.findRequiredViewAsType(source, R.id.relay_titlebarLibM, "field 'relayTitlebarLibM'", RelativeLayout.class);
    target.faceViewCloseH5 = Utils.findRequiredViewAsType(source, R.id.faceView_closeH5, "field 'faceViewCloseH5'", SimpleDraweeView.class);
    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rlyMain, "field 'rlyMain'", RelativeLayout.class);
    target.fvAudio = Utils.findRequiredViewAsType(source, R.id.fvAudio, "field 'fvAudio'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ViedoAndAudioPlayerFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this object no longer keeps the fragment
    // reachable and counts as unbound from here on.
    this.target = null;

    // Every field set in the constructor is reset, so fragment code that touches these views after
    // unbind sees null.
    target.videoview = null;
    target.lrcTimeS = null;
    target.seekbar = null;
    target.lrcTimeE = null;
    target.bottomLin = null;
    target.doPlay = null;
    target.faceViewLeftbackLibM = null;
    target.tvTitleNameLibM = null;
    target.relayTitlebarLibM = null;
    target.faceViewCloseH5 = null;
    target.rlyMain = null;
    target.fvAudio = null;
  }
}
