/*
 * Stand-in for the wearable library's ComplicationData: what a provider gives a complication slot,
 * its type and the fields that go with it.
 */
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/**
 * Holds the type and whichever fields the Builder was given, copied once in the constructor;
 * fields never set stay null, or zero for the three floats.
 */
public final class ComplicationData {
    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;
    public static final int TYPE_NO_DATA = 10;

    private final int mType;
    private final ComplicationText mShortText;
    private final ComplicationText mShortTitle;
    private final ComplicationText mLongText;
    private final ComplicationText mLongTitle;
    private final Icon mIcon;
    private final Icon mSmallImage;
    private final Icon mLargeImage;
    private final float mValue;
    private final float mMinValue;
    private final float mMaxValue;
    private final PendingIntent mTapAction;

    private ComplicationData(Builder builder) {
        mType = builder.mType;
        mShortText = builder.mShortText;
        mShortTitle = builder.mShortTitle;
        mLongText = builder.mLongText;
        mLongTitle = builder.mLongTitle;
        mIcon = builder.mIcon;
        mSmallImage = builder.mSmallImage;
        mLargeImage = builder.mLargeImage;
        mValue = builder.mValue;
        mMinValue = builder.mMinValue;
        mMaxValue = builder.mMaxValue;
        mTapAction = builder.mTapAction;
    }

    public int getType() {
        return mType;
    }

    public ComplicationText getShortText() {
        return mShortText;
    }

    public ComplicationText getShortTitle() {
        return mShortTitle;
    }

    public ComplicationText getLongText() {
        return mLongText;
    }

    public ComplicationText getLongTitle() {
        return mLongTitle;
    }

    public Icon getIcon() {
        return mIcon;
    }

    public Icon getSmallImage() {
        return mSmallImage;
    }

    public Icon getLargeImage() {
        return mLargeImage;
    }

    public float getValue() {
        return mValue;
    }

    public float getMinValue() {
        return mMinValue;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public PendingIntent getTapAction() {
        return mTapAction;
    }

    @Override
    public String toString() {
        return "ComplicationData{type=" + mType + "}";
    }

    public static final class Builder {
        private final int mType;
        private ComplicationText mShortText;
        private ComplicationText mShortTitle;
        private ComplicationText mLongText;
        private ComplicationText mLongTitle;
        private Icon mIcon;
        private Icon mSmallImage;
        private Icon mLargeImage;
        private float mValue;
        private float mMinValue;
        private float mMaxValue;
        private PendingIntent mTapAction;

        public Builder(int type) {
            mType = type;
        }

        public Builder setShortText(ComplicationText shortText) {
            mShortText = shortText;
            return this;
        }

        public Builder setShortTitle(ComplicationText shortTitle) {
            mShortTitle = shortTitle;
            return this;
        }

        public Builder setLongText(ComplicationText longText) {
            mLongText = longText;
            return this;
        }

        public Builder setLongTitle(ComplicationText longTitle) {
            mLongTitle = longTitle;
            return this;
        }

        public Builder setIcon(Icon icon) {
            mIcon = icon;
            return this;
        }

        public Builder setSmallImage(Icon smallImage) {
            mSmallImage = smallImage;
            return this;
        }

        public Builder setLargeImage(Icon largeImage) {
            mLargeImage = largeImage;
            return this;
        }

        public Builder setValue(float value) {
            mValue = value;
            return this;
        }

        public Builder setMinValue(float minValue) {
            mMinValue = minValue;
            return this;
        }

        public Builder setMaxValue(float maxValue) {
            mMaxValue = maxValue;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            mTapAction = tapAction;
            return this;
        }

        /**
         * Builds without checking that the fields the type needs were set, so TYPE_SHORT_TEXT with
         * no short text comes out here, unlike the wearable library, whose build throws
         * IllegalStateException for it.
         */
        public ComplicationData build() {
            return new ComplicationData(this);
        }
    }
}
