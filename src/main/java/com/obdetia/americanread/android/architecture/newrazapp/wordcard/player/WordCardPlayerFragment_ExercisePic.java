/*
 * Runs a picture-choice drill over a list of word cards: each page shows a word and four picture
 * cards, and the player taps the card whose option word matches it. configure stores the list and
 * start index before the view exists; onCreateView then sizes the views and calls showPage, which
 * resets the cards, loads the four pictures and slides the cards in, enabling taps only when the
 * slide ends. A tap goes through onClick to checkAnswer, which counts the attempt and then either
 * pulses the card and moves to the next page (or asks the presenter to clear the cards after the
 * last one) or flips the wrong card over. currentIndex and the animator fields are shared by all
 * these steps, and onDestroyView cancels the animators after unbinding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.util.List;

/**
 * 单词卡选图练习模块
 */

public class WordCardPlayerFragment_ExercisePic extends Fragment implements View.OnClickListener {
    /**
     * Used in onDestroyView; unbinding sets the bound view fields back to null, which the delayed
     * check in showWordBriefly relies on.
     */
    private Unbinder unbinder;
    /**
     * Set by configure; currentIndex is the page on screen, and showPage advances it after a
     * correct answer.
     */
    private List<WordCard> cards;
    private int currentIndex;
    private String userId;
    /**
     * Read in onCreateView; scale multiplies the design pixel sizes in applyViewSizes, and
     * prefWidth sets the slide-in offsets.
     */
    private float scale;
    private int prefWidth, prefHeight;

    // 正确标记
    @BindView(R.id.fvCardRight1)
    SimpleDraweeView fvCardRight1;
    @BindView(R.id.fvCardRight2)
    SimpleDraweeView fvCardRight2;
    @BindView(R.id.fvCardRight3)
    SimpleDraweeView fvCardRight3;
    @BindView(R.id.fvCardRight4)
    SimpleDraweeView fvCardRight4;

    /**
     * Each group of four bound views is indexed by card: the views ending in 1 belong to rlyCard1,
     * and onClick passes views with the same number together to checkAnswer.
     */
    @BindView(R.id.rlyCardFront1)
    RelativeLayout rlyCardFront1;
    @BindView(R.id.rlyCardFront2)
    RelativeLayout rlyCardFront2;
    @BindView(R.id.rlyCardFront3)
    RelativeLayout rlyCardFront3;
    @BindView(R.id.rlyCardFront4)
    RelativeLayout rlyCardFront4;

    // 卡片背面
    @BindView(R.id.rlyCardBack1)
    RelativeLayout rlyCardBack1;
    @BindView(R.id.rlyCardBack2)
    RelativeLayout rlyCardBack2;
    @BindView(R.id.rlyCardBack3)
    RelativeLayout rlyCardBack3;
    @BindView(R.id.rlyCardBack4)
    RelativeLayout rlyCardBack4;


    // 卡片背面图片
    @BindView(R.id.fvCardBack1)
    SimpleDraweeView fvCardBack1;
    @BindView(R.id.fvCardBack2)
    SimpleDraweeView fvCardBack2;
    @BindView(R.id.fvCardBack3)
    SimpleDraweeView fvCardBack3;
    @BindView(R.id.fvCardBack4)
    SimpleDraweeView fvCardBack4;

    // 卡片正面
    @BindView(R.id.fvCardFront1)
    SimpleDraweeView fvCardFront1;
    @BindView(R.id.fvCardFront2)
    SimpleDraweeView fvCardFront2;
    @BindView(R.id.fvCardFront3)
    SimpleDraweeView fvCardFront3;
    @BindView(R.id.fvCardFront4)
    SimpleDraweeView fvCardFront4;

