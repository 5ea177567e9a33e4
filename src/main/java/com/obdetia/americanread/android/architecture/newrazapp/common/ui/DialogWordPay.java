/*
 * Shows a full-screen payment dialog for a word level that displays the gold cost as a negative
 * number. When the pay image is tapped, it sends message 20000 carrying the level, item id and
 * cost to the caller's Handler. The constructor binds the views, scales their sizes and text, and
 * writes the cost, but it does not show the dialog. Nothing here dismisses it after a tap; the
 * Handler's owner does both.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class DialogWordPay extends Dialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvGoldPre)
    TextView tvGoldPre;
    @BindView(R.id.tvGold)
    TextView tvGold;
    @BindView(R.id.llyGold)
    LinearLayout llyGold;
    @BindView(R.id.fvPay)
    SimpleDraweeView fvPay;
    @BindView(R.id.llyDiaMain)
    LinearLayout llyDiaMain;
    private Context context;
    /**
     * Receives the pay message; the dialog only sends to it and never reads anything back.
     */
    private Handler handler;

    private int screenWidth;

    private float scale;
    //patParms
    private String wordLevel;
    /**
     * Passed through unchanged into the pay message under the keys word_level, prd_itm_id and
     * delGold.
     */
    private String prdItemId;
    private int delGold;

    public DialogWordPay(Context context, String wordLevel, String prdItemId, int delGold, Handler handler) {
        super(context, R.style.customDialog);
        this.context = context;
        this.handler = handler;
        this.wordLevel = wordLevel;
        this.prdItemId = prdItemId;
        this.delGold = delGold;
        scale = uiUtils.getPrefScal(context);
        screenWidth = uiUtils.getPrefWidth(context);
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_wordcard_pay, null); // 自定义的布局文件
        setCancelable(true); // 是否可以取消
        setContentView(mView);
        // Binding must come before applyLayout and updateGoldText, since both use the bound views.
        ButterKnife.bind(this);
        applyLayout();
        updateGoldText();
    }

    private void applyLayout() {
        // All sizes are design pixels times the saved scale; at scale 0.5 the box is 392 by 195 px
        // and the text is 22 px.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
        tvGoldPre.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
        tvGold.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
        uiUtils.setViewWidth(llyDiaMain, (int) (784 * scale));
        uiUtils.setViewHeight(llyDiaMain, (int) (390 * scale));
        uiUtils.setViewWidth(fvPay, (int) (300 * scale));
        uiUtils.setViewHeight(fvPay, (int) (90 * scale));
        uiUtils.setViewLayoutMargin(tvTitle, 0, (int) (45 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(llyGold, 0, (int) (45 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(fvPay, 0, 0, 0, (int) (45 * scale));
        // Every tap builds and sends a fresh message carrying the same three values.
        fvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("word_level", wordLevel);
                bundle.putString("prd_itm_id", prdItemId);
                bundle.putInt("delGold", delGold);
                Message message = new Message();
                message.what = 20000;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    public void show() {
        super.show();
        // Applied after super.show so the window exists. Bottom gravity with MATCH_PARENT size and
        // no decor padding make the dialog cover the whole screen.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        int gravity = Gravity.BOTTOM;
        wl.gravity = gravity;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }

    private void updateGoldText() {
        // The cost is shown with a minus sign in front, so a delGold of 50 appears as -50.
        tvGold.setText("-" + delGold);
    }
}
