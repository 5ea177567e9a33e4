/*
 * Shows the home screen shared by student and teacher accounts, switching entries, badges and
 * dialogs on the role stored in UserPrefs. onCreate picks a day or night theme by the hour, binds
 * and scales the views, starts the cloud and star loops and asks for the face list. onResume
 * either recreates the activity when the hour no longer matches the theme or refreshes from the
 * server: the profile reply is mirrored into UserPrefs and AppConfig, redraws the bars and chains
 * to key time and then the assessment count, while the clock reply decides between the warm-up
 * popup and the system notice dialog. All taps funnel into one onClick that opens other
 * activities, and the warm-up panel, the guide dialog and the advert page call back through
 * Handlers, EventBus and a JavaScript bridge. State is shared through the UserPrefs singleton,
 * static AppConfig flags and the static isSHOW flag, and each request-handle field is cancelled in
 * onDestroy.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.mob.MobSDK;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssMain.AssMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MedalResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClockResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Notice;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SysInfoResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MissionListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.FaceListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LessonPackage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VersionInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_IntroductionMain;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.course.classcourse.ClassCourseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.course.personalcourse.courseMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain.GroupMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup.GroupsActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5MainStateActivity;
import com.obdetia.americanread.android.architecture.newrazapp.homework.student.homeworkMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibraryGuideActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.music.musicPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.razMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.freeExperience.freeExperienceActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.achieve.AchieveMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard.BlackboardMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot.EveryDayHotRelativeLayout;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot.WarmupHistoryActitivy;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.map.PartnerMapMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting.personSettingActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.rank.RankActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.report.DataCenterActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.report.RankingReportActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.service.ServiceMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail.SysMailActivity;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardMainActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import adapter.NoticeMapper;
import adapter.SysMsgDialog;

import calendar.util.CalendarUtils;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import chat.ChatHelper;

/**
 * 学生、老师的主界面共用同一个activity，里面区分了学生和老师的界面。
 */
