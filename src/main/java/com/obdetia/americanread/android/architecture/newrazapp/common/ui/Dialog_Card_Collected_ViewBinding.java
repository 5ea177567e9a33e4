/*
 * ButterKnife binding for Dialog_Card_Collected: the constructor resolves six views by id in
 * source and assigns them to the dialog's fields, and unbind sets them back to null.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_Card_Collected_ViewBinding implements Unbinder {
  private Dialog_Card_Collected target;

  public Dialog_Card_Collected_ViewBinding(Dialog_Card_Collected target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view type differs, so layoutViews and
    // loadContent in the dialog can assume every field is set.
    target.fvDiaBg = Utils.findRequiredViewAsType(source, R.id.fvDiaBg, "field 'fvDiaBg'", SimpleDraweeView.class);
    target.tvDiaTitle = Utils.findRequiredViewAsType(source, R.id.tvDiaTitle, "field 'tvDiaTitle'", TextView.class);
    target.fvDiaPic = Utils.findRequiredViewAsType(source, R.id.fvDiaPic, "field 'fvDiaPic'", SimpleDraweeView.class);
    target.tvDiaContent = Utils.findRequiredViewAsType(source, R.id.tvDiaContent, "field 'tvDiaContent'", TextView.class);
    target.llyDiaMain = Utils.findRequiredViewAsType(source, R.id.llyDiaMain, "field 'llyDiaMain'", LinearLayout.class);
    target.fvDiaCollectFlag = Utils.findRequiredViewAsType(source, R.id.fvDiaCollectFlag, "field 'fvDiaCollectFlag'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    Dialog_Card_Collected target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvDiaBg = null;
    target.tvDiaTitle = null;
    target.fvDiaPic = null;
    target.tvDiaContent = null;
    target.llyDiaMain = null;
    target.fvDiaCollectFlag = null;
  }
}
