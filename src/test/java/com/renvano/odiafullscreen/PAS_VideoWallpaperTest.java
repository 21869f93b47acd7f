/*
 * Tests the video live wallpaper under Robolectric. It picks a video through the grid and preview,
 * then drives VideoEngine directly with a SurfaceView holder. The engine reads its url from the
 * wallpaper's own shared preferences and reacts to edits there, so each test writes that file to
 * start, switch or withhold a video. ShadowMediaPlayer needs media info for every url it may be
 * handed, which engine() registers before building the service.
 */
package com.renvano.odiafullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.SurfaceView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PAS_VideoWallpaperTest {

    /**
     * URL is what the grid's third item opens. Both constants are used only for equality.
     */
    static final String URL = "android.resource://com.renvano.odiafullscreen/2131492866";
    static final String OTHER_URL = "android.resource://com.renvano.odiafullscreen/2131492869";

    Application app = RuntimeEnvironment.getApplication();

    SharedPreferences wallpaperPrefs() {
        return app.getSharedPreferences(PAS_VideoLiveWallpaper.canonicalName, Context.MODE_PRIVATE);
    }

    PAS_VideoLiveWallpaper.VideoEngine engine() {
        // Without registered media info ShadowMediaPlayer cannot prepare a source, so each url
        // gets a 1000 ms duration and no preparation delay.
        for (String url : new String[] {URL, OTHER_URL}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        PAS_VideoLiveWallpaper service = Robolectric.buildService(PAS_VideoLiveWallpaper.class).create().get();
        // The cast is needed because onCreateEngine returns WallpaperService.Engine.
        return (PAS_VideoLiveWallpaper.VideoEngine) service.onCreateEngine();
    }

    static DataSource dataSource(PAS_VideoLiveWallpaper.VideoEngine engine) {
        // Reads the source of whichever player the engine holds right now.
        return shadowOf(engine.mediaPlayer).getDataSource();
    }

    @Test
    public void pickedVideoIsSavedAndTheChooserOpensOnTheWallpaper() throws Exception {
        Activity home = PAS_StartActivityTest.launch();
        Intent grid = PAS_StartActivityTest.click(home, R.id.Img_start);
        assertEquals(PAS_FullScreenVideo_MainActivity.class.getName(), grid.getComponent().getClassName());

        Activity gridActivity = Robolectric.buildActivity(PAS_FullScreenVideo_MainActivity.class, grid).setup().get();
        GridView gridView = gridActivity.findViewById(R.id.videoGrid);
        assertEquals(6, gridView.getAdapter().getCount());
        // In this grid img_paly opens the preview, whereas the theme grid reacts on video_images.
        gridView.getAdapter().getView(2, null, gridView).findViewById(R.id.img_paly).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PAS_VideoPriviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(URL, preview.getStringExtra("video_url"));

        Activity previewActivity = Robolectric.buildActivity(PAS_VideoPriviewActivity.class, preview).setup().get();
        // Same caller_theme button as the caller preview, but here it saves to the wallpaper
        // preferences and opens the live wallpaper chooser.
        previewActivity.findViewById(R.id.caller_theme).performClick();
        assertEquals(URL, wallpaperPrefs().getString(app.getString(R.string.uri), null));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, PAS_VideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void engineLoopsTheSavedVideoAndReloadsWhenItChanges() {
        // Written before the engine exists, so its first load picks it up.
        wallpaperPrefs().edit().putString(app.getString(R.string.uri), URL).commit();
        PAS_VideoLiveWallpaper.VideoEngine engine = engine();
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        assertEquals(DataSource.toDataSource(app, Uri.parse(URL)), dataSource(engine));
        // Playback starts only once the looper has run the prepare callback.
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(engine.mediaPlayer).getState());

        android.media.MediaPlayer first = engine.mediaPlayer;
        // Editing the url while running makes the engine drop the old player and build a new one
        // on the new source.
        wallpaperPrefs().edit().putString(app.getString(R.string.uri), OTHER_URL).commit();
        assertNotSame(first, engine.mediaPlayer);
        assertEquals(DataSource.toDataSource(app, Uri.parse(OTHER_URL)), dataSource(engine));
    }

    @Test
    public void noSavedVideoLeavesNoPlayerAndAnErrorReleasesIt() {
        PAS_VideoLiveWallpaper.VideoEngine engine = engine();
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        // With nothing saved the engine creates no player.
        assertNull(engine.mediaPlayer);

        // Saving a url later is enough to create a player, without a new surface.
        wallpaperPrefs().edit().putString(app.getString(R.string.uri), URL).commit();
        assertNotNull(engine.mediaPlayer);
        // After an error the engine releases the player and nulls its field.
        engine.onError(engine.mediaPlayer, 1, 0);
        assertNull(engine.mediaPlayer);
    }

    @Test
    public void hidingTheWallpaperSilencesItsPlayerAndLeavesTheMusicVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is set to 5 first, so any change the engine made to the stream would
        // show.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        wallpaperPrefs().edit().putString(app.getString(R.string.uri), URL).commit();
        PAS_VideoLiveWallpaper.VideoEngine engine = engine();
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());

        engine.onVisibilityChanged(false);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Hiding mutes only this player and leaves the system stream at 5; showing again sets the
        // player's left channel to 0.9.
        assertEquals(0f, shadowOf(engine.mediaPlayer).getLeftVolume(), 0f);
        engine.onVisibilityChanged(true);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0.9f, shadowOf(engine.mediaPlayer).getLeftVolume(), 0f);
    }

    @Test
    public void focusGainWithoutAVideoMakesNoPlayerAndADestroyedEngineStopsListening() {
        PAS_VideoLiveWallpaper.VideoEngine engine = engine();
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        // Focus gain is delivered straight to the listener, and with no url saved it must not
        // create a player.
        engine.focusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertNull(engine.mediaPlayer);

        // After onDestroy the engine no longer reacts to preference edits.
        engine.onDestroy();
        wallpaperPrefs().edit().putString(app.getString(R.string.uri), URL).commit();
        assertNull(engine.mediaPlayer);
    }

    @Test
    public void settingsChangeRefreshesTheRotationLock() {
        PAS_VideoLiveWallpaper.VideoEngine engine = engine();
        // rotationLocked starts false under the default settings. Setting accelerometer rotation
        // to 0 and notifying its uri makes the content observer call refreshRotationLocked, which
        // then reads it as locked.
        assertFalse((Boolean) ReflectionHelpers.getField(engine, "rotationLocked"));
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        assertTrue((Boolean) ReflectionHelpers.getField(engine, "rotationLocked"));
    }
}
