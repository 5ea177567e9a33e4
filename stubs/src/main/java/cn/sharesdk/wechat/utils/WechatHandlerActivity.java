// Stand-in for cn.sharesdk.wechat.utils.WechatHandlerActivity (Mob ShareSDK's WeChat entry, not
// served): with no WeChat client to answer, it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
