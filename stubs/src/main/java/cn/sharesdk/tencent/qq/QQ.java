// Stand-in for cn.sharesdk.tencent.qq.QQ (Mob ShareSDK, not served): the platform's name.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
