/*
 * Shows a two-page medal screen: a front page with three rotating rings and a walking figure, and
 * a back page of six medal icons filled from a server medal list that is fetched on every resume.
 * Horizontal swipes on the card or on the medal views flip between the pages through two inflated
 * animators. Each flip releases both audio players and ends the ring animation, and flipping back
 * to the front restarts the rings. Short clips from the assets folder play on the first entry and
 * on the first back-page view once the first medal is earned, gated by flags in UserPrefs. Tapping
 * a medal opens the inner dialog, which shows a large icon, plays a clip chosen by earned state
 * and offers sharing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.achieve;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MedalListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MedalInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热身勋章 主界面
 */

public class AchieveMainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    @BindView(R.id.fvMainBg)
    SimpleDraweeView fvMainBg;
    @BindView(R.id.llyCover)
    LinearLayout llyCover;
    @BindView(R.id.rlyCardMain)
    RelativeLayout rlyCardMain;
    @BindView(R.id.rlyHotCardMain)
    RelativeLayout rlyHotCardMain;
    @BindView(R.id.flyHotPage)
    RelativeLayout flyHotPage;
    @BindView(R.id.tvHotLeftDis)
    TextView tvHotLeftDis;
    @BindView(R.id.rlyHotFrontPage)
    RelativeLayout rlyHotFrontPage;
    @BindView(R.id.rlyHotBackPage)
    RelativeLayout rlyHotBackPage;
    @BindView(R.id.fvHotCircleF)
    SimpleDraweeView fvHotCircleF;
    @BindView(R.id.fvHotCircleS)
    SimpleDraweeView fvHotCircleS;
    @BindView(R.id.rlyHotStarMain)
    RelativeLayout rlyHotStarMain;
    @BindView(R.id.rlyStar6)
    RelativeLayout rlyStar6;
    @BindView(R.id.rlyStar1)
    RelativeLayout rlyStar1;
    @BindView(R.id.rlyStar5)
    RelativeLayout rlyStar5;
    @BindView(R.id.rlyStar4)
    RelativeLayout rlyStar4;
    @BindView(R.id.rlyStar3)
    RelativeLayout rlyStar3;
    @BindView(R.id.rlyStar2)
    RelativeLayout rlyStar2;
    @BindView(R.id.fvStar1)
    SimpleDraweeView fvStar1;
    @BindView(R.id.fvStar2)
    SimpleDraweeView fvStar2;
    @BindView(R.id.fvStar3)
    SimpleDraweeView fvStar3;
    @BindView(R.id.fvStar4)
    SimpleDraweeView fvStar4;
    @BindView(R.id.fvStar5)
    SimpleDraweeView fvStar5;
    @BindView(R.id.fvStar6)
    SimpleDraweeView fvStar6;
    @BindView(R.id.fvHotCircleT)
    SimpleDraweeView fvHotCircleT;
    @BindView(R.id.fvAchieveFigure)
    SimpleDraweeView fvAchieveFigure;
    @BindView(R.id.fvHotWord)
    SimpleDraweeView fvHotWord;
    @BindView(R.id.fvStar5Pia)
    SimpleDraweeView fvStar5Pia;
    @BindView(R.id.fvStar6Pia)
    SimpleDraweeView fvStar6Pia;
    @BindView(R.id.fvHotStarBg)
    SimpleDraweeView fvHotStarBg;
    @BindView(R.id.fvStar1Pia)
    SimpleDraweeView fvStar1Pia;
    @BindView(R.id.fvStar2Pia)
    SimpleDraweeView fvStar2Pia;
    @BindView(R.id.fvStar3Pia)
    SimpleDraweeView fvStar3Pia;
    @BindView(R.id.fvStar4Pia)
    SimpleDraweeView fvStar4Pia;
    @BindView(R.id.tvHotPgNum)
    TextView tvHotPgNum;
    @BindView(R.id.tvHotTitle)
    TextView tvHotTitle;
    @BindView(R.id.fvAchieveFigureGuide)
    SimpleDraweeView fvAchieveFigureGuide;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    /**
     * Factor from uiUtils.getScaling that every design-pixel size in this file is multiplied by;
     * for example, with 0.5 the 1536-wide background becomes 768 px.
     */
    private float scale;
    private int screenWidth;
    private int screenHeight;
    /**
     * Inflated rotation set applied to the back page; it is started once in initAnimations and not
     * touched again.
     */
    private AnimatorSet halfRotateAnimator;
    /**
     * Replaced with a new set on every startCircleAnimation call; the flip listeners end it if it
     * is still running.
     */
    private AnimatorSet circleAnimatorSet;
    /**
     * Both page animators target flyHotPage; left runs front to back and right runs back to front.
     */
    private ObjectAnimator pageToLeftAnimator;
    private ObjectAnimator pageToRightAnimator;
    private ObjectAnimator figureShakeAnimator;
    /**
     * Running rotation of the three rings. Each finished ring run adds 90, so the next run starts
     * where the last one stopped: 0 to 90, then 90 to 180, and so on.
     */
    private float circleAngle = 0;
    /**
     * Touch positions shared by the card listener and onTouch; ACTION_DOWN stores the start and
     * ACTION_UP compares the horizontal difference against it.
     */
    float touchDownX = 0;
    float touchUpX = 0;
    float touchDownY = 0;
    float touchUpY = 0;
    /**
     * Handle of the latest medal-list request, kept so that onStop can cancel it.
     */
    private RequestHandle requestHandle;
    /**
     * User id read from UserPrefs in onCreate and sent with every medal-list request.
     */
    private String userCode;
    /**
     * Created once in layoutViews and reused for every medal tap; showMedalDialog rebuilds it only
     * if it is null.
     */
    private MedalDialog medalDialog;
    //false表示第一页，true表示第二页
    private boolean isBackPage = false;
    /**
     * Player for the current one-shot clip. Every code path releases it and sets it to null before
     * building a new one, and onPause releases it.
     */
    private MediaPlayer mainPlayer;
    /**
     * Player for the follow-up clip that runs after the first-entry intro; it is released on any
     * flip and in onPause.
     */
    private MediaPlayer secondPlayer;
    private AssetManager assets;

    /**
     * Flips between the two pages; isToRight is true for a leftward swipe. With only two pages, a
     * swipe toward the page already shown only shows a toast. For example, on the front page a
     * finger moving from x 800 to 500 gives 300 > 200, so the left animator starts and isBackPage
     * becomes true.
     */
    private void turnPage(boolean isToRight) {
        // Pivot at the left edge so that both page animators hinge the page on the same side.
        flyHotPage.setPivotX(0);
        if (!isBackPage) {
            // 目前在第一页，向右翻没效果
            if (isToRight) {
                pageToLeftAnimator.start();
                // The flag changes when the flip starts rather than when it ends, so a second
                // swipe during the animation is judged against the new page.
                isBackPage = true;
            } else {
                Toast.makeText(AchieveMainActivity.this, "已经是第一页", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 目前在第二页，向左翻没效果
            if (!isToRight) {
                pageToRightAnimator.start();
                isBackPage = false;
            } else {
                Toast.makeText(AchieveMainActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //初始化动画
    private void initAnimations() {
        // The back page gets its half rotation here and starts it right away, before any flip
        // happens.
        halfRotateAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_rotation_half);
        halfRotateAnimator.setTarget(rlyHotBackPage);
        halfRotateAnimator.start();

        pageToLeftAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.anim_page_to_left);
        pageToLeftAnimator.setTarget(flyHotPage);

        // On every frame from 590 ms of play time onward, the front page is hidden and the rings
        // and word are set transparent, so only the back face stays in view after that point of
        // the flip.
        pageToLeftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                long animTimes = valueAnimator.getCurrentPlayTime();
                if (animTimes >= 590) {
                    rlyHotFrontPage.setVisibility(View.GONE);
                    fvHotCircleF.setAlpha(0);
                    fvHotCircleS.setAlpha(0);
                    fvHotCircleT.setAlpha(0);
                    fvHotWord.setAlpha(0);
                }
            }
        });
        pageToLeftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                fvAchieveFigureGuide.setVisibility(View.GONE);
                fvAchieveFigure.setVisibility(View.GONE);
                if (mainPlayer != null) {
                    mainPlayer.release();
                    mainPlayer = null;
                }
                if (secondPlayer != null) {
                    secondPlayer.release();
                    secondPlayer = null;
                }
                if (circleAnimatorSet != null) {
                    if (circleAnimatorSet.isRunning()) {
                        // end() rather than cancel() jumps the set to its final values and fires
                        // its end listener, so circleAngle still advances by 90 and the word
                        // fade-in starts.
                        circleAnimatorSet.end();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The earned-clip and star spin run only on the first back-page view and only when
                // the first medal's tag exists and is earned. The flag is marked done only in that
                // case, so views before the first medal is earned keep the chance.
                if (!UserPrefs.getInstance().isFirstOpenHotAchieve())
                    return;
                // 第一枚勋章未获得时，不播放亮勋章音乐
                if (fvStar1.getTag() != null && ((MedalInfo) fvStar1.getTag()).getIsMedal() == 1) {
                    UserPrefs.getInstance().markFirstOpenHotAchieveDone();
                    try {
                        if (mainPlayer != null) {
                            mainPlayer.release();
                            mainPlayer = null;
                        }
                        mainPlayer = new MediaPlayer();
                        mainPlayer.reset();
                        assets = getAssets();

                        // If openFd throws, the IOException is only printed, so there is no sound
                        // and no star spin for this view, but the flag is already marked done.
                        AssetFileDescriptor assetFileDescriptor = assets.openFd("AE2.mp3");
                        mainPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                        //给MediaPlayer对象设置准备监听器
                        mainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (!AchieveMainActivity.this.isFinishing()) {
                                    mainPlayer.start();
                                } else {
                                    mainPlayer.release();
                                }
                                animateStarPia();
                            }
                        });
                        //采取异步的方式加载音频资源
                        mainPlayer.prepareAsync();
                        mainPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Mirror of the left animator on the same page view, used to return to the front.
        pageToRightAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.anim_page_to_right);
        pageToRightAnimator.setTarget(flyHotPage);
        pageToRightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                long animTimes = valueAnimator.getCurrentPlayTime();
                // From 590 ms onward, the front page is made visible again; the ring alpha stays
                // at zero until the restarted ring set fades it back in.
                if (animTimes >= 590) {
                    rlyHotFrontPage.setVisibility(View.VISIBLE);
                }
            }
        });
        pageToRightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Leaving the back page stops both players, hides the guide and ends the rings;
                // the figure stays hidden until the flip ends.
                if (mainPlayer != null) {
                    mainPlayer.release();
                    mainPlayer = null;
                }
                if (secondPlayer != null) {
                    secondPlayer.release();
                    secondPlayer = null;
                }
                fvAchieveFigureGuide.setVisibility(View.GONE);
                if (circleAnimatorSet != null) {
                    if (circleAnimatorSet.isRunning()) {
                        circleAnimatorSet.end();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After the flip, the rings start a new 90-degree run from the stored angle, and
                // the figure reappears.
                startCircleAnimation();
                fvAchieveFigure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // 解决翻转时的透视效果
        float scale = getResources().getDisplayMetrics().density * 8000;
        LogUtils.e("setCameraDistance  " + scale);
        // This local scale shadows the field. Density 2.0 gives 16000, and a larger camera
        // distance keeps the 3D page rotation from being distorted by perspective.
        flyHotPage.setCameraDistance(scale);


        // Swipe detector for the whole card. It returns true for every event, so the card keeps
        // receiving the event stream after ACTION_DOWN and sees the ACTION_UP.
        rlyCardMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    LogUtils.e("x1  " + touchDownX);
                }
                // On lift, a horizontal move of more than 200 px in either direction flips the
                // page. For example, going from 300 to 600 gives -300, which is a right swipe, so
                // the page turns back. Moves of 200 px or less do nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = event.getX();
                    touchUpY = event.getY();
                    LogUtils.e("x2  " + touchUpX);
                    //向左滑动
                    if (touchDownX - touchUpX > 200) {
                        turnPage(true);
                    }
                    //向右滑动
                    else if (-200 > touchDownX - touchUpX) {
                        turnPage(false);
                    }
                }
                return true;
            }
        });

        //人物来回平移动效
        figureShakeAnimator = ObjectAnimator.ofFloat(fvAchieveFigure, "translationX", 0f, -180f);
        // The figure slides from 0 to -180 px (not scaled) in 1200 ms and then jumps back to 0,
        // forever, until onDestroy cancels it.
        figureShakeAnimator.setDuration(1200);
        figureShakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        figureShakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        figureShakeAnimator.start();
    }

    /**
     * On later entries this only starts the rings. On the first entry it plays AE1, starts the
     * rings once AE1 is prepared, and when AE1 completes it builds AE7, waits 2000 ms, prepares
     * it, and only then shows the figure and guide.
     */
    private void playIntroAudio() {
        if (!UserPrefs.getInstance().isFirstOpenAchieve()) {
            startCircleAnimation();
            return;
        }
        // The flag is marked done before any playback, so an entry interrupted midway does not
        // replay the intro.
        UserPrefs.getInstance().markFirstOpenAchieveDone();
        fvAchieveFigureGuide.setVisibility(View.GONE);
        fvAchieveFigure.setVisibility(View.GONE);
        try {
            if (mainPlayer != null) {
                mainPlayer.release();
                mainPlayer = null;
            }
            mainPlayer = new MediaPlayer();
            mainPlayer.reset();
            assets = getAssets();
            AssetFileDescriptor assetFileDescriptor = assets.openFd("AE1.mp3");
            mainPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            //给MediaPlayer对象设置准备监听器
            mainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!AchieveMainActivity.this.isFinishing()) {
                        mainPlayer.start();
                    } else {
                        mainPlayer.release();
                    }
                    // The rings start together with the clip, even if the activity is finishing
                    // and the clip was released instead.
                    startCircleAnimation();
                }
            });
            //采取异步的方式加载音频资源
            mainPlayer.prepareAsync();
            mainPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.e("AE1.mp3 onCompletion");
                    try {
                        if (secondPlayer != null) {
                            secondPlayer.release();
                            secondPlayer = null;
                        }
                        // The second player gets its data source now but is prepared only after
                        // the delay below; if openFd fails, the player exists without a source.
                        secondPlayer = new MediaPlayer();
                        secondPlayer.reset();
                        assets = getAssets();
                        AssetFileDescriptor assetFileDescriptor = assets.openFd("AE7.mp3");
                        secondPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // onPause or a flip during the 2000 ms wait sets secondPlayer to null,
                            // and then this run does nothing and the figure stays hidden.
                            if (secondPlayer != null) {
                                //给MediaPlayer对象设置准备监听器
                                secondPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        if (!AchieveMainActivity.this.isFinishing()) {
                                            // The figure and guide become visible only at this
                                            // point, so the guide appears together with the second
                                            // clip.
                                            secondPlayer.start();
                                            fvAchieveFigure.setVisibility(View.VISIBLE);
                                            fvAchieveFigureGuide.setVisibility(View.VISIBLE);
                                        } else {
                                            secondPlayer.release();
                                        }
                                    }
                                });
                                //采取异步的方式加载音频资源
                                secondPlayer.prepareAsync();
                            }
                        }
                    }, 2000);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 布局View
    private void layoutViews() {
        // Each size is a design-pixel value times scale, truncated to int; with scale 0.75 a
        // 158-px star slot becomes 118 px.
        uiUtils.setViewWidth(fvMainBg, (int) (1536 * scale));
        uiUtils.setViewHeight(fvMainBg, (int) (884 * scale));
        uiUtils.setViewLayoutMargin(fvMainBg, 0, 0, 0, (int) (68 * scale));
        uiUtils.setViewWidth(llyCover, (int) (1496 * scale));
        uiUtils.setViewHeight(llyCover, (int) (858 * scale));
        uiUtils.setViewLayoutMargin(llyCover, 0, 0, 0, (int) (98 * scale));
        llyCover.setPadding((int) (10 * scale), 0, 0, 0);
        rlyHotCardMain.setPadding((int) (10 * scale), 0, 0, 0);
        uiUtils.setViewWidth(tvHotLeftDis, (int) (748 * scale));
        uiUtils.setViewWidth(flyHotPage, (int) (748 * scale));
        uiUtils.setViewHeight(flyHotPage, (int) (858 * scale));
        uiUtils.setViewLayoutMargin(flyHotPage, 0, 0, 0, (int) (98 * scale));
        uiUtils.setViewWidth(tvHotLeftDis, (int) (748 * scale));
        uiUtils.setViewLayoutMargin(tvHotPgNum, (int) (25 * scale), (int) (20 * scale), 0, 0);
        tvHotPgNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (34 * scale));
        uiUtils.setViewLayoutMargin(tvHotTitle, 0, (int) (90 * scale), 0, 0);
        tvHotTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * scale));
        uiUtils.setViewWidth(rlyHotStarMain, (int) (602 * scale));
        uiUtils.setViewHeight(rlyHotStarMain, (int) (602 * scale));
        uiUtils.setViewLayoutMargin(rlyHotStarMain, 0, 0, 0, (int) (50 * scale));
        uiUtils.setViewWidth(rlyStar6, (int) (158 * scale));
        uiUtils.setViewHeight(rlyStar6, (int) (158 * scale));
        uiUtils.setViewWidth(rlyStar1, (int) (158 * scale));
        uiUtils.setViewHeight(rlyStar1, (int) (158 * scale));
        // Negative margins truncate the product before negating it, so 100 at scale 0.75 gives
        // -75; these pull the stars across the edges of their slots.
        uiUtils.setViewLayoutMargin(rlyStar1, 0, 0, 0, -(int) (100 * scale));
        uiUtils.setViewWidth(rlyStar5, (int) (158 * scale));
        uiUtils.setViewHeight(rlyStar5, (int) (158 * scale));
        uiUtils.setViewLayoutMargin(rlyStar5, 0, 0, -(int) (12 * scale), (int) (12 * scale));
        uiUtils.setViewWidth(rlyStar4, (int) (158 * scale));
        uiUtils.setViewHeight(rlyStar4, (int) (158 * scale));
        uiUtils.setViewLayoutMargin(rlyStar4, -(int) (12 * scale), 0, 0, (int) (12 * scale));
        uiUtils.setViewWidth(rlyStar3, (int) (158 * scale));
        uiUtils.setViewHeight(rlyStar3, (int) (158 * scale));
        uiUtils.setViewLayoutMargin(rlyStar3, 0, 0, 0, -(int) (100 * scale));
        uiUtils.setViewWidth(rlyStar2, (int) (158 * scale));
        uiUtils.setViewHeight(rlyStar2, (int) (158 * scale));
        uiUtils.setViewWidth(fvHotCircleF, (int) (378 * scale));
        uiUtils.setViewHeight(fvHotCircleF, (int) (378 * scale));
        uiUtils.setViewLayoutMargin(fvHotCircleF, -(int) (75 * scale), -(int) (95 * scale), 0, 0);
        uiUtils.setViewWidth(fvHotCircleS, (int) (570 * scale));
        uiUtils.setViewHeight(fvHotCircleS, (int) (570 * scale));
        uiUtils.setViewLayoutMargin(fvHotCircleS, -(int) (70 * scale), 0, 0, -(int) (185 * scale));
        uiUtils.setViewWidth(fvHotCircleT, (int) (260 * scale));
        uiUtils.setViewHeight(fvHotCircleT, (int) (260 * scale));
        uiUtils.setViewLayoutMargin(fvHotCircleT, 0, 0, -(int) (40 * scale), 0);
        // Each spin overlay extends 16 scaled px beyond its star on every side, so the spinning
        // overlay shows around the icon.
        uiUtils.setViewLayoutMargin(fvStar1Pia, -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale));
        uiUtils.setViewLayoutMargin(fvStar2Pia, -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale));
        uiUtils.setViewLayoutMargin(fvStar3Pia, -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale));
        uiUtils.setViewLayoutMargin(fvStar4Pia, -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale));
        uiUtils.setViewLayoutMargin(fvStar5Pia, -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale));
        uiUtils.setViewLayoutMargin(fvStar6Pia, -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale), -(int) (16 * scale));
        uiUtils.setViewWidth(fvAchieveFigure, (int) (164 * scale));
        uiUtils.setViewHeight(fvAchieveFigure, (int) (160 * scale));
        uiUtils.setViewLayoutMargin(fvAchieveFigure, 0, 0, -(int) (100 * scale), -(int) (40 * scale));
        uiUtils.setViewWidth(fvAchieveFigureGuide, (int) (322 * scale));
        uiUtils.setViewHeight(fvAchieveFigureGuide, (int) (244 * scale));
        uiUtils.setViewLayoutMargin(fvAchieveFigureGuide, 0, 0, -(int) (135 * scale), 0);

        // Medals and the front page get both listeners. onTouch consumes their events and calls
        // performClick itself for a near-still tap, which lands in onClick. fvBack gets only a
        // click listener, so it does not respond to swipes.
        fvStar1.setOnClickListener(this);
        fvStar2.setOnClickListener(this);
        fvStar3.setOnClickListener(this);
        fvStar4.setOnClickListener(this);
        fvStar5.setOnClickListener(this);
        fvStar6.setOnClickListener(this);
        rlyHotFrontPage.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        fvStar1.setOnTouchListener(this);
        fvStar2.setOnTouchListener(this);
        fvStar3.setOnTouchListener(this);
        fvStar4.setOnTouchListener(this);
        fvStar5.setOnTouchListener(this);
        fvStar6.setOnTouchListener(this);
        rlyHotFrontPage.setOnTouchListener(this);
        // The dialog reads the scale field in its constructor, so it is built here after onCreate
        // has set scale.
        medalDialog = new MedalDialog(this);
    }

    /**
     * Maps list positions 0 to 5 onto the six stars, loading the earned icon (md_icon_1) or the
     * unearned one (md_icon_2). It stores each MedalInfo as the star's tag, which onClick, the
     * flip listener and the star spin read later. A null or empty list leaves icons and tags
     * unchanged, entries past the sixth are ignored, and with fewer than six entries the remaining
     * stars keep their old tag, which is null before the first load.
     */
    private void bindMedalIcons(MedalListResponse medalListResponse) {
        List<MedalInfo> list = medalListResponse.getMedalList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MedalInfo medalInfo = list.get(i);
                if (i == 0) {
                    if (medalInfo.getIsMedal() == 1) {
                        // Icon paths from the server are relative and are joined to
                        // ApiConfig.imageBaseUrl; medalPicDir is passed along as the cache folder
                        // for uiUtils.
                        uiUtils.loadNetPage(fvStar1, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_1(), AppConfig.medalPicDir, this);
                    } else {
                        uiUtils.loadNetPage(fvStar1, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_2(), AppConfig.medalPicDir, this);
                    }
                    fvStar1.setTag(medalInfo);
                } else if (i == 1) {
                    if (medalInfo.getIsMedal() == 1) {
                        uiUtils.loadNetPage(fvStar2, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_1(), AppConfig.medalPicDir, this);
                    } else {
                        uiUtils.loadNetPage(fvStar2, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_2(), AppConfig.medalPicDir, this);
                    }
                    fvStar2.setTag(medalInfo);
                } else if (i == 2) {
                    if (medalInfo.getIsMedal() == 1) {
                        uiUtils.loadNetPage(fvStar3, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_1(), AppConfig.medalPicDir, this);
                    } else {
                        uiUtils.loadNetPage(fvStar3, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_2(), AppConfig.medalPicDir, this);
                    }
                    fvStar3.setTag(medalInfo);
                } else if (i == 3) {
                    if (medalInfo.getIsMedal() == 1) {
                        uiUtils.loadNetPage(fvStar4, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_1(), AppConfig.medalPicDir, this);
                    } else {
                        uiUtils.loadNetPage(fvStar4, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_2(), AppConfig.medalPicDir, this);
                    }
                    fvStar4.setTag(medalInfo);
                } else if (i == 4) {
                    if (medalInfo.getIsMedal() == 1) {
                        uiUtils.loadNetPage(fvStar5, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_1(), AppConfig.medalPicDir, this);
                    } else {
                        uiUtils.loadNetPage(fvStar5, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_2(), AppConfig.medalPicDir, this);
                    }
                    fvStar5.setTag(medalInfo);
                } else if (i == 5) {
                    if (medalInfo.getIsMedal() == 1) {
                        uiUtils.loadNetPage(fvStar6, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_1(), AppConfig.medalPicDir, this);
                    } else {
                        uiUtils.loadNetPage(fvStar6, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_2(), AppConfig.medalPicDir, this);
                    }
                    fvStar6.setTag(medalInfo);
                }
            }
        }
    }

    // 转圈圈
    private void startCircleAnimation() {
        // Each call runs one 1000 ms linear step. Each ring turns 90 degrees from circleAngle
        // while fading from 0 to 1, and the word stays at alpha 0. On the end, the angle advances
        // and the word fades in over 800 ms. A new set is built each time, so the field always
        // points to the latest run.
        fvHotCircleF.clearAnimation();
        fvHotCircleS.clearAnimation();
        fvHotCircleT.clearAnimation();
        circleAnimatorSet = new AnimatorSet();
        // Animating alpha from 0 to 0 keeps the word hidden for the whole ring step, even if an
        // earlier fade had shown it.
        ObjectAnimator animatorD = ObjectAnimator.ofFloat(fvHotWord, "alpha", 0, 0);
        animatorD.setDuration(1000);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(fvHotCircleF, "rotation", circleAngle, circleAngle + 90f);
        animatorA.setDuration(1000);
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(fvHotCircleS, "rotation", circleAngle, circleAngle + 90f);
        animatorB.setDuration(1000);
        ObjectAnimator animatorC = ObjectAnimator.ofFloat(fvHotCircleT, "rotation", circleAngle, circleAngle + 90f);
        animatorC.setDuration(1000);


        ObjectAnimator animatorA1 = ObjectAnimator.ofFloat(fvHotCircleF, "alpha", 0, 1);
        animatorA1.setDuration(1000);
        ObjectAnimator animatorB1 = ObjectAnimator.ofFloat(fvHotCircleS, "alpha", 0, 1);
        animatorB1.setDuration(1000);
        ObjectAnimator animatorC1 = ObjectAnimator.ofFloat(fvHotCircleT, "alpha", 0, 1);
        animatorC1.setDuration(1000);

        // The fade-in is kept out of the set and started from the end listener, so it runs only
        // after the rings finish.
        ObjectAnimator animatorE = ObjectAnimator.ofFloat(fvHotWord, "alpha", 0, 1);
        animatorE.setDuration(800);
        circleAnimatorSet.playTogether(animatorD, animatorA, animatorB, animatorC, animatorA1, animatorB1, animatorC1);
        // The interpolator set on the AnimatorSet is applied to every child, so the rotation speed
        // is constant.
        circleAnimatorSet.setInterpolator(new LinearInterpolator());
        circleAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                circleAngle += 90f;
                animatorE.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        circleAnimatorSet.start();
    }

    // 加载勋章列表
    private void loadMedalList(String userCode) {
        // Without a network, only a toast appears. On success, the icons are rebound only when
        // resultCode is 0, and other codes are silently ignored. A parse error or request failure
        // shows the service-error toast. The handle is kept so that onStop can cancel the request.
        if (RazApi.hasNetwork(this)) {
            requestHandle = RazApi.getUserMedalList(this, userCode, new JsonResponseHandler() {
                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject timeline,
                                        JSONObject response) {
                    try {
                        LogUtils.e("repuestGetUserMedalList  " + response.toString());
                        if (response.getInt("resultCode") == 0) {
                            MedalListResponse medalListResponse = JsonUtils.objectFromJson(response.toString(), MedalListResponse.class);
                            bindMedalIcons(medalListResponse);
                        }
                    } catch (JSONException e) {
                        Toast.makeText(AchieveMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void sendFailure(int statusCode, Header[] headers,
                                        JSONObject timeline, JSONArray errorResponse, String s,
                                        Throwable throwable) {
                    super.sendFailure(statusCode, headers, timeline, errorResponse,
                            s, throwable);
                    Toast.makeText(AchieveMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void animateStarPia() {
        // Spins the overlay of every earned medal over 1500 ms: stars 1 and 2 turn four times
        // (1440 degrees) and stars 3 to 6 turn twice (720 degrees). Each play() adds an unordered
        // node, so all the spins run together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // End and cancel both hide all six overlays, so none stays visible after the spin,
                // whichever way it stops.
                fvStar1Pia.setVisibility(View.GONE);
                fvStar2Pia.setVisibility(View.GONE);
                fvStar3Pia.setVisibility(View.GONE);
                fvStar4Pia.setVisibility(View.GONE);
                fvStar5Pia.setVisibility(View.GONE);
                fvStar6Pia.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                fvStar1Pia.setVisibility(View.GONE);
                fvStar2Pia.setVisibility(View.GONE);
                fvStar3Pia.setVisibility(View.GONE);
                fvStar4Pia.setVisibility(View.GONE);
                fvStar5Pia.setVisibility(View.GONE);
                fvStar6Pia.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The first star is read without a null check; the only caller reaches this after checking
        // that tag.
        if (((MedalInfo) fvStar1.getTag()).getIsMedal() == 1) {
            fvStar1Pia.setVisibility(View.VISIBLE);
            ObjectAnimator star1 = ObjectAnimator.ofFloat(fvStar1Pia, "rotation", 0f, 1440f);
            star1.setDuration(1500);
            animatorSet.play(star1);
        }
        if (fvStar2.getTag() != null && ((MedalInfo) fvStar2.getTag()).getIsMedal() == 1) {
            fvStar2Pia.setVisibility(View.VISIBLE);
            ObjectAnimator star2 = ObjectAnimator.ofFloat(fvStar2Pia, "rotation", 0f, 1440f);
            star2.setDuration(1500);
            animatorSet.play(star2);
        }
        if (fvStar3.getTag() != null && ((MedalInfo) fvStar3.getTag()).getIsMedal() == 1) {
            fvStar3Pia.setVisibility(View.VISIBLE);
            ObjectAnimator star3 = ObjectAnimator.ofFloat(fvStar3Pia, "rotation", 0f, 720f);
            star3.setDuration(1500);
            animatorSet.play(star3);
        }
        if (fvStar4.getTag() != null && ((MedalInfo) fvStar4.getTag()).getIsMedal() == 1) {
            fvStar4Pia.setVisibility(View.VISIBLE);
            ObjectAnimator star4 = ObjectAnimator.ofFloat(fvStar4Pia, "rotation", 0f, 720f);
            star4.setDuration(1500);
            animatorSet.play(star4);
        }
        if (fvStar5.getTag() != null && ((MedalInfo) fvStar5.getTag()).getIsMedal() == 1) {
            fvStar5Pia.setVisibility(View.VISIBLE);
            ObjectAnimator star5 = ObjectAnimator.ofFloat(fvStar5Pia, "rotation", 0f, 720f);
            star5.setDuration(1500);
            animatorSet.play(star5);
        }
        if (fvStar6.getTag() != null && ((MedalInfo) fvStar6.getTag()).getIsMedal() == 1) {
            fvStar6Pia.setVisibility(View.VISIBLE);
            ObjectAnimator star6 = ObjectAnimator.ofFloat(fvStar6Pia, "rotation", 0f, 720f);
            star6.setDuration(1500);
            animatorSet.play(star6);
        }
        animatorSet.start();
    }

    /**
     * Reuses the single dialog, dismissing it first if it is already showing, then binds the medal
     * and stretches the window to the full screen size. The show and dismiss listeners are set
     * again on every call, replacing the previous ones.
     */
    private void showMedalDialog(MedalInfo medalInfo) {
        if (medalDialog == null) {
            medalDialog = new MedalDialog(AchieveMainActivity.this);
        }
        if (medalDialog.isShowing()) {
            medalDialog.dismiss();
        }
        medalDialog.bindMedal(medalInfo);
        medalDialog.getWindow().setLayout(
                uiUtils.getScreenWidth(AchieveMainActivity.this),
                uiUtils.getScreenHeight(AchieveMainActivity.this));
        medalDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // A null medal, from a star whose list entry has not loaded, opens the dialog
                // silently and leaves the rings as they are.
                if (medalInfo == null) {
                    return;
                }
                try {
                    String audioMedalName = "";
                    // AE4 plays for an earned medal and AE5 for an unearned one; the rings restart
                    // once the clip is prepared.
                    if (medalInfo.getIsMedal() == 1) {
                        audioMedalName = "AE4.mp3";
                    } else {
                        audioMedalName = "AE5.mp3";
                    }
                    if (mainPlayer != null) {
                        mainPlayer.release();
                        mainPlayer = null;
                    }
                    mainPlayer = new MediaPlayer();
                    mainPlayer.reset();
                    assets = getAssets();

                    AssetFileDescriptor assetFileDescriptor = assets.openFd(audioMedalName);
                    mainPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    //给MediaPlayer对象设置准备监听器
                    mainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (!AchieveMainActivity.this.isFinishing()) {
                                mainPlayer.start();
                            } else {
                                mainPlayer.release();
                            }
                            startCircleAnimation();
                        }
                    });
                    //采取异步的方式加载音频资源
                    mainPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        medalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing the dialog stops its clip.
                if (mainPlayer != null) {
                    mainPlayer.release();
                }
            }
        });
        medalDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Each star opens the dialog with its stored MedalInfo, which may be null before the list
        // loads; fvBack closes the screen. Clicks on the front page match no branch and do
        // nothing.
        if (view == fvStar1) {
            LogUtils.e("fvStar1");
            showMedalDialog((MedalInfo) fvStar1.getTag());
        } else if (view == fvStar2) {
            LogUtils.e("fvStar2");
            showMedalDialog((MedalInfo) fvStar2.getTag());
        } else if (view == fvStar3) {
            LogUtils.e("fvStar3");
            showMedalDialog((MedalInfo) fvStar3.getTag());
        } else if (view == fvStar4) {
            LogUtils.e("fvStar4");
            showMedalDialog((MedalInfo) fvStar4.getTag());
        } else if (view == fvStar5) {
            LogUtils.e("fvStar5");
            showMedalDialog((MedalInfo) fvStar5.getTag());
        } else if (view == fvStar6) {
            LogUtils.e("fvStar6");
            showMedalDialog((MedalInfo) fvStar6.getTag());
        } else if (view == fvBack) {
            finish();
        }
    }

    // 勋章弹窗
    private class MedalDialog extends Dialog implements View.OnClickListener {

        /**
         * Views found in dialog_hot_achieve by the constructor; they are sized with the outer
         * activity's scale field.
         */
        private SimpleDraweeView fvHotMedal;
        private Button btHotDiaClose;
        private RelativeLayout rlyHotDiaAction;
        private RelativeLayout rlyHotDiaShare;
        private Context context;
        private SimpleDraweeView fvHotDiaWXM;
        private SimpleDraweeView fvHotDiaWX;
        private SimpleDraweeView fvHotDiaQQ;
        private SimpleDraweeView fvHotDiaAction;
        private TextView tvHotDiaTitle;
        private TextView tvHotDiaDesc;
        /**
         * Last medal passed to bindMedal; share and the action button read it.
         */
        private MedalInfo medal;
        private RelativeLayout rlyDia;
        private RelativeLayout rlyHotDiaDesc;
        private LinearLayout llyHotDiaMain;
        /**
         * Share platform name set by the three share buttons just before share() runs.
         */
        private String pla;
        private SimpleDraweeView fvHotDiaLight;

        /**
         * Inflates the dialog layout, finds its views, sends every clickable view to this dialog's
         * onClick and sizes the panel and text from the outer scale. It must be built after
         * onCreate has set scale, or every size comes out as zero.
         */
        public MedalDialog(Context context) {
            super(context, R.style.guestDialog);
            this.context = context;
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.dialog_hot_achieve, null);
            fvHotMedal = (SimpleDraweeView) view.findViewById(R.id.fvHotMedal);
            rlyDia = (RelativeLayout) view.findViewById(R.id.rlyDia);
            btHotDiaClose = (Button) view.findViewById(R.id.btHotDiaClose);
            tvHotDiaTitle = (TextView) view.findViewById(R.id.tvHotDiaTitle);
            tvHotDiaDesc = (TextView) view
                    .findViewById(R.id.tvHotDiaDesc);
            rlyHotDiaAction = (RelativeLayout) view.findViewById(R.id.rlyHotDiaAction);
            rlyHotDiaShare = (RelativeLayout) view.findViewById(R.id.rlyHotDiaShare);
            fvHotDiaWXM = (SimpleDraweeView) view.findViewById(R.id.fvHotDiaWXM);
            fvHotDiaWX = (SimpleDraweeView) view.findViewById(R.id.fvHotDiaWX);
            fvHotDiaQQ = (SimpleDraweeView) view.findViewById(R.id.fvHotDiaQQ);
            fvHotDiaAction = (SimpleDraweeView) view.findViewById(R.id.fvHotDiaAction);
            rlyHotDiaDesc = (RelativeLayout) view.findViewById(R.id.rlyHotDiaDesc);
            llyHotDiaMain = (LinearLayout) view.findViewById(R.id.llyHotDiaMain);
            fvHotDiaLight = (SimpleDraweeView) view.findViewById(R.id.fvHotDiaLight);
            btHotDiaClose.setOnClickListener(this);
            fvHotDiaWXM.setOnClickListener(this);
            fvHotDiaWX.setOnClickListener(this);
            fvHotDiaQQ.setOnClickListener(this);
            fvHotDiaAction.setOnClickListener(this);
            rlyDia.setOnClickListener(this);
            rlyHotDiaDesc.setOnClickListener(this);
            fvHotDiaWXM.setOnClickListener(this);
            fvHotDiaWX.setOnClickListener(this);
            fvHotDiaQQ.setOnClickListener(this);
            uiUtils.setViewLayoutMargin(llyHotDiaMain, 0, (int) (34 * scale), 0, (int) (32 * scale));
            uiUtils.setViewWidth(rlyHotDiaDesc, (int) (1150 * scale));
            uiUtils.setViewLayoutMargin(tvHotDiaDesc, (int) (35 * scale), 0, (int) (35 * scale), 0);
            tvHotDiaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * scale));
            tvHotDiaDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (31 * scale));
            uiUtils.setViewWidth(fvHotMedal, (int) (400 * scale));
            uiUtils.setViewHeight(fvHotMedal, (int) (400 * scale));
            setCancelable(true);
            setContentView(view);
            this.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    LogUtils.e("rlyHotDiaAction" + "  " + rlyHotDiaAction.getHeight());
                    // The action area's width is set to 4.5 times its laid-out height, which is
                    // known only after showing; integer math makes height 101 give 909 / 2 = 454.
                    uiUtils.setViewWidth(rlyHotDiaAction, rlyHotDiaAction.getHeight() * 9 / 2);
                }
            });
        }

        /**
         * Builds the share query from the user name, the earned (md_icon_3) or unearned
         * (md_icon_4) image, the title, the description, the org id and resource type XUNZ. It
         * passes the query, the chosen platform and a fixed image URL to ShareUtils, with a flag
         * that is true only for the two student roles, then closes the dialog.
         */
        private void share() {
            String medalImage = "";
            if (medal.getIsMedal() == 1) {
                medalImage = ApiConfig.imageBaseUrl + medal.getMd_icon_3();
            } else {
                medalImage = ApiConfig.imageBaseUrl + medal.getMd_icon_4();
            }
            String shareParam = "username=" + UserPrefs.getInstance().getUsrName() + "&medalImg=" + medalImage + "&medalTitle=" +
                    medal.getMd_title() + "&medalInfo=" + medal.getMd_desc() + "&org_id=" + UserPrefs.getInstance().getOrgId() + "&rsc_type=XUNZ";
            String url = ApiConfig.baseUrl + "imgV2/xunzhang.png";
            boolean isStu = UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor");
            ShareUtils.ShowShare(context, "XUNZ", pla, "想获得比好友更闪耀、更酷炫的勋章吗？赶紧点我去参加每日热身吧！", url, shareParam, isStu);
            dismiss();
        }

        public void bindMedal(MedalInfo medalInfo) {
            // The action area and button are reset to visible on each bind, because a previous
            // medal or an action tap may have hidden them.
            rlyHotDiaAction.setVisibility(View.VISIBLE);
            fvHotDiaAction.setClickable(true);
            fvHotDiaAction.setVisibility(View.VISIBLE);
            medal = medalInfo;
            if (medalInfo != null) {
                if (medalInfo.getIsMedal() == 1) {
                    uiUtils.loadNetPage(fvHotMedal, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_3(), AppConfig.medalPicDir, context);
                    fvHotDiaAction.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230822"));
                    fvHotDiaLight.setVisibility(View.VISIBLE);
                } else {
                    uiUtils.loadNetPage(fvHotMedal, ApiConfig.imageBaseUrl + medalInfo.getMd_icon_4(), AppConfig.medalPicDir, context);
                    fvHotDiaAction.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230815"));
                    fvHotDiaLight.setVisibility(View.GONE);
                    // For an unearned medal, the whole action area is hidden when the user
                    // preference asks for it.
                    if (UserPrefs.getInstance().isHotActionHidden()) {
                        rlyHotDiaAction.setVisibility(View.GONE);
                    }
                }
                // Title and description are replaced only when non-empty, so an empty value leaves
                // the previous medal's text showing.
                if (!commonUtils.isEmpty(medalInfo.getMd_title())) {
                    tvHotDiaTitle.setText(medalInfo.getMd_title());
                }
                if (!commonUtils.isEmpty(medalInfo.getMd_desc())) {
                    tvHotDiaDesc.setText(medalInfo.getMd_desc());
                }
            } else {
                // With no medal, the text is cleared and the action button stops taking clicks.
                tvHotDiaTitle.setText("");
                tvHotDiaDesc.setText("");
                fvHotDiaAction.setClickable(false);
            }
        }

        @Override
        public void onClick(View view) {
            // The close button and the backdrop dismiss the dialog. The action button hides itself
            // for an earned medal; for an unearned one it sets the achieve-open preference to
            // false and closes the whole screen. The share buttons record their platform and then
            // share.
            if (view == btHotDiaClose || view == rlyDia) {
                dismiss();
            } else if (view == fvHotDiaAction) {
                if (medal != null) {
                    if (medal.getIsMedal() == 1) {
                        fvHotDiaAction.setVisibility(View.GONE);
                    } else {
                        UserPrefs.getInstance().setAchieveOpen(false);
                        AchieveMainActivity.this.finish();
                    }
                }
            } else if (view == fvHotDiaWXM) {
                pla = WechatMoments.NAME;
                share();
            } else if (view == fvHotDiaWX) {
                pla = Wechat.NAME;
                share();
            } else if (view == fvHotDiaQQ) {
                pla = QQ.NAME;
                share();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound, scale is read, and only then do layout, animator setup and intro audio
        // run, in that order.
        setContentView(R.layout.activity_achieve_main);
        ButterKnife.bind(this);
        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        userCode = UserPrefs.getInstance().getUsrId();
        layoutViews();
        initAnimations();
        playIntroAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases both players, so no clip continues in the background; the
        // intro does not restart on return, since its flag is already marked done.
        if (mainPlayer != null) {
            mainPlayer.release();
            mainPlayer = null;
        }
        if (secondPlayer != null) {
            secondPlayer.release();
            secondPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The medal list is requested on every resume, so icons and tags are refreshed after
        // returning from another screen.
        loadMedalList(userCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (requestHandle != null) {
            // Passing true lets the running request be interrupted, so no result is delivered to a
            // stopped screen.
            requestHandle.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (figureShakeAnimator != null) {
            // The figure animator repeats forever, so it is cancelled here explicitly.
            figureShakeAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Shared by the medal views and the front page. Because it returns true, normal click
        // detection never runs, so a near-still tap calls performClick directly. For example, with
        // a touch slop of 16 px, a 10 px move is a click, a 120 px move does nothing, and 250 px
        // flips the page.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = motionEvent.getX();
            touchDownY = motionEvent.getY();
            LogUtils.e("x1  " + touchDownX);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            touchUpX = motionEvent.getX();
            touchUpY = motionEvent.getY();
            LogUtils.e("x2  " + touchUpX);
            //未移动视为点击
            if (Math.abs(touchDownX - touchUpX) <= ViewConfiguration.get(this).getScaledTouchSlop()) {
                view.performClick();
            }
            //向左滑动
            else if (touchDownX - touchUpX > 200) {
                turnPage(true);
            }
            //向右滑动
            else if (-200 > touchDownX - touchUpX) {
                turnPage(false);
            }
        }
        return true;
    }
}
