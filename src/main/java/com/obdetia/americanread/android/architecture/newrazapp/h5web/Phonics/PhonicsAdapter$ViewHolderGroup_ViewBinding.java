/*
 * Looks up the fvGroupImg, tvWord and tvWords views of PhonicsAdapter.ViewHolderGroup by id in the
 * item view and stores them in the holder, failing if any is missing or has the wrong type.
 * unbind() sets them and the holder reference to null, so a second call throws
 * IllegalStateException. The holder's layoutChangeListener field is left alone.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class PhonicsAdapter$ViewHolderGroup_ViewBinding implements Unbinder {
  private PhonicsAdapter.ViewHolderGroup holder;

  public PhonicsAdapter$ViewHolderGroup_ViewBinding(PhonicsAdapter.ViewHolderGroup holder,
      View source) {
    this.holder = holder;

    holder.fvGroupImg = Utils.findRequiredViewAsType(source, R.id.fvGroupImg, "field 'fvGroupImg'", SimpleDraweeView.class);
    holder.tvWord = Utils.findRequiredViewAsType(source, R.id.tvWord, "field 'tvWord'", TextView.class);
    holder.tvWords = Utils.findRequiredViewAsType(source, R.id.tvWords, "field 'tvWords'", TextView.class);
  }

  @Override
  public void unbind() {
    PhonicsAdapter.ViewHolderGroup holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.fvGroupImg = null;
    holder.tvWord = null;
    holder.tvWords = null;
  }
}
