/*
 * Builds a self-contained phone-number-and-code form as a RelativeLayout that does no networking
 * of its own. Every constructor inflates the layout, scales the views and pre-fills the stored
 * mobile number from UserPrefs. Clicks are turned into Handler messages for the host: 101 carries
 * the entered number to request a code, 102 carries the typed code to commit, and 103 asks the
 * host to close. The host must call setHandler before any click, and it calls setVerifyCode once a
 * code arrives, which arms the submit check and starts the button countdown.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.VerifyCodeTimer;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used as a view, so a host embeds it in its own dialog or layout and reacts to its messages.
 */
public class updateMobileDialog extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout hotLayout;
    private RelativeLayout titleBar, bottomBar;
    private LinearLayout leftLayout, buttonLayout;
    private TextView phoneLabel, codeLabel;
    private TextView mobileText;
    private EditText codeEdit;
    private SimpleDraweeView iconView;
    private Button verifyButton, commitButton;
    float scaling;
    private RelativeLayout topLayout;
    private ImageView closeView;
    /**
     * Supplied by the host through setHandler; onClick uses it without a null check.
     */
    Handler handler;
    private String savedMobile;
    private String verifyCode; //验证码
    private String inputMobile; //输入的手机号

    public updateMobileDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public updateMobileDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public updateMobileDialog(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Shared by all three constructors, so a view built in code and one inflated from XML end up
     * identical.
     */
    private void initViews() {
        this.savedMobile = UserPrefs.getInstance().getUsrId();
        scaling = uiUtils.getScaling(context);
        // Inflates into this view itself, which is why the findViewById calls below resolve
        // against the dialog's own children.
        RelativeLayout.inflate(this.getContext(), R.layout.layout_updata_mobile_dialog, this);
        //构建各个控件
        this.hotLayout = (LinearLayout) findViewById(R.id.ll_everyDayHot);
        this.topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        this.closeView = (ImageView) findViewById(R.id.iv_close);
        this.titleBar = (RelativeLayout) findViewById(R.id.rl_zt_top);
        this.bottomBar = (RelativeLayout) findViewById(R.id.rl_zt_bottom);
        this.leftLayout = (LinearLayout) findViewById(R.id.ll_top_left);
        this.verifyButton = (Button) findViewById(R.id.bt_verfiyMob);
        this.buttonLayout = (LinearLayout) findViewById(R.id.ll_but_left);
        this.commitButton = (Button) findViewById(R.id.et_commit);
        this.mobileText = (TextView) findViewById(R.id.et_newMob);
        this.codeEdit = (EditText) findViewById(R.id.bt_yanzhengma);
        this.iconView = (SimpleDraweeView) findViewById(R.id.faceView_iconMob);
        this.phoneLabel = (TextView) findViewById(R.id.tv_sj);
        this.codeLabel = (TextView) findViewById(R.id.tv_yanzhengma);
        layoutViews();
        // Pre-fills the bound number so the user can request a code without retyping. setHandler
        // refreshes it again.
        if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrMobile())) {
            mobileText.setText(UserPrefs.getInstance().getUsrMobile());
        }
    }

    private void layoutViews() {
        uiUtils.setViewWidth(hotLayout, (int) (scaling * 1300));
        uiUtils.setViewHeight(hotLayout, (int) (scaling * 550));
        uiUtils.setViewHeight(topLayout, (int) (100 * scaling));
        uiUtils.setViewWidth(closeView, (int) (80 * scaling));
        uiUtils.setViewHeight(closeView, (int) (80 * scaling));
        uiUtils.setViewLayoutMargin(closeView, 0, 0, (int) (15 * scaling), 0);
        uiUtils.setViewHeight(titleBar,(int)(100*scaling));
        uiUtils.setViewHeight(bottomBar,(int)(100*scaling));
        uiUtils.setViewWidth(leftLayout,(int)(170*scaling));
        uiUtils.setViewLayoutMargin(titleBar,0,(int)(70*scaling),0,(int)(70*scaling));
        uiUtils.setViewHeight(verifyButton,(int)(90*scaling));
        uiUtils.setViewWidth(verifyButton,(int)(300*scaling));
        uiUtils.setViewHeight(commitButton,(int)(90*scaling));
        uiUtils.setViewWidth(commitButton,(int)(300*scaling));
        uiUtils.setViewWidth(buttonLayout,(int)(170*scaling));
        uiUtils.setViewHeight(mobileText,(int)(100*scaling));
        uiUtils.setViewHeight(codeEdit,(int)(100*scaling));
        // Text sizes are set in raw pixels so that they scale with the layout; with scaling 1.5
        // the size is (int)(40*1.5) = 60 px.
        mobileText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scaling));
        commitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scaling));
        phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scaling));
        codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(40*scaling));
        // Only the left margin is non-zero; (int)(0*scaling) always evaluates to 0.
        uiUtils.setViewLayoutMargin(codeLabel,(int)(10*scaling),0,0,(int)(0*scaling));
        uiUtils.setViewHeight(iconView,(int)(66*scaling));
        uiUtils.setViewWidth(iconView,(int)(46*scaling));
        verifyButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Same 11-digit pattern as the activity's check: a 13, 14, 16, 17, 18 or 19 prefix plus one
     * digit, or 15 plus any digit but 4, then 8 digits.
     */
    public static boolean isValidMobile(String mobiles) {
        Pattern p = Pattern
                .compile("^((17[0-9])|(13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id rather than reference, since all three clickable views were looked
        // up by id.
        int id = view.getId();
        switch (id) {
            case R.id.bt_verfiyMob:
                inputMobile = mobileText.getText().toString();
                // Tests for an empty field before the pattern, so a blank field gets its own
                // message instead of the format error.
                if ("".equals(inputMobile)) {
                    Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (isValidMobile(inputMobile)) {
                        // what 101 with the number as obj; requesting the code and later calling
                        // setVerifyCode are left to the host.
                        Message message = handler.obtainMessage();
                        message.what = 101;
                        message.obj = inputMobile;
                        handler.sendMessage(message);
                    } else {
                        Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.et_commit:
                inputMobile = mobileText.getText().toString();
                // The number is re-read on commit, so edits made after requesting the code are
                // what the host receives.
                if (inputMobile == null || "".equals(inputMobile)) {
                    Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String yanzhenCode = codeEdit.getText().toString();
                    if (commonUtils.isEmpty(verifyCode)) {
                        Toast.makeText(context, "请先获取验证码", Toast.LENGTH_SHORT).show();
                    }
                    if (yanzhenCode == null || "".equals(yanzhenCode)) {
                        Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();

                        return;
                    }
                    // what 102 with the typed code as obj. Checking the code is left to the host;
                    // this view never compares it with verifyCode.
                    Message message = handler.obtainMessage();
                    message.what = 102;
                    message.obj = yanzhenCode;
                    handler.sendMessage(message);
                }
                break;
            case R.id.iv_close:
                // what 103 carries no payload; hiding or removing the view is up to the host.
                Message message = handler.obtainMessage();
                message.what = 103;
                handler.sendMessage(message);
                break;
        }
    }

    /**
     * Also clears the code field and reloads the stored number, so reusing one instance for a new
     * session starts from a fresh form.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        codeEdit.setText("");
        if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrMobile())) {
            mobileText.setText(UserPrefs.getInstance().getUsrMobile());
        } else {
            mobileText.setText("");
        }
    }

    /**
     * The host calls this after a successful code request. It stores the code that commit checks
     * for and starts a 60-second, 1-second-tick countdown on verifyButton.
     */
    public void setVerifyCode(String verifyCodeStr) {
        verifyCode = verifyCodeStr;
        VerifyCodeTimer timer = new VerifyCodeTimer(60000L, 1000L, verifyButton);
        timer.start();
    }
}
