/*
 * A full-screen, non-cancelable dialog with three tappable images (back, buy, try) and a hint
 * text. Each tap, and the Back key, becomes an empty message on the supplied Handler: 70000 for
 * back, 70001 for buy and 70002 for try. Nothing inside the dialog dismisses it, so the Handler's
 * owner decides when it closes. show is overridden to stretch the window after it appears.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class Dialog_CardBuyWarn extends Dialog implements View.OnClickListener {

    private Context context;
    private Handler handler;
    private float scale;
    private int screenWidth;


    @BindView(R.id.fvDiaBack)
    SimpleDraweeView fvDiaBack;
    @BindView(R.id.tvDiaHint)
    TextView tvDiaHint;
    @BindView(R.id.fvDiaBuy)
    SimpleDraweeView fvDiaBuy;
    @BindView(R.id.fvDiaTry)
    SimpleDraweeView fvDiaTry;

    public Dialog_CardBuyWarn(Context context,Handler handler) {
        super(context, R.style.customDialog);
        this.context=context;
        this.handler=handler;
        // scale is read before initViews, where every size and margin is a design value multiplied
        // by it.
        scale=uiUtils.getScaling(context);
        screenWidth=uiUtils.getScreenWidth(context);
        View view= LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_card_buy_warn, null);
        this.setCancelable(false);
        this.setContentView(view);
        ButterKnife.bind(this);
        initViews();
    }



    private void initViews(){
        uiUtils.setViewWidth(fvDiaBack,(int)(150*scale));
        uiUtils.setViewHeight(fvDiaBack,(int)(95*scale));
        // The size is given in raw pixels so the text scales with the views: 62 times scale 0.5 is
        // 31 px.
        tvDiaHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,62*scale);
        uiUtils.setViewLayoutMargin(tvDiaHint,0,(int)(164*scale),0,0);
        uiUtils.setViewWidth(fvDiaBuy,(int)(290*scale));
        uiUtils.setViewHeight(fvDiaBuy,(int)(290*scale));
        uiUtils.setViewWidth(fvDiaTry,(int)(290*scale));
        uiUtils.setViewHeight(fvDiaTry,(int)(290*scale));
        uiUtils.setViewLayoutMargin(fvDiaTry,(int)(170*scale),0,0,0);
        fvDiaBack.setOnClickListener(this);
        fvDiaBuy.setOnClickListener(this);
        fvDiaTry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the bound fields picks the action, and a click from any
        // other view sends nothing.
        if(v==fvDiaBack){
            if(handler!=null){
                handler.sendEmptyMessage(70000);
            }
        }else if(v==fvDiaBuy){
            if(handler!=null){
                handler.sendEmptyMessage(70001);
            }
        }else if(v==fvDiaTry){
            if(handler!=null){
                handler.sendEmptyMessage(70002);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is caught on key-up and mapped to the same 70000 code as the back image; returning
        // true consumes it, and other keys fall through to the default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(handler!=null){
                handler.sendEmptyMessage(70000);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), once the window exists; BOTTOM
        // gravity, MATCH_PARENT in both directions and zero decor padding make the dialog cover
        // the screen edge to edge.
        super.show();
        WindowManager.LayoutParams params= getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
    }

}
