// Stand-in for cn.sharesdk.wechat.moments.WechatMoments (Mob ShareSDK, not served): the platform's name.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
