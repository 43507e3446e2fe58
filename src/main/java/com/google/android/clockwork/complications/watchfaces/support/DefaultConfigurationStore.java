/*
 * The watch face's saved settings: the chosen style's resource name and whether the notification
 * indicator shows. They are kept in the app's default shared preferences, where the configuration
 * screens' preferences keep them too, so the face reads what the configuration saved.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultConfigurationStore {
    public static final String KEY_STYLES = "key_styles";
    public static final String KEY_INDICATOR_SETTINGS = "key_indicator_settings";

    private final SharedPreferences mPreferences;

    public DefaultConfigurationStore(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getWatchFaceStyle(String defaultStyle) {
        return mPreferences.getString(KEY_STYLES, defaultStyle);
    }

    public void setWatchFaceStyle(String style) {
        mPreferences.edit().putString(KEY_STYLES, style).apply();
    }

    public boolean getNotificationIndicatorStatus(boolean defaultStatus) {
        return mPreferences.getBoolean(KEY_INDICATOR_SETTINGS, defaultStatus);
    }

    public void setNotificationIndicatorStatus(boolean show) {
        mPreferences.edit().putBoolean(KEY_INDICATOR_SETTINGS, show).apply();
    }
}
