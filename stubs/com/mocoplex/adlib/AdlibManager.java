// Stand-in for com.mocoplex.adlib.AdlibManager (adlib ad SDK, not served here). The real one
// fetches banner ads into the container and tells the ads handler: what 1 = received, -1 = failed,
// obj the network's name. This one shows no ads: once a container is set, the handler is told
// that no ad was received.
package com.mocoplex.adlib;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class AdlibManager {
    static final String TAG = "Adlib";
    static final int AD_FAILED = -1;

    private final String key;
    private Handler adsHandler;

    public AdlibManager(String key) {
        this.key = key;
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity.getClass().getSimpleName() + " key=" + key + " (stand-in: no ads)");
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        adsHandler = null;
    }

    public void setAdsHandler(Handler handler) {
        adsHandler = handler;
    }

    public void setAdsContainer(int containerId) {
        if (adsHandler != null) {
            adsHandler.obtainMessage(AD_FAILED, "stand-in: no ads").sendToTarget();
        }
    }
}
