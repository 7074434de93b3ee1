/*
 * Tests the launcher screen. Before each test the stored user is cleared and IO work is made
 * synchronous. The signUpAs helper picks a gender in the dialog, types a nickname and taps start.
 * The tests cover the terms and privacy links, signing up through to the home screen's four tabs,
 * a refused sign-up with no gender, a re-join delay after sign-out, and a stored user skipping the
 * form.
 */
package com.calravel.randomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calravel.base.api.ApiClient;
import com.calravel.base.core.AppConfig;
import com.calravel.base.model.User;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;
import com.calravel.randomchat.fragment.ChatRoomFragment;
import com.calravel.randomchat.fragment.FriendListFragment;
import com.calravel.randomchat.fragment.OpenChatFragment;
import com.calravel.randomchat.fragment.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The launcher: a new user signs up on the form and reaches home; a stored user goes straight on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Swaps in the replaced servers for every test, so sign-up and sign-out reach them.
     */
    @Rule public ReplacedServers servers = new ReplacedServers();

    @Before
    public void noUser() {
        // With no stored user, the splash shows the form and does not go straight on.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        AppPreferences.INSTANCE.setCurrentUser(null);
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void aNewUserSignsUpAndReachesTheHomeScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView terms = splash.findViewById(R.id.agree_check);
        // The agreement text holds two clickable spans: the first opens the terms URL and the
        // second opens the privacy URL.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // getNextStartedActivity removes the intent it returns, so each link's intent is checked
        // right after its click.
        links[0].onClick(terms);
        assertEquals(AppConfig.INSTANCE.getTermsUrlEn(), shadowOf(splash).getNextStartedActivity().getDataString());
        links[1].onClick(terms);
        assertEquals(AppConfig.INSTANCE.getPrivacyUrlEn(), shadowOf(splash).getNextStartedActivity().getDataString());

        signUpAs(splash, "Neo");
        assertEquals("Neo", AppPreferences.INSTANCE.getCurrentUser().getNickName());
        Thread.sleep(700); // the welcome waits 500 ms on a timer
        // Advances the main looper's clock by three seconds so the delayed start of the home
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the home screen from the same intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        ViewPager tabs = main.findViewById(R.id.content_pager);
        // The pager's adapter must hold these four fragment classes in this order, one for each
        // tab.
        Class<?>[] expected = {ChatRoomFragment.class, FriendListFragment.class, OpenChatFragment.class, SettingFragment.class};
        assertEquals(expected.length, tabs.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getClass());
        }
        // A positive width shows that the more button was laid out.
        assertTrue(main.findViewById(R.id.more).getWidth() > 0);
    }

    @Test
    public void aSignUpWithoutAGenderIsRefused() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = splash.findViewById(R.id.start);
        // Start stays disabled until a gender is chosen; the click below is still made, and the
        // screen must answer with a toast.
        assertFalse(start.isEnabled());
        ((TextView) splash.findViewById(R.id.nick_name)).setText("Neo");
        start.performClick();
        idle();
        assertEquals(splash.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());
        assertNull(AppPreferences.INSTANCE.getCurrentUser());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSignedOutDeviceIsToldWhenItMayJoinAgain() {
        signUpAs(Robolectric.buildActivity(SplashActivity.class).setup().get(), "Neo");
        // Signs the new user out on the server; a sign-up from the same device afterwards must be
        // refused with a re-join message.
        ApiClient.INSTANCE.getService().signOut(1, "bye").toBlocking().first();
        AppPreferences.INSTANCE.setCurrentUser(null);

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        signUpAs(again, "Neo");
        // The refused sign-up stores no user, and the toast gives the delay with 6 as its day
        // count.
        assertNull(AppPreferences.INSTANCE.getCurrentUser());
        assertEquals(again.getString(R.string.sign_out_re_join_days, 6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredUserSkipsTheForm() {
        // A stored user with only an id set is enough to skip the form.
        User user = new User();
        user.setUserId("7");
        AppPreferences.INSTANCE.setCurrentUser(user);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The form's nickname field is hidden when the screen goes straight on.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.nick_name).getVisibility());
    }

    /**
     * Signs up as a male user with the given nickname: choosing the gender in its dialog enables
     * start, and idling lets the sign-up response arrive.
     */
    private static void signUpAs(SplashActivity splash, String nickName) {
        splash.findViewById(R.id.gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.male).performClick();
        assertTrue(splash.findViewById(R.id.start).isEnabled());
        ((TextView) splash.findViewById(R.id.nick_name)).setText(nickName);
        splash.findViewById(R.id.start).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
