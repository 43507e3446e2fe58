/*
 * The start: does the watch's part under Robolectric and writes what the face and its
 * configuration screens show as PNG files into the folder that -Dout names (default: frames).
 *
 *   mvn -B test -Dtest=WatchFaceExample -Dsurefire.failIfNoSpecifiedTests=false -Dout=frames
 *
 * It creates AnalogWatchFaceService, takes its engine, hands it a 400 x 400 surface and calls its
 * callbacks as the watch would, with data of a different type in each of the five complication
 * slots and three unread notifications. Then it opens AnalogWatchFaceConfigActivity on each page.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Drives the face and its configuration activity through their callbacks on a simulated device
 * with real native drawing, then saves what each one drew. The single test method follows one
 * path: it builds the service and engine around a BitmapSurfaceHolder, feeds the engine data and
 * mode changes, and saves the holder's bitmap. It then clicks through the activity's page buttons
 * and saves a drawing of the window for each page. The idle and write helpers are shared by both
 * halves, and write always saves into mOut.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h400dp")
public class WatchFaceExample {
    /**
     * Read once per test instance; a relative path resolves against the process's working
     * directory.
     */
    private final File mOut = new File(System.getProperty("out", "frames"));

    @Test
    public void run() throws IOException {
        // The result is not checked: an existing folder is fine, and missing parent folders are
        // created too.
        mOut.mkdirs();
        AnalogWatchFaceService service = Robolectric.setupService(AnalogWatchFaceService.class);
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(400, 400);
        // The order follows a real surface's lifecycle: create, surface created, properties, then
        // visible; an empty Bundle carries no property values.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onPropertiesChanged(new Bundle());
        engine.onVisibilityChanged(true);

        // The ids are passed as they stand; each one gets data of a different type, here 65 within
        // 0 to 100.
        engine.onComplicationDataUpdate(3, new ComplicationData.Builder(
                ComplicationData.TYPE_RANGED_VALUE)
                .setValue(65).setMinValue(0).setMaxValue(100)
                .setShortText(ComplicationText.plainText("65%")).build());
        engine.onComplicationDataUpdate(1, new ComplicationData.Builder(
                ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("72"))
                .setShortTitle(ComplicationText.plainText("BPM")).build());
        engine.onComplicationDataUpdate(0, new ComplicationData.Builder(
                ComplicationData.TYPE_LONG_TEXT)
                .setLongText(ComplicationText.plainText("Meeting at 10:30"))
                .setLongTitle(ComplicationText.plainText("Room 4"))
                .setIcon(Icon.createWithResource(service, R.drawable.complication_top)).build());
        engine.onComplicationDataUpdate(2, new ComplicationData.Builder(
                ComplicationData.TYPE_SMALL_IMAGE)
                .setSmallImage(Icon.createWithResource(service, R.drawable.complication_bottom))
                .build());
        // Filled to the full 400 x 400 surface size, so the image needs no scaling up when drawn
        // over the whole face.
        engine.onComplicationDataUpdate(4, new ComplicationData.Builder(
                ComplicationData.TYPE_LARGE_IMAGE)
                .setLargeImage(Icon.createWithBitmap(solid(400, 0xFF1A237E))).build());
        engine.onUnreadCountChanged(3);
        // Runs whatever the engine posted to the main looper within the next second, so the frame
        // is drawn before the bitmap is read.
        idle(1000);
        write(holder.bitmap, "face_interactive.png");

        // The same holder bitmap is drawn over again, so the interactive PNG must be written
        // before this call.
        engine.onAmbientModeChanged(true);
        idle(1000);
        write(holder.bitmap, "face_ambient.png");

        Activity activity = Robolectric.setupActivity(AnalogWatchFaceConfigActivity.class);
        String[] pages = {"complications", "style", "settings"};
        for (int i = 0; i < pages.length; i++) {
            // The layout comes from WatchFaceConfigUi.show: the content's first child is the
            // vertical screen, and that screen's first child is the row of page buttons.
            ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(
                    android.R.id.content)).getChildAt(0);
            ViewGroup pageButtons = (ViewGroup) screen.getChildAt(0);
            // The buttons are in the order Complications, Style, Settings, which matches pages, so
            // index i opens pages[i].
            pageButtons.getChildAt(i).performClick();
            // Fragment transactions commit asynchronously on the main looper, so the page is only
            // swapped once the looper runs.
            idle(100);
            View window = activity.getWindow().getDecorView();
            // The window is laid out by this point; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            write(bitmap, "config_" + pages[i] + ".png");
        }
    }

    private static Bitmap solid(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Sets every pixel to the colour, alpha included.
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle(long millis) {
        // Advances the looper's clock by the given time and runs each task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void write(Bitmap bitmap, String name) throws IOException {
        File file = new File(mOut, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored; try-with-resources closes the
            // stream even when compress throws, and an existing file is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
