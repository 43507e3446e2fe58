/*
 * Builds a float animator that moves one property of a target between two fixed values over a
 * duration, with optional easing; the caller must start it.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.util.FloatProperty;
import android.view.animation.Interpolator;

/**
 * Misc helpers to run animations.
 */
public final class Animations {
    public static <T> ObjectAnimator getAnimator(T object, FloatProperty<T> property, float start,
            float end, long duration, @Nullable Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, property, start, end);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        // Starting another animator on the same target and property cancels this one instead of
        // letting both run.
        animator.setAutoCancel(true);
        return animator;
    }

    /** Non-instantiable class */
    private Animations() {}
}
