/*
 * Places complication renderers on the face and draws each slot's data. A slot may have several
 * renderers, each for its own data types; the data's type picks the one that draws it. Positions
 * and sizes are fractions of the face, so the slots follow the bounds of each frame. A slot whose
 * data no renderer takes, or that has none, keeps the place of its first renderer, so that it can
 * still be tapped.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.wearable.complications.ComplicationData;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public class ComplicationPainter {
    private static final class Slot {
        final ComplicationRenderer renderer;
        final int id;
        final int[] supportedTypes;
        final float centerX;
        final float centerY;
        final float width;
        final float height;

        Slot(ComplicationRenderer renderer, int id, int[] supportedTypes, float centerX,
                float centerY, float width, float height) {
            this.renderer = renderer;
            this.id = id;
            this.supportedTypes = supportedTypes;
            this.centerX = centerX;
            this.centerY = centerY;
            this.width = width;
            this.height = height;
        }

        boolean supports(ComplicationData data) {
            if (data == null) {
                return false;
            }
            for (int type : supportedTypes) {
                if (type == data.getType()) {
                    return true;
                }
            }
            return false;
        }

        Rect getBounds(Rect face) {
            float centerX = face.left + this.centerX * face.width();
            float centerY = face.top + this.centerY * face.height();
            float halfWidth = width * face.width() / 2;
            float halfHeight = height * face.height() / 2;
            return new Rect(Math.round(centerX - halfWidth), Math.round(centerY - halfHeight),
                    Math.round(centerX + halfWidth), Math.round(centerY + halfHeight));
        }
    }

    /** Every renderer in the order added, which is the order they are drawn in. */
    private final List<Slot> mSlots = new ArrayList<>();
    private final SparseArray<ComplicationData> mComplicationData = new SparseArray<>();
    private final SparseBooleanArray mHighlighted = new SparseBooleanArray();
    private final Rect mBounds = new Rect();
    private boolean mInAmbientMode;
    private boolean mLowBitAmbient;
    private boolean mBurnInProtection;

    public void addComplicationRenderer(ComplicationRenderer renderer, int complicationId,
            int[] supportedTypes, float centerX, float centerY, float width, float height) {
        mSlots.add(new Slot(renderer, complicationId, supportedTypes, centerX, centerY, width,
                height));
    }

    public void setComplicationData(int complicationId, ComplicationData data) {
        mComplicationData.put(complicationId, data);
        Slot slot = getSlot(complicationId);
        if (slot != null) {
            slot.renderer.setComplicationData(data);
        }
    }

    public void draw(Canvas canvas, Rect bounds, long currentTimeMillis) {
        mBounds.set(bounds);
        for (Slot slot : mSlots) {
            ComplicationData data = mComplicationData.get(slot.id);
            if (slot.supports(data) && getSlot(slot.id) == slot) {
                slot.renderer.draw(canvas, slot.getBounds(bounds), currentTimeMillis,
                        mInAmbientMode, mLowBitAmbient, mBurnInProtection,
                        mHighlighted.get(slot.id));
            }
        }
    }

    /** Where the slot is on the face last drawn, or null when it has no renderer. */
    public Rect getComplicationBounds(int complicationId) {
        Slot slot = getSlot(complicationId);
        return slot == null ? null : slot.getBounds(mBounds);
    }

    public void setComplicationHighlighted(int complicationId, boolean highlighted) {
        mHighlighted.put(complicationId, highlighted);
    }

    public void setInAmbientMode(boolean inAmbientMode) {
        mInAmbientMode = inAmbientMode;
    }

    public void setAmbientProperties(boolean lowBitAmbient, boolean burnInProtection) {
        mLowBitAmbient = lowBitAmbient;
        mBurnInProtection = burnInProtection;
    }

    public void updateStyle(ComplicationStyle activeStyle, ComplicationStyle ambientStyle) {
        for (Slot slot : mSlots) {
            slot.renderer.updateStyle(activeStyle, ambientStyle);
        }
    }

    /** The slot's renderer that takes its data's type, else the first one added for the id. */
    private Slot getSlot(int complicationId) {
        Slot first = null;
        ComplicationData data = mComplicationData.get(complicationId);
        for (Slot slot : mSlots) {
            if (slot.id != complicationId) {
                continue;
            }
            if (slot.supports(data)) {
                return slot;
            }
            if (first == null) {
                first = slot;
            }
        }
        return first;
    }
}
