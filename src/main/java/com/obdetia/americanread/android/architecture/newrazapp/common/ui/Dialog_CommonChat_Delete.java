/*
 * A cancelable, full-screen overlay that shows one delete image next to a screen point given by
 * the caller. Tapping the image posts message 20001 to the Handler with arg1 set to the caller's
 * argValue, then dismisses; tapping the surrounding rlyDialogMain only dismisses. isRight picks
 * one of two images and decides whether the image sits above the point or level with it. The
 * constructor binds views with ButterKnife before initViews reads the bound fields.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class Dialog_CommonChat_Delete extends Dialog implements View.OnClickListener {

    private Context context;

    private Handler handler;
    private float scale;
    private boolean isRight;
    /**
     * Needs at least two entries, x at index 0 and y at index 1, in pixels; they are used directly
     * to compute margins.
     */
    private int[] positions;
    private int argValue;


    public Dialog_CommonChat_Delete(Context context,int[] positions,int argValue,boolean isRight, Handler handler) {
        super(context, R.style.customSSDialog);
        this.context = context;
        this.handler = handler;
        this.positions=positions;
        this.argValue=argValue;
        this.isRight=isRight;
        scale = uiUtils.getScaling(context);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_commonchat_delete, null);
        // Cancelable, so the Back key also closes the overlay without sending 20001.
        this.setCancelable(true);
        this.setContentView(view);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        uiUtils.setViewWidth(fvDelete, (int) (160 * scale));
        uiUtils.setViewHeight(fvDelete, (int) (100 * scale));
        if(isRight){
            fvDelete.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231141"));
            // The image is 160 by 100 scaled pixels, and these margins put its right edge at
            // positions[0] and its bottom edge at positions[1]: with scale 0.5 and positions {600,
            // 400} they are 520 left and 350 top.
            uiUtils.setViewLayoutMargin(fvDelete, positions[0]-(int)(160*scale), positions[1]-(int)(100*scale), 0, 0);
        }else{
            fvDelete.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231140"));
            // Here the top edge sits at positions[1], so the same example gives 520 left and 400
            // top; a point closer to the left than the image width gives a negative left margin.
            uiUtils.setViewLayoutMargin(fvDelete, positions[0]-(int)(160*scale), positions[1], 0, 0);
        }
        fvDelete.setOnClickListener(this);
        rlyDialogMain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fvDelete:
                // A null Handler skips the message, but the dialog still dismisses.
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 20001;
                    msg.arg1=argValue;
                    handler.sendMessage(msg);
                }
                dismiss();
                break;
            // A tap on the full-screen background closes the overlay without sending any message.
            case R.id.rlyDialogMain:
                dismiss();
                break;
        }
    }

    @BindView(R.id.fvDelete)
    SimpleDraweeView fvDelete;
    @BindView(R.id.rlyDialogMain)
    RelativeLayout rlyDialogMain;
    @Override
    public void show() {
        // Attributes are applied after super.show(), when the window exists, so the overlay spans
        // the whole screen and the margins from initViews line up with screen coordinates.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

}
