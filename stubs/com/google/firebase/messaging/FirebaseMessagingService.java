/*
 * Stand-in for Firebase's FirebaseMessagingService (not served here): the base of the app's
 * manifest-declared service (action com.google.firebase.MESSAGING_EVENT) to which the push host
 * (PushHost) delivers each data message on the main thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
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
