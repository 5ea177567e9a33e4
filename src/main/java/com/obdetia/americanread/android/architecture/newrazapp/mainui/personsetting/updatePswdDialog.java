/*
 * Shows a password-change panel inside the current layout. It inflates its own layout, sizes each
 * child by a screen scaling factor, and handles clicks on the commit and close buttons. A commit
 * click reads both inputs and checks that neither is empty and that the new one has at least six
 * characters. It then sends them with the stored token through RazApi while a progress dialog
 * shows. The response's resultCode decides whether the panel closes, marks the old password as
 * wrong, or clears the inputs. Closing hides the view and cancels any request still held in
 * requestHandle.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.personsetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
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
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class updatePswdDialog extends RelativeLayout implements View.OnClickListener {

    LinearLayout container;
    Button commitButton;
    LinearLayout oldPsdLayout;
    LinearLayout newPsdLayout;
    RelativeLayout titleLayout;
    EditText oldPsdInput;
    TextView oldPsdTitle;
    TextView newPsdTitle;
    EditText newPsdInput;
    SimpleDraweeView oldPsdError;
    SimpleDraweeView closeButton;


    /**
     * Factor from uiUtils.getScaling that turns the design sizes in applyLayout into pixels; with
     * a scale of 0.5 the container becomes 650 by 275.
     */
    private  float scale;

    /**
     * Read once from UserPrefs.getUsrId during construction and passed as the first argument of
     * every update request, so a later change in prefs does not reach this instance.
     */
    private  String token;
    private String oldPsd;
    private String newPsd;

    /**
     * Passed back into uiUtils.showProgressDialog on each submit and closed on every path that
     * leaves submitUpdate or its callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Handle of the latest update request; stays null until the first submit and is cancelled when
     * the panel is closed.
     */
    private RequestHandle requestHandle;
    private Context context;

    /**
     * Each constructor stores context before initViews, because initViews reads it for the scaling
     * factor and toasts use it later.
     */
    public updatePswdDialog(Context context) {
        super(context);
        this.context=context;
        initViews();
    }


    public updatePswdDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    public updatePswdDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
    }

    /**
     * Token and scale are read before inflating, because applyLayout multiplies by scale; every
     * findViewById must follow inflate so the children exist.
     */
    private void initViews() {
        token = UserPrefs.getInstance().getUsrId();

        scale= uiUtils.getScaling(context);

        // Attaching the layout to this view lets the findViewById calls below search its children.
        inflate(getContext(), R.layout.layout_updata_psd_dialog, this);

        container = (LinearLayout) findViewById(R.id.llyPsdCg);
        titleLayout = (RelativeLayout) findViewById(R.id.rlyTitle);

        closeButton = (SimpleDraweeView) findViewById(R.id.fvClose);

        oldPsdLayout = (LinearLayout) findViewById(R.id.rlyOldPsd);
        oldPsdTitle = (TextView) findViewById(R.id.fvOldPsd);
        oldPsdInput = (EditText) findViewById(R.id.etOldPsd);
        oldPsdError = (SimpleDraweeView)findViewById(R.id.fvPsdError);
        newPsdLayout = (LinearLayout) findViewById(R.id.llyNewPsd);
        newPsdTitle = (TextView) findViewById(R.id.tvNewPsd);
        newPsdInput = (EditText) findViewById(R.id.etNewPsd);


        commitButton = (Button) findViewById(R.id.btCommit);
        applyLayout();
    }

    /**
     * Sizes and margins are design values times scale, truncated by the int cast; for example,
     * 1300 at a scale of 0.75 gives 975 pixels.
     */
    private void applyLayout() {

        uiUtils.setViewWidth(container,(int)(1300*scale));
        uiUtils.setViewHeight(container,(int)(550*scale));

        uiUtils.setViewHeight(titleLayout,(int)(100*scale));

        uiUtils.setViewWidth(closeButton,(int)(80*scale));
        uiUtils.setViewHeight(closeButton,(int)(80*scale));
        uiUtils.setViewLayoutMargin(closeButton,0,0,(int)(15*scale),0);


        uiUtils.setViewLayoutMargin(oldPsdLayout,0,(int)(90*scale),0,0);
        uiUtils.setViewWidth(oldPsdInput,(int)(590*scale));
        uiUtils.setViewHeight(oldPsdInput,(int)(100*scale));
        uiUtils.setViewLayoutMargin(oldPsdInput,(int)(25*scale),0,0,0);

        uiUtils.setViewWidth(oldPsdError,(int)(270*scale));
        uiUtils.setViewHeight(oldPsdError,(int)(45*scale));
        uiUtils.setViewLayoutMargin(oldPsdError,(int)(50*scale),0,(int)(30*scale),0);

        uiUtils.setViewLayoutMargin(newPsdLayout,0,(int)(85*scale),0,0);
        uiUtils.setViewWidth(newPsdInput,(int)(590*scale));
        uiUtils.setViewHeight(newPsdInput,(int)(100*scale));
        uiUtils.setViewLayoutMargin(newPsdInput,(int)(25*scale),0,0,0);

        uiUtils.setViewWidth(commitButton,(int)(300*scale));
        uiUtils.setViewHeight(commitButton,(int)(90*scale));
        uiUtils.setViewLayoutMargin(commitButton,(int)(50*scale),0,0,0);

        // Only these two views get this listener, so onClick only needs to tell commit from close.
        commitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void submitUpdate(String usrToken,String oldPsd,String newPsd) {

        // The dialog is shown before the network check, so the no-network branch must close it
        // before returning.
        progressDialog= uiUtils.showProgressDialog("正在加载列表，请稍候...",context, progressDialog);
        if(!RazApi.hasNetwork(context)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(context,R.string.net_error,Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is kept so that a close click can cancel an in-flight request; both callbacks
        // close the progress dialog first.
        requestHandle= RazApi.updatePassword(context, usrToken, oldPsd, newPsd,new JsonResponseHandler(){
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String res, Throwable t) {
                super.sendFailure(statusCode,headers,errorResponse,response,res,t);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(context,R.string.service_error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject res, JSONObject responseObject) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    // 0: updated, 1: wrong old password, other: failure
                    int resultCode=responseObject.getInt("resultCode");
                    if(resultCode==0) {
                        oldPsdError.setVisibility(INVISIBLE);
                        Toast.makeText(context,"密码更新成功",Toast.LENGTH_SHORT).show();
                        // Success reuses the close path, which hides the panel and cancels the
                        // handle of the request that just finished.
                        onClick(closeButton);
                    }else if(resultCode==1){
                        Toast.makeText(context,"原密码输入错误",Toast.LENGTH_SHORT).show();
                        oldPsdInput.setText("");
                        oldPsdError.setVisibility(VISIBLE);
                    }else {
                        Toast.makeText(context,"密码更新失败，请重试",Toast.LENGTH_SHORT).show();
                        oldPsdError.setVisibility(INVISIBLE);
                        oldPsdInput.setText("");
                        newPsdInput.setText("");
                    }

                } catch (JSONException e) {
                    // A missing or non-integer resultCode is only logged; the progress dialog is
                    // already closed and no toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==commitButton) {
            oldPsd=oldPsdInput.getText().toString();
            newPsd=newPsdInput.getText().toString();
            // The wrong-password mark is cleared before each attempt, so it only shows when the
            // latest response returns code 1.
            oldPsdError.setVisibility(INVISIBLE);
            if(commonUtils.isEmpty(oldPsd)||commonUtils.isEmpty(newPsd)){
                Toast.makeText(context,"请输入原密码和新密码",Toast.LENGTH_SHORT).show();
            }else if(newPsd.length()<6){
                Toast.makeText(context,"密码必须6位以上",Toast.LENGTH_SHORT).show();
            }else {
                submitUpdate(token, oldPsd, newPsd);
            }

        }else if(v==closeButton){
            // GONE hides the panel without removing it, so the typed text stays in the inputs if
            // it is shown again.
            this.setVisibility(GONE);
            if(requestHandle!=null) {
                requestHandle.cancel(true);
            }
        }
    }
}
