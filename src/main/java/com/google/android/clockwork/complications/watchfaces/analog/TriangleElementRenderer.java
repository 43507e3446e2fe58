/*
 * Draws an analog face on a Canvas. In interactive mode it adds twelve small triangles near the
 * rim, then outlined hour and minute rectangles rotated to the current time, and finally a diamond
 * at the center so it sits on top. Every path and stroke width is built in
 * recalculateBoundsIfChanged and cached until onDraw receives different bounds, so each frame only
 * rotates the canvas and draws. A switch between the active and ambient AnalogElementStyle
 * recolors the four paints and sets their antialiasing.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.google.android.clockwork.complications.watchfaces.support.DrawProperties;
import com.google.android.clockwork.complications.watchfaces.support.WatchFaceElementRenderer;

import java.util.Calendar;

/**
 * Renderer for triangle style watch face.
 */
public class TriangleElementRenderer extends WatchFaceElementRenderer {

    /*
     * Dimension Fractions:
     *
     * NOTE: Whenever x and y fractions are used, they represent the fraction between 0 and the
     * width (x) or height (y) in order to specify position of an object.
     */

    // Outer element (triangles) fraction constants.
    private final float TRIANGLE_POSITION_X_FRACTION = 0.5f;
    /**
     * Y fractions scale by the height and X fractions by the width; 0.038 of a 400 px tall face
     * puts the triangle row 15.2 px from the top.
     */
    private final float TRIANGLE_POSITION_Y_FRACTION = 0.038f;
    private final float TRIANGLE_HEIGHT_FRACTION = 0.015f;
    /**
     * Full base width of each triangle, 12 px on a 400 px face.
     */
    private final float TRIANGLE_BASE_SIDE_LENGTH = 0.03f;
    private final float TRIANGLE_STROKE_WIDTH_FRACTION = 0.00467f;

    // Clock hand and center element fraction constants.
    private final float SQUARE_STROKE_WIDTH_FRACTION = 0.00934f;
    private final float SQUARE_SIZE_FRACTION = 0.027f;
    private final float CLOCK_HAND_STROKE_WIDTH_FRACTION = 0.00934f;
    private final float HOUR_HAND_LENGTH_FRACTION = 0.225f;
    private final float HOUR_HAND_THICKNESS_FRACTION = 0.025f;
    private final float MINUTE_HAND_LENGTH_FRACTION = 0.336f;
    private final float MINUTE_HAND_THICKNESS_FRACTION = 0.025f;
    /**
     * Hands start this far from the center, leaving room for the center diamond.
     */
    private final float GAP_BETWEEN_CENTER_AND_CLOCK_HAND_FRACTION = 0.042f;

    /**
     * mCurrentStyle points at one of these and is swapped only when the ambient flag flips.
     */
    private final AnalogElementStyle mActiveStyle;
    private final AnalogElementStyle mAmbientStyle;
    private AnalogElementStyle mCurrentStyle;

    private Paint mOuterElementPaint;
    private Paint mCenterElementPaint;
    private Paint mHourHandPaint;
    private Paint mMinuteHandPaint;

    /**
     * Starts as an empty Rect rather than null, so equals can be called on the first frame.
     */
    private Rect mBounds = new Rect();
    private Path mSolidTriangle;
    private Path mHollowTriangle;
    private Path mCenterSquare;
    private Path mHourHand;
    private Path mMinuteHand;

    // Whether we're in ambient mode (whether display is in low power or cannot animate).
    private boolean mInAmbientMode;

    // Whether ambient mode uses low bit color.
    private boolean mLowBitAmbient;



    /**
     * Paint styles are fixed here; colors come from updatePaint and stroke widths only from
     * recalculateBoundsIfChanged.
     */
    public TriangleElementRenderer(
            Context context, AnalogElementStyle activeStyle, AnalogElementStyle ambientStyle) {
        mActiveStyle = activeStyle;
        mAmbientStyle = ambientStyle;
        mCurrentStyle = mActiveStyle;
        mOuterElementPaint = new Paint();
        mOuterElementPaint.setAntiAlias(true);
        mOuterElementPaint.setDither(true);
        mCenterElementPaint = new Paint();
        mCenterElementPaint.setAntiAlias(true);
        mCenterElementPaint.setStyle(Paint.Style.STROKE);
        mHourHandPaint = new Paint();
        mHourHandPaint.setStyle(Paint.Style.STROKE);
        mHourHandPaint.setAntiAlias(true);
        mMinuteHandPaint = new Paint();
        mMinuteHandPaint.setStyle(Paint.Style.STROKE);
        mMinuteHandPaint.setAntiAlias(true);
        mInAmbientMode = false;
        // mLowBitAmbient is still false here, so the active style starts antialiased.
        updatePaint();
    }

