/*
 * Runs a drag-and-drop word exercise: picture cards for a word-card list are stacked in one
 * container, and the learner drags one of four word buttons onto the top card's text slot.
 * onCreateView reads the scale and screen size, sizes the buttons in setupViews, then buildCards
 * inflates one card per word and fills the buttons for the starting card through initSelector.
 * onTouch moves a button with the finger and, when it is released inside the measured drop bounds,
 * passes it to checkAnswer, which grades it against the top visible card. playAnswerFeedback then
 * either flashes a light overlay and moves on to the next card, or hands control back to the
 * hosting activity's presenter. setData must supply the list and start index before the view is
 * created.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.util.List;

/**
 * The fragment itself is the touch listener for the four word buttons and the click listener for
 * the mode-change image, so every drag and grading path runs through this class.
 */
public class WordCardPlayerFragment_Exercise extends Fragment implements View.OnTouchListener, View.OnClickListener {

    /**
     * Cards are added to rlyExerciseCards in reverse, so child c holds wordCards.get(childCount -
     * 1 - c), and the last child, drawn on top, is the first word; every lookup from a child index
     * uses this formula.
     */
    private List<WordCard> wordCards;
    @BindView(R.id.rlyExerciseCards)
    RelativeLayout rlyExerciseCards;
    @BindView(R.id.btWordFirst)
    AutoFitTextView btWordFirst;
    @BindView(R.id.btWordSec)
    AutoFitTextView btWordSec;
    @BindView(R.id.btWordTird)
    AutoFitTextView btWordTird;
    @BindView(R.id.btWordFor)
    AutoFitTextView btWordFor;
    @BindView(R.id.llyExerciseSelects)
    LinearLayout llyExerciseSelects;
    @BindView(R.id.fvExerciseModelChange)
    SimpleDraweeView fvExerciseModelChange;
    @BindView(R.id.fvExerciseLight)
    SimpleDraweeView fvExerciseLight;
    private String userKey;
    /**
     * Multiplies every design-pixel size in this fragment, so all dimensions scale together with
     * the screen.
     */
    private float minScale;
    private int screenHeight;
    private int screenWidth;

    //刷卡动画参数
    private float lastRawX = 0;
    private float rawX = 0;
    private float lastRawY = 0;
    private float rawY = 0;
    // 拖放目标区域（题目文本框在窗口内的坐标范围）
    private float boundsLeft = 0;
    private float boundsRight = 0;
    private float boundsTop = 0;
    private float boundsBottom = 0;
    private Unbinder unbinder;
    /**
     * Child index of the card being animated after a correct answer; playAnswerFeedback sets it
     * and the animator's end callback reads it later, so it has to keep its value until the light
     * animation ends.
     */
    private int remainingCards = 0;
    /**
     * List index of the first card shown; cards before it are still built but hidden.
     */
    private int startIndex;
    /**
     * Kept in a field so onDestroyView can cancel a light animation that is still running.
     */
    ObjectAnimator lightAnimator;

