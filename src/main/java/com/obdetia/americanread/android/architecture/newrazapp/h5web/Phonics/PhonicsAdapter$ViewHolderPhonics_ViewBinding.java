/*
 * Looks up the seven views of PhonicsAdapter.ViewHolderPhonics by id in the inflated item view and
 * stores them in the holder's fields. unbind() sets those fields to null and drops the holder
 * reference.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class PhonicsAdapter$ViewHolderPhonics_ViewBinding implements Unbinder {
  private PhonicsAdapter.ViewHolderPhonics holder;

  public PhonicsAdapter$ViewHolderPhonics_ViewBinding(PhonicsAdapter.ViewHolderPhonics holder,
      View source) {
    this.holder = holder;

    // Each lookup fails when the id is absent from the layout or names a view of another type. The
    // letter layout must therefore contain all seven views, fvTemp included, even though a page
    // hides some of them.
    holder.fvPhonicsCapital = Utils.findRequiredViewAsType(source, R.id.fvPhonicsCapital, "field 'fvPhonicsCapital'", SimpleDraweeView.class);
    holder.fvPhonicsLower = Utils.findRequiredViewAsType(source, R.id.fvPhonicsLower, "field 'fvPhonicsLower'", SimpleDraweeView.class);
    holder.tvPhonicsWords = Utils.findRequiredViewAsType(source, R.id.tvPhonicsWords, "field 'tvPhonicsWords'", TextView.class);
    holder.rlyPhonicsMain = Utils.findRequiredViewAsType(source, R.id.rlyPhonicsMain, "field 'rlyPhonicsMain'", RelativeLayout.class);
    holder.rlyPhonicsVowel = Utils.findRequiredViewAsType(source, R.id.rlyPhonicsVowel, "field 'rlyPhonicsVowel'", RelativeLayout.class);
    holder.btPhonicsMark = Utils.findRequiredViewAsType(source, R.id.btPhonicsMark, "field 'btPhonicsMark'", Button.class);
    holder.fvTemp = Utils.findRequiredViewAsType(source, R.id.fvTemp, "field 'fvTemp'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.holder before the fields makes a second unbind throw IllegalStateException
    // instead of clearing again.
    PhonicsAdapter.ViewHolderPhonics holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.fvPhonicsCapital = null;
    holder.fvPhonicsLower = null;
    holder.tvPhonicsWords = null;
    holder.rlyPhonicsMain = null;
    holder.rlyPhonicsVowel = null;
    holder.btPhonicsMark = null;
    holder.fvTemp = null;
  }
}
