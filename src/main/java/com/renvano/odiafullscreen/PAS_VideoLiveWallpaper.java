/*
 * Plays a stored video as a live wallpaper. Each engine reads a URI string from the
 * SharedPreferences file named after this class and builds a MediaPlayer that draws onto the
 * wallpaper surface. The player starts once its asynchronous preparation finishes. Surface
 * creation and preference changes both call releasePlayer before loadVideo, so an existing player
 * is let go before a new one replaces it in mediaPlayer. Visibility and audio-focus callbacks only
 * change the volume of the current player or pause and start it, and the completion callback
 * restarts it so the video loops. The engine's onDestroy undoes the listener, audio-focus and
 * content-observer registrations made in its constructor.
 */
package com.renvano.odiafullscreen;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

public class PAS_VideoLiveWallpaper extends WallpaperService{

    // Canonical class name of this Service, used as the name of the SharedPreferences file.
    public static final String canonicalName = PAS_VideoLiveWallpaper.class.getCanonicalName();
    public static MediaPlayer mp = null;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // The same service instance is passed three times, so owner, context and appContext all
        // refer to this service.
        return new VideoEngine(this,this,this);
    }

    /**
     * The system creates one engine for each wallpaper instance. The engine holds the MediaPlayer
     * and receives player events, preference changes, audio-focus changes and system setting
     * changes.
     */
    public class VideoEngine extends WallpaperService.Engine implements
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SharedPreferences.OnSharedPreferenceChangeListener {

        Boolean audio_flag;
        Boolean loop_flag;
        Boolean offscreen_flag;
        final PAS_VideoLiveWallpaper owner;
        final PAS_VideoLiveWallpaper context;
        final PAS_VideoLiveWallpaper appContext;
        SharedPreferences shd = null;
        SharedPreferences preferences = null;
        Uri uri_path = null;
        public MediaPlayer mediaPlayer = null;
        AudioManager audioManager;
        Handler handler = null;
        Paint paint = null;
        Boolean playing = false;
        Boolean screen_onoff_flag = false;


        PAS_SessionManager PASSessionManager;
        PAS_VideoContentObserver contentObserver;

        private boolean rotationLocked = false;

        /**
         * The constructor registers this listener through requestAudioFocus, and onDestroy
         * abandons it. Each callback acts on whatever player mediaPlayer holds at that moment, and
         * the loss cases do nothing while it is null.
         */
        AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    // With no player yet, the saved video is loaded again. A ducked player gets its
                    // volume back while the wallpaper shows.
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // resume playback

                        Log.e("Receiver","AUDIOFOCUS_GAIN");
                        if (mediaPlayer != null){
                            if (isVisible()) mediaPlayer.setVolume(0.9f, 0.9f);
                            mediaPlayer.start();
                            Log.e("Receiver","AUDIOFOCUS_GAIN - null");
                        }
                        else{
                        loadVideo(); }

                        break;

                    case AudioManager.AUDIOFOCUS_LOSS:
                        // Lost focus for an unbounded amount of time: pause playback
                        Log.e("Receiver","AUDIOFOCUS_LOSS");
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // Lost focus for a short time, but we have to stop
                        // playback. We don't release the media player because playback
                        // is likely to resume

                        Log.e("Receiver","AUDIOFOCUS_LOSS_TRANSIENT");
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }

                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Lost focus for a short time, but it's ok to keep playing
                        // at an attenuated level
                        Log.e("Receiver","AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                        // This is lower than the 0.9 used everywhere else. On gain, 0.9 comes back
                        // only if the wallpaper is visible, so a hidden ducked player stays at 0.2
                        // until onVisibilityChanged sets its volume.
                        float duckVolume = 0.2f;
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(duckVolume, duckVolume);
                        }

                        break;
                }

            }
        };

        /**
         * Each registration made here has a matching unregister in onDestroy. The preference
         * listener means any write to the file rebuilds this engine's player.
         */
        public VideoEngine(PAS_VideoLiveWallpaper owner, PAS_VideoLiveWallpaper context, PAS_VideoLiveWallpaper appContext){
            this.owner = owner;
            this.context = context;
            this.appContext = appContext;

            Log.e("Services", "name" + canonicalName);
            shd = appContext.getSharedPreferences(canonicalName, MODE_PRIVATE);
            shd.registerOnSharedPreferenceChangeListener(this);
            preferences=getApplicationContext().getSharedPreferences("abc", MODE_PRIVATE);
            handler = new Handler();
            paint = new Paint();
            paint.setTextSize(42);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#A6000000"));
            paint.setStyle(Paint.Style.STROKE);
            audioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
            PASSessionManager = new PAS_SessionManager(getApplicationContext());

            // Playback does not wait on this request. The player is created from onSurfaceCreated
            // whatever the request returns.
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            // Watch system settings for changes
            contentObserver = new PAS_VideoContentObserver(this, this, null, context);
            // Passing true also delivers changes to individual settings under
            // Settings.System.CONTENT_URI, not only to that URI itself.
            appContext.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                    contentObserver);
        }

        /**
         * Returns true only when ACCELEROMETER_ROTATION reads 0. Any nonzero value, or a missing
         * setting (which counts as 1), gives false. For example, a stored 1 returns false.
         */
        private boolean isRotationLocked() {
            boolean rotationLocked = true;
            int result;
            try {
                result = Settings.System.getInt(appContext.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION);
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting counts as auto-rotation enabled
                result = 1;
            }

            if (result != 0) {
                rotationLocked = false;
            }
            return rotationLocked;
        }

        /**
         * Returns without doing anything when no string is stored under the R.string.uri key.
         * Otherwise it assigns a new player to mediaPlayer without releasing the old one, so
         * callers run releasePlayer first. The listeners and the display are set before
         * prepareAsync, so onPrepared, which starts playback, has a handler. Any exception during
         * setup, such as an unparsable URI or an unreadable source, releases the player.
         */
        void loadVideo(){

            // Retrieve new path string from the SharedPreferences file.
            String path = shd.getString(appContext.getString(R.string.uri), null);
            // The path is published before the null check, so a missing path stores null here too.
            PAS_Utils.video_uri1=path;
            Log.e("Services", "path" + path);
            if(path!=null){
            try {

                // The wrapper around the engine's own surface holder is handed to setDisplay, so
                // the frames are drawn on the wallpaper.
                PAS_SurfaceHolderWrapper surfaceHolderWrapper = new PAS_SurfaceHolderWrapper(getSurfaceHolder());
                uri_path=Uri.parse(path);
                Log.e("Service", "setDataSource Path :" + uri_path);
                mediaPlayer = new MediaPlayer();

                // This static reference is set before setDataSource. releasePlayer does not clear
                // it.
                PAS_Utils.mediaPlayer=mediaPlayer;
                mediaPlayer.setDataSource(appContext.getApplicationContext(), uri_path);
                Log.e("Service", "setDataSource Path :" + uri_path);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setDisplay(surfaceHolderWrapper);
                mediaPlayer.prepareAsync();
                // This volume applies from the start. onVisibilityChanged later replaces it with
                // 0.9 or 0 depending on visibility.
                mediaPlayer.setVolume(0.9f, 0.9f);

            } catch (Exception e) {
                e.printStackTrace();
                releasePlayer();
            }
        }
        }

        /**
         * Can be called when there is no player, in which case it only resets playing. Setting
         * mediaPlayer to null lets the focus and visibility callbacks skip a released player, and
         * it makes an AUDIOFOCUS_GAIN load a fresh one.
         */
        void releasePlayer(){
            // Release the MediaPlayer object to avoid memory leak.
            if(this.mediaPlayer != null){
                // Stop play back so that you can release the MediaPlayer object.
                if(mediaPlayer.isPlaying())  mediaPlayer.stop();

                mediaPlayer.release();
                mediaPlayer = null;
                screen_onoff_flag = false;
            }
            playing = false;
            Log.e("Service", "releasePlayer");


        }



        /**
         * Re-reads the setting into the cached rotationLocked field. The comparison only avoids
         * writing the same value again.
         */
        public void refreshRotationLocked() {
            boolean isRotationLocked = isRotationLocked();
            if (rotationLocked != isRotationLocked) {
                rotationLocked = isRotationLocked;
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        @Override
        public void onCompletion(MediaPlayer _mediaPlayer) {
                Log.e("Service", "onCompletion");
                // Starting the finished player again plays the video from the beginning, which
                // makes the wallpaper loop.
                _mediaPlayer.start();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playing = false;
            mp.reset();
            releasePlayer();
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer _mediaPlayer) {
            // Playback starts here because prepareAsync returns before the player is ready.
            _mediaPlayer.start();

            Log.e("Service", "onPrepared");
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Release comes first because loadVideo overwrites mediaPlayer; reversing the order
            // would leave the old player running with no reference to stop it.
            releasePlayer();
            loadVideo();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The same surface type is set again whenever the surface changes, matching
            // onSurfaceCreated.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            Log.e("Service", "OnSurfaceChanged");

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // A new surface needs a player bound to it. Releasing first keeps a player tied to the
            // old surface from being overwritten while it is still alive.
            releasePlayer();
            loadVideo();
            Log.e("Service", "OnSurfaceCreated");
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The player stops drawing to a surface that is going away. The next onSurfaceCreated
            // builds a new one.
            releasePlayer();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            Log.e("Service", "onVisibilityChanged");
            // This sets the wallpaper's own player to 0.9 when shown and to 0 when hidden, leaving
            // the device's music volume alone. When hidden, 0.9 is kept only while the session
            // reports an incoming call.
            if(visible){
                Log.e("Service", "onVisibilityChanged" + visible);
                if (mediaPlayer != null) mediaPlayer.setVolume(0.9f, 0.9f);

            }
            else{
                // Hidden with the session reporting an incoming call gives 0.9; hidden without one
                // gives 0.
                if(PASSessionManager.getIncomingCall()){
                    Log.e("Service", "onVisibilityChanged" + visible);
                    if (mediaPlayer != null) mediaPlayer.setVolume(0.9f, 0.9f);
                }
                else{
                    if (mediaPlayer != null) mediaPlayer.setVolume(0f, 0f);
                }

            }



        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The player itself is not released here; onSurfaceDestroyed does that.
            shd.unregisterOnSharedPreferenceChangeListener(this);
            audioManager.abandonAudioFocus(focusChangeListener);
            appContext.getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
        }

    }

    @Override
    public void onDestroy() {
        // Only logs. Cleanup for each engine happens in VideoEngine.onDestroy.
        super.onDestroy();
        Log.e("Service", "onDestroy");
    }
}
