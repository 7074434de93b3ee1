/*
 * Stand-in for Firebase's FirebaseInstanceId (not served here), the phone's push host as the app
 * sees it: it gives the app its push token, under which the replacement server
 * (stubs/com/calravel/stubserver) queues the pushes meant for this phone; the messaging stand-in
 * (com.google.firebase.messaging.PushHost) delivers them. The token lives as long as the process.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.PushHost;

import java.util.List;
import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        PushHost.startPolling();
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "push-" + UUID.randomUUID();
        }
        return token;
    }

    /**
     * The host renews the token, as Firebase does from time to time, and calls onTokenRefresh on the
     * app's manifest-declared instance-id service, on the calling (main) thread.
     */
    public void refreshToken() {
        synchronized (this) {
            token = "push-" + UUID.randomUUID();
        }
        Application app = PushHost.application();
        if (app == null) {
            return;
        }
        Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) {
            return;
        }
        try {
            FirebaseInstanceIdService service = (FirebaseInstanceIdService) Class.forName(found.get(0).serviceInfo.name).newInstance();
            service.attachHost(app);
            service.onCreate();
            service.onTokenRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
