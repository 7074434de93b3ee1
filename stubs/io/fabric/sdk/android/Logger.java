// Stand-in for io.fabric.sdk.android.Logger (Fabric SDK, not served here): where Fabric writes
// its own messages.
package io.fabric.sdk.android;

public interface Logger {
    void d(String tag, String text);
}
