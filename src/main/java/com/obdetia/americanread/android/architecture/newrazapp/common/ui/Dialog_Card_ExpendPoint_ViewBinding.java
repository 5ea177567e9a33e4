/*
 * ButterKnife Unbinder type for Dialog_Card_ExpendPoint; its constructor looks up tvDiaTitle in
 * source, which requires that id, then throws, and unbind always throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_Card_ExpendPoint_ViewBinding implements Unbinder {
  public Dialog_Card_ExpendPoint_ViewBinding(Dialog_Card_ExpendPoint target, View source) {
    TextView tvDiaTitle = Utils.findRequiredViewAsType(source, R.id.tvDiaTitle, "field 'tvDiaTitle'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