    //答题正确卡片弹出事件操作对象
    @BindView(R.id.fvExercisePicLight1)
    SimpleDraweeView fvExercisePicLight1;
    @BindView(R.id.fvExercisePicLight2)
    SimpleDraweeView fvExercisePicLight2;
    @BindView(R.id.fvExercisePicLight3)
    SimpleDraweeView fvExercisePicLight3;
    @BindView(R.id.fvExercisePicLight4)
    SimpleDraweeView fvExercisePicLight4;

    @BindView(R.id.tvNowWord)
    TextView tvNowWord;

    @BindView(R.id.tvExercisePicTitle)
    TextView tvExercisePicTitle;
    @BindView(R.id.fvExercisePicOrgSound)
    SimpleDraweeView fvExercisePicOrgSound;
    @BindView(R.id.fvExercisePicChange)
    SimpleDraweeView fvExercisePicChange;

    @BindView(R.id.llyExercisePicCards)
    LinearLayout llyExercisePicCards;

    /**
     * Whole card containers. They receive taps, are slid by startCardSlideIn and are rotated by
     * onWrongAnswer, and resetCards turns them back.
     */
    @BindView(R.id.rlyCard1)
    RelativeLayout rlyCard1;
    @BindView(R.id.rlyCard2)
    RelativeLayout rlyCard2;
    @BindView(R.id.rlyCard3)
    RelativeLayout rlyCard3;
    @BindView(R.id.rlyCard4)
    RelativeLayout rlyCard4;

    /**
     * The latest animators, kept so onDestroyView can cancel them. flipAnimator is shared by
     * resetCards and onWrongAnswer, and startCardSlideIn reassigns each slide field, so it ends up
     * holding the timed animator.
     */
    private ObjectAnimator flipAnimator;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator slideCard4Animator;
    private ObjectAnimator slideCard3Animator;
    private ObjectAnimator slideCard2Animator;
    private AnimatorSet slideSequence;

