/*
 * Wires all ten view fields of a Dialog_Game_Result (text labels, star and close images, and the
 * containing layouts) from the source view, and clears them in unbind. Each lookup is required and
 * typed, so the layout must contain every id with a matching view class or the constructor fails,
 * and the dialog's later sizing and text calls rely on that. A binding can be unbound only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_Game_Result_ViewBinding implements Unbinder {
  private Dialog_Game_Result target;

  /**
   * The source view is searched for each id in turn; the first missing one stops binding and
   * leaves the later fields unset.
   */
  public Dialog_Game_Result_ViewBinding(Dialog_Game_Result target, View source) {
    this.target = target;

    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.fvStar = Utils.findRequiredViewAsType(source, R.id.fvStar, "field 'fvStar'", SimpleDraweeView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tvWords, "field 'tvWords'", TextView.class);
    target.tvAcitons = Utils.findRequiredViewAsType(source, R.id.tvAcitons, "field 'tvAcitons'", TextView.class);
    target.tvRates = Utils.findRequiredViewAsType(source, R.id.tvRates, "field 'tvRates'", TextView.class);
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.llyContent, "field 'llyContent'", LinearLayout.class);
    target.rlyDialogMain = Utils.findRequiredViewAsType(source, R.id.rlyDialogMain, "field 'rlyDialogMain'", RelativeLayout.class);
    target.fvDialogClose = Utils.findRequiredViewAsType(source, R.id.fvDialogClose, "field 'fvDialogClose'", SimpleDraweeView.class);
    target.ll_source = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'll_source'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Dialog_Game_Result target = this.target;
    // Clearing target first makes a repeated unbind fail at once, instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoint = null;
    target.fvStar = null;
    target.tvScore = null;
    target.tvWords = null;
    target.tvAcitons = null;
    target.tvRates = null;
    target.llyContent = null;
    target.rlyDialogMain = null;
    target.fvDialogClose = null;
    target.ll_source = null;
  }
}
