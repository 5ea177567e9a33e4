/*
 * Shows one word card in a full-screen dialog that grows out of a spot on the screen and shrinks
 * back into it when closed. The constructor binds the views, sizes them by the saved scale and
 * fills in the picture, word and favorite state. It then shows itself and starts the grow
 * animation. Once that animation ends without being cancelled, the word's audio plays on a worker
 * thread. The back key and the back view run the shrink animation, which dismisses the dialog when
 * it ends. dismiss releases the audio player under the same lock the audio thread uses, and
 * favorite taps are only reported to the caller's Handler.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class DialogWordCardShow extends Dialog implements View.OnClickListener {
    @BindView(R.id.fvItemPic)
    SimpleDraweeView fvItemPic;
    @BindView(R.id.tvItem)
    AutoFitTextView tvItem;
    @BindView(R.id.llyItemMain)
    LinearLayout llyItemMain;
    @BindView(R.id.fvItemNew)
    SimpleDraweeView fvItemNew;
    @BindView(R.id.cardViewItem)
    CardView cardViewItem;
    @BindView(R.id.btItemFavort)
    Button btItemFavort;
    @BindView(R.id.fvItemBack)
    SimpleDraweeView fvItemBack;
    /**
     * Both animations rebuild these animators and the set. playHideAnimation reads animatorSet to
     * learn whether the grow animation is still running.
     */
    ObjectAnimator scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator;
    AnimatorSet animatorSet ;
    private WordCard wordCard;
    private Context context;
    private int position;
    private Handler handler;
    private int screenWidth;
    private int screenHeight;
    private float scale;
    private String userId;
    /**
     * The screen point the card grows from and shrinks back to; only a two-element array enables
     * the grow animation.
     */
    private int[] sourceLocation;
    /**
     * Scale factors at which the full-size card matches a small box: screenWidth / 3 * 0.8 wide,
     * and that width / 2.238 tall. They are set in applyLayoutSizes.
     */
    private float startScaleX, startScaleY;
    /**
     * Top-left corner of that small box when it is centered on the screen. The card's translation
     * is sourceLocation minus this offset when small, and 0 at full size.
     */
    private int[] centerOffset;
    /**
     * Cleared when the grow animation is cancelled. Android still calls onAnimationEnd after a
     * cancel, and this flag keeps that call from starting audio.
     */
    boolean autoPlayAudio = true;
    /**
     * Guarded by this dialog's monitor, which dismiss and the audio thread share.
     */
    private MediaPlayer mediaPlayer;

    public DialogWordCardShow(Context context, WordCard wordCard, int[] sourceLocation, Handler handler, int position) {
        super(context, R.style.customDialog);
        this.wordCard = wordCard;
        this.context = context;
        this.sourceLocation = sourceLocation;
        this.handler = handler;
        this.position = position;
        scale = uiUtils.getPrefScal(context);
        screenWidth = uiUtils.getPrefWidth(context);
        screenHeight = uiUtils.getPrefHeight(context);
        userId = UserPrefs.getInstance().getUsrId();
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_wordcard_showcard, null); // 自定义的布局文件
        setCancelable(true); // 是否可以取消
        setContentView(mView);
        // Binding must come before applyLayoutSizes and loadCardContent, which use the bound
        // fields. applyLayoutSizes must also come before playShowAnimation, which reads
        // startScaleX, startScaleY and centerOffset.
        ButterKnife.bind(this);
        applyLayoutSizes();
        loadCardContent();
        // The dialog shows itself, so callers only need to construct it.
        show();
        playShowAnimation();
    }

    private void playShowAnimation() {
        // With any other length no animator is built, the card appears at full size, and audio is
        // not played automatically.
        if (sourceLocation.length == 2) {
            scaleXAnimator = ObjectAnimator.ofFloat(cardViewItem, "scaleX", startScaleX, 1.0f);
            scaleYAnimator = ObjectAnimator.ofFloat(cardViewItem, "scaleY", startScaleY, 1.0f);

            // Example: on a 1920 by 1080 screen at scale 1, integer 1920 / 3 is 640, and 640 * 0.8
            // gives a 512 px wide box. 512 / 2.238 truncates to 228 px tall, so centerOffset is
            // (704, 426). A source at (100, 200) starts the card shifted by (-604, -226).
            translationXAnimator = ObjectAnimator.ofFloat(cardViewItem, "translationX"
                    , sourceLocation[0] - centerOffset[0], 0);
            translationYAnimator = ObjectAnimator.ofFloat(cardViewItem, "translationY"
                    , sourceLocation[1] - centerOffset[1], 0);
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(1200);
            animatorSet.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    autoPlayAudio = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Runs both on a normal end and after a cancel; autoPlayAudio tells the two
                    // apart.
                    if (autoPlayAudio) playAudio();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    autoPlayAudio = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }
    }

    private void playHideAnimation() {
        int duration = 1200;
        // While the grow animation is still running, the shrink starts from the card's current
        // scale and position so the card does not jump.
        if (animatorSet.isRunning()) {
            LogUtils.e("DoOutAnimation  中途返回");
            // Cancelling makes the grow listener clear autoPlayAudio, so that listener's end
            // callback plays no audio.
            animatorSet.cancel();
            // Duration scales with how far the grow has come. With startScaleX 0.4 and a current
            // scaleX of 0.7, (0.7 - 0.4) / (1 - 0.4) * 1200 gives 600 ms.
            duration = (int) ((cardViewItem.getScaleX() - startScaleX) / (1 - startScaleX) * 1200);
            scaleXAnimator = ObjectAnimator.ofFloat(cardViewItem, "scaleX", cardViewItem.getScaleX(), startScaleX);
            scaleYAnimator = ObjectAnimator.ofFloat(cardViewItem, "scaleY", cardViewItem.getScaleY(), startScaleY);
            translationXAnimator = ObjectAnimator.ofFloat(cardViewItem, "translationX"
                    , cardViewItem.getTranslationX(), sourceLocation[0] - centerOffset[0]);
            translationYAnimator = ObjectAnimator.ofFloat(cardViewItem, "translationY"
                    , cardViewItem.getTranslationY(), sourceLocation[1] - centerOffset[1]);
        } else {
            scaleXAnimator = ObjectAnimator.ofFloat(cardViewItem, "scaleX", 1.0f, startScaleX);
            scaleYAnimator = ObjectAnimator.ofFloat(cardViewItem, "scaleY", 1.0f, startScaleY);
            translationXAnimator = ObjectAnimator.ofFloat(cardViewItem, "translationX", 0, sourceLocation[0] - centerOffset[0]);
            translationYAnimator = ObjectAnimator.ofFloat(cardViewItem, "translationY", 0, sourceLocation[1] - centerOffset[1]);
        }
        // A fresh set replaces the cancelled one. Its end callback dismisses the dialog, so the
        // dialog stays open until the shrink completes.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void applyLayoutSizes() {
        // Sizes are design pixels times the saved scale; at scale 0.5 the card becomes 700 by 350
        // px.
        uiUtils.setViewWidth(cardViewItem, (int) (1400 * scale));
        uiUtils.setViewHeight(cardViewItem, (int) (700 * scale));
        uiUtils.setViewWidth(fvItemPic, (int) (600 * scale));
        uiUtils.setViewHeight(fvItemPic, (int) (600 * scale));
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, 120 * scale);
        uiUtils.setViewLayoutMargin(btItemFavort, 0, 0
                , (int) (35 * scale), (int) (55 * scale));
        uiUtils.setViewWidth(btItemFavort, (int) (160 * scale));
        uiUtils.setViewHeight(btItemFavort, (int) (160 * scale));
        // screenWidth / 3 is integer division done before the multiply by 0.8. At scale 1 these
        // ratios give 512 / 1400, about 0.366, for x, and 228.8 / 700, about 0.327, for y.
        startScaleX = (float) ((screenWidth / 3 * 0.8) / (1400 * scale));
        startScaleY = (float) ((screenWidth / 3 * 0.8) / 2.238 / (700 * scale));

        centerOffset = new int[2];
        // These offsets assume the card sits centered in the full-screen window that show sets up.
        centerOffset[0] = (screenWidth - (int) (screenWidth / 3 * 0.8)) / 2;
        centerOffset[1] = (screenHeight - (int) (screenWidth / 3 * 0.8 / 2.238)) / 2;
        btItemFavort.setOnClickListener(this);
        fvItemBack.setOnClickListener(this);
        cardViewItem.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so isShowing is already false when the audio thread next
        // checks it under the lock. Any player that thread makes afterwards is released, not
        // started.
        super.dismiss();
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void loadCardContent() {
        // Paths ending in gif go through a Fresco controller with animation autoplay so the image
        // animates. Every other path goes to uiUtils.loadNetPage along with the cards directory.
        if (wordCard.getWc_img() != null && wordCard.getWc_img().endsWith("gif")) {
            LogUtils.e("LOAD GIF  " + wordCard.getWc_img());
            Uri uri = Uri.parse(ApiConfig.imageBaseUrl + wordCard.getWc_img());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            fvItemPic.setController(controller);
        } else {
            uiUtils.loadNetPage(fvItemPic, ApiConfig.imageBaseUrl + wordCard.getWc_img()
                    , AppConfig.cardsDir, getContext());
        }
        tvItem.setText(wordCard.getWc_word());
        // Only a flag of exactly 1 marks the card as favorite; any other value leaves the button
        // unselected.
        if (wordCard.getWc_enshrine_flag() == 1) {
            btItemFavort.setSelected(true);
        } else {
            btItemFavort.setSelected(false);
        }
    }

    /**
     * Runs on a new thread per call; a player still playing makes the call do nothing. The player
     * is made outside the lock that dismiss takes, and is kept and started only while the dialog
     * shows and no other call has started one meanwhile; otherwise it is released.
     */
    public void playAudio() {
        // The work runs off the main thread because MediaPlayer.create prepares the source
        // synchronously, which can block for a network URI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("playAudio   " + wordCard.getWc_audio());
                synchronized (DialogWordCardShow.this) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        return;
                    }
                    // A player that has finished or stopped is reset before a new one is made.
                    if (mediaPlayer != null) {
                        LogUtils.e("reset");
                        mediaPlayer.reset();
                    }
                }
                try {
                    // If create fails it returns null. The next call then throws, the catch below
                    // logs it, and no audio plays.
                    MediaPlayer player = MediaPlayer.create(context, Uri.parse(ApiConfig.imageBaseUrl + wordCard.getWc_audio()));
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            LogUtils.e("MediaPlayer onPrepared  ");
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            LogUtils.e("MediaPlayer onCompletion  ");
                        }
                    });
                    synchronized (DialogWordCardShow.this) {
                        // Checked again because dismiss or another audio thread may have acted
                        // while this one was preparing.
                        if (!isShowing() || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                            player.release();
                            return;
                        }
                        mediaPlayer = player;
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    LogUtils.e("Exception  " + e.toString());
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // The dialog does not change the favorite state itself. It sends message 10001 with the
        // card's position, and the Handler's owner updates the card and the button.
        if (view == btItemFavort) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            Message message = new Message();
            message.what = 10001;
            message.setData(bundle);
            handler.sendMessage(message);
        } else if (view == fvItemBack) {
            playHideAnimation();
        } else if (view == cardViewItem) {
            // Tapping the card replays the word's audio; a tap while it is still playing does
            // nothing.
            playAudio();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClick(fvItemBack);
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    public void show() {
        // Window attributes are changed after super.show so they apply to the created window.
        // MATCH_PARENT in both directions and zero decor padding make the dialog fill the screen,
        // which the centerOffset math assumes.
        super.show();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        int gravity = Gravity.BOTTOM;
        wl.gravity = gravity;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }
}