    @Override
    public void onDraw(Canvas canvas, Rect bounds, Calendar calendar, boolean inAmbientMode,
            boolean lowBitAmbient, boolean burnInProtection, DrawProperties drawProperties) {
        // Set before the mode check because updatePaint reads it; a change only takes effect on a
        // mode change.
        mLowBitAmbient = lowBitAmbient;
        updateStyleIfModeChanged(inAmbientMode);
        // Runs before any drawing so that the paths and stroke widths match these bounds.
        recalculateBoundsIfChanged(bounds);

        // Draw objects that are part of outer element 1ST so they can be under anything else.
        if (!inAmbientMode) {
            // The twelve rotations are restored afterwards, so the hands are drawn in the
            // unrotated frame.
            canvas.save();

            for (int i = 0; i < 12; i++) {
                // Index 0 is 12 o'clock, so multiples of 3 give solid triangles at 12, 3, 6 and 9;
                // the style is reset on every pass because both shapes share one paint.
                if (i % 3 == 0) {
                    mOuterElementPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawPath(mSolidTriangle, mOuterElementPaint);
                } else {
                    mOuterElementPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(mHollowTriangle, mOuterElementPaint);
                }

                // Rotate to the next hour mark.
                canvas.rotate(360.0f / 12, bounds.exactCenterX(), bounds.exactCenterY());
            }
            canvas.restore();
        }

        // Compute rotations for the clock hands.
        float hourHandRotation = 0;
        float minuteHandRotation = 0;

        float hours = calendar.get(Calendar.HOUR);
        float minutes = calendar.get(Calendar.MINUTE);
        // No seconds term: at 9:45 the hour hand sits at (9 + 0.75) / 12 * 360 = 292.5 degrees and
        // the minute hand at 270, clockwise from 12, because the hand paths point up.
        hourHandRotation = (hours + minutes / 60f) / 12f * 360f;
        minuteHandRotation = minutes / 60f * 360f;

        // Draw HOUR hand.
        canvas.save();
        // The save and restore around each rotation return the canvas to its unrotated state for
        // the next element.
        canvas.rotate(hourHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.drawPath(mHourHand, mHourHandPaint);
        canvas.restore();

        // Draw MINUTE hand.
        canvas.save();
        canvas.rotate(minuteHandRotation, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.drawPath(mMinuteHand, mMinuteHandPaint);
        canvas.restore();

        // Draw center square last so it will be 'on top'.
        canvas.drawPath(mCenterSquare, mCenterElementPaint);
    }

    /**
     * Updates the style of the clock hands based on whether we are in ambient mode or not.
     */
    private void updateStyleIfModeChanged(boolean inAmbientMode) {
        // Returns early when the mode is unchanged, so colors and antialiasing refresh only on a
        // transition.
        if (inAmbientMode == mInAmbientMode) {
            return;
        }

        mInAmbientMode = inAmbientMode;
        mCurrentStyle = inAmbientMode ? mAmbientStyle : mActiveStyle;
        updatePaint();
    }

    private void updatePaint() {
        // Antialiasing is dropped only in ambient mode on a low bit display.
        boolean shouldAntiAlias = !(mInAmbientMode && mLowBitAmbient);

        mHourHandPaint.setColor(mCurrentStyle.hourHandColor);
        mHourHandPaint.setAntiAlias(shouldAntiAlias);

        mMinuteHandPaint.setColor(mCurrentStyle.minuteHandColor);
        mMinuteHandPaint.setAntiAlias(shouldAntiAlias);

        mOuterElementPaint.setColor(mCurrentStyle.outerElementColor);
        mOuterElementPaint.setAntiAlias(shouldAntiAlias);

        mCenterElementPaint.setColor(mCurrentStyle.centerElementColor);
        mCenterElementPaint.setAntiAlias(shouldAntiAlias);
    }

    private void recalculateBoundsIfChanged(Rect bounds) {
        // Equal bounds keep every cached path and stroke width from the last rebuild.
        if (mBounds.equals(bounds)) {
            return;
        }
        mBounds = bounds;

        // Triangle y positions use the height, while the hands, diamond and stroke widths scale
        // only with the width.
        int width = bounds.width();
        int height = bounds.height();

        // Update stroke widths.
        mHourHandPaint.setStrokeWidth(width * CLOCK_HAND_STROKE_WIDTH_FRACTION);
        mMinuteHandPaint.setStrokeWidth(width * CLOCK_HAND_STROKE_WIDTH_FRACTION);
        // On a 400 px face the hands and diamond get 3.74 px strokes and the triangles 1.87 px.
        mOuterElementPaint.setStrokeWidth(width * TRIANGLE_STROKE_WIDTH_FRACTION);
        mCenterElementPaint.setStrokeWidth(width * CLOCK_HAND_STROKE_WIDTH_FRACTION);

        // Points used later for specifying triangle corners.
        float baseLeftX = (TRIANGLE_POSITION_X_FRACTION - TRIANGLE_BASE_SIDE_LENGTH / 2.0f) * width;
        // For a 400 x 400 face: baseLeftX 194 and baseRightX 206 on the row y = 15.2, and apexX
        // 200 with apexY 21.2.
        float baseY = (TRIANGLE_POSITION_Y_FRACTION) * height;
        float baseRightX =
                (TRIANGLE_POSITION_X_FRACTION + TRIANGLE_BASE_SIDE_LENGTH / 2.0f) * width;
        float apexX = (TRIANGLE_POSITION_X_FRACTION) * width;
        float apexY = (TRIANGLE_POSITION_Y_FRACTION + TRIANGLE_HEIGHT_FRACTION) * height;

        // Solid triangles for 3/6/9/12 hours.
        mSolidTriangle = new Path();
        // The solid triangle's base lies on the baseY row and its apex at apexY, so it points
        // toward the center.
        mSolidTriangle.moveTo(baseLeftX, baseY);
        mSolidTriangle.lineTo(baseRightX, baseY);
        mSolidTriangle.lineTo(apexX, apexY);
        mSolidTriangle.lineTo(baseLeftX, baseY);
        mSolidTriangle.close();

        // Hollow triangle for other hours.
        mHollowTriangle = new Path();
        // The same coordinates are reused flipped, with the apex on the baseY row and the base on
        // the apexY row, so the hollow triangle points toward the rim.
        mHollowTriangle.moveTo(apexX, baseY);
        mHollowTriangle.lineTo(baseRightX, apexY);
        mHollowTriangle.lineTo(baseLeftX, apexY);
        mHollowTriangle.lineTo(apexX, baseY);
        mHollowTriangle.close();

        // Center square, has equal side length (square size).
        float squareRadius = (float) (SQUARE_SIZE_FRACTION * Math.sqrt(2) * width) / 2.0f;
        // Start at top vertex and go clockwise around square specifying each vertex.
        mCenterSquare = new Path();
        // squareRadius is half the diagonal of a square with side 0.027 of the width, so the
        // vertices sit on the axes and the square shows as a diamond; on 400 px the side is 10.8
        // px and the half diagonal 7.64 px.
        mCenterSquare.moveTo(bounds.exactCenterX(), bounds.exactCenterY() - squareRadius);
        mCenterSquare.lineTo(bounds.exactCenterX() + squareRadius, bounds.exactCenterY());
        mCenterSquare.lineTo(bounds.exactCenterX(), bounds.exactCenterY() + squareRadius);
        mCenterSquare.lineTo(bounds.exactCenterX() - squareRadius, bounds.exactCenterY());
        mCenterSquare.lineTo(bounds.exactCenterX(), bounds.exactCenterY() - squareRadius);
        // Double back to top and close.
        mCenterSquare.close();

        // Calculate individual hand shapes.
        mHourHand = new Path();
        // A rectangle pointing up from 0.042 of the width above the center; on a 400 px face the
        // hour hand spans 16.8 to 106.8 px above the center and is 10 px wide, and the stroke
        // paint draws only its outline.
        mHourHand.addRect(bounds.exactCenterX() - HOUR_HAND_THICKNESS_FRACTION * width / 2,
                bounds.exactCenterY() - GAP_BETWEEN_CENTER_AND_CLOCK_HAND_FRACTION * width
                        - HOUR_HAND_LENGTH_FRACTION * width,
                bounds.exactCenterX() + HOUR_HAND_THICKNESS_FRACTION * width / 2,
                bounds.exactCenterY() - GAP_BETWEEN_CENTER_AND_CLOCK_HAND_FRACTION * width,
                Path.Direction.CW);
        mMinuteHand = new Path();
        // The minute hand shares the gap and thickness but reaches 0.336 of the width further,
        // ending 151.2 px above the center on a 400 px face.
        mMinuteHand.addRect(bounds.exactCenterX() - MINUTE_HAND_THICKNESS_FRACTION * width / 2,
                bounds.exactCenterY() - GAP_BETWEEN_CENTER_AND_CLOCK_HAND_FRACTION * width
                        - MINUTE_HAND_LENGTH_FRACTION * width,
                bounds.exactCenterX() + MINUTE_HAND_THICKNESS_FRACTION * width / 2,
                bounds.exactCenterY() - GAP_BETWEEN_CENTER_AND_CLOCK_HAND_FRACTION * width,
                Path.Direction.CW);
    }
}
