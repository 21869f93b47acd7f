/*
 * Tests the launcher screen under Robolectric. launch opens the app as the launcher would, click
 * presses a view and returns the activity that press started, and started drains the record of
 * started activities. The tests cover button scaling, ringer muting from the saved setting, and
 * the settings screens and permission asked at start. They also cover ad consent inside and
 * outside the EEA, the vendor autostart screen, store and web links, sharing, and the volume
 * dialog and screen. The helpers are static so the other test classes open the app the same way.
 */
package com.renvano.odiafullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PAS_StartActivityTest {

    /** Starts the app as the launcher does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the package's launcher intent, so the test follows whichever activity the manifest
        // marks as launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> start = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the work done in onCreate and onResume
        // is finished on return.
        return Robolectric.buildActivity(start, intent).setup().get();
    }

    /** Every activity started so far, oldest first. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity hands back and removes the newest remaining start, so the loop
        // empties the record newest first.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        // Reversing gives launch order, which the index checks in the tests rely on.
        Collections.reverse(intents);
        return intents;
    }

    static Intent click(Activity activity, int id) {
        // Earlier starts are drained first so the returned intent can only come from this click.
        started();
        activity.findViewById(id).performClick();
        // Null when the click started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void startLaysOutHomeAppliesMuteAndAsksForSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PAS_SessionManager(app).setVolume(true);
        Activity activity = launch();

        assertTrue(activity instanceof PAS_StartActivity);
        View start = activity.findViewById(R.id.Img_start);
        // The start button's width scales from a 1080-pixel-wide design. On a 720-wide display it
        // is 705*720/1080 = 470, with integer division truncating.
        assertEquals(705 * app.getResources().getDisplayMetrics().widthPixels / 1080, start.getLayoutParams().width);
        // Mute was saved before launch, so the start screen applies it itself, not only the
        // dialog.
        assertTrue(audio().isStreamMute(AudioManager.STREAM_RING));
        // Some runtime permission was requested at start; which one is not checked.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        List<Intent> intents = started();
        // Notification listener settings open first, then the overlay permission screen.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", intents.get(0).getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intents.get(1).getAction());
        // Outside the EEA no consent is asked and the ads load at once.
        assertTrue(((PAS_StartActivity) activity).interstitialAd1.isLoaded());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void consentIsAskedOnceInTheEeaBeforeAdsLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A German network country makes the app treat the user as inside the EEA.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        PAS_StartActivity activity = (PAS_StartActivity) launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // While consent is pending the interstitial is not even created.
        assertEquals(null, activity.interstitialAd1);
        // With consent still pending, both screens open without an ad.
        assertEquals(PAS_FullScreenVideo_MainActivity.class.getName(), click(activity, R.id.Img_start).getComponent().getClassName());
        assertEquals(PAS_CallerScreenThemSetting.class.getName(), click(activity, R.id.Img_Call_Screen_Theme).getComponent().getClassName());

        // The negative button answers the consent question, and idling the looper lets the ad
        // loading that follows run.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.interstitialAd1.isLoaded());
        assertTrue(activity.isConsentDone());

        // The dialog record is reset so that only a dialog from the second launch could show up.
        ShadowAlertDialog.reset();
        launch();
        // Consent is remembered, so a later launch asks nothing.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void vendorAutostartScreenOpensFirst() throws Exception {
        // A set manufacturer makes launch open that vendor's autostart settings before any other
        // screen.
        ShadowBuild.setManufacturer("Xiaomi");
        launch();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                started().get(0).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        Intent intent = click(launch(), R.id.Img_Rate);
        // A market url built from the app's package name.
        assertEquals(Uri.parse("market://details?id=com.renvano.odiafullscreen"), intent.getData());
    }

    @Test
    public void moreAppsSearchesTheStoreForTheDeveloper() throws Exception {
        Intent intent = click(launch(), R.id.Img_More);
        assertEquals(Uri.parse("market://search?q=Renvano"), intent.getData());
    }

    @Test
    public void withoutAStoreAppRateAndMoreAppsOpenTheWeb() throws Exception {
        Activity activity = launch();
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities makes startActivity fail for any intent nothing resolves. With no store
        // handler, the app must fall back to the web urls registered below.
        shadowOf(app).checkActivities(true);
        // A fake browser that resolves only the two exact web intents, so the app must build them
        // identically for the clicks to succeed.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Uri rateWeb = Uri.parse("http://play.google.com/store/apps/details?id=com.renvano.odiafullscreen");
        Uri moreWeb = Uri.parse("https://play.google.com/store/search?q=Renvano&hl=en");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, rateWeb), browser);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, moreWeb), browser);

        assertEquals(rateWeb, click(activity, R.id.Img_Rate).getData());
        assertEquals(moreWeb, click(activity, R.id.Img_More).getData());
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        Intent intent = click(launch(), R.id.Img_Share);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The share text is a fixed prefix followed by the store page link with the app's package
        // name.
        assertEquals("Check out the App at: https://play.google.com/store/apps/details?id=com.renvano.odiafullscreen",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void volumeDialogStoresMuteClearsWallpaperAndCancels() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.Img_Volume_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((SwitchCompat) dialog.findViewById(R.id.setVolume)).setChecked(true);
        // Toggling the switch both saves the choice and applies it to the ring stream at once.
        assertTrue(new PAS_SessionManager(activity).getVolume());
        assertTrue(audio().isStreamMute(AudioManager.STREAM_RING));
        ((SwitchCompat) dialog.findViewById(R.id.setVolume)).setChecked(false);
        assertFalse(new PAS_SessionManager(activity).getVolume());
        assertFalse(audio().isStreamMute(AudioManager.STREAM_RING));

        // Only the toast is checked here, not the wallpaper itself.
        dialog.findViewById(R.id.clear_backgound).performClick();
        assertEquals("Video Wallpaper Clear", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.textCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void volumeScreenMutesRingAndSetsMusicVolume() {
        PAS_SettingVolumeActivity activity = Robolectric.buildActivity(PAS_SettingVolumeActivity.class).setup().get();
        SwitchCompat ringtone = activity.findViewById(R.id.setVolume);

        ringtone.setChecked(true);
        assertTrue(new PAS_SessionManager(activity).getVolume());
        assertTrue(audio().isStreamMute(AudioManager.STREAM_RING));
        // Besides muting or unmuting the ring, checking sets the music stream to 7 and unchecking
        // sets it to 0.
        assertEquals(7, audio().getStreamVolume(AudioManager.STREAM_MUSIC));

        ringtone.setChecked(false);
        assertFalse(audio().isStreamMute(AudioManager.STREAM_RING));
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
