/*
 * A Robolectric shadow that backs a SurfaceView with a bitmap so that pixels drawn by the app can
 * be read back. getHolder always returns the same BitmapHolder, so callbacks added before the view
 * is attached are kept. Once attached, create runs now and after every layout, but only the first
 * call made with a non-zero size does the work. That call sizes the bitmap to the view and then
 * notifies the callbacks. lockCanvas draws straight into that bitmap, and getBitmap returns it.
 */
package com.samsung.ssm.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/**
 * A SurfaceView whose surface is a bitmap: it is created when the view is laid out, as on a
 * device, and what the app draws on it stays there for the host's screenshots.
 */
@Implements(SurfaceView.class)
public class RealSurfaceView extends ShadowView {
    @RealObject
    private SurfaceView real;
    private final BitmapHolder holder = new BitmapHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /**
     * Keeps callbacks to one round, because the layout listener stays registered and fires on
     * every layout pass.
     */
    private boolean created;

    /** The surface comes once the view is laid out, as on a device. */
    @Implementation
    protected void onAttachedToWindow() {
        real.getViewTreeObserver().addOnGlobalLayoutListener(this::create);
        // Also tried at once, because the view may already have its size when it is attached.
        create();
    }

    private void create() {
        // A 0x0 view has not been laid out yet, so this returns and waits for a later layout.
        if (created || real.getWidth() == 0 || real.getHeight() == 0)
            return;
        created = true;
        int w = real.getWidth(), h = real.getHeight();
        holder.resize(w, h);
        // Each loop iterates over a copy, so a callback may add or remove callbacks without
        // breaking it. Every callback gets surfaceCreated before any gets surfaceChanged.
        for (SurfaceHolder.Callback c : holder.callbacks.toArray(new SurfaceHolder.Callback[0]))
            c.surfaceCreated(holder);
        for (SurfaceHolder.Callback c : holder.callbacks.toArray(new SurfaceHolder.Callback[0]))
            c.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
    }

    /** What was drawn on the surface last. */
    public Bitmap getBitmap() {
        return holder.bitmap;
    }

    static final class BitmapHolder implements SurfaceHolder {
        /**
         * Callbacks run in the order they were added, and adding one twice has no effect.
         */
        final Set<Callback> callbacks = new LinkedHashSet<>();
        /**
         * A 480x360 surface is used until create resizes it. The field is volatile so a drawing
         * thread sees the replacement.
         */
        volatile Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);

        synchronized void resize(int w, int h) {
            // The bitmap and its drawing are kept when the size is unchanged; a new size gets a
            // blank bitmap.
            if (bitmap.getWidth() != w || bitmap.getHeight() != h)
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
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

        @Override
        public Canvas lockCanvas() {
            // There is no back buffer to post, so unlockCanvasAndPost has nothing to do.
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored; the whole bitmap can be drawn on.
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
