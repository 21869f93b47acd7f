/*
 * Runs the app's home menu of six image buttons. On create it opens a manufacturer autostart
 * screen, asks for ad consent only when needed, loads the interstitial ads, reapplies the stored
 * ring mute, sizes the buttons to the screen, and sends the user to the notification-listener,
 * overlay and runtime-permission screens. Two menu entries show a loaded interstitial first and
 * open their screen only when it closes. The others open the store, the share sheet or the
 * ring-mode dialog. A tapped button switches to its pressed image, and onResume switches all six
 * back. The ring-mode dialogs store the mute choice through PAS_SessionManager and apply it to the
 * ring stream at once.
 */
package com.renvano.odiafullscreen;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

/**
 * The activity is the click listener for all six menu images, and onClick tells them apart by view
 * id.
 */
public class PAS_StartActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageStart,imageRate,imageShare,imageMore,imageCallerScreen,imageVolumeSetting;
    /**
     * interstitialAd1 gates the start screen and interstitialAd2 gates the caller-screen settings;
     * all three stay null until goToMain runs.
     */
    InterstitialAd interstitialAd,interstitialAd1,interstitialAd2;
    /**
     * Holds the stored mute flag that onCreate reapplies; the ring-mode dialogs replace it with a
     * manager built on the application context.
     */
    PAS_SessionManager PASSessionManager;
    /**
     * Set only inside deviceCheck, and read later by its Allow button when it is clicked.
     */
    String PACKAGE_NAME,PACKAGE_ACITIVITY,TITLE;
    AudioManager audioManager;
    /**
     * Built in initConsentSDK, which must run before checkConsent uses it.
     */
    private ConsentSDK consentSDK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pas_start_activity_main);


        // Created first because the mute block below reads the stored flag from it.
        PASSessionManager = new PAS_SessionManager(this);
        // Runs on every create, before the consent check, so on a matching device the autostart
        // settings screen can open each time the app starts.
        setAutoStart();
        imageStart=findViewById(R.id.Img_start);
        imageRate=findViewById(R.id.Img_Rate);
        imageMore=findViewById(R.id.Img_More);
        imageShare=findViewById(R.id.Img_Share);
        imageVolumeSetting=findViewById(R.id.Img_Volume_setting);
        imageCallerScreen=findViewById(R.id.Img_Call_Screen_Theme);

        initConsentSDK(this);
        // The stored flag is tested first and short-circuits the rest, so once consent is saved,
        // later launches skip the network and location checks and go straight to goToMain.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)){
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The flag is saved whatever the callback's boolean is, so the prompt is not
                    // repeated on the next launch; saving it before goToMain means the flag is set
                    // even if ad loading fails.
                    setPref();
                    // Closes the consent dialog, which the builder keeps in a static field, before
                    // the ads start loading.
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });

        }else{
            // Users already asked, offline or outside the EEA get the ads loaded with no prompt.
            goToMain();
        }

        // Until goToMain assigns interstitialAd1 and interstitialAd2, onClick opens the screens
        // without an ad.
        imageStart.setOnClickListener(this);
        imageRate.setOnClickListener(this);
        imageMore.setOnClickListener(this);
        imageStart.setOnClickListener(this);
        imageShare.setOnClickListener(this);
        imageVolumeSetting.setOnClickListener(this);
        imageCallerScreen.setOnClickListener(this);

        // One manager for the whole app, so a mute from one screen is undone by an unmute from any.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Reapply the stored mute choice on every launch so the ring stream matches the switch in
        // the settings dialog. An already muted stream is not muted again, as older Android counts
        // each mute request and would need as many unmutes.
        if (PASSessionManager.getVolume()){
            if (!audioManager.isStreamMute(AudioManager.STREAM_RING)) audioManager.setStreamMute(AudioManager.STREAM_RING, true);
        } else{
            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
        }
        // Needs the six views found above, because it replaces their layout params.
        setLayout();

        // Opens the notification-listener settings on every create until this package appears in
        // the enabled list.
        if (!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext())
                .contains(getApplicationContext().getPackageName())) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }

        // canDrawOverlays exists only from API 23; on older versions the overlay permission is
        // granted at install, so nothing is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        }


        // Two entries are raw permission strings rather than Manifest constants; the whole array
        // is checked and requested together with request code 1.
        String[] permissions = {
                Manifest.permission.INTERNET,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                "android.permission.READ_PRIVILEGED_PHONE_STATE",
                "android.permission.RECEIVE_EMERGENCY_BROADCAST",
                Manifest.permission.READ_CONTACTS
        };
        // One missing grant makes hasPermissions false, and then the whole array is passed, so the
        // system prompts for whichever ones are still ungranted.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id. Img_start:
                // The null check covers taps before goToMain runs, and isLoaded covers an ad that
                // is still loading or failed to load; either way the tap falls through to opening
                // the screen directly.
                if (interstitialAd1 != null && interstitialAd1.isLoaded()) {
                    // The listener is set again on each tap, so the screen opens only when the
                    // user closes the ad, not when it appears.
                    interstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // The pressed image stays while the next screen is in front; onResume
                            // puts the unpressed one back on return.
                            imageStart.setImageResource(R.drawable.start_presed);
                            startActivity(new Intent(PAS_StartActivity.this, PAS_FullScreenVideo_MainActivity.class));
                        }
                    });
                    interstitialAd1.show();
                } else {
                    imageStart.setImageResource(R.drawable.start_presed);
                    startActivity(new Intent(PAS_StartActivity.this, PAS_FullScreenVideo_MainActivity.class));
                }
                break;
            case R.id.Img_Rate:
                imageRate.setImageResource(R.drawable.rateus_presed);
                // Passes the application context, which is why RateApp and shareApp add
                // FLAG_ACTIVITY_NEW_TASK.
                PAS_StartActivity.RateApp(getApplicationContext());
                break;
            case R.id.Img_More:
                imageMore.setImageResource(R.drawable.moreapp_presed);
                MoreApp();
                break;
            case R.id.Img_Share:
                imageShare.setImageResource(R.drawable.share_presed);
                PAS_StartActivity.shareApp(getApplicationContext());
                break;
            case R.id.Img_Volume_setting:
                imageVolumeSetting.setImageResource(R.drawable.volumesetting_presed);
                // Uses the plain Dialog version; the dialog resets this button's image itself,
                // because closing a dialog does not call onResume.
                displayCustom1();
                break;
            case R.id.Img_Call_Screen_Theme:
                // Same ad-then-open pattern as the start button, using the second interstitial.
                if (interstitialAd2 != null && interstitialAd2.isLoaded()) {
                    interstitialAd2.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            imageCallerScreen.setImageResource(R.drawable.callerscreentheme_presed);
                            startActivity(new Intent(PAS_StartActivity.this, PAS_CallerScreenThemSetting.class));
                        }
                    });
                    interstitialAd2.show();
                } else {
                    imageCallerScreen.setImageResource(R.drawable.callerscreentheme_presed);
                    startActivity(new Intent(PAS_StartActivity.this, PAS_CallerScreenThemSetting.class));
                }
                break;
        }
    }
    /**
     * Below API 23, or with a null context or array, it returns true without checking. Otherwise
     * it returns false at the first permission not granted, so with thirteen entries a single
     * denial makes the whole result false.
     */
    public static boolean hasPermissions(@Nullable Context context, @Nullable String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setLayout(){
        // Width and height are scaled from a 1080x1920 reference, multiplying before dividing so
        // integer division loses as little as possible; on a 720x1280 screen, 705*720/1080 = 470
        // px wide and 109*1280/1920 = 139520/1920, truncated to 72 px high.
        LinearLayout.LayoutParams params61 = new LinearLayout.LayoutParams(705 * getResources().getDisplayMetrics().widthPixels /1080, 109 * getResources().getDisplayMetrics().heightPixels/1920);
        // Margins are raw pixels and are not scaled. The first button has only a 5 px bottom
        // margin, the next four add 40 px on top, and the last has 50 px at the bottom.
        params61.setMargins(0,0,0, 5);
        imageStart.setLayoutParams(params61);

        LinearLayout.LayoutParams params62 = new LinearLayout.LayoutParams(705 * getResources().getDisplayMetrics().widthPixels /1080, 109 * getResources().getDisplayMetrics().heightPixels/1920);
        params62.setMargins(0, 40,0,5);
        imageRate.setLayoutParams(params62);

        LinearLayout.LayoutParams params63 = new LinearLayout.LayoutParams(705 * getResources().getDisplayMetrics().widthPixels /1080, 109 * getResources().getDisplayMetrics().heightPixels/1920);
        params63.setMargins(0, 40,0,5);
        imageMore.setLayoutParams(params63);

        LinearLayout.LayoutParams params64 = new LinearLayout.LayoutParams(705 * getResources().getDisplayMetrics().widthPixels /1080, 109 * getResources().getDisplayMetrics().heightPixels/1920);
        params64.setMargins(0, 40,0,5);
        imageShare.setLayoutParams(params64);

        LinearLayout.LayoutParams params65 = new LinearLayout.LayoutParams(705 * getResources().getDisplayMetrics().widthPixels /1080, 109 * getResources().getDisplayMetrics().heightPixels/1920);
        params65.setMargins(0, 40,0,5);
        imageVolumeSetting.setLayoutParams(params65);

        LinearLayout.LayoutParams params66 = new LinearLayout.LayoutParams(705 * getResources().getDisplayMetrics().widthPixels /1080, 109 * getResources().getDisplayMetrics().heightPixels/1920);
        params66.setMargins(0, 40,0,50);
        imageCallerScreen.setLayoutParams(params66);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the pressed images set in onClick, so every return to this screen shows the
        // buttons unpressed.
        imageStart.setImageResource(R.drawable.start_unpresed);
        imageRate.setImageResource(R.drawable.rateus_unpresed);
        imageMore.setImageResource(R.drawable.moreapp_unpresed);
        imageShare.setImageResource(R.drawable.share_unpresed);
        imageVolumeSetting.setImageResource(R.drawable.volumesetting_unpresed);
        imageCallerScreen.setImageResource(R.drawable.callerscreentheme_unpresed);
    }


    /**
     * Opens the system share sheet with a text message pointing to the store page for the id
     * stored in R.string.app_share_link.
     */
    public static void shareApp(Context context) {
        String name = context.getPackageName();
        String PackageName = context.getResources().getString(R.string.app_share_link);
        Intent intent = new Intent();
        // Needed because the caller passes the application context, and starting an activity from
        // a non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,"Check out the App at: https://play.google.com/store/apps/details?id="+context.getResources().getString(R.string.app_share_link));
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    /**
     * Opens the store listing for the id in R.string.app_share_link, first through the market
     * scheme and, if no app handles it, through the web page.
     */
    public static void RateApp(Context context) {
        try {
            String Name = context.getResources().getString(R.string.app_share_link);
            // Only an installed store app handles the market scheme; without one, startActivity
            // throws ActivityNotFoundException, which the catch below handles.
            Uri marketUri = Uri.parse("market://details?id="+Name);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NO_HISTORY drops the store from the back stack once the user leaves it, and
            // MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task instead of inside this
            // app's task.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the web page
            String Name = context.getResources().getString(R.string.app_share_link);
            Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id="+Name);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(marketIntent);
        }
    }



    /**
     * Searches the store for the developer name in R.string.developerName, falling back to the web
     * search page when no app handles the market scheme.
     */
    public void MoreApp() {

        String developer = getResources().getString(R.string.developerName);
        try {
            Uri uri = Uri.parse("market://search?q="+developer);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Uri uri = Uri.parse("https://play.google.com/store/search?q="+developer+"&hl=en");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * On a few manufacturers, opens their autostart settings screen by explicit component; other
     * devices match no branch and nothing opens.
     */
    public void setAutoStart() {
        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            // The manufacturer string is compared ignoring case, so any capitalisation of the name
            // matches.
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        startActivity(intent);
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                        startActivity(intent);
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                        startActivity(intent);
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                        startActivity(intent);
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.optimize.process.ProtectActivity"));
                        startActivity(intent);
            }
        } catch (Exception e) {
            // A component missing on that device throws, for example ActivityNotFoundException,
            // and is only logged, so startup continues.
            Log.e("exc",String.valueOf(e));
        }
    }
    /**
     * AlertDialog version of the ring-mode dialog: a switch for ring mute and a button that clears
     * the wallpaper.
     */
    public void displayCustom() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.pas_setting_ringtone_activity, null);
        alertDialog.setView(view);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPurple));
        String title = "Set RingMode";
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        ssBuilder.setSpan(
                foregroundColorSpan,
                0,
                title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        alertDialog.setTitle(ssBuilder);
        final SwitchCompat switchCompat = view.findViewById(R.id.setVolume);
        final Button clear_setting = view.findViewById(R.id.clear_backgound);


        clear_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_setting.setBackgroundResource(R.drawable.clearbackground_presed);
                WallpaperManager wpManager=WallpaperManager.getInstance(getApplicationContext());
                try {
                    // Removes the current system wallpaper so the default one shows; an
                    // IOException is printed and the toast is skipped.
                    wpManager.clear();
                    Toast.makeText(PAS_StartActivity.this, "Video Wallpaper Clear", Toast.LENGTH_SHORT).show();


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Replaces the field with a manager on the application context; the later reads in this
        // activity use this one.
        PASSessionManager = new PAS_SessionManager(getApplicationContext());
        // The switch is set before its listener is attached, so restoring the stored state does
        // not fire a second mute or unmute.
        switchCompat.setChecked(PASSessionManager.getVolume());
        Log.e("SettingVolumeActivity", "getVolume():" + PASSessionManager.getVolume());
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves the choice first and then applies it to the ring stream, so
                // what is stored and what the stream does stay in step, and onCreate reapplies the
                // same value on the next launch.
                if (isChecked) {
                    PASSessionManager.setVolume(true);
                    audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                }else {
                    PASSessionManager.setVolume(false);
                    audioManager.setStreamMute(AudioManager.STREAM_RING, false);
                }
            }
        });


        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
        });
        // With cancel disabled, back and outside taps do nothing, and only the button closes the
        // dialog.
        alertDialog.setCancelable(false);


        alertDialog.show();
    }
