package com.renvano.odiafullscreen;

import android.content.Context;

import io.reactivex.subjects.PublishSubject;

/**
 * One per process: carries the overlay-permission answer from PAS_PermissionActivity to
 * whoever waits for it.
 */
public class PAS_FullScreenUtil {
    private static PAS_FullScreenUtil instance;
    private final PublishSubject<Boolean> permissionCheckSubject = PublishSubject.create();

    public static synchronized PAS_FullScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PAS_FullScreenUtil();
        }
        return instance;
    }

    public PublishSubject<Boolean> getPermissionCheckSubject() {
        return permissionCheckSubject;
    }
}
