/*
 * Attaches nine views from a root view to the fields of h5ComEBookPlayerRecognizeActivity and
 * releases them on unbind. Each lookup uses findRequiredViewAsType, which fails when the id is
 * absent or the view is not of the requested class, and reports the field name given in the
 * description string. unbind may run only once: it nulls target before clearing the fields, so a
 * second call throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class h5ComEBookPlayerRecognizeActivity_ViewBinding implements Unbinder {
  private h5ComEBookPlayerRecognizeActivity target;

  public h5ComEBookPlayerRecognizeActivity_ViewBinding(h5ComEBookPlayerRecognizeActivity target,
      View source) {
    this.target = target;

    target.faceViewCloseH5Eb = Utils.findRequiredViewAsType(source, R.id.faceView_closeH5Eb, "field 'faceViewCloseH5Eb'", SimpleDraweeView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    // The previous and next page buttons must be Button instances, so a layout change to another
    // view class breaks this lookup.
    target.btPageLast = Utils.findRequiredViewAsType(source, R.id.btPageLast, "field 'btPageLast'", Button.class);
    target.btPageNext = Utils.findRequiredViewAsType(source, R.id.btPageNext, "field 'btPageNext'", Button.class);
    target.rlyCardView = Utils.findRequiredViewAsType(source, R.id.rlyCardView, "field 'rlyCardView'", RelativeLayout.class);
    // The translate panel's container, text, close icon and image are bound together, so a layout
    // lacking any one of them fails the whole constructor.
    target.rlTranslate = Utils.findRequiredViewAsType(source, R.id.rlTranslate, "field 'rlTranslate'", RelativeLayout.class);
    target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tvTranslate, "field 'tvTranslate'", TextView.class);
    target.btnCloseTranslate = Utils.findRequiredViewAsType(source, R.id.btnCloseTranslate, "field 'btnCloseTranslate'", ImageView.class);
    target.faceView_Translate = Utils.findRequiredViewAsType(source, R.id.faceView_Translate, "field 'faceView_Translate'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    h5ComEBookPlayerRecognizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views even while this binding
    // object is still held.
    target.faceViewCloseH5Eb = null;
    target.rlyTitle = null;
    target.btPageLast = null;
    target.btPageNext = null;
    target.rlyCardView = null;
    target.rlTranslate = null;
    target.tvTranslate = null;
    target.btnCloseTranslate = null;
    target.faceView_Translate = null;
  }
}
