/*
 * Connects the eleven views of one assessment card to the matching fields of a ViewHolder. The
 * constructor looks each view up by id under the source view and casts it to the field's type.
 * unbind drops the holder reference first and then nulls every field. bindItem in the adapter
 * reads these fields, so they must be filled before it runs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssMain;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class AssMainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssMainAdapter.ViewHolder target;

  /**
   * Each lookup is required: if an id is missing from the inflated layout, or the view has another
   * type, construction fails at that line instead of leaving the field null.
   */
  public AssMainAdapter$ViewHolder_ViewBinding(AssMainAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.btLarge = Utils.findRequiredViewAsType(source, R.id.btLarge, "field 'btLarge'", Button.class);
    target.btSmall = Utils.findRequiredViewAsType(source, R.id.btSmall, "field 'btSmall'", Button.class);
    target.btSmall2 = Utils.findRequiredViewAsType(source, R.id.btSmall2, "field 'btSmall2'", Button.class);
    target.llyOpr = Utils.findRequiredViewAsType(source, R.id.llyOpr, "field 'llyOpr'", LinearLayout.class);
    target.fvAssStatus = Utils.findRequiredViewAsType(source, R.id.fvAssStatus, "field 'fvAssStatus'", ImageView.class);
    target.tvAssName = Utils.findRequiredViewAsType(source, R.id.tvAssName, "field 'tvAssName'", TextView.class);
    target.llyAssName = Utils.findRequiredViewAsType(source, R.id.llyAssName, "field 'llyAssName'", LinearLayout.class);
    target.tvAssMsg = Utils.findRequiredViewAsType(source, R.id.tvAssMsg, "field 'tvAssMsg'", TextView.class);
    target.cardViewItem = Utils.findRequiredViewAsType(source, R.id.cardViewItem, "field 'cardViewItem'", CardView.class);
    target.fvItemStatus = Utils.findRequiredViewAsType(source, R.id.fvItemStatus, "field 'fvItemStatus'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    AssMainAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means a repeated unbind hits the check above and
    // throws, rather than nulling an already cleared holder.
    this.target = null;

    target.tvScore = null;
    target.btLarge = null;
    target.btSmall = null;
    target.btSmall2 = null;
    target.llyOpr = null;
    target.fvAssStatus = null;
    target.tvAssName = null;
    target.llyAssName = null;
    target.tvAssMsg = null;
    target.cardViewItem = null;
    target.fvItemStatus = null;
  }
}
