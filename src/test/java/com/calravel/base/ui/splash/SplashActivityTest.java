package com.calravel.base.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calravel.base.R;
import com.calravel.base.TestApplication;
import com.calravel.base.api.ApiClient;
import com.calravel.base.model.User;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.ui.UiTestSupport;
import com.calravel.randomchat.ReplacedServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign-up on the splash: a stored user goes straight on, a new one needs a gender and is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SplashActivityTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @After
    public void dropClients() throws Exception {
        UiTestSupport.dropClients();
    }

    public static class Screen extends SplashActivity {
        int finished;
        @Override public void onSplashFinished() { finished++; }
    }

    @Before
    public void noUser() throws Exception {
        UiTestSupport.pointClientsAt(System.getProperty("app.apiUrl"));
        AppPreferences.INSTANCE.setCurrentUser(null);
    }

    @Test
    public void aNewUserPicksAGenderAndIsSignedUp() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(0, screen.finished);

        screen.findViewById(R.id.start).performClick();
        UiTestSupport.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());
        assertNull(AppPreferences.INSTANCE.getCurrentUser());

        screen.findViewById(R.id.gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.male).performClick();
        ((TextView) screen.findViewById(R.id.nick_name)).setText("Neo");
        Thread.sleep(600); // past the click throttle
        screen.findViewById(R.id.start).performClick();
        UiTestSupport.idle();
        User user = AppPreferences.INSTANCE.getCurrentUser();
        assertEquals("Neo", user.getNickName());

        Thread.sleep(700); // the welcome waits 500 ms on a timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, screen.finished);
    }

    @Test
    public void aSignedOutDeviceIsToldWhenItMayJoinAgain() throws Exception {
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        signUpAs(first, "Neo");
        ApiClient.INSTANCE.getService().signOut(1, "bye").toBlocking().first();
        AppPreferences.INSTANCE.setCurrentUser(null);

        Screen again = Robolectric.buildActivity(Screen.class).setup().get();
        signUpAs(again, "Neo");
        assertNull(AppPreferences.INSTANCE.getCurrentUser());
        assertEquals(String.format(again.getString(R.string.sign_out_re_join_days), 6), ShadowToast.getTextOfLatestToast());
    }

    private static void signUpAs(Screen screen, String nickName) throws Exception {
        screen.findViewById(R.id.gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.male).performClick();
        ((TextView) screen.findViewById(R.id.nick_name)).setText(nickName);
        screen.findViewById(R.id.start).performClick();
        UiTestSupport.idle();
    }

    @Test
    public void aStoredUserSkipsTheForm() {
        User user = new User();
        user.setUserId("7");
        AppPreferences.INSTANCE.setCurrentUser(user);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(1, screen.finished);
    }
}
