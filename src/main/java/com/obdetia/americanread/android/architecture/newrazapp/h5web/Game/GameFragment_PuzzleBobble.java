/*
 * Runs a four-choice quiz round in which the player drags a handle to aim a bow at one of four
 * answer bubbles; releasing over a bubble flies the bow into it and then judges that choice.
 * onCreateView binds views, applies the scaled layout and shows a start dialog that receives the
 * fragment's handler. setGameData fills the first question, and each release in BowTouchListener
 * leads to resetBow, or to shootArrow and then playCorrectAnswer or playWrongAnswer.
 * playCorrectAnswer advances through goToNextPage, and playWrongAnswer redraws the same question
 * through showCurrentPage. currentIndex, the selected* fields and the shared animator fields carry
 * state between these steps, and setTracker must be called before onResume or any answer, because
 * tracker is used without a null check.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameQuiz;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuestionItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Game_PuzzleBobble_Start;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.StrokeTextView2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

import app.reading.request.ReadingPresenter;

public class GameFragment_PuzzleBobble extends Fragment implements View.OnClickListener {

    /**
     * Screen size read from uiUtils preferences in onCreateView; used for the resting aim angle
     * and the initial line width.
     */
    private int screenWidth, screenHeight;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.btAudio)
    android.widget.Button btAudio;
    @BindView(R.id.tvNowPage)
    TextView tvNowPage;
    @BindView(R.id.tvAllPage)
    TextView tvAllPage;
    @BindView(R.id.rlyPageNum)
    LinearLayout rlyPageNum;
    @BindView(R.id.btBubble1)
    ImageView btBubble1;
    @BindView(R.id.btBubble2)
    ImageView btBubble2;
    @BindView(R.id.btBubble3)
    ImageView btBubble3;
    @BindView(R.id.btBubble4)
    ImageView btBubble4;
    /**
     * Made visible by shootArrow and resetBow while they animate, and hidden again when the handle
     * may be used.
     */
    @BindView(R.id.viewMask)
    View viewMask;
    /**
     * Reset to unselected and enabled for each question, selected after a correct hit and disabled
     * after a wrong one.
     */
    @BindView(R.id.btKaKa)
    android.widget.Button btKaKa;
    @BindView(R.id.ivCrossBow)
    ImageView ivCrossBow;
    @BindView(R.id.ivBow)
    ImageView ivBow;
    @BindView(R.id.ivLine)
    ImageView ivLine;
    /**
     * The draggable aiming handle (214 × 214 design units); its translation is the drag offset and
     * is zeroed on every reset.
     */
    @BindView(R.id.btAlt)
    android.widget.Button btAlt;
    @BindView(R.id.ll_tvBubble1)
    LinearLayout ll_tvBubble1;
    @BindView(R.id.ll_tvBubble2)
    LinearLayout ll_tvBubble2;
    @BindView(R.id.ll_tvBubble3)
    LinearLayout ll_tvBubble3;
    @BindView(R.id.ll_tvBubble4)
    LinearLayout ll_tvBubble4;
    @BindView(R.id.fvSuccess)
    SimpleDraweeView fvSuccess;
    @BindView(R.id.rlyBubble1)
    RelativeLayout rlyBubble1;
    @BindView(R.id.rlyBubble2)
    RelativeLayout rlyBubble2;
    @BindView(R.id.rlyBubble3)
    RelativeLayout rlyBubble3;
    @BindView(R.id.rlyBubble4)
    RelativeLayout rlyBubble4;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    /**
     * Zero-based index into gameData.getItemList(); it is shown to the player as currentIndex + 1.
     */
    private int currentIndex = 0;//第一页
    /**
     * prefMinScale converts the design-unit constants in this class to pixels, so 334 at a scale
     * of 0.5 becomes 167 px.
     */
    private float prefMinScale, prefScaleX, prefScale;//短边的缩放比例,x方向缩放比例

    /**
     * Stays null until setGameData; showCurrentPage and the handler check it, but the touch and
     * answer paths do not.
     */
    private GameQuiz gameData;
    /**
     * Receives every game event; must be set through setTracker before onResume runs.
     */
    private ReadingPresenter tracker;
    private Dialog_Game_PuzzleBobble_Start startDialog;

    /**
     * Message 10001 marks the audio button selected and hands the current item's audio to the
     * tracker, but only when there is at least one item. Message 10002 closes the host activity.
     * While the button stays selected, onClick does not resend 10001 until resetAudioButton clears
     * it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    if (gameData != null && gameData.getItemList() != null && gameData.getItemList().size() > 0) {
                        btAudio.setSelected(true);
                        tracker.onAnswerChecked("GAME_PUZZLEBOBBLE", 1, gameData.getItemList().get(currentIndex).getAudio());
                    }
                    break;
                case 10002:
                    getActivity().finish();
                    break;
            }
        }
    };
    private Unbinder unbinder;


    //进入下一题，最后一题时提交结果
    private void goToNextPage() {
        if (currentIndex == gameData.getItemList().size() - 1) {
            LogUtils.e("AutoNextPage  提交结果");
            tracker.onDestroy();
            tracker.showMessage("GAME_PUZZLEBOBBLE");
        } else {
            currentIndex += 1;
            showCurrentPage();
            handler.sendEmptyMessage(10001);

        }
    }

    //根据当前页填充界面
    private void showCurrentPage() {
        if (gameData != null && gameData.getItemList() != null && gameData.getItemList().size() > currentIndex) {
            btKaKa.setSelected(false);
            btKaKa.setEnabled(true);
            // Recomputes the resting angle and re-rotates the line, bow and crossbow before their
            // positions and scales are reset below.
            updateAim();
            ivBow.setTranslationY(0);
            ivBow.setTranslationX(0);
            ivBow.setScaleX(1);
            ivBow.setScaleY(1);
            ivBow.setVisibility(View.VISIBLE);

            btBubble1.setSelected(false);
            btBubble1.setEnabled(true);
            btBubble2.setSelected(false);
            btBubble2.setEnabled(true);
            btBubble3.setSelected(false);
            btBubble3.setEnabled(true);
            btBubble4.setSelected(false);
            btBubble4.setEnabled(true);
            rlyBubble1.setVisibility(View.VISIBLE);
            rlyBubble2.setVisibility(View.VISIBLE);
            rlyBubble3.setVisibility(View.VISIBLE);
            rlyBubble4.setVisibility(View.VISIBLE);


            // The handle becomes usable again once the mask from the previous animation is gone.
            viewMask.setVisibility(View.GONE);
            btAlt.setVisibility(View.VISIBLE);
            btAlt.setTranslationX(0);
            btAlt.setTranslationY(0);

            QuestionItem itemData = gameData.getItemList().get(currentIndex);

            // Options A to D go to bubbles 1 to 4 in that order, and ACTION_UP checks the answer
            // letter against the same order.
            fillBubble(itemData.getItemA(), ll_tvBubble1);
            fillBubble(itemData.getItemB(), ll_tvBubble2);
            fillBubble(itemData.getItemC(), ll_tvBubble3);
            fillBubble(itemData.getItemD(), ll_tvBubble4);

            // Shown as a 1-based page number against the item count, for example 3 of 10 for index
            // 2.
            tvNowPage.setText((currentIndex + 1) + "");
            tvAllPage.setText(gameData.getItemList().size() + "");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_puzzlebobble, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The scale and screen size must be read before applyLayout, which multiplies every size
        // by prefMinScale.
        prefScaleX = uiUtils.getPrefScalX(getContext());
        prefScale = uiUtils.getPrefScal(getContext());
        prefMinScale = uiUtils.getPrefMinScal(getContext());
        screenWidth = uiUtils.getPrefWidth(getContext());
        screenHeight = uiUtils.getPrefHeight(getContext());

        applyLayout();

        // The start dialog is given the same handler, so it can post the messages handled above.
        startDialog = new Dialog_Game_PuzzleBobble_Start(getContext(), handler);
        startDialog.show();
        // The back key on the dialog closes the activity and is consumed by returning true; other
        // keys return false and keep their normal handling.
        startDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        getActivity().finish();
                        return true;
                }
                return false;
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views and then cancels the animations; cancelAnimations removes listeners
        // first, so no end callback runs on views that are no longer bound.
        super.onDestroyView();
        unbinder.unbind();
        cancelAnimations();
    }

    /**
     * Stores the quiz and draws the current question; showCurrentPage uses bound views, so this
     * must run after onCreateView.
     */
    public void setGameData(GameQuiz gameData) {
        this.gameData = gameData;
        showCurrentPage();
    }

    @Override
    public void onResume() {
        // The aim is recomputed on every resume, and the tracker is then told the game title.
        super.onResume();
        updateAim();
        tracker.onTitleSet("GAME_PUZZLEBOBBLE");
    }

    @Override
    public void onClick(View v) {

        // The back image closes the activity. The audio button replays only when it is not already
        // selected, and clicks on viewMask do nothing.
        if (v == fvBack) {
            getActivity().finish();
        } else if (v == btAudio) {
            if (!btAudio.isSelected()) {
                handler.sendEmptyMessage(10001);
            }
        }
    }

    public void resetAudioButton() {
        // Called from outside and possibly after teardown, hence the isAdded() guard.
        if (isAdded()) {
            btAudio.setSelected(false);
        }
    }

    /**
     * Returns this so the call can be chained where the fragment is created.
     */
    public GameFragment_PuzzleBobble setTracker(ReadingPresenter tracker) {
        this.tracker = tracker;
        return this;
    }


    //region  弓箭动画
    class BowTouchListener implements View.OnTouchListener {

        /**
         * Drives the aiming drag on the handle. DOWN caches the bubble positions and the start
         * point, MOVE drags the handle, stretches and rotates the line, bow and crossbow and
         * hit-tests the finger, and UP either resets the aim or fires at the selected bubble.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bubble screen positions are cached on the first touch, once layout has
                    // placed them, and are never refreshed, so later layout changes keep the first
                    // positions.
                    if (bubblePositions == null || bubblePositions.size() == 0){
                        int[] location1 = new int[2];
                        btBubble1.getLocationOnScreen(location1);
                        bubblePositions.add(location1);

                        int[] location2 = new int[2];
                        btBubble2.getLocationOnScreen(location2);
                        bubblePositions.add(location2);

                        int[] location3 = new int[2];
                        btBubble3.getLocationOnScreen(location3);
                        bubblePositions.add(location3);

                        int[] location4 = new int[2];
                        btBubble4.getLocationOnScreen(location4);
                        bubblePositions.add(location4);
                        LogUtils.e("bubbleList   " + JsonUtils.jsonFromObject(bubblePositions));
                    }

                    touchDownViewX = v.getX();
                    touchDownViewY = v.getY();

                    // Raw screen coordinates are recorded so that the drag delta does not depend
                    // on how far the handle has already moved.
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();

                    // Sets the line length to the distance from the line origin to the handle
                    // centre (107 is half the 214-unit handle), minus that half-size. At a scale
                    // of 1 with gaps of 193 and 293, the offsets give 300 and 400, the hypot gives
                    // 500 and the width is 393.
                    uiUtils.setViewWidth(ivLine, (int) (Math.hypot(touchDownViewX - ivLine.getX() + 107 * prefMinScale, ivLine.getY() - touchDownViewY + 107 * prefMinScale) - 107 * prefMinScale));
                    ivLine.setVisibility(View.VISIBLE);
                    ivLine.invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Translation equals the finger's raw delta, so the handle follows the finger
                    // exactly.
                    v.setTranslationX(event.getRawX() - touchDownRawX);
                    v.setTranslationY(event.getRawY() - touchDownRawY);

                    uiUtils.setViewWidth(ivLine, (int) (Math.hypot(v.getX() - ivLine.getX() + 107 * prefMinScale, ivLine.getY() - v.getY() + 107 * prefMinScale) - 107 * prefMinScale));
                    ivLine.invalidate();

                    float moveAngle = 0;
                    // Angle from the bow pivot (left margin 290, bottom margin -59 and pivot 33
                    // from applyLayout) to the handle centre, negated and converted to degrees.
                    // Up-right at 45° gives -45; with the handle left of the pivot the result is
                    // positive and is shifted by 180, so 45 becomes -135. A zero horizontal gap
                    // gives an infinite ratio and ±90°, not an exception.
                    moveAngle = (float) (-Math.atan(((screenHeight + 59 * prefMinScale - 33 * prefMinScale) - (v.getY() + 107 * prefMinScale)) / (v.getX() + 107 * prefMinScale - 290 * prefMinScale)) * 180 / Math.PI);
                    LogUtils.e("degree  " + moveAngle);
                    if (moveAngle > 0) {
                        moveAngle -= 180;
                    }

                    ivLine.setRotation(moveAngle);
                    ivBow.setRotation(moveAngle);
                    // The crossbow image sits at a fixed 41.22° offset from the bow, so its
                    // rotation is the bow angle minus bowOffsetAngle.
                    ivCrossBow.setRotation(moveAngle - bowOffsetAngle);
                    // A bubble is selected while the finger's raw point lies inside its square
                    // shrunk by an inset on every side. Bubbles 1 and 3 are 334 units with an
                    // inset of 33, and 2 and 4 are 384 with an inset of 44. Bubble 1 at (100, 50)
                    // with a scale of 1 accepts x from 133 to 401 and y from 83 to 351.
                    if (bubblePositions.size() == 4) {
                        int[] location1 = bubblePositions.get(0);
                        if (location1[0] + 33 * prefMinScale <= event.getRawX() && event.getRawX() <= (location1[0] + 334 * prefMinScale - 33 * prefMinScale) && location1[1] + 33 * prefMinScale <= event.getRawY() && event.getRawY() <= (location1[1] + 334 * prefMinScale - 33 * prefMinScale)) {

                            btBubble1.setSelected(true);
                        } else {
                            btBubble1.setSelected(false);
                        }

                        int[] location2 = bubblePositions.get(1);
                        if (location2[0] + 44 * prefMinScale <= event.getRawX() && event.getRawX() <= (location2[0] + 384 * prefMinScale - 44 * prefMinScale) && location2[1] + 44 * prefMinScale <= event.getRawY() && event.getRawY() <= (location2[1] + 384 * prefMinScale - 44 * prefMinScale)) {

                            btBubble2.setSelected(true);
                        } else {
                            btBubble2.setSelected(false);
                        }

                        int[] location3 = bubblePositions.get(2);
                        if (location3[0] + 33 * prefMinScale <= event.getRawX() && event.getRawX() <= (location3[0] + 334 * prefMinScale - 33 * prefMinScale) && location3[1] + 33 * prefMinScale <= event.getRawY() && event.getRawY() <= (location3[1] + 334 * prefMinScale - 33 * prefMinScale)) {

                            btBubble3.setSelected(true);
                        } else {
                            btBubble3.setSelected(false);
                        }

                        int[] location4 = bubblePositions.get(3);
                        if (location4[0] + 44 * prefMinScale <= event.getRawX() && event.getRawX() <= (location4[0] + 384 * prefMinScale - 44 * prefMinScale) && location4[1] + 44 * prefMinScale <= event.getRawY() && event.getRawY() <= (location4[1] + 384 * prefMinScale - 44 * prefMinScale)) {

                            btBubble4.setSelected(true);
                        } else {
                            btBubble4.setSelected(false);
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // With nothing selected the aim springs back. Otherwise the first selected
                    // bubble in order 1 to 4 wins, and its view, layer and cached position are
                    // stored for the animations that follow.
                    ivLine.setVisibility(View.INVISIBLE);
                    if (!btBubble1.isSelected() && !btBubble2.isSelected() && !btBubble3.isSelected() && !btBubble4.isSelected()) {
                        resetBow();
                    } else {
                        // The answer is upper-cased before the comparison, so a stored "b" still
                        // matches bubble 2.
                        QuestionItem item = gameData.getItemList().get(currentIndex);

                        if (btBubble1.isSelected()) {
                            selectedBubble = btBubble1;
                            selectedLayer = rlyBubble1;
                            selectedBubblePos = bubblePositions.get(0);
                            selectedOffset = 33 * prefMinScale;
                            if ("A".equals(item.getAnswer().toUpperCase())) {
                                //播放正确效果
                                shootArrow(true);
                            } else {
                                //播放错误效果
                                shootArrow(false);
                            }
                        } else if (btBubble2.isSelected()) {
                            selectedBubble = btBubble2;
                            selectedLayer = rlyBubble2;
                            selectedBubblePos = bubblePositions.get(1);
                            selectedOffset = 44 * prefMinScale;
                            if ("B".equals(item.getAnswer().toUpperCase())) {
                                //播放正确效果
                                shootArrow(true);
                            } else {
                                //播放错误效果
                                shootArrow(false);
                            }

                        } else if (btBubble3.isSelected()) {
                            selectedBubble = btBubble3;
                            selectedLayer = rlyBubble3;
                            selectedBubblePos = bubblePositions.get(2);
                            selectedOffset = 33 * prefMinScale;
                            if ("C".equals(item.getAnswer().toUpperCase())) {
                                //播放正确效果
                                shootArrow(true);
                            } else {
                                //播放错误效果
                                shootArrow(false);
                            }

                        } else if (btBubble4.isSelected()) {
                            selectedBubble = btBubble4;
                            selectedLayer = rlyBubble4;
                            selectedBubblePos = bubblePositions.get(3);
                            selectedOffset = 44 * prefMinScale;
                            if ("D".equals(item.getAnswer().toUpperCase())) {
                                //播放正确效果
                                shootArrow(true);
                            } else {
                                //播放错误效果
                                shootArrow(false);
                            }

                        }
                    }
                    break;
            }

            return false;
        }
    }

    /**
     * Hides the handle, shows the mask and, over 800 ms, moves the bow from its resting place to
     * the selected bubble's centre while scaling it to half size. The correct or wrong effect
     * follows at the end. The target subtracts the bow's screen position plus half its length
     * projected by the cosine and sine of the current rotation from the bubble centre;
     * getWidth()/2 uses integer division.
     */
    private void shootArrow( boolean isCorrect) {
        btAlt.setVisibility(View.GONE);
        viewMask.setVisibility(View.VISIBLE);

        LogUtils.e("doJudgeAnimator   " + ivBow.getRotation() + "   " + Math.sin(ivBow.getRotation() * (Math.PI / 180)) + "      " + Math.sin(Math.PI / 6));
        //弓箭的中心点
        int[] location0 = new int[2];
        ivBow.getLocationOnScreen(location0);
        animX = ObjectAnimator.ofFloat(ivBow, "translationX", 0, (float) (selectedBubblePos[0] + (selectedBubble.getWidth() / 2) - (location0[0] + ivBow.getWidth() * Math.cos(Math.abs(ivBow.getRotation()) * (Math.PI / 180)) / 2)));


        animY = ObjectAnimator.ofFloat(ivBow, "translationY", 0, (float) (selectedBubblePos[1] + (selectedBubble.getHeight() / 2) - (location0[1] + ivBow.getHeight() / 2 - ivBow.getWidth() * Math.sin(Math.abs(ivBow.getRotation()) * (Math.PI / 180)) / 2)));
        animScaleX = ObjectAnimator.ofFloat(ivBow, "scaleX", 1f, 0.5f);
        animScaleY = ObjectAnimator.ofFloat(ivBow, "scaleY", 1f, 0.5f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animX, animY, animScaleX, animScaleY);
        animatorSet.setDuration(800);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isAdded() guards every animation callback, because animations can finish after the
                // view is gone and the bound views would then be unbound.
                if (isAdded()) {
                    // isCorrect is captured from the call, so each flight judges the choice made
                    // when it started.
                    if (isCorrect) {
                        playCorrectAnswer();
                    } else {
                        playWrongAnswer();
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
        animatorSet.start();
    }

    /**
     * Over 600 ms, returns the handle to its origin and the line, bow and crossbow to the resting
     * angle from updateAim, with the mask shown until the end.
     */
    private void resetBow() {
        viewMask.setVisibility(View.VISIBLE);
        animX = ObjectAnimator.ofFloat(btAlt, "translationX", btAlt.getTranslationX(), 0);
        animY = ObjectAnimator.ofFloat(btAlt, "translationY", btAlt.getTranslationY(), 0);
        animLine = ObjectAnimator.ofFloat(ivLine, "rotation", ivLine.getRotation(), angle);
        animBow = ObjectAnimator.ofFloat(ivBow, "rotation", ivBow.getRotation(), angle);
        animCrossBow = ObjectAnimator.ofFloat(ivCrossBow, "rotation", ivCrossBow.getRotation(), angle - bowOffsetAngle);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animX, animY, animLine, animBow, animCrossBow);
        animatorSet.setDuration(600);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    viewMask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    /**
     * Tells the tracker about the correct answer and hides the bow and the chosen bubble layer. It
     * then places the burst animation set in applyLayout over the bubble at the same size, using
     * the cached screen coordinates as translation.
     */
    private void playCorrectAnswer() {

        tracker.onUrlLoaded("GAME_PUZZLEBOBBLE");
        tracker.setOptionEnabled(currentIndex, false);

        ivBow.setVisibility(View.GONE);
        selectedLayer.setVisibility(View.INVISIBLE);
        uiUtils.setViewWidth(fvSuccess, selectedBubble.getWidth());
        uiUtils.setViewHeight(fvSuccess, selectedBubble.getHeight());
        fvSuccess.setTranslationX(selectedBubblePos[0]);
        fvSuccess.setTranslationY(selectedBubblePos[1]);
        fvSuccess.setVisibility(View.VISIBLE);

        // This animator and the one below run from 0 to 0 and only act as timers. After 500 ms the
        // burst is hidden and btKaKa is enabled and selected, and after another 500 ms
        // goToNextPage runs.
        animX = ObjectAnimator.ofFloat(selectedLayer, "translationX", 0, 0);
        animX.setDuration(500);
        animX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    fvSuccess.setVisibility(View.GONE);
                    btKaKa.setEnabled(true);//按钮可选
                    btKaKa.setSelected(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animY = ObjectAnimator.ofFloat(selectedBubble, "translationY", 0, 0);
        animY.setDuration(500);
        animY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    goToNextPage();

                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animX, animY);
        animatorSet.start();

    }

    /**
     * Tells the tracker about the wrong answer and greys out the chosen bubble. After the shake
     * and a 300 ms pause, showCurrentPage re-enables every bubble and resets the bow, so the same
     * question is played again.
     */
    private void playWrongAnswer() {
        tracker.onResourceSelected("GAME_PUZZLEBOBBLE");
        tracker.setOptionEnabled(currentIndex, true);
        selectedBubble.setSelected(false);
        selectedBubble.setEnabled(false);


        // Thirteen keyframes over 300 ms give twelve steps of 25 ms, swinging 20 px either way;
        // the offset is in raw pixels and is not scaled.
        animX = ObjectAnimator.ofFloat(selectedBubble, "translationX", 0, 20, 0, -20, 0, 20, 0, -20, 0, 20, 0, -20, 0);
        animX.setDuration(300);
        animX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    btKaKa.setSelected(false);
                    btKaKa.setEnabled(false);
                    ivBow.setVisibility(View.GONE);
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Like the correct path, this animator moves nothing and only delays the redraw by 300 ms
        // after the shake.
        animY = ObjectAnimator.ofFloat(selectedBubble, "translationY", 0, 0);
        animY.setDuration(300);
        animY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    showCurrentPage();
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animX, animY);
        animatorSet.start();
    }

    //取消并释放所有动画
    private void cancelAnimations() {
        if (animX != null) {
            animX.removeAllListeners();
            animX.cancel();
            animX = null;
        }
        if (animY != null) {
            animY.removeAllListeners();
            animY.cancel();
            animY = null;
        }
        if (animLine != null) {
            animLine.removeAllListeners();
            animLine.cancel();
            animLine = null;
        }
        if (animBow != null) {
            animBow.removeAllListeners();
            animBow.cancel();
            animBow = null;
        }
        if (animCrossBow != null) {
            animCrossBow.removeAllListeners();
            animCrossBow.cancel();
            animCrossBow = null;
        }
        if (animScaleX != null) {
            animScaleX.removeAllListeners();
            animScaleX.cancel();
            animScaleX = null;
        }
        if (animScaleY != null) {
            animScaleY.removeAllListeners();
            animScaleY.cancel();
            animScaleY = null;
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }
    //endregion

    //region  动画相关参数
    private ImageView selectedBubble;
    private RelativeLayout selectedLayer;
    /**
     * Screen position of the chosen bubble, taken from bubblePositions; shootArrow aims at it and
     * playCorrectAnswer places the burst there.
     */
    private int[] selectedBubblePos;
    private float selectedOffset;

    /**
     * Shared by every animation method and reassigned on each run, so cancelAnimations can only
     * reach the most recent instances.
     */
    private ObjectAnimator animX, animY, animBow, animCrossBow, animScaleX, animScaleY;
    private AnimatorSet animatorSet;

    /**
     * Fixed angle between the crossbow and bow images; each crossbow rotation subtracts it, which
     * adds 41.22°.
     */
    private float bowOffsetAngle = -41.22f;//弩与箭的角度差
    /**
     * Resting aim angle set by updateAim and used by resetBow as the return target.
     */
    private float angle;//当前角度

    private ObjectAnimator animLine;
    /**
     * Start of the current drag; the view position sizes the line on DOWN, and the raw position
     * gives the translation on MOVE.
     */
    float touchDownViewX, touchDownViewY, touchDownRawX, touchDownRawY;

    /**
     * Four [x, y] screen positions in bubble order 1 to 4, filled once on the first touch; the
     * index matches the answer letters A to D.
     */
    List<int[]> bubblePositions = new ArrayList<int[]>();
    //endregion

    private void applyLayout() {
        // Every size, margin and pivot is a design-unit constant times prefMinScale, so the page
        // box becomes 115 × 66 px at a scale of 0.5.
        uiUtils.setViewWidth(rlyPageNum, (int) (230 * prefMinScale));
        uiUtils.setViewHeight(rlyPageNum, (int) (132 * prefMinScale));
        tvNowPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80 * prefMinScale);
        tvAllPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80 * prefMinScale);

        uiUtils.setViewWidth(ivCrossBow, (int) (385 * prefMinScale));
        uiUtils.setViewHeight(ivCrossBow, (int) (405 * prefMinScale));
        uiUtils.setViewLayoutMargin(ivCrossBow, (int) (252 * prefMinScale), 0, 0, -(int) (127 * prefMinScale));
        // The crossbow rotates about this point, so its image turns with the bow.
        ivCrossBow.setPivotX(38 * prefMinScale);//设置中心点
        ivCrossBow.setPivotY(304 * prefMinScale);

        uiUtils.setViewWidth(ivBow, (int) (461 * prefMinScale));
        uiUtils.setViewHeight(ivBow, (int) (65 * prefMinScale));
        // Bow and line share margins (290 left, -59 bottom) and pivot (1, 33), so they rotate
        // about one point. The same constants appear in the angle formulas in updateAim and
        // onTouch, so change them together.
        uiUtils.setViewLayoutMargin(ivBow, (int) (290 * prefMinScale), 0, 0, -(int) (59 * prefMinScale));
        ivBow.setPivotX(1);//设置中心点
        ivBow.setPivotY(33 * prefMinScale);

        // A starting length of twice the screen width; the first touch replaces it with the
        // measured distance.
        uiUtils.setViewWidth(ivLine, screenWidth * 2);
        uiUtils.setViewHeight(ivLine, (int) (65 * prefMinScale));
        uiUtils.setViewLayoutMargin(ivLine, (int) (290 * prefMinScale), 0, 0, -(int) (59 * prefMinScale));
        ivLine.setPivotX(1);//设置中心点
        ivLine.setPivotY(33 * prefMinScale);

        uiUtils.setViewWidth(btKaKa, (int) (437 * prefMinScale));
        uiUtils.setViewHeight(btKaKa, (int) (435 * prefMinScale));
        uiUtils.setViewWidth(btAudio, (int) (305 * prefMinScale));
        uiUtils.setViewHeight(btAudio, (int) (252 * prefMinScale));

        uiUtils.setViewWidth(btAlt, (int) (214 * prefMinScale));
        uiUtils.setViewHeight(btAlt, (int) (214 * prefMinScale));

        uiUtils.setViewLayoutMargin(ll_tvBubble1, (int) (30 * prefMinScale), 0, (int) (30 * prefMinScale), 0);
        uiUtils.setViewLayoutMargin(ll_tvBubble2, (int) (40 * prefMinScale), 0, (int) (40 * prefMinScale), 0);
        uiUtils.setViewLayoutMargin(ll_tvBubble3, (int) (30 * prefMinScale), 0, (int) (30 * prefMinScale), 0);
        uiUtils.setViewLayoutMargin(ll_tvBubble4, (int) (40 * prefMinScale), 0, (int) (40 * prefMinScale), 0);

        // Bubble sizes of 334 and 384 are the same values the hit test in onTouch uses for each
        // square.
        uiUtils.setViewWidth(rlyBubble1, (int) (334 * prefMinScale));
        uiUtils.setViewHeight(rlyBubble1, (int) (334 * prefMinScale));
        uiUtils.setViewLayoutMargin(rlyBubble1, 0, (int) (18 * prefMinScale), (int) (843 * prefMinScale), 0);

        uiUtils.setViewWidth(rlyBubble2, (int) (384 * prefMinScale));
        uiUtils.setViewHeight(rlyBubble2, (int) (384 * prefMinScale));
        uiUtils.setViewLayoutMargin(rlyBubble2, 0, (int) (29 * prefMinScale), (int) (435 * prefMinScale), 0);

        uiUtils.setViewWidth(rlyBubble3, (int) (334 * prefMinScale));
        uiUtils.setViewHeight(rlyBubble3, (int) (334 * prefMinScale));
        uiUtils.setViewLayoutMargin(rlyBubble3, 0, (int) (253 * prefMinScale), (int) (91 * prefMinScale), 0);

        uiUtils.setViewWidth(rlyBubble4, (int) (384 * prefMinScale));
        uiUtils.setViewHeight(rlyBubble4, (int) (384 * prefMinScale));
        uiUtils.setViewLayoutMargin(rlyBubble4, 0, 0, (int) (65 * prefMinScale), (int) (117 * prefMinScale));

        //破碎动画
        Uri uri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/game_pao_dismiss.gif");
        // The burst animation plays automatically whenever fvSuccess is made visible in
        // playCorrectAnswer.
        AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(uri)//设置uri
                .setAutoPlayAnimations(true)
                .build();

        fvSuccess.setController(ctrl);


        // Only the handle gets the touch listener; viewMask is routed to onClick, which takes its
        // clicks and does nothing with them.
        btAlt.setOnTouchListener(new BowTouchListener());
        fvBack.setOnClickListener(this);
        btAudio.setOnClickListener(this);
        viewMask.setOnClickListener(this);

    }

    /**
     * Computes the resting aim from the bow pivot toward the screen centre and applies it to all
     * three images. With 1920 × 1080 and a scale of 1, b = (540 + 58 - 33) / (960 - 290) = 565 /
     * 670 ≈ 0.843, which gives about -40.1°. screenHeight / 2 and screenWidth / 2 use integer
     * division.
     */
    private void updateAim() {
        double b = (screenHeight / 2 + 58 * prefMinScale - 33 * prefMinScale) / (screenWidth / 2 - 290 * prefMinScale);
        float degree = (float) (-Math.atan(b) * 180 / Math.PI);
        LogUtils.e("degree  " + degree+"    "+ivLine.getY()+"    "+btAlt.getY());
        angle = degree;
        ivLine.setRotation(degree);
        ivBow.setRotation(degree);
        ivCrossBow.setRotation(degree - bowOffsetAngle);


    }

    //region  气泡填充部分
    private void fillBubble(String itemData, LinearLayout ll_tvBubble) {
        // Splits the option text on single spaces and stacks one stroked text view per word. The
        // size depends on the word count: 3 or more gives 38 px, 2 gives 43 and 1 gives 49, in raw
        // pixels. "ice cream cone" gives three views at 38 px, and a double space yields an empty
        // word that still gets a view and counts.
        ll_tvBubble.removeAllViews();
        String[] splitStr = itemData.split(" ");
        StrokeTextView2 tvBubble3;
        for (String str : splitStr) {
            // Inflated without a parent, so the XML root's layout params are dropped and addView
            // applies the LinearLayout defaults.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_stroke_ext_view, null);
            tvBubble3 = view.findViewById(R.id.tvBubble3);
            tvBubble3.setText(str);
            if (splitStr.length >= 3) {
                tvBubble3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);
            } else if (splitStr.length >= 2 && splitStr.length < 3) {
                tvBubble3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
            } else {
                tvBubble3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 49);
            }
            tvBubble3.invalidate();
            ll_tvBubble.addView(view);
        }
    }
    //endregion


}
