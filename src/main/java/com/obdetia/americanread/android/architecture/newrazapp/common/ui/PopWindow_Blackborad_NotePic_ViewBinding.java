/*
 * Looks up the four views the popup marks with BindView inside its inflated content view, assigns
 * them to its fields, and clears them again on unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class PopWindow_Blackborad_NotePic_ViewBinding implements Unbinder {
  private PopWindow_Blackborad_NotePic target;

  public PopWindow_Blackborad_NotePic_ViewBinding(PopWindow_Blackborad_NotePic target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type, so
    // the layout must contain all four views.
    target.fvClose = Utils.findRequiredViewAsType(source, R.id.fvClose, "field 'fvClose'", SimpleDraweeView.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PopWindow_Blackborad_NotePic target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvClose = null;
    target.rcyView = null;
    target.tvPage = null;
    target.tvContent = null;
  }
}
