/*
 * Supplies the configuration screen with the analog face's editable complication slots, its
 * settings and style preference resources, and the renderer and background colour of the saved
 * style. Style-dependent answers go through an AnalogWatchFaceHelper built from the same Context,
 * and slot id 4 is kept out of the list as the background image.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;

import com.google.android.clockwork.complications.watchfaces.support.WatchFaceConfigController;
import com.google.android.clockwork.complications.watchfaces.support.WatchFaceElementRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnalogConfigurationGetter implements WatchFaceConfigController.ConfigurationGetter {
    private Context mContext;
    private AnalogWatchFaceHelper mWatchFaceHelper;

    /**
     * Maps each slot id to its centre as {x, y} fractions of the face: id 3 sits left at (0.245,
     * 0.5), 1 right, 0 top and 2 bottom, and id 4 has no entry.
     */
    private static final SparseArray<float[]> COMPLICATION_SLOT_POSITION_FRACTION
            = initializeSlotPosition();
    private static final SparseArray<float[]> initializeSlotPosition() {
        SparseArray<float[]> position = new SparseArray<>();

        position.put(3, new float[] {0.245f, 0.5f});
        position.put(1, new float[] {0.755f, 0.5f});
        position.put(0, new float[] {0.5f, 0.245f});
        position.put(2, new float[] {0.5f, 0.755f});

        return position;
    }

    public AnalogConfigurationGetter(Context context) {
        mContext = context;
        mWatchFaceHelper = new AnalogWatchFaceHelper(context);
    }

    @Override
    public List<WatchFaceConfigController.ComplicationItem> getComplicationItems() {
        // Names and icons are indexed by loop position, not by id, so both resource arrays must
        // list their entries in the same order as the filtered ids.
        String[] complicationNames = mContext.getResources().getStringArray(R.array
                .complication_names);
        // The background image complication (id 4) is left out of the config list.
        int[] complicationIds = Arrays.stream(AnalogWatchFaceService.COMPLICATION_IDS).filter(
                id -> id != 4).toArray();
        TypedArray icons = mContext.getResources().obtainTypedArray(R.array.complication_icons);

        List<WatchFaceConfigController.ComplicationItem> items = new ArrayList<>();
        for (int i = 0; i < complicationIds.length; i++) {
            // Every id that reaches here needs an entry in COMPLICATION_SLOT_POSITION_FRACTION,
            // because the result of get is indexed directly.
            items.add(new WatchFaceConfigController.ComplicationItem(complicationIds[i],
                    AnalogWatchFaceService.COMPLICATION_SUPPORTED_TYPES.get(complicationIds[i]),
                    icons.getDrawable(i),
                    mContext.getResources().getString(R.string.empty_complication_title),
                    complicationNames[i],
                    COMPLICATION_SLOT_POSITION_FRACTION.get(complicationIds[i])[0],
                    COMPLICATION_SLOT_POSITION_FRACTION.get(complicationIds[i])[1]));
        }
        icons.recycle();

        return items;
    }

    @Override
    public int getSettingPreferencesId() {
        return R.xml.pref_settings;
    }

    @Override
    public int getStylePreferencesId() {
        return R.xml.pref_styles;
    }

    @Override
    public WatchFaceElementRenderer getCurrentWatchFaceElementRenderer() {
        return mWatchFaceHelper.getCurrentWatchFaceElementRenderer();
    }

    @Override
    public int getWatchFaceBackgroundColor() {
        return mWatchFaceHelper.getCurrentStyle().elementActiveStyle.backgroundColor;
    }

    @Override
    public int getBackgroundImageComplicationId() {
        // Must equal the id filtered out in getComplicationItems.
        return 4;
    }
}
