/*
 * Connects the views of a teacher homework-publishing screen to fields of its activity. The
 * constructor finds each view by resource ID inside the given root view, casts it to the expected
 * widget type and stores it on the target activity; unbind later clears those same fields. The
 * binding keeps the activity in a field between the two calls. So the constructor must run before
 * the activity reads any bound field, and unbind succeeds only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TecHwkPublishLibActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; non-null from construction until unbind sets it to null, which is
   * how a repeated unbind is detected.
   */
  private TecHwkPublishLibActivity target;

  public TecHwkPublishLibActivity_ViewBinding(TecHwkPublishLibActivity target, View source) {
    this.target = target;

    // Each lookup searches source for the ID and checks the view against the class passed last.
    // The quoted description names the field in the error raised when the view is missing or of
    // another type, so a layout lacking any of these IDs makes construction fail instead of
    // leaving a field null.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvHwkIcon = Utils.findRequiredViewAsType(source, R.id.fvHwkIcon, "field 'fvHwkIcon'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTecTitle = Utils.findRequiredViewAsType(source, R.id.rlyTecTitle, "field 'rlyTecTitle'", RelativeLayout.class);
    target.expendlist = Utils.findRequiredViewAsType(source, R.id.expendlist, "field 'expendlist'", ExpandableListView.class);
    target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", RelativeLayout.class);
    target.tvHwkNo = Utils.findRequiredViewAsType(source, R.id.tvHwkNo, "field 'tvHwkNo'", TextView.class);
    target.tvHwkName = Utils.findRequiredViewAsType(source, R.id.tvHwkName, "field 'tvHwkName'", TextView.class);
    target.tvItemNum = Utils.findRequiredViewAsType(source, R.id.tvItemNum, "field 'tvItemNum'", TextView.class);
    target.tvHwkDeal = Utils.findRequiredViewAsType(source, R.id.tvHwkDeal, "field 'tvHwkDeal'", TextView.class);
    target.llyListTitle = Utils.findRequiredViewAsType(source, R.id.llyListTitle, "field 'llyListTitle'", LinearLayout.class);
    target.llyTableList = Utils.findRequiredViewAsType(source, R.id.llyTableList, "field 'llyTableList'", LinearLayout.class);
    target.fvItemClose = Utils.findRequiredViewAsType(source, R.id.fvItemClose, "field 'fvItemClose'", SimpleDraweeView.class);
    target.rlyItemTtitle = Utils.findRequiredViewAsType(source, R.id.rlyItemTtitle, "field 'rlyItemTtitle'", RelativeLayout.class);
    target.tvItemNo = Utils.findRequiredViewAsType(source, R.id.tvItemNo, "field 'tvItemNo'", TextView.class);
    target.tbyItems = Utils.findRequiredViewAsType(source, R.id.tbyItems, "field 'tbyItems'", TableLayout.class);
    target.rlyItemList = Utils.findRequiredViewAsType(source, R.id.rlyItemList, "field 'rlyItemList'", RelativeLayout.class);
    target.rlyItemMain = Utils.findRequiredViewAsType(source, R.id.rlyItemMain, "field 'rlyItemMain'", RelativeLayout.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
  }

  @Override
  public void unbind() {
    TecHwkPublishLibActivity target = this.target;
    // A second call to unbind ends here with an exception, because the first call already nulled
    // the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the binding's own reference first means this object holds nothing of the activity
    // once clearing begins.
    this.target = null;

    // Every field set in the constructor is reset here, so the activity stops holding references
    // to views from this layout.
    target.fvBack = null;
    target.fvHwkIcon = null;
    target.tvTitleName = null;
    target.rlyTecTitle = null;
    target.expendlist = null;
    target.rlyLeft = null;
    target.tvHwkNo = null;
    target.tvHwkName = null;
    target.tvItemNum = null;
    target.tvHwkDeal = null;
    target.llyListTitle = null;
    target.llyTableList = null;
    target.fvItemClose = null;
    target.rlyItemTtitle = null;
    target.tvItemNo = null;
    target.tbyItems = null;
    target.rlyItemList = null;
    target.rlyItemMain = null;
    target.tvWarn = null;
  }
}
