/*
 * Draws an analog face on a Canvas each frame. It draws the hour and minute hands as an outline
 * plus a fill whose share comes from DrawProperties.getClockHandFill(), a seconds hand with an
 * optional tail whose length also scales with that fill, and a center ring holding a growing solid
 * disc. In interactive mode only, it adds an outer ring of marks chosen by the style's
 * outerElementStyle. onDraw first stores the draw properties and switches between the active and
 * ambient AnalogElementStyle, which recolors the shared paints, then rebuilds the hand paths
 * before drawing them. The hour and minute outlines are cached per bounds in mBounds, while the
 * fill and seconds paths are rebuilt every frame. Every size is a fraction of the bounds width, so
 * on a 400 px face the fraction 0.45 puts the hour numbers 180 px from the center.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.google.android.clockwork.complications.watchfaces.support.DrawProperties;
import com.google.android.clockwork.complications.watchfaces.support.WatchFaceElementRenderer;

import java.util.Calendar;
import java.util.Objects;

/**
 * Default renderer for analog watch face.
 *
 * This class renders the hour, minute and seconds hands and a center circle made of a stroked
 * ring filled according to the clock hand fill. The outer element can be either the group of four
 * numbers corresponding to 3, 6, 9, and 12 with small bullets on the other hour marks, or a circle
 * over each hour mark.
 */
public class DefaultAnalogElementRenderer extends WatchFaceElementRenderer {

    /*
     * Dimension Fractions:
     *
     * Fractions are relative to the width of the watch face.
     */

    // Outer element fraction constants (numbers).
    private static final String[] HOUR_MARKS = {"3", "6", "9", "12"};

    // The distance from the center to the hour mark text, as a fraction of the watch face width.
    private static final float OUTER_ELEMENT_SIZE_FRACTION = 0.45f;

    // For 3, 6, 9, 12 hour, the sign of the text offset so that it moves the text toward the
    // center.
    private static final float[] HOUR_MARK_TRANSLATION_OFFSET = {
            -1.0f, -1.0f, 1.0f, 1.0f };

    // For 3, 6, 9, 12 hour, whether the text offset is applied vertically.
    private static final float[] HOUR_MARK_TRANSLATION_OFFSET_VERTICAL_DIR = {
            0.0f, 1.0f, 0.0f, 1.0f };

    // For 3, 6, 9, 12 hour, whether the text offset is applied horizontally.
    private static final float[] HOUR_MARK_TRANSLATION_OFFSET_HORIZONTAL_DIR = {
            1.0f, 0.0f, 1.0f, 0.0f };

    /**
     * Stroke width of the outer element marks; 0.00467 of a 400 px face is about 1.9 px.
     */
    private static final float HOUR_MARK_STROKE_WIDTH_FRACTION = 0.00467f;

    // Draw bullets on the rest of the hour marks, but make them slightly more transparent.
    private static final float QUARTER_HOUR_MARK_CIRCLE_RADIUS_FRACTION = 0.00584f;
    /**
     * OR'ed over the outer element color after its alpha byte is masked off, so bullets keep the
     * RGB but take an alpha of 0x26 out of 0xFF.
     */
    private static final int HOUR_MARK_BULLET_TRANSPARENCY = 0x26000000;

    /**
     * Passed as the radius fraction of the circle-style hour marks, giving a 5.12 px radius on a
     * 400 px face before the outer element scale is applied.
     */
    private static final float HOUR_MARK_CIRCLE_RADIUS_FRACTION = 0.0128f;
    /**
     * Gap between the center and the base of every hand, and between the top edge and the hour
     * mark circles; the seconds tail geometry also depends on it.
     */
    private static final float HOUR_MARK_CIRCLE_OFFSET_FRACTION = 0.03738f;

