/*
 * Binds the title and the two container views of CustomWordCardType_LinerLayout by ID from a
 * source view. Each lookup fails with an exception if the view is missing or of another type, and
 * unbind nulls all three again.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class CustomWordCardType_LinerLayout_ViewBinding implements Unbinder {
  private CustomWordCardType_LinerLayout target;

  public CustomWordCardType_LinerLayout_ViewBinding(CustomWordCardType_LinerLayout target, View source) {
    this.target = target;

    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
    target.llyItemS = Utils.findRequiredViewAsType(source, R.id.llyItemS, "field 'llyItemS'", LinearLayout.class);
    target.llyItemMain = Utils.findRequiredViewAsType(source, R.id.llyItemMain, "field 'llyItemMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomWordCardType_LinerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of running
    // twice.
    this.target = null;

    target.tvItemTitle = null;
    target.llyItemS = null;
    target.llyItemMain = null;
  }
}
