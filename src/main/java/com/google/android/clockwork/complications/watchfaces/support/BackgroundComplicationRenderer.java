/*
 * Draws a large image over the whole face, behind the other complications. The image is left out
 * in ambient mode.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BackgroundComplicationRenderer extends ComplicationRenderer {

    public BackgroundComplicationRenderer(Context context, ComplicationStyle activeStyle,
            ComplicationStyle ambientStyle) {
        super(context, activeStyle, ambientStyle);
    }

    @Override
    protected void onDraw(Canvas canvas, Rect bounds, long currentTimeMillis,
            ComplicationStyle style, boolean inAmbientMode) {
        if (inAmbientMode || mImage == null) {
            return;
        }
        mImage.setBounds(bounds);
        mImage.draw(canvas);
    }
}
