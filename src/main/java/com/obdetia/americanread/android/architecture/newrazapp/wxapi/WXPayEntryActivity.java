/*
 * Receives the result of a WeChat payment and reacts to it. When the activity is created, and
 * again on each new intent, it passes the intent to the WeChat API object, which calls back
 * onResp. onResp logs the error code and then does one of three things: it shows a toast on
 * cancel, opens the order success screen on code 0, or shows a failure toast for any other code.
 * It then always finishes the activity. The api field is set only in onCreate, so onNewIntent
 * depends on onCreate having run first.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderPaySuccessActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付页面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    /**
     * Created in onCreate with the app id from resources, and reused by onNewIntent to decode
     * later intents.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("onPayFinish, errCode = " + resp.errCode+"     "+ resp.errStr);

        // Code -2 means cancelled and 0 means success. Every other code, positive or negative,
        // takes the default failure branch.
        switch (resp.errCode) {
            case -2:    //支付取消
                Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();

                break;

            case 0:
                startActivity(new Intent(this,orderPaySuccessActivity.class));

                break;
            default:
                Toast.makeText(this, "微信支付异常", Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every branch, so the activity closes once it has handled a single response.
        finish();
    }



}
