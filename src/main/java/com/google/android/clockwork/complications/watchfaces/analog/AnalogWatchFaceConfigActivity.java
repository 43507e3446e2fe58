/*
 * Configuration activity for the analog face. It wires a WatchFaceConfigController to the analog
 * service component, an AnalogConfigurationGetter and a DefaultConfigurationStore, then supplies
 * the stock fragments for the settings, complication and style pages.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.app.Fragment;
import android.content.ComponentName;
import android.os.Bundle;

import com.google.android.clockwork.complications.watchfaces.support.BaseWatchFaceConfigActivity;
import com.google.android.clockwork.complications.watchfaces.support.ComplicationInteractiveConfigFragment;
import com.google.android.clockwork.complications.watchfaces.support.DefaultConfigurationStore;
import com.google.android.clockwork.complications.watchfaces.support.DefaultSettingsConfigFragment;
import com.google.android.clockwork.complications.watchfaces.support.DefaultWatchFaceStyleConfigFragment;
import com.google.android.clockwork.complications.watchfaces.support.WatchFaceConfigController;

public class AnalogWatchFaceConfigActivity extends BaseWatchFaceConfigActivity {
    private WatchFaceConfigController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before attachUi is called. It is rebuilt on every onCreate, so
        // nothing from an earlier activity instance is carried over.
        mController = new WatchFaceConfigController(new ComponentName(this,
                AnalogWatchFaceService.class), new AnalogConfigurationGetter(this),
                new DefaultConfigurationStore(this));
        mController.attachUi(new WatchFaceConfigUi());
    }

    /**
     * Each of the three factories returns a fresh fragment instance on every call.
     */
    @Override
    public Fragment createSettingsConfigFragment() {
        return new DefaultSettingsConfigFragment();
    }

    @Override
    public Fragment createComplicationConfigFragment() {
        return new ComplicationInteractiveConfigFragment();
    }

    @Override
    public Fragment createWatchFaceStyleConfigFragment() {
        return new DefaultWatchFaceStyleConfigFragment();
    }
}
