/*
 * Binds forty-eight views of a VocabularyActivity layout into that activity's fields and sets the
 * same fields to null on unbind. The views are header controls, a word image and sentence area,
 * thirty keyboard buttons, a ToggleButton and two custom views from the app's common ui package.
 * The constructor looks up each view in source in a fixed order and checks its class. The
 * activity's fields must not be private, because this class assigns them directly from the same
 * package. Every id must be present, because none of the lookups is optional.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Vocabulary;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomWordWarView;

public class VocabularyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind, and it is the only marker of whether the
   * bindings are active.
   */
  private VocabularyActivity target;

  public VocabularyActivity_ViewBinding(VocabularyActivity target, View source) {
    this.target = target;

    // Every lookup here is required. A missing id, or a view whose class differs from the one
    // passed, throws IllegalStateException naming the quoted field, and nothing after that line
    // gets bound.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.fvSpeaker = Utils.findRequiredViewAsType(source, R.id.fvSpeaker, "field 'fvSpeaker'", SimpleDraweeView.class);
    target.rlyLeftSpeaker = Utils.findRequiredViewAsType(source, R.id.rlyLeftSpeaker, "field 'rlyLeftSpeaker'", RelativeLayout.class);
    target.fvAudio = Utils.findRequiredViewAsType(source, R.id.fvAudio, "field 'fvAudio'", SimpleDraweeView.class);
    target.fvHint = Utils.findRequiredViewAsType(source, R.id.fvHint, "field 'fvHint'", SimpleDraweeView.class);
    target.llyLeft = Utils.findRequiredViewAsType(source, R.id.llyLeft, "field 'llyLeft'", LinearLayout.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tvPageNum, "field 'tvPageNum'", TextView.class);
    target.fvWordImg = Utils.findRequiredViewAsType(source, R.id.fvWordImg, "field 'fvWordImg'", SimpleDraweeView.class);
    target.ivBigger = Utils.findRequiredViewAsType(source, R.id.ivBigger, "field 'ivBigger'", ImageView.class);
    target.tvSentence = Utils.findRequiredViewAsType(source, R.id.tvSentence, "field 'tvSentence'", TextView.class);
    target.tvInputWords = Utils.findRequiredViewAsType(source, R.id.tvInputWords, "field 'tvInputWords'", TextView.class);
    // The twenty-six letter keys are bound in keyboard row order: ten from Q to P, nine from A to
    // L, then seven from Z to M.
    target.btKeyQ = Utils.findRequiredViewAsType(source, R.id.btKeyQ, "field 'btKeyQ'", Button.class);
    target.btKeyW = Utils.findRequiredViewAsType(source, R.id.btKeyW, "field 'btKeyW'", Button.class);
    target.btKeyE = Utils.findRequiredViewAsType(source, R.id.btKeyE, "field 'btKeyE'", Button.class);
    target.btKeyR = Utils.findRequiredViewAsType(source, R.id.btKeyR, "field 'btKeyR'", Button.class);
    target.btKeyT = Utils.findRequiredViewAsType(source, R.id.btKeyT, "field 'btKeyT'", Button.class);
    target.btKeyY = Utils.findRequiredViewAsType(source, R.id.btKeyY, "field 'btKeyY'", Button.class);
    target.btKeyU = Utils.findRequiredViewAsType(source, R.id.btKeyU, "field 'btKeyU'", Button.class);
    target.btKeyI = Utils.findRequiredViewAsType(source, R.id.btKeyI, "field 'btKeyI'", Button.class);
    target.btKeyO = Utils.findRequiredViewAsType(source, R.id.btKeyO, "field 'btKeyO'", Button.class);
    target.btKeyP = Utils.findRequiredViewAsType(source, R.id.btKeyP, "field 'btKeyP'", Button.class);
    target.btKeyA = Utils.findRequiredViewAsType(source, R.id.btKeyA, "field 'btKeyA'", Button.class);
    target.btKeyS = Utils.findRequiredViewAsType(source, R.id.btKeyS, "field 'btKeyS'", Button.class);
    target.btKeyD = Utils.findRequiredViewAsType(source, R.id.btKeyD, "field 'btKeyD'", Button.class);
    target.btKeyF = Utils.findRequiredViewAsType(source, R.id.btKeyF, "field 'btKeyF'", Button.class);
    target.btKeyG = Utils.findRequiredViewAsType(source, R.id.btKeyG, "field 'btKeyG'", Button.class);
    target.btKeyH = Utils.findRequiredViewAsType(source, R.id.btKeyH, "field 'btKeyH'", Button.class);
    target.btKeyJ = Utils.findRequiredViewAsType(source, R.id.btKeyJ, "field 'btKeyJ'", Button.class);
    target.btKeyK = Utils.findRequiredViewAsType(source, R.id.btKeyK, "field 'btKeyK'", Button.class);
    target.btKeyL = Utils.findRequiredViewAsType(source, R.id.btKeyL, "field 'btKeyL'", Button.class);
    target.btKeyZ = Utils.findRequiredViewAsType(source, R.id.btKeyZ, "field 'btKeyZ'", Button.class);
    target.btKeyX = Utils.findRequiredViewAsType(source, R.id.btKeyX, "field 'btKeyX'", Button.class);
    target.btKeyC = Utils.findRequiredViewAsType(source, R.id.btKeyC, "field 'btKeyC'", Button.class);
    target.btKeyV = Utils.findRequiredViewAsType(source, R.id.btKeyV, "field 'btKeyV'", Button.class);
    target.btKeyB = Utils.findRequiredViewAsType(source, R.id.btKeyB, "field 'btKeyB'", Button.class);
    target.btKeyN = Utils.findRequiredViewAsType(source, R.id.btKeyN, "field 'btKeyN'", Button.class);
    target.btKeyM = Utils.findRequiredViewAsType(source, R.id.btKeyM, "field 'btKeyM'", Button.class);
    // Delete, space, comma and enter bring the key count to thirty, and they are cast to Button
    // exactly like the letters.
    target.btKeyDel = Utils.findRequiredViewAsType(source, R.id.btKeyDel, "field 'btKeyDel'", Button.class);
    target.btKeySpace = Utils.findRequiredViewAsType(source, R.id.btKeySpace, "field 'btKeySpace'", Button.class);
    target.btKeyComma = Utils.findRequiredViewAsType(source, R.id.btKeyComma, "field 'btKeyComma'", Button.class);
    target.btKeyEnter = Utils.findRequiredViewAsType(source, R.id.btKeyEnter, "field 'btKeyEnter'", Button.class);
    // llyKeyMain is looked up on its own, from source rather than from the keys. Moving keys
    // within the layout therefore needs no change here, as long as every id stays.
    target.llyKeyMain = Utils.findRequiredViewAsType(source, R.id.llyKeyMain, "field 'llyKeyMain'", LinearLayout.class);
    target.tbtSwitch = Utils.findRequiredViewAsType(source, R.id.tbtSwitch, "field 'tbtSwitch'", ToggleButton.class);
    // customView and tvHintWord are cast to the app's own CustomWordWarView and AutoFitTextView,
    // so the layout must put those classes, or subclasses of them, at these ids, or the type check
    // throws.
    target.customView = Utils.findRequiredViewAsType(source, R.id.customView, "field 'customView'", CustomWordWarView.class);
    target.fvEyer = Utils.findRequiredViewAsType(source, R.id.fvEyer, "field 'fvEyer'", SimpleDraweeView.class);
    target.fvAnnouncer = Utils.findRequiredViewAsType(source, R.id.fvAnnouncer, "field 'fvAnnouncer'", SimpleDraweeView.class);
    target.tvHintWord = Utils.findRequiredViewAsType(source, R.id.tvHintWord, "field 'tvHintWord'", AutoFitTextView.class);
  }

  @Override
  public void unbind() {
    VocabularyActivity target = this.target;
    // Calling unbind twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields marks the binding as finished and drops this
    // object's hold on the activity.
    this.target = null;

    // The resets follow the same order as the constructor's lookups, and each of the forty-eight
    // fields is cleared, so none keeps pointing at views from the old layout.
    target.fvBack = null;
    target.tvCountDown = null;
    target.fvSpeaker = null;
    target.rlyLeftSpeaker = null;
    target.fvAudio = null;
    target.fvHint = null;
    target.llyLeft = null;
    target.tvPageNum = null;
    target.fvWordImg = null;
    target.ivBigger = null;
    target.tvSentence = null;
    target.tvInputWords = null;
    // The thirty key buttons are cleared like every other view, so activity code that reads a key
    // after unbind sees null.
    target.btKeyQ = null;
    target.btKeyW = null;
    target.btKeyE = null;
    target.btKeyR = null;
    target.btKeyT = null;
    target.btKeyY = null;
    target.btKeyU = null;
    target.btKeyI = null;
    target.btKeyO = null;
    target.btKeyP = null;
    target.btKeyA = null;
    target.btKeyS = null;
    target.btKeyD = null;
    target.btKeyF = null;
    target.btKeyG = null;
    target.btKeyH = null;
    target.btKeyJ = null;
    target.btKeyK = null;
    target.btKeyL = null;
    target.btKeyZ = null;
    target.btKeyX = null;
    target.btKeyC = null;
    target.btKeyV = null;
    target.btKeyB = null;
    target.btKeyN = null;
    target.btKeyM = null;
    target.btKeyDel = null;
    target.btKeySpace = null;
    target.btKeyComma = null;
    target.btKeyEnter = null;
    target.llyKeyMain = null;
    // The toggle and the two custom views come last, which mirrors where they were bound at the
    // end of the constructor.
    target.tbtSwitch = null;
    target.customView = null;
    target.fvEyer = null;
    target.fvAnnouncer = null;
    target.tvHintWord = null;
  }
}
