/*
 * Checks the analog face's engine under Robolectric by reading the colours it draws into a bitmap
 * through RunningFace. setUp fixes local time at 3:00. With the dial centred at (200, 200), the
 * hour hand lies to the right, near (260, 200), and the minute hand points up. The tests cover
 * saved styles, ambient and low-bit ambient drawing, the renderer chosen for each data type, touch
 * and tap handling, the unread indicator, time zone changes and what the engine sets up when
 * created. Data goes in through update and taps through tap, which returns the activity started.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import static android.support.wearable.watchface.CanvasWatchFaceService.TAP_TYPE_TAP;
import static android.support.wearable.watchface.CanvasWatchFaceService.TAP_TYPE_TOUCH;
import static android.support.wearable.watchface.CanvasWatchFaceService.TAP_TYPE_TOUCH_CANCEL;
import static com.google.android.clockwork.complications.watchfaces.analog.RunningFace.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowManager;

import com.google.android.clockwork.complications.watchfaces.support.DefaultConfigurationStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Native graphics draw real pixels, so the face's bitmap can be read back as colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogWatchFaceServiceTest {
    // Colours of analog_classic_style, analog_circles_style and analog_triangles_style.
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static final int COMPLICATION = 0xFF263238;
    private static final int HIGHLIGHT = 0xFF607D8B;
    private static final int ARC = 0xFF4DD0E1;
    private static final int INDICATOR = 0xFFF4511E;
    private static final int TRACK = 0xFF455A64;
    private static final int AMBIENT_BORDER = 0xFF9E9E9E;
    private static final int CIRCLES_BACKGROUND = 0xFF0D2A4A;
    private static final int CIRCLES_SECONDS = 0xFF4FC3F7;
    private static final int CIRCLES_OUTER = 0xFFFFD54F;
    private static final int TRIANGLES_BACKGROUND = 0xFF0E3B26;
    private static final int TRIANGLES_HOUR = 0xFFA5D6A7;

    private final TimeZone mDefaultZone = TimeZone.getDefault();
    /**
     * The store writes this context's default shared preferences, and a face started afterwards
     * draws with what was saved there.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private RunningFace mFace;

    @Before
    public void setUp() {
        // The hour hand points at 3 and the minute hand at 12.
        RunningFace.setLocalTime(3, 0);
    }

    @After
    public void tearDown() {
        // Tests that build their own engine leave mFace null.
        if (mFace != null) {
            mFace.engine.onDestroy();
        }
        TimeZone.setDefault(mDefaultZone);
    }

    @Test
    public void drawsTheTimeOnTheStyleBackgroundEverySecondWhileVisible() {
        mFace = new RunningFace();
        // With no saved style the background is black, read at (5, 5).
        assertEquals(BLACK, mFace.holder.bitmap.getPixel(5, 5));
        assertTrue(mFace.count(WHITE, 260, 200, 4) > 25);
        // Within the minute the minute hand turns up to 6 degrees past 12.
        assertTrue(mFace.count(WHITE, 205, 100, 9) > 15);
        // The opposite side, 60 to the left of centre, stays bare, so the hand runs from the
        // centre outward only.
        assertEquals(0, mFace.count(WHITE, 140, 200, 4));

        int frames = mFace.holder.framesPosted;
        idle(3000);
        // While visible, the face draws at least one frame a second, so three seconds give three
        // or more frames.
        assertTrue(mFace.holder.framesPosted >= frames + 3);
        mFace.engine.onVisibilityChanged(false);
        frames = mFace.holder.framesPosted;
        idle(3000);
        // Once hidden, it posts none over the same span.
        assertEquals(frames, mFace.holder.framesPosted);
    }

    @Test
    public void rendererTypeTwoDrawsTheTriangleStyleHands() {
        // The style is saved before the face starts, so the face draws with it from the first
        // frame.
        new DefaultConfigurationStore(mContext).setWatchFaceStyle("analog_triangles_style");
        mFace = new RunningFace();
        assertEquals(TRIANGLES_BACKGROUND, mFace.holder.bitmap.getPixel(5, 5));
        // An outlined hour hand: its edges are drawn, its middle is not.
        assertEquals(TRIANGLES_BACKGROUND, mFace.holder.bitmap.getPixel(260, 200));
        // More than ten hour-colour pixels within 6 of that point make the outline.
        assertTrue(mFace.count(TRIANGLES_HOUR, 260, 200, 6) > 10);
    }

    @Test
    public void anUnknownSavedStyleDrawsWhiteHandsOnBlack() {
        // A name that matches no style gives the same black background and white hands as having
        // no saved style.
        new DefaultConfigurationStore(mContext).setWatchFaceStyle("no_such_style");
        mFace = new RunningFace();
        assertEquals(BLACK, mFace.holder.bitmap.getPixel(5, 5));
        assertTrue(mFace.count(WHITE, 260, 200, 4) > 25);
    }

    @Test
    public void ambientModeDropsSecondsAndOuterRingInAmbientColoursAndRedrawsOnTimeTick() {
        new DefaultConfigurationStore(mContext).setWatchFaceStyle("analog_circles_style");
        mFace = new RunningFace();
        // Short text in slot 3, the left slot, gives the ambient checks a complication to read at
        // (98, 200).
        update(3, shortText("12"));
        idle(1000);
        assertEquals(CIRCLES_BACKGROUND, mFace.holder.bitmap.getPixel(5, 5));
        // Seconds colour somewhere within 190 of the centre, almost the whole dial.
        assertTrue(mFace.count(CIRCLES_SECONDS, 200, 200, 190) > 0);
        assertTrue(mFace.count(CIRCLES_OUTER, 200, 20, 8) > 0);

        mFace.engine.onAmbientModeChanged(true);
        idle(1000);
        assertEquals(BLACK, mFace.holder.bitmap.getPixel(5, 5));
        assertEquals(0, mFace.count(CIRCLES_SECONDS, 200, 200, 190));
        // 17 × 17 is the whole square of radius 8 around (200, 20), so no outer ring is left
        // there.
        assertEquals(17 * 17, mFace.count(BLACK, 200, 20, 8));
        // More than three colours in the left slot's box means blended edges, unlike the low-bit
        // case below.
        assertTrue(colours(98, 200).size() > 3);
        int frames = mFace.holder.framesPosted;
        mFace.engine.onTimeTick();
        // In ambient, a time tick draws exactly one frame.
        assertEquals(frames + 1, mFace.holder.framesPosted);

        mFace.engine.onAmbientModeChanged(false);
        idle(1000);
        // Leaving ambient brings the style's background back.
        assertEquals(CIRCLES_BACKGROUND, mFace.holder.bitmap.getPixel(5, 5));
    }

    @Test
    public void lowBitAmbientDrawsComplicationsWithoutAntialiasing() {
        Bundle properties = new Bundle();
        // The flag goes in the properties bundle that RunningFace hands to the face.
        properties.putBoolean("low_bit_ambient", true);
        mFace = new RunningFace(properties);
        update(3, shortText("12"));
        mFace.engine.onAmbientModeChanged(true);
        idle(1000);
        // Exactly three colours: without antialiasing, no edge pixel mixes them.
        assertEquals(Set.of(BLACK, AMBIENT_BORDER, WHITE), colours(98, 200));
    }

    @Test
    public void complicationDataIsDrawnInItsSlotByTheRendererOfItsType() {
        mFace = new RunningFace();
        update(3, shortText("12"));
        update(1, new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setValue(25).setMinValue(0).setMaxValue(100).build());
        update(0, longText("Meeting at ten"));
        update(4, new ComplicationData.Builder(ComplicationData.TYPE_LARGE_IMAGE)
                .setLargeImage(Icon.createWithBitmap(solid(0xFF1A237E))).build());
        idle(1000);
        // More than 2500 complication pixels in the 61 × 61 square around the left slot's centre
        // mean a filled circle.
        assertTrue(mFace.count(COMPLICATION, 98, 200, 30) > 2500);
        // The arc runs clockwise from the top over a quarter; the rest is the track.
        assertTrue(mFace.count(ARC, 336, 166, 4) > 4);
        // A value of 25 between 0 and 100 is a quarter. (336, 166) lies up and right of slot 1's
        // centre at (302, 200), inside the arc, and (268, 234) lies down and left, on the track.
        assertTrue(mFace.count(TRACK, 268, 234, 4) > 4);
        // Long text takes the wide round rect, beyond the circle of the same slot.
        assertTrue(mFace.count(COMPLICATION, 85, 100, 8) > 120);
        // The 40 × 40 image in slot 4 becomes the background, so even the corner pixel takes its
        // colour.
        assertEquals(0xFF1A237E, mFace.holder.bitmap.getPixel(5, 5));
    }

    @Test
    public void theBottomSlotTakesTheRendererOfItsTypeAndTheIndicatorMovesAside() {
        mFace = new RunningFace();
        // One unread notification shows the indicator.
        mFace.engine.onUnreadCountChanged(1);
        update(2, longText("Meeting at ten"));
        idle(1000);
        assertTrue(mFace.count(COMPLICATION, 85, 300, 8) > 120);
        // Above the bottom slot's long text, the indicator is drawn around (200, 238).
        assertTrue(mFace.count(INDICATOR, 200, 238, 10) > 150);

        update(2, shortText("12"));
        idle(1000);
        // Short text replaces the wide round rect with a circle around (200, 302).
        assertEquals(0, mFace.count(COMPLICATION, 85, 300, 8));
        assertTrue(mFace.count(COMPLICATION, 200, 302, 30) > 2500);
        assertEquals(0, mFace.count(INDICATOR, 200, 238, 10));
        // The indicator leaves (200, 238) for (273, 273), down and right of the dial's centre.
        assertTrue(mFace.count(INDICATOR, 273, 273, 10) > 150);
    }

    @Test
    public void emptyNotConfiguredNoDataAndUnsupportedDataDrawNothing() {
        mFace = new RunningFace();
        update(3, new ComplicationData.Builder(ComplicationData.TYPE_EMPTY).build());
        update(1, new ComplicationData.Builder(ComplicationData.TYPE_NOT_CONFIGURED).build());
        update(0, new ComplicationData.Builder(ComplicationData.TYPE_NO_DATA).build());
        update(2, null);
        // Slot 4 takes only large images, so short text there is data of a type it does not
        // support.
        update(4, shortText("12"));
        idle(1000);
        // No complication colour within 190 of the centre and a black corner show that none of the
        // five slots drew.
        assertEquals(0, mFace.count(COMPLICATION, 200, 200, 190));
        assertEquals(BLACK, mFace.holder.bitmap.getPixel(5, 5));
    }

    @Test
    public void touchHighlightsTheSlotUntilCancelledOrTapped() {
        mFace = new RunningFace();
        update(3, shortText("12"));
        idle(1000);
        mFace.engine.onTapCommand(TAP_TYPE_TOUCH, 98, 200, 0);
        // While touched, the left slot is filled with the highlight colour instead of its normal
        // one.
        assertTrue(mFace.count(HIGHLIGHT, 98, 200, 30) > 2500);
        mFace.engine.onTapCommand(TAP_TYPE_TOUCH_CANCEL, 98, 200, 0);
        assertEquals(0, mFace.count(HIGHLIGHT, 98, 200, 30));

        mFace.engine.onTapCommand(TAP_TYPE_TOUCH, 98, 200, 0);
        mFace.engine.onTapCommand(TAP_TYPE_TAP, 98, 200, 0);
        // A tap after a touch first takes the highlight off, so the slot's normal fill is back.
        assertEquals(0, mFace.count(HIGHLIGHT, 98, 200, 30));
        assertTrue(mFace.count(COMPLICATION, 98, 200, 30) > 2500);
    }

    @Test
    public void tapRunsTheTapActionOrAsksForThePermissionOrForAProvider() {
        mFace = new RunningFace();
        Intent action = new Intent("com.example.OPEN_CALENDAR");
        update(3, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("12"))
                .setTapAction(PendingIntent.getActivity(mContext, 0, action,
                        PendingIntent.FLAG_IMMUTABLE)).build());
        update(1, new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION).build());
        update(0, new ComplicationData.Builder(ComplicationData.TYPE_NOT_CONFIGURED).build());
        idle(1000);
        ComponentName watchFace = new ComponentName(mContext, AnalogWatchFaceService.class);

        // The left slot's tap action starts the activity of its intent, matched here by the action
        // name.
        assertEquals(action.getAction(), tap(98, 200).getAction());

        // No-permission data in the right slot asks for the permission on behalf of this face's
        // component.
        Intent permission = tap(302, 200);
        assertEquals(ComplicationHelperActivity.ACTION_REQUEST_PERMISSION, permission.getAction());
        assertEquals(watchFace, permission.getParcelableExtra(
                ComplicationHelperActivity.EXTRA_WATCH_FACE_COMPONENT));

        // Slot 0 is not configured and slot 2 has no data at all; both open the chooser with the
        // slot's id and its supported types.
        for (int[] slot : new int[][] {{0, 200, 100}, {2, 200, 302}}) {
            Intent chooser = tap(slot[1], slot[2]);
            assertEquals(ComplicationHelperActivity.ACTION_START_PROVIDER_CHOOSER,
                    chooser.getAction());
            assertEquals(watchFace, chooser.getParcelableExtra(
                    ComplicationHelperActivity.EXTRA_WATCH_FACE_COMPONENT));
            assertEquals(slot[0], chooser.getIntExtra(
                    ComplicationHelperActivity.EXTRA_COMPLICATION_ID, -1));
            assertArrayEquals(AnalogWatchFaceService.COMPLICATION_SUPPORTED_TYPES.get(slot[0]),
                    chooser.getIntArrayExtra(ComplicationHelperActivity.EXTRA_SUPPORTED_TYPES));
        }

        // (20, 20) lies in no slot, so nothing starts and the queue of started activities stays
        // empty.
        assertNull(tap(20, 20));
    }

    @Test
    public void unreadCountShowsNothingADigitOrNinePlus() {
        mFace = new RunningFace();
        // With the bottom slot empty the indicator takes its place.
        mFace.engine.onUnreadCountChanged(0);
        // With zero unread, nothing is drawn where the indicator goes.
        idle(1000);
        assertEquals(0, mFace.count(INDICATOR, 200, 302, 10));
        mFace.engine.onUnreadCountChanged(5);
        idle(1000);
        assertTrue(mFace.count(INDICATOR, 200, 302, 10) > 150);
        int digitWidth = textWidth(200, 302);
        mFace.engine.onUnreadCountChanged(12);
        idle(1000);
        // The two-digit count must draw white text more than 4 pixels wider than the one-digit
        // width measured at 5.
        assertTrue(textWidth(200, 302) > digitWidth + 4);
    }

    @Test
    public void timeZoneBroadcastMovesTheHandsToTheNewZone() {
        mFace = new RunningFace();
        RunningFace.setLocalTime(9, 0);
        // After the broadcast, the face shows the new local time of 9:00, so the hour hand lies to
        // the left, at (140, 200).
        mContext.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle(0);
        assertTrue(mFace.count(WHITE, 140, 200, 4) > 25);
        assertEquals(0, mFace.count(WHITE, 260, 200, 4));
    }

    @Test
    public void createActivatesAllSlotsWithDefaultProvidersAndAnEmptySurfaceTakesTheScreen() {
        AnalogWatchFaceService service = Robolectric.setupService(AnalogWatchFaceService.class);
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(400, 400);
        // The holder's frame is emptied before onCreate, to see what the face makes of a surface
        // with no size.
        holder.frame.setEmpty();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);

        // Five slots are active, listed in the order 3, 1, 0, 2, 4.
        assertArrayEquals(new int[] {3, 1, 0, 2, 4}, engine.getActiveComplications());
        assertArrayEquals(new int[] {5, 3}, engine.getDefaultSystemComplicationProvider(0));
        assertArrayEquals(new int[] {2, 3}, engine.getDefaultSystemComplicationProvider(1));
        assertArrayEquals(new int[] {9, 4}, engine.getDefaultSystemComplicationProvider(2));
        // Slots 0 to 3 each have a default system provider; slot 4 is not checked.
        assertArrayEquals(new int[] {1, 5}, engine.getDefaultSystemComplicationProvider(3));
        Point screen = new Point();
        ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getSize(screen);
        // The empty frame is expected to be set to the display's full size.
        assertEquals(new Rect(0, 0, screen.x, screen.y), holder.frame);
        engine.onDestroy();
    }

    private void update(int id, ComplicationData data) {
        mFace.engine.onComplicationDataUpdate(id, data);
    }

    /** The activity that a tap there starts, or null. */
    private Intent tap(int x, int y) {
        mFace.engine.onTapCommand(TAP_TYPE_TAP, x, y, 0);
        idle(0);
        // Reads after idle(0) and returns the next started intent, or null when none started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ComplicationData shortText(String text) {
        return new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText(text)).build();
    }

    private static ComplicationData longText(String text) {
        return new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT)
                .setLongText(ComplicationText.plainText(text)).build();
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A single colour, so the drawn image is found by one pixel whatever its scaling.
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The colours in the left slot's box. */
    private Set<Integer> colours(int centerX, int centerY) {
        Set<Integer> colours = new HashSet<>();
        // A 101 × 101 square, 50 pixels each way from the centre.
        for (int x = centerX - 50; x <= centerX + 50; x++) {
            for (int y = centerY - 50; y <= centerY + 50; y++) {
                colours.add(mFace.holder.bitmap.getPixel(x, y));
            }
        }
        return colours;
    }

    /** How wide the white text is in the indicator at that centre. */
    private int textWidth(int centerX, int centerY) {
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        // Scans a 25 × 25 square and returns the distance between the leftmost and rightmost white
        // pixels.
        for (int x = centerX - 12; x <= centerX + 12; x++) {
            for (int y = centerY - 12; y <= centerY + 12; y++) {
                if (mFace.holder.bitmap.getPixel(x, y) == WHITE) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        return right - left;
    }
}
