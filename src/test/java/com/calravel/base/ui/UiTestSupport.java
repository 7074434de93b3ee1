package com.calravel.base.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calravel.base.TestApplication;
import com.calravel.base.api.ApiClient;
import com.calravel.base.api.MatchApiClient;

import java.lang.reflect.Field;

/** Points both API clients at the replaced servers and runs their work on the test thread. */
public final class UiTestSupport {
    private UiTestSupport() { }

    public static void pointClientsAt(String baseUrl) throws Exception {
        TestApplication.apiUrl = TestApplication.matchUrl = baseUrl;
        TestApplication.runIoInline();
        dropClients();
    }

    /** The clients keep the service of their first build; drops it so the next use builds it anew. */
    public static void dropClients() throws Exception {
        for (Class<?> client : new Class<?>[] {ApiClient.class, MatchApiClient.class}) {
            Field service = client.getDeclaredField("service");
            service.setAccessible(true);
            service.set(client == ApiClient.class ? ApiClient.INSTANCE : MatchApiClient.INSTANCE, null);
        }
    }

    /** Runs what the main looper holds (responses and toasts posted through AndroidSchedulers). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