public class MainUiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives a recreate() and is shared by every instance of this activity. It is
     * true from the moment a notice dialog is shown until that dialog is dismissed, and both
     * requestSysInfo and showSysInfoDialog refuse to open another dialog while it is set.
     */
    private static boolean isSHOW;

    /**
     * Read once from UserPrefs in onCreate and sent with most requests; a later change of account
     * in UserPrefs is not picked up until the activity is created again.
     */
    private String userId;
    /**
     * Shown only by requestMission when it is not silent, and closed on every exit of that
     * request: no network, success or failure.
     */
    private ProgressDialog progressDialog;

    /**
     * Screen size in pixels from uiUtils, filled in onCreate before layoutViews and
     * initCloudAnimations read them; the cloud and star travel distances are derived from these
     * two values.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Layout sizes in this class are design numbers multiplied by scale; for example with scale
     * 0.5 a 180-unit top button becomes 90 px. The bottom panel is sized with minScale instead.
     */
    private float scale;
    private float minScale;

    /**
     * Badge counts copied from the profile by updateMessageCounts. The mail badge shows msgCount
     * plus commentCount, and all three are handed as extras to the mail and service screens so
     * those open with the same numbers.
     */
    private int msgCount;
    private int commentCount;
    private int msgAdviceCount;

    //Request
    private RequestHandle userInfoRequest;
    /**
     * Each handle holds the latest call of its kind and is cancelled in onDestroy; a new call
     * overwrites the field, so only the most recent request of each kind is cancelled there.
     */
    private RequestHandle sysInfoRequest;
    private RequestHandle userInfoListRequest;
    private RequestHandle stuAsmtRequest;
    private RequestHandle extraRequest;
    private RequestHandle keyTimeRequest;
    private RequestHandle clockRequest;
    private RequestHandle punchClockRequest;
    private RequestHandle savePunchRequest;
    private RequestHandle missionRequest;
    private RequestHandle unregisterRequest;

    /**
     * Set from the ifOpenTest extra in onCreate and onNewIntent and read once in showAssessNum,
     * which clears it before forwarding a tap to the assessment entry, so each request opens the
     * assessment a single time.
     */
    private boolean openTestFlag = false; //是否要打开测评，为true时获取测评数据后自动打开测评
    /**
     * Recomputed by checkStudentRole from the stored role: only student_rgst and student_nor count
     * as students, so any other role, including student_tch, takes the teacher branches throughout
     * this class.
     */
    private boolean isStudent = false;    //是否是学生

    /**
     * Null until the first successful profile reply; updateGroupWarn, updateDateWarn and
     * updateBottomBar each check it because onResume calls updateBottomBar before the profile
     * arrives.
     */
    private UserProfile userProfile;
    /**
     * Latest warm-up clock state from requestUserClock. While it is null, a tap on the warm-up
     * entry opens the history screen, and hotHandler case 103 does the same.
     */
    private ClockResponse clockResponse;
    /**
     * Lesson data returned by the punch-clock request and handed to the warm-up panel with
     * setData.
     */
    private LessonPackage punchClockInfo;
    /**
     * Refreshed from UserPrefs in handleClockResponse just before it decides whether to open the
     * warm-up popup by itself.
     */
    private boolean isFirstInHot = true;
    /**
     * Held only when a saved answer reports isMedal == 1; hotHandler case 100 reads it when the
     * warm-up panel closes, to fill and show the medal overlay.
     */
    private MedalResponse medalResponse;

    /**
     * Stops updateGroupWarn from queuing a second delayed group hint while the screen stays
     * visible; onStop resets it so the hint can be queued again the next time the profile loads.
     */
    private boolean groupWarnShown = false;

    /**
     * True while the first-run guide picture set up in onCreate is on screen. onCreate then skips
     * the storage request and onResume skips the clock request; a tap on the picture clears it and
     * requests the clock itself.
     */
    private boolean guideShowing = false;
    private Dialog_Introduction introDialog; //引导弹窗
    /**
     * Step lists handed to introDialog; onWindowFocusChanged replaces both with new lists each
     * time it builds a dialog, and guideStepsExtra is passed on empty.
     */
    List<GuideStep> guideSteps = new ArrayList<GuideStep>();
    List<GuideStep> guideStepsExtra = new ArrayList<GuideStep>();
    /**
     * Built with the no-argument Handler constructor during field initialisation, so it binds to
     * the thread that creates the activity, the main thread, and the forwarded onClick calls run
     * on the UI thread.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // This handler is the click-through callback from the guide dialog. It forwards the
            // tap to the same button the tour highlighted, using the same missionType mapping as
            // onWindowFocusChanged.
            if ((AppConfig.missionType == 1) || (AppConfig.missionType == 2) ||
                    (AppConfig.missionType == 3)) {
                onClick(rlyLibrary);
            } else if (AppConfig.missionType == 4) {
                onClick(rlyStudy);
            } else if (AppConfig.missionType == 5) {
                onClick(rlyWarm);
            }
        }
    };

    /**
     * Created in initHandler from onCreate and used only for the advert countdown. onMessage can
     * run while EventBus.register is still inside onCreate, before initHandler, but it touches
     * this field only inside a runnable posted 2 s later.
     */
    private Handler handler;

    /**
     * One player at a time: playAdSound releases any previous instance before creating the next,
     * and onDestroy releases the last one.
     */
    private MediaPlayer mediaPlayer;
    private AssetManager assetManager;

    // 广告界面数据
    @BindView(R.id.webViewAdvertise)
    WebView webViewAdvertise;   //广告webView

    @BindView(R.id.rlyAdvertise)
    RelativeLayout rlyAdvertise;

    @BindView(R.id.fvCloseAdvertise)
    SimpleDraweeView fvCloseAdvertise;   //关闭广告界面

    @BindView(R.id.tvAdverise)
    TextView tvAdverise;

    /**
     * Seconds left before the advert can be closed, started from the version info and counted down
     * once per second by adCountdownTask.
     */
    private int adCountdown;


    // 广告界面结束
    @BindView(R.id.llyMain)
    LinearLayout llyMain;
    @BindView(R.id.logo)
    SimpleDraweeView logo;
    @BindView(R.id.rlyMainBg)
    RelativeLayout rlyMainBg;

    /**
     * Runs once a second on handler. Starting from 3 the label reads 2s, then 1s, and on the third
     * run the count hits 0, the label is hidden and the close button appears. The task stops
     * rescheduling itself only when the decrement lands exactly on 0, so it expects a positive
     * starting value.
     */
    private Runnable adCountdownTask = new Runnable() {
        public void run() {
            adCountdown--;
            if (adCountdown == 0) {
                tvAdverise.setVisibility(View.GONE);
                fvCloseAdvertise.setVisibility(View.VISIBLE);
            } else {
                tvAdverise.setText(adCountdown + "s");
                handler.postDelayed(adCountdownTask, 1000);
            }
        }
    };

    //云端动画
    @BindView(R.id.fvCloud1)
    SimpleDraweeView fvCloud1;
    @BindView(R.id.fvCloud2)
    SimpleDraweeView fvCloud2;
    @BindView(R.id.fvCloud3)
    SimpleDraweeView fvCloud3;
    @BindView(R.id.rlyStar1)
    RelativeLayout rlyStar1;
    @BindView(R.id.fvStar1)
    SimpleDraweeView fvStar1;
    @BindView(R.id.fvStarLine1)
    SimpleDraweeView fvStarLine1;
    @BindView(R.id.rlyStar2)
    RelativeLayout rlyStar2;
    @BindView(R.id.fvStar2)
    SimpleDraweeView fvStar2;
    @BindView(R.id.fvStarLine2)
    SimpleDraweeView fvStarLine2;

    /**
     * Animators built once in initCloudAnimations and kept in fields so their end listeners can
     * give them new durations and start them again.
     */
    ObjectAnimator lightAnimator;
    ObjectAnimator cloud1Animator;
    ObjectAnimator cloud2Animator;
    ObjectAnimator cloud3Animator;
    ObjectAnimator cloud1ReturnAnimator;
    ObjectAnimator cloud2ReturnAnimator;
    ObjectAnimator cloud3ReturnAnimator;
    AnimatorSet cloud1Set;
    AnimatorSet cloud2Set;
    AnimatorSet cloud3Set;
    ObjectAnimator star1RotateAnimator;
    ObjectAnimator star2RotateAnimator;
    ObjectAnimator star1XAnimator;
    ObjectAnimator star2XAnimator;
    ObjectAnimator star1YAnimator;
    ObjectAnimator star2YAnimator;
    ObjectAnimator star1ResetX;
    ObjectAnimator star1ResetY;
    ObjectAnimator star2ResetX;
    ObjectAnimator star2ResetY;
    AnimatorSet star1Set;
    AnimatorSet star2Set;

    @BindView(R.id.tvDateWarn)
    TextView tvDateWarn; //期限提醒
    @BindView(R.id.fvDateWarn)
    SimpleDraweeView fvDateWarn; //期限提醒图
    @BindView(R.id.rlyDateWarn)
    RelativeLayout rlyDateWarn; // 期限提醒文字布局

    @BindView(R.id.rlyBlackBoard)
    RelativeLayout rlyBlackBoard; // 顶部黑板
    @BindView(R.id.fvBlackBorad)
    SimpleDraweeView fvBlackBorad; // 顶部黑板logo
    @BindView(R.id.rlyScreen)
    RelativeLayout rlyScreen; // 顶部投屏
    @BindView(R.id.fvScreen)
    SimpleDraweeView fvScreen; // 顶部投屏logo
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.rlyMall)
    RelativeLayout rlyMall; // 顶部商城
    @BindView(R.id.fvMall)
    SimpleDraweeView fvMall; // 顶部商城logo
    @BindView(R.id.tvMall)
    TextView tvMall;
    @BindView(R.id.rlyMail)
    RelativeLayout rlyMail; // 顶部消息
    @BindView(R.id.fvMail)
    SimpleDraweeView fvMail; // 顶部消息logo
    @BindView(R.id.tvMail)
    TextView tvMail;
    @BindView(R.id.rlyService)
    RelativeLayout rlyService; // 顶部客服
    @BindView(R.id.fvService)
    SimpleDraweeView fvService; // 顶部客服logo
    @BindView(R.id.tvService)
    TextView tvService;

    // 中间导航内容界面
    @BindView(R.id.fvGoToGuide)
    SimpleDraweeView fvGoToGuide; //引导注册

    //底部中间菜单动画
    private int bottomMidWidth = 0;
    /**
     * Slide the right-hand button and the middle background left by bottomMidWidth and back. They
     * are built lazily by initBottomAnimations because the width is only known after layout;
     * bottomMidWidth stays 0 until then and doubles as the not-yet-built check in toggleBottomMid.
     */
    private ObjectAnimator bottomRightHideX;
    private ObjectAnimator bottomBgHideX;
    private AnimatorSet bottomMidHideSet;
    private ObjectAnimator bottomRightShowX;
    private ObjectAnimator bottomBgShowX;
    private AnimatorSet bottomMidShowSet;

    @BindView(R.id.fvMainGuide)
    SimpleDraweeView fvMainGuide;
    @BindView(R.id.rlyWarm)
    RelativeLayout rlyWarm;
    @BindView(R.id.rlyWarmNum)
    RelativeLayout rlyWarmNum;
    @BindView(R.id.tvWarmNum)
    TextView tvWarmNum;
    @BindView(R.id.tvWarmTime)
    TextView tvWarmTime;
    @BindView(R.id.fvWarm)
    SimpleDraweeView fvWarm;
    @BindView(R.id.rlyAss)
    RelativeLayout rlyAss;
    @BindView(R.id.fvAss)
    SimpleDraweeView fvAss;
    @BindView(R.id.rlyAssNum)
    RelativeLayout rlyAssNum;
    @BindView(R.id.tvAssNum)
    TextView tvAssNum;
    @BindView(R.id.rlyHwk)
    RelativeLayout rlyHwk;
    @BindView(R.id.fvHwk)
    SimpleDraweeView fvHwk;
    @BindView(R.id.rlyHwkNum)
    RelativeLayout rlyHwkNum;
    @BindView(R.id.tvHwkNum)
    TextView tvHwkNum;
    @BindView(R.id.rlyStudy)
    RelativeLayout rlyStudy;
    @BindView(R.id.fvStudy)
    SimpleDraweeView fvStudy;
    @BindView(R.id.rlyLibrary)
    RelativeLayout rlyLibrary;
    @BindView(R.id.fvLibrary)
    SimpleDraweeView fvLibrary;
    //暖心积分的弹出窗
    @BindView(R.id.rlyHotWarm)
    EveryDayHotRelativeLayout rlyHotWarm;

    @BindView(R.id.rlyAvHotMed)
    RelativeLayout rlyAvHotMed;
    @BindView(R.id.fvAvHotMed)
    SimpleDraweeView fvAvHotMed;
    @BindView(R.id.llyHotMed)
    LinearLayout llyHotMed;

    @BindView(R.id.fvAvHotLight)
    SimpleDraweeView fvAvHotLight;
    @BindView(R.id.tvAvHotMedTitle)
    TextView tvAvHotMedTitle;
    @BindView(R.id.tvAvHotMedDesc)
    TextView tvAvHotMedDesc;
    private int hotCount = 0;
    /**
     * Parameter map shared by both punch-clock calls: savePunchClock clears it and fills pck_id
     * and usr_id, while requestPunchClock only puts usr_id into it.
     */
    private HashMap<String, String> requestParams = new HashMap<>();
    private boolean hotMedalPending = false;//是否暖心热身勋章处于待显示状态

    // 暖心热身弹窗回调
    private Handler hotHandler = new Handler() {
        // Receives codes from the warm-up panel, which gets this handler through initLayout: 100
        // closes the panel, 101 saves an answer, 103 reopens the warm-up or its history, and 104,
        // 106 and 107 open razMainUiActivity, musicPlayActivity and homeworkMainActivity.
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("handlerHot   " + msg.what);
            switch (msg.what) {
                // Shows the pending medal before the panel goes away; lightAnimator's end or
                // cancel then starts the fly-to-achievements animation. Clearing hotMedalPending
                // makes the medal appear once even if 100 arrives again.
                case 100:
                    if (hotMedalPending && medalResponse != null) {
                        uiUtils.loadNetPage(fvAvHotMed, ApiConfig.imageBaseUrl + medalResponse.getMd_icon_3(), AppConfig.medalPicDir, MainUiActivity.this);
                        tvAvHotMedTitle.setText("恭喜你获得热身勋章！");
                        tvAvHotMedDesc.setText(medalResponse.getMd_title());
                        rlyAvHotMed.setVisibility(View.VISIBLE);
                        playAdSound();
                        lightAnimator.start();
                        hotMedalPending = false;
                    }
                    rlyHotWarm.setVisibility(View.GONE);
                    rlyHotWarm.releaseMedia();
                    break;
                case 101: {
                    // The panel must put the lesson id in obj as an Integer; the cast and unboxing
                    // throw on anything else, null included.
                    int pckId = (Integer) msg.obj;
                    savePunchClock(pckId);
                    break;
                }
                case 103: {
                    // When today's warm-up exists and is not yet clocked, the popup is reopened
                    // instead of the history; the break ends the case early so the history screen
                    // is not started as well.
                    if (clockResponse != null && clockResponse.getIsHasClock() == 1
                            && clockResponse.getIsClock() == 0) {
                        requestPunchClock();
                        break;
                    }
                    Intent intent = new Intent(MainUiActivity.this, WarmupHistoryActitivy.class);
                    startActivity(intent);
                    break;
                }
                case 104: {
                    Intent intent = new Intent(MainUiActivity.this, razMainUiActivity.class);
                    startActivity(intent);
                    break;
                }
                case 106: {
                    Intent intent = new Intent(MainUiActivity.this, musicPlayActivity.class);
                    startActivity(intent);
                    break;
                }
                case 107: {
                    Intent intent = new Intent(MainUiActivity.this, homeworkMainActivity.class);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };


    // 底部导航界面
    @BindView(R.id.rlyBottomLeft)
    RelativeLayout rlyBottomLeft; //底部左侧面板
    @BindView(R.id.fvBottomLeft)
    SimpleDraweeView fvBottomLeft;
    @BindView(R.id.llyBottomAction)
    LinearLayout llyBottomAction;
    @BindView(R.id.llyBottomLeft)
    LinearLayout llyBottomLeft;
    @BindView(R.id.fvBottomStuFace)
    SimpleDraweeView fvBottomStuFace;
    @BindView(R.id.llyBottomName)
    LinearLayout llyBottomName;
    @BindView(R.id.tvBottomName)
    TextView tvBottomName;
    @BindView(R.id.tvBottomGold)
    TextView tvBottomGold;  //  "金币:"
    @BindView(R.id.tvBottomPoint)
    TextView tvBottomPoint;  //  "123456"
    @BindView(R.id.fvBottomLevelIcon)
    SimpleDraweeView fvBottomLevelIcon; //级别标识
    @BindView(R.id.tvBottomLevel)
    TextView tvBottomLevel;  //  级别
    @BindView(R.id.sbBottomLevel)
    SeekBar sbBottomLevel;   //  级别滑块
    @BindView(R.id.rlyBottomMid)
    RelativeLayout rlyBottomMid;    // 中间菜单根部
    @BindView(R.id.llyBottomMidBg)
    LinearLayout llyBottomMidBg;    // 中间菜单背景
    @BindView(R.id.fvSetting)
    SimpleDraweeView fvSetting;
    @BindView(R.id.fvBottomMidRight)
    SimpleDraweeView fvBottomMidRight;  //中间按键右
    @BindView(R.id.fvBottomMidLeft)
    SimpleDraweeView fvBottomMidLeft;   //中间按键左
    @BindView(R.id.rlyBottomReport)
    RelativeLayout rlyBottomReport;
    @BindView(R.id.rlyBottomCard)
    RelativeLayout rlyBottomCard;

    @BindView(R.id.rlyBottomPet)
    RelativeLayout rlyBottomPet;
    @BindView(R.id.rlyBottomAchieve)
    RelativeLayout rlyBottomAchieve;
    @BindView(R.id.rlyBottomCustom)
    RelativeLayout rlyBottomCustom;
    @BindView(R.id.fvBottomCustom)
    SimpleDraweeView fvBottomCustom;
    @BindView(R.id.rlyBottomGroup)
    RelativeLayout rlyBottomGroup;
    @BindView(R.id.rlyPartnerMain)
    RelativeLayout rlyPartnerMain;
    @BindView(R.id.llyPartnerPic)
    LinearLayout llyPartnerPic;
    @BindView(R.id.tvPartnerNum)
    TextView tvPartnerNum;
    @BindView(R.id.tvPartnerText)
    TextView tvPartnerText;

    @BindView(R.id.rlyCGroupMain)
    RelativeLayout rlyCGroupMain;
    @BindView(R.id.llyCGroupPic)
    LinearLayout llyCGroupPic;
    @BindView(R.id.tvCGroupWarn)
    TextView tvCGroupWarn;
    @BindView(R.id.btCGroupWarn)
    Button btCGroupWarn;

    @BindView(R.id.fvIntroduction)
    SimpleDraweeView fvIntroduction;

    //积分提示
    @BindView(R.id.rlyGuidePoint)
    RelativeLayout rlyGuidePoint;
    @BindView(R.id.fvGuidePoint)
    SimpleDraweeView fvGuidePoint;
    @BindView(R.id.fvGuidePointStar)
    SimpleDraweeView fvGuidePointStar;
    @BindView(R.id.tvGuidePoint)
    TextView tvGuidePoint;

    //个人信息对话框
    @BindView(R.id.fvPersonMsgWarn)
    SimpleDraweeView fvPersonMsgWarn;
    //sysMsgDialog
    SysMsgDialog sysMsgDialog = null;
    List<Notice> noticeList = new ArrayList<Notice>();
    //setting
    @BindView(R.id.rlyDiaSetting)
    RelativeLayout rlyDiaSetting;
    @BindView(R.id.rlyDiaSetWow)
    RelativeLayout rlyDiaSetWow; //setting窗
    @BindView(R.id.fvDiaSetClose)
    SimpleDraweeView fvDiaSetClose; //关闭键
    @BindView(R.id.llyDiaSet)
    LinearLayout llyDiaSet; //大列表父项
    @BindView(R.id.rlyDiaSetState)
    RelativeLayout rlyDiaSetState; //学习数据
    @BindView(R.id.fvDiaSetState)
    SimpleDraweeView fvDiaSetState;
    @BindView(R.id.rlyDiaSetClass)
    RelativeLayout rlyDiaSetClass; //班级动态
    @BindView(R.id.fvDiaSetClass)
    SimpleDraweeView fvDiaSetClass;
    @BindView(R.id.rlyDiaSetShop)
    RelativeLayout rlyDiaSetShop; //商城
    @BindView(R.id.fvDiaSetShop)
    SimpleDraweeView fvDiaSetShop;
    @BindView(R.id.rlyDiaSetFriends)
    RelativeLayout rlyDiaSetFriends; // 好友
    @BindView(R.id.fvDiaSetFriends)
    SimpleDraweeView fvDiaSetFriends;
    @BindView(R.id.rlyDiaSetLogout)
    RelativeLayout rlyDiaSetLogout; // 登出
    @BindView(R.id.fvDiaSetLogout)
    SimpleDraweeView fvDiaSetLogout;
    @BindView(R.id.rlySenior)
    RelativeLayout rlySenior; // 青少模式
    @BindView(R.id.fvSenior)
    SimpleDraweeView fvSenior;
    @BindView(R.id.rlyUnregister)
    RelativeLayout rlyUnregister; // 注销
    @BindView(R.id.fvUnregister)
    SimpleDraweeView fvUnregister;
    @BindView(R.id.tvUnregister)
    TextView tvUnregister; //注销账号字体


    /**
     * Plays the sound from the app assets once. prepareAsync keeps the main thread free, and the
     * prepared callback starts playback only if the activity is not finishing, releasing the
     * player otherwise. A missing asset raises IOException, which is printed and leaves no sound.
     */
    private void playAdSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            assetManager = getAssets();
            AssetFileDescriptor descriptor = assetManager.openFd("AE6.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(),
                    descriptor.getLength());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!MainUiActivity.this.isFinishing()) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and starts the decorative loops. Each cloud slides from its layout position until it
     * is fully past one screen edge, then jumps fully past the other edge and slides back, with
     * durations re-randomised every lap; each star falls diagonally, snaps back and waits 30 to 60
     * s. lightAnimator is built here but started only by hotHandler when a medal is shown.
     */
    private void initCloudAnimations() {
        lightAnimator = ObjectAnimator.ofFloat(fvAvHotLight, "rotation", 0, 360).setDuration(2000);
        // Both end and cancel lead to animateHotMedal, so tapping the medal, which cancels the
        // spin in onClick, skips straight to the fly-away.
        lightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateHotMedal();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animateHotMedal();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Cloud 1 has a left margin of 174 and a width of 454 design units. At scale 1 on a 1920
        // px screen the first leg moves it from 0 to 1746 px, putting its left edge on the right
        // screen edge, and the return leg starts at -628 px, just past the left edge, and ends
        // back at 0.
        cloud1Animator = ObjectAnimator.ofFloat(fvCloud1, "translationX", 0, screenWidth - (int) (174 * scale));
        cloud1ReturnAnimator = ObjectAnimator.ofFloat(fvCloud1, "translationX", -((int) (454 * scale) + (int) (174 * scale)), 0);
        cloud1Animator.setDuration(30000);
        cloud1ReturnAnimator.setDuration(10000);
        cloud1Set = new AnimatorSet();
        cloud1Set.playSequentially(cloud1Animator, cloud1ReturnAnimator);
        cloud1Set.setInterpolator(new LinearInterpolator());
        cloud1Set.start();
        // The listener is added after start(), while the set is still running, so its end is still
        // seen. Each lap adds the same random 0 to 9999 ms to both legs before restarting.
        cloud1Set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int diffTime = (int) (Math.random() * 10000);
                cloud1Animator.setDuration(30000 + diffTime);
                cloud1ReturnAnimator.setDuration(10000 + diffTime);
                cloud1Set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Cloud 2 is anchored by a right margin of 366 and is 464 wide. The first leg shifts it
        // right by 830 units, fully past the right edge; the return starts at -(screenWidth - 366
        // units), which puts its right edge on the left screen edge, for example -1554 px at scale
        // 1 on 1920 px.
        cloud2Animator = ObjectAnimator.ofFloat(fvCloud2, "translationX", 0, (int) (464 * scale) + (int) (366 * scale));
        cloud2ReturnAnimator = ObjectAnimator.ofFloat(fvCloud2, "translationX", -(screenWidth - (int) (366 * scale)), 0);
        cloud2Animator.setDuration(10000);
        cloud2ReturnAnimator.setDuration(30000);
        cloud2Set = new AnimatorSet();
        cloud2Set.playSequentially(cloud2Animator, cloud2ReturnAnimator);
        cloud2Set.setInterpolator(new LinearInterpolator());
        cloud2Set.start();
        cloud2Set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int diffTime = (int) (Math.random() * 10000);
                cloud2Animator.setDuration(10000 + diffTime);
                cloud2ReturnAnimator.setDuration(30000 + diffTime);
                cloud2Set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Cloud 3 has a left margin of 682 and a width of 225, so the first leg stops with its
        // left edge on the right screen edge and the return starts 907 units to the left, fully
        // off screen. Both legs take 40 s plus a random 0 to 19999 ms per lap.
        cloud3Animator = ObjectAnimator.ofFloat(fvCloud3, "translationX", 0, screenWidth - (int) (682 * scale));
        cloud3ReturnAnimator = ObjectAnimator.ofFloat(fvCloud3, "translationX", -((int) (682 * scale) + (int) (225 * scale)), 0);
        cloud3Animator.setDuration(40000);
        cloud3ReturnAnimator.setDuration(40000);
        cloud3Set = new AnimatorSet();
        cloud3Set.playSequentially(cloud3Animator, cloud3ReturnAnimator);
        cloud3Set.setInterpolator(new LinearInterpolator());
        cloud3Set.start();
        cloud3Set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int diffTime = (int) (Math.random() * 20000);
                cloud3Animator.setDuration(40000 + diffTime);
                cloud3ReturnAnimator.setDuration(40000 + diffTime);
                cloud3Set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //星星动画
        star1ResetX = ObjectAnimator.ofFloat(rlyStar1, "translationX", 0, 0);
        // Animators from 0 to 0 that put the star back at its layout position after each fall.
        star1ResetY = ObjectAnimator.ofFloat(rlyStar1, "translationY", 0, 0);
        // Ten full turns in one second while the star falls.
        star1RotateAnimator = ObjectAnimator.ofFloat(fvStar1, "rotation", 0, 360 * 10);
        // The fall covers 40% of the screen height downward and that amount times 80/59 leftward,
        // matching the 80 by 59 size given to the trail image. On a 1080 px high screen that is
        // 432 px down and 585 px left.
        star1XAnimator = ObjectAnimator.ofFloat(rlyStar1, "translationX", 0, -(int) (screenHeight * 0.4 * 80 / 59));
        star1YAnimator = ObjectAnimator.ofFloat(rlyStar1, "translationY", 0, (int) (screenHeight * 0.4));
        star1RotateAnimator.setDuration(1000);// 设置动画时间
        star1XAnimator.setDuration(1000);// 设置动画时间
        star1YAnimator.setDuration(1000);// 设置动画时间
        star1Set = new AnimatorSet();
        star1Set.playTogether(star1RotateAnimator, star1XAnimator, star1YAnimator);
        // First fall after a random 0 to 4999 ms; the end listener then resets the position and
        // waits 30 to 60 s before the next. Stars are made visible only at night by layoutViews,
        // but the loop runs in either theme.
        star1Set.setStartDelay((int) (Math.random() * 5000));
        star1Set.setInterpolator(new LinearInterpolator());
        star1Set.start();
        star1Set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                star1ResetX.start();
                star1ResetY.start();
                int diffTime = (int) (Math.random() * 30000);
                star1Set.setStartDelay(30000 + diffTime);
                star1Set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.e("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.e("onAnimationRepeat");
            }
        });

        // Star 2 repeats the star 1 set-up on its own views, with its own random delays.
        star2ResetX = ObjectAnimator.ofFloat(rlyStar2, "translationX", 0, 0);
        star2ResetY = ObjectAnimator.ofFloat(rlyStar2, "translationY", 0, 0);
        star2RotateAnimator = ObjectAnimator.ofFloat(fvStar2, "rotation", 0, 360 * 10);
        star2XAnimator = ObjectAnimator.ofFloat(rlyStar2, "translationX", 0, -(int) (screenHeight * 0.4 * 80 / 59));
        star2YAnimator = ObjectAnimator.ofFloat(rlyStar2, "translationY", 0, (int) (screenHeight * 0.4));
        star2RotateAnimator.setDuration(1000);// 设置动画时间
        star2XAnimator.setDuration(1000);// 设置动画时间
        star2YAnimator.setDuration(1000);// 设置动画时间
        star2Set = new AnimatorSet();
        star2Set.playTogether(star2RotateAnimator, star2XAnimator, star2YAnimator);
        star2Set.setStartDelay((int) (Math.random() * 5000));
        star2Set.setInterpolator(new LinearInterpolator());
        star2Set.start();
        star2Set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                star2ResetX.start();
                star2ResetY.start();
                int diffTime = (int) (Math.random() * 30000);
                star2Set.setStartDelay(30000 + diffTime);
                star2Set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.e("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.e("onAnimationRepeat");
            }
        });
    }

    /**
     * Must run after layout: it reads the measured width of llyBottomMidBg, which is 0 before the
     * first layout pass. The end listeners record the state in fvBottomMidRight's tag, false after
     * hiding and true after showing, which toggleBottomMid reads to choose the next direction.
     */
    private void initBottomAnimations() {
        bottomMidWidth = llyBottomMidBg.getWidth();
        bottomRightHideX = ObjectAnimator.ofFloat(fvBottomMidRight, "translationX", 0, -bottomMidWidth);
        bottomBgHideX = ObjectAnimator.ofFloat(llyBottomMidBg, "translationX", 0, -bottomMidWidth);
        bottomMidHideSet = new AnimatorSet();
        bottomMidHideSet.playTogether(bottomRightHideX, bottomBgHideX);
        bottomMidHideSet.setDuration(1200);
        bottomMidHideSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fvBottomMidRight.setTag(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        bottomRightShowX = ObjectAnimator.ofFloat(fvBottomMidRight, "translationX", -bottomMidWidth, 0);
        bottomBgShowX = ObjectAnimator.ofFloat(llyBottomMidBg, "translationX", -bottomMidWidth, 0);
        bottomMidShowSet = new AnimatorSet();
        bottomMidShowSet.playTogether(bottomRightShowX, bottomBgShowX);
        bottomMidShowSet.setDuration(1200);
        bottomMidShowSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fvBottomMidRight.setTag(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Chooses the theme by local hour: 18 or later is night, anything earlier is day. 17:59 gives
     * day and 18:00 night; just after midnight the hour is 0, so day again. The result goes into
     * the global AppConfig.defaultOn, which onCreate uses to pick the theme and layoutViews uses
     * to show the stars.
     */
    private void checkDayNightMode() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date time = new Date(); // 得到当前的系统时间

        String str = sdf.format(time);
        int curHour = Integer.valueOf(str).intValue();//当前小时
        if (curHour >= 18) {
            AppConfig.defaultOn = false; //晚上夜间模式
        } else {
            AppConfig.defaultOn = true;  //白天日光模式
        }
    }

    /**
     * Expects a non-null role in UserPrefs, since equals is called on it directly.
     */
    private void checkStudentRole() {
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
            isStudent = true;
        } else {
            isStudent = false;
        }
    }

    /**
     * Sizes and places the views from design-unit numbers times scale, sizes the bottom panel with
     * minScale, sets star visibility for the current mode and registers this activity as click
     * listener. It has to run after ButterKnife.bind and after scale and screen size are loaded.
     */
    private void layoutViews() {
        uiUtils.setViewWidth(fvCloud1, (int) (454 * scale));
        uiUtils.setViewHeight(fvCloud1, (int) (172 * scale));
        uiUtils.setViewLayoutMargin(fvCloud1, (int) (174 * scale), (int) (34 * scale), 0, 0);
        uiUtils.setViewWidth(fvCloud2, (int) (464 * scale));
        uiUtils.setViewHeight(fvCloud2, (int) (198 * scale));
        uiUtils.setViewLayoutMargin(fvCloud2, 0, (int) (140 * scale), (int) (366 * scale), 0);
        uiUtils.setViewWidth(fvCloud3, (int) (225 * scale));
        uiUtils.setViewHeight(fvCloud3, (int) (86 * scale));
        uiUtils.setViewLayoutMargin(fvCloud3, (int) (682 * scale), (int) (360 * scale), 0, 0);

        uiUtils.setViewWidth(rlyStar1, (int) (118 * scale));
        uiUtils.setViewHeight(rlyStar1, (int) (84 * scale));
        uiUtils.setViewLayoutMargin(rlyStar1, screenWidth / 2, -(int) (84 * scale), 0, 0);
        uiUtils.setViewWidth(fvStar1, (int) (38 * scale));
        uiUtils.setViewHeight(fvStar1, (int) (40 * scale));
        uiUtils.setViewWidth(fvStarLine1, (int) (80 * scale));
        uiUtils.setViewHeight(fvStarLine1, (int) (59 * scale));
        uiUtils.setViewWidth(rlyStar2, (int) (118 * scale));
        uiUtils.setViewHeight(rlyStar2, (int) (84 * scale));
        uiUtils.setViewLayoutMargin(rlyStar2, 0, -(int) (84 * scale), (int) (300 * scale), 0);
        uiUtils.setViewWidth(fvStar2, (int) (38 * scale));
        uiUtils.setViewHeight(fvStar2, (int) (40 * scale));
        uiUtils.setViewWidth(fvStarLine2, (int) (80 * scale));
        uiUtils.setViewHeight(fvStarLine2, (int) (59 * scale));

        uiUtils.setViewHeight(fvIntroduction, (int) (160 * scale));
        uiUtils.setViewWidth(fvIntroduction, (int) (160 * scale));
        uiUtils.setViewWidth(rlyDateWarn, (int) (629 * scale));
        rlyDateWarn.setMinimumHeight((int) (76 * scale));
        uiUtils.setViewLayoutMargin(fvDateWarn, (int) (76 * scale), 0, 0, 0);
        uiUtils.setViewHeight(fvDateWarn, (int) (53 * scale));
        uiUtils.setViewWidth(fvDateWarn, (int) (62 * scale));
        tvDateWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 38.0));
        uiUtils.setViewLayoutMargin(tvDateWarn, (int) (30 * scale), 0, (int) (66 * scale), 0);
        uiUtils.setViewHeight(rlyBlackBoard, (int) (180 * scale));
        uiUtils.setViewWidth(rlyBlackBoard, (int) (180 * scale));
        uiUtils.setViewLayoutMargin(rlyBlackBoard, (int) (0 * scale), 0, (int) (25 * scale), 0);
        uiUtils.setViewHeight(fvBlackBorad, (int) (160 * scale));
        uiUtils.setViewWidth(fvBlackBorad, (int) (160 * scale));
        uiUtils.setViewHeight(rlyScreen, (int) (180 * scale));
        uiUtils.setViewWidth(rlyScreen, (int) (180 * scale));
        uiUtils.setViewLayoutMargin(rlyScreen, (int) (0 * scale), 0, (int) (25 * scale), 0);
        uiUtils.setViewHeight(rlyMall, (int) (180 * scale));
        uiUtils.setViewWidth(rlyMall, (int) (180 * scale));
        uiUtils.setViewLayoutMargin(rlyMall, (int) (0 * scale), 0, (int) (25 * scale), 0);
        uiUtils.setViewHeight(rlyMail, (int) (180 * scale));
        uiUtils.setViewWidth(rlyMail, (int) (180 * scale));
        uiUtils.setViewLayoutMargin(rlyMail, (int) (0 * scale), 0, (int) (25 * scale), 0);
        uiUtils.setViewHeight(fvScreen, (int) (160 * scale));
        uiUtils.setViewWidth(fvScreen, (int) (160 * scale));
        uiUtils.setViewHeight(fvMall, (int) (160 * scale));
        uiUtils.setViewWidth(fvMall, (int) (160 * scale));
        uiUtils.setViewHeight(fvMail, (int) (160 * scale));
        uiUtils.setViewWidth(fvMail, (int) (160 * scale));
        uiUtils.setViewHeight(rlyService, (int) (180 * scale));
        uiUtils.setViewWidth(rlyService, (int) (180 * scale));
        uiUtils.setViewHeight(fvService, (int) (160 * scale));
        uiUtils.setViewWidth(fvService, (int) (160 * scale));
        uiUtils.setViewHeight(fvGoToGuide, (int) (314 * scale));
        uiUtils.setViewWidth(fvGoToGuide, (int) (714 * scale));
        uiUtils.setViewLayoutMargin(fvGoToGuide, 0, (int) (120 * scale), 0, 0);

        // The bottom margin is a fixed share of the screen height, 254 of 1080: 254 px on a 1080
        // px screen, 169 px on a 720 px one.
        uiUtils.setViewLayoutMargin(llyMain, (int) (35 * scale), 0, (int) (35 * scale), (int) (screenHeight * 254f / 1080f));

        // The five main entries share the width in raw pixels, not design units: on a 1920 px
        // screen (1850 / 5) - 20 gives 350 px each.
        int width = ((screenWidth - 70) / 5) - 20;
        uiUtils.setViewWidth(fvWarm, width);
        uiUtils.setViewWidth(fvAss, width);
        uiUtils.setViewWidth(fvHwk, width);
        uiUtils.setViewWidth(fvStudy, width);
        uiUtils.setViewWidth(fvLibrary, width);

        uiUtils.setViewWidth(rlyWarmNum, (int) (72 * scale));
        uiUtils.setViewHeight(rlyWarmNum, (int) (88 * scale));
        // The badge sits partly outside its entry through a negative right margin of 1.4 times its
        // width: at scale 1, 72 * 1.4 = 100.8, cast to 100, giving -100 px.
        uiUtils.setViewLayoutMargin(rlyWarmNum, 0, 0, -(int) (72 * scale * 1.4), 0);
        uiUtils.setViewHeight(tvWarmNum, (int) (70 * scale));
        tvWarmNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        uiUtils.setViewHeight(tvWarmTime, (int) (56 * scale));
        tvWarmTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * scale));
        tvWarmTime.setPadding(0, (int) (20 * scale), 0, 0);

        uiUtils.setViewWidth(rlyAssNum, (int) (72 * scale));
        uiUtils.setViewHeight(rlyAssNum, (int) (88 * scale));
        uiUtils.setViewLayoutMargin(rlyAssNum, 0, 0, -(int) (72 * scale * 1.4), 0);
        uiUtils.setViewHeight(tvAssNum, (int) (70 * scale));
        tvAssNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));

        uiUtils.setViewWidth(rlyHwkNum, (int) (72 * scale));
        uiUtils.setViewHeight(rlyHwkNum, (int) (88 * scale));
        uiUtils.setViewLayoutMargin(rlyHwkNum, 0, 0, -(int) (72 * scale * 1.4), 0);
        uiUtils.setViewHeight(tvHwkNum, (int) (70 * scale));
        tvHwkNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));

        // 底部面板
        uiUtils.setViewHeight(llyBottomAction, (int) (210 * minScale));
        uiUtils.setViewLayoutMargin(llyBottomAction, (int) (10 * minScale), 0, (int) (10 * minScale), (int) (4 * minScale));
        uiUtils.setViewWidth(rlyBottomLeft, (int) (586 * minScale));
        uiUtils.setViewLayoutMargin(fvBottomLeft, 0, (int) (30 * minScale), 0, 0);
        uiUtils.setViewWidth(fvBottomStuFace, (int) (114 * minScale));
        uiUtils.setViewHeight(fvBottomStuFace, (int) (114 * minScale));
        uiUtils.setViewLayoutMargin(fvBottomStuFace, (int) (15 * minScale), 0, 0, (int) (33 * minScale));
        uiUtils.setViewHeight(tvBottomName, (int) (76 * minScale));
        tvBottomName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * minScale));
        tvBottomName.setTypeface(RazApplication.font);
        uiUtils.setViewWidth(fvBottomLevelIcon, (int) (100 * minScale));
        uiUtils.setViewHeight(fvBottomLevelIcon, (int) (100 * minScale));
        tvBottomLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * minScale));
        uiUtils.setViewWidth(tvBottomLevel, (int) (75 * minScale));
        uiUtils.setViewLayoutMargin(tvBottomLevel, 0, (int) (34 * minScale), (int) (4 * minScale), 0);
        // Consuming every touch keeps the level bar read-only; its progress comes only from
        // updateBottomBar.
        sbBottomLevel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        uiUtils.setViewHeight(rlyBottomMid, (int) (130 * minScale));
        uiUtils.setViewLayoutMargin(rlyBottomMid, -(int) (2 * minScale), 0, 0, (int) (25 * minScale));
        uiUtils.setViewLayoutMargin(llyBottomMidBg, -(int) (2 * minScale), 0, 0, 0);
        uiUtils.setViewWidth(rlyBottomReport, (int) (180 * minScale));
        uiUtils.setViewWidth(rlyBottomPet, (int) (180 * minScale));
        uiUtils.setViewWidth(rlyBottomAchieve, (int) (180 * minScale));
        uiUtils.setViewWidth(rlyBottomCustom, (int) (180 * minScale));
        uiUtils.setViewWidth(rlyBottomGroup, (int) (180 * minScale));
        uiUtils.setViewWidth(rlyBottomCard, (int) (180 * minScale));
        uiUtils.setViewWidth(fvSetting, (int) (130 * minScale));
        uiUtils.setViewHeight(fvSetting, (int) (130 * minScale));

        uiUtils.setViewWidth(fvPersonMsgWarn, (int) (400 * scale));
        uiUtils.setViewHeight(fvPersonMsgWarn, (int) (214 * scale));
        uiUtils.setViewLayoutMargin(fvPersonMsgWarn, 0, 0, 0, (int) (120 * scale));

        // 合作伙伴
        uiUtils.setViewWidth(llyPartnerPic, (int) (386 * scale));
        uiUtils.setViewHeight(llyPartnerPic, (int) (389 * scale));
        uiUtils.setViewLayoutMargin(tvPartnerNum, 0, (int) (150 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(tvPartnerText, 0, (int) (14 * scale), 0, 0);
        tvPartnerNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f * scale);
        tvPartnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f * scale);

        // C端群组引导
        uiUtils.setViewWidth(llyCGroupPic, (int) (386 * scale));
        uiUtils.setViewHeight(llyCGroupPic, (int) (389 * scale));
        uiUtils.setViewLayoutMargin(tvCGroupWarn, 0, (int) (150 * scale), 0, 0);
        tvCGroupWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * scale);
        uiUtils.setViewWidth(btCGroupWarn, (int) (200 * scale));
        uiUtils.setViewHeight(btCGroupWarn, (int) (80 * scale));
        uiUtils.setViewLayoutMargin(btCGroupWarn, 0, (int) (30 * scale), 0, 0);

        //setting窗
        uiUtils.setViewHeight(rlyDiaSetWow, (int) (960 * scale));
        uiUtils.setViewWidth(rlyDiaSetWow, (int) (670 * scale));
        uiUtils.setViewHeight(fvDiaSetClose, (int) (108 * scale));
        uiUtils.setViewWidth(fvDiaSetClose, (int) (108 * scale));
        uiUtils.setViewLayoutMargin(llyDiaSet, 0, (int) (155 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(fvDiaSetClose, 0, (int) (138 * scale), 0, 0);
        uiUtils.setViewHeight(rlyDiaSetShop, (int) (144 * scale));
        uiUtils.setViewHeight(fvDiaSetShop, (int) (128 * scale));
        uiUtils.setViewWidth(fvDiaSetShop, (int) (418 * scale));
        uiUtils.setViewHeight(rlyDiaSetFriends, (int) (144 * scale));
        uiUtils.setViewHeight(fvDiaSetFriends, (int) (128 * scale));
        uiUtils.setViewWidth(fvDiaSetFriends, (int) (418 * scale));
        uiUtils.setViewHeight(rlyDiaSetState, (int) (144 * scale));
        uiUtils.setViewHeight(fvDiaSetState, (int) (128 * scale));
        uiUtils.setViewWidth(fvDiaSetState, (int) (418 * scale));
        uiUtils.setViewHeight(rlyDiaSetClass, (int) (144 * scale));
        uiUtils.setViewHeight(fvDiaSetClass, (int) (128 * scale));
        uiUtils.setViewWidth(fvDiaSetClass, (int) (418 * scale));
        uiUtils.setViewHeight(rlyDiaSetLogout, (int) (144 * scale));
        uiUtils.setViewHeight(fvDiaSetLogout, (int) (128 * scale));
        uiUtils.setViewWidth(fvDiaSetLogout, (int) (418 * scale));
        uiUtils.setViewHeight(rlySenior, (int) (144 * scale));
        uiUtils.setViewHeight(fvSenior, (int) (128 * scale));
        uiUtils.setViewWidth(fvSenior, (int) (418 * scale));
        uiUtils.setViewHeight(rlyUnregister, (int) (144 * scale));
        uiUtils.setViewHeight(fvUnregister, (int) (128 * scale));
        uiUtils.setViewWidth(fvUnregister, (int) (418 * scale));


        // 暖心积分界面
        rlyHotWarm.initLayout(screenWidth, screenHeight, scale, hotHandler);

        // 夜间模式显示星星
        if (!AppConfig.defaultOn) {
            rlyStar1.setVisibility(View.VISIBLE);
            rlyStar2.setVisibility(View.VISIBLE);
        } else {
            rlyStar1.setVisibility(View.GONE);
            rlyStar2.setVisibility(View.GONE);
        }

        // 积分提示
        uiUtils.setViewWidth(fvGuidePoint, (int) (700 * scale));
        uiUtils.setViewHeight(fvGuidePoint, (int) (700 * scale));
        uiUtils.setViewWidth(fvGuidePointStar, (int) (152 * scale));
        uiUtils.setViewHeight(fvGuidePointStar, (int) (145 * scale));
        tvGuidePoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (95 * scale));

        // Every tappable view is wired to this activity's onClick here; a view left out of this
        // list never reaches its branch in onClick.
        fvCloseAdvertise.setOnClickListener(this);
        rlyWarm.setOnClickListener(this);
        llyBottomName.setOnClickListener(this);
        rlyLibrary.setOnClickListener(this);
        rlyStudy.setOnClickListener(this);
        rlyHwk.setOnClickListener(this);
        rlyBottomCustom.setOnClickListener(this);
        fvSetting.setOnClickListener(this);
        fvDiaSetClose.setOnClickListener(this);
        fvBottomStuFace.setOnClickListener(this);
        fvPersonMsgWarn.setOnClickListener(this);
        rlyBottomReport.setOnClickListener(this);
        rlyDiaSetShop.setOnClickListener(this);
        rlyDateWarn.setOnClickListener(this);
        rlyDiaSetState.setOnClickListener(this);
        rlyDiaSetClass.setOnClickListener(this);
        rlyDiaSetLogout.setOnClickListener(this);
        rlyScreen.setOnClickListener(this);
        rlyMall.setOnClickListener(this);
        rlyMail.setOnClickListener(this);
        rlyBlackBoard.setOnClickListener(this);
        fvGoToGuide.setOnClickListener(this);
        rlyAss.setOnClickListener(this);
        rlyService.setOnClickListener(this);
        fvMainGuide.setOnClickListener(this);
        rlyPartnerMain.setOnClickListener(this);
        llyPartnerPic.setOnClickListener(this);
        rlyCGroupMain.setOnClickListener(this);
        llyCGroupPic.setOnClickListener(this);
        btCGroupWarn.setOnClickListener(this);
        rlyBottomAchieve.setOnClickListener(this);
        fvAvHotMed.setOnClickListener(this);
        rlyBottomPet.setOnClickListener(this);
        fvBottomMidRight.setOnClickListener(this);
        fvBottomMidLeft.setOnClickListener(this);
        rlyBottomGroup.setOnClickListener(this);
        rlyBottomCard.setOnClickListener(this);
        fvIntroduction.setOnClickListener(this);
        rlySenior.setOnClickListener(this);
        tvUnregister.setOnClickListener(this);

        tvUnregister.setText(Html.fromHtml("<u>注销账号</u>"));

        // The account-closing row is shown here for student roles and again by the profile reply
        // after the role refresh; nothing in this class hides it afterwards.
        rlySenior.setVisibility(View.VISIBLE);
        if (UserPrefs.getInstance().getUsrRole().equals("student_nor") || UserPrefs.getInstance().getUsrRole().equals("student_rgst")) {
            rlyUnregister.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Students only. Without group membership the assessment and homework entries stay hidden.
     * Group members get at most one delayed hint: the questionnaire hint when AssessInfoflg is 0,
     * else the assessment hint when Usr_assessflg is 0, each only while its UserPrefs flag is
     * false; the entries reappear only when both flags are non-zero. It runs after updateBottomBar
     * in the profile callback, so its choice for these entries wins.
     */
    private void updateGroupWarn() {
        if (!isStudent) {
            return;
        } else {
            rlyMall.setVisibility(View.VISIBLE);
        }

        if (userProfile == null || userProfile.getIsJoinGroup() != 1) {

            rlyAss.setVisibility(View.GONE);
            rlyHwk.setVisibility(View.GONE);
            return;
        }
        rlyAss.setVisibility(View.GONE);
        rlyHwk.setVisibility(View.GONE);

        if (userProfile != null && userProfile.getAssessInfoflg() == 0) {
            if (!UserPrefs.getInstance().isMainCGroupQuestionary() && !groupWarnShown) {
                groupWarnShown = true;
                // 显示school group用户学情表填写
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 700 ms after being queued and reads rlyBottomGroup's screen
                        // position at that time. Tag 1 tells onClick that this is the
                        // questionnaire hint.
                        tvCGroupWarn.setText("你还没填写学情表");
                        btCGroupWarn.setBackgroundResource(R.drawable.main_cgroup_questionary);
                        rlyCGroupMain.setTag("1");
                        int[] position = new int[2];
                        rlyBottomGroup.getLocationOnScreen(position);
                        LogUtils.e("position1   " + position[0]);
                        LogUtils.e("position2   " + position[1]);
                        // Places the hint picture above the group button: the left margin is the
                        // button's x minus half of 256 units, the bottom margin is the screen
                        // height minus the button's y. At scale 1 with the button at (1400, 900)
                        // on a 1080 px screen this gives left 1272 and bottom 180.
                        uiUtils.setViewLayoutMargin(llyCGroupPic, position[0] - (int) (256f * scale / 2), 0, 0, screenHeight - position[1]);
                        rlyCGroupMain.setVisibility(View.VISIBLE);
                    }
                }, 700);
            }
        } else if (userProfile != null && userProfile.getUsr_assessflg() == 0) {
            if (!UserPrefs.getInstance().isMainCGroupTest() && !groupWarnShown) {
                // 显示school group用户测评介绍提示
                groupWarnShown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same placement as the questionnaire hint; tag 2 marks this as the
                        // assessment hint.
                        tvCGroupWarn.setText("你还没完成测评");
                        btCGroupWarn.setBackgroundResource(R.drawable.main_cgroup_test);
                        rlyCGroupMain.setTag("2");
                        int[] position = new int[2];
                        rlyBottomGroup.getLocationOnScreen(position);
                        uiUtils.setViewLayoutMargin(llyCGroupPic, position[0] - (int) (256f * scale / 2), 0, 0, screenHeight - position[1]);
                        rlyCGroupMain.setVisibility(View.VISIBLE);
                    }
                }, 700);
            }
        } else if (userProfile != null) {
            rlyAss.setVisibility(View.VISIBLE);
            rlyHwk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the expiry banner and tags it QUN or NORMAL for onClick. Group members see it from 7
     * days left downward, with an expired text at 0 or below; non-group student_nor accounts see
     * it only at 1 to 6 days, on the last day (0) and once negative. With 7 days left a group
     * member sees the banner and a student_nor account does not; teachers and other non-group
     * students get no banner.
     */
    private void updateDateWarn() {
        if (!isStudent) { //老师账号
            rlyDateWarn.setVisibility(View.GONE);
            return;
        }

        if (userProfile != null && userProfile.getIsJoinGroup() == 1) { //已加入群组的账号：
            if (userProfile.getQun_exp_daycot() <= 7) {
                rlyDateWarn.setTag("QUN");
                if (userProfile.getQun_exp_daycot() > 0) {
                    tvDateWarn.setText("群班级还有 " + userProfile.getQun_exp_daycot() + " 天过期，请尽快续费。");
                    rlyDateWarn.setVisibility(View.VISIBLE);
                } else {
                    tvDateWarn.setText("您的群班级已过期，请尽快续费。");
                    rlyDateWarn.setVisibility(View.VISIBLE);
                }
            } else {
                rlyDateWarn.setVisibility(View.GONE);
            }
        } else { // 没加入群组的账号：
            rlyDateWarn.setTag("NORMAL");
            if (UserPrefs.getInstance().getUsrRole().equals("student_nor")) { //C端学生限时显示
                int day_count = UserPrefs.getInstance().getUsrExpDayCot();
                LogUtils.e("C类用户过期时间  " + day_count);
                if (day_count > 0 && day_count < 7) {
                    tvDateWarn.setText("账户将在 " + day_count + " 天后过期");
                    rlyDateWarn.setVisibility(View.VISIBLE);
                } else if (day_count > 0) {
                    rlyDateWarn.setVisibility(View.GONE);
                } else if (day_count == 0) {
                    tvDateWarn.setText("账户将在今天后过期");
                    rlyDateWarn.setVisibility(View.VISIBLE);
                } else {
                    tvDateWarn.setText("该账户已过期");
                    rlyDateWarn.setVisibility(View.VISIBLE);
                }
            } else { //其他学生不显示期限提醒
                rlyDateWarn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same 18:00 boundary as checkDayNightMode, so onResume can tell whether the loaded theme
     * still fits the current hour.
     */
    private boolean isDayTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date time = new Date(); // 得到当前的系统时间
        String str = sdf.format(time);
        int curHour = Integer.valueOf(str).intValue();//当前小时
        if (curHour < 18) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches system notices and opens the notice dialog unless one is already up. resultCode
     * starts at 0, so a reply whose resultCode cannot be read is still parsed as a success.
     */
    private void requestSysInfo(String usrId) {

        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        sysInfoRequest = RazApi.getSysInfo(this, usrId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                int resultCode = 0;
                try {
                    resultCode = responseObject.getInt("resultCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (resultCode == 0) {
                    String jsonString = responseObject.toString();
                    Log.e("TAG", "doHotBody: isSHOW：" + isSHOW + " jsonString：" + jsonString);
                    // A null list leaves the dialog closed; filtering and the empty check happen
                    // in showSysInfoDialog.
                    List<Notice> sysInfoList = JsonUtils.objectFromJson(jsonString, SysInfoResponse.class).sysInfoList;
                    if (sysInfoList != null && !isSHOW) {
                        showSysInfoDialog(sysInfoList);
                    }
                }


            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requested only after key time has been stored by requestKeyTime. A parse error in the reply
     * shows the service error toast, and a non-zero resultCode leaves the badge as it was.
     */
    private void requestStuAsmt(String usrId) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        stuAsmtRequest = RazApi.getStuAsmtList(this, usrId, 0, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    LogUtils.e("repuestGetStuAsmtList  " + responseObject.toString());
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        AssessmentListResponse assessmentListResponse = JsonUtils.objectFromJson(responseObject.toString(), AssessmentListResponse.class);
                        showAssessNum(assessmentListResponse);
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches today's warm-up state, stores it in clockResponse and hands over to
     * handleClockResponse. It is called from onResume on a new day, from the guide picture tap and
     * after an answer is saved; a reply whose resultCode is not 0 or cannot be read is dropped.
     */
    private void requestUserClock() {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        clockRequest = RazApi.getUserClockInfo(this, userId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    LogUtils.e("repuestGetUserClockInfo  " + responseObject.toString());
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        ClockResponse clock = JsonUtils.objectFromJson(responseObject.toString(), ClockResponse.class);
                        clockResponse = clock;
                        handleClockResponse();
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Refreshes the profile, mirrors it into UserPrefs and AppConfig, then redraws the screen from
     * it. resultCode 1, 110 and 111 and an unreadable reply all clear the stored user, close the
     * other activities and return to login, differing only in the toast.
     */
    private void requestUserInfo() {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        userInfoRequest = RazApi.getUserInfoForRAZKT(this, userId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                // While AppConfig.needsProfileSetup is set the whole reply is ignored; onResume
                // clears the flag once a role is stored.
                if (AppConfig.needsProfileSetup) {
                    return;
                }
                LogUtils.e("repuestGetUserInfo   " + responseObject.toString());
                try {
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        String jsonString = responseObject.toString();
                        LogUtils.e("GetUserInfo  " + jsonString);
                        userProfile = JsonUtils.objectFromJson(jsonString, UserProfile.class);
                        // The icon path is kept in the view's tag, so the image is reloaded only
                        // when the server sends a different path.
                        if (userProfile != null && userProfile.getUsrgd_icon() != null &&
                                (fvBottomLevelIcon.getTag() == null ||
                                        !fvBottomLevelIcon.getTag().toString().equals(userProfile.getUsrgd_icon()))) {
                            fvBottomLevelIcon.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + userProfile.getUsrgd_icon()));
                            fvBottomLevelIcon.setTag(userProfile.getUsrgd_icon());
                        }
                        ChatHelper.updateUser(userProfile.getUsr_id(), userProfile.getUsr_name(), userProfile.getUsr_faceicon(), false);
                        UserPrefs.getInstance().setUsrName(userProfile.getUsr_name());
                        UserPrefs.getInstance().setUsrNickname(userProfile.getUsr_nickname());
                        UserPrefs.getInstance().setUsrRealName(userProfile.getUsr_realname());
                        UserPrefs.getInstance().setUsrFaceIcon(userProfile.getUsr_faceicon());
                        UserPrefs.getInstance().setUsrMobile(userProfile.getUsr_mobile());
                        UserPrefs.getInstance().setUsrBuyGold(userProfile.getUsr_bus_gold());
                        // Boxed counters from the profile may be null; they are stored as 0 so
                        // UserPrefs always holds a number for them.
                        if (userProfile.getUsr_gold() != null) {
                            UserPrefs.getInstance().setUsrGold(userProfile.getUsr_gold());
                        } else {
                            UserPrefs.getInstance().setUsrGold(0L);
                        }
                        if (userProfile.getUsr_goldRanking() != null) {
                            UserPrefs.getInstance().setUsrGoldRanking(userProfile.getUsr_goldRanking());
                        } else {
                            UserPrefs.getInstance().setUsrGoldRanking(0);
                        }
                        UserPrefs.getInstance().setUsrRole(userProfile.getUsr_role());
                        if (UserPrefs.getInstance().getUsrRole().equals("student_nor") || UserPrefs.getInstance().getUsrRole().equals("student_rgst")) {
                            rlyUnregister.setVisibility(View.VISIBLE);
                        }
                        if (!UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
                            UserPrefs.getInstance().getUsrRole().equals("student_rgst");
                        }
                        if (userProfile.getUsr_homework() != null) {
                            UserPrefs.getInstance().setUsrHomework(userProfile.getUsr_homework());
                        } else {
                            UserPrefs.getInstance().setUsrHomework(0);
                        }
                        if (userProfile.getUsr_expiredate() != null) {
                            UserPrefs.getInstance().setUsrExpireDate(userProfile.getUsr_expiredate().toString());
                        }
                        if (userProfile.getUsr_exp_daycot() != null) {
                            UserPrefs.getInstance().setUsrExpDayCot(userProfile.getUsr_exp_daycot());
                        } else {
                            UserPrefs.getInstance().setUsrExpDayCot(0);
                        }
                        if (userProfile.getUsr_sex() != null) {
                            UserPrefs.getInstance().setUsrSex(userProfile.getUsr_sex().toString());
                        }
                        if (userProfile.getUsr_birthdate() != null) {
                            UserPrefs.getInstance().setUsrBirthdate(userProfile.getUsr_birthdate().toString());
                        }
                        UserPrefs.getInstance().setRatio(userProfile.getRatio());
                        if (userProfile.getUsr_gd_id() != null) {
                            UserPrefs.getInstance().setUsrGdIdValue(userProfile.getUsr_gd_id());
                        }
                        if (userProfile.getUsrgd_name() != null) {
                            UserPrefs.getInstance().setUsrgdName(userProfile.getUsrgd_name());
                        }
                        if (userProfile.getOrg_id() != null) {
                            UserPrefs.getInstance().setOrgId(userProfile.getOrg_id());
                        }
                        if (userProfile.getOrg_img() != null) {
                            UserPrefs.getInstance().setOrgImg(userProfile.getOrg_img());
                        }
                        if (userProfile.getOrg_mobile() != null) {
                            UserPrefs.getInstance().setOrgMobile(userProfile.getOrg_mobile());
                        }
                        if (userProfile.getOrg_name() != null) {
                            UserPrefs.getInstance().setOrgName(userProfile.getOrg_name());
                        }
                        UserPrefs.getInstance().setClsId(userProfile.getCls_id());
                        UserPrefs.getInstance().setClsName(userProfile.getCls_name());
                        UserPrefs.getInstance().setClsTeacherId(userProfile.getCls_teacher_id());
                        UserPrefs.getInstance().setClsTeacherName(userProfile.getCls_teacher_name());
                        UserPrefs.getInstance().setUsrEmail(userProfile.getUsr_email());
                        UserPrefs.getInstance().setSchoolName(userProfile.getSchool_name());
                        UserPrefs.getInstance().setSchoolAttr(userProfile.getSchool_attr());

                        UserPrefs.getInstance().setUsrETMaterials(userProfile.getUsr_ETMaterials());

                        UserPrefs.getInstance().setUsrRazLevelStart(userProfile.getUsr_level_start());
                        UserPrefs.getInstance().setUsrRazLevelEnd(userProfile.getUsr_level_end());
                        UserPrefs.getInstance().setUsrStepLevelStart(userProfile.getUsr_level_step_start());
                        UserPrefs.getInstance().setUsrStepLevelEnd(userProfile.getUsr_level_step_end());

                        UserPrefs.getInstance().setStuGroupFlg(userProfile.getGroup_flg());

                        if (userProfile.getUsr_readrsccot() != null) {
                            UserPrefs.getInstance().setUsrReadRsccot(userProfile.getUsr_readrsccot());
                        } else {
                            UserPrefs.getInstance().setUsrReadRsccot(0L);
                        }

                        UserPrefs.getInstance().setUsrInfoFlg(userProfile.getUsr_infoflg());
                        // An info flag of 0 puts up the personal-details prompt, whose tap opens
                        // personSettingActivity.
                        if (userProfile.getUsr_infoflg() == 0) {
                            fvPersonMsgWarn.setVisibility(View.VISIBLE);
                        } else {
                            fvPersonMsgWarn.setVisibility(View.GONE);
                        }

                        //群组参数
                        UserPrefs.getInstance().setJoinGroupFlag(userProfile.getIsJoinGroup());
                        UserPrefs.getInstance().setQunExpDayCot(userProfile.getQun_exp_daycot());
                        UserPrefs.getInstance().setOldGameFlag(userProfile.getIsoldgame_flg());

                        if (!commonUtils.isEmpty(userProfile.getOrg_rscjsonflg())) {
                            UserPrefs.getInstance().setOrgRscJsonFlg(userProfile.getOrg_rscjsonflg());
                        }
                        //阅读-算法推荐
                        if (!commonUtils.isEmpty(userProfile.getReco_setting())) {
                            // reco_setting holds a nested JSON string; its recommendation levels
                            // are parsed into LevelInfo and written both to UserPrefs and to the
                            // static AppConfig fields.
                            UserProfile.LevelInfo levelInfo = JsonUtils.objectFromJson(userProfile.getReco_setting(), UserProfile.LevelInfo.class);
                            UserPrefs.getInstance().setBlibAz(levelInfo.getBlibaz());
                            UserPrefs.getInstance().setBlibStep(levelInfo.getBlibstep());
                            UserPrefs.getInstance().setBhwkAz(levelInfo.getBhwkaz());
                            UserPrefs.getInstance().setBhwkStep(levelInfo.getBhwkstep());
                            UserPrefs.getInstance().setClibAz(levelInfo.getClibaz());
                            UserPrefs.getInstance().setClibStep(levelInfo.getClibstep());
                            UserPrefs.getInstance().setCardRecordFlag(levelInfo.getAndCardRecoFlg());
                            AppConfig.recoBlibAz = levelInfo.getBlibaz();
                            AppConfig.recoBlibStep = levelInfo.getBlibstep();
                            AppConfig.recoBhwkAz = levelInfo.getBhwkaz();
                            AppConfig.recoBhwkStep = levelInfo.getBhwkstep();
                            AppConfig.recoClibAz = levelInfo.getClibaz();
                            AppConfig.recoClibStep = levelInfo.getClibstep();
                            AppConfig.cardRecoFlag = levelInfo.getAndCardRecoFlg();
                        }
                        //群组老师Id和群组Id
                        if (userProfile.getGroup() != null) {
                            if (userProfile.getGroup().getUsr_id() != null) {
                                UserPrefs.getInstance().setQunTecherId(userProfile.getGroup().getUsr_id());
                            }
                            if (userProfile.getGroup().getGroup_id() != null) {
                                UserPrefs.getInstance().setQunGroupId(userProfile.getGroup().getGroup_id());
                            } else if (userProfile.getGroup().getCls_id() != null) {
                                UserPrefs.getInstance().setQunGroupId(userProfile.getGroup().getCls_id());
                            }
                        }

                        // Brings back the first-run guide picture when the guide is not yet marked
                        // done, choosing the student or teacher image by role.
                        if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrRole()) && !UserPrefs.getInstance().isMainUiGuide02Done()) {
                            fvMainGuide.setVisibility(View.VISIBLE);

                            if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
                                fvMainGuide.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.guide_02));
                            } else {
                                fvMainGuide.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.guide_02_teacher));
                            }
                        }

                        // Order matters: the role was just saved above, so checkStudentRole must
                        // run before the update methods that branch on isStudent, and
                        // updateGroupWarn runs last so its choice for the assessment and homework
                        // entries replaces updateBottomBar's.
                        checkStudentRole();
                        updateMessageCounts(userProfile);
                        updateDateWarn();
                        updateBottomBar();
                        updateGroupWarn();

                        // Starts the key time request, whose success in turn asks for the
                        // assessment count.
                        requestKeyTime();


                        if (!isStudent) {
                            // The teacher image for the custom button is applied once; the tag
                            // stops it being reloaded on every profile reply.
                            if (fvBottomCustom.getTag() == null || !fvBottomCustom.getTag().toString().equals("stumain_group")) { //教师皮肤切换
                                fvBottomCustom.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.group_bottom_btn));
                                fvBottomCustom.setTag("stumain_group");
                            }
                        }
                    } else if (resultCode == 1) {
                        // Codes 1, 110 and 111 share the same logout path and differ only in the
                        // message.
                        Toast.makeText(MainUiActivity.this, "账户失效，请重新登录", Toast.LENGTH_SHORT).show();
                        UserPrefs.getInstance().clearUserPrefs();
                        ActivityManageUtils.getInstance().finishOthersActivity();
                        Intent intent = new Intent(MainUiActivity.this, loginMainUiActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (resultCode == 110) {
                        Toast.makeText(MainUiActivity.this, "账户在其他地方登陆，请重新登录", Toast.LENGTH_SHORT).show();
                        UserPrefs.getInstance().clearUserPrefs();
                        ActivityManageUtils.getInstance().finishOthersActivity();
                        Intent intent = new Intent(MainUiActivity.this, loginMainUiActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (resultCode == 111) {
                        Toast.makeText(MainUiActivity.this, "用户登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                        UserPrefs.getInstance().clearUserPrefs();
                        ActivityManageUtils.getInstance().finishOthersActivity();
                        Intent intent = new Intent(MainUiActivity.this, loginMainUiActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // An unreadable resultCode is handled like an expired session.
                    Toast.makeText(MainUiActivity.this, "用户登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    UserPrefs.getInstance().clearUserPrefs();
                    ActivityManageUtils.getInstance().finishOthersActivity();
                    Intent intent = new Intent(MainUiActivity.this, loginMainUiActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the face list, keeps the raw JSON in UserPrefs, clears AppConfig.suspendFlag and
     * passes the parsed list to ChatHelper; any exception from ChatHelper is caught so it cannot
     * break the callback.
     */
    private void requestUserInfoList() {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        userInfoListRequest = RazApi.getAllFaceList(this, userId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    LogUtils.e("repuestGetUserInfoList  " + responseObject.toString());
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        UserPrefs.getInstance().setInfoList(responseObject.toString());
                        FaceListResponse faceListResponse = JsonUtils.objectFromJson(responseObject.toString(), FaceListResponse.class);
                        AppConfig.suspendFlag = false;
                        try {
                            ChatHelper.updateFaceList(faceListResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With ifSilent false a progress dialog is shown and the missions open in
     * Dialog_IntroductionMain; with true only the mission entry is shown or hidden. INVISIBLE
     * rather than GONE keeps the entry's space, so its neighbours keep their positions.
     */
    private void requestMission(final boolean ifSilent) {
        if (!ifSilent) {
            progressDialog = uiUtils.showProgressDialog("数据加载中，请稍候...", MainUiActivity.this, progressDialog);
        }

        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            uiUtils.closeProgressDialog(progressDialog);
            return;
        }
        missionRequest = RazApi.getUserMission(this, userId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                uiUtils.closeProgressDialog(progressDialog);

                String jsonString = responseObject.toString();
                LogUtils.e("repuestGetUserMission   " + jsonString);
                try {
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        MissionListResponse missionListResponse = JsonUtils.objectFromJson(jsonString, MissionListResponse.class);
                        if (!ifSilent) {
                            showMissionDialog(missionListResponse);
                        } else {
                            if (missionListResponse.getListMission() == null ||
                                    missionListResponse.getListMission().size() <= 0) {
                                fvIntroduction.setVisibility(View.INVISIBLE);
                            } else {
                                fvIntroduction.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                uiUtils.closeProgressDialog(progressDialog);
            }
        });
    }

    /**
     * Asks for today's warm-up lesson and opens the panel with it. initLayout is called again
     * before showing, and the first-in-today flag in UserPrefs is set to true after a non-null
     * reply.
     */
    private void requestPunchClock() {
        requestParams.put("usr_id", userId);
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        punchClockRequest = RazApi.postMap(this, requestParams, "mob/getPunchClock.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    LogUtils.e("getPunchClock  " + responseObject.toString());
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        String jsonString = responseObject.toString();
                        punchClockInfo = JsonUtils.objectFromJson(jsonString, LessonPackage.class);
                        if (punchClockInfo != null) {
                            rlyHotWarm.initLayout(screenWidth, screenHeight, scale, hotHandler);
                            rlyHotWarm.setVisibility(View.VISIBLE);
                            rlyHotWarm.setData(punchClockInfo);
                            UserPrefs.getInstance().setFirstInHotToday(true);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Saves the answer for lesson pck_id and passes the result to the panel; a non-zero resultCode
     * or an unreadable reply shows the service error toast.
     */
    private void savePunchClock(int pck_id) {
        requestParams.clear();
        requestParams.put("pck_id", String.valueOf(pck_id));
        requestParams.put("usr_id", userId);
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        savePunchRequest = RazApi.postMap(this, requestParams, "mob/savePunchClockRcd.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    LogUtils.e("savePunchClockRcd  " + responseObject.toString());
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        // The local medalResponse shadows the field, so the field is written
                        // through MainUiActivity.this.
                        MedalResponse medalResponse = JsonUtils.objectFromJson(responseObject.toString(), MedalResponse.class);
                        rlyHotWarm.setAnswerResult(medalResponse);
                        // The medal is not shown here; it waits in the field until the panel sends
                        // 100 on close.
                        if (medalResponse.getIsMedal() == 1) {
                            MainUiActivity.this.medalResponse = medalResponse;
                            hotMedalPending = true;
                        }
                        // Shows the new total without writing it back: with 120 gold stored and a
                        // score of 5 the label reads 125, and UserPrefs is rewritten from the next
                        // profile reply.
                        if (medalResponse.getScore() > 0) {
                            tvBottomPoint.setText(String.valueOf(UserPrefs.getInstance().getUsrGold().longValue() + medalResponse.getScore()));
                        }
                        // Refetches the clock so the warm-up badge and countdown follow the saved
                        // answer.
                        requestUserClock();
                    } else {
                        Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Grows the view from nothing to full size about its centre over 2 s and keeps the final
     * frame; when the scale ends the whole points overlay is hidden.
     */
    private void playScaleFade(View target) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(2000);
        animationSet.addAnimation(sa);

        animationSet.setFillAfter(true);
        target.startAnimation(animationSet);
        sa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlyGuidePoint.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same growth as playScaleFade plus a RotateAnimation in the same set, with no end listener,
     * so hiding the overlay is left to playScaleFade.
     */
    private void playScaleRotate(View target) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(2000);
        animationSet.addAnimation(sa);
        animationSet.setFillAfter(true);

        RotateAnimation ra = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return 0;
            }
        });
        ra.setDuration(2000);
        animationSet.addAnimation(ra);

        target.startAnimation(animationSet);

    }

    /**
     * Shows the reward overlay with the score, so 20 reads +20, and starts the growth animations
     * on the star and the number.
     */
    private void showGuidePoint(int score) {
        rlyGuidePoint.setVisibility(View.VISIBLE);
        tvGuidePoint.setText("+" + score);
        playScaleFade(fvGuidePointStar);
        playScaleFade(tvGuidePoint);
        playScaleRotate(tvGuidePoint);
    }

    /**
     * The badge shows the count of pending assessments and hides at 0. If an open was requested
     * through the ifOpenTest extra, the tap on the assessment entry is simulated here, once the
     * count is known.
     */
    private void showAssessNum(AssessmentListResponse assessmentListResponse) {
        if (assessmentListResponse.getAsmtcot() > 0) {
            rlyAssNum.setVisibility(View.VISIBLE);
            tvAssNum.setText(String.valueOf(assessmentListResponse.getAsmtcot()));
        } else {
            rlyAssNum.setVisibility(View.GONE);
        }

        if (openTestFlag) {
            LogUtils.e("ifOpenTest  TRUE");
            openTestFlag = false;
            onClick(rlyAss);
        }
    }

    /**
     * Filters the notices through NoticeMapper and opens a dialog only for a non-empty result, 60%
     * of the display wide, for example 1152 px on 1920 px. On dismiss the notices are marked read
     * and saved back to UserPrefs as JSON.
     */
    private void showSysInfoDialog(List<Notice> sysInfoList) {
        final List<Notice> filteredList = NoticeMapper.filterNotices(sysInfoList);

        if (filteredList != null && filteredList.size() > 0) {
            sysMsgDialog = new SysMsgDialog(MainUiActivity.this, filteredList);
            if (!isSHOW) {
                isSHOW = true;
                sysMsgDialog.show();

                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lpBank = sysMsgDialog.getWindow().getAttributes();
                lpBank.width = (int) (display.getWidth() * 0.60);  //宽度
                sysMsgDialog.getWindow().setAttributes(lpBank);
            }
            sysMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isSHOW = false;
                    String sysinfo = UserPrefs.getInstance().getSystemMsg();
                    // A stored value longer than 2 characters, more than an empty JSON array,
                    // replaces noticeList and the filtered notices are not added; otherwise the
                    // filtered notices are appended to noticeList. Either way every entry ends
                    // with readState 1.
                    if (sysinfo != null && !"".equals(sysinfo) && sysinfo.length() > 2) {
                        noticeList = JsonUtils.objectFromJsonArray(sysinfo, Notice.class);
                    } else {
                        noticeList.addAll(filteredList);
                    }
                    for (Notice notice : noticeList) {
                        notice.readState = 1;
                    }

                    UserPrefs.getInstance().setSystemMsg(new Gson().toJson(noticeList));
                }
            });
        }
    }

    /**
     * 点击中间菜单右侧按钮，展开或收起中间菜单
     */
    private void toggleBottomMid() {
        // Built lazily on the first tap because the background width is only known after layout.
        if (bottomMidWidth == 0) {
            initBottomAnimations();
        }

        // A tap during a slide jumps both sets to their end values, which also runs their end
        // listeners and updates the tag.
        if (bottomMidHideSet.isRunning() || bottomMidShowSet.isRunning()) { //若动画正在运行
            bottomMidHideSet.end();  //结束关掉
            bottomMidShowSet.end();
        } else {
            // The tag is null before the first slide, so the first tap hides; after that false
            // means hidden and shows next, true means shown and hides next.
            if (fvBottomMidRight.getTag() != null && !(boolean) fvBottomMidRight.getTag()) {
                bottomMidShowSet.start();
            } else {
                bottomMidHideSet.start();
            }
        }
    }

    /**
     * 更新底部条信息
     */
    private void updateBottomBar() {
        // Redraws the bottom bar from UserPrefs, so it works before the profile reply with stored
        // values. The face image reloads only when the stored path differs from the tag. The level
        // text turns every L into Lv., so L5 reads Lv.5. Group students get assessment, homework
        // and blackboard only when both assessment flags are non-zero; teachers get assessment and
        // homework but no shop row and no blackboard.
        if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrFaceIcon())) {
            if (fvBottomStuFace.getTag() == null || !fvBottomStuFace.getTag().toString().equals(UserPrefs.getInstance().getUsrFaceIcon())) {
                uiUtils.loadNetPage(fvBottomStuFace, ApiConfig.imageBaseUrl + UserPrefs.getInstance().getUsrFaceIcon(), AppConfig.stuPicDir, MainUiActivity.this);
                fvBottomStuFace.setTag(UserPrefs.getInstance().getUsrFaceIcon());
            }
        } else {
            fvBottomStuFace.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.profile_gravatar10));
        }
        tvBottomName.setText(UserPrefs.getInstance().getUsrName());
        tvBottomPoint.setText(String.valueOf(UserPrefs.getInstance().getUsrGold()));
        if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrGdId())) {
            tvBottomLevel.setText(UserPrefs.getInstance().getUsrGdId().replace("L", "Lv."));
        }
        sbBottomLevel.setProgress(UserPrefs.getInstance().getRatio());
        if (isStudent) {
            rlyBottomCustom.setVisibility(View.GONE);
            rlyBottomGroup.setVisibility(View.GONE);
        } else {
            rlyBottomCustom.setVisibility(View.GONE);
            rlyBottomGroup.setVisibility(View.GONE);
        }
        if (isStudent) {
            if (userProfile == null || userProfile.getIsJoinGroup() != 1) {
                rlyAss.setVisibility(View.GONE);
                rlyHwk.setVisibility(View.GONE);
                rlyBlackBoard.setVisibility(View.GONE);
            } else {
                rlyAss.setVisibility(View.GONE);
                rlyHwk.setVisibility(View.GONE);
                rlyBlackBoard.setVisibility(View.GONE);

                if (userProfile == null || userProfile.getAssessInfoflg() != 0) {
                    if (userProfile == null || userProfile.getUsr_assessflg() != 0) {
                        rlyAss.setVisibility(View.VISIBLE);
                        rlyHwk.setVisibility(View.VISIBLE);
                        rlyBlackBoard.setVisibility(View.VISIBLE);
                    }
                }
            }
            rlyDiaSetShop.setVisibility(View.VISIBLE);
        } else {
            rlyAss.setVisibility(View.VISIBLE);
            rlyHwk.setVisibility(View.VISIBLE);
            rlyDiaSetShop.setVisibility(View.GONE);
            rlyBlackBoard.setVisibility(View.GONE);
        }

        // The class-activity row is made visible only for student_tch and is not hidden again
        // here.
        if (UserPrefs.getInstance().getUsrRole().equals("student_tch")) {
            rlyDiaSetClass.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Counts down to the next day for the warm-up label: one day is added to what
     * CalendarUtils.getDayStart returns for now, and the gap is split into hours and minutes. A
     * gap of 5,430,000 ms gives 1H 30min.
     */
    private void updateWarmTime() {
        Date date = new Date();
        Calendar tomorrowUTC8 = CalendarUtils.getDayStart(date);
        tomorrowUTC8.add(Calendar.DATE, 1);
        Date offsetUTC8 = tomorrowUTC8.getTime();
        long timeLeft = offsetUTC8.getTime() - date.getTime();

        long day = timeLeft / (24 * 60 * 60 * 1000);
        long hour = (timeLeft % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        long min = ((timeLeft % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000));
        tvWarmTime.setText(hour + "H " + min + "min");
    }

    /**
     * Today as yyyy-MM-dd, set in onResume before it may request clock info; handleClockResponse
     * stores it as the hot-over date.
     */
    private String currentDate;

    /**
     * Turns the clock reply into badge state and the next step. No warm-up today: badge hidden,
     * marked over. Warm-up not yet clocked: badge shown. Clocked: badge only while a prize is
     * pending, marked over and countdown refreshed. A clocked reply with no pending prize also
     * records today, so onResume skips the clock request for the rest of that day.
     */
    private void handleClockResponse() {
        if (clockResponse.getIsClock() == 1 && clockResponse.getIsClockPrize() == 0) {
            UserPrefs.getInstance().setHotOverDate(currentDate);
        }
        int isHasClock = clockResponse.getIsHasClock();
        if (isHasClock == 0) {
            UserPrefs.getInstance().setIfTodayHotOver(true);
            rlyWarmNum.setVisibility(View.GONE);
        } else {
            if (clockResponse.getIsClock() == 0) {
                rlyWarmNum.setVisibility(View.VISIBLE);
                UserPrefs.getInstance().setIfTodayHotOver(false);
            } else {
                //若isClock为1，且isClockPrize为0，则不显示红点。
                if (clockResponse.getIsClockPrize() == 0) {
                    rlyWarmNum.setVisibility(View.GONE);
                } else {
                    rlyWarmNum.setVisibility(View.VISIBLE);
                }
                UserPrefs.getInstance().setIfTodayHotOver(true);
                updateWarmTime();
            }
        }

        // With nothing left to do today the notices are fetched. Otherwise the popup opens by
        // itself when the first-in-today flag is set and the guide picture is not on screen; with
        // the flag clear the notices are fetched instead, and while the guide picture is up
        // neither happens.
        if (isHasClock == 0 || clockResponse.getIsClock() == 1) {
            requestSysInfo(userId);
        } else {
            isFirstInHot = UserPrefs.getInstance().isFirstInHotToday();
            Log.e("TAG", "doHotBody: " + isFirstInHot);
            if (clockResponse.getIsClock() == 0 && isFirstInHot) {
                if (fvMainGuide.getVisibility() != View.VISIBLE) {
                    requestPunchClock();
                }
            } else {
                requestSysInfo(UserPrefs.getInstance().getUsrId());
            }
        }
    }


    /**
     * 勋章缩小并移动到成就按钮，结束后隐藏勋章界面
     */
    private void animateHotMedal() {
        // Fades the overlay background, hides the glow and the text, and reads both screen
        // positions before moving the medal.
        rlyAvHotMed.setBackgroundResource(R.drawable.toumingdu10);

        fvAvHotLight.setVisibility(View.GONE);
        llyHotMed.setVisibility(View.GONE);

        int[] startPos = new int[2];
        fvAvHotMed.getLocationOnScreen(startPos);
        int[] endPos = new int[2];
        rlyBottomAchieve.getLocationOnScreen(endPos);

        int edgeLength = (int) (400 * scale);
        // Targets the achievements button, treating the medal as edgeLength wide: scaled to 0.2
        // about its centre, its visible top-left corner sits 0.8 * edgeLength / 2 in from its
        // layout corner, so that offset is subtracted. At scale 1 with the medal at (760, 340) and
        // the button at (1500, 950), the moves are 580 and 450.
        ObjectAnimator transX = ObjectAnimator.ofFloat(fvAvHotMed, "translationX", fvAvHotMed.getTranslationX(), (float) (endPos[0] - startPos[0] - (edgeLength / 2) * 0.8));
        ObjectAnimator transY = ObjectAnimator.ofFloat(fvAvHotMed, "translationY", fvAvHotMed.getTranslationY(), (float) (endPos[1] - startPos[1] - (edgeLength / 2) * 0.8));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fvAvHotMed, "scaleX", 1f, 0.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fvAvHotMed, "scaleY", 1f, 0.2f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transX, transY, scaleX, scaleY);
        animatorSet.setDuration(2000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Overlay hidden and the sound player released once the medal has arrived.
                rlyAvHotMed.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Homework badge when the count is above 0. The mail badge shows messages plus comments, so 2
     * and 3 give 5; the service badge shows advice messages. The counts are kept for the intents
     * opened from the mail and service buttons.
     */
    private void updateMessageCounts(UserProfile userProfile) {

        if (userProfile.getUsr_homework() != null && userProfile.getUsr_homework() > 0) {
            tvHwkNum.setText(String.valueOf(userProfile.getUsr_homework()));
            rlyHwkNum.setVisibility(View.VISIBLE);
        } else {
            rlyHwkNum.setVisibility(View.GONE);
        }
        msgCount = userProfile.getUsr_msgcot();
        commentCount = userProfile.getUsr_commentcot();
        msgAdviceCount = userProfile.getUsr_msgadvicecot();
        int mailCount = msgCount + commentCount;
        if (mailCount > 0) {
            tvMail.setText(String.valueOf(mailCount));
            tvMail.setVisibility(View.VISIBLE);
        } else {
            tvMail.setVisibility(View.GONE);
        }
        if (msgAdviceCount > 0) {
            tvService.setText(String.valueOf(msgAdviceCount));
            tvService.setVisibility(View.VISIBLE);
        } else {
            tvService.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the mission list in its own dialog; reached from the mission entry through
     * requestMission(false).
     */
    private void showMissionDialog(MissionListResponse missionList) {
        Dialog_IntroductionMain introductionDialog = new Dialog_IntroductionMain(this, missionList);
        introductionDialog.show();
    }

    /**
     * Handles only request code 10003: offers to ask for storage access again; confirming calls
     * requestStorageForCache, cancelling does nothing.
     */
    @Override
    public void onPermissionFinished(int requestCode) {
        if (requestCode == 10003) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("缺少读写存储权限，此 APP 将无法使用，确认重新授权么?");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() { // 点击了授权后的操作
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestStorageForCache();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void dismissUpdateDialog(int requestCode) {

    }

    /**
     * Single entry for every tap registered in layoutViews and for the calls forwarded by
     * guideHandler, showAssessNum and the advert bridge. Each goes through
     * uiUtils.isFastDoubleClick first and is dropped when it returns true, forwarded calls
     * included.
     */
    @Override
    public void onClick(View view) {
        //过滤一些无效的快速点击操作 防止操作卡顿
        if (uiUtils.isFastDoubleClick()) {
            return;
        }

        if (view == fvCloseAdvertise) {
            rlyAdvertise.setVisibility(View.GONE);
        } else if (view == rlyWarm) {
            // The warm-up tap opens the popup only when a clock exists today and is not yet
            // clocked; with no clock data yet, or in any other state, it opens the history.
            if (clockResponse == null || clockResponse.getIsClock() != 0 || clockResponse.getIsHasClock() != 1) {
                Intent intent = new Intent(this, WarmupHistoryActitivy.class);
                startActivity(intent);
            } else {
                requestPunchClock();
            }

        } else if (view == llyBottomName) {
            Intent intent = new Intent(this, RankActivity.class);
            startActivity(intent);
        } else if (view == rlyLibrary) {
            Intent intent = new Intent(this, LibraryGuideActivity.class);
            startActivity(intent);
        } else if (view == rlyStudy) {
            // Teachers open ClassCourseActivity, students courseMainActivity.
            if (!isStudent) { //老师账号
                Intent intent = new Intent(this, ClassCourseActivity.class);
                startActivity(intent);
            } else { //学生账号
                Intent intent = new Intent(this, courseMainActivity.class);
                startActivity(intent);
            }
        } else if (view == rlyHwk) {
            Intent intent = new Intent(this, homeworkMainActivity.class);
            startActivity(intent);
        } else if (view == rlyBottomCustom) {
            if (isStudent) { //学生账号
                Intent intent = new Intent(this, PartnerMapMainActivity.class);
                startActivity(intent);
            } else { //老师账号
                Intent intent = new Intent(this, GroupsActivity.class);
                startActivity(intent);
            }
        } else if (view == fvSetting) {
            rlyDiaSetting.setVisibility(View.VISIBLE);
        } else if (view == fvDiaSetClose) {
            rlyDiaSetting.setVisibility(View.GONE);
        } else if (view == fvBottomStuFace || view == fvPersonMsgWarn) {
            // The settings overlay is closed before leaving so it is not still open on return.
            rlyDiaSetting.setVisibility(View.GONE);
            Intent intent = new Intent(this, personSettingActivity.class);
            startActivity(intent);
        } else if (view == rlyBottomReport) {//统计界面
            rlyDiaSetting.setVisibility(View.GONE);
            if (isStudent) {
                Intent intent = new Intent(this, DataCenterActivity.class);
                startActivity(intent);
            } else {//老师账号
                Intent intent = new Intent(this, RankingReportActivity.class);
                startActivity(intent);
            }
        } else if (view == rlyDiaSetShop) {//商城界面
            rlyDiaSetting.setVisibility(View.GONE);
            Intent intent = new Intent(this, shoppingMallActivity.class);
            startActivity(intent);
        } else if (view == rlyDateWarn) {//到期提示信息
            // The tag was set by updateDateWarn in the same pass that made the banner visible, so
            // it is present whenever the banner can be tapped.
            if (rlyDateWarn.getTag().toString().equals("QUN")) {
                Intent intent = new Intent(this, GroupMainActivity.class);
                intent.putExtra("goToPay", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, shoppingMallActivity.class);
                startActivity(intent);
            }
        } else if (view == rlyDiaSetState) {//学习状态
            rlyDiaSetting.setVisibility(View.GONE);
            Intent intent = new Intent(this, h5MainStateActivity.class);
            startActivity(intent);
        } else if (view == rlyDiaSetClass) {//班级动态
            rlyDiaSetting.setVisibility(View.GONE);
            Intent intent = new Intent(this, h5MainStateActivity.class);
            intent.putExtra("isDongTai", true);
            startActivity(intent);
        } else if (view == rlyDiaSetLogout) {//退出登录
            showLogoutDialog();
        } else if (view == rlySenior) {
            // Both buttons store the chosen mode before scheduleYouthReminder is called, so the
            // reminder follows the new setting; warning_frame only exists after show(), which is
            // why it is looked up and hidden afterwards.
            SweetAlertDialog sweetDialog = new SweetAlertDialog(this, 3);
            sweetDialog.setTitleText("青少年模式").
                    setContentText("青少年模式下护眼模式自动开启,每30分钟会提醒用户注意休息。").
                    setCancelText("关闭").
                    setConfirmText("开启").
                    showCancelButton(true).
                    setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            UserPrefs.getInstance().setSeniorMode(false);
                            RazApplication.getApplicationInstance().scheduleYouthReminder();
                        }
                    }).
                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            UserPrefs.getInstance().setSeniorMode(true);
                            RazApplication.getApplicationInstance().scheduleYouthReminder();
                        }
                    }).
                    show();
            View warning_frame = sweetDialog.findViewById(R.id.warning_frame);
            warning_frame.setVisibility(View.GONE);
        } else if (view == tvUnregister) {
            // 注销账号
            SweetAlertDialog sweetDialog = new SweetAlertDialog(this, 3);
            // Confirming sends the account-closing request; the message body set here is replaced
            // below with a line holding a clickable agreement title.
            sweetDialog.setTitleText("注销账号").
                    setContentText("------").
                    setCancelText("取消").
                    setConfirmText("确定").
                    showCancelButton(true).
                    setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    }).
                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            requestUnregister();
                        }
                    }).
                    show();
            View warning_frame = sweetDialog.findViewById(R.id.warning_frame);
            warning_frame.setVisibility(View.GONE);
            // Spans 15 to 23 cover the bracketed agreement title: the sentence fills indices 0 to
            // 13, the newline is 14, and the eight title characters with their brackets are 15 to
            // 22, end exclusive at 23. Changing the text means recounting these.
            String play = "注销账号择代表您同意以下协议\n《用户注销协议》";
            SpannableStringBuilder builder = new SpannableStringBuilder(play);
            // Tapping the title opens the agreement page through an ACTION_VIEW intent.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String playay = "https://www.kidsreading.example/user-cancel.html";
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(playay);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            };
            builder.setSpan(clickableSpan, 15, 23,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5D9318"));
            builder.setSpan(colorSpan, 15, 23,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView contentText = (TextView) sweetDialog.findViewById(R.id.content_text);
            // LinkMovementMethod is what lets the ClickableSpan receive taps inside the dialog
            // text.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(builder);
        } else if (view == rlyBlackBoard) {//黑板
            Intent intent_mail = new Intent(this, BlackboardMainActivity.class);
            startActivity(intent_mail);
        } else if (view == rlyScreen) {//投屏
            // Launches an external screen-casting app by package name; getLaunchIntentForPackage
            // returns null when it is not installed, and a toast asks for it instead.
            PackageManager packageManager = getPackageManager();
            Intent intent_dou = packageManager.getLaunchIntentForPackage("com.hpplay.happycast");
            if (intent_dou != null) {
                startActivity(intent_dou);
            } else {
                Toast.makeText(this, "请安装乐播投屏", Toast.LENGTH_SHORT).show();
            }
        } else if (view == rlyMall) {//商城
            Intent intent_mall = new Intent(this, shoppingMallActivity.class);
            startActivity(intent_mall);
        } else if (view == rlyMail) {
            // The counts from the last profile reply go with the intent so the mail screen opens
            // with the same numbers as the badge.
            Intent intent_mail = new Intent(this, SysMailActivity.class);
            intent_mail.putExtra("msgcot", msgCount);
            intent_mail.putExtra("commentcot", commentCount);
            intent_mail.putExtra("msgadvicecot", msgAdviceCount);
            startActivity(intent_mail);
        } else if (view == fvGoToGuide) {
            //免费体验跳转
            Intent intent = new Intent(this, freeExperienceActivity.class);
            startActivity(intent);
        } else if (view == rlyAss) {
            Intent intent = new Intent(this, AssMainActivity.class);
            startActivity(intent);
        } else if (view == rlyService) {
            Intent intent = new Intent(this, ServiceMainActivity.class);
            intent.putExtra("num", msgAdviceCount);
            startActivity(intent);
        } else if (view == fvMainGuide) {
            // Dismisses the first-run guide: skips the permission explanation, asks for storage on
            // Android 6.0 and later, marks the guide done and requests the clock that onResume
            // held back while guideShowing was true.
            AppConfig.skipPermissionExplain = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestStorageForCache();
            }
            fvMainGuide.setVisibility(View.GONE);
            guideShowing = false;
            UserPrefs.getInstance().markMainUiGuide02Done();
            requestUserClock();
        }
        //合作伙伴
        else if (view == rlyPartnerMain) {
            // The partner hint is marked done whether it is dismissed or followed into the map.
            rlyPartnerMain.setVisibility(View.GONE);
            UserPrefs.getInstance().markMainUiPartnerDone();
        } else if (view == llyPartnerPic) {
            rlyPartnerMain.setVisibility(View.GONE);
            UserPrefs.getInstance().markMainUiPartnerDone();
            Intent intent = new Intent(this, PartnerMapMainActivity.class);
            startActivity(intent);
        }
        //C端群组引导
        else if (view == rlyCGroupMain) {
            // Dismissing the group hint only hides it; no UserPrefs flag is written, so the hint
            // can be queued again after onStop resets groupWarnShown.
            rlyCGroupMain.setVisibility(View.GONE);
            if (!rlyCGroupMain.getTag().equals("1")) {
                rlyCGroupMain.getTag().equals("2");
            }
        } else if (view == llyCGroupPic || view == btCGroupWarn) {
            rlyCGroupMain.setVisibility(View.GONE);
            // Both hint types lead to GroupMainActivity; the tag set when the hint was placed
            // picks the branch.
            if (rlyCGroupMain.getTag().equals("1")) {
                Intent intent = new Intent(this, GroupMainActivity.class);
                startActivity(intent);
            } else if (rlyCGroupMain.getTag().equals("2")) {
                Intent intent = new Intent(this, GroupMainActivity.class);
                startActivity(intent);
            }
        }
        //成就
        else if (view == rlyBottomAchieve) {
            Intent intent = new Intent(this, AchieveMainActivity.class);
            startActivity(intent);
        } else if (view == fvAvHotMed) { //停止勋章动画
            // Cancelling the glow spin leads, through its listener, to the medal's fly-away.
            if (lightAnimator.isRunning()) {
                lightAnimator.cancel();
            }
        } else if (view == rlyBottomPet) {
            Toast.makeText(this, "努力建设中，敬请期待哦！", Toast.LENGTH_SHORT).show();
        } else if (view == fvBottomMidRight) {
            toggleBottomMid();
        } else if (view == fvBottomMidLeft) {
        } else if (view == rlyBottomGroup) {
            Intent intent = new Intent(this, GroupMainActivity.class);
            startActivity(intent);
        } else if (view == fvIntroduction) {
            // Loads the missions and shows them in a dialog, with a progress dialog in the
            // meantime.
            requestMission(false);
        } else if (view == rlyBottomCard) {
            Intent intent = new Intent(this, WordCardMainActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 显示退出登录确认对话框
     */
    protected void showLogoutDialog() {
        // Logs out after confirmation: clears the stored user, finishes the other activities and
        // opens login before finishing this one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UserPrefs.getInstance().clearUserPrefs();
                ActivityManageUtils.getInstance().finishOthersActivity();
                Intent intent = new Intent(MainUiActivity.this, loginMainUiActivity.class);
                startActivity(intent);
                onPermissionRetry();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobSDK.submitPolicyGrantResult(true);

        // The theme must be chosen before setContentView so the themed attributes in the layout
        // and in onWindowFocusChanged resolve to the day or night set.
        checkDayNightMode();
        if (AppConfig.defaultOn) {  //日光模式
            setTheme(R.style.CustomTheme_Day);//先加载皮肤
        } else {
            setTheme(R.style.CustomTheme_Night);//先加载皮肤
        }

        setContentView(R.layout.activity_stu_main);

        // EventBus registers after ButterKnife.bind because a sticky VersionInfo is delivered
        // during register and onMessage touches bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//事件总线注册

        // Scale and screen size must be loaded before layoutViews and initCloudAnimations use
        // them.
        scale = uiUtils.getPrefScal(this);
        minScale = uiUtils.getPrefMinScal(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        userId = UserPrefs.getInstance().getUsrId();

        layoutViews();
        checkStudentRole();

        // An auto-open of the assessment is requested through the ifOpenTest extra; it takes
        // effect when the assessment count arrives.
        Bundle bun = getIntent().getExtras();   // 是否自动打开测评
        if (bun != null) {
            openTestFlag = bun.getBoolean("ifOpenTest");
        }
        // 启动logo淡出
        if (commonUtils.isEmpty(UserPrefs.getInstance().getUsrRole()) || AppConfig.showLogoFade) {
            findViewById(R.id.logo).setVisibility(View.VISIBLE);
            ObjectAnimator oa = ObjectAnimator.ofFloat(findViewById(R.id.logo), "alpha",
                    new float[]{1f, 0f});
            oa.setDuration(2500);
            oa.start();
            AppConfig.showLogoFade = false;
            if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrRole())) {//首次进入显示引导
                if (!UserPrefs.getInstance().isMainUiGuide02Done()) {
                    guideShowing = true;
                    fvMainGuide.setVisibility(View.VISIBLE);
                    fvMainGuide.requestFocus();
                    if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
                        fvMainGuide.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.guide_02));
                    } else {
                        fvMainGuide.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.guide_02_teacher));
                    }
                    fvMainGuide.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                }
            }
        }

        // The face list, the decorative loops and the countdown handler start on every creation.
        requestUserInfoList();
        initCloudAnimations();
        initHandler();
        // While the guide is showing, storage is requested from the guide tap instead. When run
        // here, a result other than 1 returns early and requestAppVersion is skipped.
        if (!guideShowing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int rst = requestStorageForCache();
            if (rst != 1) {
                return;
            }
        }
        requestAppVersion();
    }


    /**
     * Destroys the advert WebView, cancels each stored request handle, releases the sound player
     * and unregisters from EventBus to match the register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewAdvertise != null) {
            webViewAdvertise.removeAllViews();
            webViewAdvertise.destroy();
        }
        if (punchClockRequest != null) {
            punchClockRequest.cancel(true);
        }
        if (savePunchRequest != null) {
            savePunchRequest.cancel(true);
        }
        if (userInfoRequest != null) {
            userInfoRequest.cancel(true);
        }
        if (sysInfoRequest != null) {
            sysInfoRequest.cancel(true);
        }
        if (userInfoListRequest != null) {
            userInfoListRequest.cancel(true);
        }
        if (stuAsmtRequest != null) {
            stuAsmtRequest.cancel(true);
        }
        if (keyTimeRequest != null) {
            keyTimeRequest.cancel(true);
        }
        if (extraRequest != null) {
            extraRequest.cancel(true);
        }
        if (clockRequest != null) {
            clockRequest.cancel(true);
        }
        if (missionRequest != null) {
            missionRequest.cancel(true);
        }
        if (unregisterRequest != null) {
            unregisterRequest.cancel(true);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Time of the last back press that showed the exit toast.
     */
    private long lastBackTime = 0;

    /**
     * Back first closes an open advert. Otherwise a press more than 2 s after the last toast shows
     * the toast again, and a press within 2 s finishes all activities and ends the process.
     * Presses at 10.0 s and 11.5 s exit; at 10.0 s and 13.0 s the second only repeats the toast.
     */
    @Override
    public boolean onKeyUp(int key_Code, KeyEvent event) {
        if (key_Code == KeyEvent.KEYCODE_BACK) {
            long newBackTime = System.currentTimeMillis();
            if (rlyAdvertise.getVisibility() == View.VISIBLE) {
                rlyAdvertise.setVisibility(View.GONE);
                return true;
            } else if (newBackTime - lastBackTime > (2 * 1000)) {
                Toast.makeText(MainUiActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = newBackTime;
                return true;
            } else {
                ActivityManageUtils.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
                finish();
                System.exit(0);   //正常退出App
            }
        }
        return super.onKeyUp(key_Code, event);
    }

    /**
     * Receives the sticky VersionInfo from EventBus and ignores it while needsProfileSetup is set.
     * When the advert flag is 1 the page loads with a JavaScript bridge named android, the overlay
     * appears 2 s later and the countdown starts 1 s after that: with avt_time 5 the close button
     * shows 7 s after the event.
     */
    @Subscribe(sticky = true)
    public void onMessage(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return;
        }

        if (AppConfig.needsProfileSetup) {
            return;
        }

        if (versionInfo.getIsAvtFlg() == 1) { //检测当前是否显示app广告信息
            adCountdown = versionInfo.getAvt_time();
            tvAdverise.setText(adCountdown + "s");
            // 设置广告页面信息
            webViewAdvertise = WebViewSettingUtils.startLoad(webViewAdvertise,
                    versionInfo.getAvt_url(), false, false);
            if (webViewAdvertise != null) {
                webViewAdvertise.addJavascriptInterface(new AdvertiseJsBridge(), "android");
                webViewAdvertise.loadUrl(versionInfo.getAvt_url());
            } else {
                Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            }
            final Handler handler_avt = new Handler();
            handler_avt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlyAdvertise.setVisibility(View.VISIBLE);
                    handler.postDelayed(adCountdownTask, 1000);
                }
            }, 2000);
        }
    }

    /**
     * A new intent can ask again for the assessment to open; the profile refresh in the following
     * onResume leads through key time to the assessment count, where the flag is consumed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onNewIntent");
        Bundle bun = intent.getExtras();
        if (bun != null) {
            openTestFlag = bun.getBoolean("ifOpenTest");
        }
    }

    /**
     * An open notice dialog becomes cancelable once the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sysMsgDialog != null) {
            if (sysMsgDialog.isShowing()) {
                sysMsgDialog.setCancelable(true);
            }
        }
    }

    /**
     * When the hour no longer matches the loaded theme the activity is recreated, which reruns
     * onCreate and picks the other theme: at 18:05 with the day theme loaded, isDayTime is false
     * and defaultOn true, so it recreates. Otherwise the bottom bar is redrawn from stored values,
     * the profile refreshed, and the clock requested only when today differs from the stored
     * hot-over date and no guide is up; else only the countdown text is updated.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isDayTime() && AppConfig.defaultOn || (!isDayTime() && !AppConfig.defaultOn)) {  //当前时段与已加载的皮肤一致则刷新，否则重建界面
            if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrRole())) {
                // needsProfileSetup is cleared once a role is stored, letting the profile reply
                // and the advert event through.
                AppConfig.needsProfileSetup = false;
            }
            updateBottomBar();
            requestUserInfo();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(); // 得到当前的系统时间
            currentDate = sdf.format(date); // 当前日期
            if (!currentDate.equals(UserPrefs.getInstance().getHotOverDate()) && !guideShowing) { //跨天且未显示引导时重新获取热身信息
                LogUtils.e("onResume getUserClockInfo2");
                requestUserClock();
            } else {
                updateWarmTime();
            }
        } else {
            recreate();
        }
    }

    /**
     * Lets the group hint be queued again on the next profile load and closes any open guide
     * dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        groupWarnShown = false;
        if (introDialog != null) {
            introDialog.dismiss();
            introDialog.cancel();
        }
    }

    /**
     * The missionType and missionStep globals drive a multi-screen guided tour. missionType picks
     * the target button (1 to 3 for the library, 4 for study, 5 for warm-up). A missionStep of 0
     * means the tour step on this screen has not been shown yet.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //AppConfig.missionType==0 说明无引导页面
        //  AppConfig.missionType==1  lib page   AppConfig.missionType==2  lib page   AppConfig.missionType==3  lib page
        //  AppConfig.missionType==4  study page
        //  AppConfig.missionType==5  warm page
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (AppConfig.missionType == 1 || AppConfig.missionType == 2 || AppConfig.missionType == 3 ||
                    AppConfig.missionType == 4 || AppConfig.missionType == 5) {
                // The dialog is only built while missionStep is 0. The delayed runnable sets it
                // to 1, so later focus changes do not open a second dialog.
                if (AppConfig.missionStep == 0) {
                    // For each type the highlight image comes from the theme: the attribute
                    // resolves to a style, and that style's value for the same attribute gives the
                    // drawable id.
                    introDialog = new Dialog_Introduction(this);
                    guideSteps = new ArrayList<GuideStep>();
                    guideStepsExtra = new ArrayList<GuideStep>();

                    if (AppConfig.missionType == 1 || AppConfig.missionType == 2 || AppConfig.missionType == 3) {
                        TypedValue typedValue = new TypedValue();
                        getTheme().resolveAttribute(R.attr.custom_stumain_lib, typedValue, true);
                        int[] attrs = new int[]{R.attr.custom_stumain_lib};
                        TypedArray ta = this.obtainStyledAttributes(typedValue.resourceId, attrs);
                        int indexOfAttrTextSize = 0;
                        int resourceId = ta.getResourceId(indexOfAttrTextSize, 0);
                        ta.recycle();

                        guideSteps = new ArrayList<GuideStep>();
                        GuideStep transparent = new GuideStep();
                        transparent.setTransView(fvLibrary);
                        transparent.setTransRscId(resourceId);
                        transparent.setTransClckText("点这里");
                        guideSteps.add(transparent);
                        // The dialog is shown 200 ms later from the target view's queue, and
                        // missionStep becomes 1 only when it is shown.
                        fvLibrary.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                introDialog.setGuideSteps(guideStepsExtra, guideSteps, guideHandler);
                                introDialog.show();
                                AppConfig.missionStep = 1;
                            }
                        }, 200);

                    } else if (AppConfig.missionType == 4) {
                        TypedValue typedValue = new TypedValue();
                        getTheme().resolveAttribute(R.attr.custom_stumain_study, typedValue, true);
                        int[] attrs = new int[]{R.attr.custom_stumain_study};
                        TypedArray ta = this.obtainStyledAttributes(typedValue.resourceId, attrs);
                        int indexOfAttrTextSize = 0;
                        int resourceId = ta.getResourceId(indexOfAttrTextSize, 0);
                        ta.recycle();

                        guideSteps = new ArrayList<GuideStep>();
                        GuideStep transparent = new GuideStep();
                        transparent.setTransView(fvStudy);
                        transparent.setTransRscId(resourceId);
                        transparent.setTransClckText("点这里");
                        guideSteps.add(transparent);
                        fvStudy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                introDialog.setGuideSteps(guideStepsExtra, guideSteps, guideHandler);
                                introDialog.show();
                                AppConfig.missionStep = 1;
                            }
                        }, 200);

                    } else if (AppConfig.missionType == 5) {
                        TypedValue typedValue = new TypedValue();
                        getTheme().resolveAttribute(R.attr.custom_stumain_warm, typedValue, true);
                        int[] attrs = new int[]{R.attr.custom_stumain_warm};
                        TypedArray ta = this.obtainStyledAttributes(typedValue.resourceId, attrs);
                        int indexOfAttrTextSize = 0;
                        int resourceId = ta.getResourceId(indexOfAttrTextSize, 0);
                        ta.recycle();

                        guideSteps = new ArrayList<GuideStep>();
                        GuideStep transparent = new GuideStep();
                        transparent.setTransView(fvWarm);
                        transparent.setTransRscId(resourceId);
                        transparent.setTransClckText("点这里");
                        guideSteps.add(transparent);
                        fvWarm.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                introDialog.setGuideSteps(guideStepsExtra, guideSteps, guideHandler);
                                introDialog.show();
                                AppConfig.missionStep = 1;
                            }
                        }, 200);

                    }
                } else if ((AppConfig.missionType == 1 && AppConfig.missionStep == 8) ||
                        (AppConfig.missionType == 2 && AppConfig.missionStep == 16) ||
                        (AppConfig.missionType == 3 && AppConfig.missionStep == 5) ||
                        (AppConfig.missionType == 4 && AppConfig.missionStep == 6) ||
                        (AppConfig.missionType == 5 && AppConfig.missionStep == 6)) {
                    // Once missionStep has reached the value listed for its type, the earned gold
                    // is shown and the three globals are reset to 0, which ends the tour on this
                    // screen.
                    showGuidePoint(AppConfig.missionGold);
                    AppConfig.missionType = 0;
                    AppConfig.missionStep = 0;
                    AppConfig.missionGold = 0;
                }
            }
        }
    }

    private final class AdvertiseJsBridge {
        /**
         * 由H5页面调用
         */
        @JavascriptInterface
        public void closewindow(String name) {
            LogUtils.e("H5 closewindow  " + name);
            if ("adv1".equals(name)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlyAdvertise.setVisibility(View.GONE);
                        onClick(rlyBottomGroup);
                    }
                });
            }

        }
    }

    /**
     * Handler for the advert countdown, created on the main thread during onCreate.
     */
    private void initHandler() {
        handler = new Handler();
    }

    /**
     * Key time is fetched without a network check. On success it is stored along with the whole
     * reply in UserPrefs and the assessment list is requested, so the assessment badge depends on
     * this call succeeding.
     */
    private void requestKeyTime() {
        keyTimeRequest = RazApi.getKeyTime(this, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    LogUtils.e("repuestGetKeyTimeAssessment  " + responseObject.toString());
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        String keyTime = responseObject.getString("keyTime");
                        LogUtils.e("keyTime   " + keyTime);
                        UserPrefs.getInstance().setKeyTime(keyTime);
                        UserPrefs.getInstance().setAllKeyTime(responseObject.toString());
                        requestStuAsmt(userId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the account on the server. Success clears the stored user and returns to login as
     * logout does; code 1 reports an unknown user, and any other code is ignored.
     */
    private void requestUnregister() {
        unregisterRequest = RazApi.cancelUser(this, userId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                Toast.makeText(MainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    LogUtils.e("unregister  " + responseObject.toString());
                    int resultCode = responseObject.getInt("resultCode");
                    if (resultCode == 0) {
                        UserPrefs.getInstance().clearUserPrefs();
                        ActivityManageUtils.getInstance().finishOthersActivity();
                        Intent intent;
                        intent = new Intent(MainUiActivity.this, loginMainUiActivity.class);

                        startActivity(intent);
                        onPermissionRetry();
                        finish();
                    } else if (resultCode == 1) {
                        Toast.makeText(MainUiActivity.this, "无此用户", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
