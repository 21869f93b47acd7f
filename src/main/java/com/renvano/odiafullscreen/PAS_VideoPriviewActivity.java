package com.renvano.odiafullscreen;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Plays one video full screen like the theme preview; its button saves the video for the live
 * wallpaper and opens the system's live-wallpaper chooser on it.
 */
public class PAS_VideoPriviewActivity extends PAS_CallerScreenPriview {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCaller_Screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PAS_VideoLiveWallpaper reads the video from this file and key.
                getSharedPreferences(PAS_VideoLiveWallpaper.canonicalName, MODE_PRIVATE).edit()
                        .putString(getString(R.string.uri), intentPath).apply();
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(PAS_VideoPriviewActivity.this, PAS_VideoLiveWallpaper.class));
                startActivity(intent);
            }
        });
    }
}
