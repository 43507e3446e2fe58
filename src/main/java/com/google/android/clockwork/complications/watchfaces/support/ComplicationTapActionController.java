/*
 * Turns the watch's tap commands into actions on complications. A touch highlights the slot under
 * it and a cancelled touch takes the highlight off. A tap takes any highlight off and acts on the
 * tapped slot's data: it runs the data's tap action, asks for the permission that no-permission
 * data lacks, or opens the provider chooser when the slot is empty or not configured. A tap
 * outside every slot does nothing. The watch face says which slot is where and what it holds.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.util.Log;

public abstract class ComplicationTapActionController {
    private static final String TAG = "ComplicationTap";

    private final Context mContext;
    /** The highlighted slot, or null. */
    private Integer mHighlightedId;

    /** The context is the watch face service, whose component the chooser is asked for. */
    public ComplicationTapActionController(Context context) {
        mContext = context;
    }

    public abstract ComplicationData getComplicationData(int complicationId);

    public abstract int[] getComplicationSupportedTypes(int complicationId);

    /** The slot at that point, or null. */
    public abstract Integer getTappedComplicationId(int x, int y);

    public abstract void onComplicationHighlighted(int complicationId);

    public abstract void onComplicationHighlightedCancel(int complicationId);

    public void onTapCommand(int tapType, int x, int y, long eventTime) {
        switch (tapType) {
            case CanvasWatchFaceService.TAP_TYPE_TOUCH:
                Integer touchedId = getTappedComplicationId(x, y);
                if (touchedId != null) {
                    cancelHighlight();
                    mHighlightedId = touchedId;
                    onComplicationHighlighted(touchedId);
                }
                break;
            case CanvasWatchFaceService.TAP_TYPE_TOUCH_CANCEL:
                cancelHighlight();
                break;
            case CanvasWatchFaceService.TAP_TYPE_TAP:
                cancelHighlight();
                Integer tappedId = getTappedComplicationId(x, y);
                if (tappedId != null) {
                    onComplicationTapped(tappedId);
                }
                break;
        }
    }

    private void cancelHighlight() {
        if (mHighlightedId != null) {
            int highlightedId = mHighlightedId;
            mHighlightedId = null;
            onComplicationHighlightedCancel(highlightedId);
        }
    }

    private void onComplicationTapped(int complicationId) {
        ComplicationData data = getComplicationData(complicationId);
        ComponentName watchFace = new ComponentName(mContext, mContext.getClass());
        if (data != null && data.getType() == ComplicationData.TYPE_NO_PERMISSION) {
            startActivity(ComplicationHelperActivity.createPermissionRequestHelperIntent(
                    mContext, watchFace));
        } else if (data != null && data.getTapAction() != null) {
            try {
                data.getTapAction().send();
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "Tap action of complication " + complicationId + " was cancelled", e);
            }
        } else if (data == null || data.getType() == ComplicationData.TYPE_EMPTY
                || data.getType() == ComplicationData.TYPE_NOT_CONFIGURED) {
            startActivity(ComplicationHelperActivity.createProviderChooserHelperIntent(
                    mContext, watchFace, complicationId,
                    getComplicationSupportedTypes(complicationId)));
        }
    }

    private void startActivity(Intent intent) {
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
