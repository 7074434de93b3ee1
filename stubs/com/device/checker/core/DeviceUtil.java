// Stand-in for com.device.checker.core.DeviceUtil (device-checker SDK, not served here). Like
// such a checker, it decides from the device's android.os.Build values whether the app runs on
// an emulator, and tells its listener once the listener is set (on the main thread, after the
// caller's current step).
package com.device.checker.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class DeviceUtil {
    private static DeviceUtil instance;

    private String packageName;

    public interface OnGoogleConnectionChangedListener {
        void connectionChanged(boolean isEmulator);
    }

    private DeviceUtil(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public DeviceUtil initialize(boolean debug) {
        return this;
    }

    public DeviceUtil setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /** The real SDK may show its own ads; the stand-in has none. */
    public DeviceUtil initAd(boolean enabled) {
        return this;
    }

    public void setListener(final OnGoogleConnectionChangedListener listener) {
        final boolean emulator = isEmulator();
        Log.d("DeviceUtil", packageName + ": emulator=" + emulator);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.connectionChanged(emulator);
            }
        });
    }

    /** The build values that the Android emulators and common emulator images report. */
    static boolean isEmulator() {
        return startsWith(Build.FINGERPRINT, "generic") || startsWith(Build.FINGERPRINT, "unknown")
                || contains(Build.FINGERPRINT, "emulator")
                || contains(Build.HARDWARE, "goldfish") || contains(Build.HARDWARE, "ranchu")
                || contains(Build.HARDWARE, "vbox86")
                || contains(Build.MODEL, "google_sdk") || contains(Build.MODEL, "Emulator")
                || contains(Build.MODEL, "Android SDK built for")
                || contains(Build.MANUFACTURER, "Genymotion")
                || (startsWith(Build.BRAND, "generic") && startsWith(Build.DEVICE, "generic"))
                || contains(Build.PRODUCT, "sdk") || contains(Build.PRODUCT, "emulator")
                || contains(Build.PRODUCT, "simulator");
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }
}
