// Stand-in for cn.sharesdk.wechat.friends.Wechat (Mob ShareSDK, not served): the platform's name.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
