/*
 * Looks up the nine views of the student picking screen by id and assigns them to the matching
 * fields of TchAssStusActivity. unbind sets those fields back to null, and the stored holder
 * reference links the two steps.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssStus;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssStusActivity_ViewBinding implements Unbinder {
  private TchAssStusActivity holder;

  /**
   * Each lookup requires a view under the id with the given type, and the quoted text names the
   * field in the error raised otherwise. The fields are filled here, so they are usable as soon as
   * ButterKnife.bind returns in onCreate.
   */
  public TchAssStusActivity_ViewBinding(TchAssStusActivity target, View source) {
    this.holder = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.btCheckAll = Utils.findRequiredViewAsType(source, R.id.btCheckAll, "field 'btCheckAll'", Button.class);
    target.btSure = Utils.findRequiredViewAsType(source, R.id.btSure, "field 'btSure'", Button.class);
    target.rlyContent = Utils.findRequiredViewAsType(source, R.id.rlyContent, "field 'rlyContent'", RelativeLayout.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    TchAssStusActivity holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped first, so a second unbind fails the null check and throws.
    this.holder = null;

    holder.fvBack = null;
    holder.tvTitleName = null;
    holder.rlyTitle = null;
    holder.tvClass = null;
    holder.btCheckAll = null;
    holder.btSure = null;
    holder.rlyContent = null;
    holder.rcyView = null;
    holder.tvNum = null;
  }
}
