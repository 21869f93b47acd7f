/*
 * Drives the incoming-call flow end to end under Robolectric. Phone-state broadcasts reach the
 * app, each service the app starts is run by hand through runStarted, and the shared session
 * preferences and the overlay view are checked between steps. The tests cover choosing a theme,
 * the overlay with caller name and number, a repeated ring, answering, and the idle broadcast that
 * starts PAS_StopService. They also cover contact lookup through a fake provider, waiting for
 * overlay permission, and having no theme. Each test sets up its own saved theme and overlay
 * permission.
 */
package com.renvano.odiafullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PAS_CallerScreenTest {

    /**
     * The url the theme grid builds for its fourth item. Tests only compare saved paths against it
     * as a string.
     */
    static final String THEME = "android.resource://com.renvano.odiafullscreen/2131492867";

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application, so it reads and writes the preferences the app's receiver and
     * services use.
     */
    PAS_SessionManager session = new PAS_SessionManager(app);

    /**
     * Sends the broadcast with a fixed incoming number, then idles the main looper so the app's
     * receiver has run before the test goes on.
     */
    void phoneState(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the service that the app asked to start last, as Android would. */
    <T extends android.app.Service> ServiceController<T> runStarted(Class<T> service) {
        // Each call consumes one recorded start, so a later assertNull sees only starts made after
        // it. The assert fails at once if the app started a different service.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // The recorded intent is handed over so onStartCommand sees what the app sent, and
        // startCommand runs one start as the system would.
        ServiceController<T> controller = Robolectric.buildService(service, intent).create();
        controller.startCommand(0, 1);
        return controller;
    }

    @Test
    public void chosenThemeIsSavedFromTheThemeGrid() throws Exception {
        // Reaches the theme grid by clicking through the home screen, so that wiring is checked
        // too.
        Activity home = PAS_StartActivityTest.launch();
        Intent themes = PAS_StartActivityTest.click(home, R.id.Img_Call_Screen_Theme);
        assertEquals(PAS_CallerScreenThemSetting.class.getName(), themes.getComponent().getClassName());

        Activity grid = Robolectric.buildActivity(PAS_CallerScreenThemSetting.class, themes).setup().get();
        GridView gridView = grid.findViewById(R.id.videoGrid);
        assertEquals(6, gridView.getAdapter().getCount());
        // Index 3 is the fourth item, whose url must equal THEME.
        gridView.getAdapter().getView(3, null, gridView).findViewById(R.id.video_images).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(THEME, preview.getStringExtra("video_url"));

        Activity previewActivity = Robolectric.buildActivity(PAS_CallerScreenPriview.class, preview).setup().get();
        // On the caller preview, caller_theme saves the path into the session and closes the
        // preview.
        previewActivity.findViewById(R.id.caller_theme).performClick();
        assertEquals(THEME, session.getThemeVideoPath());
        assertTrue(previewActivity.isFinishing());
    }

    @Test
    public void ringingShowsTheThemeWithCallerUntilTheCallEnds() {
        session.setThemeVideoPath(THEME);
        // With the permission already granted, PAS_CallerService starts the view service at once
        // instead of asking.
        ShadowSettings.setCanDrawOverlays(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("5551234", session.getIncomingNumber());

        runStarted(PAS_CallerService.class);
        // The first runStarted consumes the receiver's start. The start that PAS_CallerService
        // itself makes is then the next one recorded.
        ServiceController<PAS_CallerViewService> view = runStarted(PAS_CallerViewService.class);
        PAS_CallerViewService service = view.get();
        assertTrue(service.callerView.isAttachedToWindow());
        // No contact provider is set up here, so the name shown is Unknown.
        assertEquals("Unknown", ((TextView) service.callerView.findViewById(R.id.caller_name)).getText().toString());
        assertEquals("5551234", ((TextView) service.callerView.findViewById(R.id.caller_number)).getText().toString());
        assertEquals(THEME, shadowOf(service.videoView).getVideoURIString());
        assertTrue(session.getisCalling());

        // A second ringing broadcast while the caller screen is up starts nothing.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(shadowOf(app).getNextStartedService());

        // Whether the call control is allowed or refused under test, answerOrEnd still stops the
        // service.
        service.callerView.findViewById(R.id.caller_answer).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());

        // OFFHOOK sets the call-state flag. IDLE then clears both flags and starts
        // PAS_StopService, which stops the view service.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(session.getCallState());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(session.getisCalling());
        assertFalse(session.getCallState());
        runStarted(PAS_StopService.class);
        assertEquals(PAS_CallerViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying runs onDestroy, which removes the overlay and nulls callerView.
        view.destroy();
        assertFalse(service.callerView != null);
    }

    /**
     * Fake contacts provider that answers every query with one row holding Asha. The cursor is
     * built on the caller's projection, so the lookup must ask for exactly one column or addRow
     * throws.
     */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"Asha"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void ringingLooksUpTheCallersContactName() {
        // Registered under the contacts authority so the receiver's lookup reaches this fake.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("Asha", PAS_Utils.Saved_ContactName);
    }

    @Test
    public void withoutOverlayPermissionTheCallerScreenWaitsForIt() {
        session.setThemeVideoPath(THEME);
        // No overlay permission is granted here, so PAS_CallerService opens PAS_PermissionActivity
        // and waits on the permission subject instead of starting the view service.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        runStarted(PAS_CallerService.class);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PAS_PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        PAS_PermissionActivity permission = Robolectric.buildActivity(PAS_PermissionActivity.class, ask).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before the settings result comes back, so the activity finds
        // it allowed. The waiting subscriber then starts the view service.
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(permission.isFinishing());
        // runStarted itself asserts that the started service is the view service.
        runStarted(PAS_CallerViewService.class);
    }

    @Test
    public void withoutAThemeNoCallerScreenIsShown() {
        // Permission is granted but no theme is saved, so only the view service's early exit is
        // exercised.
        ShadowSettings.setCanDrawOverlays(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        runStarted(PAS_CallerService.class);
        PAS_CallerViewService service = runStarted(PAS_CallerViewService.class).get();
        assertNull(service.callerView);
        assertFalse(session.getisCalling());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
