// Stand-in for io.fabric.sdk.android.DefaultLogger (Fabric SDK, not served here): writes
// Fabric's messages through android.util.Log.
package io.fabric.sdk.android;

import android.util.Log;

public class DefaultLogger implements Logger {
    @Override
    public void d(String tag, String text) {
        Log.d(tag, text);
    }
}
