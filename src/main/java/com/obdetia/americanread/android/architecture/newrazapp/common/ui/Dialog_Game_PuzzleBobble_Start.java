/*
 * Start dialog for a third game: it inflates its layout, binds the panel, start image and back
 * image, sizes them from the stored minimum scale and refuses to be cancelled by the back key or
 * an outside tap. A tap on the start image sends 10001 to the caller's Handler and a tap on the
 * back image sends 10002, and both then close the dialog. show() makes the window fill the screen
 * with no decor padding.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class Dialog_Game_PuzzleBobble_Start extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Context context;

    @BindView(R.id.fvDiaStart)
    SimpleDraweeView fvDiaStart;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.rlyDiaMain)
    RelativeLayout rlyDiaMain;


    private float minScale;


    private Handler handler;

    public Dialog_Game_PuzzleBobble_Start(Context context, Handler handler) {
        super(context, R.style.cusDialogStyle);
        this.context = context;
        this.handler = handler;

        // Only the uniform factor is read, because this layout sets sizes and no margins.
        minScale = uiUtils.getPrefMinScal(context);


        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_game_puzzlebobble_start, null);

        setCancelable(false);
        setContentView(view);
        ButterKnife.bind(this);

        layoutViews();

    }

    private void layoutViews() {

        // The panel and the start image scale by the same factor, so a minScale of 0.5 yields an
        // 887 by 540 px panel and a 240 px square start image.
        uiUtils.setViewWidth(rlyDiaMain, (int) (minScale * 1774));
        uiUtils.setViewHeight(rlyDiaMain, (int) (minScale * 1080));

        uiUtils.setViewWidth(fvDiaStart, (int) (minScale * 480));
        uiUtils.setViewHeight(fvDiaStart, (int) (minScale * 480));


        fvDiaStart.setOnClickListener(this);
        // fvBack is given no size here, so it keeps whatever the layout file sets.
        fvBack.setOnClickListener(this);


    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    @Override
    public void onClick(View v) {

        if(v ==fvDiaStart){
            handler.sendEmptyMessage(10001);
            dismiss();
        }else if(v ==fvBack){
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
