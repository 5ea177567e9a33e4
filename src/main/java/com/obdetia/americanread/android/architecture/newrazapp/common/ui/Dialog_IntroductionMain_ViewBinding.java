/*
 * Connects each bound field of Dialog_IntroductionMain to its view in the given source, looked up
 * by id, and clears the fields again on unbind. Each lookup passes a description naming the field,
 * which appears in the error reported when a view with that id is missing or has another type. The
 * constructor has to run before the dialog uses any of these fields; the dialog's ButterKnife.bind
 * call does this in its constructor.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class Dialog_IntroductionMain_ViewBinding implements Unbinder {
  private Dialog_IntroductionMain target;

  @UiThread
  public Dialog_IntroductionMain_ViewBinding(Dialog_IntroductionMain target, View source) {
    this.target = target;

    // Any missing id or wrong view type stops binding with an exception, so a layout without one
    // of these views cannot open the dialog.
    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rlyMain, "field 'rlyMain'", RelativeLayout.class);
    target.fvIntroduction = Utils.findRequiredViewAsType(source, R.id.fvIntroduction, "field 'fvIntroduction'", SimpleDraweeView.class);
    target.rdgInrMain = Utils.findRequiredViewAsType(source, R.id.rdgInrMain, "field 'rdgInrMain'", RadioGroup.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.rlyInrMain = Utils.findRequiredViewAsType(source, R.id.rlyInrMain, "field 'rlyInrMain'", RelativeLayout.class);
    target.tvInrStarPro = Utils.findRequiredViewAsType(source, R.id.tvInrStarPro, "field 'tvInrStarPro'", TextView.class);
    target.tvInrStar = Utils.findRequiredViewAsType(source, R.id.tvInrStar, "field 'tvInrStar'", TextView.class);
    target.fvInrStar = Utils.findRequiredViewAsType(source, R.id.fvInrStar, "field 'fvInrStar'", SimpleDraweeView.class);
    target.llyInrBottomLeft = Utils.findRequiredViewAsType(source, R.id.llyInrBottomLeft, "field 'llyInrBottomLeft'", LinearLayout.class);
    target.tvInrEndPro = Utils.findRequiredViewAsType(source, R.id.tvInrEndPro, "field 'tvInrEndPro'", TextView.class);
    target.tvInrEndDate = Utils.findRequiredViewAsType(source, R.id.tvInrEndDate, "field 'tvInrEndDate'", TextView.class);
    target.rlyInrBottom = Utils.findRequiredViewAsType(source, R.id.rlyInrBottom, "field 'rlyInrBottom'", RelativeLayout.class);
    target.llyInrBottomRight = Utils.findRequiredViewAsType(source, R.id.llyInrBottomRight, "field 'llyInrBottomRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Dialog_IntroductionMain target = this.target;
    // target is cleared before the fields, so a second unbind fails with IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, every bound field in the dialog is null, and code that still uses them hits
    // null.
    target.rlyMain = null;
    target.fvIntroduction = null;
    target.rdgInrMain = null;
    target.recycleView = null;
    target.rlyInrMain = null;
    target.tvInrStarPro = null;
    target.tvInrStar = null;
    target.fvInrStar = null;
    target.llyInrBottomLeft = null;
    target.tvInrEndPro = null;
    target.tvInrEndDate = null;
    target.rlyInrBottom = null;
    target.llyInrBottomRight = null;
  }
}
