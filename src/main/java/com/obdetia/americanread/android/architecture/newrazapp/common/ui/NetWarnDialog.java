/*
 * Asks the user before a network action runs over mobile data, and reports the answer to a Handler
 * as message codes. showWithIntent and showWithHandler first check connectivity through RazApi:
 * with no network only a toast appears, on wifi or when AppConfig.mobileDataDownloadAllowed is
 * true the action goes ahead at once, and otherwise the dialog is filled with the mobile-data
 * warning and shown full screen. Button clicks then send 2001 (close), 2002 (continue with the
 * checkbox ticked, carrying the optional arg1 and obj) or 2003 (continue unticked) to the current
 * handler field. The dialog cannot be cancelled by the back key or an outside touch, so only a
 * button or code dismisses it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.RazApi;
import app.config.AppConfig;
import androidx.core.content.ContextCompat;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class NetWarnDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private Context context;
    private float scale;
    /**
     * Receives every button result; showWithHandler replaces it, so later clicks go to the handler
     * passed there.
     */
    private Handler handler;
    private LinearLayout mainLayout;
    private RelativeLayout contentLayout;
    private CheckBox allowCheckBox;
    private TextView contentText;
    private TextView closeButton;
    private TextView loginButton;
    /**
     * Optional payload for the 2002 message; when null, arg1 keeps the default 0 of obtainMessage
     * and obj is left unset.
     */
    private Integer extraArg1;
    private Object extraObj;

    /**
     * Builds the whole view through the three-argument constructor first, then stores the payload
     * used only by a ticked continue.
     */
    public NetWarnDialog(Context context, Handler handler, String contentText, Object extraObj, Integer extraArg1) {
        this(context, handler, contentText);
        this.extraArg1 = extraArg1;
        this.extraObj = extraObj;
    }

    /**
     * With no network only a toast is shown and nothing starts; on wifi, or when
     * AppConfig.mobileDataDownloadAllowed is set, the intent starts at once and no dialog appears.
     */
    public void showWithIntent(Intent intent) {
        // The checkbox is made visible on every call, including the calls that start the intent
        // without showing the dialog.
        this.allowCheckBox.setVisibility(View.VISIBLE);
        LogUtils.e("DialogShow4NetWarn");
        if (!RazApi.hasNetwork(context)) {
            Toast.makeText(context, "网络无法连接", Toast.LENGTH_SHORT).show();
        } else {
            if (RazApi.isWifiConnected(context)) {
                LogUtils.e("DialogShow4NetWarn Wifi");
                context.startActivity(intent);
            } else if (AppConfig.mobileDataDownloadAllowed) {
                LogUtils.e("DialogShow4NetWarn 3G");
                context.startActivity(intent);
            } else {
                // The intent is not stored, so once the dialog is shown a continue click only
                // messages the handler field. A dialog already on screen is dismissed and shown
                // again with the warning text, size, colour and button label below.
                if (this.isShowing()) {
                    this.dismiss();
                }
                setContentText("当前为2G/3G/4G网络，继续可能会被运营商收取流量费用。");
                setContentTextSize(16f);
                setContentTextColor(R.color.colorAccent);
                setLoginButtonText("继续");
                // Stretches the dialog window to the full screen size reported by uiUtils.
                getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
                show();
            }
        }
    }

    /**
     * Same connectivity checks as showWithIntent, but going ahead means sending 2003 to the given
     * handler; dismiss is also called when the dialog is not showing.
     */
    public void showWithHandler(Handler handler) {
        this.handler = handler;
        this.allowCheckBox.setVisibility(View.VISIBLE);
        LogUtils.e("DialogShow4NetWarn");
        if (!RazApi.hasNetwork(context)) {
            Toast.makeText(context, "网络无法连接", Toast.LENGTH_SHORT).show();
        } else {
            if (RazApi.isWifiConnected(context)) {
                LogUtils.e("DialogShow4NetWarn Wifi");
                // Wifi sends the same 2003 as an unticked continue click, so the receiver gets the
                // same code from both.
                this.handler.sendEmptyMessage(2003);
                this.dismiss();
            } else if (AppConfig.mobileDataDownloadAllowed) {
                LogUtils.e("DialogShow4NetWarn 3G");
                this.handler.sendEmptyMessage(2003);
                this.dismiss();
            } else {
                if (this.isShowing()) {
                    this.dismiss();
                }
                setContentText("当前为2G/3G/4G网络，继续可能会被运营商收取流量费用。");
                setContentTextSize(16f);
                setContentTextColor(R.color.colorAccent);
                setLoginButtonText("继续");
                getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
                show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close always reports 2001, whatever the checkbox state.
        if (v == this.closeButton) {
            this.handler.sendEmptyMessage(2001);
            this.dismiss();
        } else if (v == this.loginButton) {
            // Only a ticked checkbox yields 2002 with the constructor payload; an unticked one
            // yields a bare 2003.
            if (this.allowCheckBox.isChecked()) {
                Message msg = this.handler.obtainMessage();
                msg.what = 2002;
                if (this.extraArg1 != null)
                    msg.arg1 = this.extraArg1;
                if (this.extraObj != null)
                    msg.obj = this.extraObj;
                this.handler.sendMessage(msg);
                this.dismiss();
            } else {
                Message msg = this.handler.obtainMessage();
                msg.what = 2003;
                this.handler.sendMessage(msg);
                this.dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Inflates the confirm layout, keeps the handler for click results and sizes the views from
     * scaled design units; a null content leaves the layout's own text.
     */
    public NetWarnDialog(Context context, Handler handler, String content) {
        super(context, R.style.customDialog);
        this.context = context;
        this.handler = handler;
        scale = uiUtils.getScaling(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_normal_confirm, null);

        mainLayout = (LinearLayout) view.findViewById(R.id.dialogMainDiaC);
        contentLayout = (RelativeLayout) view.findViewById(R.id.relay_contentDiaC);
        allowCheckBox = (CheckBox) view.findViewById(R.id.cb_allowDiaC);
        contentText = (TextView) view.findViewById(R.id.tv_contentDiaC);
        closeButton = (TextView) view.findViewById(R.id.tv_doCloseDiaC);
        loginButton = (TextView) view.findViewById(R.id.tv_doLoginDiaC);
        if (content != null) {
            this.contentText.setText(content);
        }

        // Sizes are design units times scale; with scale 0.5 the 1000-unit main layout becomes 500
        // px wide and each button 250 by 55 px.
        uiUtils.setViewWidth(mainLayout, (int) (scale * 1000));
        uiUtils.setViewWidth(contentText, (int) (scale * 800));
        uiUtils.setViewWidth(closeButton, (int) (scale * 500));
        uiUtils.setViewHeight(closeButton, (int) (scale * 110));
        uiUtils.setViewWidth(loginButton, (int) (scale * 500));
        uiUtils.setViewHeight(loginButton, (int) (scale * 110));

        // Not cancelable, so back and outside touches are ignored and no result is sent without a
        // click.
        setCancelable(false);
        setContentView(view);

        closeButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);


    }

    /**
     * With the close button gone and the dialog not cancelable, the continue button is the only
     * way out for the user.
     */
    public void hideCloseButton() {
        this.closeButton.setVisibility(View.GONE);
    }

    public void setContentText(String content) {
        this.contentText.setText(content);
    }

    /**
     * Takes a color resource id, resolved against the stored context, not a packed color value.
     */
    public void setContentTextColor(int resColor) {
        this.contentText.setTextColor(ContextCompat.getColor(context, resColor));
    }

    /**
     * The size is in sp, so it follows the user's font scale.
     */
    public void setContentTextSize(float size) {
        this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLoginButtonText(String txt) {
        this.loginButton.setText(txt);
    }

}
