/*
 * Shows a stack of word cards, one per WordCard, which the user swipes away horizontally; each
 * swipe moves the cards behind forward and reports the new top card's index to the activity's
 * presenter. setupWordCards must run first to supply the list. onCreateView then reads the screen
 * metrics, sets up the favorite button and inflates the cards, with card 0 drawn on top. onTouch
 * drives each gesture through shared fields: ACTION_DOWN records start positions and picks the one
 * or two cards behind, ACTION_MOVE drags the top card and slides those cards in proportion, and
 * ACTION_UP either throws the card away or animates everything back. The favorite button's
 * selection and tag follow the top card's favorite flag, and once no card is left visible the
 * presenter is asked to play audio.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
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
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardPresenter;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.math.BigInteger;
import java.util.List;

public class WordCardPlayerFragment_Listen extends Fragment implements View.OnTouchListener {
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Card data in stack order: index 0 is the card on top, and each card view's tag holds its
     * index in this list.
     */
    private List<WordCard> wordCards;
    private String userId;

    private int firstCardOffset = 30;// offset of the card right behind the top card, scaled by screenScale
    private int secondCardOffset = 50;// offset of the cards further back, scaled by screenScale
    /**
     * Set on each ACTION_DOWN to the card directly behind the touched one (firstCard), the card
     * behind that (secondCard) and their mask views. Each stays null when the stack has no such
     * card.
     */
    CardView firstCard = null;
    CardView secondCard = null;
    CardView firstCardMask = null;
    CardView secondCardMask = null;

    /**
     * Raw screen coordinates and view position and translation captured at ACTION_DOWN; MOVE and
     * UP measure the drag against them, and lastRawX/Y hold the latest pointer position.
     */
    private float touchDownRawX = 0;
    private float touchDownRawY = 0;
    private float lastRawX = 0;
    private float lastRawY = 0;
    private float touchDownViewX = 0;
    private float touchDownViewY = 0;
    private float touchDownTransX = 0;
    private float touchDownTransY = 0;

    private int swipeThreshold = 100;// horizontal drag beyond which the top card is thrown away
    private int swipeDistance = 200;// drag range over which the cards behind move into place


    /**
     * Translations of firstCard and secondCard at ACTION_DOWN, the base for drag offsets and
     * snap-back targets.
     */
    private float firstCardStartTransX = 0;
    private float firstCardStartTransY = 0;
    private float secondCardStartTransX = 0;
    private float secondCardStartTransY = 0;
    /**
     * Read in onCreateView; every pixel size and offset in this class is multiplied by
     * screenScale.
     */
    private float screenScale;
    private int screenHeight;

    /**
     * Reused across gestures: ACTION_DOWN clears the card animators and builds a fresh
     * swipeAnimatorSet for each gesture.
     */
    ObjectAnimator cardSlideXAnimator = null;
    ObjectAnimator cardSlideYAnimator = null;
    ObjectAnimator firstCardYAnimator = null;
    ObjectAnimator secondCardYAnimator = null;
    ObjectAnimator firstCardXAnimator = null;
    ObjectAnimator secondCardXAnimator = null;
    ValueAnimator firstMaskAnimator = null;
    ValueAnimator secondMaskAnimator = null;
    AnimatorSet swipeAnimatorSet = null;


    @BindView(R.id.btListenFavort)
    android.widget.Button btListenFavort;
    @BindView(R.id.llyListenRight)
    LinearLayout llyListenRight;

    @BindView(R.id.rlyCardView)
    RelativeLayout rlyCardView;

    private void addCardViews(){
        // Vertical margin that centres the card, which is 700*scale tall. With screenHeight 1080
        // and scale 1 it is (1080-700)/2 = 190.
        int firtCardTopMargin = (screenHeight - (int) (700 * screenScale))/2;
        // A null or empty list adds no cards and leaves the stack empty.
        if(wordCards!=null && wordCards.size()>0){
            // Adds cards in reverse, so card 0 is the last child and is drawn on top in the
            // RelativeLayout; child position p holds card childCount-1-p.
            for (int i = wordCards.size() - 1; i >= 0; i--) {
                WordCard bean = wordCards.get(i);
                View cardView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_card_player_listen_card, null);
                rlyCardView.addView(cardView);
                FrameLayout cardViewItem = (CardView) cardView.findViewById(R.id.cardViewItem);
                SimpleDraweeView fvItemPic = (SimpleDraweeView) cardView.findViewById(R.id.fvItemPic);
                AutoFitTextView tvItem = (AutoFitTextView) cardView.findViewById(R.id.tvItem);
                CardView cardViewTrans = (CardView) cardView.findViewById(R.id.cardViewTrans);

                uiUtils.setViewWidth(cardViewItem,(int)(1400 * screenScale));
                uiUtils.setViewHeight(cardViewItem,(int)(700 * screenScale));
                uiUtils.setViewWidth(fvItemPic,(int)(600 * screenScale));
                uiUtils.setViewHeight(fvItemPic,(int)(600 * screenScale));

                tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, 120 * screenScale);
                // onTouch and playCurrentCard read this index tag to map a view back to its card.
                cardViewItem.setTag(i);
                // Cards 2 and beyond share one slot shifted right and up by secondCardOffset. At
                // scale 1 with a 190 margin they sit at (50, 140), behind card 1 at (30, 160) and
                // card 0 at (0, 190).
                if(i>1){
                    uiUtils.setViewLayoutMargin(cardViewItem,(int) (secondCardOffset * screenScale),  firtCardTopMargin - (int) (secondCardOffset * screenScale), 0, 0);
                    cardViewTrans.setCardBackgroundColor(getResources().getColor(R.color.toumindu5));
                }else if(i==0){
                    uiUtils.setViewLayoutMargin(cardViewItem,0, firtCardTopMargin, 0, 0);
                    cardViewTrans.setCardBackgroundColor(getResources().getColor(R.color.toumindu10));
                    // The favorite button starts in the state of the top card's flag.
                    if(bean.getWc_enshrine_flag()==1){
                        btListenFavort.setSelected(true);
                        btListenFavort.setTag(R.id.tag_first ,true);
                    }else{
                        btListenFavort.setSelected(false);
                        btListenFavort.setTag(R.id.tag_first ,false);
                    }
                    // At first only the top card listens for touches; onTouch passes the listener
                    // to the next card when one is thrown away.
                    cardViewItem.setOnTouchListener(this);
                }else{
                    uiUtils.setViewLayoutMargin(cardViewItem,(int) (firstCardOffset * screenScale), firtCardTopMargin- (int) (firstCardOffset * screenScale), 0, 0);
                    cardViewTrans.setCardBackgroundColor(getResources().getColor(R.color.toumindu7));
                }
                // GIF paths are loaded through a Fresco controller that autoplays the animation,
                // and other images through uiUtils.loadNetPage with the cards directory. Both
                // prefix the path with ApiConfig.apiBaseImage.
                if(bean.getWc_img()!=null&&bean.getWc_img().endsWith("gif")) {
                    LogUtils.e("LOAD GIF  "+bean.getWc_img());
                    Uri uri = Uri.parse(ApiConfig.apiBaseImage + bean.getWc_img());
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();

                    fvItemPic.setController(controller);
                }else{
                    uiUtils.loadNetPage(fvItemPic,ApiConfig.apiBaseImage + bean.getWc_img(),AppConfig.cardsDir, getContext());
                }

                tvItem.setText(bean.getWc_word());
            }

        }

    }

    /**
     * Sizes and positions the favorite button and sets its tag to false. onCreateView calls this
     * before addCardViews, so addCardViews can then overwrite the tag with the top card's flag.
     */
    private void setupFavoriteButton() {
        uiUtils.setViewLayoutMargin(llyListenRight,0,0,(int) (35 * screenScale),(int) (55 * screenScale));
        uiUtils.setViewWidth(btListenFavort,(int) (160 * screenScale));
        uiUtils.setViewHeight(btListenFavort,(int) (160 * screenScale));
        btListenFavort.setTag(R.id.tag_first,false);
        btListenFavort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is a Boolean that mirrors the current card's favorite flag: true calls
                // presenter.finish(), anything else calls presenter.pause().
                if(v.getTag(R.id.tag_first).equals(Boolean.TRUE))
                {
                    ((WordCardPlayerActivity) getActivity()).presenter.finish();
                }else{
                    ((WordCardPlayerActivity) getActivity()).presenter.pause();
                }

            }
        });
        // When WordCardPresenter.isNewUser is set, the button is removed from the layout
        // altogether.
        if(WordCardPresenter.isNewUser){
            btListenFavort.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_card_player_listen, container, false);
        unbinder = ButterKnife.bind(this,view);
        // The metrics must be read before either setup call, because both size their views with
        // them.
        screenScale = uiUtils.getPrefMinScal(getContext());
        screenHeight = uiUtils.getPrefHeight(getContext());
            setupFavoriteButton();
            addCardViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound fields so they no longer point into the destroyed view
        // hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((WordCardPlayerActivity) getActivity()).presenter.resume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must be called before the fragment's view is created: addCardViews reads wordCards.
     * screenScale and screenHeight are read in onCreateView, once a context is attached.
     */
    public WordCardPlayerFragment_Listen setupWordCards(List<WordCard> _wordCards){
        this.wordCards = _wordCards;
        userId = UserPrefs.getInstance().getUsrId();
        return this;
    }

    /**
     * Updates the stored flag of card wordIndex and the button state together; an index at or past
     * the list size is ignored. The button is set whichever card is on top.
     */
    public void updateFavorite(int wordIndex,boolean isFavorite){
        if(wordIndex < wordCards.size()){
            if(isFavorite){
                wordCards.get(wordIndex).setWc_enshrine_flag(1);
                btListenFavort.setSelected(true);
                btListenFavort.setTag(R.id.tag_first ,true);
            }else{
                wordCards.get(wordIndex).setWc_enshrine_flag(0);
                btListenFavort.setSelected(false);
                btListenFavort.setTag(R.id.tag_first ,false);
            }
        }
    }


    public void playCurrentCard() {
        // plays the topmost card that is still visible
        for (int i = rlyCardView.getChildCount() -1; i >= 0; i--) {
            View cardView = rlyCardView.getChildAt(i);
            if (cardView.getVisibility() == View.VISIBLE) {
                // The tag holds the card's list index, which is passed to presenter.setScore.
                int index = (int) cardView.getTag();
                ((WordCardPlayerActivity) getActivity()).presenter.setScore(index);
                break;
            }
        }
    }

    /**
     * Attached to the current top card. It returns true for every event, so the card keeps
     * receiving MOVE and UP after DOWN.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownRawX = motionEvent.getRawX();
            touchDownRawY = motionEvent.getRawY();
            lastRawX = motionEvent.getRawX();
            lastRawY = motionEvent.getRawY();
            touchDownViewX = view.getX();
            touchDownViewY = view.getY();
            touchDownTransX = view.getTranslationX();
            touchDownTransY = view.getTranslationY();

            // The tag set in addCardViews gives the touched card's list index.
            int currentCardIndex =Integer.valueOf(view.getTag().toString());

            firstCard = null;
            secondCard = null;
            firstCardMask = null;
            secondCardMask = null;

            // The card behind has child position childCount-1-(index+1). For example, with 5 cards
            // and card 0 touched, firstCard is child 3 and secondCard is child 2; near the end of
            // the stack the bounds checks leave them null.
            if (rlyCardView != null && currentCardIndex + 1  < rlyCardView.getChildCount()) {
                LogUtils.e("ACTION_DOWN  " + (currentCardIndex + 1));
                firstCard = (CardView) rlyCardView.getChildAt(rlyCardView.getChildCount() - 1 - (currentCardIndex + 1));
                firstCardMask = (CardView) firstCard.findViewById(R.id.cardViewTrans);
                firstCardStartTransX = firstCard.getTranslationX();
                firstCardStartTransY = firstCard.getTranslationY();
            }
            if (rlyCardView != null && currentCardIndex + 2 < rlyCardView.getChildCount()) {
                secondCard = (CardView) rlyCardView.getChildAt(rlyCardView.getChildCount() - 1 - (currentCardIndex + 2));
                secondCardMask = (CardView) secondCard.findViewById(R.id.cardViewTrans);
                secondCardStartTransX = secondCard.getTranslationX();
                secondCardStartTransY = secondCard.getTranslationY();
            }

            LogUtils.e("ACTION_DOWN  touchX:" + touchDownRawX + "   touchY:" + touchDownRawY + "   orgX:" + touchDownViewX + "   orgY:" + touchDownViewY + "   orgTransX:" + touchDownTransX + "   orgTransY:" + touchDownTransY);

            firstCardYAnimator = null;
            secondCardYAnimator = null;
            firstCardXAnimator = null;
            secondCardXAnimator = null;
            firstMaskAnimator = null;
            secondMaskAnimator = null;
            swipeAnimatorSet = null;

            // ACTION_UP adds its animators to this set, so it depends on DOWN having run first in
            // the same gesture.
            swipeAnimatorSet = new AnimatorSet();
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            lastRawX = motionEvent.getRawX();
            lastRawY = motionEvent.getRawY();
            // The card follows the finger freely in both axes; only the horizontal distance drives
            // the cards behind.
            view.setTranslationX(touchDownTransX + lastRawX - touchDownRawX);
            view.setTranslationY(touchDownTransY + lastRawY - touchDownRawY);
            float tempMove = Math.abs(lastRawX - touchDownRawX);
            // Past swipeDistance the cards behind stop updating and keep their last position.
            if (tempMove <= swipeDistance) {
                if (firstCard != null && firstCardMask != null) {
                    // At the full swipeDistance, firstCard has moved left and down by
                    // firstCardOffset, exactly into the top card's slot. At 100 of 200 pixels it
                    // has moved 15*scale.
                    firstCard.setTranslationX(firstCardStartTransX + (-firstCardOffset * tempMove / swipeDistance) * screenScale);
                    firstCard.setTranslationY(firstCardStartTransY + firstCardOffset * tempMove / swipeDistance * screenScale);
                    // the mask alpha shrinks as the top card is dragged away
                    int maskUpHexAlpha = (int) ((1f - (tempMove / swipeDistance)) * 77);
                    // alpha in hex followed by "000000" gives a black ARGB color
                    BigInteger upValue = new BigInteger(Integer.toHexString(maskUpHexAlpha) + "000000", 16);
                    // A 100-pixel drag gives alpha (1-0.5)*77 = 38, hex "26", so the color is
                    // 0x26000000; with no drag the alpha is 77 and the color is 0x4d000000.
                    LogUtils.e("viewFst  ACTION_MOVE  " + upValue.intValue());
                    firstCardMask.setCardBackgroundColor(upValue.intValue());
                }
                if (secondCard != null && secondCardMask != null) {
                    // secondCard moves only by the gap between the two offsets (20*scale at full
                    // drag), ending in firstCard's old slot. Its mask alpha runs from 51+77 = 128
                    // (0x80) at rest down to 77 at full drag.
                    secondCard.setTranslationX(secondCardStartTransX + (-(secondCardOffset - firstCardOffset) * tempMove / swipeDistance) * screenScale);
                    secondCard.setTranslationY(secondCardStartTransY + (secondCardOffset - firstCardOffset) * tempMove / swipeDistance * screenScale);
                    int maskAuxHexAlpha = (int) ((1f - (tempMove / swipeDistance)) * 51) + 77;
                    BigInteger upValue = new BigInteger(Integer.toHexString(maskAuxHexAlpha) + "000000", 16);
                    LogUtils.e("viewSec  ACTION_MOVE  " + upValue.intValue());
                    secondCardMask.setCardBackgroundColor(upValue.intValue());
                }
            }
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.e("ACTION_UP  touchX:" + touchDownRawX + "   touchY:" + touchDownRawY + "   getX:" + view.getX() + "   getY:" + view.getY() + "  moveX:" + lastRawX);

            // Only the horizontal distance decides: more than swipeThreshold (100 pixels) throws
            // the card away, anything less snaps it back.
            if (Math.abs(lastRawX - touchDownRawX) > swipeThreshold) {
                // throw the top card off the screen in the drag direction
                if (lastRawX > touchDownRawX) {
                    // The end translation is the card width plus its x at touch-down, signed by
                    // the drag direction.
                    cardSlideXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), view.getWidth() + touchDownViewX);
                } else {
                    cardSlideXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), -(view.getWidth() + touchDownViewX));
                }

                swipeAnimatorSet.playTogether(cardSlideXAnimator);

                if (firstCard != null && firstCardMask != null ) {
                    // The card behind becomes the new top card and takes over touch handling.
                    firstCard.setOnTouchListener(this);
                    float tempMove = Math.abs(lastRawX - touchDownRawX);

                    LogUtils.e(" viewFst   " + (Math.abs(firstCard.getTranslationX()) - Math.abs(firstCardStartTransX)) + "    firstLow " + firstCardOffset * screenScale);
                    LogUtils.e(" viewFst  Up  " + firstCardMask.getCardBackgroundColor().toString());
                    // Within swipeDistance, the cards behind finish the rest of the move to their
                    // next slot while the masks fade from their current colors: firstCard's to 0
                    // and secondCard's to 0x4d000000. Past swipeDistance no position animation is
                    // added, and firstCard's mask is hidden instead.
                    if (tempMove <= swipeDistance) {
                        // move the cards behind one step forward
                        firstCardXAnimator = ObjectAnimator.ofFloat(firstCard, "translationX", firstCard.getTranslationX(),  firstCardStartTransX - (int)(firstCardOffset * screenScale));
                        firstCardYAnimator = ObjectAnimator.ofFloat(firstCard, "translationY", firstCard.getTranslationY(),  firstCardStartTransY + (int)(firstCardOffset * screenScale));
                        int maskUpHexAlpha = (int) (Math.abs(1f - (tempMove / swipeDistance)) * 77);
                        BigInteger upValue = new BigInteger(Integer.toHexString(maskUpHexAlpha) + "000000", 16);
                        // ofInt on the "CardBackgroundColor" property drives
                        // setCardBackgroundColor, and ArgbEvaluator blends each color channel
                        // rather than the raw int.
                        firstMaskAnimator = ObjectAnimator.ofInt(firstCardMask, "CardBackgroundColor", upValue.intValue(), 0);
                        firstMaskAnimator.setEvaluator(new ArgbEvaluator());
                        // Each playTogether call adds to the same set, so all the collected
                        // animators start together with the throw.
                        swipeAnimatorSet.playTogether(firstCardXAnimator, firstCardYAnimator, firstMaskAnimator);
                        if (secondCard != null && secondCardMask != null) {
                            secondCardXAnimator = ObjectAnimator.ofFloat(secondCard, "translationX", secondCard.getTranslationX(), secondCardStartTransX - (int)((secondCardOffset - firstCardOffset) * screenScale));
                            secondCardYAnimator = ObjectAnimator.ofFloat(secondCard, "translationY", secondCard.getTranslationY(), secondCardStartTransY + (int)((secondCardOffset - firstCardOffset) * screenScale));

                            int maskAuxHexAlpha = (int) (Math.abs(1f - (tempMove / swipeDistance)) * 51) + 77;
                            BigInteger auxValue = new BigInteger(Integer.toHexString(maskAuxHexAlpha) + "000000", 16);
                            secondMaskAnimator = ObjectAnimator.ofInt(secondCardMask, "CardBackgroundColor", auxValue.intValue(), 0x4d000000 );
                            secondMaskAnimator.setEvaluator(new ArgbEvaluator());
                            swipeAnimatorSet.playTogether(secondCardXAnimator, secondCardYAnimator, secondMaskAnimator);
                        }
                    } else {
                        firstCardMask.setVisibility(View.GONE);
                    }
                }
                swipeAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hides the thrown card, then scans the children from the top for the
                        // first one still visible.
                        view.setVisibility(View.GONE);
                        for (int i = rlyCardView.getChildCount() -1; i >= 0; i--) {
                            View cardView = rlyCardView.getChildAt(i);
                            if (cardView.getVisibility() == View.VISIBLE) {
                                // Child position i maps back to card childCount-1-i. With 3 cards
                                // and child 1 visible, card 1 becomes current: its favorite flag
                                // drives the button and its index goes to setScore.
                                WordCard currentWordCard = wordCards.get(rlyCardView.getChildCount() -1 - i);
                                if(currentWordCard.getWc_enshrine_flag() ==1){
                                    btListenFavort.setSelected(true);
                                    btListenFavort.setTag(R.id.tag_first ,true);
                                }else{
                                    btListenFavort.setSelected(false);
                                    btListenFavort.setTag(R.id.tag_first ,false);
                                }
                                ((WordCardPlayerActivity) getActivity()).presenter.setScore(rlyCardView.getChildCount() -1 - i);
                                break;
                            }else{
                                // every card of this page has been swiped away
                                if(i==0){
                                    // Reached only when child 0, the bottom card, is hidden as
                                    // well, so no card is left visible; the presenter then plays
                                    // audio.
                                    LogUtils.e("\u5f53\u524d\u9875\u5df2\u5168\u90e8\u64ad\u653e\u5b8c\u6bd5");
                                    ((WordCardPlayerActivity) getActivity()).presenter.playAudio();
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                swipeAnimatorSet.start();
            } else {
                // not dragged far enough, put every card back where it was
                cardSlideXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), touchDownTransX);
                cardSlideYAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), touchDownTransY);

                // The masks animate from the alpha reached during the drag back to their rest
                // colors: 0x4d000000 for firstCard and 0x80000000 for secondCard, the same values
                // the drag formulas give at zero distance.
                float tempMove = Math.abs(lastRawX - touchDownRawX);
                if ( firstCard != null && firstCardMask != null) {
                    firstCardXAnimator = ObjectAnimator.ofFloat(firstCard, "translationX", firstCard.getTranslationX(), firstCardStartTransX);
                    firstCardYAnimator = ObjectAnimator.ofFloat(firstCard, "translationY", firstCard.getTranslationY(), firstCardStartTransY);

                    int maskUpHexAlpha = (int) (Math.abs(1f - (tempMove / swipeDistance)) * 77);
                    BigInteger upValue = new BigInteger(Integer.toHexString(maskUpHexAlpha) + "000000", 16);
                    firstMaskAnimator = ObjectAnimator.ofInt(firstCardMask, "CardBackgroundColor", upValue.intValue(), 0x4d000000);
                    firstMaskAnimator.setEvaluator(new ArgbEvaluator());

                    swipeAnimatorSet.playTogether(firstCardXAnimator, firstCardYAnimator, firstMaskAnimator);
                }
                if (secondCard != null && secondCardMask != null) {
                    secondCardXAnimator = ObjectAnimator.ofFloat(secondCard, "translationX", secondCard.getTranslationX(), secondCardStartTransX);
                    secondCardYAnimator = ObjectAnimator.ofFloat(secondCard, "translationY", secondCard.getTranslationY(), secondCardStartTransY);

                    int maskAuxHexAlpha = (int) (Math.abs(1f - (tempMove / swipeDistance)) * 51) + 77;
                    BigInteger auxValue = new BigInteger(Integer.toHexString(maskAuxHexAlpha) + "000000", 16);
                    secondMaskAnimator = ObjectAnimator.ofInt(secondCardMask, "CardBackgroundColor", auxValue.intValue(), 0x80000000);
                    secondMaskAnimator.setEvaluator(new ArgbEvaluator());

                    swipeAnimatorSet.playTogether(secondCardXAnimator, secondCardYAnimator, secondMaskAnimator);
                }
                // The top card's X and Y return to their touch-down translations alongside the
                // cards behind.
                swipeAnimatorSet.playTogether(cardSlideXAnimator, cardSlideYAnimator);
                swipeAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After a snap-back the same card is still on top, and playCurrentCard
                        // reports it to the presenter again.
                        playCurrentCard();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                swipeAnimatorSet.start();
            }
        }
        return true;
    }
}
