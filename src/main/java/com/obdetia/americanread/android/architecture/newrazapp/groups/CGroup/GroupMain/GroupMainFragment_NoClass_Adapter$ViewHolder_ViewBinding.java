/*
 * Wires each view field of the adapter's row holder to its view in the inflated row, and clears
 * them again later. The constructor looks up eleven views by id under the given source view,
 * checks that each has the expected class, and stores it on the holder. unbind nulls the same
 * fields so that the holder no longer references the row's views.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class GroupMainFragment_NoClass_Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null, which marks the bindings as cleared.
   */
  private GroupMainFragment_NoClass_Adapter.ViewHolder target;
  
  public GroupMainFragment_NoClass_Adapter$ViewHolder_ViewBinding(
      GroupMainFragment_NoClass_Adapter.ViewHolder target, View source) {
    this.target = target;
    
    // findRequiredViewAsType throws an exception naming the field from the quoted text if the id
    // is absent from the row layout or the view has another type, so a layout missing any of these
    // ids fails at bind time rather than later.
    target.fvGroupItemClassFace = Utils.findRequiredViewAsType(source, R.id.fvGroupItemClassFace, "field 'fvGroupItemClassFace'", SimpleDraweeView.class);
    target.fvGroupItemClassName = Utils.findRequiredViewAsType(source, R.id.fvGroupItemClassName, "field 'fvGroupItemClassName'", TextView.class);
    target.tvGroupItemClassStop = Utils.findRequiredViewAsType(source, R.id.tvGroupItemClassStop, "field 'tvGroupItemClassStop'", TextView.class);
    target.tvGroupItemStuNum = Utils.findRequiredViewAsType(source, R.id.tvGroupItemStuNum, "field 'tvGroupItemStuNum'", TextView.class);
    target.tvGroupItemStu = Utils.findRequiredViewAsType(source, R.id.tvGroupItemStu, "field 'tvGroupItemStu'", TextView.class);
    target.tvGroupItemStuLast = Utils.findRequiredViewAsType(source, R.id.tvGroupItemStuLast, "field 'tvGroupItemStuLast'", TextView.class);
    target.tvGroupItemClassCreatDate = Utils.findRequiredViewAsType(source, R.id.tvGroupItemClassCreatDate, "field 'tvGroupItemClassCreatDate'", TextView.class);
    target.tvGroupItemTch = Utils.findRequiredViewAsType(source, R.id.tvGroupItemTch, "field 'tvGroupItemTch'", TextView.class);
    target.llyGroupItemContent = Utils.findRequiredViewAsType(source, R.id.llyGroupItemContent, "field 'llyGroupItemContent'", LinearLayout.class);
    target.tvGroupItemDesc = Utils.findRequiredViewAsType(source, R.id.tvGroupItemDesc, "field 'tvGroupItemDesc'", TextView.class);
    target.cardViewGroupItem = Utils.findRequiredViewAsType(source, R.id.cardViewGroupItem, "field 'cardViewGroupItem'", CardView.class);
  }

  @Override
  public void unbind() {
    GroupMainFragment_NoClass_Adapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding drops its own reference to the holder; the check above relies
    // on this to catch repeated calls.
    this.target = null;

    target.fvGroupItemClassFace = null;
    target.fvGroupItemClassName = null;
    target.tvGroupItemClassStop = null;
    target.tvGroupItemStuNum = null;
    target.tvGroupItemStu = null;
    target.tvGroupItemStuLast = null;
    target.tvGroupItemClassCreatDate = null;
    target.tvGroupItemTch = null;
    target.llyGroupItemContent = null;
    target.tvGroupItemDesc = null;
    target.cardViewGroupItem = null;
  }
}
