/*
 * Stand-in for the wearable library's ComplicationHelperActivity. The provider chooser and the
 * permission request are the watch's own screens and are not rebuilt: this builds the intents that
 * ask the watch for them, carrying the watch face's component, the slot id and its supported types.
 */
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ComplicationHelperActivity extends Activity {
    public static final String ACTION_START_PROVIDER_CHOOSER =
            "android.support.wearable.complications.START_PROVIDER_CHOOSER";
    public static final String ACTION_REQUEST_PERMISSION =
            "android.support.wearable.complications.REQUEST_PERMISSION";
    public static final String EXTRA_WATCH_FACE_COMPONENT = "watch_face_component";
    public static final String EXTRA_COMPLICATION_ID = "complication_id";
    public static final String EXTRA_SUPPORTED_TYPES = "supported_types";

    public static Intent createProviderChooserHelperIntent(Context context,
            ComponentName watchFace, int complicationId, int... supportedTypes) {
        return new Intent(context, ComplicationHelperActivity.class)
                .setAction(ACTION_START_PROVIDER_CHOOSER)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace)
                .putExtra(EXTRA_COMPLICATION_ID, complicationId)
                .putExtra(EXTRA_SUPPORTED_TYPES, supportedTypes);
    }

    public static Intent createPermissionRequestHelperIntent(Context context,
            ComponentName watchFace) {
        return new Intent(context, ComplicationHelperActivity.class)
                .setAction(ACTION_REQUEST_PERMISSION)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace);
    }
}
