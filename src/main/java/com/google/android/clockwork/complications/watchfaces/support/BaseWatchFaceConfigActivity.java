/*
 * Base of a watch face's configuration activity. The subclass makes the three pages (settings,
 * complications and style) and attaches a WatchFaceConfigUi to its WatchFaceConfigController: the
 * screen then shows a button a page above the page shown, which is the complications page first.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.app.Activity;
import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.function.Supplier;

public abstract class BaseWatchFaceConfigActivity extends Activity {
    /** Set when the UI is attached; the pages reach the controller through their activity. */
    WatchFaceConfigController mConfigController;

    public abstract Fragment createSettingsConfigFragment();

    public abstract Fragment createComplicationConfigFragment();

    public abstract Fragment createWatchFaceStyleConfigFragment();

    public class WatchFaceConfigUi {
        Activity getActivity() {
            return BaseWatchFaceConfigActivity.this;
        }

        void show(WatchFaceConfigController controller) {
            mConfigController = controller;
            LinearLayout pageButtons = new LinearLayout(BaseWatchFaceConfigActivity.this);
            addPageButton(pageButtons, "Complications",
                    BaseWatchFaceConfigActivity.this::createComplicationConfigFragment);
            addPageButton(pageButtons, "Style",
                    BaseWatchFaceConfigActivity.this::createWatchFaceStyleConfigFragment);
            addPageButton(pageButtons, "Settings",
                    BaseWatchFaceConfigActivity.this::createSettingsConfigFragment);

            FrameLayout page = new FrameLayout(BaseWatchFaceConfigActivity.this);
            page.setId(R$id.swipeLayout);
            LinearLayout screen = new LinearLayout(BaseWatchFaceConfigActivity.this);
            screen.setOrientation(LinearLayout.VERTICAL);
            screen.addView(pageButtons);
            screen.addView(page, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(screen);
            showPage(createComplicationConfigFragment());
        }

        private void addPageButton(LinearLayout pageButtons, String label,
                Supplier<Fragment> page) {
            Button button = new Button(BaseWatchFaceConfigActivity.this);
            button.setText(label);
            button.setAllCaps(false);
            button.setOnClickListener(view -> showPage(page.get()));
            pageButtons.addView(button, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        private void showPage(Fragment page) {
            getFragmentManager().beginTransaction().replace(R$id.swipeLayout, page).commit();
        }
    }
}
