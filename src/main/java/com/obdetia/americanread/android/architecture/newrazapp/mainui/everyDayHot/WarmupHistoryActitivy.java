/*
 * Shows a check-in screen with a calendar of recorded days, a paged list of prize records the user
 * can claim, three share icons and a one-time guide overlay. onResume rebuilds the calendar and
 * the list adapter and opens a progress dialog. After one second it requests the calendar data and
 * the current page of prizes. Picking a calendar day no later than the stored key time fetches
 * that day's package and shows it in a full-screen view, which closes when that view sends message
 * 100. Claiming a prize posts the claim, plays reward animations and reloads page 1. The calendar,
 * list and claim requests share one params map, which each clears and refills, and onStop cancels
 * the requests and releases the guide audio.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CheckInResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LessonPackage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5HotActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import calendar.util.DayCountCache;
import calendar.util.RecordDayDecorator;

import adapter.PrizeAdapter;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 打卡领奖
 *
 */
public class WarmupHistoryActitivy extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping this text opens the web hot page with ifRank false. fvHotRanking, declared just
     * below, opens the same page with ifRank true.
     */
    @BindView(R.id.tv_lxj)
    TextView tvLxj;
    @BindView(R.id.fvHotRanking)
    SimpleDraweeView fvHotRanking;
    @BindView(R.id.fvHotRank)
    SimpleDraweeView fvHotRank;

    @BindView(R.id.faceView_libTopBack)
    SimpleDraweeView faceViewLibTopBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.relay_Top)
    RelativeLayout relayTop;
    @BindView(R.id.sdv_top)
    SimpleDraweeView sdvTop;
    @BindView(R.id.ll_right_count)
    LinearLayout llRightCount;
    @BindView(R.id.tv_niwei)
    TextView tvNiwei;
    @BindView(R.id.tv_rstfxd)
    TextView tvRstfxd;
    @BindView(R.id.iv_weixin_share)
    ImageView ivWeixinShare;
    @BindView(R.id.iv_qq_share)
    ImageView ivQqShare;
    @BindView(R.id.iv_wechath_share)
    ImageView ivWechathShare;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    /**
     * Holds the prize records. After each successful load its mode is switched between BOTH and
     * PULL_FROM_START, which turns paging by pull-up on or off.
     */
    @BindView(R.id.lv_listview)
    PullToRefreshListView pullGridView_listHwk;
    /**
     * After a successful list load this is shown in place of the list whenever the collected prize
     * list is empty.
     */
    @BindView(R.id.ll_notthing)
    LinearLayout llNotthing;
    /**
     * Full-screen view for one selected day's package. loadPunchClock sets it up and shows it, and
     * messageHandler hides it again.
     */
    @BindView(R.id.rlyHot)
    EveryDayHotRelativeLayout rlyHot;
    @BindView(R.id.rl_calendar)
    RelativeLayout rlCalendar;

    /**
     * Not bound by ButterKnife. onResume builds a new one each time and adds it to rlCalendar,
     * after removing the previous one.
     */
    HotBadyCalendarViewGAC calendarView;

    @BindView(R.id.tv_jia_num)
    TextView tvJiaNum;
    @BindView(R.id.tv_smart_jia)
    ImageView tvSmartJia;
    @BindView(R.id.faceView_answer_dl)
    SimpleDraweeView faceViewAnswerDl;
    @BindView(R.id.rl_ddl_middle)
    RelativeLayout rlDdlMiddle;
    @BindView(R.id.rl_right_bottom)
    RelativeLayout rlRightBottom;
    /**
     * Read once when the activity object is built. Every RecordDayDecorator created in onResume
     * receives this same reference.
     */
    HashMap<String, Integer> dayCounts = DayCountCache.getDayCounts();
    private LessonPackage punchClock;
    @BindView(R.id.rlyHotRank)
    RelativeLayout rlyHotRank;
    @BindView(R.id.fvGuide)
    SimpleDraweeView fvGuide;
    private MediaPlayer mediaPlayer;
    private PrizeAdapter prizeAdapter;
    /**
     * One map serves loadPrizeList, loadCalendarData and savePrize. Each of them clears it before
     * putting in its own keys, so keys from an earlier request are not sent again.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Starts at 1. Pull-up raises it by one, while pull-down and a successful claim set it back to
     * 1. A load of page 1 replaces the list, and any higher page is appended to it.
     */
    private int page = 1;
    /**
     * Pull-down resets this to false. While it is true, pull-up only ends the refresh animation.
     */
    private boolean allLoaded = false;
    /**
     * Each handle holds only the latest request of its kind. prizeRequest is shared by list loads
     * and claims, and onStop cancels whatever each handle holds at that time.
     */
    private RequestHandle prizeRequest, punchRequest, punchClockRequest;
    List<CheckInResponse.PrizeRecord> prizeList = new ArrayList<>();
    private String shareName;
    private String userId;
    private float scale;
    private String shareTitle = "";
    /**
     * Set from the last successful prize list response. shareWarmup builds its share type and
     * score from it: a value of 7 gives type DAKA7 and score 70.
     */
    private int day;
    private ProgressDialog progressDialog;
    private String lastQuery = "";
    private String lastPunchDate = "";
    /**
     * Set when a prize is tapped. The claim's success callback reads the gold amount from here.
     */
    private CheckInResponse.PrizeRecord selectedPrize;
    private int screenWidth, screenHeight;
    private ListView listView;
    private AssetManager assetManager;

    protected PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // The page number is raised before the request, so the server is asked for the next
            // page. With page 1 loaded, a pull-up requests page 2.
            if (!allLoaded) {
                page++;
                loadPrizeList();
            } else {
                // Calling onRefreshComplete() ends the refresh animation; the list reloads nothing here.
                pullGridView_listHwk.onRefreshComplete();
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Stamps the current date and time, abbreviated, as the last-updated label before the
            // list reloads from the first page.
            String label = DateUtils.formatDateTime(WarmupHistoryActitivy.this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            page = 1;
            allLoaded = false;
            loadPrizeList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warmup_history);
        // Binding has to follow setContentView, because ButterKnife looks up the annotated ids in
        // the inflated layout.
        ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Scale, user id and screen size are re-read on every resume. applyScaledLayout below
        // needs scale to be set before it runs.
        scale = uiUtils.getScaling(this);
        userId = UserPrefs.getInstance().getUsrId();
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        // The old calendar is removed before a new one is built, so repeated resumes do not stack
        // several calendars inside rlCalendar.
        if (calendarView != null) rlCalendar.removeView(calendarView);
        calendarView = new HotBadyCalendarViewGAC(this);

        applyScaledLayout();
        calendarView.setDecorator(new RecordDayDecorator(dayCounts));
        pullGridView_listHwk.setOnRefreshListener(refreshListener);
        listView = pullGridView_listHwk.getRefreshableView();
        listView.setScrollBarSize(1);
        // A fresh adapter is created with the shared prize click listener. It gets its rows only
        // when loadPrizeList calls setData.
        prizeAdapter = new PrizeAdapter(this, scale, prizeClickListener);
        listView.setAdapter(prizeAdapter);
        // The dialog opened here is closed by the calendar request's callbacks, or by
        // loadCalendarData when it returns early for lack of network.
        progressDialog = uiUtils.showProgressDialog("请稍候...", this, progressDialog);

        rlCalendar.addView(calendarView);
        // A tapped day is allowed only if it is not after a reference date. That date is the
        // stored key time parsed as yyyy-MM-dd, or the current moment when the key is empty or
        // cannot be parsed.
        calendarView.setOnDateSelectedLintener(new HotBadyCalendarViewGAC.OnDateSelectedListener() {
            @Override
            public void onDateSelected(HotBadyDayView selectedDateView) {

                String keyTime = UserPrefs.getInstance().getKeyTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1;
                if (!commonUtils.isEmpty(keyTime)) {
                    try {
                        date1 = sdf.parse(keyTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        date1 = new Date();
                    }
                } else {
                    // When the current moment is the fallback, it still carries the time of day.
                    // The selected day parses to midnight, so today's own cell is not after it and
                    // loads normally, while tomorrow's cell is refused with a toast.
                    date1 = new Date();
                }
                // This string is parsed with the same yyyy-MM-dd pattern, and then passed
                // unchanged to loadPunchClock as the requested day.
                String selectedDay = selectedDateView.getDate().toString();
                Date pckDate;
                try {
                    pckDate = sdf.parse(selectedDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                    pckDate = new Date();
                }
                LogUtils.e("nowDate  " + sdf.format(date1));
                LogUtils.e("pckDate  " + sdf.format(pckDate));
                if (pckDate.after(date1)) {
                    LogUtils.e("只能查看历史记录");
                    Toast.makeText(WarmupHistoryActitivy.this, "热身还未到这天哦", Toast.LENGTH_SHORT).show();
                    return;
                }

                loadPunchClock(selectedDay);
            }
        });

        // After a one-second delay the calendar request runs first and then the prize list
        // request. The dialog opened above stays up until the calendar request finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCalendarData();
                loadPrizeList();
            }
        }, 1000);
    }


    /**
     * Sizes, text sizes and margins are set in pixels from fixed numbers multiplied by scale, and
     * each result is truncated to an int. With scale 0.5 the back button becomes 75 by 47 pixels,
     * since 95 × 0.5 = 47.5. The method also registers this activity as click listener on seven
     * views.
     */
    private void applyScaledLayout() {
        uiUtils.setViewWidth(faceViewLibTopBack, (int) (150 * scale));
        uiUtils.setViewHeight(faceViewLibTopBack, (int) (95 * scale));


        uiUtils.setViewHeight(relayTop, (int) (95 * scale));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * scale));


        uiUtils.setViewWidth(sdvTop, (int) (85 * scale));
        uiUtils.setViewHeight(sdvTop, (int) (85 * scale));

        tvNiwei.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * scale));

        tvLxj.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (55 * scale));

        tvRstfxd.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));


        uiUtils.setViewWidth(ivWechathShare, (int) (102 * scale));
        uiUtils.setViewHeight(ivWechathShare, (int) (102 * scale));
        uiUtils.setViewWidth(ivWeixinShare, (int) (102 * scale));
        uiUtils.setViewHeight(ivWeixinShare, (int) (102 * scale));
        uiUtils.setViewWidth(ivQqShare, (int) (102 * scale));
        uiUtils.setViewHeight(ivQqShare, (int) (102 * scale));
        // The right margin of ivWeixinShare and both side margins of ivWechathShare leave a gap of
        // 30 × scale pixels around each share icon.
        uiUtils.setViewLayoutMargin(ivWeixinShare, (int) (0 * scale), 0, (int) (30 * scale), 0);
        uiUtils.setViewLayoutMargin(ivWechathShare, (int) (30 * scale), 0, (int) (30 * scale), 0);

        uiUtils.setViewHeight(rlyHotRank, (int) (170 * scale));
        uiUtils.setViewLayoutMargin(fvHotRank, 0, (int) (10 * scale), 0, (int) (20 * scale));
        uiUtils.setViewWidth(fvHotRanking, (int) (208 * scale));
        uiUtils.setViewHeight(fvHotRanking, (int) (216 * scale));
        uiUtils.setViewLayoutMargin(fvHotRanking, 0, (int) (46 * scale), (int) (40 * scale), 0);

        faceViewLibTopBack.setOnClickListener(this);
        ivWechathShare.setOnClickListener(this);
        ivWeixinShare.setOnClickListener(this);
        ivQqShare.setOnClickListener(this);
        tvLxj.setOnClickListener(this);
        fvHotRanking.setOnClickListener(this);
        fvGuide.setOnClickListener(this);


    }

    /**
     * A new MediaPlayer is created on every call and assigned to the same field. Any earlier one
     * is released first, and the latest one is released in onStop.
     */
    private void playGuideAudio() {
        try {
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            assetManager = getAssets();
            // The asset is opened as a descriptor with an offset and a length. Passing all three
            // to setDataSource makes the player read only this file's bytes from the packaged
            // assets.
            AssetFileDescriptor descriptor = assetManager.openFd("AE3.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The prepared listener is set before prepareAsync, so it is in place when preparation
            // ends. By then the activity may be finishing, and in that case the player is released
            // instead of started.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!isFinishing()) mediaPlayer.start();
                    else mediaPlayer.release();
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void loadPrizeList() {
        // Page and user id are put in the params before the network check. With no network the
        // method shows a toast and sends nothing.
        params.clear();
        params.put("page", "" + page);
        params.put("usr_id", UserPrefs.getInstance().getUsrId());
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        prizeRequest = RazApi.postMap(this, params, "mob/getUserPunchClockPrizeList.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int i, Header[] headers, JSONObject errorResponse, JSONArray timeline, String s, Throwable throwable) {
                super.sendFailure(i, headers, errorResponse, timeline, s, throwable);
                // Both callbacks call onRefreshComplete, so the pull animation ends whether the
                // request succeeds or fails.
                pullGridView_listHwk.onRefreshComplete();
                Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int i, Header[] headers, JSONObject response, JSONObject errorResponse) {
                pullGridView_listHwk.onRefreshComplete();
                try {
                    // The body is read from the fourth callback argument, despite its name. A
                    // resultCode of 0 is treated as success, and any other value shows the service
                    // error toast.
                    if (errorResponse.getInt("resultCode") == 0) {
                        CheckInResponse CheckInResponse = JsonUtils.objectFromJson(errorResponse.toString(), CheckInResponse.class);
                        if (CheckInResponse != null) {
                            if (CheckInResponse.getPrizeList() != null) {
                                // Example: page 1 returns 12 records and the list holds 12. A
                                // pull-up then asks for page 2, which returns 5 records, and the
                                // list grows to 17.
                                if (page > 1) {
                                    prizeList.addAll(CheckInResponse.getPrizeList());
                                } else {
                                    prizeList.clear();
                                    prizeList.addAll(CheckInResponse.getPrizeList());

                                }
                                // A page of 12 or more records turns on pull-up for the next page.
                                // A shorter page leaves pull-down only, so the 5-record page above
                                // ends paging.
                                if (CheckInResponse.getPrizeList().size() >= 12) {
                                    pullGridView_listHwk.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    pullGridView_listHwk.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                            // The day count and the share label are updated even when the response
                            // has no prize list.
                            day = CheckInResponse.getDay();
                            tvRstfxd.setText("热身 " + CheckInResponse.getDay() + " 天分享到:");
                        }
                        // The empty view depends on the collected list, not only on this page. An
                        // empty later page therefore still keeps the list visible.
                        if (prizeList != null && prizeList.size() > 0) {
                            llNotthing.setVisibility(View.GONE);
                            pullGridView_listHwk.setVisibility(View.VISIBLE);
                        } else {
                            llNotthing.setVisibility(View.VISIBLE);
                            pullGridView_listHwk.setVisibility(View.GONE);
                        }
                        // The adapter always gets the same list object, now updated with this
                        // response.
                        prizeAdapter.setData(prizeList);
                    } else {
                        Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The parameter day is a yyyy-MM-dd string and hides the int field of the same name inside
     * this method. Nothing else in the method refers to day, apart from passing it to
     * getPunchClock.
     */
    private void loadPunchClock(String day) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        punchRequest = RazApi.getPunchClock(this, userId, day, new JsonResponseHandler() {
            @Override
            public void sendFailure(int arg0, Header[] arg1, JSONObject errorResponse,
                                    JSONArray arg3, String arg4, Throwable arg5) {
                super.sendFailure(arg0, arg1, errorResponse, arg3, arg4, arg5);
                Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int arg0, Header[] arg1, JSONObject espnseString, JSONObject response) {
                try {
                    LogUtils.e("getPunchClock  " + response.toString());
                    if (response.getInt("resultCode") == 0) {
                        String jsonString = response.toString();
                        punchClock = JsonUtils.objectFromJson(jsonString, LessonPackage.class);
                        // A parsed package whose pck_id is above 0 is shown. The view gets the
                        // screen size, the scale and messageHandler, which it can use to ask for
                        // closing. A pck_id of 0 or less, or a failed parse, shows a toast
                        // instead.
                        if (punchClock != null && punchClock.getPck_id() > 0) {
                            rlyHot.initLayout(screenWidth, screenHeight, scale, messageHandler);
                            rlyHot.setFullscreenLayout();
                            rlyHot.setVisibility(View.VISIBLE);
                            rlyHot.setData(punchClock);
                        } else {
                            Toast.makeText(WarmupHistoryActitivy.this, "热身记录走丢了", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Requests the user's check-in list and hands both the list and clock_time to the calendar.
     * The progress dialog from onResume is closed in every outcome.
     */
    private void loadCalendarData() {
        params.clear();
        params.put("usr_id", userId);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        punchClockRequest = RazApi.postMap(this, params, "mob/getUserPunchClockList.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int arg0, Header[] arg1, JSONObject errorResponse,
                                    JSONArray arg3, String arg4, Throwable arg5) {
                super.sendFailure(arg0, arg1, errorResponse, arg3, arg4, arg5);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int arg0, Header[] arg1, JSONObject espnseString, JSONObject response) {
                try {
                    // Closing the dialog first in the success path means it also closes when
                    // resultCode is not 0 or when reading the JSON fails.
                    uiUtils.closeProgressDialog(progressDialog);
                    if (response.getInt("resultCode") == 0) {
                        DayListResponse punchClockListResponse = JsonUtils.objectFromJson(response.toString(),
                                DayListResponse.class);
                        // The check-in list is applied only when it is non-null. clock_time is
                        // passed whenever the response parsed, even if that value itself is null.
                        if (punchClockListResponse != null && punchClockListResponse.getPunchClockList() != null) {
                            calendarView.setPunchClockList(punchClockListResponse.getPunchClockList());
                        }
                        if (punchClockListResponse != null) {
                            String clock_time = punchClockListResponse.getClock_time();
                            calendarView.setDjs(clock_time);
                        }
                    } else {
                        Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Expects the tapped view's tag to hold a PrizeRecord. A null tag leaves the previous
     * selection in the field and sends no claim.
     */
    View.OnClickListener prizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            selectedPrize = (CheckInResponse.PrizeRecord) v.getTag();
            if (selectedPrize != null) {
                savePrize(selectedPrize);
            }
        }
    };

    private void savePrize(CheckInResponse.PrizeRecord prize) {
        // The dialog opens before the network check. When there is no network, the early return
        // closes it.
        progressDialog = uiUtils.showProgressDialog("请稍候...", this, progressDialog);
        params.clear();
        // The claim is sent as the record's rcd_id together with the current user id.
        params.put("rcd_id", "" + prize.rcd_id);
        params.put("usr_id", UserPrefs.getInstance().getUsrId());
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        prizeRequest = RazApi.postMap(this, params, "mob/saveUserPunchClockPrize.ctl", new JsonResponseHandler() {
            @Override
            public void sendFailure(int arg0, Header[] arg1, JSONObject errorResponse,
                                    JSONArray arg3, String arg4, Throwable arg5) {
                super.sendFailure(arg0, arg1, errorResponse, arg3, arg4, arg5);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int arg0, Header[] arg1, JSONObject espnseString, JSONObject response) {
                try {
                    uiUtils.closeProgressDialog(progressDialog);
                    if (response.getInt("resultCode") == 0) {
                        // On success the middle overlay appears with the gold gained.
                        // playRewardAnimation hides the overlay again when its animation ends.
                        rlDdlMiddle.setVisibility(View.VISIBLE);
                        // The amount comes from the selectedPrize field, not from the prize
                        // argument. When the claim starts from prizeClickListener, both refer to
                        // the same record.
                        tvJiaNum.setText("+" + selectedPrize.rcd_usr_gold);
                        playScaleAnimation(tvSmartJia);
                        playScaleAnimation(tvJiaNum);
                        playRewardAnimation(faceViewAnswerDl);
                        // The list reloads from the first page, so it replaces the current
                        // records.
                        page = 1;
                        loadPrizeList();
                    } else {
                        Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(WarmupHistoryActitivy.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Grows the view from zero to full size around its center over 1000 ms. setFillAfter keeps the
     * view at full size after the animation ends.
     */
    private void playScaleAnimation(View view) {
        AnimationSet playAnimationSet = new AnimationSet(true);
        ScaleAnimation playScaleAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        playScaleAnimation.setDuration(1000);
        playAnimationSet.addAnimation(playScaleAnimation);
        playAnimationSet.setFillAfter(true);
        view.startAnimation(playAnimationSet);
    }

    /**
     * Runs the same grow-from-center scale as playScaleAnimation, together with a rotation, in one
     * set. The set's end listener hides rlDdlMiddle, which closes the overlay that savePrize
     * opened.
     */
    private void playRewardAnimation(View view) {
        AnimationSet playAnimationSet = new AnimationSet(true);
        ScaleAnimation playScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        playScaleAnimation.setDuration(1000);
        playAnimationSet.addAnimation(playScaleAnimation);
        playAnimationSet.setFillAfter(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
        rotateAnimation.setDuration(1000);
        playAnimationSet.addAnimation(rotateAnimation);
        view.startAnimation(playAnimationSet);
        playAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlDdlMiddle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    String shareImageUrl = "";

    /**
     * Builds a query string from shareTitle, the DAKA share type, a score of day × 10 and the
     * organisation id. It sets a fixed image URL and marks the user as a student for the roles
     * student_rgst and student_nor. The activity finishes right after ShareUtils.ShowShare is
     * called.
     */
    private void shareWarmup() {
        String shareType = "DAKA" + day;
        String score = String.valueOf(day * 10);
        String params = "rsc_title=" + shareTitle + "&rsc_type=" + shareType + "&score=" + score + "&org_id=" + UserPrefs.getInstance().getOrgId();
        shareImageUrl = ApiConfig.baseUrl + "img/ico_daka.png";
        boolean isActualStu = false;
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") ||
                UserPrefs.getInstance().getUsrRole().equals("student_nor"))
            isActualStu = true;
        ShareUtils.ShowShare(this, shareType, shareName, "一起来RAZ课堂学习英语吧！", shareImageUrl, params, isActualStu);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.faceView_libTopBack:
                finish();
                break;
            // Each share icon sets shareName first, because shareWarmup passes that field on as
            // the target platform.
            case R.id.iv_wechath_share:
                shareName = WechatMoments.NAME;
                shareWarmup();
                break;
            case R.id.iv_weixin_share:
                shareName = Wechat.NAME;
                shareWarmup();
                break;
            case R.id.iv_qq_share:
                shareName = QQ.NAME;
                shareWarmup();
                break;
            // Opens the web hot page in plain mode. The case below opens the same page with ifRank
            // true.
            case R.id.tv_lxj:
                intent = new Intent(this, h5HotActivity.class);
                intent.putExtra("ifRank", false);
                startActivity(intent);
                break;
            case R.id.fvHotRanking:
                intent = new Intent(this, h5HotActivity.class);
                intent.putExtra("ifRank", true);
                startActivity(intent);
                break;

            // Tapping the guide marks it as done for good. At mission step 4 (missionType 5) it
            // also saves the mission and moves the step to 5.
            case R.id.fvGuide:
                fvGuide.setVisibility(View.GONE);
                UserPrefs.getInstance().markWarmHistoryGuide2Done();
                if (AppConfig.missionType == 5 && AppConfig.missionStep == 4) {
                    saveUserMission(userId, AppConfig.missionId);
                    AppConfig.missionStep = 5;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles messages from the full-screen view. rlyHot receives this handler in loadPunchClock.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // message 100 from the warm-up view asks to close it
            if (msg.what == 100) {
                rlyHot.setVisibility(View.GONE);
                // Media is released after the view is hidden, so the closed package view stops
                // playing.
                rlyHot.releaseMedia();
            }
        }
    };

    /**
     * Cancels whichever request each handle holds, with interruption allowed, and releases the
     * guide player, so nothing keeps running after the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (punchClockRequest != null) punchClockRequest.cancel(true);
        if (prizeRequest != null) prizeRequest.cancel(true);
        if (punchRequest != null) punchRequest.cancel(true);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Runs each time the window gains focus. At mission step 3 the guide is shown with audio and
     * the step moves to 4, so later focus changes fall through to the saved guide flag. The guide
     * then shows again until a tap on it sets that flag, or until a tap at step 4 saves the
     * mission.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (AppConfig.missionType == 5 && AppConfig.missionStep == 3) {
                fvGuide.setVisibility(View.VISIBLE);
                playGuideAudio();
                AppConfig.missionStep = 4;
            } else {
                if (!UserPrefs.getInstance().isWarmHistoryGuide2Done()) {
                    fvGuide.setVisibility(View.VISIBLE);
                    playGuideAudio();
                } else {
                    fvGuide.setVisibility(View.GONE);
                }
            }
        }
    }
}
