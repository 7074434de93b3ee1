/*
 * Checks that pushes follow a refreshed token. The test stores a signed-up user and starts the
 * home screen. After a token refresh, a notice broadcast from the server must reach the app as
 * exactly one push.
 */
package com.calravel.randomchat.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calravel.base.api.ApiClient;
import com.calravel.base.model.GetUser;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.ReplacedServers;
import com.calravel.randomchat.activity.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A refreshed push token is broadcast to the home screen, which signs in with it again. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @Test
    public void pushesReachTheRefreshedToken() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        String device = DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, device, "en", "MALE", "Neo", 1)).toBlocking().first());
        // Starting the home screen signs in; idling lets the sign-in finish.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Delivers and discards the pushes queued so far, so the count below covers only the
        // notice.
        ReplacedServers.pumpPushes();

        // Refreshes the token; after idling, the home screen has signed in again with the new
        // token.
        FirebaseInstanceId.getInstance().refreshToken();
        idle();
        servers.server().broadcastNotice("hello");
        // One push means the notice reached the refreshed token.
        assertEquals(1, ReplacedServers.pumpPushes());
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
