/*
 * Part of the Firebase stand-in (not a Firebase class): the phone's push host. It fetches the data
 * messages that the replacement server (stubs/com/calravel/stubserver) queued under this phone's
 * token (FirebaseInstanceId.getToken()) from the push queue at the setting app.pushUrl, and hands
 * each one, on the main thread, to the messaging service that the app's manifest declares for
 * com.google.firebase.MESSAGING_EVENT. It polls on the main looper every app.pushPollMs ms
 * (default 1000; 0 stops it); pump() fetches and delivers at once.
 */
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PushHost {
    private static final int POLL = 1;
    private static Handler handler;
    private static FirebaseMessagingService service;
    private static Application serviceApp;

    private PushHost() {
    }

    /** The running application, as the host knows it. */
    public static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Arms the poll on the main looper unless it is armed already (or switched off). */
    public static synchronized void startPolling() {
        long every = Long.getLong("app.pushPollMs", 1000L);
        if (every <= 0) {
            return;
        }
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    pump();
                    handler.sendEmptyMessageDelayed(POLL, Long.getLong("app.pushPollMs", 1000L));
                    return true;
                }
            });
        }
        if (!handler.hasMessages(POLL)) {
            handler.sendEmptyMessageDelayed(POLL, every);
        }
    }

    /**
     * Fetches the queued messages and delivers them to the app's messaging service; call it on the
     * main thread. Returns how many were delivered (none when the app declares no messaging
     * service or no push queue is set).
     */
    public static synchronized int pump() {
        FirebaseMessagingService target = messagingService();
        String queue = System.getProperty("app.pushUrl");
        if (target == null || queue == null) {
            return 0;
        }
        List<Map<String, String>> messages = fetch(queue, FirebaseInstanceId.getInstance().getToken());
        for (Map<String, String> data : messages) {
            target.onMessageReceived(new RemoteMessage(data));
        }
        return messages.size();
    }

    private static FirebaseMessagingService messagingService() {
        Application app = application();
        if (app == null) {
            return null;
        }
        if (service == null || serviceApp != app) {
            service = null;
            serviceApp = app;
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
            if (found == null || found.isEmpty()) {
                return null;
            }
            try {
                service = (FirebaseMessagingService) Class.forName(found.get(0).serviceInfo.name).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            service.attachHost(app);
            service.onCreate();
        }
        return service;
    }

    private static List<Map<String, String>> fetch(String queue, String token) {
        try {
            URL url = new URL(queue + "push/poll?token=" + URLEncoder.encode(token, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                List<Map<String, String>> list = new Gson().fromJson(in, new TypeToken<List<Map<String, String>>>() { }.getType());
                return list != null ? list : new ArrayList<Map<String, String>>();
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            return new ArrayList<>();
        }
    }
}
