/*
 * Animates a single damped sine wave on a SurfaceView. The RenderView thread calls drawFrame about
 * every 16 ms with the milliseconds since it started, and each frame redraws the whole curve on a
 * white background. The curve is built from 65 samples across the width, with an amplitude that
 * fades toward both edges and a phase that shifts with time, so the wave appears to travel. Sample
 * positions are computed from the canvas size on the first frame and reused after that.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;

public class RecordWaveView extends RenderView {



    /**
     * Largest vertical offset of the curve, one eighth of the canvas width, e.g. 100 px on an 800
     * px canvas.
     */
    private int barWidth;

    private int viewWidth;

    private int midY;

    private int viewHeight;

    // Sample points
    private float[] sampleX;

    private float[] sampleY;

    private final Paint paint = new Paint();

    private final Path path;

    private final float[][] peaks;

    private final RectF bounds;

    private final Xfermode xfermode;

    private final int solidColor;

    private final int translucentColor;

    public RecordWaveView(Context context) {
        super(context);
        paint.setDither(true);
        paint.setAntiAlias(true);
        path = new Path();
        peaks = new float[9][];
        for (int idx = 0; idx < 9; idx++) {
            peaks[idx] = new float[2];
        }

        bounds = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        solidColor = Color.WHITE;
        translucentColor = Color.argb(0x40, 0xFF, 0xFF, 0xFF);
    }

    public RecordWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setDither(true);
        paint.setAntiAlias(true);
        path = new Path();
        peaks = new float[9][];
        for (int idx = 0; idx < 9; idx++) {
            peaks[idx] = new float[2];
        }

        bounds = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        solidColor = Color.WHITE;
        translucentColor = Color.argb(0x40, 0xFF, 0xFF, 0xFF);
    }

    // Damped sine: 2.356194490192345 is 3π/4
    private double waveAt(float x, float shift) {
        // The envelope (4/(x^4+4))^2.5 is 1 at x = 0 and about 0.018 at x = ±2, so the wave is
        // tallest mid-view. Because % and * share precedence, the phase term is (shift % 2)·π,
        // which repeats each time shift grows by 2, i.e. every 900 ms of drawFrame time.
        double a = 4;
        double b = 2;
        return Math.sin(2.356194490192345 * x - shift % 2.0F * Math.PI)
                * Math.pow(a / (Math.pow(x, a) + a), (b + 0.5));
    }

    @Override
    protected void drawFrame(Canvas canvas, long time) {
        // Runs only on the first frame, while sampleX is still null; a later change in canvas size
        // does not recompute the samples.
        if (sampleX == null) {
            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();
            midY = viewHeight >> 1;
            barWidth = viewWidth >> 3;
            sampleX = new float[65];
            sampleY = new float[65];
            // 64 equal steps give 65 points including both edges, e.g. 12.5 px apart on an 800 px
            // canvas; sampleY maps each x to -2..2 as waveAt input.
            float step = viewWidth / (float) 64;
            for (int i = 0; i <= 64; i++) {
                float x = step * i;
                sampleX[i] = x;
                sampleY[i] = (x / viewWidth * 4) - 2; // Scale to -2..2
            }
        }

        canvas.drawColor(Color.WHITE);

        path.rewind();

        path.moveTo(0, midY);

        float y = 0;
        float x = 0;
        float nextY;

        float f = time / 450f;

        y = (float) (barWidth * waveAt(sampleY[0], f));
        int peakIdx = 0;
        float prevYDiff = 0;
        float nextYDiff;
        boolean j = false;
        float yDiff = y;

        int i = 0;

        while (i <= 64) {
            x = sampleX[i];

            // y holds the value for sample i and nextY is computed one step ahead; the last sample
            // has no successor, so 0 is used.
            if (i < 64) {
                nextY = (float) (barWidth * waveAt(sampleY[i + 1], f));
            } else {
                nextY = 0;
            }

            path.lineTo ( x,  midY + y);



            prevYDiff = Math.abs(yDiff);
            yDiff = Math.abs(y);
            nextYDiff = Math.abs(nextY);

            if (i == 0 || i == 64 || ((j) && ((yDiff) < prevYDiff) && ((yDiff) < nextYDiff))) {
                float[] point = peaks[peakIdx];
                point[0] = x;
                point[1] = 0;
                peakIdx++;
                j = false;
            } else if (!j && (yDiff > prevYDiff)
                    && (yDiff > (nextYDiff))) {
                float[] point = peaks[peakIdx];
                point[0] = x;
                point[1] = y;
                peakIdx++;
                j = true;
            }
            y = nextY;
            i++;
        }

        path.lineTo(viewWidth, midY);

        // The saved layer is restored at the end of this method.
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
                Canvas.ALL_SAVE_FLAG);

        // Both passes share one Paint, so style, colour and width are set before each: the path is
        // filled white first, then stroked in blue 6 px wide.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6);
        canvas.drawPath(path,paint);

        paint.setShader(null);
        paint.setXfermode(null);

        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);

        canvas.drawPath(path, paint);

        paint.setShader(null);
        paint.setXfermode(null);

        canvas.restoreToCount(saveCount);
    }
}
