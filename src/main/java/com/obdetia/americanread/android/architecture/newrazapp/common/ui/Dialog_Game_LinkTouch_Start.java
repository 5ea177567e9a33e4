/*
 * Start dialog for another game, built the same way as the other start dialogs here:
 * non-cancelable, inflated and bound in the constructor, sized from the stored minimum scale, and
 * stretched to fill the window in show(). The start image posts 10001 and the back image posts
 * 10002 to the supplied Handler, and each click dismisses the dialog.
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

public class Dialog_Game_LinkTouch_Start extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Context context;

    @BindView(R.id.fvDialogStart)
    SimpleDraweeView fvDialogStart;
    @BindView(R.id.rlyDialogMain)
    RelativeLayout rlyDialogMain;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;


    private float minScale;


    /**
     * Receives the message code for the user's choice; since onClick calls it directly, it must be
     * non-null by the time a click arrives.
     */
    private Handler handler;

    public Dialog_Game_LinkTouch_Start(Context context, Handler handler) {
        super(context, R.style.cusDialogStyle);
        this.context = context;
        this.handler = handler;

        minScale = uiUtils.getPrefMinScal(context);

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_game_linktouch_start, null);

        setCancelable(false);
        setContentView(view);
        // Must come after setContentView so that the required views exist to be found.
        ButterKnife.bind(this);

        layoutViews();

    }

    private void layoutViews() {


        // The back button gets the same size as in the other start dialogs, without the 0.86
        // factor.
        uiUtils.setViewWidth(fvBack, (int) (minScale * 150));
        uiUtils.setViewHeight(fvBack, (int) (minScale * 95));


        // The panel and the start image share the extra 0.86 factor, so they shrink together; with
        // a minScale of 0.5 the panel is 808 by 408 px after truncation.
        uiUtils.setViewWidth(rlyDialogMain, (int) (minScale * 1880 * 0.86));
        uiUtils.setViewHeight(rlyDialogMain, (int) (minScale * 950 * 0.86));


        uiUtils.setViewWidth(fvDialogStart, (int) (minScale * 540 * 0.86));
        uiUtils.setViewHeight(fvDialogStart, (int) (minScale * 282 * 0.86));


        fvDialogStart.setOnClickListener(this);
        fvBack.setOnClickListener(this);


    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    @Override
    public void onClick(View v) {


        if (v == fvDialogStart) {
            handler.sendEmptyMessage(10001);
            dismiss();
        } else if (v == fvBack) {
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
