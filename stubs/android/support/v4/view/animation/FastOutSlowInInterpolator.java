/*
 * Stand-in for the support library's FastOutSlowInInterpolator: the fast-out-slow-in curve, a
 * cubic Bezier with control points (0.4, 0) and (0.2, 1).
 */
package android.support.v4.view.animation;

import android.view.animation.PathInterpolator;

public class FastOutSlowInInterpolator extends PathInterpolator {
    public FastOutSlowInInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
