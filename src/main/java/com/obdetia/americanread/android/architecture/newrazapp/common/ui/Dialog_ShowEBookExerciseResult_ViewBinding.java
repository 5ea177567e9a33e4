/*
 * Fills each view field of the result dialog from the inflated root at construction time and
 * clears them all in unbind. The target reference doubles as the state: set while bound and null
 * once unbound.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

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

/**
 * Binds each field of the result dialog to its view by id; every view is required, so a layout
 * missing any of these ids fails at bind time.
 */
public class Dialog_ShowEBookExerciseResult_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private Dialog_ShowEBookExerciseResult target;

  /**
   * Each lookup finds the id under source and casts to the given class; the quoted field name only
   * labels the error when the id is missing or the type is wrong.
   */
  public Dialog_ShowEBookExerciseResult_ViewBinding(Dialog_ShowEBookExerciseResult target, View source) {
    this.target = target;

    target.fvRedRstBack = Utils.findRequiredViewAsType(source, R.id.fvRedRstBack, "field 'fvRedRstBack'", SimpleDraweeView.class);
    target.rcyViewHeader = Utils.findRequiredViewAsType(source, R.id.rcyViewHeader, "field 'rcyViewHeader'", RecyclerView.class);
    target.btDone = Utils.findRequiredViewAsType(source, R.id.btDone, "field 'btDone'", Button.class);
    target.btCheckResult = Utils.findRequiredViewAsType(source, R.id.btCheckResult, "field 'btCheckResult'", Button.class);
    target.llyTitle = Utils.findRequiredViewAsType(source, R.id.llyTitle, "field 'llyTitle'", LinearLayout.class);
    target.tvRedRstNote = Utils.findRequiredViewAsType(source, R.id.tvRedRstNote, "field 'tvRedRstNote'", TextView.class);
    target.tvRedRstGold = Utils.findRequiredViewAsType(source, R.id.tvRedRstGold, "field 'tvRedRstGold'", TextView.class);
    target.fvRedRstGold = Utils.findRequiredViewAsType(source, R.id.fvRedRstGold, "field 'fvRedRstGold'", SimpleDraweeView.class);
    target.tvRedRstAdd = Utils.findRequiredViewAsType(source, R.id.tvRedRstAdd, "field 'tvRedRstAdd'", TextView.class);
    target.rlyRedRstLight = Utils.findRequiredViewAsType(source, R.id.rlyRedRstLight, "field 'rlyRedRstLight'", RelativeLayout.class);
    target.rlyRedRstScore = Utils.findRequiredViewAsType(source, R.id.rlyRedRstScore, "field 'rlyRedRstScore'", RelativeLayout.class);
    target.tvCurrectRate = Utils.findRequiredViewAsType(source, R.id.tvCurrectRate, "field 'tvCurrectRate'", TextView.class);
    target.tvCurrectWarn = Utils.findRequiredViewAsType(source, R.id.tvCurrectWarn, "field 'tvCurrectWarn'", TextView.class);
    target.rlyCurrentRate = Utils.findRequiredViewAsType(source, R.id.rlyCurrentRate, "field 'rlyCurrentRate'", RelativeLayout.class);
    target.fvRedRstShare = Utils.findRequiredViewAsType(source, R.id.fvRedRstShare, "field 'fvRedRstShare'", SimpleDraweeView.class);
    target.fvWeixin = Utils.findRequiredViewAsType(source, R.id.fvWeixin, "field 'fvWeixin'", SimpleDraweeView.class);
    target.fvWechat = Utils.findRequiredViewAsType(source, R.id.fvWechat, "field 'fvWechat'", SimpleDraweeView.class);
    target.fvQQ = Utils.findRequiredViewAsType(source, R.id.fvQQ, "field 'fvQQ'", SimpleDraweeView.class);
    target.llyShare = Utils.findRequiredViewAsType(source, R.id.llyShare, "field 'llyShare'", LinearLayout.class);
    target.rlyShare = Utils.findRequiredViewAsType(source, R.id.rlyShare, "field 'rlyShare'", RelativeLayout.class);
  }

  /**
   * Clears the target first so a second unbind throws instead of nulling fields twice; afterward,
   * using any bound view in the dialog gives a null reference.
   */
  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after the shared reference is already null.
    Dialog_ShowEBookExerciseResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be released along with this binding.
    target.fvRedRstBack = null;
    target.rcyViewHeader = null;
    target.btDone = null;
    target.btCheckResult = null;
    target.llyTitle = null;
    target.tvRedRstNote = null;
    target.tvRedRstGold = null;
    target.fvRedRstGold = null;
    target.tvRedRstAdd = null;
    target.rlyRedRstLight = null;
    target.rlyRedRstScore = null;
    target.tvCurrectRate = null;
    target.tvCurrectWarn = null;
    target.rlyCurrentRate = null;
    target.fvRedRstShare = null;
    target.fvWeixin = null;
    target.fvWechat = null;
    target.fvQQ = null;
    target.llyShare = null;
    target.rlyShare = null;
  }
}