    /**
     * Stacks cards 2 to 4 to the left over card 1, then slides them back one after another.
     * Offsets divide first: with prefWidth 1080, prefWidth / 4 is 270, so card 4 starts at -810 +
     * 150 = -660, card 3 at -440 and card 2 at -220.
     */
    private void startCardSlideIn() {

        // Zero-duration animators apply the offsets at once, so the cards are already stacked
        // before the timed sequence runs.
        slideCard4Animator = ObjectAnimator.ofFloat(rlyCard4, "translationX", 0, -(prefWidth / 4 * 3) + 150);
        slideCard4Animator.setDuration(0);
        slideCard4Animator.start();
        slideCard3Animator = ObjectAnimator.ofFloat(rlyCard3, "translationX", 0, -(prefWidth / 4 * 2) + 100);
        slideCard3Animator.setDuration(0);
        slideCard3Animator.start();
        slideCard2Animator = ObjectAnimator.ofFloat(rlyCard2, "translationX", 0, -(prefWidth / 4 * 1) + 50);
        slideCard2Animator.setDuration(0);
        slideCard2Animator.start();

        // Timed slides back to 0. Played in sequence, card 4 moves first (800 ms), then card 3
        // (550 ms), then card 2 (350 ms), 1700 ms in all.
        slideCard4Animator = ObjectAnimator.ofFloat(rlyCard4, "translationX", -(prefWidth / 4 * 3) + 150, 0);
        slideCard4Animator.setDuration(800);
        slideCard4Animator.setInterpolator(new DecelerateInterpolator());

        slideCard3Animator = ObjectAnimator.ofFloat(rlyCard3, "translationX", -(prefWidth / 4 * 2) + 100, 0);
        slideCard3Animator.setDuration(550);
        slideCard3Animator.setInterpolator(new DecelerateInterpolator());

        slideCard2Animator = ObjectAnimator.ofFloat(rlyCard2, "translationX", -(prefWidth / 4 * 1) + 50, 0);
        slideCard2Animator.setDuration(350);
        slideCard2Animator.setInterpolator(new DecelerateInterpolator());

        slideSequence = new AnimatorSet();

        slideSequence.playSequentially(slideCard4Animator, slideCard3Animator, slideCard2Animator);


        // 监听动画结束
        slideSequence.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Card taps are enabled only here, after every card has landed; resetCards cleared
                // them, so a tap during the slide does nothing. The isAdded check skips the
                // activity and view work once the fragment is no longer attached.
                if (isAdded()) {
                    ((WordCardPlayerActivity) getActivity()).presenter.setScore(currentIndex);
                    showWordBriefly();
                    rlyCard1.setOnClickListener(WordCardPlayerFragment_ExercisePic.this);
                    rlyCard2.setOnClickListener(WordCardPlayerFragment_ExercisePic.this);
                    rlyCard3.setOnClickListener(WordCardPlayerFragment_ExercisePic.this);
                    rlyCard4.setOnClickListener(WordCardPlayerFragment_ExercisePic.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        slideSequence.start();
    }

    /**
     * Loads the four option pictures of the given card and sets its word text. If the list is null
     * or not longer than the index, nothing changes and the previous page's word stays.
     */
    private void loadCardImages(int currentIndex) {

        if (cards != null && cards.size() > currentIndex) {
            WordCard data = cards.get(currentIndex);
            // Paths ending in gif get a Fresco controller with auto-play so the animation runs;
            // every other path goes through uiUtils.loadNetPage with the cards directory. Both
            // join the path to the image base URL.
            if (data.getSelectPic1() != null && data.getSelectPic1().endsWith("gif")) {
                Uri uri = Uri.parse(ApiConfig.imageBaseUrl + data.getSelectPic1());
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                fvCardFront1.setController(controller);
            } else {
                uiUtils.loadNetPage(fvCardFront1, ApiConfig.imageBaseUrl + data.getSelectPic1(), AppConfig.cardsDir, getContext());
            }
            if (data.getSelectPic2() != null && data.getSelectPic2().endsWith("gif")) {
                Uri uri = Uri.parse(ApiConfig.imageBaseUrl + data.getSelectPic2());
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                fvCardFront2.setController(controller);
            } else {
                uiUtils.loadNetPage(fvCardFront2, ApiConfig.imageBaseUrl + data.getSelectPic2(), AppConfig.cardsDir, getContext());
            }
            if (data.getSelectPic3() != null && data.getSelectPic3().endsWith("gif")) {
                Uri uri = Uri.parse(ApiConfig.imageBaseUrl + data.getSelectPic3());
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                fvCardFront3.setController(controller);
            } else {
                uiUtils.loadNetPage(fvCardFront3, ApiConfig.imageBaseUrl + data.getSelectPic3(), AppConfig.cardsDir, getContext());
            }
            if (data.getSelectPic4() != null && data.getSelectPic4().endsWith("gif")) {
                Uri uri = Uri.parse(ApiConfig.imageBaseUrl + data.getSelectPic4());
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                fvCardFront4.setController(controller);
            } else {
                uiUtils.loadNetPage(fvCardFront4, ApiConfig.imageBaseUrl + data.getSelectPic4(), AppConfig.cardsDir, getContext());
            }
            tvNowWord.setText(data.getWc_word());
        }
    }

    /**
     * Puts all four cards back face-up and untappable before a new page: marks and glows hidden,
     * fronts visible, listeners removed, and any card left rotated by a wrong answer turned back.
     */
    private void resetCards() {

        // 所有角标隐藏
        fvExercisePicLight1.setVisibility(View.GONE);
        fvExercisePicLight2.setVisibility(View.GONE);
        fvExercisePicLight3.setVisibility(View.GONE);
        fvExercisePicLight4.setVisibility(View.GONE);
        fvCardRight1.setVisibility(View.GONE);
        fvCardRight2.setVisibility(View.GONE);
        fvCardRight3.setVisibility(View.GONE);
        fvCardRight4.setVisibility(View.GONE);


        rlyCardFront1.setVisibility(View.VISIBLE);
        rlyCardFront2.setVisibility(View.VISIBLE);
        rlyCardFront3.setVisibility(View.VISIBLE);
        rlyCardFront4.setVisibility(View.VISIBLE);


        // 禁止点击卡片
        rlyCard1.setOnClickListener(null);
        rlyCard2.setOnClickListener(null);
        rlyCard3.setOnClickListener(null);
        rlyCard4.setOnClickListener(null);

        // A wrong answer leaves its card at 180 degrees; a zero-duration animator sets it back to
        // 0 at once, with no visible turn.
        if (rlyCard1.getRotationY() != 0) {
            // 卡片翻转
            flipAnimator = ObjectAnimator.ofFloat(rlyCard1, "rotationY", rlyCard1.getRotationY(), 0);
            flipAnimator.setDuration(0);
            flipAnimator.start();
        }
        if (rlyCard2.getRotationY() != 0) {
            // 卡片翻转
            flipAnimator = ObjectAnimator.ofFloat(rlyCard2, "rotationY", rlyCard2.getRotationY(), 0);
            flipAnimator.setDuration(0);
            flipAnimator.start();
        }
        if (rlyCard3.getRotationY() != 0) {
            // 卡片翻转
            flipAnimator = ObjectAnimator.ofFloat(rlyCard3, "rotationY", rlyCard3.getRotationY(), 0);
            flipAnimator.setDuration(0);
            flipAnimator.start();
        }
        if (rlyCard4.getRotationY() != 0) {
            // 卡片翻转
            flipAnimator = ObjectAnimator.ofFloat(rlyCard4, "rotationY", rlyCard4.getRotationY(), 0);
            flipAnimator.setDuration(0);
            flipAnimator.start();
        }

        // 重新播放翻牌动画
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rotation_half);
        set.setTarget(rlyCardBack1);
        set.start();
        set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rotation_half);
        set.setTarget(rlyCardBack2);
        set.start();
        set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rotation_half);
        set.setTarget(rlyCardBack3);
        set.start();
        set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rotation_half);
        set.setTarget(rlyCardBack4);
        set.start();
    }

    /**
     * Handles one tap. onClick passes the whole card container as rlyCardBack, the fvCardRight
     * view as ivCardBackRight and the fvExercisePicLight view as ivCardBackCircle. The tapped card
     * loses its listener first, so a second tap on it is ignored while the other cards stay live.
     */
    private void checkAnswer(View rlyCardBack, View rlyCardFront, View ivCardBackRight, View ivCardBackCircle, String selectWord) {

        rlyCardBack.setOnClickListener(null);

        // Every tap, right or wrong, adds one to the card's exercise count. The count is kept on
        // the WordCard object in the list given to configure; two wrong taps and then a right one
        // raise it by 3.
        WordCard data = cards.get(currentIndex);
        int cot = data.getExerciseCot();
        data.setExerciseCot(cot + 1);

        // A null option word never equals the card's word, so it counts as a wrong choice.
        if (data.getWc_word().equals(selectWord)) { // 选择正确
            //处理正确选择
            onCorrectAnswer(ivCardBackRight, ivCardBackCircle);
        } else { // 选择错误
            //处理错误选择
            onWrongAnswer(rlyCardBack, rlyCardFront);
        }
    }

    /**
     * Locks all four cards so no other answer can be given on this page, then plays the success
     * sound, shows the tick and pulses the glow.
     */
    private void onCorrectAnswer(View ivCardBackRight, View ivCardBackCircle) {

        // 禁止点击卡片
        rlyCard1.setOnClickListener(null);
        rlyCard2.setOnClickListener(null);
        rlyCard3.setOnClickListener(null);
        rlyCard4.setOnClickListener(null);

        ((WordCardPlayerActivity) getActivity()).presenter.playSuccessSound();

        ivCardBackRight.setVisibility(View.VISIBLE);
        // The glow's alpha passes through five keyframes spread evenly over 2000 ms, about 500 ms
        // apart: dim, bright, half, bright, dim.
        alphaAnimator = ObjectAnimator.ofFloat(ivCardBackCircle, "alpha", 0.1f, 0.8f, 0.3f, 0.8f, 0.1f);
        alphaAnimator.setDuration(2000);

        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivCardBackCircle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The page moves on only when the pulse ends. After the last card (index size - 1,
                // so 4 with five cards) the presenter is told to clear the cards; otherwise
                // showPage loads the next index.
                if (isAdded()) {
                    if (currentIndex == cards.size() - 1) {
                        LogUtils.e("当前页已全部播放完毕");
                        ((WordCardPlayerActivity) getActivity()).presenter.clearCards();
                    } else {
                        showPage(currentIndex + 1);
                    }
                    ivCardBackCircle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        alphaAnimator.start();
    }

    /**
     * Calls the presenter's onBack, then flips the wrongly chosen card to show its back. The card
     * stays turned and untappable until resetCards runs for the next page, while the other cards
     * can still be tried.
     */
    private void onWrongAnswer(View rlyCardBack, View rlyCardFront) {

        ((WordCardPlayerActivity) getActivity()).presenter.onBack();

        rlyCardBack.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        flipAnimator = ObjectAnimator.ofFloat(rlyCardBack, "rotationY", 0, 180f);
        flipAnimator.setDuration(800);

        // Play time is checked rather than the angle. 400 ms is half of the 800 ms flip, and
        // because AccelerateDecelerate is symmetric the card is edge-on at 90 degrees there. Past
        // that point the front would show mirrored, so it is hidden.
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当动画进行到一半时，隐藏正面
                if (animation.getCurrentPlayTime() >= 400) {
                    rlyCardFront.setVisibility(View.GONE);
                }
            }
        });

        flipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    rlyCardBack.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnimator.start();
    }

    /**
     * Shows the word for 2 seconds. The delayed task rereads the field because unbinding sets it
     * to null once the view is gone. Each call posts its own task, so calls at 0 ms and 1500 ms
     * both end the display at 2000 ms, leaving the second one only 500 ms.
     */
    private void showWordBriefly() {
        tvNowWord.setVisibility(View.VISIBLE);
        tvNowWord.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvNowWord != null) {
                    if (tvNowWord.getVisibility() == View.VISIBLE) {
                        tvNowWord.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, 2000);
    }

    /**
     * Stores the index, then resets, loads and slides in, in that order. The reset clears taps and
     * rotation before the new pictures arrive, and the end of the slide restores the taps.
     */
    private void showPage(int currentIndex) {
        this.currentIndex = currentIndex;
        resetCards();
        loadCardImages(currentIndex);
        startCardSlideIn();
    }

    /**
     * Sizes views from design pixel values times scale: with scale 0.5 the two buttons become 80
     * px square, the texts 26 px and the ticks 57 px. These two buttons get their listeners here,
     * so they work even while the cards are sliding.
     */
    private void applyViewSizes() {
        uiUtils.setViewWidth(fvExercisePicOrgSound, (int) (160 * scale));
        uiUtils.setViewHeight(fvExercisePicOrgSound, (int) (160 * scale));

        uiUtils.setViewWidth(fvExercisePicChange, (int) (160 * scale));
        uiUtils.setViewHeight(fvExercisePicChange, (int) (160 * scale));


        tvExercisePicTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52 * scale);

        tvNowWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52 * scale);
        uiUtils.setViewHeight(tvNowWord, (int) (110 * scale));


        uiUtils.setViewWidth(fvCardRight1, (int) (114 * scale));
        uiUtils.setViewHeight(fvCardRight1, (int) (114 * scale));
        uiUtils.setViewWidth(fvCardRight2, (int) (114 * scale));
        uiUtils.setViewHeight(fvCardRight2, (int) (114 * scale));
        uiUtils.setViewWidth(fvCardRight3, (int) (114 * scale));
        uiUtils.setViewHeight(fvCardRight3, (int) (114 * scale));
        uiUtils.setViewWidth(fvCardRight4, (int) (114 * scale));
        uiUtils.setViewHeight(fvCardRight4, (int) (114 * scale));


        fvExercisePicChange.setOnClickListener(this);
        fvExercisePicOrgSound.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_player_exercisepic, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The size values must be read before applyViewSizes and showPage, because both use them.
        this.scale = uiUtils.getPrefMinScal(getContext());
        this.prefHeight = uiUtils.getPrefHeight(getContext());
        this.prefWidth = uiUtils.getPrefWidth(getContext());
        applyViewSizes();
        // This uses the list and index stored by configure. So configure must run before the view
        // is created.
        showPage(currentIndex);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e("WordCardPlayerFragment_ExercisePic onDestroyView");
        // The animators are cancelled after unbinding. The listeners that touch views or the
        // activity are removed first, so cancelling does not touch them.
        unbinder.unbind();
        if (flipAnimator != null)
            flipAnimator.cancel();
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
        }
        // These fields hold the timed slide animators; the zero-duration ones that stacked the
        // cards ended as soon as they started.
        if (slideCard4Animator != null)
            slideCard4Animator.cancel();
        if (slideCard3Animator != null)
            slideCard3Animator.cancel();
        if (slideCard2Animator != null)
            slideCard2Animator.cancel();
        if (slideSequence != null) {
            slideSequence.removeAllListeners();
            slideSequence.cancel();
        }
    }

    /**
     * This returns the fragment so creation and configuration can be chained. The user id is read
     * here, at configure time; the sizes are read in onCreateView, once a context is attached.
     */
    public WordCardPlayerFragment_ExercisePic configure(List<WordCard> data, int currentIndex) {
        // onCreateView reads these values, so calling configure again after the view exists does
        // not redraw the page already shown.
        this.cards = data;
        this.userId = UserPrefs.getInstance().getUsrId();
        this.currentIndex = currentIndex;
        return this;
    }

    /**
     * Dispatches by the tapped view. Each card passes its own option word and the views with the
     * same number to checkAnswer.
     */
    @Override
    public void onClick(View v) {
        if (v == rlyCard1) {
            String selectWord = cards.get(currentIndex).getSelectWord1();
            checkAnswer(rlyCard1, rlyCardFront1, fvCardRight1, fvExercisePicLight1, selectWord);
        } else if (v == rlyCard2) {
            String selectWord = cards.get(currentIndex).getSelectWord2();
            checkAnswer(rlyCard2, rlyCardFront2, fvCardRight2, fvExercisePicLight2, selectWord);
        } else if (v == rlyCard3) {
            String selectWord = cards.get(currentIndex).getSelectWord3();
            checkAnswer(rlyCard3, rlyCardFront3, fvCardRight3, fvExercisePicLight3, selectWord);
        } else if (v == rlyCard4) {
            String selectWord = cards.get(currentIndex).getSelectWord4();
            checkAnswer(rlyCard4, rlyCardFront4, fvCardRight4, fvExercisePicLight4, selectWord);
        } else if (v == fvExercisePicChange) {
            // Stores exercise type 0 in preferences before asking the presenter to select the
            // current index.
            UserPrefs.getInstance().setCardExsType(0);
            ((WordCardPlayerActivity) getActivity()).presenter.selectItem(currentIndex);
        } else if (v == fvExercisePicOrgSound) {
            ((WordCardPlayerActivity) getActivity()).presenter.setScore(currentIndex);
            // The sound button repeats the two steps that end the slide-in: the presenter's
            // setScore for this index, then the brief word display.
            showWordBriefly();
        }
    }

    /**
     * Adds nothing to the base onCreate; the fragment's data comes only from configure.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
