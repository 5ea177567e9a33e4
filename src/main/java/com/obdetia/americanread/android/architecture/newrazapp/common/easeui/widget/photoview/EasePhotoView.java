/*
 * Moves and zooms its picture by editing one Matrix from PhotoGestureDetector callbacks. Drag and
 * scale steps are appended to the same matrix, so each gesture starts from where the last one left
 * the picture.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Picture view of the big-image screen: pinch to zoom and drag to move the picture.
 */
public class EasePhotoView extends ImageView implements PhotoGestureDetector.OnPhotoGestureListener {
    private final PhotoGestureDetector detector;
    private final Matrix matrix = new Matrix();

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with setImageMatrix, which the gesture
        // callbacks depend on.
        setScaleType(ScaleType.MATRIX);
        detector = PhotoGestureDetector.create(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // The detector always sees the event first. The touch counts as handled while a gesture is
        // in progress, so the view keeps receiving the rest of the pinch or drag.
        return super.onTouchEvent(event) || detector.isInProgress();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Appends the move after any earlier scaling, so the picture shifts by exactly dx and dy
        // screen pixels.
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Scales around the fingers' focus: factor 2 at focus (100, 100) moves a point at (150,
        // 100) to (200, 100).
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        setImageMatrix(matrix);
    }
}
