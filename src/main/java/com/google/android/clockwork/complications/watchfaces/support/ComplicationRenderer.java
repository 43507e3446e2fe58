/*
 * Base of the renderers that draw one complication's data in its bounds. The active style is used
 * in interactive mode and the ambient style in ambient mode, where a low-bit display also turns
 * antialiasing off. Empty, not configured and missing data draw nothing.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.text.TextPaint;

public abstract class ComplicationRenderer {
    protected final Context mContext;
    protected final Paint mBackgroundPaint = new Paint();
    protected final Paint mBorderPaint = new Paint();
    protected final TextPaint mTextPaint = new TextPaint();
    protected final TextPaint mTitlePaint = new TextPaint();
    protected ComplicationData mComplicationData;
    /** The data's icon, small image or large image, loaded when the data is set. */
    protected Drawable mImage;
    private ComplicationStyle mActiveStyle;
    private ComplicationStyle mAmbientStyle;

    public ComplicationRenderer(Context context, ComplicationStyle activeStyle,
            ComplicationStyle ambientStyle) {
        mContext = context;
        mActiveStyle = activeStyle;
        mAmbientStyle = ambientStyle;
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void updateStyle(ComplicationStyle activeStyle, ComplicationStyle ambientStyle) {
        mActiveStyle = activeStyle;
        mAmbientStyle = ambientStyle;
    }

    public void setComplicationData(ComplicationData data) {
        if (data == mComplicationData) {
            return;
        }
        mComplicationData = data;
        Icon image = null;
        if (data != null) {
            image = data.getIcon() != null ? data.getIcon()
                    : data.getSmallImage() != null ? data.getSmallImage() : data.getLargeImage();
        }
        mImage = image == null ? null : image.loadDrawable(mContext);
    }

    public void draw(Canvas canvas, Rect bounds, long currentTimeMillis, boolean inAmbientMode,
            boolean lowBitAmbient, boolean burnInProtection, boolean highlighted) {
        if (WatchFaceUtils.checkIfComplicationDataIsEmpty(mComplicationData)) {
            return;
        }
        ComplicationStyle style = inAmbientMode ? mAmbientStyle : mActiveStyle;
        boolean antiAlias = !(inAmbientMode && lowBitAmbient);
        mBackgroundPaint.setAntiAlias(antiAlias);
        mBackgroundPaint.setColor(highlighted ? style.highlightColor : style.backgroundColor);
        mBorderPaint.setAntiAlias(antiAlias);
        mBorderPaint.setColor(style.borderColor);
        mTextPaint.setAntiAlias(antiAlias);
        mTextPaint.setColor(style.textColor);
        mTitlePaint.setAntiAlias(antiAlias);
        mTitlePaint.setColor(style.titleColor);
        onDraw(canvas, bounds, currentTimeMillis, style, inAmbientMode);
    }

    /** Draws the data with the paints already set for the style and mode. */
    protected abstract void onDraw(Canvas canvas, Rect bounds, long currentTimeMillis,
            ComplicationStyle style, boolean inAmbientMode);

    /** The text at that time, or null when there is none. */
    protected CharSequence getText(ComplicationText text, long currentTimeMillis) {
        return text == null ? null : text.getText(mContext, currentTimeMillis);
    }

    /** Draws the image in a square of the given size centred on (centerX, centerY). */
    protected void drawImage(Canvas canvas, float centerX, float centerY, float size) {
        mImage.setBounds(Math.round(centerX - size / 2), Math.round(centerY - size / 2),
                Math.round(centerX + size / 2), Math.round(centerY + size / 2));
        mImage.draw(canvas);
    }
}