    // Clock hand fraction constants.
    // The sizes of hour and minute hands.
    private static final float HOUR_HAND_WIDTH_FRACTION = 0.02336f;
    /**
     * Hand lengths are measured outward from the gap at HOUR_MARK_CIRCLE_OFFSET_FRACTION; widths
     * are full widths split evenly about the hand's center line.
     */
    private static final float HOUR_HAND_HEIGHT_FRACTION = 0.21028f;
    private static final float MINUTES_HAND_WIDTH_FRACTION = 0.0163f;
    private static final float MINUTES_HAND_HEIGHT_FRACTION = 0.3783f;
    /**
     * Width fraction shared by the seconds hand and its tail.
     */
    private static final float CLOCK_HAND_STROKE_WIDTH_FRACTION = 0.00934f;
    /**
     * Also the outer radius fraction of the center ring and the largest radius fraction of its
     * fill disc.
     */
    private static final float CLOCK_HAND_ROUNDED_RECT_ROUNDING_FRACTION = 0.01869f;
    /**
     * Reach of the seconds hand at a clock hand fill of 1; the fill hands are capped at this times
     * the fill, so the hour fill reaches full length at a fill of about 0.511 (0.21028 / 0.41121).
     */
    private static final float SECONDS_HAND_LENGTH_FRACTION = 0.41121f;

    // Corner radius of the hour and minute hands, in px.
    private static final float CLOCK_HAND_CORNER_RADIUS = 1.5f;

    /**
     * mCurrentStyle points at this or mAmbientStyle and is swapped only when the ambient flag
     * flips.
     */
    private final AnalogElementStyle mActiveStyle;
    private final AnalogElementStyle mAmbientStyle;
    private AnalogElementStyle mCurrentStyle;
    private final Paint mClockHandPaint;
    private final Typeface mTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
    private final Paint mOuterElementPaint;
    private final Paint mCenterElementPaint;
    private final Paint mTextPaint;
    private final Rect mTextBounds;
    /**
     * Base stroke width from resources; the outline pass scales it by (1 - fill) every frame and
     * writes the result into mClockHandPaint.
     */
    private float mClockHandStrokeWidth;
    // The offset of the hour mark text in px, scaled by the draw properties.
    private float mTextOffset;

    // Cached clock hand paths and the bounds they were created for.
    private Path mHourHandBorder;
    private Path mHourHandFill;
    private Path mMinuteHandBorder;
    private Path mMinuteHandFill;
    private Path mSecondsLongHand;
    private Path mSecondsShortHand;
    /**
     * Bounds the cached outlines were built for; null until the first frame, which forces a build.
     */
    private Rect mBounds;

    // Whether we're in ambient mode (whether display is in low power or cannot animate).
    private boolean mInAmbientMode;

    // Whether ambient mode uses low bit color.
    private boolean mLowBitAmbient;

    /**
     * Set at the start of every onDraw and read by all drawing helpers, so the helpers depend on
     * onDraw having stored it first.
     */
    private DrawProperties mDrawProperties;

    /**
     * Resolves pixel sizes from resources once; text size and text offset are fixed here, while
     * hand and mark sizes follow the bounds at draw time.
     */
    public DefaultAnalogElementRenderer(
            Context context, AnalogElementStyle activeStyle, AnalogElementStyle ambientStyle) {
        mActiveStyle = activeStyle;
        mAmbientStyle = ambientStyle;
        mCurrentStyle = mActiveStyle;
        Resources resources = context.getResources();

        mClockHandStrokeWidth = resources.getDimensionPixelSize(
                R.dimen.default_analog_element_clock_hand_stroke_width);
        mClockHandPaint = new Paint();
        mClockHandPaint.setAntiAlias(true);
        mClockHandPaint.setStrokeWidth(mClockHandStrokeWidth);

        mOuterElementPaint = new Paint();
        mOuterElementPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(resources.getDimensionPixelSize(
                R.dimen.default_analog_element_hour_mark_size));
        mTextPaint.setTypeface(mTypeface);
        mTextOffset = resources.getDimensionPixelSize(R.dimen.default_analog_element_text_offset);
        mTextBounds = new Rect();

        float centerElementStrokeWidth = resources.getDimension(
                R.dimen.default_analog_element_center_element_stroke_width);
        mCenterElementPaint = new Paint();
        mCenterElementPaint.setAntiAlias(true);
        mCenterElementPaint.setStrokeWidth(centerElementStrokeWidth);

        mInAmbientMode = false;
        // Applies the active style's colors; mLowBitAmbient is still false here, so antialiasing
        // stays on.
        updatePaint();
    }

