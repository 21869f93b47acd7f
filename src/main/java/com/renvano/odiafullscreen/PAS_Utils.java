/*
 * Holds the constants and process-wide static String, boolean and MediaPlayer fields that other
 * classes read and write directly.
 */
package com.renvano.odiafullscreen;

import android.media.MediaPlayer;

public class PAS_Utils {
    public static final int ACTION_VOICE_SILENCE = 0x101;
    public static final int ACTION_VOICE_NORMAL = 0x102;
    public static final String ACTION = "action";

    /**
     * These fields exist only in memory for the life of the process, and nothing here saves or
     * restores them.
     */
    public static String v_name;
    public static String v_name_selected;
    public static String v_real_name_selected;
    public static String v_path_selected;
    public static String v_selected_dir_path;
    public static String video_uri1;
    public static String video_uri;
    public static String Saved_ContactName;
    public static String v_path;

    public static String caller_screen_video_uri;

    public static boolean volume;
    public static MediaPlayer mediaPlayer;

}
