/*
 * Stand-in for Firebase's FirebaseInstanceIdService (not served here): the base of the app's
 * manifest-declared service (action com.google.firebase.INSTANCE_ID_EVENT) that the push host
 * tells when it renews the phone's token (FirebaseInstanceId.refreshToken()).
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The push host creates the service itself, so it hands it the application as its context. */
    void attachHost(Context context) {
        attachBaseContext(context);
    }
}