    private void buildCards() {
        if (wordCards != null && wordCards.size() > 0) {
            //动画区域 创建
            for (int i = wordCards.size() - 1; i >= 0; i--) {
                final int selectorHeight;
                WordCard item = wordCards.get(i);
                View cardView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_card_player_exercise_card, null);
                // Skipped cards are added as GONE rather than left out, so the child count always
                // equals the list size and the child-to-word index formula still holds.
                if (i < startIndex)
                    cardView.setVisibility(View.GONE);
                rlyExerciseCards.addView(cardView);
                RelativeLayout cardViewItem = cardView.findViewById(R.id.cardViewItem);
                SimpleDraweeView fvItemPic = cardView.findViewById(R.id.fvItemPic);
                AutoFitTextView tvItem = cardView.findViewById(R.id.tvItem);
                SimpleDraweeView fvError = cardView.findViewById(R.id.fvError);
                // A quarter of the screen width (integer division) minus a scaled 24 margin; with
                // screenWidth 1920 and minScale 1 this is 480 - 24 = 456, and selectorHeight
                // becomes 456 * 160 / 446 = 163, the same height setupViews gives each word
                // button.
                final float cardWidth = (float) (screenWidth / 4) - (24 * minScale);
                //坐标计算 主要为了计算selector的frame
                selectorHeight = (int) (cardWidth * 160 / 446);
                uiUtils.setViewWidth(cardViewItem, (int) (1400 * minScale));//卡片背景
                uiUtils.setViewHeight(cardViewItem, (int) (700 * minScale));
                uiUtils.setViewWidth(fvItemPic, (int) (610 * minScale));//图片
                uiUtils.setViewHeight(fvItemPic, (int) (610 * minScale));
                uiUtils.setViewHeight(tvItem, (int) (184 * minScale));//题目
                uiUtils.setViewWidth(fvError, (int) (88 * minScale));//错误图片
                uiUtils.setViewHeight(fvError, (int) (88 * minScale));

                tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, 120 * minScale);
                SpannableString ss = new SpannableString("拖 到 这 里");
                // The hint uses a fixed 70 px size that is not multiplied by minScale, unlike the
                // text size set just above.
                ss.setSpan(new AbsoluteSizeSpan(70, false), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvItem.setHint(ss);

                // GIF paths get a Fresco controller with auto-play so the animation runs; every
                // other path goes through the shared network loader and the cards cache directory.
                if (item.getWc_img() != null && item.getWc_img().endsWith("gif")) {
                    LogUtils.e("LOAD GIF  " + item.getWc_img());
                    Uri uri = Uri.parse(app.config.ApiConfig.imageBaseUrl + item.getWc_img());
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
                    fvItemPic.setController(draweeController);
                } else {
                    uiUtils.loadNetPage(fvItemPic, app.config.ApiConfig.imageBaseUrl + item.getWc_img(), AppConfig.cardsDir, getContext());
                }
                cardViewItem.setTag(i);
                // Only the first card added, the bottom child, measures the drop bounds, and all
                // cards share them; post defers the read until after layout so getLocationInWindow
                // returns placed coordinates. Until it runs all four bounds stay 0 and no drop can
                // land.
                if (i == wordCards.size() - 1)
                    tvItem.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] outLocation = new int[2];
                            tvItem.getLocationInWindow(outLocation);// 获取在当前窗口内的绝对坐标
                            boundsLeft = outLocation[0];
                            boundsTop = outLocation[1];
                            // Right and bottom come from the computed button width and
                            // selectorHeight, not from the text view's measured size.
                            boundsRight = boundsLeft + (int) ((screenWidth / 4) - (24 * minScale));
                            boundsBottom = boundsTop + selectorHeight;
                        }
                    });
            }
            // After the hidden cards, the top visible card is wordCards.get(startIndex), so the
            // buttons are filled for that word.
            initSelector(startIndex);
        }
    }

    private void initSelector(int index) {
        LogUtils.e("initSelector  " + index);
        // An out-of-range index changes nothing, and the buttons keep their previous text and
        // state.
        if (wordCards != null && wordCards.size() > 0 && wordCards.size() > index) {
            WordCard item = wordCards.get(index);
            // Visibility has to be restored because onTouch hides a button once it is dropped on
            // the card.
            btWordFirst.setVisibility(View.VISIBLE);
            btWordSec.setVisibility(View.VISIBLE);
            btWordTird.setVisibility(View.VISIBLE);
            btWordFor.setVisibility(View.VISIBLE);

            btWordFirst.setEnabled(true);
            btWordSec.setEnabled(true);
            btWordTird.setEnabled(true);
            btWordFor.setEnabled(true);
            btWordFirst.setText(item.getSelectWord1());
            btWordSec.setText(item.getSelectWord2());
            btWordTird.setText(item.getSelectWord3());
            btWordFor.setText(item.getSelectWord4());
            ((WordCardPlayerActivity) getActivity()).presenter.setScore(index);
        }
    }

    private void setupViews() {
        // Same formula as the card drop zone (163 px for a 1920 width at scale 1); the text size
        // below is 40% of it, 163 * 0.4 = 65 px.
        int btHight = (int) ((((float) (screenWidth / 4) - (24 * minScale)) * 160) / 446);
        uiUtils.setViewHeight(btWordFirst, btHight);
        uiUtils.setViewHeight(btWordSec, btHight);
        uiUtils.setViewHeight(btWordTird, btHight);
        uiUtils.setViewHeight(btWordFor, btHight);


        uiUtils.setViewLayoutMargin(btWordFirst, (int) (12 * minScale), (int) (12 * minScale), (int) (12 * minScale), (int) (12 * minScale));
        uiUtils.setViewLayoutMargin(btWordSec, (int) (12 * minScale), (int) (12 * minScale), (int) (12 * minScale), (int) (12 * minScale));
        uiUtils.setViewLayoutMargin(btWordTird, (int) (12 * minScale), (int) (12 * minScale), (int) (12 * minScale), (int) (12 * minScale));
        uiUtils.setViewLayoutMargin(btWordFor, (int) (12 * minScale), (int) (12 * minScale), (int) (12 * minScale), (int) (12 * minScale));
        int textSize = (int) ((double) btHight * 0.4);
        btWordFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btWordSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btWordTird.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btWordFor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        uiUtils.setViewWidth(fvExerciseLight, (int) (1430 * minScale));
        uiUtils.setViewHeight(fvExerciseLight, (int) (730 * minScale));
        uiUtils.setViewWidth(fvExerciseModelChange, (int) (160 * minScale));
        uiUtils.setViewHeight(fvExerciseModelChange, (int) (160 * minScale));

        btWordFirst.setOnTouchListener(this);
        btWordSec.setOnTouchListener(this);
        btWordTird.setOnTouchListener(this);
        btWordFor.setOnTouchListener(this);
        fvExerciseModelChange.setOnClickListener(this);
    }

    private void checkAnswer(AutoFitTextView answerView) {
        // Scanning from the last child finds the topmost card that is still visible, which is the
        // card the learner is answering.
        for (int i = rlyExerciseCards.getChildCount() - 1; i >= 0; i--) {
            final View cardView = rlyExerciseCards.getChildAt(i);
            if (cardView.getVisibility() == View.VISIBLE) {
                WordCard item = wordCards.get(rlyExerciseCards.getChildCount() - 1 - i);
                // The attempt count goes up on every drop, whether right or wrong.
                item.setExerciseCot(item.getExerciseCot() + 1);

                AutoFitTextView tvItem = cardView.findViewById(R.id.tvItem);
                SimpleDraweeView fvError = cardView.findViewById(R.id.fvError);
                // An exact, case-sensitive string match between the card's word and the dropped
                // button's text decides the result.
                if (item.getWc_word().equals(answerView.getText().toString())) {
                    LogUtils.e("相同");
                    playAnswerFeedback(true);
                    tvItem.setText(answerView.getText().toString());
                    tvItem.setTextColor(0xFF038F24);
                    fvError.setVisibility(View.GONE);
                } else {
                    LogUtils.e("不同");
                    playAnswerFeedback(false);

                    tvItem.setText(answerView.getText().toString());
                    tvItem.setTextColor(0xFFFF0000);
                    fvError.setVisibility(View.VISIBLE);
                }
                // Only the top visible card is graded for each drop.
                break;
            }
        }



    }

    private void playAnswerFeedback(boolean isRight) {
        // All four buttons are disabled in both branches so that no second drop can be graded
        // while the feedback runs.
        btWordFirst.setEnabled(false);
        btWordSec.setEnabled(false);
        btWordTird.setEnabled(false);
        btWordFor.setEnabled(false);
        if (isRight) {
            ((WordCardPlayerActivity) getActivity()).presenter.playSuccessSound();
            // The pre-decrement starts the scan at the last child. If no child is visible, the
            // loop ends with remainingCards at -1, no animation starts and the buttons stay
            // disabled.
            remainingCards = rlyExerciseCards.getChildCount();
            for (--remainingCards; remainingCards >= 0; --remainingCards) {
                final View cardView = rlyExerciseCards.getChildAt(remainingCards);
                if (cardView.getVisibility() == View.VISIBLE) {
                    // The alpha keyframes pulse the overlay twice over the 2000 ms run.
                    lightAnimator = ObjectAnimator.ofFloat(fvExerciseLight, "alpha", 0.1f, 0.8f, 0.3f, 0.8f, 0.1f);
                    lightAnimator.setDuration(2000);
                    lightAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            fvExerciseLight.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The callback may run after the view is gone. The isAdded() check and the
                            // null check on the unbound field keep it from touching released
                            // views.
                            if (isAdded() && rlyExerciseCards != null) {
                                cardView.setVisibility(View.GONE);
                                // Zero is the bottom child, which holds the last word in the list,
                                // so the whole stack is finished and the presenter clears the
                                // cards.
                                if (remainingCards == 0) {
                                    LogUtils.e("当前页已全部播放完毕");
                                    ((WordCardPlayerActivity) getActivity()).presenter.clearCards();
                                } else {
                                    // Example with 5 cards: the top child 4 was answered, so
                                    // remainingCards is 4 and initSelector gets 5 - 1 - 3 = 1, the
                                    // word on child 3, which is now the top card.
                                    initSelector(rlyExerciseCards.getChildCount() - 1 - (remainingCards - 1));
                                }
                                fvExerciseLight.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    lightAnimator.start();
                    // Returning right after start leaves remainingCards at the index of the
                    // animated card, which the end callback depends on.
                    return;
                }
            }
        } else {
            ((WordCardPlayerActivity) getActivity()).presenter.onBack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are bound and the scale and screen size are read before setupViews and buildCards,
        // because both use the bound views and multiply by minScale.
        View view = inflater.inflate(R.layout.fragment_card_player_exercise, container, false);
        unbinder = ButterKnife.bind(this, view);
        minScale = uiUtils.getPrefMinScal(getContext());
        screenHeight = uiUtils.getPrefHeight(getContext());
        screenWidth = uiUtils.getPrefWidth(getContext());
        setupViews();
        buildCards();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first sets the bound fields to null, so the onAnimationEnd call that cancel
        // triggers sees a null rlyExerciseCards and does nothing.
        unbinder.unbind();
        if (lightAnimator != null)
            lightAnimator.cancel();
    }

    /**
     * This must be called before the fragment's view is created, since buildCards and setupViews
     * read the list set here. The scale and the screen size are read in onCreateView, once a
     * context is attached.
     */
    public WordCardPlayerFragment_Exercise setData(List<WordCard> wordCards, int startIndex) {
        this.wordCards = wordCards;
        userKey = UserPrefs.getInstance().getUsrId();
        this.startIndex = startIndex;
        return this;
    }

    /**
     * Turns the four buttons back on without changing their text or visibility, so a button that
     * was hidden after its drop stays hidden.
     */
    public void enableSelectors() {
        btWordFirst.setEnabled(true);
        btWordSec.setEnabled(true);
        btWordTird.setEnabled(true);
        btWordFor.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The mode-change image stores exercise type 1 and passes the presenter the list index of
        // the top visible card.
        if (v == fvExerciseModelChange) {
            for (int i = rlyExerciseCards.getChildCount() - 1; i >= 0; i--) {
                View cardView = rlyExerciseCards.getChildAt(i);
                if (cardView.getVisibility() == View.VISIBLE) {
                    UserPrefs.getInstance().setCardExsType(1);
                    ((WordCardPlayerActivity) getActivity()).presenter.selectItem(rlyExerciseCards.getChildCount() - 1 - i);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN sets rawX and rawY back to 0, so a tap with no movement is compared at (0,
        // 0) on release. It snaps back instead of counting as a drop, since 0 is not greater than
        // a non-negative boundsLeft.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = 0;
            rawY = 0;
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            v.setPressed(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            // Each move shifts the button by the finger's change since the last event; setX
            // changes the view's translation, which the release handling later clears.
            v.setX(v.getX() + (rawX - lastRawX));
            v.setY(v.getY() + (rawY - lastRawY));
            lastRawX = rawX;
            lastRawY = rawY;
        }
        //复位
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test uses the finger's last raw position, not the button's edges, against
            // the bounds measured from the card text view.
            if (rawX > boundsLeft && rawX < boundsRight && rawY > boundsTop && rawY < boundsBottom) {
                LogUtils.e("范围内");
                // The dropped button stays hidden until initSelector shows it again; translation
                // is cleared so it sits back in its slot.
                v.setVisibility(View.INVISIBLE);
                v.setTranslationX(0);
                v.setTranslationY(0);
                checkAnswer((AutoFitTextView) v);
            } else {
                LogUtils.e("范围外");
                // A release outside the bounds animates the translation on both axes back to 0, so
                // the button slides back to its slot.
                AnimatorSet setAnimatorSet = new AnimatorSet();
                ObjectAnimator smallerXAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), 0);
                ObjectAnimator smallerYAnimator = ObjectAnimator.ofFloat(v, "translationY", v.getTranslationY(), 0);
                setAnimatorSet.playTogether(smallerXAnimator, smallerYAnimator);
                setAnimatorSet.start();
            }
            v.setPressed(false);
        }
        // Returning true consumes every touch event, so the button's own touch handling never
        // runs.
        return true;
    }
}
