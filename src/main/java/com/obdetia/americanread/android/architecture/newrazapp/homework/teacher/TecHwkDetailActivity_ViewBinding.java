/*
 * Wires the homework detail screen's views into the fields of a TecHwkDetailActivity and later
 * releases them, following ButterKnife's Unbinder contract. The constructor looks up 28 views by
 * resource id inside the given source view, checks each against its field type and stores it
 * straight into the activity's fields. unbind sets all 28 back to null. The calls must come in
 * that order, and unbind may run only once, because the single held target reference is the only
 * state and the first unbind clears it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.RecordViewLayout;

public class TecHwkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written. It is non-null from construction until unbind, so null here
   * means the bindings were already cleared.
   */
  private TecHwkDetailActivity target;

  /**
   * The source view must already contain every id below, so this runs only after the activity's
   * layout is in place. Each lookup throws IllegalStateException when the id is absent or its view
   * is not of the requested class. The message carries the quoted description, for example "field
   * 'fvBack'". A throw stops binding at that line and leaves every later field unassigned.
   */
  public TecHwkDetailActivity_ViewBinding(TecHwkDetailActivity target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fvTitleIcon, "field 'fvTitleIcon'", SimpleDraweeView.class);
    target.tvTitlName = Utils.findRequiredViewAsType(source, R.id.tvTitlName, "field 'tvTitlName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.tvPic = Utils.findRequiredViewAsType(source, R.id.tvPic, "field 'tvPic'", TextView.class);
    target.tvDoneDate = Utils.findRequiredViewAsType(source, R.id.tvDoneDate, "field 'tvDoneDate'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tvDeal, "field 'tvDeal'", TextView.class);
    target.llyItemTitle = Utils.findRequiredViewAsType(source, R.id.llyItemTitle, "field 'llyItemTitle'", LinearLayout.class);
    target.llyList = Utils.findRequiredViewAsType(source, R.id.llyList, "field 'llyList'", LinearLayout.class);
    target.rlyChat = Utils.findRequiredViewAsType(source, R.id.rlyChat, "field 'rlyChat'", RelativeLayout.class);
    target.llyMain = Utils.findRequiredViewAsType(source, R.id.llyMain, "field 'llyMain'", LinearLayout.class);
    target.etAnswerV = Utils.findRequiredViewAsType(source, R.id.etAnswerV, "field 'etAnswerV'", TextView.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.etAnswer, "field 'etAnswer'", EditText.class);
    target.etAnswerDone = Utils.findRequiredViewAsType(source, R.id.etAnswerDone, "field 'etAnswerDone'", Button.class);
    target.llAnswerAdjust = Utils.findRequiredViewAsType(source, R.id.llAnswerAdjust, "field 'llAnswerAdjust'", LinearLayout.class);
    target.rl_content_all = Utils.findRequiredViewAsType(source, R.id.rl_content_all, "field 'rl_content_all'", RelativeLayout.class);
    target.llyBottom = Utils.findRequiredViewAsType(source, R.id.llyBottom, "field 'llyBottom'", LinearLayout.class);
    target.btRecord = Utils.findRequiredViewAsType(source, R.id.btRecord, "field 'btRecord'", Button.class);
    target.btSelPic = Utils.findRequiredViewAsType(source, R.id.btSelPic, "field 'btSelPic'", Button.class);
    // RecordViewLayout is a class from this project rather than an Android widget. The layout must
    // declare that class or a subclass at rdView, or the type check fails.
    target.rdView = Utils.findRequiredViewAsType(source, R.id.rdView, "field 'rdView'", RecordViewLayout.class);
    target.fvSelPhoto = Utils.findRequiredViewAsType(source, R.id.fvSelPhoto, "field 'fvSelPhoto'", SimpleDraweeView.class);
    target.fvSelGallery = Utils.findRequiredViewAsType(source, R.id.fvSelGallery, "field 'fvSelGallery'", SimpleDraweeView.class);
    target.llySelPicMain = Utils.findRequiredViewAsType(source, R.id.llySelPicMain, "field 'llySelPicMain'", LinearLayout.class);
    target.rlySelPic = Utils.findRequiredViewAsType(source, R.id.rlySelPic, "field 'rlySelPic'", RelativeLayout.class);
    target.fvShowChatPic = Utils.findRequiredViewAsType(source, R.id.fvShowChatPic, "field 'fvShowChatPic'", SimpleDraweeView.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local and clears it before touching the activity. A second unbind call
    // then finds null and throws, instead of clearing the fields twice.
    TecHwkDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the 28 fields the constructor set, in the same order, so the activity stops
    // referencing the views. Any code in the activity that reads these fields after unbind gets
    // null.
    target.fvBack = null;
    target.fvTitleIcon = null;
    target.tvTitlName = null;
    target.rlyTitle = null;
    target.tvNo = null;
    target.tvPic = null;
    target.tvDoneDate = null;
    target.tvScore = null;
    target.tvDeal = null;
    target.llyItemTitle = null;
    target.llyList = null;
    target.rlyChat = null;
    target.llyMain = null;
    target.etAnswerV = null;
    target.etAnswer = null;
    target.etAnswerDone = null;
    target.llAnswerAdjust = null;
    target.rl_content_all = null;
    target.llyBottom = null;
    target.btRecord = null;
    target.btSelPic = null;
    target.rdView = null;
    target.fvSelPhoto = null;
    target.fvSelGallery = null;
    target.llySelPicMain = null;
    target.rlySelPic = null;
    target.fvShowChatPic = null;
    target.rcyView = null;
  }
}
