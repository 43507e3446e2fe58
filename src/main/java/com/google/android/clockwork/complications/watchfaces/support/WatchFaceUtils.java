/*
 * Helpers shared by the watch faces.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.support.wearable.complications.ComplicationData;

public final class WatchFaceUtils {
    /** True when there is nothing to show: no data, or data that is empty, not configured or none. */
    public static boolean checkIfComplicationDataIsEmpty(ComplicationData data) {
        if (data == null) {
            return true;
        }
        int type = data.getType();
        return type == ComplicationData.TYPE_EMPTY
                || type == ComplicationData.TYPE_NOT_CONFIGURED
                || type == ComplicationData.TYPE_NO_DATA;
    }

    /** Non-instantiable class */
    private WatchFaceUtils() {}
}
