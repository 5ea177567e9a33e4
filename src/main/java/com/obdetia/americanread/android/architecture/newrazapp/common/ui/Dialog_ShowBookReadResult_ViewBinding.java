/*
 * Binds the views of the book-read-result dialog layout to the fields of a
 * Dialog_ShowBookReadResult, and later releases them. The constructor looks up each field's view
 * id inside the given source view and stores the typed view on the target. unbind sets every one
 * of those fields back to null. The binding holds the target between the two calls, so unbind must
 * run once, after construction, and a second call fails.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_ShowBookReadResult_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private Dialog_ShowBookReadResult target;

  /**
   * source must be the inflated layout that holds every id listed below.
   * Utils.findRequiredViewAsType throws IllegalStateException when an id is absent or the view is
   * not of the requested class, so a layout change that drops or retypes one of these views fails
   * here at bind time rather than later with a null field. The quoted text names the field in that
   * exception message.
   */
  public Dialog_ShowBookReadResult_ViewBinding(Dialog_ShowBookReadResult target, View source) {
    this.target = target;

    // The order of these assignments does not matter; each lookup is independent of the others.
    target.fvRedRstBack = Utils.findRequiredViewAsType(source, R.id.fvRedRstBack, "field 'fvRedRstBack'", SimpleDraweeView.class);
    target.fvRedRstShare = Utils.findRequiredViewAsType(source, R.id.fvRedRstShare, "field 'fvRedRstShare'", SimpleDraweeView.class);
    target.rlyRedRstTitle = Utils.findRequiredViewAsType(source, R.id.rlyRedRstTitle, "field 'rlyRedRstTitle'", RelativeLayout.class);
    target.tvRedRstNote = Utils.findRequiredViewAsType(source, R.id.tvRedRstNote, "field 'tvRedRstNote'", TextView.class);
    target.tvRedRstGold = Utils.findRequiredViewAsType(source, R.id.tvRedRstGold, "field 'tvRedRstGold'", TextView.class);
    target.fvRedRstGold = Utils.findRequiredViewAsType(source, R.id.fvRedRstGold, "field 'fvRedRstGold'", SimpleDraweeView.class);
    target.tvRedRstAdd = Utils.findRequiredViewAsType(source, R.id.tvRedRstAdd, "field 'tvRedRstAdd'", TextView.class);
    target.rlyRedRstLight = Utils.findRequiredViewAsType(source, R.id.rlyRedRstLight, "field 'rlyRedRstLight'", RelativeLayout.class);
    target.rlyRedRstScore = Utils.findRequiredViewAsType(source, R.id.rlyRedRstScore, "field 'rlyRedRstScore'", RelativeLayout.class);
    target.fvRedRstAudioRe = Utils.findRequiredViewAsType(source, R.id.fvRedRstAudioRe, "field 'fvRedRstAudioRe'", SimpleDraweeView.class);
    target.fvRedRstRecord = Utils.findRequiredViewAsType(source, R.id.fvRedRstRecord, "field 'fvRedRstRecord'", SimpleDraweeView.class);
    target.tvRedRstRecordNum = Utils.findRequiredViewAsType(source, R.id.tvRedRstRecordNum, "field 'tvRedRstRecordNum'", TextView.class);
    target.rlyRedRstRecord = Utils.findRequiredViewAsType(source, R.id.rlyRedRstRecord, "field 'rlyRedRstRecord'", RelativeLayout.class);
    target.fvRedRstQuiz = Utils.findRequiredViewAsType(source, R.id.fvRedRstQuiz, "field 'fvRedRstQuiz'", SimpleDraweeView.class);
    target.tvRedRstQuizNum = Utils.findRequiredViewAsType(source, R.id.tvRedRstQuizNum, "field 'tvRedRstQuizNum'", TextView.class);
    target.rlyRedRstQuiz = Utils.findRequiredViewAsType(source, R.id.rlyRedRstQuiz, "field 'rlyRedRstQuiz'", RelativeLayout.class);
    target.fvRedRstReRead = Utils.findRequiredViewAsType(source, R.id.fvRedRstReRead, "field 'fvRedRstReRead'", SimpleDraweeView.class);
    target.llyRedRstOpr = Utils.findRequiredViewAsType(source, R.id.llyRedRstOpr, "field 'llyRedRstOpr'", LinearLayout.class);
    target.fvRedRstCutLine1 = Utils.findRequiredViewAsType(source, R.id.fvRedRstCutLine1, "field 'fvRedRstCutLine1'", SimpleDraweeView.class);
    // Bound as HorizontalScrollView, so the layout must declare that exact class or a subclass for
    // the cast to succeed.
    target.hscrollRedRst = Utils.findRequiredViewAsType(source, R.id.hscrollRedRst, "field 'hscrollRedRst'", HorizontalScrollView.class);
    target.fvRedRstCutLine2 = Utils.findRequiredViewAsType(source, R.id.fvRedRstCutLine2, "field 'fvRedRstCutLine2'", SimpleDraweeView.class);
    target.llyRedRstRecommend = Utils.findRequiredViewAsType(source, R.id.llyRedRstRecommend, "field 'llyRedRstRecommend'", LinearLayout.class);
    target.llyRedRstRecommendList = Utils.findRequiredViewAsType(source, R.id.llyRedRstRecommendList, "field 'llyRedRstRecommendList'", LinearLayout.class);
    target.fvGoToMap = Utils.findRequiredViewAsType(source, R.id.fvGoToMap, "field 'fvGoToMap'", SimpleDraweeView.class);
    target.llyRecommendBookMain = Utils.findRequiredViewAsType(source, R.id.llyRecommendBookMain, "field 'llyRecommendBookMain'", LinearLayout.class);
    target.rlyRedRstSh = Utils.findRequiredViewAsType(source, R.id.rlyRedRstSh, "field 'rlyRedRstSh'", RelativeLayout.class);
    target.fvRedRstShBg = Utils.findRequiredViewAsType(source, R.id.fvRedRstShBg, "field 'fvRedRstShBg'", SimpleDraweeView.class);
    target.fvRedRstSh = Utils.findRequiredViewAsType(source, R.id.fvRedRstSh, "field 'fvRedRstSh'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the target's fields are nulled.
    Dialog_ShowBookReadResult target = this.target;
    // Guards a second call: after the first unbind the field is null, so unbind is not idempotent
    // and callers must call it at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the references lets the view hierarchy be released while the dialog object itself is
    // still referenced; any code on the dialog that touches these fields after unbind sees null.
    target.fvRedRstBack = null;
    target.fvRedRstShare = null;
    target.rlyRedRstTitle = null;
    target.tvRedRstNote = null;
    target.tvRedRstGold = null;
    target.fvRedRstGold = null;
    target.tvRedRstAdd = null;
    target.rlyRedRstLight = null;
    target.rlyRedRstScore = null;
    target.fvRedRstAudioRe = null;
    target.fvRedRstRecord = null;
    target.tvRedRstRecordNum = null;
    target.rlyRedRstRecord = null;
    target.fvRedRstQuiz = null;
    target.tvRedRstQuizNum = null;
    target.rlyRedRstQuiz = null;
    target.fvRedRstReRead = null;
    target.llyRedRstOpr = null;
    target.fvRedRstCutLine1 = null;
    target.hscrollRedRst = null;
    target.fvRedRstCutLine2 = null;
    target.llyRedRstRecommend = null;
    target.llyRedRstRecommendList = null;
    target.fvGoToMap = null;
    target.llyRecommendBookMain = null;
    target.rlyRedRstSh = null;
    target.fvRedRstShBg = null;
    target.fvRedRstSh = null;
  }
}
