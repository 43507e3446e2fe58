/*
 * The style page: the preferences that the watch face names for its styles, saved and sent to a
 * running face as the settings page does.
 */
package com.google.android.clockwork.complications.watchfaces.support;

public class DefaultWatchFaceStyleConfigFragment extends DefaultSettingsConfigFragment {

    @Override
    protected int getPreferencesId(WatchFaceConfigController.ConfigurationGetter getter) {
        return getter.getStylePreferencesId();
    }
}
