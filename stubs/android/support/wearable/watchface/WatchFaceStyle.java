/*
 * Stand-in for the wearable library's WatchFaceStyle: holds how the watch shows its own elements
 * over the face.
 */
package android.support.wearable.watchface;

import android.content.Context;
import android.content.ComponentName;

/**
 * Copies the builder's settings and a component for the given context's class into final fields
 * that nothing here reads back, unlike the wearable library's WatchFaceStyle, which has getters
 * for them.
 */
public class WatchFaceStyle {
    public static final int PROTECT_STATUS_BAR = 1;
    public static final int PROTECT_HOTWORD_INDICATOR = 2;
    public static final int PEEK_MODE_SHORT = 1;

    private final ComponentName mComponent;
    private final int mViewProtectionMode;
    private final int mHotwordIndicatorGravity;
    private final int mStatusBarGravity;
    private final boolean mAcceptsTapEvents;
    private final int mCardPeekMode;

    private WatchFaceStyle(Builder builder) {
        mComponent = builder.mComponent;
        mViewProtectionMode = builder.mViewProtectionMode;
        mHotwordIndicatorGravity = builder.mHotwordIndicatorGravity;
        mStatusBarGravity = builder.mStatusBarGravity;
        mAcceptsTapEvents = builder.mAcceptsTapEvents;
        mCardPeekMode = builder.mCardPeekMode;
    }

    public static class Builder {
        private final ComponentName mComponent;
        private int mViewProtectionMode;
        private int mHotwordIndicatorGravity;
        private int mStatusBarGravity;
        private boolean mAcceptsTapEvents;
        private int mCardPeekMode;

        public Builder(Context watchFace) {
            mComponent = new ComponentName(watchFace, watchFace.getClass());
        }

        public Builder setViewProtectionMode(int viewProtectionMode) {
            mViewProtectionMode = viewProtectionMode;
            return this;
        }

        public Builder setHotwordIndicatorGravity(int gravity) {
            mHotwordIndicatorGravity = gravity;
            return this;
        }

        public Builder setStatusBarGravity(int gravity) {
            mStatusBarGravity = gravity;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            mAcceptsTapEvents = acceptsTapEvents;
            return this;
        }

        public Builder setCardPeekMode(int cardPeekMode) {
            mCardPeekMode = cardPeekMode;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
