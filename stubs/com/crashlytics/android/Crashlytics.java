// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics SDK, not served here). The real
// kit sends crash reports, logs and non-fatal exceptions to Fabric's servers; this one writes
// what it is given through android.util.Log.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    static final String TAG = "Crashlytics";

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    /** Writes a message to the log at the given android.util.Log priority. */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : TAG, String.valueOf(msg));
    }

    /** Records a non-fatal exception: written to the log with its stack trace. */
    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }

    /** The core kit's reports go to the same log, so the one kit stands for both. */
    public static class Builder {
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
