/*
 * Checks the analog face's configuration activity under Robolectric against a running face, so a
 * change made in the screens shows up both in the saved store and in the face's drawn bitmap. Each
 * test starts with local time at 3:00, a new face and a resumed activity, and the face's engine is
 * destroyed afterwards. showPage reaches a page by clicking its named button. assertChooser checks
 * a started provider chooser against its slot and types.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import static com.google.android.clockwork.complications.watchfaces.analog.RunningFace.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.clockwork.complications.watchfaces.support.DefaultConfigurationStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

/**
 * Native graphics draw real pixels, so the face and the preview can be read back as colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogWatchFaceConfigActivityTest {
    private static final int CIRCLES_BACKGROUND = 0xFF0D2A4A;
    private static final int INDICATOR = 0xFFF4511E;

    /**
     * Kept so tearDown can put back the default zone the test found.
     */
    private final TimeZone mDefaultZone = TimeZone.getDefault();
    private RunningFace mFace;
    private Activity mActivity;

    @Before
    public void setUp() {
        // The hands point at 3 and 12, away from the indicator.
        RunningFace.setLocalTime(3, 0);
        mFace = new RunningFace();
        mActivity = Robolectric.setupActivity(AnalogWatchFaceConfigActivity.class);
    }

    @After
    public void tearDown() {
        mFace.engine.onDestroy();
        TimeZone.setDefault(mDefaultZone);
    }

    @Test
    public void choosingAStyleSavesItAndRestylesARunningFace() {
        showPage("Style");
        ((ListView) mActivity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle(1000);
        assertEquals("analog_circles_style",
                new DefaultConfigurationStore(mActivity).getWatchFaceStyle(null));
        // The running face, told of the change, redraws on the new background, read at (5, 5).
        assertEquals(CIRCLES_BACKGROUND, mFace.holder.bitmap.getPixel(5, 5));
    }

    @Test
    public void theIndicatorSwitchSavesItAndARunningFaceFollows() {
        // Five unread notifications make the indicator show, so its absence after the click is due
        // to the setting.
        mFace.engine.onUnreadCountChanged(5);
        showPage("Settings");
        ListView settings = mActivity.findViewById(android.R.id.list);
        // The first settings row flips the indicator setting. From its default of shown, one click
        // saves false and a second click shows it again.
        settings.performItemClick(null, 0, 0);
        idle(1000);
        assertFalse(new DefaultConfigurationStore(mActivity).getNotificationIndicatorStatus(true));
        assertEquals(0, mFace.count(INDICATOR, 200, 302, 10));

        settings.performItemClick(null, 0, 0);
        idle(1000);
        assertTrue(mFace.count(INDICATOR, 200, 302, 10) > 150);
    }

    @Test
    public void tappingASlotOnThePreviewAsksForItsProvider() {
        View preview = mActivity.findViewById(R.id.canvas);
        int size = Math.min(preview.getWidth(), preview.getHeight());
        // The preview's face is the largest square, centred across the preview's width and
        // measured from its top; the left slot's centre is 0.245 of that square in. With a 480 by
        // 400 preview, size is 400 and the point is (138, 200).
        float x = (preview.getWidth() - size) / 2f + 0.245f * size;
        float y = 0.5f * size;
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point make a tap, which is expected to open the chooser for
        // slot 3 with that slot's types.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertChooser(3, AnalogWatchFaceService.COMPLICATION_SUPPORTED_TYPES.get(3));

        // The nested icon asks for slot 4, whose only type is a large image.
        mActivity.findViewById(R.id.nested_icon).performClick();
        assertChooser(4, new int[] {ComplicationData.TYPE_LARGE_IMAGE});
    }

    @Test
    public void thePreviewShowsTheSavedStyleBackgroundAndEachSlotIconAtItsPlace() {
        new DefaultConfigurationStore(mActivity).setWatchFaceStyle("analog_circles_style");
        showPage("Style");
        showPage("Complications");
        View preview = mActivity.findViewById(R.id.canvas);
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(),
                Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        assertEquals(CIRCLES_BACKGROUND, bitmap.getPixel(2, 2));

        int size = Math.min(preview.getWidth(), preview.getHeight());
        float left = (preview.getWidth() - size) / 2f;
        // Icon colours of the left, right, top and bottom slots, drawn above each slot's centre.
        float[][] icons = {{0.245f, 0.5f, 0xFF42A5F5}, {0.755f, 0.5f, 0xFFFFCA28},
                {0.5f, 0.245f, 0xFF66BB6A}, {0.5f, 0.755f, 0xFFAB47BC}};
        for (float[] icon : icons) {
            // Each icon is sampled 0.05 of the square above its slot's centre; with size 400, the
            // left slot is read at (left + 98, 180).
            assertEquals((int) icon[2], bitmap.getPixel(Math.round(left + icon[0] * size),
                    Math.round((icon[1] - 0.05f) * size)));
        }
    }

    private void showPage(String name) {
        View page = mActivity.findViewById(R.id.swipeLayout);
        // The page buttons are the first child of the swipe layout's parent, and every button
        // whose text matches is clicked.
        ViewGroup pageButtons = (ViewGroup) ((ViewGroup) page.getParent()).getChildAt(0);
        for (int i = 0; i < pageButtons.getChildCount(); i++) {
            Button button = (Button) pageButtons.getChildAt(i);
            if (button.getText().toString().equals(name)) {
                button.performClick();
            }
        }
        idle(100);
    }

    private void assertChooser(int complicationId, int[] supportedTypes) {
        // Robolectric takes the intent off its queue of started activities, so each check reads
        // the next one.
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ComplicationHelperActivity.ACTION_START_PROVIDER_CHOOSER, chooser.getAction());
        assertEquals(new ComponentName(mActivity, AnalogWatchFaceService.class),
                chooser.getParcelableExtra(ComplicationHelperActivity.EXTRA_WATCH_FACE_COMPONENT));
        // The -1 default makes a missing extra fail the check.
        assertEquals(complicationId,
                chooser.getIntExtra(ComplicationHelperActivity.EXTRA_COMPLICATION_ID, -1));
        assertArrayEquals(supportedTypes,
                chooser.getIntArrayExtra(ComplicationHelperActivity.EXTRA_SUPPORTED_TYPES));
    }
}