    @Override
    public void onDraw(Canvas canvas, Rect bounds, Calendar calendar, boolean inAmbientMode,
            boolean lowBitAmbient, boolean burnInProtection, DrawProperties drawProperties) {
        // Stored before any helper runs, because recalculateClockHands and the draw methods read
        // it.
        mDrawProperties = drawProperties;
        // Set before the mode check because updatePaint reads it; a change only takes effect when
        // the ambient mode also changes.
        mLowBitAmbient = lowBitAmbient;
        updateStyleIfModeChanged(inAmbientMode);

        // The order sets the stacking: hands first, then the center circle over their inner ends,
        // then the outer element on top.
        drawClockHands(canvas, bounds, calendar, inAmbientMode);

        drawCenterCircle(canvas, bounds);

        // Render the outer element of the watch face only in interactive mode.
        if (!inAmbientMode) {
            drawOuterElement(canvas, bounds);
        }
    }

    /**
     * Render the outer element of the watch face in the style of the current style.
     */
    private void drawOuterElement(Canvas canvas, Rect bounds) {
        // 1 selects numbers with translucent bullets and 2 selects a ring of circles; any other
        // value throws and ends the frame.
        if (mCurrentStyle.outerElementStyle == 1) {
            drawNumberStyleOuterElement(canvas, bounds);
        } else if (mCurrentStyle.outerElementStyle == 2) {
            drawCircleStyleOuterElement(canvas, bounds);
        } else {
            throw new IllegalStateException("Illegal outer element style"
                    + mCurrentStyle.outerElementStyle);
        }
    }

