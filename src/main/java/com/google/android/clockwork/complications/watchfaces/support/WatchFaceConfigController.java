/*
 * The logic of a watch face's configuration screens. A ConfigurationGetter tells what the face
 * offers: its complication slots, its settings and style preferences, and how it looks now. A
 * changed setting is saved in the DefaultConfigurationStore and broadcast, so that a running face
 * takes it; a chosen slot opens the watch's provider chooser for the face, that slot and its types.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.complications.ComplicationHelperActivity;

import java.util.List;

public class WatchFaceConfigController {
    public static final String ACTION_UPDATE_SETTING = "action_update_setting";
    public static final String EXTRA_UPDATE_FIELD = "extra_update_field";

    /** What a watch face offers to its configuration screens. */
    public interface ConfigurationGetter {
        List<ComplicationItem> getComplicationItems();

        int getSettingPreferencesId();

        int getStylePreferencesId();

        WatchFaceElementRenderer getCurrentWatchFaceElementRenderer();

        int getWatchFaceBackgroundColor();

        int getBackgroundImageComplicationId();
    }

    /** A complication slot as the complications page shows it, at fractions of the face. */
    public static class ComplicationItem {
        public final int id;
        public final int[] supportedTypes;
        public final Drawable icon;
        public final String emptyTitle;
        public final String name;
        public final float x;
        public final float y;

        public ComplicationItem(int id, int[] supportedTypes, Drawable icon, String emptyTitle,
                String name, float x, float y) {
            this.id = id;
            this.supportedTypes = supportedTypes;
            this.icon = icon;
            this.emptyTitle = emptyTitle;
            this.name = name;
            this.x = x;
            this.y = y;
        }
    }

    private final ComponentName mWatchFace;
    private final ConfigurationGetter mConfigurationGetter;
    private final DefaultConfigurationStore mStore;
    private Activity mActivity;

    public WatchFaceConfigController(ComponentName watchFace,
            ConfigurationGetter configurationGetter, DefaultConfigurationStore store) {
        mWatchFace = watchFace;
        mConfigurationGetter = configurationGetter;
        mStore = store;
    }

    public void attachUi(BaseWatchFaceConfigActivity.WatchFaceConfigUi ui) {
        mActivity = ui.getActivity();
        ui.show(this);
    }

    public ConfigurationGetter getConfigurationGetter() {
        return mConfigurationGetter;
    }

    /** Saves a changed setting, then tells a running face which one changed. */
    public void updateSetting(String key, Object value) {
        if (DefaultConfigurationStore.KEY_STYLES.equals(key)) {
            mStore.setWatchFaceStyle((String) value);
        } else if (DefaultConfigurationStore.KEY_INDICATOR_SETTINGS.equals(key)) {
            mStore.setNotificationIndicatorStatus((Boolean) value);
        }
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
                new Intent(ACTION_UPDATE_SETTING).putExtra(EXTRA_UPDATE_FIELD, key));
    }

    public void startProviderChooser(int complicationId, int... supportedTypes) {
        mActivity.startActivity(ComplicationHelperActivity.createProviderChooserHelperIntent(
                mActivity, mWatchFace, complicationId, supportedTypes));
    }
}
