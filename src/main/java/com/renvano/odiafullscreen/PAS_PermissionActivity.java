/*
 * Opens the system overlay-permission screen for this package as soon as it is created. When that
 * screen returns with request code 123, it publishes whether overlays are now allowed through
 * PAS_FullScreenUtil's permission subject and then closes.
 */
package com.renvano.odiafullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;

public class PAS_PermissionActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "package:" uri opens the setting for this app only; 123 must match the check in
        // onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 123);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whether the permission was granted or still refused, the answer is emitted and the
        // activity closes.
        if (requestCode == 123) {
            // resultCode is not read; the answer comes from asking canDrawOverlays directly, which
            // needs API 23.
            PAS_FullScreenUtil.getInstance(this).getPermissionCheckSubject().onNext(Settings.canDrawOverlays(this));
            finish();
        }
    }

}
