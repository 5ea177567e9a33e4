/*
 * Binds seven views of a PhonicsMainActivity layout into that activity's fields and nulls them all
 * again on unbind. The views are a RecyclerView, two layout or text views and four
 * SimpleDraweeView images. Construction needs the layout to exist under source, and unbind may run
 * once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class PhonicsMainActivity_ViewBinding implements Unbinder {
  private PhonicsMainActivity target;

  /**
   * If any of the seven ids is missing from source, or belongs to a view of another class,
   * construction throws IllegalStateException and the fields after it are left unset.
   */
  public PhonicsMainActivity_ViewBinding(PhonicsMainActivity target, View source) {
    this.target = target;

    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
    target.fvLeft = Utils.findRequiredViewAsType(source, R.id.fvLeft, "field 'fvLeft'", SimpleDraweeView.class);
    target.fvRight = Utils.findRequiredViewAsType(source, R.id.fvRight, "field 'fvRight'", SimpleDraweeView.class);
    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rlyMain, "field 'rlyMain'", RelativeLayout.class);
    target.fvRollKaKa = Utils.findRequiredViewAsType(source, R.id.fvRollKaKa, "field 'fvRollKaKa'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    PhonicsMainActivity target = this.target;
    // This guards against a repeated unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here match the constructor's list one for one, so any new binding needs
    // its own reset line as well.
    target.rcyView = null;
    target.fvBack = null;
    target.tvPage = null;
    target.fvLeft = null;
    target.fvRight = null;
    target.rlyMain = null;
    target.fvRollKaKa = null;
  }
}
