package com.calravel.base;

import com.calravel.base.callback.AppComponent;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The application under test: the library's BaseApplication with the app config the tests set.
 */
public class TestApplication extends BaseApplication {
    /** API base URL (AppComponent.apiUrl) and match base URL (AppComponent.matchUrl). */
    public static String apiUrl;
    public static String matchUrl;
    /** The app component's device id (AppComponent.deviceId). */
    public static String deviceId = "device-1";

    @Override
    public AppComponent getAppComponent() {
        return new AppComponent() {
            @Override public int getClientType() { return 17; }
            @Override public String getApiUrl() { return apiUrl; }
            @Override public String getMatchUrl() { return matchUrl; }
            @Override public String getDeviceId() { return deviceId; }
        };
    }

    /** Runs the io-scheduler work (DAO writes, cache loads, API calls) on the calling thread. */
    public static void runIoInline() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }
}
