/*
 * Resolves the analog face's saved style and builds the matching element renderer. The style name
 * is read from a DefaultConfigurationStore, turned into a style resource id and wrapped in an
 * AnalogWatchFaceStyle, whose rendererType selects the renderer class.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.content.Context;

import com.google.android.clockwork.complications.watchfaces.support.DefaultConfigurationStore;
import com.google.android.clockwork.complications.watchfaces.support.WatchFaceElementRenderer;

public class AnalogWatchFaceHelper {
    private Context mContext;
    private DefaultConfigurationStore mStore;

    public AnalogWatchFaceHelper(Context context) {
        mContext = context;
        mStore = new DefaultConfigurationStore(context);
    }

    public AnalogWatchFacePainter.AnalogWatchFaceStyle getCurrentStyle() {
        String styleName = mStore.getWatchFaceStyle("analog_classic_style");
        // getIdentifier returns 0 when no style of that name exists in this package.
        int styleResId = mContext.getResources().getIdentifier(styleName, "style",
                mContext.getPackageName());
        return new AnalogWatchFacePainter.AnalogWatchFaceStyle(mContext, styleResId);
    }

    public WatchFaceElementRenderer getWatchFaceElementRenderer(
            AnalogWatchFacePainter.AnalogWatchFaceStyle style) {
        WatchFaceElementRenderer renderer = null;
        // Type 1 gives the default renderer and type 2 the triangle one; any other value leaves
        // the result null.
        switch (style.rendererType) {
            case 1:
                renderer = new DefaultAnalogElementRenderer(mContext, style.elementActiveStyle,
                        style.elementAmbientStyle);
                break;
            case 2:
                renderer = new TriangleElementRenderer(mContext, style.elementActiveStyle,
                        style.elementAmbientStyle);
                break;
        }
        return renderer;
    }

    public WatchFaceElementRenderer getCurrentWatchFaceElementRenderer() {
        // The store is read again on every call, so the renderer follows the most recently saved
        // style.
        return getWatchFaceElementRenderer(getCurrentStyle());
    }

    public boolean getNotificationIndicatorStatus() {
        return mStore.getNotificationIndicatorStatus(true);
    }
}
