/*
 * Shows a stack of word cards, one per WordCard, with the list's first card on top and later cards
 * shifted behind it, plus a hidden volume wave view. setCards must store the list and screen
 * metrics before onCreateView, which builds the stack through buildCards. The record dialog posts
 * to messageHandler, and code 30003 there calls advanceCards. advanceCards hides the top card,
 * animates the next two forward and reports the played count to the activity's presenter when the
 * animation ends. The activity drives the wave view, the record dialog and the current card's word
 * color through showWave, hideWave, showRecordDialog and updateRecordState.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WaveLineView;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WordCardRecordDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.math.BigInteger;
import java.util.List;

public class WordCardPlayerFragment_Read extends Fragment {
    @BindView(R.id.rlyReadMain)
    RelativeLayout rlyReadMain;  //主布局
    @BindView(R.id.rlyReadCards)
    RelativeLayout rlyReadCards;  //卡序列
    @BindView(R.id.tvTest)
    TextView tvTest;

    private List<WordCard> wordCards;
    private Unbinder unbinder;
    private NetWarnDialog netWarnDialog;
    private WordCardRecordDialog recordDialog;

    private int screenWidth, screenHeight;   //屏幕宽高
    private WaveLineView waveLineView;   //音量条
    private String gradeLabel;
    /**
     * Every design size below (the 1400x700 card, the 610 picture, the 120 text and the offsets)
     * is multiplied by this to get pixels; zero means not yet loaded, which onCreateView checks.
     */
    private float scale;  //缩放系数

    /**
     * Per-card shift in design units: the second card sits smallOffset right of and above the top
     * card, and the third and later cards sit bigOffset; advanceCards moves cards from one step to
     * the next.
     */
    private int smallOffset = 30;   //偏移量
    private int bigOffset = 50;

    /**
     * Handed to WordCardRecordDialog, whose messages are dispatched here by their what code; every
     * branch returns true, so each message counts as handled.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {   //处理消息队列
        @Override
        public boolean handleMessage(Message msg) {
            // Branches that reach the presenter cast the host to WordCardPlayerActivity, so this
            // fragment needs that activity as its host.
            if (msg.what == 30001) {
                ((WordCardPlayerActivity) getActivity()).presenter.showError();
            } else if (msg.what == 30002) {
                if (recordDialog != null) {
                    recordDialog.hide();
                }
                ((WordCardPlayerActivity) getActivity()).presenter.hideDialog();
            } else if (msg.what == 30003) {
                if (recordDialog != null) {
                    recordDialog.hide();
                }
                //  直接下一张
                advanceCards();
            } else if (msg.what == 2001) {
                if (netWarnDialog != null) {
                    netWarnDialog.dismiss();
                }
            } else {
                if (netWarnDialog != null) {
                    netWarnDialog.dismiss();
                }
                getActivity().finish();
            }
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_player_read, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Scale and screen size are read here only when setCards left scale at zero, so values
        // already loaded are not read twice.
        if (scale == 0) {
            scale = uiUtils.getPrefScal(getContext());
            screenHeight = uiUtils.getPrefHeight(getContext());
            screenWidth = uiUtils.getPrefWidth(getContext());
        }
        buildCards();

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        waveLineView.release();
        if (recordDialog != null) {
            recordDialog.dismiss();
        }
    }

    /**
     * Walks the list from the end, so index 0 is added last, holds the highest child index and is
     * drawn above the rest; child j therefore holds wordCards[size-1-j].
     */
    private void buildCards() {
        // Vertical margin that centres a 700*scale card: with screenHeight 1080 and scale 1,
        // (1080-700)/2 = 190.
        int top = (screenHeight - (int) (700 * scale)) / 2;   //屏幕的默认Margin

        if (wordCards != null && wordCards.size() > 0) {
            for (int i = wordCards.size() - 1; i >= 0; i--) {
                WordCard newCard = wordCards.get(i);
                //装载卡片视图
                View listenCard = LayoutInflater.from(getContext()).inflate(R.layout.fragment_card_player_listen_card, null);
                rlyReadCards.addView(listenCard);
                CardView cardViewItem = listenCard.findViewById(R.id.cardViewItem);
                SimpleDraweeView fvItemPic = listenCard.findViewById(R.id.fvItemPic);
                AutoFitTextView tvItem = listenCard.findViewById(R.id.tvItem);
                CardView cardViewTrans = listenCard.findViewById(R.id.cardViewTrans);

                //宽度和位移都按缩放系数换算
                uiUtils.setViewWidth(cardViewItem, (int) (1400 * scale));
                uiUtils.setViewHeight(cardViewItem, (int) (700 * scale));
                uiUtils.setViewWidth(fvItemPic, (int) (610 * scale));
                uiUtils.setViewHeight(fvItemPic, (int) (610 * scale));
                tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, 120 * scale);
                //位移 根据 i 进行变换
                if (i > 1) {   //第三张卡及以后
                    // Index 2 and later sit bigOffset*scale right and up (50 px at scale 1), index
                    // 1 uses smallOffset (30 px) and index 0 has none; each of these tiers gets
                    // its own overlay color on cardViewTrans.
                    uiUtils.setViewLayoutMargin(cardViewItem, (int) (bigOffset * scale), top - (int) (bigOffset * scale), 0, 0);
                    cardViewTrans.setCardBackgroundColor(getResources().getColor(R.color.toumindu5));
                } else if (i == 0) {
                    uiUtils.setViewLayoutMargin(cardViewItem, 0, top, 0, 0);
                    cardViewTrans.setCardBackgroundColor(getResources().getColor(R.color.toumindu10));
                } else {
                    uiUtils.setViewLayoutMargin(cardViewItem, (int) (smallOffset * scale), top - (int) (smallOffset * scale), 0, 0);
                    cardViewTrans.setCardBackgroundColor(getResources().getColor(R.color.toumindu7));
                }

                //设置图片
                if (newCard.getWc_img() != null && newCard.getWc_img().endsWith("gif")) {

                    // Names ending in gif get a Fresco controller with auto-play, so the animation
                    // runs; every other name, a null wc_img included, goes to uiUtils.loadNetPage
                    // with AppConfig.cardsDir.
                    LogUtils.e("LOAD GIF  " + newCard.getWc_img());

                    Uri uri = Uri.parse(ApiConfig.imageBaseUrl + newCard.getWc_img());
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            //设置uri
                            .setUri(uri)
                            //设置自动播放动画
                            .setAutoPlayAnimations(true)
                            //构建
                            .build();
                    fvItemPic.setController(controller);

                } else {
                    uiUtils.loadNetPage(fvItemPic, ApiConfig.imageBaseUrl + newCard.getWc_img(), AppConfig.cardsDir, getContext());
                }

                tvItem.setText(newCard.getWc_word());
            }
        }

        //创建音量条
        waveLineView = new WaveLineView(getContext());
        // Created on every build, even with no cards, which onDestroyView relies on when it calls
        // release.
        rlyReadMain.addView(waveLineView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (600 * scale), (int) (180 * scale));   //控制音浪条的尺寸
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        waveLineView.setLayoutParams(params);
        // Right and bottom margins line the view up with the card's right and bottom edges plus 40
        // and 20 px; on a 1920x1080 screen at scale 1 they come to (1920-1400)/2+40 = 300 and
        // (1080-700)/2+20 = 210.
        uiUtils.setViewLayoutMargin(waveLineView, 0, 0, (screenWidth - (int) (1400 * scale)) / 2 + 40, (screenHeight - (int) (700 * scale)) / 2 + 20);
        // Stays hidden until showWave.
        waveLineView.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilt by each advanceCards call; the Y and color fields are reset there and decide which
     * animations get added, and each X field is read only when its Y partner is set.
     */
    ObjectAnimator topCardTranslateY = null;   //顶卡移动动画
    ObjectAnimator secondCardTranslateY = null;  //第二卡移动动画
    ObjectAnimator topCardTranslateX = null;
    ObjectAnimator secondCardTranslateX = null;

    ValueAnimator topCardColorAnim = null;  //顶卡的颜色变换
    ValueAnimator secondCardColorAnim = null;  //第二卡的颜色变换

    AnimatorSet animatorSet = null;
    int playedCount = 0;   //当前页已播卡数量，为了通知presenter 更新该页的完成进度

    /***
     *  移动所有卡片
     */
    private void advanceCards() {
        // Hides the topmost visible card, the highest visible child index; the cast needs each
        // card root to be a CardView. If that card was child 0, the list's last card, the
        // presenter's dialog is hidden and the loop below finds nothing to animate.
        for (int i = rlyReadCards.getChildCount() - 1; i >= 0; i--) {
            CardView cardItem = (CardView) rlyReadCards.getChildAt(i);
            if (cardItem.getVisibility() == View.VISIBLE) {
                cardItem.setVisibility(View.GONE);
                if (i == 0) {
                    LogUtils.e("当前页已全部播放完毕");
                    ((WordCardPlayerActivity) getActivity()).presenter.hideDialog();
                }
                break;
            }
        }

        //清理上次的动画资源
        topCardTranslateY = null;
        secondCardTranslateY = null;
        topCardColorAnim = null;
        secondCardColorAnim = null;
        // A new set on each call keeps animators from the previous advance from being played
        // again.
        animatorSet = new AnimatorSet();


        // Walks from the top down: the first visible card becomes the new top card, the next the
        // new second card, and state 2 ends the work. The state==1 test comes before state==0, so
        // a card set up as top is not also taken as second in the same pass.
        int state = 0; //0是准备移动顶卡，1 是准备移动第二张卡
        for (int i = rlyReadCards.getChildCount() - 1; i >= 0; i--) {
            CardView cardItem = (CardView) rlyReadCards.getChildAt(i);
            CardView cardTrans = cardItem.findViewById(R.id.cardViewTrans);

            if (cardItem.getVisibility() == View.VISIBLE) {
                if (state == 1) {  //顶卡准备处理第二卡
                    // The second card moves left and down by (bigOffset-smallOffset)*scale, 20 px
                    // at scale 1, going from the big tier to the small one; the shift adds to the
                    // current translation because buildCards' margins never change.
                    secondCardTranslateX = ObjectAnimator.ofFloat(cardItem, "translationX", cardItem.getTranslationX(), cardItem.getTranslationX() - (int) ((bigOffset - smallOffset) * scale));   //往左移
                    secondCardTranslateY = ObjectAnimator.ofFloat(cardItem, "translationY", cardItem.getTranslationY(), cardItem.getTranslationY() + (int) ((bigOffset - smallOffset) * scale));  //往下移
                    // Overlay alpha goes from 128 (hex 80 plus six zeros, parsed to 0x80000000) to
                    // 0x4D, which is 77; ArgbEvaluator blends each channel rather than the raw
                    // ints.
                    secondCardColorAnim = ObjectAnimator.ofInt(cardTrans, "CardBackgroundColor", new int[]{new BigInteger(Integer.toHexString(128) + "000000", 16).intValue(), 0x4D000000});
                    secondCardColorAnim.setEvaluator(new ArgbEvaluator());
                    state = 2;  //标记移动完毕
                }
                if (state == 0) {   //准备处理
                    // Cards hidden so far, since child i holds wordCards[size-1-i]: with 5 cards,
                    // after the first advance the new top is child 3, so playedCount = 5-1-3 = 1.
                    playedCount = rlyReadCards.getChildCount() - 1 - i;
                    // Moving left and down by smallOffset*scale cancels the small offset from
                    // buildCards, so the card lines up at margin (0, top).
                    topCardTranslateX = ObjectAnimator.ofFloat(cardItem, "translationX", cardItem.getTranslationX(), cardItem.getTranslationX() - (int) (smallOffset * scale));   //往左移
                    topCardTranslateY = ObjectAnimator.ofFloat(cardItem, "translationY", cardItem.getTranslationY(), cardItem.getTranslationY() + (int) (smallOffset * scale));  //往下移
                    // Overlay alpha goes from 77 to 0, written as the octal literal 00000000.
                    topCardColorAnim = ObjectAnimator.ofInt(cardTrans, "CardBackgroundColor", new int[]{new BigInteger(Integer.toHexString(77) + "000000", 16).intValue(), 00000000});
                    topCardColorAnim.setEvaluator(new ArgbEvaluator());
                    state = 1;   //下次处理第二个
                }
            }
        }

        // With no visible card left nothing is animated; otherwise each animator is added on its
        // own with none chained after another, so they run side by side.
        if (topCardTranslateY != null || secondCardTranslateY != null) {   //有可见的卡，需要移动
            if (topCardTranslateY != null) {
                animatorSet.playTogether(topCardTranslateX);
                animatorSet.playTogether(topCardTranslateY);
            }
            if (secondCardTranslateY != null) {
                animatorSet.playTogether(secondCardTranslateX);
                animatorSet.playTogether(secondCardTranslateY);
            }
            if (topCardColorAnim != null) {   //顶卡渐淡
                animatorSet.playTogether(topCardColorAnim);
            }
            if (secondCardColorAnim != null) {  //第二卡渐清晰
                animatorSet.playTogether(secondCardColorAnim);
            }

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // Progress is reported only once the motion ends, using the playedCount from this
                // call.
                @Override
                public void onAnimationEnd(Animator animation) {
                    //通知presenter更新完成度
                    ((WordCardPlayerActivity) getActivity()).presenter.setProgress(playedCount);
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
    }

    /**
     * 显示音量条
     */
    public void showWave() {
        // Does nothing until buildCards has made the wave view; otherwise shows it at a fixed
        // volume of 80 and starts its animation.
        if (waveLineView != null) {
            waveLineView.setVisibility(View.VISIBLE);
            waveLineView.setVolume(80);
            waveLineView.startAnim();
        }
    }

    /**
     * Creates the dialog on first use with messageHandler so its messages reach the branches
     * above, resets and shows it, then sets the word on the topmost visible card to 0xFFFE0101.
     */
    public void showRecordDialog() {   //显示录音弹窗
        LogUtils.e("onShowPopWindowAllOpen");
        if (recordDialog == null) {
            recordDialog = new WordCardRecordDialog(getActivity(), messageHandler);
        }

        recordDialog.reset();
        recordDialog.show();

        //循环显示的字幕正在播放中
        for (int i2 = rlyReadCards.getChildCount() - 1; i2 >= 0; i2--) {
            CardView cardViewItem = (CardView) rlyReadCards.getChildAt(i2);
            if (cardViewItem.getVisibility() == View.VISIBLE) {
                AutoFitTextView tvItem = cardViewItem.findViewById(R.id.tvItem);
                tvItem.setTextColor(0xFFFE0101);
                break;
            }
        }
    }

    /**
     * A showing dialog is hidden before updateState and shown again afterwards. The current card's
     * word takes 0xFF00B050 when canStart is true, otherwise the color showRecordDialog uses.
     */
    public void updateRecordState(boolean canStart) {
        if (recordDialog == null) {
            recordDialog = new WordCardRecordDialog(getActivity(), messageHandler);
        }
        if (recordDialog.isShowing()) {
            recordDialog.hide();
        }
        recordDialog.updateState(canStart);
        recordDialog.show();
        for (int i = rlyReadCards.getChildCount() - 1; i >= 0; i--) {
            CardView cardItem = (CardView) rlyReadCards.getChildAt(i);
            if (cardItem.getVisibility() == View.VISIBLE) {  //可见的卡
                AutoFitTextView tvItem = cardItem.findViewById(R.id.tvItem);
                if (canStart) {
                    tvItem.setTextColor(0xFF00B050);
                } else {
                    tvItem.setTextColor(0xFFFE0101);
                }
                break;
            }
        }
    }

    /**
     * Sets the wave view to GONE; showWave makes it visible again.
     */
    public void hideWave() {
        if (waveLineView != null) {
            waveLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so calls can be chained; it must run before onCreateView, because buildCards
     * reads the list there. gradeLabel receives the user id from UserPrefs.
     */
    public WordCardPlayerFragment_Read setCards(List<WordCard> cards) {
        wordCards = cards;
        gradeLabel = UserPrefs.getInstance().getUsrId();
        scale = uiUtils.getPrefScal(getContext());  //获取当前手机或平板的显示缩放系数
        screenHeight = uiUtils.getPrefHeight(getContext());
        screenWidth = uiUtils.getPrefWidth(getContext());

        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the presenter's progress back to 0 each time the host activity is created.
        super.onActivityCreated(savedInstanceState);
        ((WordCardPlayerActivity) getActivity()).presenter.setProgress(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
