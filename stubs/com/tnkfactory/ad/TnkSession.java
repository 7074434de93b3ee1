// Stand-in for com.tnkfactory.ad.TnkSession (TNK reward-ad SDK, not served here): the real one
// registers the user with TNK's ad service and shows its reward ads. No ad service is reached
// here; the calls are logged and no ad is shown.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TnkSession {
    public static void setUserName(Context context, String userName) {
        Log.d("TnkSession", "setUserName " + userName + " (stand-in: no ads)");
    }

    /** The reward ads that earn free points; the stand-in has none to show. */
    public static void showAdList(Activity activity) {
        Log.d("TnkSession", "showAdList (stand-in: no ads)");
    }
}
