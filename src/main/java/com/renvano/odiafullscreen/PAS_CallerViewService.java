/*
 * Builds and shows the caller overlay when started. It reads the saved theme path and the incoming
 * number from PAS_SessionManager, inflates the caller layout, loops the video and adds the view as
 * a system window. The answer and decline buttons both go through answerOrEnd, which stops the
 * service. onDestroy then stops playback and removes the window. callerView also serves as the
 * "already showing" flag, so a repeated start while the overlay is up changes nothing.
 */
package com.renvano.odiafullscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The caller screen: a full-screen overlay that plays the saved theme video with the caller's
 * name and number while the phone rings. PAS_StopService stops it when the call ends.
 */
public class PAS_CallerViewService extends Service {
    WindowManager windowManager;
    /**
     * Set when the overlay is built and cleared in onDestroy; while it is non-null, the overlay
     * has been added and not yet removed.
     */
    View callerView;
    VideoView videoView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PAS_SessionManager PASSessionManager = new PAS_SessionManager(getApplicationContext());
        String path = PASSessionManager.getThemeVideoPath();
        // With no theme saved there is nothing to play, so the service ends before marking a call
        // or touching the window, and isCalling stays false.
        if (path == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A second start while the overlay exists returns before inflating, so a second window is
        // never added.
        if (callerView != null) {
            return START_NOT_STICKY;
        }
        // The call flag is set only once a screen will really be shown.
        PASSessionManager.setisCalling(true);
        callerView = LayoutInflater.from(this).inflate(R.layout.pas_caller_view, null);
        ((TextView) callerView.findViewById(R.id.caller_name)).setText(PAS_Utils.Saved_ContactName);
        ((TextView) callerView.findViewById(R.id.caller_number)).setText(PASSessionManager.getIncomingNumber());
        // Kept in a field because the prepared listener and onDestroy both reach the player
        // through it.
        videoView = callerView.findViewById(R.id.caller_video);
        videoView.setVideoURI(Uri.parse(path));
        // Looping is set on the MediaPlayer handed to onPrepared, and start waits until the source
        // is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                videoView.start();
            }
        });
        callerView.findViewById(R.id.caller_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerOrEnd(true);
            }
        });
        callerView.findViewById(R.id.caller_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerOrEnd(false);
            }
        });

        // From Android O an overlay must use TYPE_APPLICATION_OVERLAY, while earlier releases take
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window fills the screen, shows above the lock screen and turns the display on, and
        // the translucent format lets transparent parts of the layout show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Adding a window of this type needs the draw-over-apps permission that PAS_CallerService
        // checks before starting this service.
        windowManager.addView(callerView, params);
        return START_NOT_STICKY;
    }

    /** Answers or ends the ringing call where the SDK allows it, then closes the caller screen. */
    @SuppressWarnings("MissingPermission")
    void answerOrEnd(boolean answer) {
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        try {
            // acceptRingingCall exists from O and endCall from P. On older releases the button
            // only closes the overlay and the call keeps ringing.
            if (answer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                telecomManager.acceptRingingCall();
            } else if (!answer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                telecomManager.endCall();
            }
        } catch (SecurityException e) {
            // A refusal is logged and not rethrown, so the overlay still closes below.
            Log.e("PAS_CallerViewService", "call control refused", e);
        }
        // Stopping leads to onDestroy, which takes the window down.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The no-theme path stops the service without ever building a view, so there may be
        // nothing to remove.
        if (callerView != null) {
            videoView.stopPlayback();
            windowManager.removeView(callerView);
            // Cleared so the instance no longer counts as showing an overlay.
            callerView = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
