package com.renvano.odiafullscreen;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.widget.CompoundButton;

/**
 * Switch that mutes the ringer and keeps that choice in preferences.
 */
public class PAS_SettingVolumeActivity extends AppCompatActivity {
    SwitchCompat Ringtone;
    AudioManager audioManager;
    PAS_SessionManager PASSessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pas_setting_ringtone_activity);
        PASSessionManager = new PAS_SessionManager(getApplicationContext());
        audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        // Puts the stored choice back on the ring stream each time the screen opens, so the switch
        // and the device agree. An already muted stream is not muted again, as older Android
        // counts each mute request and would need as many unmutes.
        if (PASSessionManager.getVolume() == true) {
            if (!audioManager.isStreamMute(AudioManager.STREAM_RING)) audioManager.setStreamMute(AudioManager.STREAM_RING, true);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
        }
        Ringtone = findViewById(R.id.setVolume);
        Ringtone.setChecked(PASSessionManager.getVolume());
        Log.e("PAS_SettingVolumeActivity", "getVolume():" + PASSessionManager.getVolume());
        Ringtone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PASSessionManager.setVolume(true);
                    // Checked means the ringer is muted and music volume is raised.
                    audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                    // 7 is a volume index, not a percentage; on a stream whose max is 15 it is
                    // about half.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, AudioManager.FLAG_PLAY_SOUND);
                } else {
                    PASSessionManager.setVolume(false);
                    audioManager.setStreamMute(AudioManager.STREAM_RING, false);
                    // Unchecking unmutes the ringer and sets music to index 0, its lowest level.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);

                }
            }
        });


    }
}
