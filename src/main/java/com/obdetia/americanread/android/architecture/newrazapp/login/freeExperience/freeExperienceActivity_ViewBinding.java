/*
 * Copies each view of the free experience screen out of a root view into the matching field of a
 * freeExperienceActivity, and clears those fields again when asked. The constructor does every
 * lookup at once, so the layout must already contain every listed id; unbind then nulls the same
 * fields. The target field is the only state the two methods share: the constructor sets it,
 * unbind clears it, and its null value is what makes a second unbind fail.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.freeExperience;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class freeExperienceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind reads it to know whether the fields
   * were already cleared.
   */
  private freeExperienceActivity target;

  /**
   * Each lookup searches source for the id, and the library call throws IllegalStateException when
   * the id is absent or the view is not of the given class. Lookups run in order, so a failure
   * partway leaves the fields before it assigned and the rest untouched, and no binding object is
   * returned.
   */
  public freeExperienceActivity_ViewBinding(freeExperienceActivity target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception message; it does not affect which view
    // is found.
    target.fvBox1 = Utils.findRequiredViewAsType(source, R.id.fvBox1, "field 'fvBox1'", SimpleDraweeView.class);
    target.fvBox2 = Utils.findRequiredViewAsType(source, R.id.fvBox2, "field 'fvBox2'", SimpleDraweeView.class);
    target.fvBox3 = Utils.findRequiredViewAsType(source, R.id.fvBox3, "field 'fvBox3'", SimpleDraweeView.class);
    target.fvBox4 = Utils.findRequiredViewAsType(source, R.id.fvBox4, "field 'fvBox4'", SimpleDraweeView.class);
    target.fvBox5 = Utils.findRequiredViewAsType(source, R.id.fvBox5, "field 'fvBox5'", SimpleDraweeView.class);
    target.fvBox6 = Utils.findRequiredViewAsType(source, R.id.fvBox6, "field 'fvBox6'", SimpleDraweeView.class);
    target.fvBox7 = Utils.findRequiredViewAsType(source, R.id.fvBox7, "field 'fvBox7'", SimpleDraweeView.class);
    target.fvBox8 = Utils.findRequiredViewAsType(source, R.id.fvBox8, "field 'fvBox8'", SimpleDraweeView.class);
    target.fvTreeBg = Utils.findRequiredViewAsType(source, R.id.fvTreeBg, "field 'fvTreeBg'", SimpleDraweeView.class);
    // tvCountDown is bound as a plain TextView; a view of an unrelated class at that id makes the
    // constructor throw here.
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.fvLight = Utils.findRequiredViewAsType(source, R.id.fvLight, "field 'fvLight'", SimpleDraweeView.class);
    target.fvBookImgFirst = Utils.findRequiredViewAsType(source, R.id.fvBookImgFirst, "field 'fvBookImgFirst'", SimpleDraweeView.class);
    target.tvBookContentFirst = Utils.findRequiredViewAsType(source, R.id.tvBookContentFirst, "field 'tvBookContentFirst'", TextView.class);
    target.rlyBookShowFirst = Utils.findRequiredViewAsType(source, R.id.rlyBookShowFirst, "field 'rlyBookShowFirst'", RelativeLayout.class);
    target.fvAllowF = Utils.findRequiredViewAsType(source, R.id.fvAllowF, "field 'fvAllowF'", SimpleDraweeView.class);
    target.fvBookImgSec = Utils.findRequiredViewAsType(source, R.id.fvBookImgSec, "field 'fvBookImgSec'", SimpleDraweeView.class);
    target.tvBookContentSec = Utils.findRequiredViewAsType(source, R.id.tvBookContentSec, "field 'tvBookContentSec'", TextView.class);
    target.rlyBookShowSec = Utils.findRequiredViewAsType(source, R.id.rlyBookShowSec, "field 'rlyBookShowSec'", RelativeLayout.class);
    target.fvAllowS = Utils.findRequiredViewAsType(source, R.id.fvAllowS, "field 'fvAllowS'", SimpleDraweeView.class);
    target.fvBookImgTrd = Utils.findRequiredViewAsType(source, R.id.fvBookImgTrd, "field 'fvBookImgTrd'", SimpleDraweeView.class);
    target.tvBookContentTrd = Utils.findRequiredViewAsType(source, R.id.tvBookContentTrd, "field 'tvBookContentTrd'", TextView.class);
    target.rlyBookShowTrd = Utils.findRequiredViewAsType(source, R.id.rlyBookShowTrd, "field 'rlyBookShowTrd'", RelativeLayout.class);
    // Lookups search the whole tree under source, so rlyBook resolves the same way whether or not
    // the three book layouts above sit inside it.
    target.rlyBook = Utils.findRequiredViewAsType(source, R.id.rlyBook, "field 'rlyBook'", RelativeLayout.class);
    target.fvOpened = Utils.findRequiredViewAsType(source, R.id.fvOpened, "field 'fvOpened'", SimpleDraweeView.class);
    target.fvCheckFirst = Utils.findRequiredViewAsType(source, R.id.fvCheckFirst, "field 'fvCheckFirst'", SimpleDraweeView.class);
    target.fvCheckSec = Utils.findRequiredViewAsType(source, R.id.fvCheckSec, "field 'fvCheckSec'", SimpleDraweeView.class);
    target.fvCheckTrd = Utils.findRequiredViewAsType(source, R.id.fvCheckTrd, "field 'fvCheckTrd'", SimpleDraweeView.class);
    target.fvCloud = Utils.findRequiredViewAsType(source, R.id.fvCloud, "field 'fvCloud'", SimpleDraweeView.class);
    target.fvAnim = Utils.findRequiredViewAsType(source, R.id.fvAnim, "field 'fvAnim'", SimpleDraweeView.class);
    target.rlyAnim = Utils.findRequiredViewAsType(source, R.id.rlyAnim, "field 'rlyAnim'", RelativeLayout.class);
    target.fvLogin = Utils.findRequiredViewAsType(source, R.id.fvLogin, "field 'fvLogin'", SimpleDraweeView.class);
    target.llyTitleLeft = Utils.findRequiredViewAsType(source, R.id.llyTitleLeft, "field 'llyTitleLeft'", LinearLayout.class);
    target.fvGetMore = Utils.findRequiredViewAsType(source, R.id.fvGetMore, "field 'fvGetMore'", SimpleDraweeView.class);
    target.llyTitleRight2 = Utils.findRequiredViewAsType(source, R.id.llyTitleRight2, "field 'llyTitleRight2'", LinearLayout.class);
    target.fvLib = Utils.findRequiredViewAsType(source, R.id.fvLib, "field 'fvLib'", SimpleDraweeView.class);
    target.llyTitleRight = Utils.findRequiredViewAsType(source, R.id.llyTitleRight, "field 'llyTitleRight'", LinearLayout.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.rlyZZ = Utils.findRequiredViewAsType(source, R.id.rlyZZ, "field 'rlyZZ'", RelativeLayout.class);
    target.fvTitleBack = Utils.findRequiredViewAsType(source, R.id.fvTitleBack, "field 'fvTitleBack'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the activity.
    freeExperienceActivity target = this.target;
    // A second call finds null here and throws instead of doing nothing, so each binding may be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any activity code that reads one of these fields gets null, so such
    // code must not run after unbind; the list matches the constructor's lookups field for field.
    target.fvBox1 = null;
    target.fvBox2 = null;
    target.fvBox3 = null;
    target.fvBox4 = null;
    target.fvBox5 = null;
    target.fvBox6 = null;
    target.fvBox7 = null;
    target.fvBox8 = null;
    target.fvTreeBg = null;
    target.tvCountDown = null;
    target.fvLight = null;
    target.fvBookImgFirst = null;
    target.tvBookContentFirst = null;
    target.rlyBookShowFirst = null;
    target.fvAllowF = null;
    target.fvBookImgSec = null;
    target.tvBookContentSec = null;
    target.rlyBookShowSec = null;
    target.fvAllowS = null;
    target.fvBookImgTrd = null;
    target.tvBookContentTrd = null;
    target.rlyBookShowTrd = null;
    target.rlyBook = null;
    target.fvOpened = null;
    target.fvCheckFirst = null;
    target.fvCheckSec = null;
    target.fvCheckTrd = null;
    target.fvCloud = null;
    target.fvAnim = null;
    target.rlyAnim = null;
    target.fvLogin = null;
    target.llyTitleLeft = null;
    target.fvGetMore = null;
    target.llyTitleRight2 = null;
    target.fvLib = null;
    target.llyTitleRight = null;
    target.rlyTitle = null;
    target.rlyZZ = null;
    target.fvTitleBack = null;
  }
}
