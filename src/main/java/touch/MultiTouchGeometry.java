/*
 * Computes distances and angles between the pointers of a MotionEvent, using pointer indices 0, 1
 * and 2. findClosestPair finds which two pointers are nearest and returns 601, 602 or 603.
 * getPivotDistance and getPairAngle take that code and measure from the remaining pointer to the
 * midpoint of the pair. Methods that read index 2 need an event with at least three pointers.
 */
package touch;

import android.graphics.PointF;
import android.view.MotionEvent;

public final class MultiTouchGeometry
{
    public static float getPointDistance(final MotionEvent motionEvent, final int index1, final int index2) {
        final float dx = motionEvent.getX(index1) - motionEvent.getX(index2);
        final float dy = motionEvent.getY(index1) - motionEvent.getY(index2);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }
    
    /**
     * 601 pairs pointers 0 and 1, 602 pairs 0 and 2, and 603 pairs 1 and 2; any other code uses
     * the plain distance between 0 and 1. Example: points (0,0), (2,0) and (1,3) with 601 give
     * midpoint (1,0) minus (1,3), which is (0,-3), so the result is 3.
     */
    public static float getPivotDistance(final MotionEvent motionEvent, final int pair) {
        float dx;
        float dy;
        if (601 == pair) {
            dx = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f - motionEvent.getX(2);
            dy = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f - motionEvent.getY(2);
        }
        else if (602 == pair) {
            dx = (motionEvent.getX(0) + motionEvent.getX(2)) / 2.0f - motionEvent.getX(1);
            dy = (motionEvent.getY(0) + motionEvent.getY(2)) / 2.0f - motionEvent.getY(1);
        }
        else if (603 == pair) {
            dx = (motionEvent.getX(2) + motionEvent.getX(1)) / 2.0f - motionEvent.getX(0);
            dy = (motionEvent.getY(2) + motionEvent.getY(1)) / 2.0f - motionEvent.getY(0);
        }
        else {
            dx = motionEvent.getX(0) - motionEvent.getX(1);
            dy = motionEvent.getY(0) - motionEvent.getY(1);
        }
        return (float)Math.sqrt(dx * dx + dy * dy);
    }
    
    /**
     * Same vectors as getPivotDistance, turned into degrees by atan2 in the range -180 to 180. For
     * the example there, atan2(-3, 0) gives -90.
     */
    public static float getPairAngle(final MotionEvent motionEvent, final int pair) {
        double dx;
        float dy;
        if (601 == pair) {
            dx = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f - motionEvent.getX(2);
            dy = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f - motionEvent.getY(2);
        }
        else if (602 == pair) {
            dx = (motionEvent.getX(0) + motionEvent.getX(2)) / 2.0f - motionEvent.getX(1);
            dy = (motionEvent.getY(0) + motionEvent.getY(2)) / 2.0f - motionEvent.getY(1);
        }
        else if (603 == pair) {
            dx = (motionEvent.getX(2) + motionEvent.getX(1)) / 2.0f - motionEvent.getX(0);
            dy = (motionEvent.getY(2) + motionEvent.getY(1)) / 2.0f - motionEvent.getY(0);
        }
        else {
            dx = motionEvent.getX(0) - motionEvent.getX(1);
            dy = motionEvent.getY(0) - motionEvent.getY(1);
        }
        return (float)Math.toDegrees(Math.atan2(dy, dx));
    }
    
    /**
     * Ties resolve in check order, so equal distances favour 601 over 602 over 603. -1 comes back
     * only when no comparison matches, as with a NaN distance.
     */
    public static int findClosestPair(final MotionEvent motionEvent) {
        final float pointDistance = getPointDistance(motionEvent, 0, 1);
        final float pointDistance2 = getPointDistance(motionEvent, 0, 2);
        final float pointDistance3 = getPointDistance(motionEvent, 2, 1);
        final float min = Math.min(pointDistance, Math.min(pointDistance2, pointDistance3));
        if (min == pointDistance) {
            return 601;
        }
        if (min == pointDistance2) {
            return 602;
        }
        if (min == pointDistance3) {
            return 603;
        }
        return -1;
    }
    
    /**
     * The mean of the three pointers is written into the caller's PointF rather than returned.
     */
    public static void getCentroid(final PointF pointF, final MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1) + motionEvent.getX(2)) / 3.0f, (motionEvent.getY(0) + motionEvent.getY(1) + motionEvent.getY(2)) / 3.0f);
    }
}
