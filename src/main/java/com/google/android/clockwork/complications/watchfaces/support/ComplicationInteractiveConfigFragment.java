/*
 * The complications page: a preview of the face in its background colour with its element renderer
 * drawing the hands, and each complication slot at its place with its icon, name and empty title.
 * Tapping a slot opens the watch's provider chooser for it; the button below the preview does the
 * same for the background image slot.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.wearable.complications.ComplicationData;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.List;

/**
 * Builds the complications page as a FrameLayout: a PreviewView that fills it, with a
 * background-image button laid over its bottom centre. The controller is read from the activity's
 * mConfigController, which WatchFaceConfigUi.show sets before it shows any page. PreviewView reads
 * its items, element renderer and background colour from the controller's getter once, when it is
 * constructed. onSizeChanged fixes the face square, and both onDraw and onTouchEvent place each
 * item at the same fractions of that square, so a drawn circle and its tap area always coincide.
 */
public class ComplicationInteractiveConfigFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // This is null if the page is shown before WatchFaceConfigUi.show has run, and the getter
        // call below would then throw.
        WatchFaceConfigController controller =
                ((BaseWatchFaceConfigActivity) getActivity()).mConfigController;
        FrameLayout page = new FrameLayout(getActivity());
        page.addView(new PreviewView(getActivity(), controller));

        int backgroundId = controller.getConfigurationGetter().getBackgroundImageComplicationId();
        Button background = new Button(getActivity());
        background.setId(R$id.nested_icon);
        background.setText("Background image");
        background.setCompoundDrawablesWithIntrinsicBounds(R$drawable.preference_icon, 0, 0, 0);
        // The listener captures the id read above; only the large image type is offered to the
        // chooser.
        background.setOnClickListener(view -> controller.startProviderChooser(backgroundId,
                ComplicationData.TYPE_LARGE_IMAGE));
        // FrameLayout's default params make the preview fill the page. The button is added after
        // it, so it draws on top and receives touches first where the two overlap.
        page.addView(background, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return page;
    }

    /** The face, drawn in the largest square at the top of the view. */
    private static final class PreviewView extends View {
        /** A slot's radius, as a fraction of the face: the face's round slots are 0.25 wide. */
        private static final float SLOT_RADIUS_FRACTION = 0.125f;

        private final WatchFaceConfigController mController;
        /**
         * Fixed at construction: changes to the items after this do not show until a new view is
         * built.
         */
        private final List<WatchFaceConfigController.ComplicationItem> mItems;
        private final WatchFaceElementRenderer mRenderer;
        private final int mBackgroundColor;
        /**
         * A single instance, handed to the element renderer on every frame.
         */
        private final DrawProperties mDrawProperties = new DrawProperties();
        /**
         * Empty until the first layout, so a draw before then has a size of 0 and every slot
         * collapses onto the corner.
         */
        private Rect mFace = new Rect();
        private final Paint mSlotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PreviewView(Context context, WatchFaceConfigController controller) {
            super(context);
            setId(R$id.canvas);
            mController = controller;
            WatchFaceConfigController.ConfigurationGetter getter =
                    controller.getConfigurationGetter();
            mItems = getter.getComplicationItems();
            mRenderer = getter.getCurrentWatchFaceElementRenderer();
            mBackgroundColor = getter.getWatchFaceBackgroundColor();
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            // A new Rect, since the element renderer keeps the one it drew in to spot a change.
            int size = Math.min(width, height);
            // For example, 500 x 400 gives size 400 and the face (50, 0, 450, 400); 400 x 500
            // gives (0, 0, 400, 400), leaving the lower 100 px for the button.
            mFace = new Rect((width - size) / 2, 0, (width + size) / 2, size);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = mFace.width();
            canvas.drawColor(mBackgroundColor);
            // The renderer gets the live time on every draw, but the view never invalidates
            // itself, so the hands only move on a redraw caused by something else.
            mRenderer.onDraw(canvas, mFace, Calendar.getInstance(), false, false, false,
                    mDrawProperties);

            // With a 400 px face, the radius is 50 and the text size is 15.
            float radius = SLOT_RADIUS_FRACTION * size;
            mTextPaint.setTextSize(radius * 0.3f);
            for (WatchFaceConfigController.ComplicationItem item : mItems) {
                // The item's x and y are fractions of the face, so 0.5 and 0.5 puts the slot at
                // the centre of the square.
                float centerX = mFace.left + item.x * size;
                float centerY = mFace.top + item.y * size;
                mSlotPaint.setStyle(Paint.Style.FILL);
                mSlotPaint.setColor(0xCC000000);
                // The translucent fill goes first and the white outline is drawn over it on the
                // same circle; with the default stroke width of 0 the outline is a hairline.
                canvas.drawCircle(centerX, centerY, radius, mSlotPaint);
                mSlotPaint.setStyle(Paint.Style.STROKE);
                mSlotPaint.setColor(Color.WHITE);
                canvas.drawCircle(centerX, centerY, radius, mSlotPaint);

                int iconX = Math.round(centerX);
                int iconY = Math.round(centerY - radius * 0.4f);
                // With a radius of 50, the icon is 30 px square and centred 20 px above the slot
                // centre; the name sits 15 px below the centre and the empty title 32.5 px below
                // it.
                int iconHalf = Math.round(radius * 0.3f);
                item.icon.setBounds(iconX - iconHalf, iconY - iconHalf, iconX + iconHalf,
                        iconY + iconHalf);
                item.icon.draw(canvas);
                canvas.drawText(item.name, centerX, centerY + radius * 0.3f, mTextPaint);
                canvas.drawText(item.emptyTitle, centerX, centerY + radius * 0.65f, mTextPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the release acts. Returning true for every action, including the down event, is
            // what keeps the gesture coming to this view, so that it receives the up event at all.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Runs any click listener and sends the accessibility click event before the hit
                // test.
                performClick();
                int size = mFace.width();
                for (WatchFaceConfigController.ComplicationItem item : mItems) {
                    float dx = event.getX() - (mFace.left + item.x * size);
                    float dy = event.getY() - (mFace.top + item.y * size);
                    // The hit radius is the drawn radius; where circles overlap, the first item in
                    // list order wins and the loop stops.
                    if (Math.hypot(dx, dy) <= SLOT_RADIUS_FRACTION * size) {
                        mController.startProviderChooser(item.id, item.supportedTypes);
                        break;
                    }
                }
            }
            return true;
        }
    }
}
