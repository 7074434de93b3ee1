// Stand-in for com.tnkfactory.ad.TnkSession (TNK reward-ad SDK, not served here): the real one
// registers the user with TNK's ad service. No ad service is reached here; the call is logged.
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

public class TnkSession {
    public static void setUserName(Context context, String userName) {
        Log.d("TnkSession", "setUserName " + userName + " (stand-in: no ads)");
    }
}
