/*
 * Checks under Robolectric that WatchFaceUtils.checkIfComplicationDataIsEmpty treats null and the
 * empty, not-configured and no-data types as empty, and short-text, no-permission and large-image
 * data as not empty.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.wearable.complications.ComplicationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceUtilsTest {
    @Test
    public void dataIsEmptyWhenMissingEmptyNotConfiguredOrNoData() {
        assertTrue(WatchFaceUtils.checkIfComplicationDataIsEmpty(null));
        for (int type : new int[] {ComplicationData.TYPE_EMPTY,
                ComplicationData.TYPE_NOT_CONFIGURED, ComplicationData.TYPE_NO_DATA}) {
            // Each data carries only its type, with no text or image set, so the answer here rests
            // on the type alone.
            assertTrue(WatchFaceUtils.checkIfComplicationDataIsEmpty(
                    new ComplicationData.Builder(type).build()));
        }
        for (int type : new int[] {ComplicationData.TYPE_SHORT_TEXT,
                ComplicationData.TYPE_NO_PERMISSION, ComplicationData.TYPE_LARGE_IMAGE}) {
            assertFalse(WatchFaceUtils.checkIfComplicationDataIsEmpty(
                    new ComplicationData.Builder(type).build()));
        }
    }
}
