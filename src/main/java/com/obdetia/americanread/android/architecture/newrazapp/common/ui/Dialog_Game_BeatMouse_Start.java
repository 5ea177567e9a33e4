/*
 * Full-screen, non-cancelable start dialog for a game; it reports the player's choice to the
 * caller's Handler and then closes itself. The constructor inflates the layout, binds the views,
 * then sizes and positions them from scale factors stored in preferences. Tapping the start image
 * sends message 10001 and tapping the back image sends 10002, and each tap is followed by dismiss.
 * show() widens the window to fill the screen once it is visible.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class Dialog_Game_BeatMouse_Start extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Context context;


    @BindView(R.id.tvWord1)
    AutoFitTextView tvWord1;
    @BindView(R.id.tvWord2)
    AutoFitTextView tvWord2;
    @BindView(R.id.fvDialogStart)
    SimpleDraweeView fvDialogStart;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;

    /**
     * Uniform scale for sizes, so the images keep their aspect ratio; scaleX and scaleY scale
     * horizontal and vertical margins separately.
     */
    private float minScale;
    private float scaleX;


    private Handler handler;
    private float scaleY;

    public Dialog_Game_BeatMouse_Start(Context context, Handler handler) {
        super(context, R.style.cusDialogStyle);
        this.context = context;
        this.handler = handler;

        minScale = uiUtils.getPrefMinScal(context);
        scaleX = uiUtils.getPrefScalX(context);
        scaleY = uiUtils.getPrefScalY(context);

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_game_beatmouse_start, null);

        // Back key and outside taps cannot close it, so within this class the only exits are the
        // two clickable images.
        setCancelable(false);
        setContentView(view);
        // Binding must follow setContentView, because the required views are looked up in the
        // content just set; layoutViews below depends on them being non-null.
        ButterKnife.bind(this);

        layoutViews();

    }

    private void layoutViews() {

        // Margins use the per-axis factors: with scaleX and scaleY both 0.5, tvWord1 gets 170 px
        // on the left and right and 175 px on top.
        uiUtils.setViewLayoutMargin(tvWord1, (int) (scaleX * 340), (int) (scaleY * 350), (int) (scaleX * 340), 0);
        uiUtils.setViewLayoutMargin(tvWord2, (int) (scaleX * 340), (int) (scaleY * 50), (int) (scaleX * 340), 0);

        uiUtils.setViewLayoutMargin(fvDialogStart, 0, 0, (int) (scaleX * 220), (int) (scaleY * 210));
        // The cast to int truncates, so a minScale of 0.5 gives a 208 by 142 px start image.
        uiUtils.setViewWidth(fvDialogStart, (int) (minScale * 417));
        uiUtils.setViewHeight(fvDialogStart, (int) (minScale * 285));
        uiUtils.setViewWidth(fvBack, (int) (minScale * 150));
        uiUtils.setViewHeight(fvBack, (int) (minScale * 95));


        fvDialogStart.setOnClickListener(this);
        fvBack.setOnClickListener(this);


    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    @Override
    public void onClick(View v) {

        // Views are matched by identity; clicks from any other view are ignored.
        if(v ==fvDialogStart){
            handler.sendEmptyMessage(10001);
            dismiss();
        }else if(v == fvBack){
            handler.sendEmptyMessage(10002);
            dismiss();
        }


    }


    @Override
    public void show() {
        super.show();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
