/*
 * Shows the end-of-game result: the score gained, a word count, an action count whose label
 * depends on the game type, and an accuracy percentage. The constructor stores these numbers,
 * inflates and binds the layout, and then sizes views and fonts from the stored minimum scale
 * before filling in the texts. The close image is the only click handled; it sends message 20001
 * to the caller's Handler and dismisses the dialog. The dialog cannot be cancelled, and show()
 * stretches its window to the full screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class Dialog_Game_Result extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Context context;

    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.fvStar)
    SimpleDraweeView fvStar;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvWords)
    TextView tvWords;
    @BindView(R.id.tvAcitons)
    TextView tvAcitons;
    @BindView(R.id.tvRates)
    TextView tvRates;
    @BindView(R.id.llyContent)
    LinearLayout llyContent;
    @BindView(R.id.rlyDialogMain)
    RelativeLayout rlyDialogMain;
    @BindView(R.id.fvDialogClose)
    SimpleDraweeView fvDialogClose;
    @BindView(R.id.ll_source)
    LinearLayout ll_source;

    private float minScale;

    private int point;
    private int words;
    private int actions;
    private int rate;
    /**
     * Selects the label for the actions count: 1, 2 and 3 each pick a different prefix.
     */
    int actionType;

    private Handler handler;

    /**
     * rate is printed as-is followed by a percent sign, so a value of 85 shows as 85%.
     */
    public Dialog_Game_Result(Context context, Handler handler, int point, int words, int actions, int rate, int actionType) {
        super(context, R.style.cusDialogStyle);
        this.actionType = actionType;
        this.context = context;
        this.handler = handler;

        this.point = point;
        this.words = words;
        this.actions = actions;
        this.rate = rate;

        minScale = uiUtils.getPrefMinScal(context);

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_game_result, null);

        setCancelable(false);
        setContentView(view);
        ButterKnife.bind(this);

        layoutViews();
        // Both steps use fields that ButterKnife.bind has just filled in, so they must run after
        // it.
        updateTexts();

    }

    private void updateTexts() {
        // A point of -1 hides the whole score row; any other value, including 0 or a negative
        // number, is shown after a plus sign, for example "+ 0".
        if (point != -1) {
            ll_source.setVisibility(View.VISIBLE);
            tvScore.setText("+ " + point);
        } else {
            ll_source.setVisibility(View.GONE);
        }
        tvWords.setText("单词：" + words);
        // For any actionType other than 1, 2 or 3, the actions text keeps whatever the layout
        // defines.
        if (actionType == 1) {
            tvAcitons.setText("翻卡：" + actions);
        } else if (actionType == 2) {
            tvAcitons.setText("打击：" + actions);
        } else if (actionType == 3) {
            tvAcitons.setText("射击：" + actions);
        }
        tvRates.setText("准确率：" + rate + "%");
    }

    private void layoutViews() {

        uiUtils.setViewWidth(rlyDialogMain, (int) (minScale * 1630));
        uiUtils.setViewHeight(rlyDialogMain, (int) (minScale * 1080));

        uiUtils.setViewWidth(fvStar, (int) (minScale * 124));
        uiUtils.setViewHeight(fvStar, (int) (minScale * 119));

        uiUtils.setViewWidth(fvDialogClose, (int) (minScale * 174));
        uiUtils.setViewHeight(fvDialogClose, (int) (minScale * 174));
        // The negative right margin lets the close button stick out past the right edge; with a
        // minScale of 0.5 it is 87 px square, 61 px from the top and -18 px on the right.
        uiUtils.setViewLayoutMargin(fvDialogClose, 0, (int) (minScale * 122), -(int) (minScale * 36), 0);


        // 常态字体设置
        tvPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * minScale);
        // Sizes are in raw pixels, so the scale factor alone decides them; at a minScale of 0.5
        // the body text is 35 px and the score 52.5 px.
        tvWords.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * minScale);
        tvAcitons.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * minScale);
        tvRates.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * minScale);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, 105 * minScale);




        fvDialogClose.setOnClickListener(this);


    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    @Override
    public void onClick(View v) {


        // Only the close image has a listener, so this is the single way this class closes the
        // dialog.
        if (v == fvDialogClose) {
            handler.sendEmptyMessage(20001);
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
