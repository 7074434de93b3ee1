// Stand-in for com.mocoplex.adlib.AdlibConfig (adlib ad SDK, not served here): the real one
// binds ad networks to their view classes. No network is reached here, so bindings are only logged.
package com.mocoplex.adlib;

import android.util.Log;

public class AdlibConfig {
    private static final AdlibConfig instance = new AdlibConfig();

    public static AdlibConfig getInstance() {
        return instance;
    }

    public void bindPlatform(String platform, String className) {
        Log.d(AdlibManager.TAG, "bindPlatform " + platform + " -> " + className + " (stand-in: no ads)");
    }
}
