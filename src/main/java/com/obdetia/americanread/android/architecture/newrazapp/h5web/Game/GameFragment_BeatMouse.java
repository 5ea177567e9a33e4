/*
 * Runs a tap-the-mouse quiz page: for each question item, four mice labelled with options A to D
 * pop up in random groups on a repeating timer, and tapping one swings a hammer and checks that
 * option against the item's answer. The host supplies the questions through setQuestionList and
 * the audio and progress object through withAudioPlayer, which onResume already uses. While idle,
 * the timer task drives startMiceRound; a tap cancels the timer and runs playClickAnim, then
 * checkAnswer, then moveMiceDown. After that, a wrong pick restarts the timer through
 * startMouseTimer, and a right pick plays a fly-to-centre animation and calls goNextPage. The busy
 * flag blocks taps while this runs, and audioReady gates the audio replay button between audio
 * calls.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameData;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuestionItem2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Game_BeatMouse_Start;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.reading.request.ReadingPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameFragment_BeatMouse extends Fragment implements View.OnClickListener {

    private Unbinder unbinder;
    private Dialog_Game_BeatMouse_Start startDialog;
    private GameData questionList;
    private int pageIndex = 0;
    private Timer timer;
    /**
     * Length in milliseconds of one rise-hold-drop cycle of the mice; the round timer period is
     * this plus 200 ms, so 2200 ms at the default.
     */
    private static long ROUND_DURATION = 2000;
    /**
     * translationY the mouse containers rest at between rounds, while 0 is fully raised;
     * layoutViews sets it to 408 design units times minScale, so 408 px when minScale is 1.
     */
    private float hiddenOffsetY = 0;
    /**
     * Mouse indexes 0 to 3 that were not drawn at the last refill; the next tick shows exactly
     * these and empties the list, so every mouse appears within two rounds.
     */
    private List<Integer> mousePool = new ArrayList<>();
    /**
     * Mouse indexes (0 to 3 for rlyMouse1 to rlyMouse4) made visible in the current round; rebuilt
     * on each timer tick.
     */
    private List<Integer> roundOrder;
    /**
     * Screen scale factors and size read once from stored preferences in onCreateView; every size
     * in layoutViews is a design-unit number multiplied by one of these.
     */
    private float scaleX;
    private float minScale;
    private float scaleY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set on the first mouse tap and cleared only when a wrong pick's drop ends or resetMice's set
     * ends, so at most one answer is processed at a time.
     */
    boolean busy;
    /**
     * True when the question audio may be played or replayed; each audio request clears it and
     * onAudioFinished or startMouseTimer sets it again.
     */
    boolean audioReady;

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;

    @BindView(R.id.tvNowPage)
    TextView tvNowPage;
    @BindView(R.id.tvAllPage)
    TextView tvAllPage;
    @BindView(R.id.rlyPageNum)
    LinearLayout rlyPageNum;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvImg)
    SimpleDraweeView fvImg;
    @BindView(R.id.fvAudio)
    SimpleDraweeView fvAudio;

    @BindView(R.id.llyMouseMain)
    LinearLayout llyMouseMain;

    @BindView(R.id.btMouse1)
    Button btMouse1;
    @BindView(R.id.btMouse2)
    Button btMouse2;
    @BindView(R.id.btMouse3)
    Button btMouse3;
    @BindView(R.id.btMouse4)
    Button btMouse4;
    @BindView(R.id.tvWord1)
    AutoFitTextView tvWord1;
    @BindView(R.id.tvWord2)
    AutoFitTextView tvWord2;
    @BindView(R.id.tvWord3)
    AutoFitTextView tvWord3;
    @BindView(R.id.tvWord4)
    AutoFitTextView tvWord4;
    @BindView(R.id.fvWrong1)
    SimpleDraweeView fvWrong1;
    @BindView(R.id.fvWrong2)
    SimpleDraweeView fvWrong2;
    @BindView(R.id.fvWrong3)
    SimpleDraweeView fvWrong3;
    @BindView(R.id.fvWrong4)
    SimpleDraweeView fvWrong4;
    @BindView(R.id.fvDragBg)
    SimpleDraweeView fvDragBg;
    @BindView(R.id.rlyMouse1)
    RelativeLayout rlyMouse1;
    @BindView(R.id.rlyMouse2)
    RelativeLayout rlyMouse2;
    @BindView(R.id.rlyMouse3)
    RelativeLayout rlyMouse3;
    @BindView(R.id.rlyMouse4)
    RelativeLayout rlyMouse4;
    @BindView(R.id.fvClick)
    SimpleDraweeView fvClick;
    @BindView(R.id.fvClickRight)
    SimpleDraweeView fvClickRight;
    @BindView(R.id.rlyClikable)
    RelativeLayout rlyClikable;
    @BindView(R.id.rlyClickRight)
    RelativeLayout rlyClickRight;

    /**
     * Animators are kept in fields so later steps can cancel mouseSet mid-flight and
     * cancelAnimations can stop all of them when the view is destroyed.
     */
    private ObjectAnimator mouse1Anim;
    private ObjectAnimator mouse2Anim;
    private ObjectAnimator mouse3Anim;
    private ObjectAnimator mouse4Anim;
    private AnimatorSet mouseSet;
    private ObjectAnimator clickAnim;
    private ObjectAnimator rightTranslateX;
    private ObjectAnimator rightTranslateY;
    private ObjectAnimator rightScaleX;
    private ObjectAnimator rightScaleY;
    private ValueAnimator rightBgAnim;
    private AnimatorSet moveSet;
    private AnimatorSet scaleSet;
    private AnimatorSet rightSet;

    /**
     * Receives every game event (title, audio playback, option result, finish message); it must be
     * set through withAudioPlayer before the fragment resumes.
     */
    private ReadingPresenter audioPlayer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_beatmouse, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Scale values must be read before layoutViews, which multiplies every design size by
        // them.
        scaleX = uiUtils.getPrefScalX(getContext());
        minScale = uiUtils.getPrefMinScal(getContext());
        scaleY = uiUtils.getPrefScalY(getContext());
        screenWidth = uiUtils.getPrefWidth(getContext());
        screenHeight = uiUtils.getPrefHeight(getContext());

        layoutViews();

        // The start dialog gets the fragment's handler, so messages 10001 and 10002 can reach
        // handleMessage from it.
        startDialog = new Dialog_Game_BeatMouse_Start(getContext(), handler);
        startDialog.show();

        return view;
    }

    /**
     * 释放butterknife，并且释放资源
     */
    @Override
    public void onDestroyView() {
        // Pending animations are stripped of listeners before the timer stops, so no end callback
        // can start a new round or page on the destroyed view; timer is never null here because
        // layoutViews creates one.
        super.onDestroyView();
        unbinder.unbind();
        cancelAnimations();
        timer.cancel();
    }

    /**
     * Storing the data immediately redraws the page at the current pageIndex, which also resets
     * the mice to their hidden offset.
     */
    public void setQuestionList(GameData questionList) {
        this.questionList = questionList;
        refreshPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this game's tag to the audio player each time the fragment comes back to the
        // foreground.
        audioPlayer.onTitleSet("GAME_BEATMOUSE");
    }

    @Override
    public void onClick(View view) {
        if (view == fvAudio) {
            // Replays the current item's audio only when no other audio request is pending; the
            // mode value 2 distinguishes this replay from the automatic play (mode 1) sent through
            // the handler.
            if (audioReady) {
                if (questionList != null && questionList.getItemList() != null && questionList.getItemList().size() > 0) {

                    audioReady = false;
                    audioPlayer.onAnswerChecked("GAME_BEATMOUSE", 2, questionList.getItemList().get(pageIndex).getAudio());
                }
            }

        } else if (view == btMouse1) {
            // Ignores taps while an earlier answer is still being processed.
            if (busy) return;
            busy = true;
            int[] location = new int[2];
            // The matching wrong-mark view's screen position is used as the anchor for the hammer,
            // so the hammer lands over the tapped mouse.
            fvWrong1.getLocationOnScreen(location);
            playClickAnim(location, 1);
        } else if (view == btMouse2) {
            if (busy) return;
            busy = true;
            int[] location = new int[2];
            fvWrong2.getLocationOnScreen(location);
            playClickAnim(location, 2);
        } else if (view == btMouse3) {
            if (busy) return;
            busy = true;
            int[] location = new int[2];
            fvWrong3.getLocationOnScreen(location);
            playClickAnim(location, 3);
        } else if (view == btMouse4) {
            if (busy) return;
            busy = true;
            int[] location = new int[2];
            fvWrong4.getLocationOnScreen(location);
            playClickAnim(location, 4);
        } else if (view == rlyClikable) {

        } else if (view == fvBack) {
            // Leaves the game by finishing the host activity.
            getActivity().finish();
        }
    }

    /**
     * Runs on the Timer's own thread, so all view work is posted to the UI thread; each tick
     * resets the four mice and starts one pop-up round.
     */
    class RoundTimerTask extends TimerTask {

        @Override
        public void run() {

            getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    // Any exception in the UI work is caught and dropped, so one failed tick does
                    // not stop later ticks.
                    try {
                        // Hides the overlay shown by playClickAnim so the mice can be tapped
                        // again.
                        if (rlyClikable != null)
                            rlyClikable.setVisibility(View.GONE);
                        rlyMouse1.setVisibility(View.VISIBLE);
                        rlyMouse2.setVisibility(View.VISIBLE);
                        rlyMouse3.setVisibility(View.VISIBLE);
                        rlyMouse4.setVisibility(View.VISIBLE);

                        btMouse1.setSelected(false);
                        btMouse2.setSelected(false);
                        btMouse3.setSelected(false);
                        btMouse4.setSelected(false);

                        fvWrong1.setVisibility(View.INVISIBLE);
                        fvWrong2.setVisibility(View.INVISIBLE);
                        fvWrong3.setVisibility(View.INVISIBLE);
                        fvWrong4.setVisibility(View.INVISIBLE);

                        // mice left over from the last draw come up now; otherwise draw a random subset
                        roundOrder = new ArrayList<>();
                        // Worked example: an empty pool is refilled with 0 to 3 and endIndex 1
                        // draws two mice, say 2 and 0, leaving 1 and 3; the next tick shows 1 and
                        // 3 and clears the pool; the tick after refills it. If endIndex is 3, all
                        // four are drawn and the pool empties at once.
                        if (mousePool == null || mousePool.size() == 0 || mousePool.size() == 4) {
                            mousePool = new ArrayList<>();
                            mousePool.add(0);
                            mousePool.add(1);
                            mousePool.add(2);
                            mousePool.add(3);

                            Random ran = new Random();
                            // endIndex is 0 to 3, so the loop draws 1 to 4 distinct mice; removing
                            // each pick from the pool prevents duplicates.
                            int endIndex = ran.nextInt(4);

                            for (int i = 0; i <= endIndex; i++) {
                                int index = ran.nextInt(mousePool.size());
                                roundOrder.add(mousePool.get(index));
                                mousePool.remove(index);
                            }
                        } else {
                            // Shows the leftovers of the previous draw, then clears the pool so
                            // the next tick draws afresh.
                            for (int i : mousePool) {
                                roundOrder.add(i);
                            }
                            mousePool = new ArrayList<>();
                        }

                        startMiceRound();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }


    /**
     * Sizes every view from design units; for example, a mouse button 288 units wide becomes 432
     * px when minScale is 1.5. Horizontal margins of the image and audio views use scaleX, and the
     * drag background height uses scaleY.
     */
    private void layoutViews() {

        uiUtils.setViewWidth(rlyPageNum, (int) (230 * minScale));
        uiUtils.setViewHeight(rlyPageNum, (int) (89 * minScale));
        uiUtils.setViewLayoutMargin(rlyPageNum, (int) (600 * minScale), 0, 0, 0);

        tvNowPage.setTextSize(0, (40 * minScale));
        tvAllPage.setTextSize(0, (40 * minScale));


        uiUtils.setViewWidth(fvImg, (int) (470 * minScale));
        uiUtils.setViewHeight(fvImg, (int) (470 * minScale));
        uiUtils.setViewLayoutMargin(fvImg, 0, (int) (50 * minScale), (int) (520 * scaleX), 0);


        uiUtils.setViewWidth(fvAudio, (int) (152 * minScale));
        uiUtils.setViewHeight(fvAudio, (int) (152 * minScale));
        uiUtils.setViewLayoutMargin(fvAudio, 0, (int) (40 * minScale), (int) (240 * scaleX), 0);

        uiUtils.setViewHeight(llyMouseMain, (int) (560 * minScale));
        llyMouseMain.setPadding(0, 0, 0, (int) (152 * scaleX));

        uiUtils.setViewWidth(btMouse1, (int) (288 * minScale));
        uiUtils.setViewWidth(btMouse2, (int) (288 * minScale));
        uiUtils.setViewWidth(btMouse3, (int) (288 * minScale));
        uiUtils.setViewWidth(btMouse4, (int) (288 * minScale));

        uiUtils.setViewWidth(fvWrong1, (int) (288 * minScale));
        uiUtils.setViewWidth(fvWrong2, (int) (288 * minScale));
        uiUtils.setViewWidth(fvWrong3, (int) (288 * minScale));
        uiUtils.setViewWidth(fvWrong4, (int) (288 * minScale));

        uiUtils.setViewHeight(tvWord1, (int) (110 * minScale));
        uiUtils.setViewHeight(tvWord2, (int) (110 * minScale));
        uiUtils.setViewHeight(tvWord3, (int) (110 * minScale));
        uiUtils.setViewHeight(tvWord4, (int) (110 * minScale));
        uiUtils.setViewWidth(tvWord1, (int) (240 * minScale));
        uiUtils.setViewWidth(tvWord2, (int) (240 * minScale));
        uiUtils.setViewWidth(tvWord3, (int) (240 * minScale));
        uiUtils.setViewWidth(tvWord4, (int) (240 * minScale));
        uiUtils.setViewHeight(fvDragBg, (int) (267 * scaleY));

        // Option text is 62 percent of its 110-unit box height, so 68.2 px when minScale is 1.
        tvWord1.setTextSize(0, (float) (110 * minScale * 0.62));
        tvWord2.setTextSize(0, (float) (110 * minScale * 0.62));
        tvWord3.setTextSize(0, (float) (110 * minScale * 0.62));
        tvWord4.setTextSize(0, (float) (110 * minScale * 0.62));

        uiUtils.setViewWidth(fvClick, (int) (261 * minScale));
        uiUtils.setViewHeight(fvClick, (int) (452 * minScale));
        uiUtils.setViewWidth(fvClickRight, (int) (288 * minScale));
        uiUtils.setViewHeight(fvClickRight, (int) (288 * minScale));

        // Rest offset for the mice; startMiceRound, moveMiceDown and resetMice all animate to or
        // from this value.
        hiddenOffsetY = 408 * minScale;

        // Creating a timer here ensures onDestroyView can cancel it even if no round was ever
        // started.
        timer = new Timer();

        btMouse1.setOnClickListener(this);
        btMouse2.setOnClickListener(this);
        btMouse3.setOnClickListener(this);
        btMouse4.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        // rlyClikable's branch in onClick does nothing, so while it is visible its taps are
        // consumed without effect.
        rlyClikable.setOnClickListener(this);

        fvAudio.setOnClickListener(this);
    }

    /**
     * Draws the item at pageIndex only when it exists, so an index past the end leaves the screen
     * unchanged.
     */
    private void refreshPage() {
        if (questionList != null && questionList.getItemList() != null && questionList.getItemList().size() > pageIndex) {
            QuestionItem2 item = questionList.getItemList().get(pageIndex);

            //绘制一些界面
            uiUtils.loadNetPage(fvImg, ApiConfig.imageBaseUrl + item.getTop_title(), AppConfig.coversDir, getContext());

            // Text size is set again before the new option text so each page starts at the same
            // size.
            tvWord1.setTextSize(0, (float) (110 * minScale * 0.62));
            tvWord2.setTextSize(0, (float) (110 * minScale * 0.62));
            tvWord3.setTextSize(0, (float) (110 * minScale * 0.62));
            tvWord4.setTextSize(0, (float) (110 * minScale * 0.62));

            tvWord1.setText(item.getItemA());
            tvWord2.setText(item.getItemB());
            tvWord3.setText(item.getItemC());
            tvWord4.setText(item.getItemD());

            tvNowPage.setText(String.valueOf(pageIndex + 1));
            tvAllPage.setText(String.valueOf(questionList.getItemList().size()));

            // Puts all mice back to the hidden offset, clears button states and, when that
            // finishes, clears busy for the new page.
            resetMice();
        }
    }

    /**
     * Maps mouse 1 to 4 onto options A to D and compares with the item's answer uppercased, so an
     * answer of "c" matches a tap on mouse 3. A match goes to onCorrectAnswer with the button, and
     * a mismatch goes to onWrongAnswer with the mouse container and its wrong mark.
     */
    private void checkAnswer(int number) {
        if (number == 1) {

            if (questionList != null && questionList.getItemList().size() > 0) {
                QuestionItem2 item = questionList.getItemList().get(pageIndex);

                if ("A".equals(item.getAnswer().toUpperCase())) {
                    onCorrectAnswer(btMouse1, 1);
                } else {
                    onWrongAnswer(rlyMouse1, fvWrong1, 1);
                }

            }
        } else if (number == 2) {
            if (questionList != null && questionList.getItemList().size() > 0) {
                QuestionItem2 item = questionList.getItemList().get(pageIndex);

                if ("B".equals(item.getAnswer().toUpperCase())) {
                    onCorrectAnswer(btMouse2, 2);
                } else {
                    onWrongAnswer(rlyMouse2, fvWrong2, 2);
                }
            }

        } else if (number == 3) {
            if (questionList != null && questionList.getItemList().size() > 0) {
                QuestionItem2 item = questionList.getItemList().get(pageIndex);

                if ("C".equals(item.getAnswer().toUpperCase())) {
                    onCorrectAnswer(btMouse3, 3);
                } else {
                    onWrongAnswer(rlyMouse3, fvWrong3, 3);
                }
            }
        } else if (number == 4) {
            if (questionList != null && questionList.getItemList().size() > 0) {
                QuestionItem2 item = questionList.getItemList().get(pageIndex);

                if ("D".equals(item.getAnswer().toUpperCase())) {
                    onCorrectAnswer(btMouse4, 4);
                } else {
                    onWrongAnswer(rlyMouse4, fvWrong4, 4);
                }
            }
        }
    }

    /**
     * On the last item it releases the audio player and shows the result message; otherwise it
     * advances one page, redraws, and asks the handler to play the new item's audio.
     */
    private void goNextPage() {
        if (pageIndex == questionList.getItemList().size() - 1) {
            LogUtils.e("AutoNextPage  " + "提交结果");

            audioPlayer.onDestroy();
            audioPlayer.showMessage("GAME_BEATMOUSE");
        } else {
            pageIndex++;
            refreshPage();

            handler.sendEmptyMessage(10001);
        }
    }

    /**
     * Reports the pick with true, hides the tapped mouse and shows its wrong mark, then drops the
     * remaining mice; the drop's end restarts the rounds.
     */
    private void onWrongAnswer(View view, View inputView, int id) {
        audioPlayer.setOptionEnabled(pageIndex, true);
        view.setVisibility(View.INVISIBLE);
        inputView.setVisibility(View.VISIBLE);
        moveMiceDown(false, id);
    }

    /**
     * Reports the pick with false, marks the button selected, then drops the mice; the drop's end
     * plays the fly-to-centre animation and moves to the next page.
     */
    private void onCorrectAnswer(View view, int id) {
        audioPlayer.setOptionEnabled(pageIndex, false);
        view.setSelected(true);
        moveMiceDown(true, id);
    }

    /**
     * A new Timer is needed because playClickAnim cancels the previous one, and a cancelled
     * java.util.Timer cannot schedule again. audioReady is set before the data check, so it
     * becomes true even when no round starts.
     */
    public void startMouseTimer() {
        audioReady = true;
        if (questionList == null || questionList.getItemList() == null || questionList.getItemList().size() <= pageIndex) {
            return;
        }

        timer = new Timer();
        // The first round starts immediately, and later ones follow every 2200 ms until a tap
        // cancels the timer.
        timer.schedule(new RoundTimerTask(), 0, 200 + ROUND_DURATION);
    }

    /**
     * Created on the main thread, so its messages run on the UI thread. Message 10001 plays the
     * current item's audio in mode 1, and message 10002 finishes the activity.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            if (what == 10001) {
                if (questionList != null && questionList.getItemList() != null && questionList.getItemList().size() > 0) {

                    audioReady = false;
                    audioPlayer.onAnswerChecked("GAME_BEATMOUSE", 1, questionList.getItemList().get(pageIndex).getAudio());
                }
            } else if (what == 10002) {
                getActivity().finish();
            }
        }
    };

    /**
     * Stops the rounds and freezes the mice where they are by cancelling the timer and any running
     * set. It then swings the hammer image over the tapped mouse and checks the answer when the
     * swing ends.
     */
    private void playClickAnim(int[] location, int id) {
        audioPlayer.onUrlLoaded("GAME_BEATMOUSE");

        rlyClikable.setVisibility(View.VISIBLE);
        timer.cancel();
        if (mouseSet != null && mouseSet.isStarted()) {
            mouseSet.cancel();
        }

        // The hammer is shifted 128 units right of and 115 units above the wrong mark; its pivot
        // at (144, 350) units makes the 0 to -40 to 0 degree rotation swing from near its base.
        fvClick.setX(location[0] + minScale * 128);
        fvClick.setY(location[1] - 115 * minScale);
        fvClick.setVisibility(View.VISIBLE);
        clickAnim = ObjectAnimator.ofFloat(fvClick, "rotation", 0, -40, 0);
        fvClick.setPivotX(144 * minScale);
        fvClick.setPivotY(350 * minScale);
        fvClick.invalidate();

        clickAnim.setDuration(300);
        clickAnim.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The answer is checked only if the fragment is still attached, so a swing that
                // ends after leaving the screen does nothing.
                if (isAdded()) {
                    fvClick.setVisibility(View.GONE);
                    checkAnswer(id);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        clickAnim.start();
    }

    /**
     * Each mouse starts from its current translationY, so a mouse frozen halfway up (say at 204 px
     * with a 408 px offset) drops only the remaining 204 px in 400 ms instead of jumping.
     */
    private void moveMiceDown(final boolean right, final int id) {
        mouse1Anim = ObjectAnimator.ofFloat(rlyMouse1, "translationY", rlyMouse1.getTranslationY(), hiddenOffsetY);
        mouse2Anim = ObjectAnimator.ofFloat(rlyMouse2, "translationY", rlyMouse2.getTranslationY(), hiddenOffsetY);
        mouse3Anim = ObjectAnimator.ofFloat(rlyMouse3, "translationY", rlyMouse3.getTranslationY(), hiddenOffsetY);
        mouse4Anim = ObjectAnimator.ofFloat(rlyMouse4, "translationY", rlyMouse4.getTranslationY(), hiddenOffsetY);

        mouseSet = new AnimatorSet();
        mouseSet.playTogether(mouse1Anim, mouse2Anim, mouse3Anim, mouse4Anim);
        mouseSet.setDuration(400);
        mouseSet.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isAdded()) {
                    // A correct pick continues to the fly-to-centre animation; a wrong pick frees
                    // taps and restarts the rounds.
                    if (right) {
                        playWrongFeedback(id);
                    } else {
                        busy = false;
                        startMouseTimer();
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
        mouseSet.start();
    }

    /**
     * Moves the right-answer image from the tapped mouse to the screen centre, then enlarges it
     * while the backdrop darkens; when that ends it resets the image and backdrop and calls
     * goNextPage.
     */
    private void playWrongFeedback(int id) {
        int[] location = new int[2];
        if (id == 1) {
            fvWrong1.getLocationOnScreen(location);
        } else if (id == 2) {
            fvWrong2.getLocationOnScreen(location);
        } else if (id == 3) {
            fvWrong3.getLocationOnScreen(location);
        } else if (id == 4) {
            fvWrong4.getLocationOnScreen(location);
        }

        fvClickRight.setX(location[0]);
        fvClickRight.setY(location[1] + 120 * minScale);

        rlyClickRight.setVisibility(View.VISIBLE);


        // 144 units is half of the image's 288-unit size, so the image ends centred; with
        // screenWidth 1920 and minScale 1 the target x is 960 - 144 = 816.
        rightTranslateX = ObjectAnimator.ofFloat(fvClickRight, "translationX", location[0], screenWidth / 2 - 144 * minScale);
        rightTranslateY = ObjectAnimator.ofFloat(fvClickRight, "translationY", location[1] + 120 * minScale, screenHeight / 2 - 144 * minScale);
        rightScaleX = ObjectAnimator.ofFloat(fvClickRight, "scaleX", 1.0f, 1.5f);
        rightScaleY = ObjectAnimator.ofFloat(fvClickRight, "scaleY", 1.0f, 1.5f);
        // ArgbEvaluator blends the colour channels from transparent to half-alpha black instead of
        // counting through raw integers.
        rightBgAnim = ObjectAnimator.ofInt(rlyClickRight, "backgroundColor", 0, 0x80000000);
        rightBgAnim.setEvaluator(new ArgbEvaluator());

        moveSet = new AnimatorSet();
        moveSet.playTogether(rightTranslateX, rightTranslateY);
        moveSet.setDuration(800);

        scaleSet = new AnimatorSet();
        scaleSet.playTogether(rightScaleX, rightScaleY, rightBgAnim);
        scaleSet.setDuration(500);

        rightSet = new AnimatorSet();
        // The 800 ms move runs first and the 500 ms scale and darkening follow, so the sequence
        // lasts 1300 ms.
        rightSet.play(moveSet).before(scaleSet);
        rightSet.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isAdded()) {
                    // Scale and backdrop are put back so the next correct answer starts from size
                    // 1 and a clear background.
                    rlyClickRight.setVisibility(View.GONE);
                    rlyClickRight.setBackgroundColor(0);
                    fvClickRight.setScaleX(1);
                    fvClickRight.setScaleY(1);

                    goNextPage();

                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        rightSet.start();

    }

    /**
     * The keyframes are evenly spaced, so with ROUND_DURATION 2000 each mouse rises for about 667
     * ms, stays up about 667 ms and drops about 667 ms, after a 300 ms start delay.
     */
    private void startMiceRound() {

        LogUtils.e("animatorStart  " + JsonUtils.jsonFromObject(roundOrder));
        mouse1Anim = ObjectAnimator.ofFloat(rlyMouse1, "translationY", hiddenOffsetY, 0, 0, hiddenOffsetY);
        mouse2Anim = ObjectAnimator.ofFloat(rlyMouse2, "translationY", hiddenOffsetY, 0, 0, hiddenOffsetY);
        mouse3Anim = ObjectAnimator.ofFloat(rlyMouse3, "translationY", hiddenOffsetY, 0, 0, hiddenOffsetY);
        mouse4Anim = ObjectAnimator.ofFloat(rlyMouse4, "translationY", hiddenOffsetY, 0, 0, hiddenOffsetY);

        // All four containers move every round, but only those in roundOrder are visible and so
        // only those can be tapped.
        rlyMouse1.setVisibility(View.INVISIBLE);
        rlyMouse2.setVisibility(View.INVISIBLE);
        rlyMouse3.setVisibility(View.INVISIBLE);
        rlyMouse4.setVisibility(View.INVISIBLE);

        for (int mouseId : roundOrder) {
            if (mouseId == 0) {
                rlyMouse1.setVisibility(View.VISIBLE);
            }
            if (mouseId == 1) {
                rlyMouse2.setVisibility(View.VISIBLE);
            }
            if (mouseId == 2) {
                rlyMouse3.setVisibility(View.VISIBLE);
            }
            if (mouseId == 3) {
                rlyMouse4.setVisibility(View.VISIBLE);
            }
        }


        // This set has no listener; playClickAnim cancels it when a mouse is tapped, and the next
        // timer tick replaces it.
        mouseSet = new AnimatorSet();
        mouseSet.playTogether(mouse1Anim, mouse2Anim, mouse3Anim, mouse4Anim);
        mouseSet.setDuration(ROUND_DURATION);
        mouseSet.setStartDelay(300);
        mouseSet.start();
    }


    /**
     * Re-enables and unselects the four buttons and moves all mice to the hidden offset through a
     * zero-length set, whose end clears busy for the new page.
     */
    private void resetMice() {
        btMouse1.setSelected(false);
        btMouse1.setEnabled(true);
        btMouse2.setSelected(false);
        btMouse2.setEnabled(true);
        btMouse3.setSelected(false);
        btMouse3.setEnabled(true);
        btMouse4.setSelected(false);
        btMouse4.setEnabled(true);

        mouse1Anim = ObjectAnimator.ofFloat(rlyMouse1, "translationY", hiddenOffsetY, hiddenOffsetY);
        mouse2Anim = ObjectAnimator.ofFloat(rlyMouse2, "translationY", hiddenOffsetY, hiddenOffsetY);
        mouse3Anim = ObjectAnimator.ofFloat(rlyMouse3, "translationY", hiddenOffsetY, hiddenOffsetY);
        mouse4Anim = ObjectAnimator.ofFloat(rlyMouse4, "translationY", hiddenOffsetY, hiddenOffsetY);

        mouseSet = new AnimatorSet();
        mouseSet.playTogether(mouse1Anim, mouse2Anim, mouse3Anim, mouse4Anim);
        mouseSet.setDuration(0);
        mouseSet.start();
        mouseSet.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This is the only place besides a wrong pick's drop that clears busy, so a
                // correct pick keeps taps blocked until the next page is drawn.
                busy = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Listeners are removed before each cancel because cancelling an animator also dispatches
     * onAnimationEnd, which here could check an answer, start the timer or change page after the
     * view is gone.
     */
    private void cancelAnimations() {
        if (mouseSet != null) {
            mouseSet.removeAllListeners();
            mouseSet.cancel();
            mouseSet = null;
        }
        if (mouse1Anim != null) {
            mouse1Anim.removeAllListeners();
            mouse1Anim.cancel();
            mouse1Anim = null;
        }
        if (mouse2Anim != null) {
            mouse2Anim.removeAllListeners();
            mouse2Anim.cancel();
            mouse2Anim = null;
        }
        if (mouse3Anim != null) {
            mouse3Anim.removeAllListeners();
            mouse3Anim.cancel();
            mouse3Anim = null;
        }
        if (mouse4Anim != null) {
            mouse4Anim.removeAllListeners();
            mouse4Anim.cancel();
            mouse4Anim = null;
        }
        if (rightTranslateX != null) {
            rightTranslateX.removeAllListeners();
            rightTranslateX.cancel();
            rightTranslateX = null;
        }
        if (rightTranslateY != null) {
            rightTranslateY.removeAllListeners();
            rightTranslateY.cancel();
            rightTranslateY = null;
        }
        if (rightScaleX != null) {
            rightScaleX.removeAllListeners();
            rightScaleX.cancel();
            rightScaleX = null;
        }
        if (rightScaleY != null) {
            rightScaleY.removeAllListeners();
            rightScaleY.cancel();
            rightScaleY = null;
        }
        if (rightBgAnim != null) {
            rightBgAnim.removeAllListeners();
            rightBgAnim.cancel();
            rightBgAnim = null;
        }

        if (moveSet != null) {
            moveSet.removeAllListeners();
            moveSet.cancel();
            moveSet = null;
        }

        if (scaleSet != null) {
            scaleSet.removeAllListeners();
            scaleSet.cancel();
            scaleSet = null;
        }

        if (rightSet != null) {
            rightSet.removeAllListeners();
            rightSet.cancel();
            rightSet = null;
        }
    }

    /**
     * Allows the next audio request, both the replay tap and the automatic play.
     */
    public void onAudioFinished() {
        audioReady = true;
    }

    /**
     * Returns this so the audio player can be attached in the same expression that creates the
     * fragment.
     */
    public GameFragment_BeatMouse withAudioPlayer(ReadingPresenter audioPlayer) {
        this.audioPlayer = audioPlayer;
        return this;
    }
}
