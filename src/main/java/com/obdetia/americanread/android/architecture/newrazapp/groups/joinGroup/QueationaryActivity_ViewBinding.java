/*
 * Finds each view of the questionnaire layout by resource id and stores it in the matching field
 * of a QueationaryActivity, then clears those fields again on unbind. The constructor does every
 * lookup at once from the given root view. Each lookup goes through Utils.findRequiredViewAsType,
 * so a missing id or a view of another class fails at construction rather than on first use. The
 * instance keeps the activity until unbind, which may run only once: a second call throws.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class QueationaryActivity_ViewBinding implements Unbinder {
  /**
   * The only state; a null value marks bindings as already released, which unbind checks before
   * doing anything.
   */
  private QueationaryActivity target;

  /**
   * Searches below source for every id, so source must be the root that contains the whole
   * questionnaire layout. Each lookup is independent, so the order of these lines does not change
   * the result. The quoted field name is used in the failure message, which points a layout
   * mismatch at the field that could not be bound.
   */
  public QueationaryActivity_ViewBinding(QueationaryActivity target, View source) {
    this.target = target;

    target.fvQuTop = Utils.findRequiredViewAsType(source, R.id.fvQuTop, "field 'fvQuTop'", TextView.class);
    target.fvQuBack = Utils.findRequiredViewAsType(source, R.id.fvQuBack, "field 'fvQuBack'", SimpleDraweeView.class);
    target.rlyQuTop = Utils.findRequiredViewAsType(source, R.id.rlyQuTop, "field 'rlyQuTop'", RelativeLayout.class);
    target.fvRemind = Utils.findRequiredViewAsType(source, R.id.fvRemind, "field 'fvRemind'", SimpleDraweeView.class);
    target.tvHob = Utils.findRequiredViewAsType(source, R.id.tvHob, "field 'tvHob'", TextView.class);
    target.etHob = Utils.findRequiredViewAsType(source, R.id.etHob, "field 'etHob'", EditText.class);
    target.llyHob = Utils.findRequiredViewAsType(source, R.id.llyHob, "field 'llyHob'", LinearLayout.class);
    target.tvIfRead = Utils.findRequiredViewAsType(source, R.id.tvIfRead, "field 'tvIfRead'", TextView.class);
    target.llyIfRead = Utils.findRequiredViewAsType(source, R.id.llyIfRead, "field 'llyIfRead'", LinearLayout.class);
    target.tvReaderTime = Utils.findRequiredViewAsType(source, R.id.tvReaderTime, "field 'tvReaderTime'", TextView.class);
    target.etReaderTime = Utils.findRequiredViewAsType(source, R.id.etReaderTime, "field 'etReaderTime'", EditText.class);
    target.llyReaderTime = Utils.findRequiredViewAsType(source, R.id.llyReaderTime, "field 'llyReaderTime'", LinearLayout.class);
    target.tvReaderDur = Utils.findRequiredViewAsType(source, R.id.tvReaderDur, "field 'tvReaderDur'", TextView.class);
    target.etReaderDur = Utils.findRequiredViewAsType(source, R.id.etReaderDur, "field 'etReaderDur'", EditText.class);
    target.llyReaderDur = Utils.findRequiredViewAsType(source, R.id.llyReaderDur, "field 'llyReaderDur'", LinearLayout.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tvTheme, "field 'tvTheme'", TextView.class);
    target.etTheme = Utils.findRequiredViewAsType(source, R.id.etTheme, "field 'etTheme'", EditText.class);
    target.llyTheme = Utils.findRequiredViewAsType(source, R.id.llyTheme, "field 'llyTheme'", LinearLayout.class);
    target.tvTalk = Utils.findRequiredViewAsType(source, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    target.etTalk = Utils.findRequiredViewAsType(source, R.id.etTalk, "field 'etTalk'", EditText.class);
    target.llyTalk = Utils.findRequiredViewAsType(source, R.id.llyTalk, "field 'llyTalk'", LinearLayout.class);
    target.ivSubmit = Utils.findRequiredViewAsType(source, R.id.ivSubmit, "field 'ivSubmit'", ImageView.class);
    // Both radio buttons and their group are bound as separate fields, so the activity can read
    // either a button's checked state or the group's selection.
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rbNo, "field 'rbNo'", RadioButton.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rbYes, "field 'rbYes'", RadioButton.class);
    target.rgIfRead = Utils.findRequiredViewAsType(source, R.id.rgIfRead, "field 'rgIfRead'", RadioGroup.class);
  }
    @Override
  public void unbind() {
    // Reads the target into a local so this.target can be nulled before anything else. A repeated
    // call then sees null and throws IllegalStateException instead of touching the activity again.
    QueationaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity stops holding views of its old
    // layout. After this, any use of these fields by the activity throws NullPointerException.
    target.fvQuTop = null;
    target.fvQuBack = null;
    target.rlyQuTop = null;
    target.fvRemind = null;
    target.tvHob = null;
    target.etHob = null;
    target.llyHob = null;
    target.tvIfRead = null;
    target.llyIfRead = null;
    target.tvReaderTime = null;
    target.etReaderTime = null;
    target.llyReaderTime = null;
    target.tvReaderDur = null;
    target.etReaderDur = null;
    target.llyReaderDur = null;
    target.tvTheme = null;
    target.etTheme = null;
    target.llyTheme = null;
    target.tvTalk = null;
    target.etTalk = null;
    target.llyTalk = null;
    target.ivSubmit = null;
    target.rbNo = null;
    target.rbYes = null;
    target.rgIfRead = null;
  }
}
