/*
 * A full-screen, non-cancelable dialog that presents a WordCard: its word as text, and its image,
 * which plays as an animation when the path ends in gif and is otherwise loaded through
 * uiUtils.loadNetPage. Tapping the main panel posts message 8888 carrying the data string to the
 * Handler and dismisses the dialog. The caller may start a one-shot spin of the background with
 * startRotation, and onStop cancels it. The constructor runs layoutViews and then loadContent, and
 * both read fields bound by ButterKnife just before.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class Dialog_Card_Collected extends Dialog {
    private Context context;
    private Handler handler;
    private float scale;
    /**
     * String passed back unchanged as msg.obj when the main panel is tapped.
     */
    private String data;
    private WordCard wordCard;


    @BindView(R.id.fvDiaBg)
    SimpleDraweeView fvDiaBg;
    @BindView(R.id.tvDiaTitle)
    TextView tvDiaTitle;
    @BindView(R.id.fvDiaPic)
    SimpleDraweeView fvDiaPic;
    @BindView(R.id.tvDiaContent)
    TextView tvDiaContent;
    @BindView(R.id.llyDiaMain)
    LinearLayout llyDiaMain;
    @BindView(R.id.fvDiaCollectFlag)
    SimpleDraweeView fvDiaCollectFlag;
    /**
     * Set only by startRotation, so it stays null until that is called; onStop checks for this.
     */
    ObjectAnimator rotateAnimator;

    public Dialog_Card_Collected(Context context, WordCard wordCard, Handler handler, String data) {
        super(context, R.style.customDialog);
        this.context = context;
        this.wordCard = wordCard;
        this.handler = handler;
        this.data = data;
        scale = uiUtils.getScaling(context);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_card_collected, null);
        this.setCancelable(false);
        this.setContentView(view);
        ButterKnife.bind(this);
        layoutViews();
        loadContent();
    }

    private void loadContent() {
        tvDiaContent.setText(wordCard.getWc_word());
        // A plain case-sensitive suffix test: a path ending in lower-case gif takes the animated
        // branch, while any other ending takes the else branch.
        if (wordCard.getWc_img() != null && wordCard.getWc_img().endsWith("gif")) {
            LogUtils.e("LOAD GIF  " + wordCard.getWc_img());
            // Card image paths are relative, and both branches prefix them with
            // ApiConfig.imageBaseUrl.
            Uri uri = Uri.parse(app.config.ApiConfig.imageBaseUrl +wordCard.getWc_img());
            // setAutoPlayAnimations makes Fresco start the animated image as soon as it is
            // decoded, instead of showing only its first frame.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            fvDiaPic.setController(controller);
        } else {
            // Non-gif images go through uiUtils.loadNetPage with the cards directory and context
            // as extra arguments.
            uiUtils.loadNetPage(fvDiaPic, app.config.ApiConfig.imageBaseUrl +wordCard.getWc_img(),app.config.AppConfig.cardsDir, context);
        }
    }

    private void layoutViews() {
        uiUtils.setViewWidth(fvDiaBg, (int) (950 * scale));
        uiUtils.setViewHeight(fvDiaBg, (int) (950 * scale));
        uiUtils.setViewLayoutMargin(tvDiaTitle, 0, (int) (125 * scale), 0, 0);
        // The pixel size is cast to int first, so fractions are dropped: 62 times 0.75 is 46.5,
        // which is set as 46 px.
        tvDiaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (62 * scale));
        uiUtils.setViewWidth(llyDiaMain, (int) (786 * scale));
        uiUtils.setViewHeight(llyDiaMain, (int) (350 * scale));
        uiUtils.setViewLayoutMargin(llyDiaMain, (int) (20 * scale), (int) (20 * scale), (int) (20 * scale), (int) (20 * scale));
        uiUtils.setViewWidth(fvDiaPic, (int) (290 * scale));
        uiUtils.setViewHeight(fvDiaPic, (int) (290 * scale));
        uiUtils.setViewLayoutMargin(fvDiaPic, (int) (30 * scale), 0, 0, 0);
        uiUtils.setViewWidth(fvDiaCollectFlag, (int) (106 * scale));
        uiUtils.setViewHeight(fvDiaCollectFlag, (int) (120 * scale));
        // Negative top and right margins of 20 scaled pixels each let the collect flag reach
        // beyond the spot its parent would otherwise give it.
        uiUtils.setViewLayoutMargin(fvDiaCollectFlag, 0, -(int) (20 * scale), -(int) (20 * scale), 0);
        llyDiaMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendMessage is called without a null check, so this dialog needs a non-null
                // Handler for the panel tap to work.
                Message msg=new Message();
                msg.obj=data;
                msg.what=8888;
                handler.sendMessage(msg);
                // dismiss runs right after posting; the Handler processes the message later on its
                // own looper, after the dialog has closed.
                dismiss();
            }
        });
    }

    /**
     * Each call creates a new animator and overwrites the field, so onStop cancels only the latest
     * one.
     */
    public void startRotation() {

        // One full turn from 0 to 360 degrees, starting after 300 ms and lasting 1500 ms; with no
        // repeat count set it runs once.
        rotateAnimator = ObjectAnimator.ofFloat(fvDiaBg,"rotation",0f,360f);
        rotateAnimator.setStartDelay(300);
        rotateAnimator.setDuration(1500);
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rotateAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling when the dialog stops keeps a delayed or running spin from continuing on a
        // view that is no longer shown.
        if(rotateAnimator!=null){
            rotateAnimator.cancel();
        }
    }

    @Override
    public void show() {
        // Attributes are set after super.show() so the window exists; BOTTOM gravity, MATCH_PARENT
        // both ways and zero padding make the dialog fill the screen.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

}
