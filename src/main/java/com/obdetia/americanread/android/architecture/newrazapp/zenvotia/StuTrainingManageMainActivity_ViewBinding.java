/*
 * Connects the view fields of StuTrainingManageMainActivity to the views of its layout and later
 * releases them. The constructor looks up each id under the source view with ButterKnife's
 * findRequiredViewAsType and casts it to the field's type. It also keeps the activity so that
 * unbind can clear the same fields. unbind must be called once, after binding, and it drops every
 * view reference so the activity no longer holds its layout.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class StuTrainingManageMainActivity_ViewBinding implements Unbinder {
  private StuTrainingManageMainActivity target;

  public StuTrainingManageMainActivity_ViewBinding(StuTrainingManageMainActivity target,
      View source) {
    // Kept so that unbind knows which activity to clear; null afterwards marks the bindings as
    // released.
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing under source
    // or the view has another type, so the layout must hold every id listed here.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.fvClassPic = Utils.findRequiredViewAsType(source, R.id.fvClassPic, "field 'fvClassPic'", SimpleDraweeView.class);
    target.tvClassId = Utils.findRequiredViewAsType(source, R.id.tvClassId, "field 'tvClassId'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.tvClassLimit = Utils.findRequiredViewAsType(source, R.id.tvClassLimit, "field 'tvClassLimit'", TextView.class);
    target.tvQun = Utils.findRequiredViewAsType(source, R.id.tvQun, "field 'tvQun'", TextView.class);
    target.llyQunMsg = Utils.findRequiredViewAsType(source, R.id.llyQunMsg, "field 'llyQunMsg'", LinearLayout.class);
    target.fvRank = Utils.findRequiredViewAsType(source, R.id.fvRank, "field 'fvRank'", SimpleDraweeView.class);
    target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvQunDate = Utils.findRequiredViewAsType(source, R.id.tvQunDate, "field 'tvQunDate'", TextView.class);
    target.llyGrade = Utils.findRequiredViewAsType(source, R.id.llyGrade, "field 'llyGrade'", RelativeLayout.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.tvQunStatus = Utils.findRequiredViewAsType(source, R.id.tvQunStatus, "field 'tvQunStatus'", TextView.class);
    target.rlyPoint = Utils.findRequiredViewAsType(source, R.id.rlyPoint, "field 'rlyPoint'", RelativeLayout.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tvDeal, "field 'tvDeal'", TextView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
    // These two fields take the app's own view classes stuManagerDialog and stuWindowMsg, so the
    // layout entries for these ids must be of those classes.
    target.rlyAddStuMsg = Utils.findRequiredViewAsType(source, R.id.rlyAddStuMsg, "field 'rlyAddStuMsg'", stuManagerDialog.class);
    target.rlyStuMsg = Utils.findRequiredViewAsType(source, R.id.rlyStuMsg, "field 'rlyStuMsg'", stuWindowMsg.class);
    // These ids use underscores in the layout while the fields are camel case; the quoted text
    // names the field in error messages.
    target.lvCountlist = Utils.findRequiredViewAsType(source, R.id.lv_countlist, "field 'lvCountlist'", ListView.class);
    target.ivUpordown = Utils.findRequiredViewAsType(source, R.id.iv_upordown, "field 'ivUpordown'", ImageView.class);
  }

  @Override
  public void unbind() {
    StuTrainingManageMainActivity target = this.target;
    // A second unbind finds the target already cleared and fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so any repeated unbind call is caught by the check
    // above.
    this.target = null;

    // Every field set in the constructor is nulled here, and a view field added to the constructor
    // needs a matching line in this list.
    target.fvBack = null;
    target.tvTitleName = null;
    target.rlyTitle = null;
    target.fvClassPic = null;
    target.tvClassId = null;
    target.tvClass = null;
    target.tvClassLimit = null;
    target.tvQun = null;
    target.llyQunMsg = null;
    target.fvRank = null;
    target.rlyLeft = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvLevel = null;
    target.tvQunDate = null;
    target.llyGrade = null;
    target.tvPoint = null;
    target.tvQunStatus = null;
    target.rlyPoint = null;
    target.tvDeal = null;
    target.tvWarn = null;
    target.rlyAddStuMsg = null;
    target.rlyStuMsg = null;
    target.lvCountlist = null;
    target.ivUpordown = null;
  }
}