/**
 * Plain Dialog version of the ring-mode screen, with a Cancel text view as its close control.
 */
public void displayCustom1(){
    Dialog dialog = new Dialog(this);
    dialog.setTitle("Set RingMode");
    dialog.setContentView(R.layout.pas_setting_ringtone_activity);
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPurple));
    String title = "Set RingMode";
    SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
    ssBuilder.setSpan(
            foregroundColorSpan,
            0,
            title.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    // These lookups work only after setContentView above; called earlier they would return null.
    final SwitchCompat switchCompat = dialog.findViewById(R.id.setVolume);
    final Button clear_setting = dialog.findViewById(R.id.clear_backgound);
    clear_setting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clear_setting.setBackgroundResource(R.drawable.clearbackground_presed);
            WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                wpManager.clear();
                Toast.makeText(PAS_StartActivity.this, "Video Wallpaper Clear", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });
    // The dialog is not cancelable, so this text view is the only control here that closes it.
    final TextView tv_cancel = dialog.findViewById(R.id.textCancel);
    tv_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets both pressed images by hand, because dismissing a dialog does not call this
            // activity's onResume.
            imageVolumeSetting.setImageResource(R.drawable.volumesetting_unpresed);
            clear_setting.setBackgroundResource(R.drawable.clearbackground_unpresed);
            dialog.dismiss();
        }
    });
    PASSessionManager = new PAS_SessionManager(getApplicationContext());
    // Set before the listener below is attached, so showing the stored state does not change the
    // ring stream.
    switchCompat.setChecked(PASSessionManager.getVolume());
    Log.e("SettingVolumeActivity", "getVolume():" + PASSessionManager.getVolume());
    // Each toggle stores the new mute choice and applies it to the ring stream right away.
    switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                PASSessionManager.setVolume(true);
                audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            } else {
                PASSessionManager.setVolume(false);
                audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            }
        }
    });
    dialog.setCancelable(false);
    dialog.show();
}

    /**
     * Builds an Allow dialog for one manufacturer only, which opens that manufacturer's autostart
     * screen.
     */
    public void deviceCheck(){
        String manufacturer = android.os.Build.MANUFACTURER;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TITLE);
        builder.setMessage("This devices require additional auto start permission to work properly.");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    Intent intent = new Intent();
                    // The component is read when Allow is clicked, and the fields are assigned in
                    // the branch below before the dialog is shown; any failure to open it is
                    // silently ignored.
                    intent.setComponent(new ComponentName(PACKAGE_NAME,PACKAGE_ACITIVITY));
                    startActivity(intent);
                    Toast.makeText(PAS_StartActivity.this, "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();

                }catch (Exception e){
                }
            }
        });
        // On any other manufacturer the builder is made but never shown, so no dialog appears.
        if (manufacturer.equalsIgnoreCase("Xiaomi")){
            TITLE = "Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACITIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            builder.setTitle(TITLE);
            builder.show();
        }
    }

    // Interstitial ads


    private void loadInterstitial() {
        // Each loader makes a new ad bound to this activity and starts loading at once, with the
        // request built by ConsentSDK.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void loadInterstitial1() {
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd1.loadAd(ConsentSDK.getAdRequest(this));
    }
    private void loadInterstitial2() {
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd2.loadAd(ConsentSDK.getAdRequest(this));
    }


    // Ad consent

    private void initConsentSDK(Context context) {
        // The custom log tag, privacy policy link and publisher id are passed to the consent
        // library before build.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }

    /**
     * Called either right after the consent callback or directly from onCreate; the order of the
     * three loads does not affect which button each ad gates.
     */
    private void goToMain() {
        loadInterstitial();
        loadInterstitial2();
        loadInterstitial1();
    }


    /**
     * Writes the flag that isConsentDone reads; apply saves it in the background, and nothing in
     * this class clears it.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone",true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff",MODE_PRIVATE);
        // Defaults to false when the file or key does not exist, so a first launch goes through
        // the consent check.
        return preferences.getBoolean("isDone",false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the check returns false before
        // isConnected is called.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
