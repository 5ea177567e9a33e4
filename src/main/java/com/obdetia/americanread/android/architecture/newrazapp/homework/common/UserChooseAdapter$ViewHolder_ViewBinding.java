/*
 * Binds the two view fields of a UserChooseAdapter.ViewHolder to views looked up by id in the row
 * layout, and sets them back to null on unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class UserChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserChooseAdapter.ViewHolder target;

  /**
   * Each lookup uses findRequiredViewAsType, so a row layout without either id, or with a view of
   * another type, fails here instead of leaving a null field.
   */
  public UserChooseAdapter$ViewHolder_ViewBinding(UserChooseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvStu = Utils.findRequiredViewAsType(source, R.id.tv_stu, "field 'tvStu'", TextView.class);
    target.relayItemMain = Utils.findRequiredViewAsType(source, R.id.relay_itemMain, "field 'relayItemMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserChooseAdapter.ViewHolder target = this.target;
    // Unbinding works once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStu = null;
    target.relayItemMain = null;
  }
}
