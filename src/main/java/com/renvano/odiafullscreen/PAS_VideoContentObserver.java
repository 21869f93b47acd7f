package com.renvano.odiafullscreen;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;

/**
 * Watches system settings for the wallpaper engine and has it refresh its rotation-lock flag on
 * each change.
 */
public class PAS_VideoContentObserver extends ContentObserver {
    private final PAS_VideoLiveWallpaper.VideoEngine engine;

    public PAS_VideoContentObserver(PAS_VideoLiveWallpaper.VideoEngine engine, WallpaperService.Engine wallpaperEngine, Handler handler, Context context) {
        super(handler);
        this.engine = engine;
    }

    @Override
    public void onChange(boolean selfChange) {
        engine.refreshRotationLocked();
    }
}
