/*
 * Plays a chosen video in a fullscreen, portrait-locked preview and lets the user keep it as the
 * caller-screen theme. The path arrives in the "video_url" extra. It is copied into the static
 * PAS_Utils.caller_screen_video_uri and handed to the VideoView, which starts playing once
 * prepared. Tapping the bottom button saves the same path through PAS_SessionManager and closes
 * the activity.
 */
package com.renvano.odiafullscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

public class PAS_CallerScreenPriview extends AppCompatActivity {
    VideoView videoTheme;
    public String intentName;
    public String intentPath;

    Button setCaller_Screen;

    PAS_SessionManager PASSessionManager;

    AudioManager audioManager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws when the
        // feature is requested after content was added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//Forcefully set potrate mode
        setContentView(R.layout.pas_caller_screen_perview);
        PASSessionManager= new PAS_SessionManager(getApplicationContext());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Intent intent = getIntent();
        intentPath = intent.getStringExtra("video_url");

        // Published in a static field other classes can read, before the user has confirmed the
        // choice.
        PAS_Utils.caller_screen_video_uri = intentPath;

        intentName = intent.getStringExtra("video_name");
        // The id is only logged here and reads as 0 when the extra is absent.
        Log.e("VIDEO_VIEW", "Intent_id : " + intent.getIntExtra("video_id", 0));

        setCaller_Screen = findViewById(R.id.caller_theme);
        videoTheme = findViewById(R.id.video_theme);

        videoTheme.setVideoURI(Uri.parse(intentPath));
        // Starts the view at 100 ms. Tapping the video seeks back to the same point.
        videoTheme.seekTo(100);
        videoTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoTheme.seekTo(100);
            }
        });

        // Playback begins from the prepared callback rather than directly in onCreate, because the
        // source has to be prepared first.
        videoTheme.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoTheme.start();
            }
        });

        setCaller_Screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the same path that arrived in "video_url" as the chosen theme.
                PASSessionManager.setThemeVideoPath(intentPath);

                Toast.makeText(PAS_CallerScreenPriview.this, "Video Apply as CallerScreen", Toast.LENGTH_SHORT).show();

                finish();

            }
        });

        // Button size is scaled against a 1080x1920 reference with integer division. For example,
        // on a 1080x2340 screen the height is 2340*160/1920 = 195 px and the width is 1080 px.
        // Every margin multiplies by 0, so all four come out as 0.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int calculatedButtonLeftMarginLS = (screenWidth * 0) / 1080;
        int calculatedButtonRightMarginLS = (screenWidth * 0) / 1080;
        int calculatedButtonTopMarginLS = (screenHeight * 0) / 1920;
        int calculatedButtonBottomMarginLS = (screenHeight * 0) / 1920;
        int calculatedButtonHeightLS = (screenHeight * 160) / 1920;
        int calculatedButtonWidthLS = (screenWidth * 1080) / 1080;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(calculatedButtonWidthLS, calculatedButtonHeightLS);

        // Pins the full-width button to the bottom edge of its parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(calculatedButtonLeftMarginLS, calculatedButtonTopMarginLS, calculatedButtonRightMarginLS,calculatedButtonBottomMarginLS);

        // Replaces the XML layout params, which assumes the button's parent is a RelativeLayout.
        setCaller_Screen.setLayoutParams(params);
    }
}
