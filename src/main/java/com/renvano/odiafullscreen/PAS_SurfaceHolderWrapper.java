/*
 * Works as a plain delegate. It keeps one holder for its whole life and adds no state of its own.
 * Each method passes its arguments and return values through unchanged, so callbacks, canvas
 * locking, format and size all act on the wrapped surface.
 */
package com.renvano.odiafullscreen;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Hands every call to the wallpaper engine's holder, except setKeepScreenOn: a wallpaper surface
 * refuses it with an exception, and MediaPlayer.setDisplay calls it.
 */
public class PAS_SurfaceHolderWrapper implements SurfaceHolder {
    /**
     * Fixed at construction and read by every forwarding method, so it must not be null.
     */
    private final SurfaceHolder holder;

    public PAS_SurfaceHolderWrapper(SurfaceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void addCallback(Callback callback) {
        holder.addCallback(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        holder.removeCallback(callback);
    }

    @Override
    public boolean isCreating() {
        return holder.isCreating();
    }

    @Override
    public void setType(int type) {
        holder.setType(type);
    }

    @Override
    public void setFixedSize(int width, int height) {
        holder.setFixedSize(width, height);
    }

    @Override
    public void setSizeFromLayout() {
        holder.setSizeFromLayout();
    }

    @Override
    public void setFormat(int format) {
        holder.setFormat(format);
    }

    /**
     * The body is empty: the flag is neither stored nor passed on, so the wrapped holder keeps
     * whatever keep-screen-on state it already had.
     */
    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    /**
     * A canvas locked here must go back through unlockCanvasAndPost. The wrapper forwards that
     * call as well, so either object reaches the same surface.
     */
    @Override
    public Canvas lockCanvas() {
        return holder.lockCanvas();
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return holder.lockCanvas(dirty);
    }

    @Override
    public Canvas lockHardwareCanvas() {
        return holder.lockHardwareCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Reports the wrapped surface's frame, so callers sizing video output see the wallpaper's real
     * dimensions.
     */
    @Override
    public Rect getSurfaceFrame() {
        return holder.getSurfaceFrame();
    }

    @Override
    public Surface getSurface() {
        return holder.getSurface();
    }
}
