/*
 * Runs a card-matching game: each quiz item becomes eight cards, four answer texts and four
 * pictures tagged with the answer text they pair with, dealt at random into fixed slots. Taps
 * record a card's tag and slot in selectedTags and selectedPositions, and the second tap leads to
 * judgeTwoCards, which reports to the ReadingPresenter and plays a match or mismatch animation. A
 * page ends when all eight slots are invisible, and the last page hands off to the presenter. Easy
 * mode keeps cards face up, while hard mode shows them for ten seconds and then flips them face
 * down. Play begins once both the ready message and setGameData have arrived, in either order.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuizItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PracticeProgress;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PicTextItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Game_LinkTouch_Start;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.StrokeTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.reading.request.ReadingPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements OnClickListener itself, so one onClick serves the back button, the mode switch, the
 * countdown label and all eight cards; setRecorder must be called before the fragment resumes.
 */
public class GameFragment_LinkTouch extends Fragment implements View.OnClickListener
{
    /**
     * Bound to views of fragment_game_linktouch by ButterKnife in onCreateView and cleared by
     * unbind in onDestroyView, so none of these fields may be used before binding or after
     * onDestroyView.
     */
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvNowPage)
    TextView tvNowPage;
    @BindView(R.id.tvAllPage)
    TextView tvAllPage;
    @BindView(R.id.rlyPageNum)
    LinearLayout rlyPageNum;
    /**
     * Shows the hard-mode countdown, and is also shown blank while a selected pair is being
     * resolved; onClick returns at once for taps on it.
     */
    @BindView(R.id.tvReturnNum)
    StrokeTextView tvReturnNum;
    @BindView(R.id.rlyItemMain)
    RelativeLayout rlyItemMain;

    /**
     * Card slot 1; slots 1 to 8 repeat the same five views: the tappable container whose tag holds
     * the matching key, a background marked selected in easy mode, a picture face, a text face and
     * the front group that hard mode hides when the card is face down.
     */
    @BindView(R.id.cardViewItem1)
    RelativeLayout cardViewItem1;
    @BindView(R.id.fvItemBg1)
    SimpleDraweeView fvItemBg1;
    @BindView(R.id.fvItemFront1)
    SimpleDraweeView fvItemFront1;
    @BindView(R.id.tvItem1)
    AutoFitTextView tvItem1;
    @BindView(R.id.rlyItemFront1)
    RelativeLayout rlyItemFront1;

    @BindView(R.id.cardViewItem2)
    RelativeLayout cardViewItem2;
    @BindView(R.id.fvItemBg2)
    SimpleDraweeView fvItemBg2;
    @BindView(R.id.fvItemFront2)
    SimpleDraweeView fvItemFront2;
    @BindView(R.id.tvItem2)
    AutoFitTextView tvItem2;
    @BindView(R.id.rlyItemFront2)
    RelativeLayout rlyItemFront2;

    @BindView(R.id.cardViewItem3)
    RelativeLayout cardViewItem3;
    @BindView(R.id.fvItemBg3)
    SimpleDraweeView fvItemBg3;
    @BindView(R.id.fvItemFront3)
    SimpleDraweeView fvItemFront3;
    @BindView(R.id.tvItem3)
    AutoFitTextView tvItem3;
    @BindView(R.id.rlyItemFront3)
    RelativeLayout rlyItemFront3;

    @BindView(R.id.cardViewItem4)
    RelativeLayout cardViewItem4;
    @BindView(R.id.fvItemBg4)
    SimpleDraweeView fvItemBg4;
    @BindView(R.id.fvItemFront4)
    SimpleDraweeView fvItemFront4;
    @BindView(R.id.tvItem4)
    AutoFitTextView tvItem4;
    @BindView(R.id.rlyItemFront4)
    RelativeLayout rlyItemFront4;

    @BindView(R.id.cardViewItem5)
    RelativeLayout cardViewItem5;
    @BindView(R.id.fvItemBg5)
    SimpleDraweeView fvItemBg5;
    @BindView(R.id.fvItemFront5)
    SimpleDraweeView fvItemFront5;
    @BindView(R.id.tvItem5)
    AutoFitTextView tvItem5;
    @BindView(R.id.rlyItemFront5)
    RelativeLayout rlyItemFront5;

    @BindView(R.id.cardViewItem6)
    RelativeLayout cardViewItem6;
    @BindView(R.id.fvItemBg6)
    SimpleDraweeView fvItemBg6;
    @BindView(R.id.fvItemFront6)
    SimpleDraweeView fvItemFront6;
    @BindView(R.id.tvItem6)
    AutoFitTextView tvItem6;
    @BindView(R.id.rlyItemFront6)
    RelativeLayout rlyItemFront6;

    @BindView(R.id.cardViewItem7)
    RelativeLayout cardViewItem7;
    @BindView(R.id.fvItemBg7)
    SimpleDraweeView fvItemBg7;
    @BindView(R.id.fvItemFront7)
    SimpleDraweeView fvItemFront7;
    @BindView(R.id.tvItem7)
    AutoFitTextView tvItem7;
    @BindView(R.id.rlyItemFront7)
    RelativeLayout rlyItemFront7;

    @BindView(R.id.cardViewItem8)
    RelativeLayout cardViewItem8;
    @BindView(R.id.fvItemBg8)
    SimpleDraweeView fvItemBg8;
    @BindView(R.id.fvItemFront8)
    SimpleDraweeView fvItemFront8;
    @BindView(R.id.tvItem8)
    AutoFitTextView tvItem8;
    @BindView(R.id.rlyItemFront8)
    RelativeLayout rlyItemFront8;

    /**
     * fvModel shows the badge of the current mode and fvModelChange toggles the mode.
     */
    @BindView(R.id.fvModel)
    SimpleDraweeView fvModel;
    @BindView(R.id.fvModelChange)
    SimpleDraweeView fvModelChange;

    /**
     * Back faces of the eight cards, made visible when hard mode flips every card down and hidden
     * again by resetCardFlips.
     */
    @BindView(R.id.fvItemBack1)
    SimpleDraweeView fvItemBack1;
    @BindView(R.id.fvItemBack2)
    SimpleDraweeView fvItemBack2;
    @BindView(R.id.fvItemBack3)
    SimpleDraweeView fvItemBack3;
    @BindView(R.id.fvItemBack4)
    SimpleDraweeView fvItemBack4;
    @BindView(R.id.fvItemBack5)
    SimpleDraweeView fvItemBack5;
    @BindView(R.id.fvItemBack6)
    SimpleDraweeView fvItemBack6;
    @BindView(R.id.fvItemBack7)
    SimpleDraweeView fvItemBack7;
    @BindView(R.id.fvItemBack8)
    SimpleDraweeView fvItemBack8;

    /**
     * Animated GIF overlays placed over the two cards of a correct pair for the 900 ms match
     * animation.
     */
    @BindView(R.id.fvSuccess1)
    SimpleDraweeView fvSuccess1;
    @BindView(R.id.fvSuccess2)
    SimpleDraweeView fvSuccess2;

    /**
     * Per-slot overlays shown in easy mode when a card is selected; on a mismatch they switch to
     * the wrong-answer background and blink.
     */
    @BindView(R.id.bgItemBg1)
    ImageView bgItemBg1;
    @BindView(R.id.bgItemBg2)
    ImageView bgItemBg2;
    @BindView(R.id.bgItemBg3)
    ImageView bgItemBg3;
    @BindView(R.id.bgItemBg4)
    ImageView bgItemBg4;
    @BindView(R.id.bgItemBg5)
    ImageView bgItemBg5;
    @BindView(R.id.bgItemBg6)
    ImageView bgItemBg6;
    @BindView(R.id.bgItemBg7)
    ImageView bgItemBg7;
    @BindView(R.id.bgItemBg8)
    ImageView bgItemBg8;

    /**
     * Overlays of the first and second easy-mode picks, saved by onClick so the mismatch blink and
     * the match animation can reach them; they stay null until the first easy-mode tap, which is
     * why playCorrectAnim checks them for null.
     */
    View firstWrongBg;
    View secondWrongBg;

    /**
     * Defaults to easy until setupViews reads the stored choice from UserPrefs.
     */
    private boolean easyMode = true;//true 简单模式

    private AnimatorSet countdownSet;

    /**
     * Factor from design pixels to screen pixels, read in setupViews; every size and offset in
     * this class is multiplied by it, for example 384 * 0.5 gives a 192 pixel card.
     */
    private float prefScale;

    private int prefWidth;

    private int prefHeight;

    private float prefMinScale;

    private Unbinder unbinder;

    /**
     * Set only by handler message 10001; tells setGameData whether the views are laid out, so it
     * can deal at once instead of waiting.
     */
    private boolean pageReady=false;

    /**
     * Game content; currentIndex indexes into getItemList(), and showPage reads it with no null or
     * empty check, so it must hold at least one item by the time a page is dealt.
     */
    private GameResponse gameData;

    /**
     * Presenter notified of page changes, match results and the end of the game; set through
     * setRecorder and used without null checks.
     */
    private ReadingPresenter recorder;

    /**
     * Timers of the hard-mode countdown; only countScaleY carries the listener that ticks the
     * label and flips the cards.
     */
    private ObjectAnimator countScaleX;
    private ObjectAnimator countScaleY;
    /**
     * Holds whichever started last of a single-card flip or the 900 ms match timer, so
     * cancelAnimations and onDestroyView reach only that one.
     */
    private ObjectAnimator cardFlipAnim;

    /**
     * Working deck for one page: buildCards fills it with eight cards and showPage removes each
     * one as it is dealt, leaving it empty.
     */
    private List<PicTextItem> pendingCards;

    /**
     * Shared by flipCardsToBack, resetCardFlips and the hard-mode branch of playWrongFlip; each of
     * them replaces the previous animators, and only flipAnim1 ever carries listeners, which act
     * for the whole set.
     */
    private ObjectAnimator flipAnim1;
    private ObjectAnimator flipAnim2;
    private ObjectAnimator flipAnim3;
    private ObjectAnimator flipAnim4;
    private ObjectAnimator flipAnim5;
    private ObjectAnimator flipAnim6;
    private ObjectAnimator flipAnim7;
    private ObjectAnimator flipAnim8;
    private AnimatorSet flipSet;

    /**
     * Shown on creation with this fragment's handler; setupViews, run from message 10001, is what
     * makes the title and card area visible.
     */
    private Dialog_Game_LinkTouch_Start startDialog;

    /**
     * Zero-based index of the quiz item on screen; the page counter shows currentIndex + 1.
     */
    private int currentIndex = 0;

    /**
     * Seconds left in the hard-mode countdown, reset to 10 each time startCountdown runs.
     */
    private int countdown = 10;

    /**
     * Tags of the first and second tapped cards; null or empty means the slot is free, and two
     * equal strings count as a match.
     */
    private String[] selectedTags = new String[2];

    /**
     * One-based slots of the tapped cards, 1 to 8 matching cardViewItem1 to cardViewItem8, with 0
     * meaning no card; bindCard uses zero-based positions instead.
     */
    private int[] selectedPositions = new int[2];

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; it is passed to the start dialog in onCreateView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Marks the views ready and lays out the page; if game data is already set, this
                // also deals the first item.
                case 10001:
                    pageReady = true;
                    setupViews();
                    break;
                // Closes the hosting activity.
                case 10002:
                    getActivity().finish();
                    break;
                default:;
            }
        }
    };

    private List<PracticeProgress> progressList = new ArrayList<>();

    /**
     * Container and front views of the pair being resolved, looked up from selectedPositions by
     * playCorrectAnim and playWrongFlip; as fields they remain reachable from the animation
     * listeners after the selection arrays are cleared.
     */
    private View pairView1;
    private View pairView2;
    private View pairFront1;
    private View pairFront2;

    /**
     * Rebuilds pendingCards as eight cards in a fixed order, four text answers A to D and then
     * four pictures, leaving the shuffle to showPage. A picture card carries the text of its
     * answer as picTextItem, which bindCard uses as its tag, so a picture and the text card with
     * the same string form a pair. For example, if getTop2Answer() is 3, top2 is tagged with
     * getItemC() and matches the card showing item C.
     */
    private void buildCards(QuizItem item) {
        pendingCards = new ArrayList<>();

        PicTextItem itemA = new PicTextItem();
        itemA.setTextItem(item.getItemA());

        PicTextItem itemB = new PicTextItem();
        itemB.setTextItem(item.getItemB());

        PicTextItem itemC = new PicTextItem();
        itemC.setTextItem(item.getItemC());

        PicTextItem itemD = new PicTextItem();
        itemD.setTextItem(item.getItemD());

        PicTextItem top1 = new PicTextItem();
        top1.setPicItem(item.getTop1());
        top1.setPicTextItem(getAnswerText(item, item.getTop1Answer()));

        PicTextItem top2 = new PicTextItem();
        top2.setPicItem(item.getTop2());
        top2.setPicTextItem(getAnswerText(item, item.getTop2Answer()));

        PicTextItem top3 = new PicTextItem();
        top3.setPicItem(item.getTop3());
        top3.setPicTextItem(getAnswerText(item, item.getTop3Answer()));

        PicTextItem top4 = new PicTextItem();
        top4.setPicItem(item.getTop4());
        top4.setPicTextItem(getAnswerText(item, item.getTop4Answer()));

        pendingCards.add(itemA);
        pendingCards.add(itemB);
        pendingCards.add(itemC);
        pendingCards.add(itemD);
        pendingCards.add(top1);
        pendingCards.add(top2);
        pendingCards.add(top3);
        pendingCards.add(top4);
    }

    /**
     * Maps a one-based answer index to the text of item A to D; any other value, such as 0 or 5,
     * yields the text of item A.
     */
    private String getAnswerText(QuizItem item, int answerIndex) {
        if (answerIndex == 1) return item.getItemA();
        if (answerIndex == 2) return item.getItemB();
        if (answerIndex == 3) return item.getItemC();
        if (answerIndex == 4) return item.getItemD();
        return item.getItemA();
    }

    /**
     * Fills one slot, position being zero-based (0 fills cardViewItem1 and 7 fills cardViewItem8);
     * other values do nothing. A card with non-empty text shows the text face and is tagged with
     * that text, otherwise it shows the picture loaded from imageBaseUrl plus the picture path and
     * is tagged with its answer text. Each branch also makes the container and front group visible
     * and clears the selected background, undoing the hidden, flipped-face or highlighted state
     * left by the previous page.
     */
    private void bindCard(PicTextItem item, int position) {
        if (position == 7) {
            if (!commonUtils.isEmpty(item.getTextItem())) {
                cardViewItem8.setTag(item.getTextItem());
                fvItemFront8.setVisibility(View.GONE);
                tvItem8.setVisibility(View.VISIBLE);
                tvItem8.setText(item.getTextItem());
                // The single-argument setTextSize is in scaled pixels, unlike the page counter,
                // which sets raw pixels times prefScale.
                tvItem8.setTextSize(24);
            } else {
                cardViewItem8.setTag(item.getPicTextItem());
                fvItemFront8.setVisibility(View.VISIBLE);
                tvItem8.setVisibility(View.GONE);
                uiUtils.loadNetPage(fvItemFront8, ApiConfig.imageBaseUrl + item.getPicItem(), AppConfig.placeholderImage, getContext());
            }
            // A matched card is left INVISIBLE by playCorrectAnim; making it VISIBLE here is what
            // keeps the all-invisible check in the match timer false until the new page is solved.
            cardViewItem8.setVisibility(View.VISIBLE);
            rlyItemFront8.setVisibility(View.VISIBLE);
            fvItemBg8.setSelected(false);
        } else if (position == 6) {
            if (!commonUtils.isEmpty(item.getTextItem())) {
                cardViewItem7.setTag(item.getTextItem());
                fvItemFront7.setVisibility(View.GONE);
                tvItem7.setVisibility(View.VISIBLE);
                tvItem7.setText(item.getTextItem());
                tvItem7.setTextSize(24);
            } else {
                cardViewItem7.setTag(item.getPicTextItem());
                fvItemFront7.setVisibility(View.VISIBLE);
                tvItem7.setVisibility(View.GONE);
                uiUtils.loadNetPage(fvItemFront7, ApiConfig.imageBaseUrl + item.getPicItem(), AppConfig.placeholderImage, getContext());
            }
            cardViewItem7.setVisibility(View.VISIBLE);
            rlyItemFront7.setVisibility(View.VISIBLE);
            fvItemBg7.setSelected(false);
        } else if (position == 5) {
            if (!commonUtils.isEmpty(item.getTextItem())) {
                cardViewItem6.setTag(item.getTextItem());
                fvItemFront6.setVisibility(View.GONE);
                tvItem6.setVisibility(View.VISIBLE);
                tvItem6.setText(item.getTextItem());
                tvItem6.setTextSize(24);
            } else {
                cardViewItem6.setTag(item.getPicTextItem());
                fvItemFront6.setVisibility(View.VISIBLE);
                tvItem6.setVisibility(View.GONE);
                uiUtils.loadNetPage(fvItemFront6, ApiConfig.imageBaseUrl + item.getPicItem(), AppConfig.placeholderImage, getContext());
            }
            cardViewItem6.setVisibility(View.VISIBLE);
            rlyItemFront6.setVisibility(View.VISIBLE);
            fvItemBg6.setSelected(false);
        } else if (position == 4) {
            if (!commonUtils.isEmpty(item.getTextItem())) {
                cardViewItem5.setTag(item.getTextItem());
                fvItemFront5.setVisibility(View.GONE);
                tvItem5.setVisibility(View.VISIBLE);
                tvItem5.setText(item.getTextItem());
                tvItem5.setTextSize(24);
            } else {
                cardViewItem5.setTag(item.getPicTextItem());
                fvItemFront5.setVisibility(View.VISIBLE);
                tvItem5.setVisibility(View.GONE);
                uiUtils.loadNetPage(fvItemFront5, ApiConfig.imageBaseUrl + item.getPicItem(), AppConfig.placeholderImage, getContext());
            }
            cardViewItem5.setVisibility(View.VISIBLE);
            rlyItemFront5.setVisibility(View.VISIBLE);
            fvItemBg5.setSelected(false);
        } else if (position == 3) {
            if (!commonUtils.isEmpty(item.getTextItem())) {
                cardViewItem4.setTag(item.getTextItem());
                fvItemFront4.setVisibility(View.GONE);
                tvItem4.setVisibility(View.VISIBLE);
                tvItem4.setText(item.getTextItem());
                tvItem4.setTextSize(24);
            } else {
                cardViewItem4.setTag(item.getPicTextItem());
                fvItemFront4.setVisibility(View.VISIBLE);
                tvItem4.setVisibility(View.GONE);
                uiUtils.loadNetPage(fvItemFront4, ApiConfig.imageBaseUrl + item.getPicItem(), AppConfig.placeholderImage, getContext());
            }
            cardViewItem4.setVisibility(View.VISIBLE);
            rlyItemFront4.setVisibility(View.VISIBLE);
            fvItemBg4.setSelected(false);
        } else if (position == 2) {
            if (!commonUtils.isEmpty(item.getTextItem())) {
                cardViewItem3.setTag(item.getTextItem());
                fvItemFront3.setVisibility(View.GONE);
                tvItem3.setVisibility(View.VISIBLE);
                tvItem3.setText(item.getTextItem());
                tvItem3.setTextSize(24);
            } else {
                cardViewItem3.setTag(item.getPicTextItem());
                fvItemFront3.setVisibility(View.VISIBLE);
                tvItem3.setVisibility(View.GONE);
                uiUtils.loadNetPage(fvItemFront3, ApiConfig.imageBaseUrl + item.getPicItem(), AppConfig.placeholderImage, getContext());
            }
            cardViewItem3.setVisibility(View.VISIBLE);
            rlyItemFront3.setVisibility(View.VISIBLE);
            fvItemBg3.setSelected(false);
        } else if (position == 1) {
            if (!commonUtils.isEmpty(item.getTextItem())) {
                cardViewItem2.setTag(item.getTextItem());
                fvItemFront2.setVisibility(View.GONE);
                tvItem2.setVisibility(View.VISIBLE);
                tvItem2.setText(item.getTextItem());
                tvItem2.setTextSize(24);
            } else {
                cardViewItem2.setTag(item.getPicTextItem());
                fvItemFront2.setVisibility(View.VISIBLE);
                tvItem2.setVisibility(View.GONE);
                uiUtils.loadNetPage(fvItemFront2, ApiConfig.imageBaseUrl + item.getPicItem(), AppConfig.placeholderImage, getContext());
            }
            cardViewItem2.setVisibility(View.VISIBLE);
            rlyItemFront2.setVisibility(View.VISIBLE);
            fvItemBg2.setSelected(false);
        } else if (position == 0) {
            if (!commonUtils.isEmpty(item.getTextItem())) {
                cardViewItem1.setTag(item.getTextItem());
                fvItemFront1.setVisibility(View.GONE);
                tvItem1.setVisibility(View.VISIBLE);
                tvItem1.setText(item.getTextItem());
                tvItem1.setTextSize(24);
            } else {
                cardViewItem1.setTag(item.getPicTextItem());
                fvItemFront1.setVisibility(View.VISIBLE);
                tvItem1.setVisibility(View.GONE);
                uiUtils.loadNetPage(fvItemFront1, ApiConfig.imageBaseUrl + item.getPicItem(), AppConfig.placeholderImage, getContext());
            }
            cardViewItem1.setVisibility(View.VISIBLE);
            rlyItemFront1.setVisibility(View.VISIBLE);
            fvItemBg1.setSelected(false);
        }
    }

    /**
     * Deals the item at currentIndex: stops the held animators, updates the page counter, builds
     * the deck and deals it into the eight slots, then sets the mode's opening state, a fresh
     * countdown in hard mode or every card face up in easy mode. It is reached from setupViews
     * once game data is present, from advanceOrSubmit and from the mode switch.
     */
    private void showPage() {
        cancelAnimations();
        tvNowPage.setText(String.valueOf(currentIndex + 1));
        // The total is the size of the item list, so the third of five items shows 3 and 5.
        tvAllPage.setText(String.valueOf(gameData.getItemList().size()));

        QuizItem quizItem = gameData.getItemList().get(currentIndex);
        buildCards(quizItem);

        Random random = new Random();

        // Fisher–Yates style deal. Slots are filled from 7 down to 0. Each pass removes the drawn
        // card, so pendingCards shrinks from 8 to 1 and every card is bound exactly once. pick is
        // drawn from 0..i while i+1 cards remain. For example, with 8 cards left at i = 7, pick
        // is 0..7. When i reaches 0, the single remaining card goes to slot 0.
        for (int i = 7; i >= 0; i--) {
            int pick = 0;
            if (i != 0) {
                pick = random.nextInt(i + 1);
            }
            PicTextItem item = pendingCards.get(pick);
            LogUtils.e("NowPageInit  "+ pick +"    " + JsonUtils.jsonFromObject(item));
            bindCard(item, i);
            // Removing after binding keeps a card from being dealt twice; pick is an int, so this
            // is the by-index overload of List.remove.
            pendingCards.remove(pick);
        }

        // Hard mode shows the countdown label and starts the ten-second timer; easy mode hides it
        // and clears any flip left from hard mode.
        if (!easyMode) {
            startCountdown();
            tvReturnNum.setVisibility(View.VISIBLE);
        } else {
            resetCardFlips();
            tvReturnNum.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels each animator field that has been created; a field that has been reassigned holds
     * only its newest animator, so earlier ones are not reached. Cancel still invokes
     * onAnimationEnd of any listener still attached.
     */
    private void cancelAnimations() {
        if (countdownSet != null) countdownSet.cancel();
        if (countScaleX != null) countScaleX.cancel();
        if (countScaleY != null) countScaleY.cancel();
        if (cardFlipAnim != null) cardFlipAnim.cancel();
        if (flipAnim1 != null) flipAnim1.cancel();
        if (flipAnim2 != null) flipAnim2.cancel();
        if (flipAnim3 != null) flipAnim3.cancel();
        if (flipAnim4 != null) flipAnim4.cancel();
        if (flipAnim5 != null) flipAnim5.cancel();
        if (flipAnim6 != null) flipAnim6.cancel();
        if (flipAnim7 != null) flipAnim7.cancel();
        if (flipAnim8 != null) flipAnim8.cancel();
        if (flipSet != null) flipSet.cancel();
    }

    /**
     * Lays out the page once the views are ready: reads the stored mode, loads its badge, sizes
     * the widgets from design pixels times prefScale, prepares the success GIFs and wires the
     * click listeners. Only when gameData is set does it start the back-face animation and deal,
     * so the handler and setGameData can each call it in either order and the later call starts
     * play.
     */
    private void setupViews() {
        rlyTitle.setVisibility(View.VISIBLE);
        rlyItemMain.setVisibility(View.VISIBLE);
        // The mode persists in UserPrefs, so the last choice made with the mode switch is restored
        // here.
        easyMode = UserPrefs.getInstance().isGameLinkTouchModelIfEasy();

        if (easyMode) {
            loadBackground(fvModel, R.drawable.game_linktouch_easymodel);
        } else {
            loadBackground(fvModel, R.drawable.game_linktouch_hardmodel);
        }

        // The scale factors are read before any size below is computed; sizes are in design
        // pixels, so at prefScale 0.5 fvBack becomes 75 by 47, the int cast truncating 47.5.
        prefScale = uiUtils.getPrefScal(getContext());
        prefHeight = uiUtils.getPrefHeight(getContext());
        prefWidth = uiUtils.getPrefWidth(getContext());
        prefMinScale = uiUtils.getPrefMinScal(getContext());

        uiUtils.setViewWidth(fvBack, (int)(150 * prefScale));
        uiUtils.setViewHeight(fvBack, (int)(95 * prefScale));

        uiUtils.setViewWidth(rlyPageNum, (int)(338 * prefScale));
        uiUtils.setViewHeight(rlyPageNum, (int)(124 * prefScale));

        // COMPLEX_UNIT_PX makes the size raw pixels, so the text scales with prefScale like the
        // view sizes.
        tvNowPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80 * prefScale);
        tvAllPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80 * prefScale);

        uiUtils.setViewWidth(fvModel, (int)(266 * prefScale));
        uiUtils.setViewHeight(fvModel, (int)(124 * prefScale));

        uiUtils.setViewWidth(fvModelChange, (int)(124 * prefScale));
        uiUtils.setViewHeight(fvModelChange, (int)(124 * prefScale));

        // Slot 1 is sized 386 design pixels square and slots 2 to 8 are 384.
        uiUtils.setViewWidth(cardViewItem1, (int)(386 * prefScale));
        uiUtils.setViewHeight(cardViewItem1, (int)(386 * prefScale));

        uiUtils.setViewWidth(cardViewItem2, (int)(384 * prefScale));
        uiUtils.setViewHeight(cardViewItem2, (int)(384 * prefScale));

        uiUtils.setViewWidth(cardViewItem3, (int)(384 * prefScale));
        uiUtils.setViewHeight(cardViewItem3, (int)(384 * prefScale));

        uiUtils.setViewWidth(cardViewItem4, (int)(384 * prefScale));
        uiUtils.setViewHeight(cardViewItem4, (int)(384 * prefScale));

        uiUtils.setViewWidth(cardViewItem5, (int)(384 * prefScale));
        uiUtils.setViewHeight(cardViewItem5, (int)(384 * prefScale));

        uiUtils.setViewWidth(cardViewItem6, (int)(384 * prefScale));
        uiUtils.setViewHeight(cardViewItem6, (int)(384 * prefScale));

        uiUtils.setViewWidth(cardViewItem7, (int)(384 * prefScale));
        uiUtils.setViewHeight(cardViewItem7, (int)(384 * prefScale));

        uiUtils.setViewWidth(cardViewItem8, (int)(384 * prefScale));
        uiUtils.setViewHeight(cardViewItem8, (int)(384 * prefScale));

        // The success overlays are 410 by 422 design pixels, 26 and 38 larger than a 384 card,
        // which is why playCorrectAnim shifts them by half of that, 13 and 19.
        uiUtils.setViewWidth(fvSuccess1, (int)(410 * prefScale));
        uiUtils.setViewHeight(fvSuccess1, (int)(422 * prefScale));
        uiUtils.setViewWidth(fvSuccess2, (int)(410 * prefScale));
        uiUtils.setViewHeight(fvSuccess2, (int)(422 * prefScale));

        // Both overlays play the same asset GIF, each through its own controller, starting the
        // animation as soon as it loads.
        Uri uri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/game_dismiss.gif");
        AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();

        fvSuccess1.setController(mDraweeController);

        AbstractDraweeController mDraweeController2 = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();

        fvSuccess1.setController(mDraweeController);
        fvSuccess2.setController(mDraweeController2);

        // All clicks go to this fragment's onClick; the countdown label is registered too, and
        // onClick returns at once for it.
        tvReturnNum.setOnClickListener(this);

        fvBack.setOnClickListener(this);
        fvModelChange.setOnClickListener(this);
        cardViewItem1.setOnClickListener(this);
        cardViewItem2.setOnClickListener(this);
        cardViewItem3.setOnClickListener(this);
        cardViewItem4.setOnClickListener(this);
        cardViewItem5.setOnClickListener(this);
        cardViewItem6.setOnClickListener(this);
        cardViewItem7.setOnClickListener(this);
        cardViewItem8.setOnClickListener(this);

        // Without game data the layout is done but nothing is dealt; setGameData calls this method
        // again when the data arrives, provided pageReady is already set.
        if (gameData != null)
        {
            AnimatorSet mAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rotation_half);
            mAnimatorSet.setTarget(fvItemBack1);
            mAnimatorSet.setTarget(fvItemBack2);
            mAnimatorSet.setTarget(fvItemBack3);
            mAnimatorSet.setTarget(fvItemBack4);
            mAnimatorSet.setTarget(fvItemBack5);
            mAnimatorSet.setTarget(fvItemBack6);
            mAnimatorSet.setTarget(fvItemBack7);
            mAnimatorSet.setTarget(fvItemBack8);
            mAnimatorSet.start();

            showPage();
        }
    }

    /**
     * Runs once every slot on the page has been matched: on the last item it resumes the presenter
     * and sends it the game key, otherwise it advances currentIndex by one and deals that item.
     * With 5 items, index 4 submits and index 2 moves to 3.
     */
    private void advanceOrSubmit() {
        if (currentIndex == gameData.getItemList().size() - 1) {
            LogUtils.e("AutoNextPage  提交结果");
            recorder.onResume();
            recorder.showMessage("GAME_LINKTOUCH");
        } else {
            currentIndex++;
            showPage();
        }
    }

    /**
     * Compares the two selected tags, doing nothing unless both are non-empty, and reports the
     * result for the current item through setOptionEnabled, false for a match and true for a
     * mismatch, before playing the matching animation. onClick calls it directly in easy mode, and
     * the second card's flip calls it at its end in hard mode.
     */
    private void judgeTwoCards() {
        if (!commonUtils.isEmpty(selectedTags[0]) && !commonUtils.isEmpty(selectedTags[1])) {
            LogUtils.e("judgeTwoCards  " + selectedTags[0] + "   " + selectedTags[1]);
            LogUtils.e("judgeTwoCards  " + selectedPositions[0] + "   " + selectedPositions[1]);
            // The comparison is exact string equality, so any two cards carrying the same string
            // match, including two text cards with equal text.
            if (selectedTags[0].equals(selectedTags[1])) {
                recorder.setOptionEnabled(currentIndex, false);
                onMatch();
            } else {
                recorder.setOptionEnabled(currentIndex, true);
                onMismatch();
            }
        }
    }

    /**
     * Notifies the presenter with the game key, then hides the pair through playCorrectAnim.
     */
    private void onMatch() {
        recorder.onUrlLoaded("GAME_LINKTOUCH");
        playCorrectAnim();
    }

    /**
     * Notifies the presenter; hard mode then flips the pair straight back, while easy mode first
     * blinks the two overlays and reaches playWrongFlip after the blink's delay.
     */
    private void onMismatch() {
        recorder.onResourceSelected("GAME_LINKTOUCH");
        if (!easyMode) {
            playWrongFlip();
        } else {
            playWrongAnim(firstWrongBg, secondWrongBg);
        }
    }

    /**
     * Turns both overlays to the wrong-answer background and blinks their alpha together, each
     * animator running 250 ms and repeating twice, so three times in all. The posted runnable then
     * hides the overlays, restores the selected background and full alpha for later use, and calls
     * playWrongFlip to clear the selection. Until that runs selectedTags stays full, so onClick
     * ignores further taps.
     */
    private void playWrongAnim(final View view1, final View view2) {
        view1.setBackgroundResource(R.drawable.game_linktouch_item_wor);
        view2.setBackgroundResource(R.drawable.game_linktouch_item_wor);

        ObjectAnimator scaleObjectAnimator1 = ObjectAnimator
                .ofFloat(view1, "alpha", 1.5F, 0.3F, 1.0F);
        scaleObjectAnimator1.setDuration(250);
        scaleObjectAnimator1.setRepeatCount(2);

        ObjectAnimator scaleObjectAnimator2 = ObjectAnimator
                .ofFloat(view2, "alpha", 1.5F, 0.3F, 1.0F);
        scaleObjectAnimator2.setDuration(250);
        scaleObjectAnimator2.setRepeatCount(2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleObjectAnimator1, scaleObjectAnimator2);
        animatorSet.start();

        // The new Handler posts to the current thread's looper; onClick and the animator callbacks
        // that lead here run on the main thread, so the runnable does too, 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("startAnimError");
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view1.setBackgroundResource(R.drawable.game_linktouch_item_font_selected);
                view2.setBackgroundResource(R.drawable.game_linktouch_item_font_selected);
                view1.setAlpha(1.0F);
                view2.setAlpha(1.0F);
                playWrongFlip();
            }
        }, 500L);
    }

    /**
     * Resolves the selected pair as matched: hides the easy-mode overlays, finds the two
     * containers from the one-based positions, clears the selection, makes both containers
     * INVISIBLE and covers them with the success GIFs. When the 900 ms timer ends it hides the
     * GIFs and the label, and if all eight containers are INVISIBLE it moves on. The empty-tag
     * guard makes a call with a cleared selection do nothing.
     */
    private void playCorrectAnim() {
        if (firstWrongBg != null) firstWrongBg.setVisibility(View.GONE);
        if (secondWrongBg != null) secondWrongBg.setVisibility(View.GONE);

        if (!commonUtils.isEmpty(selectedTags[0]) && !commonUtils.isEmpty(selectedTags[1])) {
            pairView1 = null;
            pairView2 = null;
            pairFront1 = null;
            pairFront2 = null;

            // Only values 1 to 8 select a card here; onClick only ever stores those values.
            if (selectedPositions[0] == 1) {
                pairView1 = cardViewItem1;
                pairFront1 = rlyItemFront1;
            } else if (selectedPositions[0] == 2) {
                pairView1 = cardViewItem2;
                pairFront1 = rlyItemFront2;
            } else if (selectedPositions[0] == 3) {
                pairView1 = cardViewItem3;
                pairFront1 = rlyItemFront3;
            } else if (selectedPositions[0] == 4) {
                pairView1 = cardViewItem4;
                pairFront1 = rlyItemFront4;
            } else if (selectedPositions[0] == 5) {
                pairView1 = cardViewItem5;
                pairFront1 = rlyItemFront5;
            } else if (selectedPositions[0] == 6) {
                pairView1 = cardViewItem6;
                pairFront1 = rlyItemFront6;
            } else if (selectedPositions[0] == 7) {
                pairView1 = cardViewItem7;
                pairFront1 = rlyItemFront7;
            } else if (selectedPositions[0] == 8) {
                pairView1 = cardViewItem8;
                pairFront1 = rlyItemFront8;
            }

            if (selectedPositions[1] == 1) {
                pairView2 = cardViewItem1;
                pairFront2 = rlyItemFront1;
            } else if (selectedPositions[1] == 2) {
                pairView2 = cardViewItem2;
                pairFront2 = rlyItemFront2;
            } else if (selectedPositions[1] == 3) {
                pairView2 = cardViewItem3;
                pairFront2 = rlyItemFront3;
            } else if (selectedPositions[1] == 4) {
                pairView2 = cardViewItem4;
                pairFront2 = rlyItemFront4;
            } else if (selectedPositions[1] == 5) {
                pairView2 = cardViewItem5;
                pairFront2 = rlyItemFront5;
            } else if (selectedPositions[1] == 6) {
                pairView2 = cardViewItem6;
                pairFront2 = rlyItemFront6;
            } else if (selectedPositions[1] == 7) {
                pairView2 = cardViewItem7;
                pairFront2 = rlyItemFront7;
            } else if (selectedPositions[1] == 8) {
                pairView2 = cardViewItem8;
                pairFront2 = rlyItemFront8;
            }

            // Once the selection is cleared, onClick accepts taps again even while the 900 ms
            // timer runs; the matched pair itself cannot be tapped because it is about to become
            // INVISIBLE, and an INVISIBLE view gets no touches.
            selectedPositions[0] = 0;
            selectedPositions[1] = 0;
            selectedTags[0] = null;
            selectedTags[1] = null;

            // INVISIBLE rather than GONE keeps the grid in place and is the state the end-of-page
            // check looks for.
            pairView1.setVisibility(View.INVISIBLE);
            pairView2.setVisibility(View.INVISIBLE);

            int[] location1 = new int[2];
            int[] location2 = new int[2];
            pairView1.getLocationOnScreen(location1);
            pairView2.getLocationOnScreen(location2);
            LogUtils.e("wrongCardView1   " + location1[0] + "    " + location1[1]
                    + "   LEFT:" + pairView1.getLeft() + "   Top:" + pairView1.getTop());
            LogUtils.e("wrongCardView2   " + location2[0] + "    " + location2[1]
                    + "   LEFT:" + pairView2.getLeft() + "   Top:" + pairView2.getTop());

            // getLocationOnScreen gives the card's top-left corner; the overlay goes 13 and 19
            // scaled pixels left of and above it, half of the 26 and 38 by which it exceeds the
            // card. At prefScale 0.5, a card at (200, 300) puts the overlay at (193.5, 290.5).
            fvSuccess1.setX(location1[0]- 13* prefScale);
            fvSuccess1.setY(location1[1]- 19* prefScale);
            fvSuccess2.setX(location2[0]- 13* prefScale);
            fvSuccess2.setY(location2[1]- 19* prefScale);

            fvSuccess1.setVisibility(View.VISIBLE);
            fvSuccess2.setVisibility(View.VISIBLE);

            // 不转动，仅用作 900ms 的计时
            cardFlipAnim = ObjectAnimator
                    .ofFloat(pairView1, "rotationY", 0.0F, 0F);
            cardFlipAnim.setDuration(900);
            cardFlipAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    fvSuccess1.setVisibility(View.GONE);
                    fvSuccess2.setVisibility(View.GONE);
                    tvReturnNum.setVisibility(View.GONE);
                    // The page counts as complete only when every slot is INVISIBLE; bindCard
                    // makes them VISIBLE again for the next item.
                    if(cardViewItem1.getVisibility()==View.INVISIBLE
                            && cardViewItem2.getVisibility()==View.INVISIBLE
                            && cardViewItem3.getVisibility()==View.INVISIBLE
                            && cardViewItem4.getVisibility()==View.INVISIBLE
                            && cardViewItem5.getVisibility()==View.INVISIBLE
                            && cardViewItem6.getVisibility()==View.INVISIBLE
                            && cardViewItem7.getVisibility()==View.INVISIBLE
                            && cardViewItem8.getVisibility()==View.INVISIBLE) {
                        // 本页全部配对完成
                        advanceOrSubmit();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            cardFlipAnim.start();
        }
    }

    /**
     * Resolves the selected pair as a miss: finds the two containers from the one-based positions
     * and clears the selection, then easy mode removes every highlight and hides the label, while
     * hard mode turns both cards from 0 to 180 degrees over 800 ms. Like playCorrectAnim it does
     * nothing once the selection has already been cleared.
     */
    private void playWrongFlip() {
        if (!commonUtils.isEmpty(selectedTags[0]) && !commonUtils.isEmpty(selectedTags[1])) {
            pairView1 = null;
            pairView2 = null;
            pairFront1 = null;
            pairFront2 = null;

            if (selectedPositions[0] == 1) {
                pairView1 = cardViewItem1;
                pairFront1 = rlyItemFront1;
            } else if (selectedPositions[0] == 2) {
                pairView1 = cardViewItem2;
                pairFront1 = rlyItemFront2;
            } else if (selectedPositions[0] == 3) {
                pairView1 = cardViewItem3;
                pairFront1 = rlyItemFront3;
            } else if (selectedPositions[0] == 4) {
                pairView1 = cardViewItem4;
                pairFront1 = rlyItemFront4;
            } else if (selectedPositions[0] == 5) {
                pairView1 = cardViewItem5;
                pairFront1 = rlyItemFront5;
            } else if (selectedPositions[0] == 6) {
                pairView1 = cardViewItem6;
                pairFront1 = rlyItemFront6;
            } else if (selectedPositions[0] == 7) {
                pairView1 = cardViewItem7;
                pairFront1 = rlyItemFront7;
            } else if (selectedPositions[0] == 8) {
                pairView1 = cardViewItem8;
                pairFront1 = rlyItemFront8;
            }

            if (selectedPositions[1] == 1) {
                pairView2 = cardViewItem1;
                pairFront2 = rlyItemFront1;
            } else if (selectedPositions[1] == 2) {
                pairView2 = cardViewItem2;
                pairFront2 = rlyItemFront2;
            } else if (selectedPositions[1] == 3) {
                pairView2 = cardViewItem3;
                pairFront2 = rlyItemFront3;
            } else if (selectedPositions[1] == 4) {
                pairView2 = cardViewItem4;
                pairFront2 = rlyItemFront4;
            } else if (selectedPositions[1] == 5) {
                pairView2 = cardViewItem5;
                pairFront2 = rlyItemFront5;
            } else if (selectedPositions[1] == 6) {
                pairView2 = cardViewItem6;
                pairFront2 = rlyItemFront6;
            } else if (selectedPositions[1] == 7) {
                pairView2 = cardViewItem7;
                pairFront2 = rlyItemFront7;
            } else if (selectedPositions[1] == 8) {
                pairView2 = cardViewItem8;
                pairFront2 = rlyItemFront8;
            }

            selectedPositions[0] = 0;
            selectedPositions[1] = 0;
            selectedTags[0] = null;
            selectedTags[1] = null;

            if (easyMode) {
                // 简单模式：清除选中状态
                LogUtils.e("startAnimWrong");
                // All eight backgrounds are cleared rather than only the pair, so no highlight
                // survives a miss.
                fvItemBg1.setSelected(false);
                fvItemBg2.setSelected(false);
                fvItemBg3.setSelected(false);
                fvItemBg4.setSelected(false);
                fvItemBg5.setSelected(false);
                fvItemBg6.setSelected(false);
                fvItemBg7.setSelected(false);
                fvItemBg8.setSelected(false);
                tvReturnNum.setVisibility(View.GONE);
            } else {
                // 困难模式：翻回背面
                flipAnim1 = ObjectAnimator.ofFloat(pairView1, "rotationY", 0.0F, 180.0F);
                // At 400 ms, half of 800, the accelerate-decelerate curve is at its midpoint, 90
                // degrees, where the card is edge-on; hiding both front groups then leaves the
                // back faces that flipCardsToBack made visible.
                flipAnim1.setDuration(800);
                flipAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
                flipAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (animation.getCurrentPlayTime() >= 400) {
                            pairFront1.setVisibility(View.GONE);
                            pairFront2.setVisibility(View.GONE);
                        }
                    }
                });
                flipAnim1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding the label here ends the wait started in onClick; flipAnim2 needs
                        // no listener because both animators run the same 800 ms together.
                        tvReturnNum.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {}
                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });

                flipAnim2 = ObjectAnimator.ofFloat(pairView2, "rotationY", 0.0F, 180.0F);
                flipAnim2.setDuration(800);
                flipAnim2.setInterpolator(new AccelerateDecelerateInterpolator());

                flipSet = new AnimatorSet();
                flipSet.playTogether(flipAnim1, flipAnim2);
                flipSet.start();
            }
        }
    }

    /**
     * Puts every card face up for easy mode: hides all back faces and runs zero-rotation animators
     * so that each container's rotationY returns to 0, undoing a hard-mode flip. The animators are
     * kept in the flip fields, so cancelAnimations can stop them.
     */
    private void resetCardFlips() {
        fvItemBack1.setVisibility(View.GONE);
        fvItemBack2.setVisibility(View.GONE);
        fvItemBack3.setVisibility(View.GONE);
        fvItemBack4.setVisibility(View.GONE);
        fvItemBack5.setVisibility(View.GONE);
        fvItemBack6.setVisibility(View.GONE);
        fvItemBack7.setVisibility(View.GONE);
        fvItemBack8.setVisibility(View.GONE);

        flipAnim1 = ObjectAnimator.ofFloat(cardViewItem1, "rotationY", 0.0F, 0.0F);
        flipAnim2 = ObjectAnimator.ofFloat(cardViewItem2, "rotationY", 0.0F, 0.0F);
        flipAnim3 = ObjectAnimator.ofFloat(cardViewItem3, "rotationY", 0.0F, 0.0F);
        flipAnim4 = ObjectAnimator.ofFloat(cardViewItem4, "rotationY", 0.0F, 0.0F);
        flipAnim5 = ObjectAnimator.ofFloat(cardViewItem5, "rotationY", 0.0F, 0.0F);
        flipAnim6 = ObjectAnimator.ofFloat(cardViewItem6, "rotationY", 0.0F, 0.0F);
        flipAnim7 = ObjectAnimator.ofFloat(cardViewItem7, "rotationY", 0.0F, 0.0F);
        flipAnim8 = ObjectAnimator.ofFloat(cardViewItem8, "rotationY", 0.0F, 0.0F);

        flipSet = new AnimatorSet();
        flipSet.playTogether(flipAnim1, flipAnim2, flipAnim3, flipAnim4,
                flipAnim5, flipAnim6, flipAnim7, flipAnim8);
        flipSet.start();
        flipSet.setDuration(0);
        flipSet.start();
    }

    /**
     * Runs the hard-mode countdown from 10: two scale animators holding 1.0 serve only as timers,
     * the set gives each 1000 ms and each repeats 9 times, so they run 10 seconds. Each repeat
     * lowers countdown and shows it, from 9 down to 1, and the end hides the label and flips every
     * card face down.
     */
    private void startCountdown() {
        LogUtils.e("startHardAnim");
        tvReturnNum.setVisibility(View.VISIBLE);
        countdown = 10;
        tvReturnNum.setText(String.valueOf(countdown));

        countScaleX = ObjectAnimator.ofFloat(tvReturnNum, "scaleX", 1.0F, 1.0F);
        countScaleY = ObjectAnimator.ofFloat(tvReturnNum, "scaleY", 1.0F, 1.0F);
        countScaleY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.e("animatorCuntDownY onAnimationEnd");
                // isAdded guards both callbacks, which can fire after the fragment has left its
                // activity.
                if (isAdded()) {
                    tvReturnNum.setVisibility(View.INVISIBLE);
                    flipCardsToBack();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                countdown--;
                if (isAdded()) {
                    tvReturnNum.setText(String.valueOf(countdown));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });
        countScaleX.setRepeatCount(9);
        countScaleY.setRepeatCount(9);

        countdownSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to each child, so both timers tick once per second.
        countdownSet.setDuration(1000);
        countdownSet.setInterpolator(new DecelerateInterpolator());
        countdownSet.playTogether(countScaleX, countScaleY);
        countdownSet.start();
    }

    /**
     * Turns one card from 180 to 0 degrees over 800 ms and shows its front group from 400 ms on,
     * when the card is edge-on. Only the second card of a pair passes isSecondClick as true, so
     * judging waits until that card has fully turned, while the first card's flip only reveals it.
     * The animator replaces cardFlipAnim, so when two flips overlap only the later one is
     * reachable through that field.
     */
    private void flipCard(View cardView, final View frontView, final boolean isSecondClick) {
        cardFlipAnim = ObjectAnimator.ofFloat(cardView, "rotationY", 180.0F, 0.0F);
        cardFlipAnim.setDuration(800);
        cardFlipAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        cardFlipAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getCurrentPlayTime() >= 400) {
                    frontView.setVisibility(View.VISIBLE);
                }
            }
        });
        cardFlipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isSecondClick) {
                    judgeTwoCards();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        cardFlipAnim.start();
    }

    /**
     * Turns all eight cards from 0 to 180 degrees together over 800 ms. Only flipAnim1 has
     * listeners: from 400 ms on it hides all eight fronts and shows all eight backs at once, and
     * at its end it hides the countdown label; the others share its timing, so every card swaps
     * faces at the midpoint.
     */
    private void flipCardsToBack() {
        flipAnim1 = ObjectAnimator.ofFloat(cardViewItem1, "rotationY", 0.0F, 180.0F);
        flipAnim1.setDuration(800);
        flipAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The update listener fires on every frame after 400 ms, so these calls repeat;
                // setting a visibility the view already has changes nothing.
                if (animation.getCurrentPlayTime() >= 400) {
                    rlyItemFront1.setVisibility(View.GONE);
                    rlyItemFront2.setVisibility(View.GONE);
                    rlyItemFront3.setVisibility(View.GONE);
                    rlyItemFront4.setVisibility(View.GONE);
                    rlyItemFront5.setVisibility(View.GONE);
                    rlyItemFront6.setVisibility(View.GONE);
                    rlyItemFront7.setVisibility(View.GONE);
                    rlyItemFront8.setVisibility(View.GONE);

                    fvItemBack1.setVisibility(View.VISIBLE);
                    fvItemBack2.setVisibility(View.VISIBLE);
                    fvItemBack3.setVisibility(View.VISIBLE);
                    fvItemBack4.setVisibility(View.VISIBLE);
                    fvItemBack5.setVisibility(View.VISIBLE);
                    fvItemBack6.setVisibility(View.VISIBLE);
                    fvItemBack7.setVisibility(View.VISIBLE);
                    fvItemBack8.setVisibility(View.VISIBLE);
                }
            }
        });
        flipAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                tvReturnNum.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        flipAnim2 = ObjectAnimator.ofFloat(cardViewItem2, "rotationY", 0.0F, 180.0F);
        flipAnim2.setDuration(800);
        flipAnim2.setInterpolator(new AccelerateDecelerateInterpolator());

        flipAnim3 = ObjectAnimator.ofFloat(cardViewItem3, "rotationY", 0.0F, 180.0F);
        flipAnim3.setDuration(800);
        flipAnim3.setInterpolator(new AccelerateDecelerateInterpolator());

        flipAnim4 = ObjectAnimator.ofFloat(cardViewItem4, "rotationY", 0.0F, 180.0F);
        flipAnim4.setDuration(800);
        flipAnim4.setInterpolator(new AccelerateDecelerateInterpolator());

        flipAnim5 = ObjectAnimator.ofFloat(cardViewItem5, "rotationY", 0.0F, 180.0F);
        flipAnim5.setDuration(800);
        flipAnim5.setInterpolator(new AccelerateDecelerateInterpolator());

        flipAnim6 = ObjectAnimator.ofFloat(cardViewItem6, "rotationY", 0.0F, 180.0F);
        flipAnim6.setDuration(800);
        flipAnim6.setInterpolator(new AccelerateDecelerateInterpolator());

        flipAnim7 = ObjectAnimator.ofFloat(cardViewItem7, "rotationY", 0.0F, 180.0F);
        flipAnim7.setDuration(800);
        flipAnim7.setInterpolator(new AccelerateDecelerateInterpolator());

        flipAnim8 = ObjectAnimator.ofFloat(cardViewItem8, "rotationY", 0.0F, 180.0F);
        flipAnim8.setDuration(800);
        flipAnim8.setInterpolator(new AccelerateDecelerateInterpolator());

        flipSet = new AnimatorSet();
        flipSet.playTogether(flipAnim1, flipAnim2, flipAnim3, flipAnim4,
                flipAnim5, flipAnim6, flipAnim7, flipAnim8);
        flipSet.start();
    }

    /**
     * Inflates and binds the layout and shows the start dialog at once, handing it the handler
     * whose message later lays out the game; the returned view holds no cards until setupViews has
     * game data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_game_linktouch, container, false);
        unbinder = ButterKnife.bind(this, mainView);

        startDialog = new Dialog_Game_LinkTouch_Start(getContext(), handler);
        startDialog.show();
        startDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Key code 4 is KeyEvent.KEYCODE_BACK: pressing back on the dialog closes the
                // activity and consumes the event, while other keys go on to the dialog.
                if(i == 4) {
                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }
            }
        });

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The end listeners are removed first, because cancel also delivers onAnimationEnd; they
        // would judge cards, deal a page or start animations that outlive the unbound views.
        if (countScaleY != null) countScaleY.removeAllListeners();
        if (cardFlipAnim != null) cardFlipAnim.removeAllListeners();
        if (flipAnim1 != null) flipAnim1.removeAllListeners();
        cancelAnimations();
        // Unbind clears the bound view fields, so it comes after the cancellations, which can
        // still reach views through their listeners.
        unbinder.unbind();
    }

    /**
     * Stores the game data and, if the views are ready, lays out and deals at once; otherwise the
     * handler's ready message runs setupViews later with this data. Calling it again after play
     * has begun runs setupViews again, which deals the item at currentIndex.
     */
    public void setGameData(GameResponse gameData) {
        this.gameData = gameData;
        if (pageReady) {
            setupViews();
        }
    }

    /**
     * Reports the game key to the presenter each time the fragment resumes, so recorder must
     * already be set.
     */
    @Override
    public void onResume() {
        super.onResume();
        recorder.onTitleSet("GAME_LINKTOUCH");
    }

    /**
     * Shows a drawable resource through Fresco with a width-to-height aspect ratio of 0.8; passing
     * the old controller lets Fresco reuse it when the mode badge is replaced.
     */
    void loadBackground(SimpleDraweeView draweeView, int id) {
        draweeView.setAspectRatio(0.8F);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithResourceId(id)
                .build();
        PipelineDraweeController mDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(mDraweeController);
    }

    /**
     * Routes each click: back closes the activity, taps on the label do nothing, card taps build a
     * selection and the mode switch toggles the mode and re-deals. For cards, the first tap stores
     * tag and slot at index 0 and a second tap on a different slot at index 1; once both are set,
     * further taps are ignored until playCorrectAnim or playWrongFlip clears them.
     */
    @Override
    public void onClick(View view) {
        if (view == fvBack) {
            getActivity().finish();
            return;
        }

        if (view == tvReturnNum) {
            return;
        }

        if (view == cardViewItem1 || view == cardViewItem2 || view == cardViewItem3
                || view == cardViewItem4 || view == cardViewItem5 || view == cardViewItem6
                || view == cardViewItem7 || view == cardViewItem8) {

            // A full selection means a pair is still being judged or animated, so the tap is
            // ignored.
            if (!commonUtils.isEmpty(selectedTags[0]) && !commonUtils.isEmpty(selectedTags[1])) {
                LogUtils.e("多次重复点击无效");
                return;
            }

            RelativeLayout frontView = null;
            View bgView = null;
            View wrongBg = null;
            // position is one-based here so that it lines up with the slot checks in
            // playCorrectAnim and playWrongFlip, where 0 means no card.
            int position = 0;

            if (view == cardViewItem1) {
                frontView = rlyItemFront1;
                bgView = fvItemBg1;
                wrongBg = bgItemBg1;
                position = 1;
            } else if (view == cardViewItem2) {
                frontView = rlyItemFront2;
                bgView = fvItemBg2;
                wrongBg = bgItemBg2;
                position = 2;
            } else if (view == cardViewItem3) {
                frontView = rlyItemFront3;
                bgView = fvItemBg3;
                wrongBg = bgItemBg3;
                position = 3;
            } else if (view == cardViewItem4) {
                frontView = rlyItemFront4;
                bgView = fvItemBg4;
                wrongBg = bgItemBg4;
                position = 4;
            } else if (view == cardViewItem5) {
                frontView = rlyItemFront5;
                bgView = fvItemBg5;
                wrongBg = bgItemBg5;
                position = 5;
            } else if (view == cardViewItem6) {
                frontView = rlyItemFront6;
                bgView = fvItemBg6;
                wrongBg = bgItemBg6;
                position = 6;
            } else if (view == cardViewItem7) {
                frontView = rlyItemFront7;
                bgView = fvItemBg7;
                wrongBg = bgItemBg7;
                position = 7;
            } else if (view == cardViewItem8) {
                frontView = rlyItemFront8;
                bgView = fvItemBg8;
                wrongBg = bgItemBg8;
                position = 8;
            }

            LogUtils.e("click posi:" + position);

            if (!commonUtils.isEmpty(selectedTags[0]) && !commonUtils.isEmpty(selectedTags[1])) {
                selectedTags[0] = null;
                selectedTags[1] = null;
                selectedTags[0] = view.getTag().toString();

                selectedPositions[0] = 0;
                selectedPositions[1] = 0;
                selectedPositions[0] = position;
            } else if (commonUtils.isEmpty(selectedTags[0])) {
                selectedTags[0] = view.getTag().toString();
                selectedPositions[0] = position;
            } else {
                // Tapping the first card again is ignored, so a card cannot pair with itself.
                if (selectedPositions[0] == position) {
                    LogUtils.e("Same Position " + selectedPositions[0]);
                    return;
                }
                selectedTags[1] = view.getTag().toString();
                selectedPositions[1] = position;
            }

            if (!commonUtils.isEmpty(selectedTags[0]) && !commonUtils.isEmpty(selectedTags[1])) {
                // The label is blanked and shown while the pair is resolved; the match timer, the
                // easy-mode reset in playWrongFlip and the end of the hard-mode flip back each
                // hide it again.
                tvReturnNum.setText("");
                tvReturnNum.setVisibility(View.VISIBLE);

                // Easy mode highlights the card and judges at once; hard mode first flips the card
                // face up and judges when that flip ends.
                if (easyMode) {
                    bgView.setSelected(true);
                    wrongBg.setVisibility(View.VISIBLE);
                    // The overlay of the second pick is saved so the mismatch blink and the match
                    // animation can reach it.
                    secondWrongBg = wrongBg;
                    judgeTwoCards();
                } else {
                    flipCard(view, frontView, true);
                }
            } else {
                if (easyMode) {
                    bgView.setSelected(true);
                    wrongBg.setVisibility(View.VISIBLE);
                    firstWrongBg = wrongBg;
                } else {
                    flipCard(view, frontView, false);
                }
            }

        } else if (view == fvModelChange) {
            // Toggles the mode and stores it, swaps the badge image, tells the presenter the
            // current page, then re-deals the same item so the new mode's opening state, a
            // countdown or cards face up, takes effect.
            if (easyMode) {
                easyMode = false;
                UserPrefs.getInstance().setGameLinkTouchModelIfEasy(false);
            } else {
                easyMode = true;
                UserPrefs.getInstance().setGameLinkTouchModelIfEasy(true);
            }

            if (easyMode) {
                fvModel.setImageURI(Uri.parse("res://com.obdetia.americanread/2131231490"));
            } else {
                fvModel.setImageURI(Uri.parse("res://com.obdetia.americanread/2131231491"));
            }

            recorder.onPageChanged(currentIndex);
            showPage();
        }
    }

    /**
     * Returns this so the call can be chained after construction; it must run before onResume,
     * which uses recorder.
     */
    public GameFragment_LinkTouch setRecorder(ReadingPresenter recorder) {
        this.recorder = recorder;
        return this;
    }
}
