/*
 * Base class for renderers that build a RenderResult once and then serve it from a cache.
 * setContext must run before setSource, because setSource passes the source's size and the derived
 * scale to context.engine and then flushes it. getResult wraps the subclass build() between engine
 * acquire and flush and releases any held Releasable in between. Switching to a different context
 * object drops the cached result, so the next getResult rebuilds it.
 */
package render.base;

import render.RenderContext;

import render.model.RenderConfig;
import render.model.RenderResult;
import render.model.RenderSource;

public abstract class AbstractRenderer {

    protected RenderSource source;
    /**
     * Held until releaseSource runs, which happens after each build or on reset.
     */
    protected Releasable<?> releasable;

    protected float scaleX;
    protected float scaleY;
    protected int width;
    protected int height;
    protected RenderConfig config;
    protected RenderContext context;
    /**
     * Null until the first getResult, and reset to null only by setContext when it receives a
     * different context.
     */
    private RenderResult cachedResult;

    /**
     * Later calls return the cached object without touching the engine. The resource is released
     * after build() returns, so build can still read it, and before the engine flush.
     */
    public RenderResult getResult() {
        if (cachedResult != null) {
            return cachedResult;
        }
        context.engine.acquire();
        cachedResult = build();
        releaseSource();
        context.engine.flush();
        return cachedResult;
    }

    protected void releaseSource() {
        if (releasable != null) {
            releasable.release();
        }
        // Cleared even when already null, so each Releasable passed to setReleasable has release()
        // called at most once.
        releasable = null;
    }

    public AbstractRenderer setContext(RenderContext context) {
        if (this.context != null && this.context != context) {
            // 清空结果缓存
            cachedResult = null;
        }

        this.context = context;
        return this;
    }

    /**
     * Needs context to be set, since it dereferences context.engine.
     */
    public AbstractRenderer setSource(RenderSource source) {
        this.source = source;

        width = source.getWidth();
        height = source.getHeight();

        scaleX = source.getScaleX();
        scaleY = source.getScaleY();

        context.engine.configure(width, height, computeScale());
        context.engine.flush();
        return this;
    }

    protected float computeScale() {
        // Example: scaleX 2.0 gives 1 / 2.0 = 0.5, and the neutral scaleX 1.0 gives 1.0.
        return 1.0f/scaleX;
    }

    public AbstractRenderer setReleasable(Releasable<?> releasable) {
        this.releasable = releasable;
        return this;
    }

    protected abstract RenderResult build();

    /**
     * Releases the held resource only; the cached result stays.
     */
    public void reset() {
        releaseSource();
    }

    public AbstractRenderer setConfig(RenderConfig config) {
        this.config = config;
        return this;
    }
}
