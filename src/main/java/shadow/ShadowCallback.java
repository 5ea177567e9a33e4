/*
 * Host interface that gives a shadow its corner radius, background and padding setters, and a
 * readiness check.
 */
package shadow;

import android.graphics.drawable.Drawable;

public interface ShadowCallback {
    float getRadius();
    void setBackground(Drawable drawable);
    void setPadding(int left, int top, int right, int bottom);
    boolean isPrepared();
}
