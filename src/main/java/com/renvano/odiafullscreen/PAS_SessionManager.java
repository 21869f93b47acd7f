/*
 * Wraps one SharedPreferences file holding app settings and call-state flags. Each setter puts a
 * value through one shared editor and commits it synchronously, and each getter returns false or
 * null when the key is absent. Every instance opens the same file in private mode, so separate
 * instances created by the receiver and the screens see each other's committed values.
 */
package com.renvano.odiafullscreen;

import android.content.Context;
import android.content.SharedPreferences;

public class PAS_SessionManager {

    private static String TAG = PAS_SessionManager.class.getSimpleName();
    /**
     * Public, so callers can also read entries directly by key.
     */
    public SharedPreferences pref;

    /**
     * Created once and reused; each commit writes only what was put since the previous commit.
     */
    SharedPreferences.Editor editor;

    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "LockScreen";
    /**
     * Keys are instance fields rather than constants, so changing one on an instance changes which
     * entry that instance reads and writes.
     */
    public String imei = "imei";
    public String phone = "phone";
    public String  password = "password";
    public String lock = "lock";
    public String  volume = "ringtone_volume";
    public String phoneState = "phone_state";
    public String autostart_state = "autostart_state";
    public String theme_video_path = "theme_video_path";
    public String pincode = "pincode";
    public String confirm_pincode="confirm_pincode";
    public String confirm_pattern="confirm_pattern";
    public String pattern = "pattern";
    public String phone_number = "phone_number";
    public String phone_name = "phone_name";
    public String incoming_call = "incoming_call";
    public String iscall = "call";
    public String iscalling = "iscalling";
    public String busy_call = "busy_call";
    public String gallery_pic = "gallery_pic";
    public boolean loclscreen = false;

    public PAS_SessionManager(Context context) {
        this._context = context;
        // The file name is "Location", not PREF_NAME; all instances share it.
        pref = _context.getSharedPreferences("Location", PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Removes every key in the file, including pin, theme path and call flags.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();
    }

    public void setImei(String imeil) {
        editor.putString(imei, imeil);
        editor.commit();
    }

    public String getImei() {
        // Null until an IMEI has been stored.
        return pref.getString(imei, null);
    }

    public boolean getLockScreen() {
        return pref.getBoolean(lock, false);
    }

    public void setLockScreen(boolean lock_screen) {
        editor.putBoolean(lock, lock_screen);
        editor.commit();
    }


    /**
     * The ringtone settings screen treats true as the ring stream being muted.
     */
    public boolean getVolume() {
        return pref.getBoolean(volume, false);
    }

    public void setVolume(boolean ring_Volume) {
        editor.putBoolean(volume, ring_Volume);
        editor.commit();
    }

    /**
     * Stored under "phone_state", separate from the ringtone-volume key.
     */
    public boolean getPhoneVolumeState() {
        return pref.getBoolean(phoneState, false);
    }

    public void setPhoneVolumeState(boolean vol_state) {
        editor.putBoolean(phoneState, vol_state);
        editor.commit();
    }

    public boolean getAutoStart() {
        return pref.getBoolean(autostart_state, false);
    }

    public void setAutoStart(boolean autostart) {
        editor.putBoolean(autostart_state, autostart);
        editor.commit();
    }

    public String getThemeVideoPath() {
        return pref.getString(theme_video_path, null);
    }

    /**
     * The path is stored as given; nothing here checks that the file exists.
     */
    public void setThemeVideoPath(String theme_video) {
        editor.putString(theme_video_path, theme_video);
        editor.commit();

    }

    public String getIncomingNumber() {
        return pref.getString(phone_number,null);
    }

    /**
     * Putting null removes the key, after which getIncomingNumber returns null.
     */
    public void setIncomingNumber(String number) {
        editor.putString(phone_number, number);
        editor.commit();
    }


    public String getIncomingName() {
        return pref.getString(phone_name, null);
    }

    public void setIncomingName(String name) {
        editor.putString(phone_name, name);
        editor.commit();
    }

    public boolean getIncomingCall() {
        return pref.getBoolean(incoming_call,false);
    }

    public void setIncomingCall(boolean call) {
        editor.putBoolean(incoming_call, call);
        editor.commit();
    }

    /**
     * Uses the "call" key, which is separate from the "iscalling" key below.
     */
    public boolean getCallState() {
        return pref.getBoolean(iscall, false);
    }

    public void setCallState(boolean callstate) {
        editor.putBoolean(iscall, callstate);
        editor.commit();
    }

    public boolean getisCalling() {
        return pref.getBoolean(iscalling, false);
    }

    public void setisCalling(boolean calling) {
        editor.putBoolean(iscalling, calling);
        editor.commit();
    }

    /**
     * Reads the incoming_call key, the same one as getIncomingCall. Each of the pair returns the
     * last write by either; for example, setIncomingCall(false) followed by getBusyCall() gives
     * false.
     */
    public boolean getBusyCall() {
        return pref.getBoolean(incoming_call, false);
    }

    public void setBusyCall(boolean Busycall) {
        editor.putBoolean(incoming_call, Busycall);
        editor.commit();
    }

    /**
     * The pin and the confirm pin are kept under separate keys; nothing here compares them.
     */
    public void setPin(String pin) {
        editor.putString(pincode, pin);
        editor.commit();
    }

    public String getPin() {
        return pref.getString(pincode, null);

    }

    public  void setConfirmPin(String ConfirmPin){
        editor.putString(confirm_pincode,ConfirmPin);
        editor.commit();
    }

    public String getConfirmPin() {
        return pref.getString(confirm_pincode, null);

    }

    public String getConfirmPattern() {

        return pref.getString(confirm_pattern, null);
    }

    /**
     * The chosen gallery image path is stored under "gallery_pic"; it is null until one is set.
     */
    public void setBackgraundFormGallery(String imagePath) {
        editor.putString(gallery_pic, imagePath);
        editor.commit();
    }

    public String getBackgraundFormGallery() {
        return pref.getString(gallery_pic, null);

    }

}
