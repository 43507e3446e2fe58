/*
 * The watch's surface, as the host here gives it to a watch face engine: a SurfaceHolder whose
 * canvas draws into a Bitmap. It counts the frames posted, and its frame Rect is the one object
 * that getSurfaceFrame returns, as a real surface's is.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class BitmapSurfaceHolder implements SurfaceHolder {
    public final Bitmap bitmap;
    public final Rect frame;
    public int framesPosted;

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame = new Rect(0, 0, width, height);
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        framesPosted++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return frame;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
