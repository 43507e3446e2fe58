/*
 * Stand-in for the wearable library's CanvasWatchFaceService, the watch's own framework, which is
 * not rebuilt here: a Service whose Engine keeps what the host tells it through its callbacks and
 * draws a frame on the host's SurfaceHolder when invalidated.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.support.wearable.complications.ComplicationData;
import android.util.SparseArray;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends Service {
    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {
        private SurfaceHolder mSurfaceHolder;
        private boolean mVisible;
        private boolean mInAmbientMode;
        private WatchFaceStyle mWatchFaceStyle;
        private int[] mActiveComplications = new int[0];
        /** For each complication id: {system provider, complication type}. */
        private final SparseArray<int[]> mDefaultSystemProviders = new SparseArray<>();

        public void onCreate(SurfaceHolder holder) {
            mSurfaceHolder = holder;
        }

        public void onDestroy() {
        }

        public void onSurfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mInAmbientMode = inAmbientMode;
        }

        public void onTimeTick() {
        }

        public void onComplicationDataUpdate(int complicationId, ComplicationData data) {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onUnreadCountChanged(int count) {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Draws a frame now on the surface that the host gave, if it has one. */
        public void invalidate() {
            Canvas canvas = mSurfaceHolder == null ? null : mSurfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                onDraw(canvas, mSurfaceHolder.getSurfaceFrame());
            } finally {
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

        public boolean isVisible() {
            return mVisible;
        }

        public boolean isInAmbientMode() {
            return mInAmbientMode;
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            mWatchFaceStyle = watchFaceStyle;
        }

        public void setActiveComplications(int... complicationIds) {
            mActiveComplications = complicationIds.clone();
        }

        public int[] getActiveComplications() {
            return mActiveComplications.clone();
        }

        public void setDefaultSystemComplicationProvider(int complicationId, int systemProvider,
                int type) {
            mDefaultSystemProviders.put(complicationId, new int[] {systemProvider, type});
        }

        /** The {system provider, type} set for this id, or null. */
        public int[] getDefaultSystemComplicationProvider(int complicationId) {
            return mDefaultSystemProviders.get(complicationId);
        }
    }
}
