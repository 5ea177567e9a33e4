/*
 * Looks up tvRollWord and rlyRollMain of PhonicsAdapter.ViewHolderRoll by id when constructed,
 * failing if either is missing or has the wrong type. unbind() sets both and the holder reference
 * to null, so a second call throws IllegalStateException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class PhonicsAdapter$ViewHolderRoll_ViewBinding implements Unbinder {
  private PhonicsAdapter.ViewHolderRoll holder;

  public PhonicsAdapter$ViewHolderRoll_ViewBinding(PhonicsAdapter.ViewHolderRoll holder,
      View source) {
    this.holder = holder;

    holder.tvRollWord = Utils.findRequiredViewAsType(source, R.id.tvRollWord, "field 'tvRollWord'", TextView.class);
    holder.rlyRollMain = Utils.findRequiredViewAsType(source, R.id.rlyRollMain, "field 'rlyRollMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PhonicsAdapter.ViewHolderRoll holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvRollWord = null;
    holder.rlyRollMain = null;
  }
}
