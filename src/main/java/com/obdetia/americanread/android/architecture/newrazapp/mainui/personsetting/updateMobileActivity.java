/*
 * Lets the signed-in user move their account to a new mobile number in two server round trips:
 * request a code for a validated number, then submit the code the user typed. The verify button
 * sends the old and new numbers through RazApi; a reply with resultCode 0 stores the returned code
 * and starts a 60-second countdown on the button. The submit button only proceeds once a code
 * request has succeeded, and then sends the typed code to the bind call. On a successful bind the
 * new number is written to UserPrefs and the screen closes, while onStop cancels whichever request
 * is still running.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.VerifyCodeTimer;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all three active views itself, telling them apart by reference in onClick.
 */
public class updateMobileActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout oldLayout,titleLayout,codeLayout;
    private SimpleDraweeView backView,iconView,submitView;
    private LinearLayout oldMobileLayout,codeInnerLayout;
    private EditText newMobileEdit,codeEdit;
    private Button verifyButton;
    private TextView codeTextView;

    /**
     * Read from UserPrefs getUsrId in onCreate and passed as the old number to both server calls.
     */
    private String oldMobile;
    private String newMobile;
    /**
     * Set only when the code request returns resultCode 0. The submit path treats it being empty
     * as "no code requested yet".
     */
    private String verifyCode;
    /**
     * Taken from the "bandNew" intent extra, defaulting to false. It only changes the hint of the
     * number field.
     */
    private boolean isBindNew;

    /**
     * Kept so onStop can cancel both calls if the user leaves mid-request.
     */
    private RequestHandle sendCodeRequest,bindRequest;
    private ProgressDialog progressDialog;

    private void initViews(){
        titleLayout=(RelativeLayout)findViewById(R.id.relay_titleMob);
        backView=(SimpleDraweeView)findViewById(R.id.faceView_backMob);
        oldLayout=(RelativeLayout)findViewById(R.id.relay_oldMob);
        oldMobileLayout=(LinearLayout)findViewById(R.id.lilay_oldMob);
        iconView=(SimpleDraweeView)findViewById(R.id.faceView_iconMob);
        newMobileEdit=(EditText)findViewById(R.id.et_newMob);
        codeLayout=(RelativeLayout)findViewById(R.id.relay_codeMob);
        codeInnerLayout=(LinearLayout)findViewById(R.id.lilay_codeMob);
        codeTextView=(TextView)findViewById(R.id.tv_codeMob);
        codeEdit=(EditText)findViewById(R.id.et_codeMob);
        verifyButton=(Button)findViewById(R.id.bt_verfiyMob);
        submitView=(SimpleDraweeView)findViewById(R.id.faceView_submitMob);

        //设置scaling
        float scaling= uiUtils.getScaling(this);
        uiUtils.setViewHeight(titleLayout,(int)(100*scaling));
        uiUtils.setViewHeight(backView,(int)(82*scaling));
        uiUtils.setViewWidth(backView,(int)(82*scaling));
        uiUtils.setViewHeight(oldLayout,(int)(166*scaling));
        uiUtils.setViewLayoutMargin(oldMobileLayout,(int)(104*scaling),0,0,0);

        uiUtils.setViewHeight(iconView,(int)(66*scaling));
        uiUtils.setViewWidth(iconView,(int)(66*scaling));
        uiUtils.setViewLayoutMargin(newMobileEdit,(int)(26*scaling),0,0,0);

        uiUtils.setViewHeight(codeLayout,(int)(166*scaling));
        uiUtils.setViewLayoutMargin(codeInnerLayout,(int)(104*scaling),0,0,0);

        uiUtils.setViewHeight(codeEdit,(int)(98*scaling));
        uiUtils.setViewWidth(codeEdit,(int)(426*scaling));
        uiUtils.setViewLayoutMargin(codeEdit,(int)(26*scaling),0,0,0);

        uiUtils.setViewHeight(verifyButton,(int)(96*scaling));
        uiUtils.setViewWidth(verifyButton,(int)(426*scaling));
        uiUtils.setViewLayoutMargin(verifyButton,(int)(110*scaling),0,0,0);

        uiUtils.setViewHeight(submitView,(int)(98*scaling));
        uiUtils.setViewWidth(submitView,(int)(600*scaling));
        uiUtils.setViewLayoutMargin(submitView,0,(int)(60*scaling),0,0);

        //设置监听
        verifyButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        backView.setOnClickListener(this);

        if(isBindNew==true){
            newMobileEdit.setHint("请输入新手机号");
        }
    }


    /**
     * Accepts exactly 11 digits: a prefix of 13, 14, 16, 17, 18 or 19 followed by any digit, or 15
     * followed by any digit except 4, then 8 more digits. "13812345678" matches, while
     * "15412345678" and any 10- or 12-digit string do not.
     */
    public static boolean isValidMobile(String mobiles) {
        Pattern p = Pattern
                .compile("^((17[0-9])|(13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private void sendVerifyCode(final String oldMobile, final String newMobile){
        // Without a network it shows a message and returns before any request handle or field
        // changes.
        if(!RazApi.hasNetwork(this)){
            Toast.makeText(this,R.string.net_error,Toast.LENGTH_SHORT).show();
            return;
        }
        sendCodeRequest=RazApi.updateMobileGetVerfiyCode(this, oldMobile, newMobile, new JsonResponseHandler(){

            @Override
            public void sendFailure(int statusCode, Header[] header,JSONObject object,JSONArray array,String response,Throwable throwable){
                // On a transport or server failure the user sees the generic service error and the
                // verify button stays usable.
                super.sendFailure(statusCode, header, object, array, response, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(updateMobileActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void sendSuccess(int statusCode, Header[] header,JSONObject errorJson,JSONObject out){
                uiUtils.closeProgressDialog(progressDialog);
                int resultCode=0;
                try{
                    // getInt throws JSONException when the key is missing; the catch below only
                    // logs it, so no message is shown in that case.
                    resultCode=out.getInt("resultCode");
                    if(resultCode==0){
                        String verifycode=out.getString("verifyCode");
                        // Counts down 60000 ms in 1000 ms ticks on verifyButton. It starts only
                        // when the server accepted the request.
                        VerifyCodeTimer timer=new VerifyCodeTimer(60000L,1000L,verifyButton);
                        timer.start();
                        // Storing the code here is what lets the submit branch in onClick get past
                        // its "request a code first" check.
                        updateMobileActivity.this.verifyCode=verifycode;
                    }else if(resultCode==1){
                        Toast.makeText(updateMobileActivity.this, "此手机号已绑定其他用户", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(updateMobileActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void onClick(View view){
        if(view==verifyButton){
            String newMobile= newMobileEdit.getText().toString();
            int size=newMobile.length();
            // Only a number that passes the pattern triggers a request. Anything else just shows a
            // format message.
            if(isValidMobile(newMobile)){
                sendVerifyCode(oldMobile, newMobile);
                // Remembered after the request is sent so that the submit check and the success
                // path in bindMobile use the same number.
                this.newMobile=newMobile;
            }else{
                Toast.makeText(updateMobileActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        }else if(view==submitView){
            String verify= codeEdit.getText().toString();
            // Order matters: an empty typed code is reported first, then a missing earlier code
            // request, and only then is the network checked.
            if(commonUtils.isEmpty(verify)){
                Toast.makeText(updateMobileActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(commonUtils.isEmpty(newMobile)||commonUtils.isEmpty(verifyCode)){
                Toast.makeText(updateMobileActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            }else{
                if(RazApi.hasNetwork(this)){
                    // The typed code is sent for the server to check. The stored verifyCode only
                    // gates whether submit is allowed and is never compared here.
                    bindMobile(oldMobile, newMobile, verify);
                }else{
                    Toast.makeText(this,R.string.net_error,Toast.LENGTH_SHORT).show();
                }

            }
        }else if(view==backView){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_person_updatemobile);
        // Must run before initViews, because the verify and submit handlers pass this value to the
        // server.
        this.oldMobile= UserPrefs.getInstance().getUsrId();
        isBindNew=this.getIntent().getBooleanExtra("bandNew",false);
        initViews();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Cancelling here means a reply arriving after the screen is hidden never reaches the
        // handlers.
        if(sendCodeRequest!=null){
            sendCodeRequest.cancel(true);
        }
        if(bindRequest!=null){
            bindRequest.cancel(true);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * verifyCodeInput is the code the user typed; the old and new numbers come from the fields via
     * onClick.
     */
    private void bindMobile(String oldMobile,String newMobile,String verifyCodeInput){
        bindRequest=RazApi.updateMobileVerfiy(this, oldMobile, newMobile, verifyCodeInput, new JsonResponseHandler(){

            @Override
            public void sendFailure(int statusCode, Header[] header,JSONObject object,JSONArray array,String response,Throwable throwable){
                super.sendFailure(statusCode, header, object, array, response, throwable);
                Toast.makeText(updateMobileActivity.this,R.string.service_error,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void sendSuccess(int statusCode, Header[] header,JSONObject errorJson,JSONObject out){
                int resultCode;
                try{
                    resultCode=out.getInt("resultCode");
                    // Called after getInt, so if the reply has no resultCode the catch block is
                    // reached first and this line does not run.
                    uiUtils.closeProgressDialog(progressDialog);
                    if(resultCode==0){
                        Toast.makeText(updateMobileActivity.this, "手机绑定成功", Toast.LENGTH_SHORT).show();
                        // Uses the field rather than the parameter; both hold the same value
                        // because onClick passes the field in.
                        UserPrefs.getInstance().setUsrMobile(updateMobileActivity.this.newMobile);
                        updateMobileActivity.this.finish();
                    }else if(resultCode==1){
                        Toast.makeText(updateMobileActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    }else if(resultCode==2){
                        Toast.makeText(updateMobileActivity.this,"绑定失败",Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

}
