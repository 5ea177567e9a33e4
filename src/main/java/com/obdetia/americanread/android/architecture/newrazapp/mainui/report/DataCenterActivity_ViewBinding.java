/*
 * Connects the view fields of DataCenterActivity to its inflated layout and later disconnects
 * them. The constructor looks up each id in the given source view, checks that the view has the
 * declared type and assigns it to the matching field of the activity. unbind drops the stored
 * activity and sets each of those fields back to null. A binding can be cleared only once, because
 * a second unbind finds no stored activity and throws.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomCircleProgressView;

/**
 * Holds one activity between binding and unbind; the constructor takes that activity and the root
 * view to search.
 */
public class DataCenterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private DataCenterActivity target;

  public DataCenterActivity_ViewBinding(DataCenterActivity target, View source) {
    this.target = target;

    // Each lookup throws, with a message built from the field text given here, if the id is
    // missing from source or the view found is not of the requested class. A layout change that
    // drops or retypes any of these ids therefore breaks binding in the activity's onCreate.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.fvGoToData = Utils.findRequiredViewAsType(source, R.id.fvGoToData, "field 'fvGoToData'", SimpleDraweeView.class);
    target.rlyTop = Utils.findRequiredViewAsType(source, R.id.rlyTop, "field 'rlyTop'", RelativeLayout.class);
    target.tvLeftReadNum = Utils.findRequiredViewAsType(source, R.id.tvLeftReadNum, "field 'tvLeftReadNum'", TextView.class);
    target.fvLeftRead = Utils.findRequiredViewAsType(source, R.id.fvLeftRead, "field 'fvLeftRead'", SimpleDraweeView.class);
    target.tvLeftWordsNum = Utils.findRequiredViewAsType(source, R.id.tvLeftWordsNum, "field 'tvLeftWordsNum'", TextView.class);
    target.fvLeftWords = Utils.findRequiredViewAsType(source, R.id.fvLeftWords, "field 'fvLeftWords'", SimpleDraweeView.class);
    target.rlyLeftData1 = Utils.findRequiredViewAsType(source, R.id.rlyLeftData1, "field 'rlyLeftData1'", RelativeLayout.class);
    target.tvLeftRecordNum = Utils.findRequiredViewAsType(source, R.id.tvLeftRecordNum, "field 'tvLeftRecordNum'", TextView.class);
    target.fvLeftRecord = Utils.findRequiredViewAsType(source, R.id.fvLeftRecord, "field 'fvLeftRecord'", SimpleDraweeView.class);
    target.tvLeftExsNum = Utils.findRequiredViewAsType(source, R.id.tvLeftExsNum, "field 'tvLeftExsNum'", TextView.class);
    target.fvLeftExs = Utils.findRequiredViewAsType(source, R.id.fvLeftExs, "field 'fvLeftExs'", SimpleDraweeView.class);
    target.rlyLeftData2 = Utils.findRequiredViewAsType(source, R.id.rlyLeftData2, "field 'rlyLeftData2'", RelativeLayout.class);
    target.tvLeftSpelingNum = Utils.findRequiredViewAsType(source, R.id.tvLeftSpelingNum, "field 'tvLeftSpelingNum'", TextView.class);
    target.fvLeftSpeling = Utils.findRequiredViewAsType(source, R.id.fvLeftSpeling, "field 'fvLeftSpeling'", SimpleDraweeView.class);
    target.tvLeftWriteNum = Utils.findRequiredViewAsType(source, R.id.tvLeftWriteNum, "field 'tvLeftWriteNum'", TextView.class);
    target.fvLeftWrite = Utils.findRequiredViewAsType(source, R.id.fvLeftWrite, "field 'fvLeftWrite'", SimpleDraweeView.class);
    target.rlyLeftData3 = Utils.findRequiredViewAsType(source, R.id.rlyLeftData3, "field 'rlyLeftData3'", RelativeLayout.class);
    target.tvLeftAllTime = Utils.findRequiredViewAsType(source, R.id.tvLeftAllTime, "field 'tvLeftAllTime'", TextView.class);
    target.fvLeftAllTime = Utils.findRequiredViewAsType(source, R.id.fvLeftAllTime, "field 'fvLeftAllTime'", SimpleDraweeView.class);
    target.rlyLeftData4 = Utils.findRequiredViewAsType(source, R.id.rlyLeftData4, "field 'rlyLeftData4'", RelativeLayout.class);
    target.llyLeftData = Utils.findRequiredViewAsType(source, R.id.llyLeftData, "field 'llyLeftData'", LinearLayout.class);
    // The view with this id must be a CustomCircleProgressView or a subclass, since it is
    // requested as that class.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CustomCircleProgressView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TextView.class);
    target.tvRate2 = Utils.findRequiredViewAsType(source, R.id.tvRate2, "field 'tvRate2'", TextView.class);
    target.tvLeftContent1 = Utils.findRequiredViewAsType(source, R.id.tvLeftContent1, "field 'tvLeftContent1'", TextView.class);
    target.tvLeftContent2 = Utils.findRequiredViewAsType(source, R.id.tvLeftContent2, "field 'tvLeftContent2'", TextView.class);
    target.llyLeft = Utils.findRequiredViewAsType(source, R.id.llyLeft, "field 'llyLeft'", LinearLayout.class);
    target.tvAnysis = Utils.findRequiredViewAsType(source, R.id.tvAnysis, "field 'tvAnysis'", TextView.class);
    target.tvNearSeven = Utils.findRequiredViewAsType(source, R.id.tvNearSeven, "field 'tvNearSeven'", TextView.class);
    target.tvNearSevenBookNum = Utils.findRequiredViewAsType(source, R.id.tvNearSevenBookNum, "field 'tvNearSevenBookNum'", TextView.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcyView, "field 'rcyView'", RecyclerView.class);
    // One assignment per @BindView field of DataCenterActivity, each using the same id as its
    // annotation.
    target.llyRightMain = Utils.findRequiredViewAsType(source, R.id.llyRightMain, "field 'llyRightMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DataCenterActivity target = this.target;
    // A second call to unbind reaches this check with a null target and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped first, so once unbind returns this instance no longer
    // holds the activity.
    this.target = null;

    // After these assignments every bound view field of the activity is null, so code that uses
    // them, such as circleProgress.release() in onDestroy, must run before unbind.
    target.fvBack = null;
    target.tvTitle = null;
    target.fvGoToData = null;
    target.rlyTop = null;
    target.tvLeftReadNum = null;
    target.fvLeftRead = null;
    target.tvLeftWordsNum = null;
    target.fvLeftWords = null;
    target.rlyLeftData1 = null;
    target.tvLeftRecordNum = null;
    target.fvLeftRecord = null;
    target.tvLeftExsNum = null;
    target.fvLeftExs = null;
    target.rlyLeftData2 = null;
    target.tvLeftSpelingNum = null;
    target.fvLeftSpeling = null;
    target.tvLeftWriteNum = null;
    target.fvLeftWrite = null;
    target.rlyLeftData3 = null;
    target.tvLeftAllTime = null;
    target.fvLeftAllTime = null;
    target.rlyLeftData4 = null;
    target.llyLeftData = null;
    target.circleProgress = null;
    target.tvRate = null;
    target.tvRate2 = null;
    target.tvLeftContent1 = null;
    target.tvLeftContent2 = null;
    target.llyLeft = null;
    target.tvAnysis = null;
    target.tvNearSeven = null;
    target.tvNearSevenBookNum = null;
    target.rcyView = null;
    target.llyRightMain = null;
  }
}
