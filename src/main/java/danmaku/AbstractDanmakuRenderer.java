/*
 * Abstract renderer base that leaves every interface method, including the listener setter, to
 * subclasses.
 */
package danmaku;

public abstract class AbstractDanmakuRenderer implements DanmakuRenderer {


    @Override
    public abstract void setOnDanmakuShownListener(OnDanmakuShownListener onDanmakuShownListener);
}
