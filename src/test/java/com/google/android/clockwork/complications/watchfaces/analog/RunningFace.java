package com.google.android.clockwork.complications.watchfaces.analog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.TimeZone;

/** The face as the watch runs it: the service's engine, created, visible, on a 400 x 400 surface. */
final class RunningFace {
    final AnalogWatchFaceService service = Robolectric.setupService(AnalogWatchFaceService.class);
    final CanvasWatchFaceService.Engine engine = service.onCreateEngine();
    final BitmapSurfaceHolder holder = new BitmapSurfaceHolder(400, 400);

    RunningFace(Bundle properties) {
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onPropertiesChanged(properties);
        engine.onVisibilityChanged(true);
        idle(0);
    }

    RunningFace() {
        this(new Bundle());
    }

    /** How many pixels of the last frame, in the box of that centre and half size, have the colour. */
    int count(int color, int centerX, int centerY, int halfSize) {
        int count = 0;
        for (int x = centerX - halfSize; x <= centerX + halfSize; x++) {
            for (int y = centerY - halfSize; y <= centerY + halfSize; y++) {
                if (holder.bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Makes the default time zone one in which it is now about hour:minute, so that the hands
     * point where a test looks for them.
     */
    static void setLocalTime(int hour, int minute) {
        long minuteOfDay = System.currentTimeMillis() / 60_000 % 1440;
        long offset = Math.floorMod(hour * 60 + minute - minuteOfDay, 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(
                String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }
}
