/*
 * Paints an analog watch face from several renderers in a fixed order on each frame: a background
 * colour, the complications, an optional unread-notification badge, then the clock elements on
 * top. The complication data is sent to the shared complication painter, and a copy is kept here
 * so the background and badge code can check the background slot (id 4) and the bottom slot (id
 * 2). The ambient enter and exit animators change values in one DrawProperties object, which the
 * background fill and the element renderer read on later frames. Pixel positions for the badge are
 * worked out again only when the draw bounds change.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.util.SparseArray;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.google.android.clockwork.complications.watchfaces.support.Animations;
import com.google.android.clockwork.complications.watchfaces.support.BackgroundComplicationRenderer;
import com.google.android.clockwork.complications.watchfaces.support.CircleComplicationRenderer;
import com.google.android.clockwork.complications.watchfaces.support.ComplicationPainter;
import com.google.android.clockwork.complications.watchfaces.support.ComplicationStyle;
import com.google.android.clockwork.complications.watchfaces.support.CustomAttributeParser;
import com.google.android.clockwork.complications.watchfaces.support.DrawProperties;
import com.google.android.clockwork.complications.watchfaces.support.RoundRectComplicationRenderer;
import com.google.android.clockwork.complications.watchfaces.support.WatchFaceElementRenderer;
import com.google.android.clockwork.complications.watchfaces.support.WatchFaceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public final class AnalogWatchFacePainter {
    private Typeface mIndicatorTypeface;
    /**
     * Number of badge spots; the constructor fills the list with this many empty Rects, and the
     * three index constants below address them.
     */
    private static int INDICATOR_LOCATION_COUNT = 3;
    private static int RIGHT_INDICATOR_INDEX = 0;
    private static int ABOVE_INDICATOR_INDEX = 1;
    private static int CENTER_INDICATOR_INDEX = 2;
    /**
     * Null until the first draw, so the first frame always computes the badge spots.
     */
    private Rect mOldBounds;
    private float mIndicatorCircleRadius;
    /**
     * Shared animation state: the ambient animators change its values, drawBackground reads the
     * background alpha, and the element renderer gets it on every draw.
     */
    private DrawProperties mDrawProperties;
    private AnalogWatchFaceHelper mWatchFaceHelper;
    private AnalogWatchFaceStyle mWatchFaceStyle;
    private WatchFaceElementRenderer mElementRenderer;
    /**
     * Copy of the data given to setComplicationData, keyed by complication id, so this class can
     * check slot types without asking the painter.
     */
    private SparseArray<ComplicationData> mComplicationsData;
    private ComplicationPainter mComplicationPainter;
    private CircleComplicationRenderer mIndicatorRenderer;
    /**
     * Null means no badge is drawn; otherwise it is a short-text item built from the unread count.
     */
    private ComplicationData mUnreadNotificationData;
    private ArrayList<Rect> mIndicatorBounds;
    private Context mContext;
    private boolean mShowNotificationIndicator;

    public AnalogWatchFacePainter(Context context, AnalogWatchFaceStyle watchFaceStyle) {
        this.mIndicatorTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        this.mDrawProperties = new DrawProperties();
        this.mWatchFaceHelper = new AnalogWatchFaceHelper(context);
        this.mContext = context;
        // The style must be stored before the element renderer and initComplicationRenderer are
        // set up, because both read it.
        this.mWatchFaceStyle = watchFaceStyle;
        this.mElementRenderer = this.mWatchFaceHelper.getWatchFaceElementRenderer(this.mWatchFaceStyle);
        this.mComplicationsData = new SparseArray<>();
        this.initComplicationRenderer(context);
        this.mShowNotificationIndicator = this.mWatchFaceHelper.getNotificationIndicatorStatus();
        this.mIndicatorRenderer = new CircleComplicationRenderer(this.mContext, this.mWatchFaceStyle.indicatorActiveStyle, this.mWatchFaceStyle.indicatorAmbientStyle);
        this.mIndicatorRenderer.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.notification_indicator_text_size));
        this.mIndicatorRenderer.setTypeface(this.mIndicatorTypeface);
        this.mIndicatorCircleRadius = context.getResources().getDimensionPixelSize(R.dimen.notification_indicator_circle_radius);
        // Starts as three empty Rects that stay zero-sized until recalculateBoundsIfChanged sets
        // them on the first draw.
        this.mIndicatorBounds = new ArrayList<>();
        for (int i = 0; i < INDICATOR_LOCATION_COUNT; i++) {
            this.mIndicatorBounds.add(new Rect());
        }
    }

    public void draw(Canvas canvas, Rect bounds, Calendar calendar, boolean ambientMode, boolean lowBitAmbient, boolean burnInProtection) {
        // Bounds are refreshed first so the badge is placed for the current frame size.
        this.recalculateBoundsIfChanged(bounds);
        // Background goes first, complications over it, then the badge, and the elements last, so
        // the elements are drawn over everything else.
        this.drawBackground(canvas, ambientMode);
        this.mComplicationPainter.setAmbientProperties(lowBitAmbient, burnInProtection);
        this.mComplicationPainter.draw(canvas, bounds, calendar.getTimeInMillis());
        if (this.mShowNotificationIndicator) {
            this.drawNotificationIndicator(canvas, ambientMode, lowBitAmbient, burnInProtection);
        }
        this.mElementRenderer.onDraw(canvas, bounds, calendar, ambientMode, lowBitAmbient, burnInProtection, this.mDrawProperties);
    }

    public void setComplicationData(int complicationId, ComplicationData data) {
        this.mComplicationPainter.setComplicationData(complicationId, data);
        // Kept here as well as in the painter, because drawBackground and
        // drawNotificationIndicator check ids 4 and 2 by type.
        this.mComplicationsData.put(complicationId, data);
    }

    /**
     * Swaps in the new style for the complications, elements and badge; a new element renderer is
     * fetched because the style can choose a different one.
     */
    public void updateStyle(AnalogWatchFaceStyle watchFaceStyle) {
        this.mWatchFaceStyle = watchFaceStyle;
        this.mComplicationPainter.updateStyle(this.mWatchFaceStyle.complicationActiveStyle, this.mWatchFaceStyle.complicationAmbientStyle);
        this.mElementRenderer = this.mWatchFaceHelper.getWatchFaceElementRenderer(this.mWatchFaceStyle);
        this.mIndicatorRenderer.updateStyle(this.mWatchFaceStyle.indicatorActiveStyle, this.mWatchFaceStyle.indicatorAmbientStyle);
    }

    public void setShowNotificationIndicator(boolean set) {
        this.mShowNotificationIndicator = set;
    }

    /**
     * Builds the badge text: zero clears the badge, counts under ten are shown as their digits (7
     * gives "7"), and larger counts collapse to "9+" (12 gives "9+").
     */
    public void updateUnreadNotificationCount(int unreadNotificationCount) {
        if (unreadNotificationCount == 0) {
            this.mUnreadNotificationData = null;
        } else if (unreadNotificationCount < 10) {
            this.mUnreadNotificationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText(String.valueOf(unreadNotificationCount))).build();
        } else {
            this.mUnreadNotificationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("9+")).build();
        }
    }

    public void setInAmbientMode(boolean ambientModeSet) {
        this.mComplicationPainter.setInAmbientMode(ambientModeSet);
    }

    public Rect getComplicationBounds(int id) {
        return this.mComplicationPainter.getComplicationBounds(id);
    }

    public void setComplicationHighlighted(int id, boolean highlighted) {
        this.mComplicationPainter.setComplicationHighlighted(id, highlighted);
    }

    /**
     * The exit animation runs four changes together for 333 ms: hand fill, outer element scale and
     * background alpha rise from 0 to 1, while the text offset falls from 1 to 0.
     */
    public Animator getAmbientExitAnimator(Context context) {
        // A cubic curve with control points (0,0) and (1,1) lies on the diagonal, so this
        // interpolator is linear.
        Interpolator pathInterpolator = new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
            Animations.getAnimator(
                this.mDrawProperties, DrawProperties.CLOCK_HAND_FILL, 
                0.0f, 1.0f, 333L, pathInterpolator), 
            Animations.getAnimator(
                this.mDrawProperties, DrawProperties.TEXT_OFFSET, 
                1.0f, 0.0f, 333L, new FastOutSlowInInterpolator()), 
            Animations.getAnimator(
                this.mDrawProperties, DrawProperties.OUTER_ELEMENT_SCALE, 
                0.0f, 1.0f, 333L, new FastOutSlowInInterpolator()), 
            Animations.getAnimator(
                this.mDrawProperties, DrawProperties.BACKGROUND_ALPHA, 
                0.0f, 1.0f, 333L, new FastOutSlowInInterpolator())
        );
        return animatorSet;
    }

    /**
     * Reverses the exit animation: hand fill and background alpha fall from 1 to 0 over 333 ms,
     * while text offset and outer scale take only 166 ms, so they finish halfway through.
     */
    public Animator getAmbientEnterAnimator(Context context) {
        Interpolator pathInterpolator = new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
            Animations.getAnimator(
                this.mDrawProperties, DrawProperties.CLOCK_HAND_FILL, 
                1.0f, 0.0f, 333L, pathInterpolator), 
            Animations.getAnimator(
                this.mDrawProperties, DrawProperties.TEXT_OFFSET, 
                0.0f, 1.0f, 166L, pathInterpolator), 
            Animations.getAnimator(
                this.mDrawProperties, DrawProperties.OUTER_ELEMENT_SCALE, 
                1.0f, 0.0f, 166L, pathInterpolator), 
            Animations.getAnimator(
                this.mDrawProperties, DrawProperties.BACKGROUND_ALPHA, 
                1.0f, 0.0f, 333L, new FastOutSlowInInterpolator())
        );
        return animatorSet;
    }

    /**
     * Registers each slot's renderer with its id, the data types it accepts, and four fractions of
     * the face. recalculateBoundsIfChanged reuses 0.755 and half of 0.25 for id 2, so the
     * fractions read as centre x, centre y, width and height.
     */
    private void initComplicationRenderer(Context context) {
        this.mComplicationPainter = new ComplicationPainter();
        // Id 4 covers the whole face and takes only large images; drawBackground leaves plain
        // black under it when it holds one.
        this.mComplicationPainter.addComplicationRenderer(new BackgroundComplicationRenderer(context, this.mWatchFaceStyle.complicationActiveStyle, this.mWatchFaceStyle.complicationActiveStyle), 4, new int[]{ComplicationData.TYPE_LARGE_IMAGE}, 0.5f, 0.5f, 1.0f, 1.0f);
        // Id 3 is the left circle, centred at 0.245 across and halfway down.
        this.mComplicationPainter.addComplicationRenderer(new CircleComplicationRenderer(context, this.mWatchFaceStyle.complicationActiveStyle, this.mWatchFaceStyle.complicationAmbientStyle), 3, new int[]{ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE, ComplicationData.TYPE_NO_PERMISSION}, 0.245f, 0.5f, 0.25f, 0.25f);
        // Id 1 mirrors id 3 on the right at 0.755.
        this.mComplicationPainter.addComplicationRenderer(new CircleComplicationRenderer(context, this.mWatchFaceStyle.complicationActiveStyle, this.mWatchFaceStyle.complicationAmbientStyle), 1, new int[]{ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE, ComplicationData.TYPE_NO_PERMISSION}, 0.755f, 0.5f, 0.25f, 0.25f);
        // Id 0 gets two renderers: this wide rounded rectangle for long text, and the circle on
        // the next line for the short types, so the shape depends on the data type.
        this.mComplicationPainter.addComplicationRenderer(new RoundRectComplicationRenderer(context, this.mWatchFaceStyle.complicationActiveStyle, this.mWatchFaceStyle.complicationAmbientStyle), 0, new int[]{ComplicationData.TYPE_LONG_TEXT}, 0.5f, 0.25f, 0.65f, 0.17f);
        this.mComplicationPainter.addComplicationRenderer(new CircleComplicationRenderer(context, this.mWatchFaceStyle.complicationActiveStyle, this.mWatchFaceStyle.complicationAmbientStyle), 0, new int[]{ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE, ComplicationData.TYPE_NO_PERMISSION}, 0.5f, 0.245f, 0.25f, 0.25f);
        // Id 2, the bottom slot, is set up the same way as id 0: a rounded rectangle for long
        // text, and a circle at 0.755 down for the other types.
        this.mComplicationPainter.addComplicationRenderer(new RoundRectComplicationRenderer(context, this.mWatchFaceStyle.complicationActiveStyle, this.mWatchFaceStyle.complicationAmbientStyle), 2, new int[]{ComplicationData.TYPE_LONG_TEXT}, 0.5f, 0.75f, 0.65f, 0.17f);
        this.mComplicationPainter.addComplicationRenderer(new CircleComplicationRenderer(context, this.mWatchFaceStyle.complicationActiveStyle, this.mWatchFaceStyle.complicationAmbientStyle), 2, new int[]{ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE, ComplicationData.TYPE_NO_PERMISSION}, 0.5f, 0.755f, 0.25f, 0.25f);
    }

    private void drawNotificationIndicator(Canvas canvas, boolean ambientMode, boolean lowBitAmbient, boolean burnInProtection) {
        if (this.mUnreadNotificationData == null) {
            return;
        }
        // The badge's position depends only on what the bottom slot (id 2) holds.
        ComplicationData complicationData = this.mComplicationsData.get(2);
        boolean complicationDataIsEmpty = WatchFaceUtils.checkIfComplicationDataIsEmpty(complicationData);
        Rect indicatorBounds;
        // An empty bottom slot lets the badge take its centre; a circular item pushes it to the
        // lower right; a wide long-text item pushes it above the slot.
        if (complicationDataIsEmpty) {
            indicatorBounds = this.mIndicatorBounds.get(CENTER_INDICATOR_INDEX);
        } else if (complicationData.getType() != ComplicationData.TYPE_LONG_TEXT) {
            indicatorBounds = this.mIndicatorBounds.get(RIGHT_INDICATOR_INDEX);
        } else {
            indicatorBounds = this.mIndicatorBounds.get(ABOVE_INDICATOR_INDEX);
        }
        // The one badge renderer is reused, so its data is replaced on every draw before painting.
        this.mIndicatorRenderer.setComplicationData(this.mUnreadNotificationData);
        this.mIndicatorRenderer.draw(canvas, indicatorBounds, System.currentTimeMillis(), ambientMode, lowBitAmbient, burnInProtection, false);
    }

    /**
     * Keeps the RGB bits of color and replaces the alpha with colorValue scaled to 0–255 and
     * truncated; for example 0xFF336699 with 0.5 gives 127 (0x7F), so the result is 0x7F336699.
     */
    private int getARGBColor(int color, float colorValue) {
        return (color & 0x00ffffff) | ((int) (colorValue * 255)) << 24;
    }

    private void drawBackground(Canvas canvas, boolean ambientMode) {
        // Clearing to black first means a partly transparent fill below fades toward black as the
        // alpha animates.
        canvas.drawColor(Color.BLACK);
        ComplicationData complicationData = this.mComplicationsData.get(4);
        // When id 4 holds a large image, only black is left here, since the complication painter
        // draws the image next.
        if (complicationData != null && complicationData.getType() == ComplicationData.TYPE_LARGE_IMAGE) {
            canvas.drawColor(Color.BLACK);
        } else if (ambientMode) {
            // The alpha comes from the shared draw properties, so the ambient animators fade this
            // colour in and out over the black.
            canvas.drawColor(getARGBColor(this.mWatchFaceStyle.elementAmbientStyle.backgroundColor, this.mDrawProperties.getBackgroundAlpha()));
        } else {
            canvas.drawColor(getARGBColor(this.mWatchFaceStyle.elementActiveStyle.backgroundColor, this.mDrawProperties.getBackgroundAlpha()));
        }
    }

    /**
     * Places the three badge spots as squares of side twice the indicator radius. Y positions are
     * also scaled by the width. Example: bounds 0,0,400,400 with radius 20 puts the bottom slot
     * centre at y 302 and sets the offset to 50.
     */
    private void recalculateBoundsIfChanged(Rect bounds) {
        if (Objects.equals(this.mOldBounds, bounds)) {
            return;
        }
        // The Rect reference is kept as given, and the next call compares against it with equals.
        this.mOldBounds = bounds;
        float indicatorCenterX = 0.5f * bounds.width();
        float bottomComplicationCenterY = 0.755f * bounds.width();
        float offset = 0.125f * bounds.width();
        // Half the bottom circle's 0.25 size, plus one radius, lifts the badge clear of the slot's
        // top: 302 - 50 - 20 = 232, giving the rect 180,212,220,252.
        float aboveIndicatorCenterY = bottomComplicationCenterY - offset - this.mIndicatorCircleRadius;
        this.mIndicatorBounds.get(ABOVE_INDICATOR_INDEX).set(
            (int) (indicatorCenterX - this.mIndicatorCircleRadius),
            (int) (aboveIndicatorCenterY - this.mIndicatorCircleRadius),
            (int) (this.mIndicatorCircleRadius + indicatorCenterX),
            (int) (this.mIndicatorCircleRadius + aboveIndicatorCenterY));
        // Centre x is 200 + 50 + 20 × 1.6667 ≈ 283.33, so the badge sits just right of the bottom
        // circle.
        float rightIndicatorCenterX = indicatorCenterX + offset + (this.mIndicatorCircleRadius * 1.6666666f);
        // Sets the y centre the same distance above the bottom edge as the x centre is from the
        // right edge, putting the badge on the lower-right diagonal: 400 - (400 - 283.33) =
        // 283.33, giving the rect 263,263,303,303 after truncation.
        float rightIndicatorCenterY = bounds.bottom - (bounds.right - rightIndicatorCenterX);
        this.mIndicatorBounds.get(RIGHT_INDICATOR_INDEX).set(
            (int) (rightIndicatorCenterX - this.mIndicatorCircleRadius),
            (int) (rightIndicatorCenterY - this.mIndicatorCircleRadius),
            (int) (this.mIndicatorCircleRadius + rightIndicatorCenterX),
            (int) (this.mIndicatorCircleRadius + rightIndicatorCenterY));
        // Centred where the bottom circle would be, giving 180,282,220,322 in the example.
        this.mIndicatorBounds.get(CENTER_INDICATOR_INDEX).set(
            (int) (indicatorCenterX - this.mIndicatorCircleRadius),
            (int) (bottomComplicationCenterY - this.mIndicatorCircleRadius),
            (int) (this.mIndicatorCircleRadius + indicatorCenterX),
            (int) (this.mIndicatorCircleRadius + bottomComplicationCenterY));
    }

    /**
     * Immutable set of styles for one theme, read from a custom style resource; the painter
     * rebuilds its renderers from a new instance in updateStyle.
     */
    public static final class AnalogWatchFaceStyle {
        public final AnalogElementStyle elementActiveStyle;
        public final AnalogElementStyle elementAmbientStyle;
        public final ComplicationStyle complicationActiveStyle;
        public final ComplicationStyle complicationAmbientStyle;
        public final int rendererType;
        public final ComplicationStyle indicatorActiveStyle;
        public final ComplicationStyle indicatorAmbientStyle;

        /**
         * Each index passed to the parser's getters matches the attribute's position in the array
         * below. Missing resource ids default to 0, and the renderer type defaults to 1.
         */
        public AnalogWatchFaceStyle(Context context, int customStyleId) {
            CustomAttributeParser customAttributeParser = 
                new CustomAttributeParser(
                    context, customStyleId, new int[]{
                        R.attr.watch_face_element_active, R.attr.watch_face_element_ambient,
                        R.attr.watch_face_complication_active, R.attr.watch_face_complication_ambient,
                        R.attr.watch_face_element_renderer_type, R.attr.watch_face_indicator_active,
                        R.attr.watch_face_indicator_ambient});
            this.elementActiveStyle = new AnalogElementStyle(context, customAttributeParser.getResourceId(0, 0));
            this.elementAmbientStyle = new AnalogElementStyle(context, customAttributeParser.getResourceId(1, 0));
            this.complicationActiveStyle = new ComplicationStyle(context, customAttributeParser.getResourceId(2, 0));
            this.complicationAmbientStyle = new ComplicationStyle(context, customAttributeParser.getResourceId(3, 0));
            this.rendererType = customAttributeParser.getInt(4, 1);
            this.indicatorActiveStyle = new ComplicationStyle(context, customAttributeParser.getResourceId(5, 0));
            this.indicatorAmbientStyle = new ComplicationStyle(context, customAttributeParser.getResourceId(6, 0));
            // Called only after all seven values are read, so any new read has to be placed above
            // it.
            customAttributeParser.recycle();
        }
    }
}
