/*
 * Draws a complication in a circle: a short text with its title, a ranged value as an arc from its
 * minimum to its maximum, an icon or a small image. As the notification indicator it draws a short
 * text at the text size and typeface that it is given.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.wearable.complications.ComplicationData;

public class CircleComplicationRenderer extends ComplicationRenderer {
    /** Width of the border and of the ranged value's arc, as a fraction of the radius. */
    private static final float BORDER_WIDTH_FRACTION = 0.08f;

    private final RectF mArcBounds = new RectF();
    /** The text size in px that was set, or 0 to size the text by the bounds. */
    private float mTextSize;

    public CircleComplicationRenderer(Context context, ComplicationStyle activeStyle,
            ComplicationStyle ambientStyle) {
        super(context, activeStyle, ambientStyle);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas, Rect bounds, long currentTimeMillis,
            ComplicationStyle style, boolean inAmbientMode) {
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float borderWidth = radius * BORDER_WIDTH_FRACTION;
        canvas.drawCircle(centerX, centerY, radius - borderWidth, mBackgroundPaint);

        mBorderPaint.setStrokeWidth(borderWidth);
        mArcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        mArcBounds.inset(borderWidth / 2, borderWidth / 2);
        if (mComplicationData.getType() == ComplicationData.TYPE_RANGED_VALUE) {
            // The track in the secondary colour, then the arc from the top, clockwise, covering
            // the value's share of the range from min to max.
            float min = mComplicationData.getMinValue();
            float max = mComplicationData.getMaxValue();
            float fraction = max > min
                    ? Math.max(0f, Math.min(1f, (mComplicationData.getValue() - min) / (max - min)))
                    : 0f;
            mBorderPaint.setColor(style.rangedValueSecondaryColor);
            canvas.drawOval(mArcBounds, mBorderPaint);
            mBorderPaint.setColor(style.rangedValuePrimaryColor);
            canvas.drawArc(mArcBounds, -90f, 360f * fraction, false, mBorderPaint);
        } else {
            canvas.drawOval(mArcBounds, mBorderPaint);
        }

        CharSequence text = getText(mComplicationData.getShortText(), currentTimeMillis);
        CharSequence title = getText(mComplicationData.getShortTitle(), currentTimeMillis);
        if (mImage != null) {
            // Alone the image fills half the circle; above a text it is smaller and higher.
            boolean withText = text != null;
            drawImage(canvas, centerX, withText ? centerY - radius * 0.3f : centerY,
                    withText ? radius * 0.6f : radius);
            title = null;
        }
        if (text == null) {
            return;
        }
        mTextPaint.setTextSize(mTextSize > 0 ? mTextSize
                : radius * (mImage != null || title != null ? 0.4f : 0.5f));
        float baseline;
        if (mImage != null) {
            baseline = centerY + radius * 0.5f;
        } else if (title != null) {
            baseline = centerY;
            mTitlePaint.setTextSize(radius * 0.3f);
            canvas.drawText(title, 0, title.length(), centerX, centerY + radius * 0.45f,
                    mTitlePaint);
        } else {
            baseline = centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        }
        canvas.drawText(text, 0, text.length(), centerX, baseline, mTextPaint);
    }
}
