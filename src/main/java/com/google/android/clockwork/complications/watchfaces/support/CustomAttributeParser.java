/*
 * Reads the values that one style resource gives a list of attributes. Each value is read by the
 * attribute's index in that list, with a default for an attribute that the style does not set.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.content.Context;
import android.content.res.TypedArray;

public class CustomAttributeParser {
    private final TypedArray mValues;

    public CustomAttributeParser(Context context, int styleId, int[] attrs) {
        mValues = context.obtainStyledAttributes(styleId, attrs);
    }

    public int getColor(int index, int defaultColor) {
        return mValues.getColor(index, defaultColor);
    }

    public int getInt(int index, int defaultValue) {
        return mValues.getInt(index, defaultValue);
    }

    public int getResourceId(int index, int defaultId) {
        return mValues.getResourceId(index, defaultId);
    }

    public void recycle() {
        mValues.recycle();
    }
}
