/*
 * Counts down on a verification-code button: each tick makes the button unclickable and shows the
 * seconds left, and onFinish makes it clickable again with its request text. Views passed to the
 * list constructor are disabled and greyed on every tick. At the end, both the single view and the
 * list are re-enabled with the loginxml_noline background. The caller starts the timer.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.obdetia.americanread.android.architecture.newrazapp.R;

import java.util.List;

public class VerifyCodeTimer extends CountDownTimer {
    private Button button;
    private View view;
    private List<View> views;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button) {

        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button, View view) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.view = view;
    }

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button, List<View> views) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.views = views;
    }

    @Override
    public void onFinish() {

        button.setClickable(true);
        button.setText("获取验证码");
        // The single view is changed only here, never in onTick.
        if (null != view) {
            view.setBackgroundResource(R.drawable.loginxml_noline);
            view.setEnabled(true);
        }
        if (null != views && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {

                View view = views.get(i);
                view.setEnabled(true);
                view.setBackgroundResource(R.drawable.loginxml_noline);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        button.setClickable(false);
        // Integer division drops the fraction, so 59500 ms left shows 59秒.
        button.setText(millisUntilFinished / 1000 + "秒");

        if (null != views && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {

                View view = views.get(i);
                view.setEnabled(false);
                view.setBackgroundResource(R.drawable.loginxml_noline_grey);
            }
        }
    }
}
