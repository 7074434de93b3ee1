// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served here): the base type of the
// kits handed to Fabric; a kit names itself for the log.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
    public abstract String getIdentifier();
}
