/*
 * Binds the eight views of DialogWordCardExplain by ID from a source view. Each lookup fails with
 * an exception if the view is missing or of another type, and unbind nulls them all again.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class DialogWordCardExplain_ViewBinding implements Unbinder {
  private DialogWordCardExplain target;

  /**
   * The pager, the four tab buttons, the radio group, the main panel and the background image all
   * come from the same source, so the layout must contain every one of these IDs.
   */
  public DialogWordCardExplain_ViewBinding(DialogWordCardExplain target, View source) {
    this.target = target;

    target.viewPagerDailog = Utils.findRequiredViewAsType(source, R.id.viewPagerDailog, "field 'viewPagerDailog'", ViewPager.class);
    target.rbDialogListen = Utils.findRequiredViewAsType(source, R.id.rbDialogListen, "field 'rbDialogListen'", RadioButton.class);
    target.rbDialogRead = Utils.findRequiredViewAsType(source, R.id.rbDialogRead, "field 'rbDialogRead'", RadioButton.class);
    target.rbDialogExcise = Utils.findRequiredViewAsType(source, R.id.rbDialogExcise, "field 'rbDialogExcise'", RadioButton.class);
    target.rbDialogFamily = Utils.findRequiredViewAsType(source, R.id.rbDialogFamily, "field 'rbDialogFamily'", RadioButton.class);
    target.llyDialogMain = Utils.findRequiredViewAsType(source, R.id.llyDialogMain, "field 'llyDialogMain'", LinearLayout.class);
    target.rdGroupDialog = Utils.findRequiredViewAsType(source, R.id.rdGroupDialog, "field 'rdGroupDialog'", RadioGroup.class);
    target.fvDiaBg = Utils.findRequiredViewAsType(source, R.id.fvDiaBg, "field 'fvDiaBg'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    DialogWordCardExplain target = this.target;
    // Unbind works once: target is cleared before the fields, so a second call throws rather than
    // touching a cleared object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerDailog = null;
    target.rbDialogListen = null;
    target.rbDialogRead = null;
    target.rbDialogExcise = null;
    target.rbDialogFamily = null;
    target.llyDialogMain = null;
    target.rdGroupDialog = null;
    target.fvDiaBg = null;
  }
}
