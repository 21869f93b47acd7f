/*
 * Each time this service is started, it stops PAS_CallerViewService.
 */
package com.renvano.odiafullscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PAS_StopService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopService(new Intent(PAS_StopService.this, PAS_CallerViewService.class));
        // Sticky, so the system may recreate it after a kill and run this again.
        return START_STICKY;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound.
        return null;
    }
}
