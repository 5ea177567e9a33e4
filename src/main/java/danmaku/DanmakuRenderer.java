/*
 * Defines the contract a danmaku renderer meets, where draw takes a source, a result, a time and a
 * RenderState that the renderer fills with counts and timings. RenderState is the shared
 * bookkeeping. Its counters grow through addTotal and addToCounter. reset saves the total into
 * lastTotalCount before zeroing the counters, and copyFrom mirrors counters and timings from
 * another state.
 */
package danmaku;

import impl.DanmakuList;
import model.Danmaku;
import model.DanmakuItem;
import model.RenderConfig;
import model.RenderResult;
import model.RenderSource;

public interface DanmakuRenderer {
    class RenderState {
        public boolean visible;
        public int totalCount;

        public int lastTotalCount;
        public RenderConfig pool = new RenderConfig();

        /**
         * Adds delta to totalCount and returns the new total, e.g. a total of 3 plus 2 returns 5.
         */
        public int addTotal(int delta) {
            return totalCount += delta;
        }
        public int scrollCount, reverseCount, topCount, bottomCount, specialCount;
        public int skippedCount;
        // counters are selected by the danmaku type code
        public int addToCounter(int type, int delta) {
            // Codes 1, 6, 5, 4 and 7 map to scroll, reverse, top, bottom and special. Any other
            // code changes nothing and returns 0, e.g. addToCounter(5, 1) with topCount 2 returns
            // 3, while addToCounter(2, 1) returns 0.
            switch (type) {
                case 1:
                    return scrollCount += delta;
                case 6:
                    return reverseCount += delta;
                case 5:
                    return topCount += delta;
                case 4:
                    return bottomCount += delta;
                case 7:
                    return specialCount += delta;
            }
            return 0;
        }
        public long lastDrawTime, prevDrawTime, firstTime, lastTime;

        public long elapsedTime;
        public long cacheTime;

        public DanmakuItem lastDanmaku;
        public int sizeIndex;
        public boolean hasStarted;
        private RenderResult danmakuCache = new DanmakuList(4);
        /**
         * When true, append drops items instead of adding them to the cache.
         */
        private boolean locked;
        public void append(DanmakuItem item) {
            if (!locked) {
                danmakuCache.addItem(item);
            }
        }

        /**
         * Keeps the previous run's total readable through lastTotalCount. firstTime, lastTime,
         * skippedCount, sizeIndex, visible, pool and lastDanmaku are left unchanged.
         */
        public void reset() {
            lastTotalCount = totalCount;
            totalCount = 0;
            specialCount = bottomCount = topCount = reverseCount = scrollCount = 0;
            elapsedTime = prevDrawTime = lastDrawTime = cacheTime = 0;
            hasStarted = false;
            synchronized (this) {
                danmakuCache.clear();
            }
        }

        /**
         * A null argument leaves this state unchanged. The cache, the locked flag, visible, pool,
         * skippedCount, sizeIndex and lastDanmaku are not copied.
         */
        public void copyFrom(RenderState state) {
            if (state == null) {
                return;
            }
            lastTotalCount = state.lastTotalCount;
            scrollCount = state.scrollCount;
            reverseCount = state.reverseCount;
            topCount = state.topCount;
            bottomCount = state.bottomCount;
            specialCount = state.specialCount;
            totalCount = state.totalCount;
            elapsedTime = state.elapsedTime;
            lastDrawTime = state.lastDrawTime;
            prevDrawTime = state.prevDrawTime;
            hasStarted = state.hasStarted;
            cacheTime = state.cacheTime;
            firstTime = state.firstTime;
            lastTime = state.lastTime;
        }
    }


    /**
     * Callback that receives a single DanmakuItem, registered through setOnDanmakuShownListener.
     */
    interface OnDanmakuShownListener {
        void onDanmakuShown(DanmakuItem dittem);
    }

    void setOnDanmakuShownListener(OnDanmakuShownListener listener);


    void prepare();
    void clear();

    void draw(RenderSource data, RenderResult result, long time, RenderState state);

    void addDanmaku(Danmaku danmaku);

    void release();

    void setVisible(boolean visible);
}
