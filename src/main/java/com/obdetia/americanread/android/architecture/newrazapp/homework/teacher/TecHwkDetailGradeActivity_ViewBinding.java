/*
 * Binds the views of the homework grading screen into a TecHwkDetailGradeActivity and clears them
 * again through ButterKnife's Unbinder contract. The constructor resolves 40 resource ids inside
 * one source view, checks each result against its field's declared class and assigns it directly
 * to the activity. unbind nulls those same 40 fields. The single target reference is the only
 * state. It ties the two calls together, so binding must happen once before the screen uses any of
 * these fields, and unbinding may happen once after that.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TecHwkDetailGradeActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. It stays set between the constructor and the first unbind, and
   * null marks a binding that was already released.
   */
  private TecHwkDetailGradeActivity target;

  /**
   * Every id must exist in the source view's hierarchy when this runs. Each lookup throws
   * IllegalStateException if a view is missing or has a different class, and the quoted "field
   * '...'" text names the culprit in the message. Because assignments run top to bottom, a failure
   * partway leaves the fields after it untouched.
   */
  public TecHwkDetailGradeActivity_ViewBinding(TecHwkDetailGradeActivity target, View source) {
    this.target = target;

    // SimpleDraweeView is the Fresco image view. Each field of this type needs the layout to
    // declare that class or a subclass at its id for the type check to pass.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.fvTitleIcon = Utils.findRequiredViewAsType(source, R.id.fvTitleIcon, "field 'fvTitleIcon'", SimpleDraweeView.class);
    target.tvTitlName = Utils.findRequiredViewAsType(source, R.id.tvTitlName, "field 'tvTitlName'", TextView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tvContentTitle, "field 'tvContentTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.llyContent, "field 'llyContent'", LinearLayout.class);
    target.fvRight = Utils.findRequiredViewAsType(source, R.id.fvRight, "field 'fvRight'", SimpleDraweeView.class);
    target.fvRightBian = Utils.findRequiredViewAsType(source, R.id.fvRightBian, "field 'fvRightBian'", SimpleDraweeView.class);
    target.tvWriteTopic = Utils.findRequiredViewAsType(source, R.id.tvWriteTopic, "field 'tvWriteTopic'", TextView.class);
    target.rlyLightList = Utils.findRequiredViewAsType(source, R.id.rlyLightList, "field 'rlyLightList'", RelativeLayout.class);
    target.etScore = Utils.findRequiredViewAsType(source, R.id.etScore, "field 'etScore'", EditText.class);
    target.rlyScore = Utils.findRequiredViewAsType(source, R.id.rlyScore, "field 'rlyScore'", RelativeLayout.class);
    target.btPlay = Utils.findRequiredViewAsType(source, R.id.btPlay, "field 'btPlay'", Button.class);
    target.lrcTimeS = Utils.findRequiredViewAsType(source, R.id.lrcTimeS, "field 'lrcTimeS'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.lrcTimeE = Utils.findRequiredViewAsType(source, R.id.lrcTimeE, "field 'lrcTimeE'", TextView.class);
    target.llySb = Utils.findRequiredViewAsType(source, R.id.llySb, "field 'llySb'", LinearLayout.class);
    target.btShare = Utils.findRequiredViewAsType(source, R.id.btShare, "field 'btShare'", Button.class);
    target.fvSubmit = Utils.findRequiredViewAsType(source, R.id.fvSubmit, "field 'fvSubmit'", SimpleDraweeView.class);
    target.llyBottom = Utils.findRequiredViewAsType(source, R.id.llyBottom, "field 'llyBottom'", LinearLayout.class);
    target.rlyMainUi = Utils.findRequiredViewAsType(source, R.id.rlyMainUi, "field 'rlyMainUi'", RelativeLayout.class);
    target.fvBookImg = Utils.findRequiredViewAsType(source, R.id.fvBookImg, "field 'fvBookImg'", SimpleDraweeView.class);
    target.tvEbookName = Utils.findRequiredViewAsType(source, R.id.tvEbookName, "field 'tvEbookName'", TextView.class);
    target.llyEbookName = Utils.findRequiredViewAsType(source, R.id.llyEbookName, "field 'llyEbookName'", LinearLayout.class);
    target.llyEbookRecord = Utils.findRequiredViewAsType(source, R.id.llyEbookRecord, "field 'llyEbookRecord'", LinearLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.fvQQ = Utils.findRequiredViewAsType(source, R.id.fvQQ, "field 'fvQQ'", SimpleDraweeView.class);
    target.fvWeixin = Utils.findRequiredViewAsType(source, R.id.fvWeixin, "field 'fvWeixin'", SimpleDraweeView.class);
    target.fvWechat = Utils.findRequiredViewAsType(source, R.id.fvWechat, "field 'fvWechat'", SimpleDraweeView.class);
    target.llyShare = Utils.findRequiredViewAsType(source, R.id.llyShare, "field 'llyShare'", LinearLayout.class);
    target.rlyShare = Utils.findRequiredViewAsType(source, R.id.rlyShare, "field 'rlyShare'", RelativeLayout.class);
    // The ids on this line and the next are snake case (iv_wk_pic, iv_record_pic), while the
    // fields are camel case. Renaming either side therefore means editing the id constant and the
    // field reference separately. The quoted description follows the field name, so an error
    // reports ivWkPic rather than the id.
    target.ivWkPic = Utils.findRequiredViewAsType(source, R.id.iv_wk_pic, "field 'ivWkPic'", ImageView.class);
    target.ivRecordpic = Utils.findRequiredViewAsType(source, R.id.iv_record_pic, "field 'ivRecordpic'", ImageView.class);
    target.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.scrollViewContent, "field 'scrollViewContent'", ScrollView.class);
    target.fvBlackBoard = Utils.findRequiredViewAsType(source, R.id.fvBlackBoard, "field 'fvBlackBoard'", SimpleDraweeView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.fvBlackBoardW = Utils.findRequiredViewAsType(source, R.id.fvBlackBoardW, "field 'fvBlackBoardW'", SimpleDraweeView.class);
    target.llyShareWrite = Utils.findRequiredViewAsType(source, R.id.llyShareWrite, "field 'llyShareWrite'", LinearLayout.class);
    target.rlyShareBlackBoard = Utils.findRequiredViewAsType(source, R.id.rlyShareBlackBoard, "field 'rlyShareBlackBoard'", RelativeLayout.class);
  }

  /**
   * unbind is not idempotent: the second call throws IllegalStateException. Any caller that might
   * reach it twice, such as repeated teardown paths, has to guard against that itself.
   */
  @Override
  public void unbind() {
    // Clears the stored reference before nulling fields, so the "already cleared" check on a later
    // call sees the released state even if the activity is still alive.
    TecHwkDetailGradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the 40 fields assigned in the constructor, in the same order, so the activity
    // no longer holds the view tree. Any code that reads these fields afterwards sees null.
    target.fvBack = null;
    target.fvTitleIcon = null;
    target.tvTitlName = null;
    target.rlyTitle = null;
    target.tvContentTitle = null;
    target.tvContent = null;
    target.llyContent = null;
    target.fvRight = null;
    target.fvRightBian = null;
    target.tvWriteTopic = null;
    target.rlyLightList = null;
    target.etScore = null;
    target.rlyScore = null;
    target.btPlay = null;
    target.lrcTimeS = null;
    target.seekbar = null;
    target.lrcTimeE = null;
    target.llySb = null;
    target.btShare = null;
    target.fvSubmit = null;
    target.llyBottom = null;
    target.rlyMainUi = null;
    target.fvBookImg = null;
    target.tvEbookName = null;
    target.llyEbookName = null;
    target.llyEbookRecord = null;
    target.tvScore = null;
    target.fvQQ = null;
    target.fvWeixin = null;
    target.fvWechat = null;
    target.llyShare = null;
    target.rlyShare = null;
    target.ivWkPic = null;
    target.ivRecordpic = null;
    target.scrollViewContent = null;
    target.fvBlackBoard = null;
    target.tvShare = null;
    target.fvBlackBoardW = null;
    target.llyShareWrite = null;
    target.rlyShareBlackBoard = null;
  }
}
