/*
 * Turns phone-state broadcasts into stored call flags and service starts. On ringing it records
 * the incoming flag and number in PAS_SessionManager, looks the number up in contacts to fill
 * PAS_Utils.Saved_ContactName, and starts PAS_CallerService unless the stored iscalling flag is
 * set. On idle it clears the name and flags and starts PAS_StopService; off-hook only sets the
 * call-state flag. An outgoing call shows a toast, and the screen, dock and custom actions are
 * only logged.
 */
package com.renvano.odiafullscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class PAS_IncomingReceiver extends BroadcastReceiver {

    /**
     * Reassigned at the start of each onReceive; no value from an earlier broadcast is read.
     */
    PAS_SessionManager PASSessionManager;
    boolean isCall;
    Context context;
    AudioManager audioManager;
    MediaPlayer mediaPlayer;
    PAS_VideoLiveWallpaper PASVideoLiveWallpaper;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        PASSessionManager = new PAS_SessionManager(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Created for every broadcast and released at the end of onReceive whichever branch ran.
        mediaPlayer = new MediaPlayer();
        PASVideoLiveWallpaper = new PAS_VideoLiveWallpaper();
        try {
            String action = intent.getAction();
            Log.e("IncomingReciver", "Intent-Action:" + action);

            // equals is called on the action directly, so a null action throws here and the outer
            // catch handles it, leaving every branch skipped.
            if (intent != null && intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                Toast.makeText(context, "Outgoign call", Toast.LENGTH_SHORT).show();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Log.e("Outgoign Receiver", "Outgoign call" + telephonyManager.getCallState());
            } else if (intent != null && intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                // A missing state extra gives null, which matches none of the three state
                // branches.
                String state = intent.hasExtra(TelephonyManager.EXTRA_STATE) ? intent.getStringExtra(TelephonyManager.EXTRA_STATE) : null;
                Bundle bundle = intent.getExtras();
                if (state != null && state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    Log.e("IncomingReciver", "telephonyManager.getCallState()" + telephonyManager.getCallState());

                    PASSessionManager.setIncomingCall(true);
                    String phone = bundle.getString("incoming_number");

                    Log.e("PHONE RECEIVER", "Telephone is now ringing " + phone);
                    PASSessionManager.setIncomingNumber(phone);
                    // The number is read back from preferences rather than taken from phone;
                    // commit is synchronous, so the read returns the value just written.
                    Uri lookupUri = Uri.withAppendedPath(
                            android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(PASSessionManager.getIncomingNumber()));
                    // Asks only for the display name of contacts matching the number. If the query
                    // itself throws, the outer catch takes over and no caller service is started
                    // for this ring.
                    Cursor phones = context.getContentResolver().query(
                            lookupUri,
                            new String[]{android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);


                    try {
                        if (phones != null) {
                            // Only the first match is used. An empty cursor leaves
                            // Saved_ContactName as it was; only a null cursor sets "Unknown".
                            if (phones.moveToFirst()) {
                                String Contact_Name = phones.getString(phones.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

                                PAS_Utils.Saved_ContactName = Contact_Name;
                                Log.e("PAS_IncomingReceiver", "name" + PAS_Utils.Saved_ContactName);
                                Log.e("PAS_IncomingR eceiver", "name" + PAS_Utils.Saved_ContactName);
                            }
                        } else {
                            PAS_Utils.Saved_ContactName = "Unknown";
                            Log.e("PAS_IncomingReceiver", "name" + PASSessionManager.getIncomingName());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Closed on every path, including when reading the name throws.
                        if (phones != null) {
                            phones.close();
                        }
                    }
                    // setBusyCall writes the same incoming_call key as setIncomingCall above, so
                    // this stores true again.
                    PASSessionManager.setBusyCall(true);
                    isCall = PASSessionManager.getisCalling();
                    // The caller service starts only while iscalling is false; this receiver only
                    // ever clears that flag, on idle.
                    if (isCall == false) {
                        context.startService(new Intent(context, PAS_CallerService.class));
                    }
                } else if (state != null && state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // Resetting the name and all three flags here means the next ring starts from
                    // a clean state and can start the caller service again.
                    PAS_Utils.Saved_ContactName = "";
                    PASSessionManager.setisCalling(false);
                    PASSessionManager.setIncomingCall(false);
                    PASSessionManager.setCallState(false);
                    context.startService(new Intent(context, PAS_StopService.class));
                    Log.e("PHONE RECEIVER", "Telephone is now idle");
                } else if (state != null && state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    // Off-hook sets only the "call" key; the incoming_call flag keeps its ringing
                    // value until idle.
                    PASSessionManager.setCallState(true);
                    Log.e("Telephone is now bus", "PASSessionManager.setCallState(true)" + PASSessionManager.getBusyCall());


                    Log.e("PHONE RECEIVER", "Telephone is now busy");
                    Log.e("2nd time Call", "Telephone is now busy" + PASSessionManager.getCallState());
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    Log.e("IncomingReciver", "telephonyManager.getCallState() :: EXTRA_STATE_OFFHOOK" + telephonyManager.getCallState());
                }


            } else if (intent != null && intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                Log.e("PHONE ", "action" + action);

            } else if (intent != null && intent.getAction().equals("YouWillneverKillMe")) {
                Log.e("PHONE ", "action :YouWillneverKillMe" + action);
            } else if (intent != null && intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                Log.e("PHONE ", "action" + action);
            } else if (intent != null && intent.getAction().equals("android.intent.action.DOCK_EVENT")) {
                Log.e("PHONE ", "action" + action);
            }

        } catch (Exception ex) {
            Log.i("Telephony receiver", ex.getMessage());
        }
        mediaPlayer.release();
    }
}
