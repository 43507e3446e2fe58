/*
 * The settings page: the preferences that the watch face names for its settings. A changed value
 * goes to the controller, which saves it and tells a running face.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class DefaultSettingsConfigFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesId(getController().getConfigurationGetter()));
        PreferenceScreen screen = getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            screen.getPreference(i).setOnPreferenceChangeListener(this);
        }
    }

    /** The xml of this page's preferences. */
    protected int getPreferencesId(WatchFaceConfigController.ConfigurationGetter getter) {
        return getter.getSettingPreferencesId();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        getController().updateSetting(preference.getKey(), newValue);
        return true;
    }

    private WatchFaceConfigController getController() {
        return ((BaseWatchFaceConfigActivity) getActivity()).mConfigController;
    }
}
