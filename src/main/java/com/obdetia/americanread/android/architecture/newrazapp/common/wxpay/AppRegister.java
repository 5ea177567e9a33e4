/*
 * Broadcast receiver that registers the app with the WeChat open SDK under the id in the wx_app_id
 * string resource; onReceive ignores the intent, so any delivered broadcast triggers it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(context.getString(R.string.wx_app_id));
    }
}
