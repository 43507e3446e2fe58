/*
 * Draws a complication in a rounded rectangle: a long text with its title below it, after the
 * icon or small image when there is one. Texts that do not fit end in an ellipsis.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Every size here is a fraction of the bounds' height, so the layout keeps its shape at any size.
 * With height 100 the border is 4, and the text starts 40 in from the left edge (100 with an
 * image) and ends 40 before the right edge.
 */
public class RoundRectComplicationRenderer extends ComplicationRenderer {
    /** Width of the border, as a fraction of the height. */
    private static final float BORDER_WIDTH_FRACTION = 0.04f;

    /**
     * Reused by every draw, which sets it from the bounds, so no rectangle is made per frame.
     */
    private final RectF mBox = new RectF();

    public RoundRectComplicationRenderer(Context context, ComplicationStyle activeStyle,
            ComplicationStyle ambientStyle) {
        super(context, activeStyle, ambientStyle);
    }

    @Override
    protected void onDraw(Canvas canvas, Rect bounds, long currentTimeMillis,
            ComplicationStyle style, boolean inAmbientMode) {
        float height = bounds.height();
        float borderWidth = height * BORDER_WIDTH_FRACTION;
        mBox.set(bounds);
        // A stroke is centred on the box's edge, so insetting by half the border keeps the whole
        // stroke inside the bounds.
        mBox.inset(borderWidth / 2, borderWidth / 2);
        // A radius of half the box's height makes the short sides full semicircles.
        float corner = mBox.height() / 2;
        canvas.drawRoundRect(mBox, corner, corner, mBackgroundPaint);
        mBorderPaint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(mBox, corner, corner, mBorderPaint);

        float textLeft = bounds.left + height * 0.4f;
        if (mImage != null) {
            drawImage(canvas, bounds.left + height * 0.6f, bounds.exactCenterY(), height * 0.5f);
            textLeft = bounds.left + height * 1.0f;
        }
        float textWidth = bounds.right - height * 0.4f - textLeft;

        CharSequence text = getText(mComplicationData.getLongText(), currentTimeMillis);
        CharSequence title = getText(mComplicationData.getLongTitle(), currentTimeMillis);
        float centerY = bounds.exactCenterY();
        if (text != null) {
            mTextPaint.setTextSize(height * 0.3f);
            // Alone, the text is centred on the middle. Ascent is negative, so with ascent -28 and
            // descent 7 the baseline goes 10.5 below centre. With a title, the text's baseline
            // sits on the centre and the title's sits 0.28 of the height below.
            float baseline = title == null
                    ? centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2
                    : centerY;
            drawLine(canvas, text, textLeft, baseline, textWidth, mTextPaint);
        }
        if (title != null) {
            mTitlePaint.setTextSize(height * 0.22f);
            drawLine(canvas, title, textLeft, centerY + height * 0.28f, textWidth, mTitlePaint);
        }
    }

    private static void drawLine(Canvas canvas, CharSequence text, float left, float baseline,
            float width, TextPaint paint) {
        // Text and title share one width, so a long title is cut at the same right edge as the
        // text.
        CharSequence line = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
        canvas.drawText(line, 0, line.length(), left, baseline, paint);
    }
}
