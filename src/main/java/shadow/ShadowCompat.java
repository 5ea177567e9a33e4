/*
 * A drawable wrapper with static helpers that compute shadow insets, optionally adding the extra
 * inset a rounded corner needs at 45 degrees.
 */
package shadow;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class ShadowCompat extends DrawableWrapper {
    static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float applyOffset(float base, float maxOffset, boolean angleMode) {
        if (angleMode) {
            // 1 - cos 45° is about 0.2929, so base 10 with maxOffset 8 gives about 12.34.
            base = (float) (base + (1 - COS_45) * maxOffset);
        }
        return base;
    }

    public static float applyScaledOffset(float base, float multiplier, boolean angleMode) {
        // The base is scaled by 1.5 before the corner term is added, so base 10 with multiplier 8
        // gives 15 + 2.34, about 17.34.
        float newBase = base * 1.5f;
        if (angleMode) {
            newBase = (float) (newBase + (1 - COS_45) * multiplier);
        }
        return newBase;
    }

    protected ShadowCompat() {
        super(null);
    }

    public float getElevation() {
        throw null;
    }

    public final void setElevation(float elevation) {
        throw null;
    }

    public void setRadius(float newRadius) {
        throw null;
    }
}
