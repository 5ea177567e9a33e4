/*
 * Fills the seven bound view fields of DialogWordCardShow from a root view and clears them again
 * on unbind, in ButterKnife's binder shape. ButterKnife.bind on the dialog finds this class by its
 * name.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class DialogWordCardShow_ViewBinding implements Unbinder {
  /**
   * Set to null after unbind, which is how a repeated unbind is detected.
   */
  private DialogWordCardShow target;

  /**
   * A missing id or a view of the wrong class throws here, with the field named in the message.
   * DialogWordCardShow's constructor then fails before it sizes or fills any view.
   */
  public DialogWordCardShow_ViewBinding(DialogWordCardShow target, View source) {
    this.target = target;

    target.fvItemPic = Utils.findRequiredViewAsType(source, R.id.fvItemPic, "field 'fvItemPic'", SimpleDraweeView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", AutoFitTextView.class);
    target.llyItemMain = Utils.findRequiredViewAsType(source, R.id.llyItemMain, "field 'llyItemMain'", LinearLayout.class);
    target.fvItemNew = Utils.findRequiredViewAsType(source, R.id.fvItemNew, "field 'fvItemNew'", SimpleDraweeView.class);
    target.cardViewItem = Utils.findRequiredViewAsType(source, R.id.cardViewItem, "field 'cardViewItem'", CardView.class);
    target.btItemFavort = Utils.findRequiredViewAsType(source, R.id.btItemFavort, "field 'btItemFavort'", Button.class);
    target.fvItemBack = Utils.findRequiredViewAsType(source, R.id.fvItemBack, "field 'fvItemBack'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    DialogWordCardShow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvItemPic = null;
    target.tvItem = null;
    target.llyItemMain = null;
    target.fvItemNew = null;
    target.cardViewItem = null;
    target.btItemFavort = null;
    target.fvItemBack = null;
  }
}
