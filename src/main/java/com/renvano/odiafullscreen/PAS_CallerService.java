package com.renvano.odiafullscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;

import io.reactivex.functions.Consumer;

/**
 * Started on ringing. Shows the caller screen at once where the app may draw over other apps;
 * else it asks for that first and shows the caller screen once it is allowed. Then it ends.
 */
public class PAS_CallerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            startService(new Intent(this, PAS_CallerViewService.class));
            stopSelf();
        } else {
            PAS_FullScreenUtil.getInstance(this).getPermissionCheckSubject().take(1).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean allowed) {
                    if (allowed) {
                        startService(new Intent(PAS_CallerService.this, PAS_CallerViewService.class));
                    }
                    stopSelf();
                }
            });
            startActivity(new Intent(this, PAS_PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
