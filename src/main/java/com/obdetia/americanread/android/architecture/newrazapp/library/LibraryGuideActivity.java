/*
 * Shows the library entry screen, whose picture tiles each open a reading, music, video or
 * listening activity, with looping lift animations in the middle. onCreate binds the views and
 * then calls setupViews, which sizes the tiles from prefHeight and prefWidth and hides tiles the
 * organisation has turned off. It then calls resolveMoerduoHidden and hideMoerduoIfRestricted,
 * which hide the listening tile when the user has neither a valid role nor a valid expiry.
 * onResume builds and starts the four lift animations when none are running, and onStop cancels
 * them. The animator fields are shared between these two callbacks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MemberListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.library.moerduo.moerduoPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.music.musicPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.razMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.vedio.vedioPlayActivity;

import app.config.UserPrefs;

/**
 * 图书馆引导页
 */

public class LibraryGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by the generated LibraryGuideActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so these fields are null before that call.
     */
    @BindView(R.id.fvRaz)
    SimpleDraweeView fvRaz;
    @BindView(R.id.fvMusic)
    SimpleDraweeView fvMusic;
    @BindView(R.id.fvVedio)
    SimpleDraweeView fvVedio;
    @BindView(R.id.fvLiftLight)
    SimpleDraweeView fvLiftLight;
    @BindView(R.id.fvLift1)
    SimpleDraweeView fvLift1;
    @BindView(R.id.fvLift2)
    SimpleDraweeView fvLift2;
    @BindView(R.id.fvLift3)
    SimpleDraweeView fvLift3;
    @BindView(R.id.rlyLiftMain)
    RelativeLayout rlyLiftMain;
    @BindView(R.id.fvKids)
    SimpleDraweeView fvKids;
    @BindView(R.id.fvMoerduo)
    SimpleDraweeView fvMoerduo;
    @BindView(R.id.fvLogo)
    SimpleDraweeView fvLogo;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    /**
     * Starts as true so the listening tile is hidden unless resolveMoerduoHidden finds a role or
     * an expiry count that allows it.
     */
    private boolean moerduoHidden=true;


    /**
     * Kept as fields so that onResume can check whether the animations are running and onStop can
     * cancel the same instances that were started.
     */
    ObjectAnimator lift1PrimaryAnim, lift1SecondaryAnim, lift2PrimaryAnim, lift2SecondaryAnim;
    ObjectAnimator lift3Anim;
    ObjectAnimator liftLightPrimaryAnim, liftLightSecondaryAnim;
    AnimatorSet lift1AnimSet, lift2AnimSet, liftLightAnimSet;

    /**
     * Set in setupViews from buildWidth, and used there to place fvLift3. It holds a whole number
     * because it is computed with integer division before being widened to float.
     */
    float logoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_guide);
        // Must come before setupViews, which reads every bound field.
        ButterKnife.bind(this);
        setupViews();
        // The flag has to be resolved before hideMoerduoIfRestricted reads it. Both that method
        // and setupViews can only hide the listening tile, never show it again, so either one
        // alone is enough to keep it hidden.
        resolveMoerduoHidden();
        hideMoerduoIfRestricted();
    }

    private void resolveMoerduoHidden() {
        // Users with the role "student_tch" always see the tile, whatever their expiry counts are.
        if (UserPrefs.getInstance().getUsrRole().equals("student_tch")) {
            moerduoHidden = false;
        } else {
            int indExpDayCot = UserPrefs.getInstance().getUsrExpDayCot();
            int qunFlg = UserPrefs.getInstance().getJoinGroupFlag();
            int qunExpDayCot = UserPrefs.getInstance().getQunExpDayCot();
            // The group expiry applies only when the join-group flag is 1. Otherwise the
            // individual count decides. For example, with qunFlg 1, qunExpDayCot -1 and
            // indExpDayCot 5, the group test fails, the individual test passes, and the tile stays
            // visible. A count of 0 counts as valid.
            if (qunFlg == 1 && qunExpDayCot >= 0) {
                moerduoHidden = false;
            } else if (indExpDayCot >= 0) {
                moerduoHidden = false;
            } else {
                moerduoHidden = true;
            }
        }
    }

    /**
     * Called from onResume when no animators are running, so a resume after onStop builds fresh
     * animators; onStop cancels the previous ones first.
     */
    private void startLiftAnimations() {
        // The pair moves fvLift1 up by prefHeight over 52 s, then snaps it to prefHeight/2 below
        // its rest position and raises it back to 0 over 26 s. Both legs move at prefHeight/52000
        // per ms, so the view climbs at one steady speed through a 78 s cycle of 1.5 × prefHeight.
        lift1PrimaryAnim = ObjectAnimator.ofFloat(fvLift1, "translationY", 0f, -prefHeight);
        lift1SecondaryAnim = ObjectAnimator.ofFloat(fvLift1, "translationY", prefHeight / 2, 0f);
        lift1PrimaryAnim.setDuration(52000);
        lift1SecondaryAnim.setDuration(26000);
        // An AnimatorSet has no repeat count of its own, so the end listener below restarts the
        // set to make it loop. This is why onStop removes the listeners before it cancels.
        lift1AnimSet = new AnimatorSet();
        lift1AnimSet.play(lift1SecondaryAnim).after(lift1PrimaryAnim);
        // The set's interpolator is applied to each child animation, which keeps the speed
        // constant across the jump between the two legs.
        lift1AnimSet.setInterpolator(new LinearInterpolator());
        lift1AnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lift1AnimSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        lift1AnimSet.start();

        // This is the same 78 s cycle at the same speed as fvLift1, with the legs swapped: up by
        // prefHeight/2 in 26 s, then up from prefHeight to 0 in 52 s. The two lifts are therefore
        // offset rather than in step.
        lift2PrimaryAnim = ObjectAnimator.ofFloat(fvLift2, "translationY", 0f, -prefHeight / 2);
        lift2SecondaryAnim = ObjectAnimator.ofFloat(fvLift2, "translationY", prefHeight, 0f);
        lift2PrimaryAnim.setDuration(26000);
        lift2SecondaryAnim.setDuration(52000);
        lift2AnimSet = new AnimatorSet();
        lift2AnimSet.play(lift2SecondaryAnim).after(lift2PrimaryAnim);
        lift2AnimSet.setInterpolator(new LinearInterpolator());
        lift2AnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lift2AnimSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        lift2AnimSet.start();

        // Rises by 1.5 × prefHeight in 78 s, the same speed as the other two lifts. It loops
        // through its own repeat count rather than through a listener.
        lift3Anim = ObjectAnimator.ofFloat(fvLift3, "translationY", 0f, -(prefHeight + prefHeight / 2));
        lift3Anim.setDuration(78000);
        lift3Anim.setInterpolator(new LinearInterpolator());
        lift3Anim.setRepeatCount(Animation.INFINITE);
        lift3Anim.setRepeatMode(Animation.RESTART);
        lift3Anim.start();

        // The light slides down by prefHeight in 1.2 s. The second animator then sets translationY
        // back to 0 and holds it there for 3 s, which gives a pause before the set restarts, for a
        // 4.2 s cycle.
        liftLightPrimaryAnim = ObjectAnimator.ofFloat(fvLiftLight, "translationY", 0f, prefHeight);
        liftLightSecondaryAnim = ObjectAnimator.ofFloat(fvLiftLight, "translationY", 0f, 0f);
        liftLightPrimaryAnim.setDuration(1200);
        liftLightSecondaryAnim.setDuration(3000);
        liftLightAnimSet = new AnimatorSet();
        liftLightAnimSet.play(liftLightSecondaryAnim).after(liftLightPrimaryAnim);
        liftLightAnimSet.setInterpolator(new LinearInterpolator());
        liftLightAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                liftLightAnimSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        liftLightAnimSet.start();
    }

    /**
     * Only ever sets the tile to INVISIBLE, so a tile already hidden by the organisation settings
     * in setupViews stays hidden when the flag is false.
     */
    private void hideMoerduoIfRestricted() {
        if (moerduoHidden) {
            fvMoerduo.setVisibility(View.INVISIBLE);
        }
    }

    private void setupViews() {
        // All sizes use integer arithmetic on prefHeight and prefWidth. For example, with
        // prefHeight 720 and prefWidth 1280: iconHeight is 240, iconWidth is 489, buildWidth is
        // 124, sideMargin is (640 − 489)/2 − 62 = 13, and logoHeight is 179.
        int iconHeight = prefHeight / 3;
        // Keeps the tiles at an 842:413 width-to-height ratio of their icon height.
        int iconWidth = iconHeight * 842 / 413;
        int buildWidth = prefHeight * 194 / 1123;
        // Splits the free space beside a tile in each half of the screen and subtracts half the
        // lift column width. A tile wider than this leaves a negative result, which is clamped to
        // 0.
        int sideMargin = ((prefWidth / 2 - iconWidth) / 2 - buildWidth / 2);
        if (sideMargin < 0) {
            sideMargin = 0;
        }
        logoHeight = buildWidth * 304 / 210;

        uiUtils.setViewWidth(fvRaz, iconWidth);
        uiUtils.setViewWidth(fvMusic, iconWidth);
        uiUtils.setViewWidth(fvVedio, iconWidth);
        uiUtils.setViewWidth(fvKids, iconWidth);
        uiUtils.setViewWidth(fvMoerduo, iconWidth);
        uiUtils.setViewWidth(fvLogo, iconWidth);

        // fvRaz, fvMusic and fvVedio get a right margin and fvKids, fvMoerduo and fvLogo get a
        // left margin, each equal to sideMargin.
        uiUtils.setViewLayoutMargin(fvRaz, 0, 0, sideMargin, 0);
        uiUtils.setViewLayoutMargin(fvMusic, 0, 0, sideMargin, 0);
        uiUtils.setViewLayoutMargin(fvVedio, 0, 0, sideMargin, 0);
        uiUtils.setViewLayoutMargin(fvKids, sideMargin, 0, 0, 0);
        uiUtils.setViewLayoutMargin(fvMoerduo, sideMargin, 0, 0, 0);
        uiUtils.setViewLayoutMargin(fvLogo, sideMargin, 0, 0, 0);

        uiUtils.setViewWidth(rlyLiftMain, buildWidth);


        // The back button scales from a 150 × 95 base by prefScale.
        uiUtils.setViewWidth(fvBack, (int) (prefScale * 150.0F));
        uiUtils.setViewHeight(fvBack, (int) (prefScale * 95.0F));
        uiUtils.setViewLayoutMargin(fvLift2, 0, 0, 0, prefHeight / 2);
        // Places fvLift3 1.5 × prefHeight minus logoHeight from the top. In the worked numbers
        // this is 360 + 720 − 179 = 901. The float sum is truncated by the int cast.
        uiUtils.setViewLayoutMargin(fvLift3, 0, (int) (prefHeight / 2 + prefHeight - logoHeight), 0, 0);

        fvRaz.setOnClickListener(this);
        fvMusic.setOnClickListener(this);
        fvVedio.setOnClickListener(this);
        fvKids.setOnClickListener(this);
        fvMoerduo.setOnClickListener(this);
        fvLogo.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        // The stored organisation resource JSON lists per-resource display flags. An empty value
        // leaves every tile visible.
        String orgRscJsonFlg = UserPrefs.getInstance().getOrgRscJsonFlg();

        if (!commonUtils.isEmpty(orgRscJsonFlg)) {
            MemberListResponse orgRscObj = JsonUtils.objectFromJson(orgRscJsonFlg, MemberListResponse.class);

            if (orgRscObj.getStudent() != null && orgRscObj.getStudent().size() > 0) {
                for (MemberListResponse.DisplayItem mStudent : orgRscObj.getStudent()) {
                    // An entry with disp 0 hides the tile matching its rsc key ("az", "step",
                    // "moerduo", "music" or "video"). Entries with any other key or disp value
                    // change nothing, and no entry can make a hidden tile visible again.
                    if ("az".equals(mStudent.getRsc()) && mStudent.getDisp() == 0) {
                        fvRaz.setVisibility(View.INVISIBLE);

                    } else if ("step".equals(mStudent.getRsc()) && mStudent.getDisp() == 0) {
                        fvKids.setVisibility(View.INVISIBLE);

                    } else if ("moerduo".equals(mStudent.getRsc()) && mStudent.getDisp() == 0) {
                        fvMoerduo.setVisibility(View.INVISIBLE);

                    } else if ("music".equals(mStudent.getRsc()) && mStudent.getDisp() == 0) {
                        fvMusic.setVisibility(View.INVISIBLE);

                    } else if ("video".equals(mStudent.getRsc()) && mStudent.getDisp() == 0) {
                        fvVedio.setVisibility(View.INVISIBLE);
                    }
                }
            }


        }

    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped here, before any activity is started, so one burst of taps
        // opens at most one screen.
        if (uiUtils.isFastDoubleClick()) {
            return;
        }
        fvRaz.setOnClickListener(this);
        fvMusic.setOnClickListener(this);
        fvVedio.setOnClickListener(this);
        fvKids.setOnClickListener(this);
        fvMoerduo.setOnClickListener(this);
        fvLogo.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        // The back tile closes this screen. Every other tile starts a new activity and leaves this
        // one on the stack.
        if (view == fvBack) {
            this.finish();
        } else if (view == fvRaz) {
            // fvRaz, fvKids and fvLogo all open razMainUiActivity. fvRaz passes no extra, fvKids
            // passes "ifStepBook" and fvLogo passes "ifStepBasic", so razMainUiActivity picks the
            // mode from which extra is present.
            Intent intent = new Intent(this, razMainUiActivity.class);
            startActivity(intent);
        } else if (view == fvKids) {
            Intent intent = new Intent(this, razMainUiActivity.class);
            intent.putExtra("ifStepBook", true);
            startActivity(intent);
        } else if (view == fvMusic) {
            Intent intent = new Intent(this, musicPlayActivity.class);
            startActivity(intent);
        } else if (view == fvVedio) {
            Intent intent = new Intent(this, vedioPlayActivity.class);
            startActivity(intent);
        } else if (view == fvMoerduo) {
            Intent intent = new Intent(this, moerduoPlayActivity.class);
            startActivity(intent);
        } else if (view == fvLogo) {
            Intent intent = new Intent(this, razMainUiActivity.class);
            intent.putExtra("ifStepBasic", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Animations start on resume unless still running and are cancelled in onStop, so they run
        // only while the screen is visible.
        if (lift1AnimSet == null || !lift1AnimSet.isStarted()) {
            // lift1AnimSet stands in for all four animations, because startLiftAnimations creates
            // them together and onStop cancels them together. After a cancel, isStarted is false
            // and a fresh set is built.
            startLiftAnimations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // the looping listeners restart a set on end, so detach them before cancelling
        if (lift1AnimSet != null) {
            lift1AnimSet.removeAllListeners();
            lift1AnimSet.cancel();
        }
        if (lift2AnimSet != null) {
            lift2AnimSet.removeAllListeners();
            lift2AnimSet.cancel();
        }
        // lift3Anim has no restarting listener, so cancel alone stops its infinite repeat.
        if (lift3Anim != null) {
            lift3Anim.cancel();
        }
        if (liftLightAnimSet != null) {
            liftLightAnimSet.removeAllListeners();
            liftLightAnimSet.cancel();
        }
    }
}
