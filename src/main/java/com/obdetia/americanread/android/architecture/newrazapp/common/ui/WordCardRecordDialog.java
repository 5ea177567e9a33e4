/*
 * Builds a non-cancellable white dialog with a status line and three buttons, and turns each
 * button tap into an empty message on the handler given at construction. Nothing in this class
 * dismisses the dialog, so closing it is left to whoever receives those messages. updateState
 * shows the result of a reading and toggles the read-again button, while reset puts the panel into
 * its last-try state with that button hidden.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Read-aloud panel of the word-card player. Its buttons post 30001 (read again), 30002 (finish
 * reading) and 30003 (next card) to the handler.
 */
public class WordCardRecordDialog extends Dialog implements View.OnClickListener {
    private Handler handler;
    private TextView tvState;
    private Button btAgain, btFinish, btNext;

    public WordCardRecordDialog(Context context, Handler handler) {
        super(context, R.style.customDialog);
        this.handler = handler;
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setGravity(Gravity.CENTER);
        main.setBackgroundColor(Color.WHITE);
        tvState = new TextView(context);
        btAgain = new Button(context);
        btAgain.setText("再读一次");
        btFinish = new Button(context);
        btFinish.setText("结束朗读");
        btNext = new Button(context);
        btNext.setText("下一张");
        main.addView(tvState);
        main.addView(btAgain);
        main.addView(btFinish);
        main.addView(btNext);
        btAgain.setOnClickListener(this);
        btFinish.setOnClickListener(this);
        btNext.setOnClickListener(this);
        setContentView(main);
        // The back key cannot cancel the dialog, so the panel stays up until the receiving side
        // closes it.
        setCancelable(false);
    }

    /**
     * After the last try: only finishing or going on is left.
     */
    public void reset() {
        tvState.setText("请听读下一张卡片");
        // Same red as the failed state in updateState.
        tvState.setTextColor(0xFFFE0101);
        // Hidden here and shown again only by updateState(false).
        btAgain.setVisibility(View.GONE);
    }

    /**
     * canStart: the reading passed (green, go on); otherwise it may be read again.
     */
    public void updateState(boolean canStart) {
        tvState.setText(canStart ? "读得很好！" : "再试一次吧");
        tvState.setTextColor(canStart ? 0xFF00B050 : 0xFFFE0101);
        btAgain.setVisibility(canStart ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a handler, taps are ignored; the buttons never change the panel themselves.
        if (handler == null) {
            return;
        }
        // Buttons are matched by identity, so a view that this dialog did not create sends
        // nothing.
        if (v == btAgain) {
            handler.sendEmptyMessage(30001);
        } else if (v == btFinish) {
            handler.sendEmptyMessage(30002);
        } else if (v == btNext) {
            handler.sendEmptyMessage(30003);
        }
    }
}
