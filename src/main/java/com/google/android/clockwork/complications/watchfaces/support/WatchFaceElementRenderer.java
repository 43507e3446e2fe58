/*
 * Base of the renderers that draw a face's elements (hands, centre and outer marks) over the
 * background and complications, once per frame.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Calendar;

public abstract class WatchFaceElementRenderer {
    public abstract void onDraw(Canvas canvas, Rect bounds, Calendar calendar,
            boolean inAmbientMode, boolean lowBitAmbient, boolean burnInProtection,
            DrawProperties drawProperties);
}
