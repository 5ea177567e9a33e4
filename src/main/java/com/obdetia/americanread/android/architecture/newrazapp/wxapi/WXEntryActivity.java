/*
 * Empty subclass that inherits all of its WeChat callback handling from WechatHandlerActivity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wxapi;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
}
