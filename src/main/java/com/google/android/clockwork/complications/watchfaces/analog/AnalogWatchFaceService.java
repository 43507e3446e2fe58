/*
 * Runs an analog watch face with complications: the Engine keeps the clock, the complication data
 * and the ambient state, and passes them to AnalogWatchFacePainter, which does all the drawing,
 * bounds and animators. Two clocks drive redraws: UpdateTimeHandler invalidates once per second
 * while the face is visible and interactive, and a TimeAnimator invalidates every frame for a
 * short window after each ambient change so the painter's transition animators get drawn.
 * Complication data from the system is stored in both the painter and mComplicationsData, which
 * AnalogTapActionController reads when a tap hits a complication. Settings and time zone
 * broadcasts restyle the painter or reset the calendar's zone.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.clockwork.complications.watchfaces.support.ComplicationTapActionController;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class AnalogWatchFaceService extends CanvasWatchFaceService {

    /** Contains constants used for this analog watch face. */
    private static class Constants {
        /**
         * Message code for the per-second redraw; updateTimer removes messages with this code
         * before sending again, so only one tick chain runs.
         */
        static final int MSG_UPDATE_TIME = 0;

        /** How often the update time handler ticks in milliseconds. */
        static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);
    }

    private static final String COMPLICATION_TAG = "SimpleComplicationWF";

    /**
     * Order of the hit test in getTappedComplicationId: the first id whose bounds contain the tap
     * wins. Id 4 is active but is left out, so it never receives taps.
     */
    public static final int[] TAPPABLE_COMPLICATION_IDS =
            new int[]{
                    3,
                    1,
                    0,
                    2
            };

    // All complications' ID
    public static final int[] COMPLICATION_IDS =
            new int[]{
                    3,
                    1,
                    0,
                    2,
                    4
            };

    /**
     * Maps each complication id to the data types it accepts. Ids 0 and 2 also take long text, 1
     * and 3 do not, and 4 takes only a large image. The tap controller reads this map.
     */
    public static final SparseArray<int[]> COMPLICATION_SUPPORTED_TYPES =
            initializeComplicationTypes();

    /**
     * Fills the map on class load; the ids here must match COMPLICATION_IDS, otherwise get returns
     * null for the missing id.
     */
    private static SparseArray<int[]> initializeComplicationTypes() {
        SparseArray<int[]> complicationTypes = new SparseArray<>();
        complicationTypes.put(
                3,
                new int[] {
                        ComplicationData.TYPE_RANGED_VALUE,
                        ComplicationData.TYPE_SHORT_TEXT,
                        ComplicationData.TYPE_ICON,
                        ComplicationData.TYPE_SMALL_IMAGE
                });
        complicationTypes.put(
                1,
                new int[] {
                        ComplicationData.TYPE_RANGED_VALUE,
                        ComplicationData.TYPE_SHORT_TEXT,
                        ComplicationData.TYPE_ICON,
                        ComplicationData.TYPE_SMALL_IMAGE
                });
        complicationTypes.put(
                0,
                new int[] {
                        ComplicationData.TYPE_RANGED_VALUE,
                        ComplicationData.TYPE_LONG_TEXT,
                        ComplicationData.TYPE_SHORT_TEXT,
                        ComplicationData.TYPE_ICON,
                        ComplicationData.TYPE_SMALL_IMAGE
                });
        complicationTypes.put(
                2,
                new int[] {
                        ComplicationData.TYPE_RANGED_VALUE,
                        ComplicationData.TYPE_LONG_TEXT,
                        ComplicationData.TYPE_SHORT_TEXT,
                        ComplicationData.TYPE_ICON,
                        ComplicationData.TYPE_SMALL_IMAGE
                });
        complicationTypes.put(4,
                new int[]{ComplicationData.TYPE_LARGE_IMAGE});

        return complicationTypes;
    }

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    private class Engine extends CanvasWatchFaceService.Engine {

        private static final String KEY_BURN_IN_PROTECTION = "burn_in_protection";
        private static final String KEY_LOW_BIT_AMBIENT = "low_bit_ambient";

        private AnalogTapActionController mTapActionController;

        private AnalogWatchFacePainter mAnalogPainter;

        private AnalogWatchFaceHelper mWatchFaceHelper;

        private SparseArray<ComplicationData> mComplicationsData;

        private Calendar mCalendar;

        private boolean mTimeZoneReceiverRegistered;

        private boolean mLowBitAmbient;
        private boolean mBurnInProtection;

        private TimeAnimator mTimeAnimator;

        /**
         * Re-arms itself after each message, so one sendEmptyMessage in updateTimer starts a tick
         * chain that lasts as long as shouldTimerBeRunning holds.
         */
        private final Handler mUpdateTimeHandler = new UpdateTimeHandler();

        private AnimatorSet mEnterAmbientAnimation;
        private AnimatorSet mExitAmbientAnimation;
        /**
         * False from the moment ambient mode is entered until the enter animation ends or is
         * cancelled; onDraw draws the ambient look only while this is true.
         */
        private boolean mEnterAmbientFinished;

        /** Handler to update the time periodically in interactive mode. */
        private final class UpdateTimeHandler extends Handler {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case Constants.MSG_UPDATE_TIME:
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Waits until the next whole second rather than a fixed 1000 ms, so
                            // ticks stay on second boundaries. Example: at 12,345,678 ms the
                            // remainder is 678, so the delay is 322 ms and the next tick lands at
                            // 12,346,000.
                            long delayMs = Constants.INTERACTIVE_UPDATE_RATE_MS
                                        - (timeMs % Constants.INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(Constants.MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        }

    /** Listens for settings updates. */
    private final BroadcastReceiver mSettingsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Routes on the extra's value: a style change restyles the painter from the helper, an
            // indicator change toggles the notification indicator, and any other value is ignored.
            String updateField = intent.getStringExtra("extra_update_field");
            if (updateField.equals("key_styles")) {
                mAnalogPainter.updateStyle(mWatchFaceHelper.getCurrentStyle());
            } else if (updateField.equals(
                    "key_indicator_settings")) {
                mAnalogPainter.setShowNotificationIndicator(mWatchFaceHelper
                        .getNotificationIndicatorStatus());
            }
        }
    };

        /**
         * Registered only while visible; on a zone change it moves the calendar to the new default
         * zone and redraws.
         */
        final BroadcastReceiver mTimeZoneReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        mCalendar.setTimeZone(TimeZone.getDefault());
                        invalidate();
                    }
                };

        private final Handler mTimeAnimatorHandler = new Handler();

        /**
         * Fires on every animation frame while mTimeAnimator runs, so the watch face is redrawn
         * often enough to show the ambient transition animators.
         */
        private TimeAnimator.TimeListener mTimeListener =
                new TimeAnimator.TimeListener() {
                    @Override
                    public void onTimeUpdate(TimeAnimator timeAnimator, long streamTimeMs,
                                             long streamDeltaMs) {
                        invalidate();
                    }
                };

        /**
         * Posted after each ambient change to end the frame-by-frame redraws once the transition
         * window has passed.
         */
        private Runnable mStopTimeListener =
                new Runnable() {
                    @Override
                    public void run() {
                        mTimeAnimator.cancel();
                    }
                };

        /**
         * Ending and cancelling both mark the enter animation as finished, so the face never stays
         * in the interactive look after an interrupted transition.
         */
        final Animator.AnimatorListener mAmbientEnterListener =
                new AnimatorListenerAdapter () {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mEnterAmbientFinished = true;
                        invalidate();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mEnterAmbientFinished = true;
                        invalidate();
                    }
                };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setWatchFaceStyle(
                    new WatchFaceStyle.Builder(AnalogWatchFaceService.this)
                            .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR
                                    | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                            .setHotwordIndicatorGravity(Gravity.CENTER)
                            .setStatusBarGravity(Gravity.CENTER)
                            .setAcceptsTapEvents(true)
                            .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                            .build());

            // The calendar, painter and helper must exist before the receivers and animators below
            // use them; createAmbient*Animation ask the painter for its animators.
            mCalendar = Calendar.getInstance();

            mWatchFaceHelper = new AnalogWatchFaceHelper(AnalogWatchFaceService.this);
            mAnalogPainter = new AnalogWatchFacePainter(AnalogWatchFaceService.this,
                    mWatchFaceHelper.getCurrentStyle());

            LocalBroadcastManager.getInstance(AnalogWatchFaceService.this)
                    .registerReceiver(
                            mSettingsUpdateReceiver,
                            new IntentFilter("action_update_setting"));

            // Created before any data can arrive, since onComplicationDataUpdate and the tap
            // controller both read this map.
            mComplicationsData = new SparseArray<>();
            activateComplications();

            mTapActionController = new AnalogTapActionController(AnalogWatchFaceService.this);

            mTimeAnimator = new TimeAnimator();
            mTimeAnimator.setTimeListener(mTimeListener);

            mExitAmbientAnimation = createAmbientExitAnimation();
            mEnterAmbientAnimation = createAmbientEnterAnimation();

            setDefaultComplicationProviders();
        }

        private void setDefaultComplicationProviders() {
            // Arguments: complication id, system provider, complication type.
            setDefaultSystemComplicationProvider(0, 5, ComplicationData.TYPE_SHORT_TEXT);

            setDefaultSystemComplicationProvider(1, 2, ComplicationData.TYPE_SHORT_TEXT);

            setDefaultSystemComplicationProvider(2, 9, ComplicationData.TYPE_LONG_TEXT);

            setDefaultSystemComplicationProvider(3, 1, ComplicationData.TYPE_RANGED_VALUE);
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Both flags default to false when the device does not report the property.
            mLowBitAmbient = properties.getBoolean(KEY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(KEY_BURN_IN_PROTECTION, false);
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            // During the enter animation isInAmbientMode() is already true but
            // mEnterAmbientFinished is false, so the painter keeps the interactive look until the
            // animation completes.
            mAnalogPainter.draw(canvas, bounds, mCalendar,
                    isInAmbientMode() & mEnterAmbientFinished, // Only ambient enter animate.
                    mLowBitAmbient, mBurnInProtection);
        }

        @Override
        public void onDestroy() {
            // Unregisters in reverse of registration; the time zone helper checks its own flag, so
            // this is harmless when the face was never visible. Pending ticks and frame redraws
            // are dropped so nothing redraws the destroyed engine.
            mUpdateTimeHandler.removeMessages(Constants.MSG_UPDATE_TIME);
            mTimeAnimatorHandler.removeCallbacks(mStopTimeListener);
            mTimeAnimator.cancel();
            unregisterTimeZoneReceiver();
            LocalBroadcastManager.getInstance(AnalogWatchFaceService.this)
                    .unregisterReceiver(mSettingsUpdateReceiver);
            super.onDestroy();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);

            mAnalogPainter.setInAmbientMode(inAmbientMode);

            // The painter is switched to the new mode first, so the chosen animator plays against
            // the painter's updated state.
            AnimatorSet animation = inAmbientMode ?
                    mEnterAmbientAnimation : mExitAmbientAnimation;

            // Will use this for skip the onDraw()
            mEnterAmbientFinished = !inAmbientMode;

            // Run the animator for the fixed duration. When the animation has finished animating,
            // it will call invalidate(). Doing this will cause the new state of the watchface
            // to be drawn.
            mTimeAnimator.start();
            // The animator changes the painter's values while mTimeAnimator triggers a redraw on
            // each frame to show them.
            animation.start();

            // An earlier stop runnable still pending is dropped, so a quick second ambient change
            // gets its full 433 ms of frame redraws.
            mTimeAnimatorHandler.removeCallbacks(mStopTimeListener);
            mTimeAnimatorHandler.postDelayed(mStopTimeListener, 433);

            // Stops the per-second ticks on entering ambient and restarts them on leaving it; the
            // final invalidate draws the new state at once.
            updateTimer();
            invalidate();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The receiver is active only while visible, and the calendar zone is refreshed here
            // because zone changes are missed while hidden.
            if (visible) {
                registerTimeZoneReceiver();
                // Update time zone & date format in case they changed while we weren't visible.
                mCalendar.setTimeZone(TimeZone.getDefault());
            } else {
                unregisterTimeZoneReceiver();
            }
            updateTimer();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            Rect bounds = holder.getSurfaceFrame();
            // When the surface already has a real size it is kept; a zero width or height makes
            // the bounds fall back to the display size.
            if (bounds.width() > 0 && bounds.height() > 0) {
                return;
            }
            setBoundsToScreenSize(bounds);
        }

        @Override
        public void onTimeTick() {
            // In ambient mode the per-second handler is stopped, so this system tick, sent about
            // once a minute, is what moves the hands.
            super.onTimeTick();
            invalidate();
        }

        private void updateTimer() {
            // Removing pending messages first prevents two tick chains running at once when this
            // is called repeatedly.
            mUpdateTimeHandler.removeMessages(Constants.MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(Constants.MSG_UPDATE_TIME);
            }
        }

        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData complicationData) {
            if (Log.isLoggable(COMPLICATION_TAG, Log.DEBUG)) {
                Log.d(COMPLICATION_TAG, "onComplicationDataUpdate " + complicationId
                        + " " + complicationData);
            }

            // Kept in two places: the painter draws from its copy, and the map serves the tap
            // controller's lookups.
            mAnalogPainter.setComplicationData(complicationId, complicationData);
            mComplicationsData.put(complicationId, complicationData);
            invalidate();
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            // Hit testing, highlighting and launching all happen in the tap controller, which
            // calls back into the painter through the hooks below.
            mTapActionController.onTapCommand(tapType, x, y, eventTime);
        }

        @Override
        public void onUnreadCountChanged(int count) {
            mAnalogPainter.updateUnreadNotificationCount(count);
        }

        private void setBoundsToScreenSize(Rect bounds) {
            WindowManager windowManager =
                    (WindowManager) AnalogWatchFaceService.this.getSystemService(
                            Context.WINDOW_SERVICE);
            // Display.getSize reports the usable display size in pixels, so the bounds start at
            // the origin with that width and height.
            Display display = windowManager.getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            bounds.set(0, 0, screenSize.x, screenSize.y);
        }

        private AnimatorSet createAmbientExitAnimation() {
            // Unlike the enter animation, this has no listener: on leaving ambient the flag is
            // already true and isInAmbientMode() is false, so nothing waits for it to end.
            AnimatorSet exitAmbient = new AnimatorSet();
            exitAmbient.play(mAnalogPainter.getAmbientExitAnimator(
                    AnalogWatchFaceService.this.getApplicationContext()));
            return exitAmbient;
        }

        private AnimatorSet createAmbientEnterAnimation() {
            AnimatorSet enterAmbient = new AnimatorSet();
            enterAmbient.play(mAnalogPainter.getAmbientEnterAnimator(
                    AnalogWatchFaceService.this.getApplicationContext()));
            enterAmbient.addListener(mAmbientEnterListener);
            return enterAmbient;
        }

        /**
         * Asks the system for data on all five ids, including the untappable background id 4.
         */
        private void activateComplications() {
            setActiveComplications(COMPLICATION_IDS);
        }

        private void registerTimeZoneReceiver() {
            // The flag stops a double registration; unregisterReceiver on an unregistered receiver
            // throws IllegalArgumentException, so the unregister side checks it too.
            if (mTimeZoneReceiverRegistered) {
                return;
            }
            mTimeZoneReceiverRegistered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            AnalogWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);
        }

        private final class AnalogTapActionController extends ComplicationTapActionController {
            public AnalogTapActionController(Context context) {
                super(context);
            }

            @Override
            public ComplicationData getComplicationData(int complicationId) {
                // Returns null for an id that has not received data yet.
                return mComplicationsData.get(complicationId);
            }

            @Override
            public int[] getComplicationSupportedTypes(int complicationId) {
                // Returns null for an id missing from COMPLICATION_SUPPORTED_TYPES.
                return COMPLICATION_SUPPORTED_TYPES.get(complicationId);
            }

            @Override
            public Integer getTappedComplicationId(int x, int y) {
                Rect bounds;
                for (int i = 0; i < TAPPABLE_COMPLICATION_IDS.length; i++) {
                    // The painter may have no bounds for an id, and those ids are skipped. A tap
                    // outside every tappable complication returns null.
                    bounds = mAnalogPainter.getComplicationBounds(TAPPABLE_COMPLICATION_IDS[i]);
                    if (bounds != null && bounds.contains(x, y)) {
                        return TAPPABLE_COMPLICATION_IDS[i];
                    }
                }
                return null;
            }

            @Override
            public void onComplicationHighlightedCancel(int complicationId) {
                mAnalogPainter.setComplicationHighlighted(complicationId, false);
                // Each highlight change redraws right away so the pressed state shows without
                // waiting for the next tick.
                invalidate();
            }

            @Override
            public void onComplicationHighlighted(int complicationId) {
                mAnalogPainter.setComplicationHighlighted(complicationId, true);
                invalidate();
            }
        }

        private void unregisterTimeZoneReceiver() {
            if (!mTimeZoneReceiverRegistered) {
                return;
            }
            mTimeZoneReceiverRegistered = false;
            AnalogWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
        }

        /**
         * Per-second ticks run only while the face is visible and interactive; ambient redraws
         * rely on onTimeTick.
         */
        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }
    }
}
