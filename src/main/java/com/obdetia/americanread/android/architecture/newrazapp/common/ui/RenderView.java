/*
 * Runs a background drawing loop on a SurfaceView. When the surface is created, a RenderThread
 * locks the canvas, draws and posts a frame, sleeps 16 ms and repeats until the surface is
 * destroyed. Subclasses either return layers from createLayers, drawn in list order, or return
 * null and override drawFrame; either way they receive the milliseconds elapsed since the thread
 * started. Drawing and the stop flag share one lock, so surfaceDestroyed waits until any frame in
 * progress has been posted before it tells the loop to stop.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class RenderView extends SurfaceView implements
        SurfaceHolder.Callback {

    public interface Layer {
        void draw(Canvas canvas, long elapsedTime);
    }

    private final Object lock = new Object();

    private List<Layer> layers;

    private RenderThread renderThread;

    private void drawLayers(Canvas canvas, long time) {
        if (layers != null) {
            for (Layer l : layers) {
                l.draw(canvas, time);
            }
        } else {
            drawFrame(canvas, time);
        }
    }

    protected void drawFrame(Canvas canvas, long time) {
    }

    /**
     * Called on every surfaceCreated; an empty list is rejected with IllegalStateException, so a
     * subclass returns either null or at least one layer.
     */
    protected List<Layer> createLayers() {
        return null;
    }

    public RenderView(Context context) {
        super(context, null);
        getHolder().addCallback(this);
    }

    /**
     * This constructor registers the surface callback, so a view inflated from XML also
     * starts the render thread.
     */
    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        layers = createLayers();
        if (layers != null && layers.isEmpty())
            throw new IllegalStateException();

        // A new thread is started for each created surface, and it keeps only the holder it was
        // given.
        renderThread = new RenderThread(holder);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            renderThread.setRunning(false);
        }
    }

    private class RenderThread extends Thread {

        private SurfaceHolder holder;

        private boolean running = true;

        public RenderThread(SurfaceHolder holder) {
            super("RenderThread");
            this.holder = holder;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            while (true) {
                synchronized (lock) {
                    if (!running) {
                        break;
                    }
                    // lockCanvas can return null when the surface is not ready; that frame is
                    // skipped and the loop keeps running.
                    Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        drawLayers(canvas, System.currentTimeMillis() - startTime);
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                try {
                    // Sleeping outside the lock lets surfaceDestroyed take it between frames.
                    sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

    }

}
