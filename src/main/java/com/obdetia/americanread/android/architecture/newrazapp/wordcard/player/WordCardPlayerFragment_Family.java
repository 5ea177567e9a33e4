/*
 * Shows a stack of word cards that the user swipes away one at a time, while the two cards behind
 * the top one slide forward and lose their dark overlay as the drag grows. populateCards inflates
 * one card per WordCard, sized by the stored scale, and gives only the top card the touch
 * listener. onTouch drags that card; on release it either flings the card off screen and passes
 * the listener to the next card, or animates every moved card back. The hint button reveals the
 * word on the top visible card for three seconds and reports that card's index to the host
 * activity's presenter. Cards must be given through setCards before the view is created, and the
 * host must be a WordCardPlayerActivity.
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

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.math.BigInteger;
import java.util.List;

public class WordCardPlayerFragment_Family extends Fragment implements View.OnTouchListener, View.OnClickListener {

    /**
     * Distances, in units multiplied by minScale, by which the second card and the third-and-later
     * cards sit away from the top card; a drag moves them back by these amounts.
     */
    private int nextCardOffset = 30;
    private int afterNextCardOffset = 50;
    private List<WordCard> wordCards;

    private String sessionToken;
    private float minScale;
    private int screenHeight;

    /**
     * The cards one and two places behind the dragged card, and their overlay cards, found again
     * on each ACTION_DOWN; null when no such card exists.
     */
    CardView nextCard = null;
    CardView afterNextCard = null;
    CardView nextCardTrans = null;
    CardView afterNextCardTrans = null;


    private Unbinder binding;

    @BindView(R.id.btExciseHint)    Button btExciseHint;

    @BindView(R.id.rlyExciseCardView)           RelativeLayout  rlyExciseCardView;

    /**
     * Raw screen coordinates of the touch-down and of the latest move; their horizontal difference
     * is the drag distance every branch of onTouch uses.
     */
    private float touchDownRawX= 0 ;
    private float touchDownRawY= 0;

    private float touchRawX = 0;
    private float touchRawY = 0;

    /**
     * Position and translation of the dragged card at touch-down; a move adds the finger delta to
     * this translation, and a snap-back returns to it.
     */
    private float originX     = 0;
    private float originY     = 0;
    private float originTransX     = 0;
    private float originTransY     = 0;


    /**
     * Horizontal drag in raw pixels beyond which a release flings the card away; at or below it
     * the card snaps back.
     */
    private int swipeThreshold=100;
    /**
     * Horizontal drag over which the cards behind move fully forward and their overlay fades;
     * longer drags are clamped to it.
     */
    private int fadeDistance=200;


    /**
     * Translations of the two cards behind at touch-down, used as the base for their drag offsets
     * and as their snap-back targets.
     */
    private float nextCardOriginTransX=0;
    private float nextCardOriginTransY=0;

    private float afterNextCardOriginTransX=0;
    private float afterNextCardOriginTransY=0;

    ObjectAnimator cardTransXAnimator=null;
    ObjectAnimator cardTransYAnimator=null;

    ObjectAnimator nextCardTransYAnimator=null;
    ObjectAnimator afterNextCardTransYAnimator=null;

    ObjectAnimator nextCardTransXAnimator=null;
    ObjectAnimator afterNextCardTransXAnimator=null;

    ValueAnimator nextCardColorAnimator=null;
    ValueAnimator afterNextCardColorAnimator=null;

    /**
     * Built fresh on each ACTION_DOWN and filled on ACTION_UP; it is kept as a field so
     * onDestroyView can cancel a running animation.
     */
    AnimatorSet animatorSet = null;


    public WordCardPlayerFragment_Family() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_card_player_family, container, false);

        binding = ButterKnife.bind(this, rootView);

        // Both values are read before setupHintButton and populateCards, because both size views
        // from them.
        this.minScale = uiUtils.getPrefMinScal(getContext());
        this.screenHeight = uiUtils.getPrefHeight(getContext());

        setupHintButton();

        populateCards();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding first clears rlyExciseCardView, so if cancelling the set ends the swipe
        // animation, the listener's null check returns before it touches the layout.
        super.onDestroyView();
        binding.unbind();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Call before the view is created: populateCards reads the cards from here.
     */
    public WordCardPlayerFragment_Family setCards(List<WordCard> cards) {
        this.wordCards = cards;
        this.sessionToken = UserPrefs.getInstance().getUsrId();

        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    /**
     * Adds the cards in reverse, so the card at index 0 is the last child and is drawn on top.
     * Each card's tag holds its list index, which onTouch and showHint use to find neighbours and
     * report scores. A null or empty list adds no card.
     */
    private void populateCards() {
        //keep the cards at vertical Centor
        int leftOffsetTotal= (screenHeight-(int)(700*minScale))/2;

        // Cards are 700 scaled units high, so this is half the space left beside one; for
        // screenHeight 1080 and minScale 0.5 it is (1080 - 350) / 2 = 365.
        if(wordCards !=null && wordCards.size()>0){

            // ATTENTION put the cards NEXT to foreground must be added FIRST
            for (int i = wordCards.size() - 1; i >= 0; i--) {
                WordCard cl = wordCards.get(i);
                // Inflated without a parent and then added, so each card becomes a direct child of
                // rlyExciseCardView, which onTouch and showHint rely on when they cast children to
                // CardView.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.fragment_card_player_family_card, null);

                rlyExciseCardView.addView(item);

                CardView cardViewHolder           = item.findViewById(R.id.cardViewItem);
                SimpleDraweeView fvCard         = item.findViewById(R.id.fvItemPic);
                AutoFitTextView tvCard     = item.findViewById(R.id.tvItem);
                CardView transColorBackground        = item.findViewById(R.id.cardViewTrans);

                // Each card is 1400 by 700 scaled units, with a 610-unit square picture and
                // 120-unit text, so the whole card scales with minScale.
                uiUtils.setViewWidth(cardViewHolder,(int)(1400*minScale));
                uiUtils.setViewHeight(cardViewHolder,(int)(700*minScale));

                uiUtils.setViewWidth(fvCard,(int)(610*minScale));
                uiUtils.setViewHeight(fvCard,(int)(610*minScale));
                tvCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, minScale*120);


                cardViewHolder.setTag(i);

                //set things up
                if(i>1){
                    // Index 2 and beyond share the larger offset and overlay colour, so they lie
                    // exactly on one another behind the second card.
                    uiUtils.setViewLayoutMargin(cardViewHolder, (int)(afterNextCardOffset*minScale), leftOffsetTotal-(int)(afterNextCardOffset*minScale),0,0);

                    transColorBackground.setCardBackgroundColor(getResources().getColor(R.color.toumindu5));


                }else if(i==0){
                    // The top card has no offset and alone gets the touch listener; each later
                    // card receives it when the card in front is swiped away.
                    uiUtils.setViewLayoutMargin(cardViewHolder, 0, leftOffsetTotal,0,0);

                    transColorBackground.setCardBackgroundColor(getResources().getColor(R.color.toumindu10));



                    //set touch listener for first card
                    cardViewHolder.setOnTouchListener(this);
                }else{
                    uiUtils.setViewLayoutMargin(cardViewHolder, (int)(nextCardOffset*minScale), leftOffsetTotal-(int)(nextCardOffset*minScale),0,0);

                    transColorBackground.setCardBackgroundColor(getResources().getColor(R.color.toumindu7));
                }


                //load / show image
                if(cl.getWc_img()!=null && cl.getWc_img().endsWith("gif")){
                    // Paths ending in gif use a Fresco controller with autoplay so the animation
                    // runs; any other path, including a null one, goes through
                    // uiUtils.loadNetPage.
                    LogUtils.e("LOAD GIF  "+cl.getWc_img());
                    Uri uri = Uri.parse(ApiConfig.imageBaseUrl	+ cl.getWc_img());
                    DraweeController	controller = Fresco
                            .newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
                    fvCard.setController(controller);
                }else{
                    uiUtils.loadNetPage(fvCard, ApiConfig.imageBaseUrl + cl.getWc_img(), AppConfig.cardsDir, getContext()	);

                }
                tvCard.setText(cl.getWc_word());
            }
        }
    }


    private void setupHintButton() {
        // A 160-unit square button placed by scaled margins; this fragment handles its clicks.
        uiUtils.setViewWidth(btExciseHint, (int)(160*minScale));
        uiUtils.setViewHeight(btExciseHint, (int)(160*minScale));
        uiUtils.setViewLayoutMargin(btExciseHint, 0, 0,(int)(35*minScale), (int)(55*minScale));

        btExciseHint.setOnClickListener(this);
    }

    /**
     * Scans from the last child down, so it acts on the topmost card still visible and stops
     * there; if every card is hidden it does nothing.
     */
    public void showHint(){
        for(int i=rlyExciseCardView.getChildCount()-1;i>=0;i--){
            CardView child = (CardView)rlyExciseCardView.getChildAt(i);
            if(child.getVisibility()==View.VISIBLE){
                // The tag is the card's list index, which the host activity's presenter receives
                // as the score argument.
                int lastIndex = (int)child.getTag();
                ((WordCardPlayerActivity)getActivity()).presenter.setScore(lastIndex);
                child.findViewById(R.id.tvItem).setVisibility(View.VISIBLE);
                child.findViewById(R.id.fvItemQuestion).setVisibility(View.GONE);

                //Put a timer to restore
                child.removeCallbacks(showQuestionRunnable);
                // Removing the pending runnable first makes repeated taps restart the three-second
                // timer instead of queueing several hides.
                child.postDelayed(showQuestionRunnable, 3000);

                break;
            }
        }
    }
    @Override
    public void onClick(View view) {
        if(view==btExciseHint){
            showHint();
        }
    }

    /**
     * Returns true for every event so the dragged card keeps receiving the MOVE and UP events of
     * its gesture. A tap with no move leaves touchRawX equal to touchDownRawX, so it takes the
     * snap-back branch.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownRawX = event.getRawX();
            touchDownRawY = event.getRawY();

            touchRawX = event.getRawX();
            touchRawY = event.getRawY();

            originX = view.getX();
            originY = view.getY();

            originTransX = view.getTranslationX();
            originTransY = view.getTranslationY();

            //get the top-view.tag
            int index = Integer.valueOf(view.getTag().toString());


            // Cleared first so a card with fewer neighbours does not reuse those found in the
            // previous gesture.
            nextCard = null;
            afterNextCard = null;

            nextCardTrans = null;
            afterNextCardTrans = null;

            if((index+1)<rlyExciseCardView.getChildCount()){
                LogUtils.e("ACTION_DOWN  "+(index+1));
                // Children are in reverse index order, so the card tagged k is child count - 1 -
                // k; with five cards and index 0 the next card is child 3.
                nextCard = (CardView) rlyExciseCardView.getChildAt(rlyExciseCardView.getChildCount()-1-(index+1));
                nextCardTrans = nextCard.findViewById(R.id.cardViewTrans);
                nextCardOriginTransX= nextCard.getTranslationX() ;
                nextCardOriginTransY= nextCard.getTranslationY();
            }

            if((index+2)<rlyExciseCardView.getChildCount()){
                // Found only when at least index + 3 cards were added, so near the end of the
                // stack just the next card, or neither, moves.
                afterNextCard = (CardView) rlyExciseCardView.getChildAt(rlyExciseCardView.getChildCount()-1-(index+2));
                afterNextCardTrans = afterNextCard.findViewById(R.id.cardViewTrans);
                afterNextCardOriginTransX= afterNextCard.getTranslationX() ;
                afterNextCardOriginTransY= afterNextCard.getTranslationY();
            }

            LogUtils.e("ACTION_DOWN  touchX:"+touchDownRawX+"   touchY:"+touchDownRawY+"   orgX:"+originX+"   orgY:"+originY+"   orgTransX:"+originTransX+"   orgTransY:"+originTransY);

            nextCardTransYAnimator=null;
            afterNextCardTransYAnimator=null;

            nextCardTransXAnimator=null;
            afterNextCardTransXAnimator=null;

            nextCardColorAnimator=null;
            afterNextCardColorAnimator=null;

            animatorSet=null;

            // A fresh set per gesture keeps one release's listener and animators from carrying
            // into the next gesture.
            animatorSet = new AnimatorSet();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();

            // The card follows the finger from its touch-down translation, so a drag continues
            // from wherever the card was left.
            view.setTranslationX(originTransX+touchRawX-touchDownRawX);
            view.setTranslationY(originTransY+touchRawY-touchDownRawY);

            // Only horizontal distance drives the stack, so vertical drags move the top card
            // alone. Past fadeDistance the cards behind stay fully forward.
            float distance = Math.min(Math.abs(touchRawX-touchDownRawX), fadeDistance);
            // With a 100 px drag the next card moves 15 times minScale left and down, and hex = 38
            // gives 0x26000000; the overlay's alpha reaches 0 at 200 px.
            if(distance<=fadeDistance && nextCard!=null && nextCardTrans!=null){

                nextCard.setTranslationX(nextCardOriginTransX+ - ((nextCardOffset) * distance / fadeDistance) * minScale);
                nextCard.setTranslationY(nextCardOriginTransY+ (nextCardOffset) * distance / fadeDistance * minScale);

                int hex = (int)((1F-distance/fadeDistance)*77F);
                BigInteger color = new BigInteger(Integer.toHexString(hex)+"000000",16);
                nextCardTrans.setCardBackgroundColor(color.intValue());
            }
            // The third card only covers the 20-unit gap to the second slot; at 100 px hex = 25 +
            // 77 = 102, giving 0x66000000, and at 200 px it ends at 77, which is 0x4D.
            if(distance<=fadeDistance && afterNextCard!=null && afterNextCardTrans!=null){

                afterNextCard.setTranslationX(afterNextCardOriginTransX+-((afterNextCardOffset - nextCardOffset) * distance / fadeDistance) * minScale);
                afterNextCard.setTranslationY(afterNextCardOriginTransY+ (afterNextCardOffset - nextCardOffset) * distance / fadeDistance * minScale);

                int hex = (int)((1F-distance/fadeDistance)*51F)+77;
                BigInteger color = new BigInteger(Integer.toHexString(hex)+"000000",16);
                afterNextCardTrans.setCardBackgroundColor(color.intValue());
            }
        }

        // The fling and snap-back decisions use touchRawX from the last MOVE, not the position in
        // the UP event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.e("ACTION_UP  touchX:"+touchDownRawX+"   touchY:"+touchDownRawY+"   getX:"+view.getX()+"   getY:"+view.getY());
            //if swiped away, slide the card out of the screen
            if(Math.abs(touchRawX-touchDownRawX)>swipeThreshold){

                // Animates the translation to the card's width plus its starting x, signed by the
                // drag direction.
                if(touchRawX>touchDownRawX){
                    cardTransXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), view.getWidth() + originX);
                }else{
                    cardTransXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), -(view.getWidth() + originX));
                }

                animatorSet.playTogether(cardTransXAnimator);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The card is hidden even if the fragment has left. Then, scanning from
                        // the top child down, presenter.reset is called only when no child is
                        // still visible.
                        view.setVisibility(View.GONE);
                        if (!isAdded() || rlyExciseCardView == null) {
                            return;
                        }

                        //check visibility
                        for(int i=rlyExciseCardView.getChildCount()-1;i>=0;i--){
                            View child = rlyExciseCardView.getChildAt(i);
                            if(child.getVisibility()==View.VISIBLE){
                                break;
                            }
                            if(i==0){
                                LogUtils.e("当前页已全部播放完毕");
                                ((WordCardPlayerActivity)getActivity()).presenter.reset();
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
                //next card
                //set touch listener for next card
                if(nextCard!=null && nextCardTrans!=null){
                    // The next card becomes the draggable one; its own tag then locates the
                    // neighbours for the following gesture.
                    nextCard.setOnTouchListener(this);

                    float distance = Math.abs(touchRawX-touchDownRawX);
                    LogUtils.e(" viewFst   "+(Math.abs(nextCard.getTranslationX())-Math.abs(nextCardOriginTransX))+"    firstLow "+nextCardOffset*minScale);
                    // Released inside fadeDistance: the next card finishes moving to the top slot
                    // as its overlay fades to 0, and the third card moves to the second slot,
                    // ending at 0x4D000000.
                    if(distance<fadeDistance){
                        nextCardTransXAnimator = ObjectAnimator.ofFloat(nextCard, "translationX", nextCard.getTranslationX(),nextCardOriginTransX-(int)(nextCardOffset*minScale));
                        nextCardTransYAnimator = ObjectAnimator.ofFloat(nextCard, "translationY", nextCard.getTranslationY(),nextCardOriginTransY+(int)(nextCardOffset*minScale));

                        int hex = (int)(Math.abs(1F-(distance/fadeDistance))*77F);
                        BigInteger color = new BigInteger(Integer.toHexString(hex)+"000000",16);
                        nextCardColorAnimator = ObjectAnimator.ofInt(nextCardTrans,"CardBackgroundColor",color.intValue(),0);
                        nextCardColorAnimator.setEvaluator(new ArgbEvaluator());

                        animatorSet.playTogether(nextCardTransXAnimator,nextCardTransYAnimator,nextCardColorAnimator);


                        if(afterNextCard!=null && afterNextCardTrans!=null) {
                            afterNextCardTransXAnimator = ObjectAnimator.ofFloat(afterNextCard, "translationX", afterNextCard.getTranslationX(), afterNextCardOriginTransX - (int)((afterNextCardOffset - nextCardOffset) * minScale));
                            afterNextCardTransYAnimator = ObjectAnimator.ofFloat(afterNextCard, "translationY", afterNextCard.getTranslationY(), afterNextCardOriginTransY + (int)((afterNextCardOffset - nextCardOffset) * minScale));

                            int hex2 = (int) (Math.abs(1F - (distance / fadeDistance)) * 51F) + 77;
                            BigInteger color2 = new BigInteger(Integer.toHexString(hex2) + "000000", 16);
                            afterNextCardColorAnimator = ObjectAnimator.ofInt(afterNextCardTrans, "CardBackgroundColor", color2.intValue(), 0x4D000000);
                            afterNextCardColorAnimator.setEvaluator(new ArgbEvaluator());

                            animatorSet.playTogether(afterNextCardTransXAnimator, afterNextCardTransYAnimator, afterNextCardColorAnimator);
                        }
                    }else{
                        // At or past fadeDistance the next card already sits in the top slot, so
                        // its overlay is hidden rather than animated.
                        nextCardTrans.setVisibility(View.GONE);
                    }
                }


                // Only a fling starts here; onAnimationEnd runs after every animator played
                // together in the set has ended.
                animatorSet.start();

            }else{
                //reset the card to its original translation
                //init animations
                cardTransXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), originTransX);
                // Each moved card returns to its touch-down translation, and each overlay animates
                // from the shade reached at release back to its resting colour.
                cardTransYAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), originTransY);
                float distance = Math.abs(touchRawX-touchDownRawX);

                //next card
                if(nextCard!=null && nextCardTrans!=null) {
                    nextCardTransXAnimator = ObjectAnimator.ofFloat(nextCard, "translationX", nextCard.getTranslationX(), nextCardOriginTransX);
                    nextCardTransYAnimator = ObjectAnimator.ofFloat(nextCard, "translationY", nextCard.getTranslationY(), nextCardOriginTransY);


                    // A snap-back happens only at 100 px or less, so hex here lies between 38 and
                    // 77.
                    int hex = (int) (Math.abs(1F - (distance / fadeDistance)) * 77F);
                    BigInteger color = new BigInteger(Integer.toHexString(hex) + "000000", 16);
                    nextCardColorAnimator = ObjectAnimator.ofInt(nextCardTrans, "CardBackgroundColor", color.intValue(), 0x4D000000);
                    nextCardColorAnimator.setEvaluator(new ArgbEvaluator());

                    animatorSet.playTogether(nextCardTransXAnimator, nextCardTransYAnimator, nextCardColorAnimator);
                }

                //after next card
                if(afterNextCard!=null && afterNextCardTrans!=null) {

                    afterNextCardTransXAnimator = ObjectAnimator.ofFloat(afterNextCard, "translationX", afterNextCard.getTranslationX(), afterNextCardOriginTransX);
                    afterNextCardTransYAnimator = ObjectAnimator.ofFloat(afterNextCard, "translationY", afterNextCard.getTranslationY(), afterNextCardOriginTransY);

                    int hex = (int) (Math.abs(1F - (distance / fadeDistance)) * 51F) + 77;
                    BigInteger color = new BigInteger(Integer.toHexString(hex) + "000000", 16);

                    // As an ARGB int Integer.MIN_VALUE is 0x80000000, the end colour of this
                    // overlay.
                    afterNextCardColorAnimator = ObjectAnimator.ofInt(afterNextCardTrans, "CardBackgroundColor", color.intValue(), Integer.MIN_VALUE);
                    afterNextCardColorAnimator.setEvaluator(new ArgbEvaluator());

                    animatorSet.playTogether(afterNextCardTransXAnimator, afterNextCardTransYAnimator, afterNextCardColorAnimator);
                }


                // The dragged card's own animators join the same set, so all cards move back
                // together.
                animatorSet.playTogether(cardTransXAnimator,cardTransYAnimator );
                animatorSet.start();
            }
        }



        return true;
    }


    // hides the word again and shows the question mark on the top visible card
    Runnable showQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            // isAdded and the null check keep a delayed run from touching a fragment whose view is
            // gone. It acts on whichever card is topmost when it runs, which is another card if
            // the hinted one was swiped away meanwhile.
            if (isAdded()){
                if(rlyExciseCardView!=null){
                    for (int i = rlyExciseCardView.getChildCount() - 1; i >= 0; i--) {
                        CardView child = (CardView) rlyExciseCardView.getChildAt(i);
                        if (child.getVisibility() == View.VISIBLE) {
                            child.findViewById(R.id.tvItem).setVisibility(View.GONE);
                            child.findViewById(R.id.fvItemQuestion).setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }
}
