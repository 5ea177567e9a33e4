/*
 * Binds the views of MainUiActivity's layout to that activity's fields and later releases them.
 * The constructor walks one root view, looks up each view by its resource id, checks it against
 * the field's declared type and stores it straight into the activity's field. unbind then sets
 * those same fields back to null, in the same order. The only state shared between the two is the
 * activity reference, which also records whether the binding is still live. Calls must run as
 * construct once, then unbind once: a second unbind throws, and nothing here rebinds.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot.EveryDayHotRelativeLayout;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object as the handle it later
 * calls unbind on; each instance serves one activity and one pass of lookups.
 */
public class MainUiActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; it is non-null from the constructor until unbind, where
   * it becomes null and doubles as the already-cleared flag.
   */
  private MainUiActivity activity;

  /**
   * Every lookup runs now, so the views must already be in the hierarchy under view when this
   * constructor is called. The activity's fields are filled as a side effect, and the new object
   * is only the handle for undoing that. If any lookup fails, the exception leaves the
   * constructor, the fields assigned before it stay set, and no Unbinder is returned to clear
   * them.
   */
  public MainUiActivity_ViewBinding(MainUiActivity activity, View view) {
    this.activity = activity;

    // Each line follows the same pattern: find the view with this id beneath view, fail if it is
    // absent, then cast it to the given class, failing if it is of another type. The quoted text
    // is used only in the error message, so a missing fvCloud1 view is reported against field
    // 'fvCloud1'. Field and id share a name here, but the id argument alone decides which view is
    // found.
    activity.fvCloud1 = Utils.findRequiredViewAsType(view, R.id.fvCloud1, "field 'fvCloud1'", SimpleDraweeView.class);
    activity.fvCloud2 = Utils.findRequiredViewAsType(view, R.id.fvCloud2, "field 'fvCloud2'", SimpleDraweeView.class);
    activity.fvCloud3 = Utils.findRequiredViewAsType(view, R.id.fvCloud3, "field 'fvCloud3'", SimpleDraweeView.class);
    activity.fvStar1 = Utils.findRequiredViewAsType(view, R.id.fvStar1, "field 'fvStar1'", SimpleDraweeView.class);
    activity.fvStarLine1 = Utils.findRequiredViewAsType(view, R.id.fvStarLine1, "field 'fvStarLine1'", SimpleDraweeView.class);
    // The view found must be a RelativeLayout or a subclass of it, so changing this element to a
    // LinearLayout in the layout would make this line fail at bind time rather than at some later
    // use of rlyStar1.
    activity.rlyStar1 = Utils.findRequiredViewAsType(view, R.id.rlyStar1, "field 'rlyStar1'", RelativeLayout.class);
    activity.fvStar2 = Utils.findRequiredViewAsType(view, R.id.fvStar2, "field 'fvStar2'", SimpleDraweeView.class);
    activity.fvStarLine2 = Utils.findRequiredViewAsType(view, R.id.fvStarLine2, "field 'fvStarLine2'", SimpleDraweeView.class);
    activity.rlyStar2 = Utils.findRequiredViewAsType(view, R.id.rlyStar2, "field 'rlyStar2'", RelativeLayout.class);
    // Containers such as rlyMainBg and single widgets are each bound as their own field. Removing
    // any of these ids from the layout makes construction fail, so a layout edit needs the
    // matching line here and in unbind changed together.
    activity.rlyMainBg = Utils.findRequiredViewAsType(view, R.id.rlyMainBg, "field 'rlyMainBg'", RelativeLayout.class);
    activity.fvScreen = Utils.findRequiredViewAsType(view, R.id.fvScreen, "field 'fvScreen'", SimpleDraweeView.class);
    activity.fvMall = Utils.findRequiredViewAsType(view, R.id.fvMall, "field 'fvMall'", SimpleDraweeView.class);
    activity.fvMail = Utils.findRequiredViewAsType(view, R.id.fvMail, "field 'fvMail'", SimpleDraweeView.class);
    activity.fvService = Utils.findRequiredViewAsType(view, R.id.fvService, "field 'fvService'", SimpleDraweeView.class);
    activity.fvWarm = Utils.findRequiredViewAsType(view, R.id.fvWarm, "field 'fvWarm'", SimpleDraweeView.class);
    // TextView fields are only located here; their text stays as the layout sets it until the
    // activity writes to them through these fields.
    activity.tvWarmNum = Utils.findRequiredViewAsType(view, R.id.tvWarmNum, "field 'tvWarmNum'", TextView.class);
    activity.rlyWarmNum = Utils.findRequiredViewAsType(view, R.id.rlyWarmNum, "field 'rlyWarmNum'", RelativeLayout.class);
    activity.rlyWarm = Utils.findRequiredViewAsType(view, R.id.rlyWarm, "field 'rlyWarm'", RelativeLayout.class);
    activity.fvAss = Utils.findRequiredViewAsType(view, R.id.fvAss, "field 'fvAss'", SimpleDraweeView.class);
    activity.tvAssNum = Utils.findRequiredViewAsType(view, R.id.tvAssNum, "field 'tvAssNum'", TextView.class);
    activity.rlyAssNum = Utils.findRequiredViewAsType(view, R.id.rlyAssNum, "field 'rlyAssNum'", RelativeLayout.class);
    activity.rlyAss = Utils.findRequiredViewAsType(view, R.id.rlyAss, "field 'rlyAss'", RelativeLayout.class);
    activity.fvHwk = Utils.findRequiredViewAsType(view, R.id.fvHwk, "field 'fvHwk'", SimpleDraweeView.class);
    activity.tvHwkNum = Utils.findRequiredViewAsType(view, R.id.tvHwkNum, "field 'tvHwkNum'", TextView.class);
    activity.rlyHwkNum = Utils.findRequiredViewAsType(view, R.id.rlyHwkNum, "field 'rlyHwkNum'", RelativeLayout.class);
    activity.rlyHwk = Utils.findRequiredViewAsType(view, R.id.rlyHwk, "field 'rlyHwk'", RelativeLayout.class);
    activity.fvStudy = Utils.findRequiredViewAsType(view, R.id.fvStudy, "field 'fvStudy'", SimpleDraweeView.class);
    activity.rlyStudy = Utils.findRequiredViewAsType(view, R.id.rlyStudy, "field 'rlyStudy'", RelativeLayout.class);
    activity.fvLibrary = Utils.findRequiredViewAsType(view, R.id.fvLibrary, "field 'fvLibrary'", SimpleDraweeView.class);
    activity.rlyLibrary = Utils.findRequiredViewAsType(view, R.id.rlyLibrary, "field 'rlyLibrary'", RelativeLayout.class);
    activity.llyMain = Utils.findRequiredViewAsType(view, R.id.llyMain, "field 'llyMain'", LinearLayout.class);
    activity.fvBottomLeft = Utils.findRequiredViewAsType(view, R.id.fvBottomLeft, "field 'fvBottomLeft'", SimpleDraweeView.class);
    activity.fvBottomStuFace = Utils.findRequiredViewAsType(view, R.id.fvBottomStuFace, "field 'fvBottomStuFace'", SimpleDraweeView.class);
    activity.tvBottomName = Utils.findRequiredViewAsType(view, R.id.tvBottomName, "field 'tvBottomName'", TextView.class);
    activity.fvBottomLevelIcon = Utils.findRequiredViewAsType(view, R.id.fvBottomLevelIcon, "field 'fvBottomLevelIcon'", SimpleDraweeView.class);
    activity.tvBottomLevel = Utils.findRequiredViewAsType(view, R.id.tvBottomLevel, "field 'tvBottomLevel'", TextView.class);
    activity.llyBottomName = Utils.findRequiredViewAsType(view, R.id.llyBottomName, "field 'llyBottomName'", LinearLayout.class);
    // sbBottomLevel is the only SeekBar bound; the lookup checks only its class, so the bar's
    // range and progress are left as the layout defines them.
    activity.sbBottomLevel = Utils.findRequiredViewAsType(view, R.id.sbBottomLevel, "field 'sbBottomLevel'", SeekBar.class);
    activity.tvBottomPoint = Utils.findRequiredViewAsType(view, R.id.tvBottomPoint, "field 'tvBottomPoint'", TextView.class);
    activity.llyBottomLeft = Utils.findRequiredViewAsType(view, R.id.llyBottomLeft, "field 'llyBottomLeft'", LinearLayout.class);
    activity.rlyBottomLeft = Utils.findRequiredViewAsType(view, R.id.rlyBottomLeft, "field 'rlyBottomLeft'", RelativeLayout.class);
    activity.fvBottomMidLeft = Utils.findRequiredViewAsType(view, R.id.fvBottomMidLeft, "field 'fvBottomMidLeft'", SimpleDraweeView.class);
    activity.rlyBottomReport = Utils.findRequiredViewAsType(view, R.id.rlyBottomReport, "field 'rlyBottomReport'", RelativeLayout.class);
    activity.rlyBottomPet = Utils.findRequiredViewAsType(view, R.id.rlyBottomPet, "field 'rlyBottomPet'", RelativeLayout.class);
    activity.rlyBottomAchieve = Utils.findRequiredViewAsType(view, R.id.rlyBottomAchieve, "field 'rlyBottomAchieve'", RelativeLayout.class);
    activity.rlyBottomCustom = Utils.findRequiredViewAsType(view, R.id.rlyBottomCustom, "field 'rlyBottomCustom'", RelativeLayout.class);
    activity.llyBottomMidBg = Utils.findRequiredViewAsType(view, R.id.llyBottomMidBg, "field 'llyBottomMidBg'", LinearLayout.class);
    activity.fvBottomMidRight = Utils.findRequiredViewAsType(view, R.id.fvBottomMidRight, "field 'fvBottomMidRight'", SimpleDraweeView.class);
    activity.rlyBottomMid = Utils.findRequiredViewAsType(view, R.id.rlyBottomMid, "field 'rlyBottomMid'", RelativeLayout.class);
    activity.fvSetting = Utils.findRequiredViewAsType(view, R.id.fvSetting, "field 'fvSetting'", SimpleDraweeView.class);
    activity.llyBottomAction = Utils.findRequiredViewAsType(view, R.id.llyBottomAction, "field 'llyBottomAction'", LinearLayout.class);
    activity.logo = Utils.findRequiredViewAsType(view, R.id.logo, "field 'logo'", SimpleDraweeView.class);
    activity.fvMainGuide = Utils.findRequiredViewAsType(view, R.id.fvMainGuide, "field 'fvMainGuide'", SimpleDraweeView.class);
    // rlyHotWarm is bound as EveryDayHotRelativeLayout, a type from this app's everyDayHot
    // package, so the layout must declare that class or a subclass at this id; a plain
    // RelativeLayout there fails the cast check.
    activity.rlyHotWarm = Utils.findRequiredViewAsType(view, R.id.rlyHotWarm, "field 'rlyHotWarm'", EveryDayHotRelativeLayout.class);
    // The WebView is looked up like any other view. No page is loaded and no settings are applied
    // in this class, so whatever it shows is set up after binding.
    activity.webViewAdvertise = Utils.findRequiredViewAsType(view, R.id.webViewAdvertise, "field 'webViewAdvertise'", WebView.class);
    activity.tvAdverise = Utils.findRequiredViewAsType(view, R.id.tvAdverise, "field 'tvAdverise'", TextView.class);
    activity.fvCloseAdvertise = Utils.findRequiredViewAsType(view, R.id.fvCloseAdvertise, "field 'fvCloseAdvertise'", SimpleDraweeView.class);
    activity.rlyAdvertise = Utils.findRequiredViewAsType(view, R.id.rlyAdvertise, "field 'rlyAdvertise'", RelativeLayout.class);
    activity.fvAvHotLight = Utils.findRequiredViewAsType(view, R.id.fvAvHotLight, "field 'fvAvHotLight'", SimpleDraweeView.class);
    activity.fvAvHotMed = Utils.findRequiredViewAsType(view, R.id.fvAvHotMed, "field 'fvAvHotMed'", SimpleDraweeView.class);
    activity.tvAvHotMedTitle = Utils.findRequiredViewAsType(view, R.id.tvAvHotMedTitle, "field 'tvAvHotMedTitle'", TextView.class);
    activity.tvAvHotMedDesc = Utils.findRequiredViewAsType(view, R.id.tvAvHotMedDesc, "field 'tvAvHotMedDesc'", TextView.class);
    activity.llyHotMed = Utils.findRequiredViewAsType(view, R.id.llyHotMed, "field 'llyHotMed'", LinearLayout.class);
    activity.rlyAvHotMed = Utils.findRequiredViewAsType(view, R.id.rlyAvHotMed, "field 'rlyAvHotMed'", RelativeLayout.class);
    activity.fvDateWarn = Utils.findRequiredViewAsType(view, R.id.fvDateWarn, "field 'fvDateWarn'", SimpleDraweeView.class);
    activity.tvDateWarn = Utils.findRequiredViewAsType(view, R.id.tvDateWarn, "field 'tvDateWarn'", TextView.class);
    activity.rlyDateWarn = Utils.findRequiredViewAsType(view, R.id.rlyDateWarn, "field 'rlyDateWarn'", RelativeLayout.class);
    activity.fvGoToGuide = Utils.findRequiredViewAsType(view, R.id.fvGoToGuide, "field 'fvGoToGuide'", SimpleDraweeView.class);
    activity.fvDiaSetClose = Utils.findRequiredViewAsType(view, R.id.fvDiaSetClose, "field 'fvDiaSetClose'", SimpleDraweeView.class);
    activity.fvDiaSetShop = Utils.findRequiredViewAsType(view, R.id.fvDiaSetShop, "field 'fvDiaSetShop'", SimpleDraweeView.class);
    activity.rlyDiaSetShop = Utils.findRequiredViewAsType(view, R.id.rlyDiaSetShop, "field 'rlyDiaSetShop'", RelativeLayout.class);
    activity.fvDiaSetFriends = Utils.findRequiredViewAsType(view, R.id.fvDiaSetFriends, "field 'fvDiaSetFriends'", SimpleDraweeView.class);
    activity.rlyDiaSetFriends = Utils.findRequiredViewAsType(view, R.id.rlyDiaSetFriends, "field 'rlyDiaSetFriends'", RelativeLayout.class);
    activity.fvDiaSetState = Utils.findRequiredViewAsType(view, R.id.fvDiaSetState, "field 'fvDiaSetState'", SimpleDraweeView.class);
    activity.rlyDiaSetState = Utils.findRequiredViewAsType(view, R.id.rlyDiaSetState, "field 'rlyDiaSetState'", RelativeLayout.class);
    activity.fvDiaSetLogout = Utils.findRequiredViewAsType(view, R.id.fvDiaSetLogout, "field 'fvDiaSetLogout'", SimpleDraweeView.class);
    activity.rlyDiaSetLogout = Utils.findRequiredViewAsType(view, R.id.rlyDiaSetLogout, "field 'rlyDiaSetLogout'", RelativeLayout.class);
    activity.rlyDiaSetWow = Utils.findRequiredViewAsType(view, R.id.rlyDiaSetWow, "field 'rlyDiaSetWow'", RelativeLayout.class);
    activity.rlyDiaSetting = Utils.findRequiredViewAsType(view, R.id.rlyDiaSetting, "field 'rlyDiaSetting'", RelativeLayout.class);
    activity.fvDiaSetClass = Utils.findRequiredViewAsType(view, R.id.fvDiaSetClass, "field 'fvDiaSetClass'", SimpleDraweeView.class);
    activity.rlyDiaSetClass = Utils.findRequiredViewAsType(view, R.id.rlyDiaSetClass, "field 'rlyDiaSetClass'", RelativeLayout.class);
    activity.fvPersonMsgWarn = Utils.findRequiredViewAsType(view, R.id.fvPersonMsgWarn, "field 'fvPersonMsgWarn'", SimpleDraweeView.class);
    activity.tvPartnerNum = Utils.findRequiredViewAsType(view, R.id.tvPartnerNum, "field 'tvPartnerNum'", TextView.class);
    activity.tvPartnerText = Utils.findRequiredViewAsType(view, R.id.tvPartnerText, "field 'tvPartnerText'", TextView.class);
    activity.llyPartnerPic = Utils.findRequiredViewAsType(view, R.id.llyPartnerPic, "field 'llyPartnerPic'", LinearLayout.class);
    activity.rlyPartnerMain = Utils.findRequiredViewAsType(view, R.id.rlyPartnerMain, "field 'rlyPartnerMain'", RelativeLayout.class);
    activity.tvMall = Utils.findRequiredViewAsType(view, R.id.tvMall, "field 'tvMall'", TextView.class);
    activity.tvScreen = Utils.findRequiredViewAsType(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    activity.rlyScreen = Utils.findRequiredViewAsType(view, R.id.rlyScreen, "field 'rlyScreen'", RelativeLayout.class);
    activity.rlyMall = Utils.findRequiredViewAsType(view, R.id.rlyMall, "field 'rlyMall'", RelativeLayout.class);
    activity.tvMail = Utils.findRequiredViewAsType(view, R.id.tvMail, "field 'tvMail'", TextView.class);
    activity.rlyMail = Utils.findRequiredViewAsType(view, R.id.rlyMail, "field 'rlyMail'", RelativeLayout.class);
    activity.tvService = Utils.findRequiredViewAsType(view, R.id.tvService, "field 'tvService'", TextView.class);
    activity.rlyService = Utils.findRequiredViewAsType(view, R.id.rlyService, "field 'rlyService'", RelativeLayout.class);
    activity.tvWarmTime = Utils.findRequiredViewAsType(view, R.id.tvWarmTime, "field 'tvWarmTime'", TextView.class);
    activity.fvBottomCustom = Utils.findRequiredViewAsType(view, R.id.fvBottomCustom, "field 'fvBottomCustom'", SimpleDraweeView.class);
    activity.llyDiaSet = Utils.findRequiredViewAsType(view, R.id.llyDiaSet, "field 'llyDiaSet'", LinearLayout.class);
    activity.rlyBottomGroup = Utils.findRequiredViewAsType(view, R.id.rlyBottomGroup, "field 'rlyBottomGroup'", RelativeLayout.class);
    activity.tvCGroupWarn = Utils.findRequiredViewAsType(view, R.id.tvCGroupWarn, "field 'tvCGroupWarn'", TextView.class);
    // btCGroupWarn is the only Button field. Binding attaches no click listener here, so any
    // listener has to be set on the bound field after construction.
    activity.btCGroupWarn = Utils.findRequiredViewAsType(view, R.id.btCGroupWarn, "field 'btCGroupWarn'", Button.class);
    activity.llyCGroupPic = Utils.findRequiredViewAsType(view, R.id.llyCGroupPic, "field 'llyCGroupPic'", LinearLayout.class);
    activity.rlyCGroupMain = Utils.findRequiredViewAsType(view, R.id.rlyCGroupMain, "field 'rlyCGroupMain'", RelativeLayout.class);
    activity.fvIntroduction = Utils.findRequiredViewAsType(view, R.id.fvIntroduction, "field 'fvIntroduction'", SimpleDraweeView.class);
    activity.fvGuidePoint = Utils.findRequiredViewAsType(view, R.id.fvGuidePoint, "field 'fvGuidePoint'", SimpleDraweeView.class);
    activity.fvGuidePointStar = Utils.findRequiredViewAsType(view, R.id.fvGuidePointStar, "field 'fvGuidePointStar'", SimpleDraweeView.class);
    activity.tvGuidePoint = Utils.findRequiredViewAsType(view, R.id.tvGuidePoint, "field 'tvGuidePoint'", TextView.class);
    activity.rlyGuidePoint = Utils.findRequiredViewAsType(view, R.id.rlyGuidePoint, "field 'rlyGuidePoint'", RelativeLayout.class);
    activity.tvBottomGold = Utils.findRequiredViewAsType(view, R.id.tvBottomGold, "field 'tvBottomGold'", TextView.class);
    activity.rlyBottomCard = Utils.findRequiredViewAsType(view, R.id.rlyBottomCard, "field 'rlyBottomCard'", RelativeLayout.class);
    activity.fvBlackBorad = Utils.findRequiredViewAsType(view, R.id.fvBlackBorad, "field 'fvBlackBorad'", SimpleDraweeView.class);
    activity.rlyBlackBoard = Utils.findRequiredViewAsType(view, R.id.rlyBlackBoard, "field 'rlyBlackBoard'", RelativeLayout.class);
    activity.fvSenior = Utils.findRequiredViewAsType(view, R.id.fvSenior, "field 'fvSenior'", SimpleDraweeView.class);
    activity.rlySenior = Utils.findRequiredViewAsType(view, R.id.rlySenior, "field 'rlySenior'", RelativeLayout.class);
    activity.fvUnregister = Utils.findRequiredViewAsType(view, R.id.fvUnregister, "field 'fvUnregister'", SimpleDraweeView.class);
    activity.rlyUnregister = Utils.findRequiredViewAsType(view, R.id.rlyUnregister, "field 'rlyUnregister'", RelativeLayout.class);
    // Last lookup; once it returns, every field listed above holds a view. The constructor does
    // not keep view itself, only the activity reference.
    activity.tvUnregister = Utils.findRequiredViewAsType(view, R.id.tvUnregister, "field 'tvUnregister'", TextView.class);
  }

  /**
   * Releases the views: once this returns, the activity no longer references any view from the
   * bound hierarchy through these fields.
   */
  @Override
  public void unbind() {
    // The field is copied to a local first, so it can be checked and cleared before the
    // assignments below, which all go through the local copy.
    MainUiActivity activity = this.activity;
    // The reference is null only after an earlier unbind, because the constructor dereferences it
    // on its first lookup. Calling unbind twice therefore throws here instead of quietly repeating
    // the work.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so from here on this object no longer keeps the activity
    // reachable, and any later unbind call hits the check above.
    this.activity = null;

    // Fields are nulled in the same order they were bound, one line per field. A field added to
    // the constructor but not listed here would keep pointing at its view after unbind.
    activity.fvCloud1 = null;
    activity.fvCloud2 = null;
    activity.fvCloud3 = null;
    activity.fvStar1 = null;
    activity.fvStarLine1 = null;
    activity.rlyStar1 = null;
    activity.fvStar2 = null;
    activity.fvStarLine2 = null;
    activity.rlyStar2 = null;
    activity.rlyMainBg = null;
    activity.fvScreen = null;
    activity.fvMall = null;
    activity.fvMail = null;
    activity.fvService = null;
    activity.fvWarm = null;
    activity.tvWarmNum = null;
    activity.rlyWarmNum = null;
    activity.rlyWarm = null;
    activity.fvAss = null;
    activity.tvAssNum = null;
    activity.rlyAssNum = null;
    activity.rlyAss = null;
    activity.fvHwk = null;
    activity.tvHwkNum = null;
    activity.rlyHwkNum = null;
    activity.rlyHwk = null;
    activity.fvStudy = null;
    activity.rlyStudy = null;
    activity.fvLibrary = null;
    activity.rlyLibrary = null;
    activity.llyMain = null;
    activity.fvBottomLeft = null;
    activity.fvBottomStuFace = null;
    activity.tvBottomName = null;
    activity.fvBottomLevelIcon = null;
    activity.tvBottomLevel = null;
    activity.llyBottomName = null;
    activity.sbBottomLevel = null;
    activity.tvBottomPoint = null;
    activity.llyBottomLeft = null;
    activity.rlyBottomLeft = null;
    activity.fvBottomMidLeft = null;
    activity.rlyBottomReport = null;
    activity.rlyBottomPet = null;
    activity.rlyBottomAchieve = null;
    activity.rlyBottomCustom = null;
    activity.llyBottomMidBg = null;
    activity.fvBottomMidRight = null;
    activity.rlyBottomMid = null;
    activity.fvSetting = null;
    activity.llyBottomAction = null;
    activity.logo = null;
    activity.fvMainGuide = null;
    activity.rlyHotWarm = null;
    activity.webViewAdvertise = null;
    activity.tvAdverise = null;
    activity.fvCloseAdvertise = null;
    activity.rlyAdvertise = null;
    activity.fvAvHotLight = null;
    activity.fvAvHotMed = null;
    activity.tvAvHotMedTitle = null;
    activity.tvAvHotMedDesc = null;
    activity.llyHotMed = null;
    activity.rlyAvHotMed = null;
    activity.fvDateWarn = null;
    activity.tvDateWarn = null;
    activity.rlyDateWarn = null;
    activity.fvGoToGuide = null;
    activity.fvDiaSetClose = null;
    activity.fvDiaSetShop = null;
    activity.rlyDiaSetShop = null;
    activity.fvDiaSetFriends = null;
    activity.rlyDiaSetFriends = null;
    activity.fvDiaSetState = null;
    activity.rlyDiaSetState = null;
    activity.fvDiaSetLogout = null;
    activity.rlyDiaSetLogout = null;
    activity.rlyDiaSetWow = null;
    activity.rlyDiaSetting = null;
    activity.fvDiaSetClass = null;
    activity.rlyDiaSetClass = null;
    activity.fvPersonMsgWarn = null;
    activity.tvPartnerNum = null;
    activity.tvPartnerText = null;
    activity.llyPartnerPic = null;
    activity.rlyPartnerMain = null;
    activity.tvMall = null;
    activity.tvScreen = null;
    activity.rlyScreen = null;
    activity.rlyMall = null;
    activity.tvMail = null;
    activity.rlyMail = null;
    activity.tvService = null;
    activity.rlyService = null;
    activity.tvWarmTime = null;
    activity.fvBottomCustom = null;
    activity.llyDiaSet = null;
    activity.rlyBottomGroup = null;
    activity.tvCGroupWarn = null;
    activity.btCGroupWarn = null;
    activity.llyCGroupPic = null;
    activity.rlyCGroupMain = null;
    activity.fvIntroduction = null;
    activity.fvGuidePoint = null;
    activity.fvGuidePointStar = null;
    activity.tvGuidePoint = null;
    activity.rlyGuidePoint = null;
    activity.tvBottomGold = null;
    activity.rlyBottomCard = null;
    activity.fvBlackBorad = null;
    activity.rlyBlackBoard = null;
    activity.fvSenior = null;
    activity.rlySenior = null;
    activity.fvUnregister = null;
    activity.rlyUnregister = null;
    // Last field; after this, neither the activity's bound fields nor this object hold the views,
    // and activity code that reads any of these fields will see null.
    activity.tvUnregister = null;
  }
}