    /**
     * Draws the center circle of the watch: a ring, filled in proportion to the clock hand fill.
     */
    private void drawCenterCircle(Canvas canvas, Rect bounds) {
        // Draw center ring with color depending on mode.
        mCenterElementPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the path, so subtracting half its width puts the ring's outer
        // edge at 0.01869 of the width, 7.48 px on a 400 px face.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                CLOCK_HAND_ROUNDED_RECT_ROUNDING_FRACTION * bounds.width()
                        - mCenterElementPaint.getStrokeWidth() / 2,
                mCenterElementPaint);
        // Fill the circle with solid color based on hand fill factor
        mCenterElementPaint.setStyle(Paint.Style.FILL);
        // The disc radius grows linearly with the fill: a fill of 0.5 on a 400 px face gives 3.74
        // px, and a fill of 0 gives a zero radius.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                CLOCK_HAND_ROUNDED_RECT_ROUNDING_FRACTION * mDrawProperties.getClockHandFill()
                        * bounds.width(),
                mCenterElementPaint);
    }

    /**
     * Draws the hour, minute and (in interactive mode) seconds hands onto the provided
     * {@code canvas}.
     */
    private void drawClockHands(Canvas canvas, Rect bounds, Calendar calendar,
            boolean inAmbientMode) {
        // Update clock hand paths.
        recalculateClockHands(bounds);

        // Compute rotations and lengths for the clock hands.
        float hourHandRotation = 0;
        float minuteHandRotation = 0;
        float secondsHandRotation = 0;

        // Calendar.HOUR runs 0 to 11, so 12 o'clock maps to 0 degrees.
        float hours = calendar.get(Calendar.HOUR);
        float minutes = calendar.get(Calendar.MINUTE);
        float seconds = calendar.get(Calendar.SECOND);
        // Fractional terms make the hands sweep smoothly. At 3:30:00 the hour hand sits at (3 +
        // 0.5) / 12 * 360 = 105 degrees and the minute hand at 180, clockwise from 12, because
        // each path points straight up.
        hourHandRotation = (hours + minutes / 60f + seconds / 3600f) / 12f * 360f;
        minuteHandRotation = (minutes + seconds / 60f) / 60f * 360f;

        // The restore at the end undoes the tail's rotation and translation, which are not
        // reversed inline.
        canvas.save();

        // The outline thins as the fill grows: at fill 0.25 it is 75 percent of the base width,
        // and at fill 1 it is zero, so the outline pass is skipped.
        float strokeWidth = mClockHandStrokeWidth * (1.0f - mDrawProperties.getClockHandFill());
        if (strokeWidth > 0) {
            // Render the clock hand
            mClockHandPaint.setStyle(Paint.Style.STROKE);
            mClockHandPaint.setStrokeWidth(strokeWidth);

            // Draw HOUR hand.
            mClockHandPaint.setColor(mCurrentStyle.hourHandColor);
            // Each rotate is undone by the opposite rotate around the same pivot, so the next hand
            // starts from the unrotated canvas.
            canvas.rotate(hourHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
            canvas.drawPath(mHourHandBorder, mClockHandPaint);
            canvas.rotate(-hourHandRotation, bounds.exactCenterX(), bounds.exactCenterY());

            // Draw MINUTE hand.
            mClockHandPaint.setColor(mCurrentStyle.minuteHandColor);
            canvas.rotate(minuteHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
            canvas.drawPath(mMinuteHandBorder, mClockHandPaint);
            canvas.rotate(-minuteHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
        }

        // With a fill of 0 only outlines are drawn; the fill paths were sized in
        // recalculateClockHands to min(hand length, 0.41121 * fill).
        if (mDrawProperties.getClockHandFill() > 0) {
            // Fill the clock hand.
            mClockHandPaint.setStyle(Paint.Style.FILL);

            // Draw HOUR hand.
            mClockHandPaint.setColor(mCurrentStyle.hourHandColor);
            canvas.rotate(hourHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
            canvas.drawPath(mHourHandFill, mClockHandPaint);
            canvas.rotate(-hourHandRotation, bounds.exactCenterX(), bounds.exactCenterY());

            // Draw MINUTE hand.
            mClockHandPaint.setColor(mCurrentStyle.minuteHandColor);
            canvas.rotate(minuteHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
            canvas.drawPath(mMinuteHandFill, mClockHandPaint);
            canvas.rotate(-minuteHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
        }

        // Only draw seconds hand in interactive mode.
        if (!inAmbientMode) {
            // One turn per minute; 15 seconds gives 90 degrees.
            secondsHandRotation = seconds / 60f * 360f;

            // Draw seconds hand.
            mClockHandPaint.setColor(mCurrentStyle.secondsHandColor);

            canvas.rotate(secondsHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
            canvas.drawPath(mSecondsLongHand, mClockHandPaint);
            canvas.rotate(-secondsHandRotation, bounds.exactCenterX(), bounds.exactCenterY());

            // Style 2 adds a tail opposite the hand; other values draw the long hand only.
            if (mCurrentStyle.secondHandStyle == 2) {
                // Shift the tail toward the center as the seconds hand grows with the fill.
                float secondHandFillFraction = mDrawProperties.getClockHandFill();
                // The tail path is handLength long, capped at 0.03738, and starts 0.03738 from the
                // center. Pushing it out by 0.03738 - handLength keeps its far end at 0.07476 of
                // the width. With fill 0.05 (handLength 0.02056) it spans 0.0542 to 0.07476, and
                // it grows inward until the fill reaches about 0.0909.
                final float tailOffset = Math.max(0,
                        ((HOUR_MARK_CIRCLE_OFFSET_FRACTION - secondHandFillFraction
                                * SECONDS_HAND_LENGTH_FRACTION)))
                        * bounds.width();

                // Draw the short tail opposite the seconds hand.
                canvas.rotate(secondsHandRotation + 180, bounds.exactCenterX(), bounds
                        .exactCenterY());
                // After the 180 degree turn, negative y points away from the center along the
                // tail.
                canvas.translate(0, -tailOffset);
                canvas.drawPath(mSecondsShortHand, mClockHandPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Draws a circle, filled or hollow, at the top middle of the watch face, scaled by the outer
     * element scale.
     */
    private void drawTopMiddleCircle(Canvas canvas, Rect bounds, float circleRadiusFactor,
                                     boolean hollowCircle) {
        // The mark is placed at 12 o'clock and callers rotate the canvas for other hours. The y
        // offset includes the radius, so at scale 1 the circle's top sits 0.03738 of the width
        // from the top; with r = 0.0128 on 400 px the center is at 20.07 px.
        float pointX = bounds.width() * 0.5f;
        float pointY = bounds.width() *
                (HOUR_MARK_CIRCLE_OFFSET_FRACTION + circleRadiusFactor);
        if (hollowCircle) {
            mOuterElementPaint.setStyle(Paint.Style.STROKE);
        } else {
            mOuterElementPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // Only the radius follows the outer element scale, so scaling grows or shrinks each circle
        // about a fixed center.
        canvas.drawCircle(pointX, pointY,
                          bounds.width() * circleRadiusFactor *
                          mDrawProperties.getOuterElementScale(), mOuterElementPaint);
    }

    /**
     * Draws 3, 6, 9 and 12 as text, then translucent bullets on the eight other hours.
     */
    private void drawNumberStyleOuterElement(Canvas canvas, Rect bounds) {

        for (int i = 0; i < 4; i++) {
            // For i = 0 to 3 the angles are 90, 180, 270 and 360 degrees; with x = sin and y =
            // -cos they land at 3, 6, 9 and 12 o'clock.
            float rad =  (float) (0.5 * (i + 1) * Math.PI);

            float positionX =
                    (float) Math.sin(rad) * OUTER_ELEMENT_SIZE_FRACTION * bounds.width();
            float positionY =
                    (float) -Math.cos(rad) * OUTER_ELEMENT_SIZE_FRACTION * bounds.width();

            // Measures the label so it can be centered on its position.
            mTextPaint.getTextBounds(
                    HOUR_MARKS[i],
                    0 /* start */,
                    HOUR_MARKS[i].length() /* end */,
                    mTextBounds);

            // Half the text width is subtracted to center each label, and half its height is added
            // to texty because drawText takes a baseline. The offset tables then pull each label
            // toward the center by mTextOffset times the text offset: the 3 moves left, the 6 up,
            // the 9 right and the 12 down.
            float textx = bounds.exactCenterX() + positionX - mTextBounds.width() / 2 + mTextOffset * mDrawProperties.getTextOffset() * HOUR_MARK_TRANSLATION_OFFSET_HORIZONTAL_DIR[i] * HOUR_MARK_TRANSLATION_OFFSET[i];
            float texty = bounds.exactCenterY() + positionY + mTextBounds.height() / 2 + mTextOffset * mDrawProperties.getTextOffset() * HOUR_MARK_TRANSLATION_OFFSET_VERTICAL_DIR[i] * HOUR_MARK_TRANSLATION_OFFSET[i];

            // Draw hour mark (text).
            canvas.drawText(
                    HOUR_MARKS[i],
                    textx,
                    texty,
                    mTextPaint);
        }


        // Render translucent bullets on the remaining hour marks.
        mOuterElementPaint.setStrokeWidth(bounds.width() * HOUR_MARK_STROKE_WIDTH_FRACTION);
        // This color stays on the paint until updatePaint runs again.
        int colorWithAlpha = (mCurrentStyle.outerElementColor & 0x00FFFFFF)
                             | HOUR_MARK_BULLET_TRANSPARENCY;
        mOuterElementPaint.setColor(colorWithAlpha);
        canvas.save();
        // Each pass rotates 30 degrees from index 0 at 12 o'clock, so skipping multiples of 3
        // leaves the number positions empty and draws eight bullets.
        for (int i = 0; i < 12; i++) {
            if (i % 3 != 0) {
                drawTopMiddleCircle(canvas, bounds, QUARTER_HOUR_MARK_CIRCLE_RADIUS_FRACTION,
                        false);
            }
            // Rotate to the next hour mark.
            canvas.rotate(360.0f / 12, bounds.exactCenterX(), bounds.exactCenterY());
        }
        canvas.restore();
    }

    /**
     * Draws twelve equal circles, solid at 12, 3, 6 and 9 and hollow elsewhere, in the color set
     * by updatePaint.
     */
    private void drawCircleStyleOuterElement(Canvas canvas, Rect bounds) {
        mOuterElementPaint.setStrokeWidth(bounds.width() * HOUR_MARK_STROKE_WIDTH_FRACTION);
        canvas.save();

        for (int i = 0; i < 12; i++) {
            if (i % 3 == 0) {
                drawTopMiddleCircle(canvas, bounds, HOUR_MARK_CIRCLE_RADIUS_FRACTION, false);
            } else {
                drawTopMiddleCircle(canvas, bounds, HOUR_MARK_CIRCLE_RADIUS_FRACTION, true);
            }
            // Rotate to the next hour mark.
            canvas.rotate(360.0f / 12, bounds.exactCenterX(), bounds.exactCenterY());
        }
        canvas.restore();
    }

    /**
     * Regenerates the paths of the clock hands based on the provided bounds. The hour and minute
     * hand borders are only recreated when the bounds have changed; the filled hands and the
     * seconds hand depend on the clock hand fill and are recreated every time.
     */
    private void recalculateClockHands(Rect bounds) {
        // Objects.equals also handles the first call, when mBounds is null.
        if (!Objects.equals(mBounds, bounds)) {
            mHourHandBorder = createClockHand(
                    bounds,
                    HOUR_HAND_HEIGHT_FRACTION,
                    HOUR_HAND_WIDTH_FRACTION,
                    CLOCK_HAND_CORNER_RADIUS /* boxRounding */,
                    CLOCK_HAND_CORNER_RADIUS /* capRounding */);
            mMinuteHandBorder = createClockHand(
                    bounds,
                    MINUTES_HAND_HEIGHT_FRACTION,
                    MINUTES_HAND_WIDTH_FRACTION,
                    CLOCK_HAND_CORNER_RADIUS /* boxRounding */,
                    CLOCK_HAND_CORNER_RADIUS /* capRounding */);
        }

        // handLength grows linearly with the fill: a fill of 0.5 gives 0.2056 of the width.
        float secondHandFillFraction = mDrawProperties.getClockHandFill();
        float handLength = SECONDS_HAND_LENGTH_FRACTION * secondHandFillFraction ;

        // Capping by handLength makes both fills grow outward together; at fill 0.5 both are
        // 0.2056 long, just short of the full hour length of 0.21028.
        mHourHandFill = createClockHand(
                bounds,
                Math.min(HOUR_HAND_HEIGHT_FRACTION,handLength),
                HOUR_HAND_WIDTH_FRACTION,
                CLOCK_HAND_CORNER_RADIUS /* boxRounding */,
                CLOCK_HAND_CORNER_RADIUS /* capRounding */);
        mMinuteHandFill = createClockHand(
                bounds,
                Math.min(MINUTES_HAND_HEIGHT_FRACTION,handLength),
                MINUTES_HAND_WIDTH_FRACTION,
                CLOCK_HAND_CORNER_RADIUS /* boxRounding */,
                CLOCK_HAND_CORNER_RADIUS /* capRounding */);
        // The long hand starts at the same gap as every hand, so subtracting the gap keeps its tip
        // at handLength from the center; its length is zero until handLength passes 0.03738.
        mSecondsLongHand = createClockHand(
                bounds,
                Math.max(0,handLength - HOUR_MARK_CIRCLE_OFFSET_FRACTION),
                CLOCK_HAND_STROKE_WIDTH_FRACTION,
                0 /* boxRounding */,
                0 /* capRounding */);
        mSecondsShortHand = createClockHand(
                bounds,
                Math.min(HOUR_MARK_CIRCLE_OFFSET_FRACTION,handLength),
                CLOCK_HAND_STROKE_WIDTH_FRACTION,
                0 /* boxRounding */,
                0 /* capRounding */);

        // Recorded after the rebuild, so later frames with equal bounds reuse the outline paths.
        mBounds = bounds;
    }

    /**
     * Generates a clock hand with length {@code height} that starts a small gap above the center
     * of the clock. The corners are rounded with the radii {@code boxRounding} (x) and
     * {@code capRounding} (y); if both are zero a plain rectangle is used.
     */
    private Path createClockHand(Rect bounds, float height, float strokeFraction, float boxRounding,
            float capRounding) {
        // Every fraction, including the vertical ones, scales by the width.
        int watchFaceSize = bounds.width();

        // Create the square clock hand box.
        float left = bounds.exactCenterX() - (strokeFraction / 2.0f) * watchFaceSize;
        // The hand points to 12 o'clock, with its base 0.03738 of the width above the center; on a
        // 400 px face an hour hand spans 14.95 to 99.06 px above the center and is 9.34 px wide.
        float top =
                bounds.exactCenterY() - (HOUR_MARK_CIRCLE_OFFSET_FRACTION + height) * watchFaceSize;
        float right = bounds.exactCenterX() + (strokeFraction / 2.0f) * watchFaceSize;
        float bottom = bounds.exactCenterY() - (HOUR_MARK_CIRCLE_OFFSET_FRACTION) * watchFaceSize;

        Path hand = new Path();
        // Rounding radii are in px and do not scale with the face; the seconds paths pass 0 and
        // get plain rectangles.
        if (boxRounding == 0 && capRounding == 0) {
            hand.addRect(left, top, right, bottom, Path.Direction.CW);
        } else {
            // Round the clock hand.
            hand.addRoundRect(left, top, right, bottom, boxRounding, capRounding, Path.Direction.CW);
        }

        return hand;
    }

    /**
     * Updates the style of the clock hands based on whether we are in ambient mode or not.
     */
    private void updateStyleIfModeChanged(boolean inAmbientMode) {
        // Returns early when the mode is unchanged, so style and paints change only on a
        // transition.
        if (inAmbientMode == mInAmbientMode) {
            return;
        }

        mInAmbientMode = inAmbientMode;
        mCurrentStyle = inAmbientMode ? mAmbientStyle : mActiveStyle;
        updatePaint();
    }

    private void updatePaint() {
        // Antialiasing is turned off only in ambient mode on a low bit display.
        boolean shouldAntiAlias = !(mInAmbientMode && mLowBitAmbient);

        mCenterElementPaint.setColor(mCurrentStyle.centerElementColor);
        mCenterElementPaint.setAntiAlias(shouldAntiAlias);

        mOuterElementPaint.setColor(mCurrentStyle.outerElementColor);
        mOuterElementPaint.setAntiAlias(shouldAntiAlias);

        // Text takes the outer element color, so hour numbers and marks share one color.
        mTextPaint.setColor(mCurrentStyle.outerElementColor);
        mTextPaint.setAntiAlias(shouldAntiAlias);
    }
}
