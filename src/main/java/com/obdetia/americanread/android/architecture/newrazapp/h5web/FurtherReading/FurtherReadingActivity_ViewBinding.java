/*
 * Connects views from a further-reading layout to fields of FurtherReadingActivity and later
 * releases them. The constructor looks up each id inside the given source view and casts it to the
 * declared field type. unbind then sets those same fields and the stored target to null, so one
 * binding object can be cleared only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.FurtherReading;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class FurtherReadingActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it becomes null after unbind, which is how a
   * second unbind call is detected.
   */
  private FurtherReadingActivity target;

  public FurtherReadingActivity_ViewBinding(FurtherReadingActivity target, View source) {
    this.target = target;

    // Each lookup searches only within source. If the id is absent or the view is not of the given
    // class, ButterKnife throws, and the quoted field name appears in that error, so a layout
    // change that drops or retypes a view fails here at bind time.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.fvBookImg = Utils.findRequiredViewAsType(source, R.id.fvBookImg, "field 'fvBookImg'", SimpleDraweeView.class);
    target.llyLeft = Utils.findRequiredViewAsType(source, R.id.llyLeft, "field 'llyLeft'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvStartTiem = Utils.findRequiredViewAsType(source, R.id.tvStartTiem, "field 'tvStartTiem'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    // The class passed must match the view in the layout, so rlyBar is read as a LinearLayout and
    // rlyTitle as a RelativeLayout, whatever their prefixes suggest.
    target.rlyBar = Utils.findRequiredViewAsType(source, R.id.rlyBar, "field 'rlyBar'", LinearLayout.class);
    target.llyMain = Utils.findRequiredViewAsType(source, R.id.llyMain, "field 'llyMain'", LinearLayout.class);
    target.btPlayer = Utils.findRequiredViewAsType(source, R.id.btPlayer, "field 'btPlayer'", Button.class);
    target.fvBigger = Utils.findRequiredViewAsType(source, R.id.fvBigger, "field 'fvBigger'", SimpleDraweeView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    FurtherReadingActivity target = this.target;
    // A second unbind, or any unbind after this binding was cleared, is rejected rather than
    // silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so a field added to one
    // method must also be added to the other.
    target.fvBack = null;
    target.tvTitle = null;
    target.rlyTitle = null;
    target.fvBookImg = null;
    target.llyLeft = null;
    target.tvContent = null;
    target.tvStartTiem = null;
    target.seekbar = null;
    target.tvEndTime = null;
    target.rlyBar = null;
    target.llyMain = null;
    target.btPlayer = null;
    target.fvBigger = null;
    target.scrollView = null;
  }
}
