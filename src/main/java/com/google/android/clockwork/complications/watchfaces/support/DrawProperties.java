/*
 * Holds the float values the watch face reads while drawing, and exposes each one as a
 * FloatProperty so an ObjectAnimator can change it over time. An animator built on one of the
 * static properties calls setValue on each frame, which writes the field of the given instance.
 * The drawing code then reads the current values through the getters. Every value starts at its
 * resting state: 1 for the scales, fill and alpha, and 0 for the text offset.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.util.FloatProperty;

/**
 * Common, animated properties that drive the drawing of the watchface.
 */
public class DrawProperties {

    /**
     * Lets animators read and write clockHandFill directly on an instance. The name string is only
     * a label, because access goes through these overrides rather than reflection.
     */
    public static final FloatProperty<DrawProperties> CLOCK_HAND_FILL =
            new FloatProperty<DrawProperties>("clockHandFill") {
                @Override
                public void setValue(DrawProperties object, float value) {
                    object.clockHandFill = value;
                }

                @Override
                public Float get(DrawProperties object) {
                    return object.clockHandFill;
                }
            };

    /**
     * Animates textOffset, which rests at 0, unlike the other values, which rest at 1.
     */
    public static final FloatProperty<DrawProperties> TEXT_OFFSET =
            new FloatProperty<DrawProperties>("textOffset") {
                @Override
                public void setValue(DrawProperties object, float value) {
                    object.textOffset = value;
                }

                @Override
                public Float get(DrawProperties object) {
                    return object.textOffset;
                }
            };

    public static final FloatProperty<DrawProperties> OUTER_ELEMENT_SCALE =
            new FloatProperty<DrawProperties>("outerElementScale") {
                @Override
                public void setValue(DrawProperties object, float value) {
                    object.outerElementScale = value;
                }

                @Override
                public Float get(DrawProperties object) {
                    return object.outerElementScale;
                }
            };

    /**
     * The setter stores any float unchecked, so the animator's start and end values alone decide
     * the range backgroundAlpha takes.
     */
    public static final FloatProperty<DrawProperties> BACKGROUND_ALPHA =
            new FloatProperty<DrawProperties>("backgroundAlpha") {
                @Override
                public void setValue(DrawProperties object, float value) {
                    object.backgroundAlpha = value;
                }

                @Override
                public Float get(DrawProperties object) {
                    return object.backgroundAlpha;
                }
            };

    /**
     * Declares get before setValue, unlike the properties above; the order has no effect on
     * behavior.
     */
    public static final FloatProperty<DrawProperties> TIME_SCALE =
            new FloatProperty<DrawProperties>("timeScale") {
                @Override
                public Float get(DrawProperties object) {
                    return object.timeScale;
                }

                @Override
                public void setValue(DrawProperties object, float value) {
                    object.timeScale = value;
                }
            };

    public static final FloatProperty<DrawProperties> SECONDS_SCALE =
            new FloatProperty<DrawProperties>("secondsScale") {
                @Override
                public Float get(DrawProperties object) {
                    return object.secondsScale;
                }

                @Override
                public void setValue(DrawProperties object, float value) {
                    object.secondsScale = value;
                }
            };

    // Animation properties

    /** Amount to fill the clock hands. */
    private float clockHandFill = 1f;

    /** Text offset. */
    private float textOffset = 0f;

    /** Scale of the outer elements. */
    private float outerElementScale = 1f;

    /**
     * Because the field is private, only BACKGROUND_ALPHA writes it, and it stays 1 until an
     * animator changes it.
     */
    private float backgroundAlpha = 1f;

    /**
     * Scale for the time display. Only TIME_SCALE writes it, and it starts at 1.
     */
    private float timeScale = 1f;

    /**
     * Scale for the seconds display. Only SECONDS_SCALE writes it, and it starts at 1.
     */
    private float secondsScale = 1f;

    // Getters

    public float getClockHandFill() {
        return clockHandFill;
    }

    public float getTextOffset() {
        return textOffset;
    }

    public float getOuterElementScale() {
        return outerElementScale;
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }
}
