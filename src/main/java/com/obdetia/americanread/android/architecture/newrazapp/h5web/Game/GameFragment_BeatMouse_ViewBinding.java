/*
 * Binds GameFragment_BeatMouse's layout to its fields and releases them on unbind. The constructor
 * looks up each id within the fragment's inflated view and casts it to the field type, failing at
 * bind time for a missing or retyped view. unbind nulls the same fields, so the fragment holds no
 * view references after its view is destroyed.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;

public class GameFragment_BeatMouse_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; it is cleared first so that a repeated
   * unbind throws.
   */
  private GameFragment_BeatMouse target;

  public GameFragment_BeatMouse_ViewBinding(GameFragment_BeatMouse target, View source) {
    this.target = target;

    target.fvImg = Utils.findRequiredViewAsType(source, R.id.fvImg, "field 'fvImg'", SimpleDraweeView.class);
    target.fvAudio = Utils.findRequiredViewAsType(source, R.id.fvAudio, "field 'fvAudio'", SimpleDraweeView.class);
    // Four parallel slots follow, each made of a Button, an AutoFitTextView and a RelativeLayout
    // sharing a numeric suffix, so adding a fifth slot means a field of each kind plus matching
    // ids and lines in both methods.
    target.btMouse1 = Utils.findRequiredViewAsType(source, R.id.btMouse1, "field 'btMouse1'", Button.class);
    target.tvWord1 = Utils.findRequiredViewAsType(source, R.id.tvWord1, "field 'tvWord1'", AutoFitTextView.class);
    target.rlyMouse1 = Utils.findRequiredViewAsType(source, R.id.rlyMouse1, "field 'rlyMouse1'", RelativeLayout.class);
    target.btMouse2 = Utils.findRequiredViewAsType(source, R.id.btMouse2, "field 'btMouse2'", Button.class);
    target.tvWord2 = Utils.findRequiredViewAsType(source, R.id.tvWord2, "field 'tvWord2'", AutoFitTextView.class);
    target.rlyMouse2 = Utils.findRequiredViewAsType(source, R.id.rlyMouse2, "field 'rlyMouse2'", RelativeLayout.class);
    target.btMouse3 = Utils.findRequiredViewAsType(source, R.id.btMouse3, "field 'btMouse3'", Button.class);
    target.tvWord3 = Utils.findRequiredViewAsType(source, R.id.tvWord3, "field 'tvWord3'", AutoFitTextView.class);
    target.rlyMouse3 = Utils.findRequiredViewAsType(source, R.id.rlyMouse3, "field 'rlyMouse3'", RelativeLayout.class);
    target.btMouse4 = Utils.findRequiredViewAsType(source, R.id.btMouse4, "field 'btMouse4'", Button.class);
    target.tvWord4 = Utils.findRequiredViewAsType(source, R.id.tvWord4, "field 'tvWord4'", AutoFitTextView.class);
    target.rlyMouse4 = Utils.findRequiredViewAsType(source, R.id.rlyMouse4, "field 'rlyMouse4'", RelativeLayout.class);
    target.llyMouseMain = Utils.findRequiredViewAsType(source, R.id.llyMouseMain, "field 'llyMouseMain'", LinearLayout.class);
    target.fvDragBg = Utils.findRequiredViewAsType(source, R.id.fvDragBg, "field 'fvDragBg'", SimpleDraweeView.class);
    target.fvClick = Utils.findRequiredViewAsType(source, R.id.fvClick, "field 'fvClick'", SimpleDraweeView.class);
    // Four separate SimpleDraweeView fields numbered like the slots; each must exist in the layout
    // for binding to succeed.
    target.fvWrong1 = Utils.findRequiredViewAsType(source, R.id.fvWrong1, "field 'fvWrong1'", SimpleDraweeView.class);
    target.fvWrong2 = Utils.findRequiredViewAsType(source, R.id.fvWrong2, "field 'fvWrong2'", SimpleDraweeView.class);
    target.fvWrong3 = Utils.findRequiredViewAsType(source, R.id.fvWrong3, "field 'fvWrong3'", SimpleDraweeView.class);
    target.fvWrong4 = Utils.findRequiredViewAsType(source, R.id.fvWrong4, "field 'fvWrong4'", SimpleDraweeView.class);
    target.rlyClikable = Utils.findRequiredViewAsType(source, R.id.rlyClikable, "field 'rlyClikable'", RelativeLayout.class);
    target.fvClickRight = Utils.findRequiredViewAsType(source, R.id.fvClickRight, "field 'fvClickRight'", SimpleDraweeView.class);
    target.rlyClickRight = Utils.findRequiredViewAsType(source, R.id.rlyClickRight, "field 'rlyClickRight'", RelativeLayout.class);
    // Ids such as fvBack and rlyTitle are also bound for other screens; the lookup only searches
    // this fragment's source view, so the same id in another layout does not conflict.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    // Read as a LinearLayout despite its prefix; the declared class has to match the layout's view
    // or binding fails.
    target.rlyPageNum = Utils.findRequiredViewAsType(source, R.id.rlyPageNum, "field 'rlyPageNum'", LinearLayout.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    // Both page counters are plain TextViews, unlike the AutoFitTextView word labels.
    target.tvNowPage = Utils.findRequiredViewAsType(source, R.id.tvNowPage, "field 'tvNowPage'", TextView.class);
    target.tvAllPage = Utils.findRequiredViewAsType(source, R.id.tvAllPage, "field 'tvAllPage'", TextView.class);
  }

  @Override
  public void unbind() {
    GameFragment_BeatMouse target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so a field added to one
    // method must be added to the other.
    target.fvImg = null;
    target.fvAudio = null;
    target.btMouse1 = null;
    target.tvWord1 = null;
    target.rlyMouse1 = null;
    target.btMouse2 = null;
    target.tvWord2 = null;
    target.rlyMouse2 = null;
    target.btMouse3 = null;
    target.tvWord3 = null;
    target.rlyMouse3 = null;
    target.btMouse4 = null;
    target.tvWord4 = null;
    target.rlyMouse4 = null;
    target.llyMouseMain = null;
    target.fvDragBg = null;
    target.fvClick = null;
    target.fvWrong1 = null;
    target.fvWrong2 = null;
    target.fvWrong3 = null;
    target.fvWrong4 = null;
    target.rlyClikable = null;
    target.fvClickRight = null;
    target.rlyClickRight = null;
    target.fvBack = null;
    target.rlyPageNum = null;
    target.rlyTitle = null;
    target.tvNowPage = null;
    target.tvAllPage = null;
  }
}
