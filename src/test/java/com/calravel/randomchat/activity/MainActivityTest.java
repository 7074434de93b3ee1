/*
 * Drives MainActivity under Robolectric against the ReplacedServers rule. RxJava's IO scheduler is
 * swapped for the immediate one, so server calls finish on the calling thread. The setup method
 * signs a user up and stores it in AppPreferences. Tests then start the screen through launch,
 * which builds the activity and drains the main looper so posted work, dialogs and started intents
 * exist before any assertion. Results are read back through Robolectric shadows, stored
 * preferences and the replaced server's counters. The hooks are reset after each test so a swapped
 * scheduler does not reach the next one.
 */
package com.calravel.randomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calravel.base.api.ApiClient;
import com.calravel.base.api.MatchApiClient;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.model.ClientInfo;
import com.calravel.base.model.Gender;
import com.calravel.base.model.GetUser;
import com.calravel.base.model.Properties;
import com.calravel.base.model.User;
import com.calravel.base.model.UserInfo;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.ui.home.HomeContract;
import com.calravel.base.ui.home.HomePresenter;
import com.calravel.base.ui.webview.EventWebViewActivity;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The home screen against the replaced servers: sign-in, properties, points, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public ReplacedServers servers = new ReplacedServers();
    /**
     * The user the server returned at sign-up, kept so later point totals can be compared against
     * its starting points.
     */
    private User user;

    @Before
    public void signedUp() {
        // Work subscribed on Schedulers.io runs synchronously, so toBlocking() below and the
        // activity's own requests complete without waiting on background threads.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        String device = DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
        // The push token is sent as null, so the token that AppPreferences holds after launch,
        // checked in the first two tests, must have been sent by the home screen.
        user = ApiClient.INSTANCE.getService().getUser(new GetUser(null, device, "en", "MALE", "Neo", 1)).toBlocking().first();
        AppPreferences.INSTANCE.setCurrentUser(user);
        // theHomeDialogs raises this count to 4 to make the review prompt appear.
        AppPreferences.INSTANCE.setEnterAppCount(1);
    }

    @After
    public void resetHooks() {
        // Removes both the IO hook from setup and the computation hook one test installs, so later
        // tests get RxJava's own schedulers again.
        RxJavaHooks.reset();
    }

    @Test
    public void theHomeScreenLoadsPropertiesAndShowsTheUsersPoints() {
        MainActivity home = launch(new Intent());
        // Properties holds the server's notice message only after the home screen has loaded the
        // properties during launch.
        assertEquals("Be kind to each other.", Properties.Companion.getInstance().getNoticeMsg());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppPreferences.INSTANCE.getToken());
        // sign-up points plus the day's attendance, shown in the attendance dialog and the counter
        Dialog attendance = ShadowDialog.getLatestDialog();
        // A freshly signed-up user is on the first day of attendance, so the stamp count is 1.
        assertEquals("1", ((TextView) attendance.findViewById(R.id.stamp)).getText().toString());
        // The counter shows the starting points plus 10 for attendance: a user who starts with 100
        // shows 110.
        assertEquals(String.valueOf(user.getPoint() + 10), ((TextView) home.findViewById(R.id.point)).getText().toString());
    }

    @Test
    public void aPushTokenThatArrivesAfterTheStartIsStillUsedToSignIn() {
        // The real instance is kept so its token can be returned later and restored in finally.
        FirebaseInstanceId host = FirebaseInstanceId.getInstance();
        // A one-element array lets the anonymous subclass read a flag that the test flips after
        // launch.
        boolean[] ready = {false};
        TestScheduler clock = new TestScheduler();
        // Work on the computation scheduler, such as a delayed retry, now waits on this virtual
        // clock and runs only when the test advances it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // Replaces the static singleton behind getInstance() with one that returns null until
        // ready is set, so no token is available while the screen starts.
        ReflectionHelpers.setStaticField(FirebaseInstanceId.class, "instance", new FirebaseInstanceId() {
            @Override public String getToken() { return ready[0] ? host.getToken() : null; }
        });
        try {
            launch(new Intent());
            ready[0] = true; // the token comes before the first retry, 3 seconds on
            // Advancing 3 virtual seconds fires the retry; idle then runs whatever it posts to the
            // main looper.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            idle();
            assertEquals(host.getToken(), AppPreferences.INSTANCE.getToken());
        } finally {
            // Puts the real singleton back even when an assertion fails, because the static field
            // outlives this test.
            ReflectionHelpers.setStaticField(FirebaseInstanceId.class, "instance", host);
        }
    }

    @Test
    public void aForcedUpdateLeadsToTheUpdateScreen() {
        // The home screen compares this minimum against the app's version code; with this value it
        // is expected to start UpgradeRequiredActivity and finish itself.
        servers.server().setProperty("minVersionCode", 99999999);
        MainActivity home = launch(new Intent());
        assertEquals(UpgradeRequiredActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aBannerShowsInTheNoticeBarAndTheEventPopupOpensUntilDismissedForGood() {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", 5);
        banner.put("type", "Text");
        banner.put("contents", "Double points today");
        banner.put("link", "https://events.example/double");
        // The banner list and popup URL are served as properties, which the home screen reads
        // while it launches.
        servers.server().setProperty("banners", Collections.singletonList(banner));
        servers.server().setProperty("popupUrl", "https://events.example/popup");

        MainActivity home = launch(new Intent());
        // The popup starts without any tap, so it is the first intent the launch started.
        Intent popup = shadowOf(home).getNextStartedActivity();
        assertEquals(EventWebViewActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.notice_wrapper).getVisibility());
        TextView notice = home.findViewById(R.id.notice);
        assertEquals("Double points today", notice.getText().toString());
        // Tapping the notice opens the banner's link and reports one click for banner id 5.
        notice.performClick();
        idle();
        assertEquals("https://events.example/double", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(1, servers.server().adClicks(5));
        // Closing the notice hides the whole notice bar, not only the text.
        home.findViewById(R.id.notice_close).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.notice_wrapper).getVisibility());

        // The popup is built from the captured intent. Do-not-show-again must finish it and be
        // remembered, so the second launch starts no popup.
        EventWebViewActivity web = Robolectric.buildActivity(EventWebViewActivity.class, popup).setup().get();
        web.findViewById(R.id.do_not_show_again).performClick();
        assertTrue(web.isFinishing());
        MainActivity again = launch(new Intent());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theHomeDialogs() {
        // The noti_msg extra is shown as a notice dialog, which is the first dialog this launch
        // shows.
        MainActivity home = launch(new Intent().putExtra("noti_msg", "Maintenance at noon"));
        Dialog notice = ShadowDialog.getShownDialogs().get(0);
        assertTrue(((TextView) notice.findViewById(R.id.message)).getText().toString().contains("Maintenance at noon"));

        // An enter count of 4, no earlier review and a review time of 0 bring up the review
        // prompt. It is searched for among all shown dialogs, because it need not be the latest.
        AppPreferences.INSTANCE.setEnterAppCount(4);
        AppPreferences.INSTANCE.setHadBeenToReview(false);
        AppPreferences.INSTANCE.setShowReviewTime(0);
        launch(new Intent());
        assertTrue(containsText(ShadowDialog.getShownDialogs(), home.getString(R.string.review_msg)));

        // Back asks for confirmation first; only the positive button finishes the activity.
        home.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.positive).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutNetworkOrOnAnEmulatorHomeStepsAside() {
        // The current network is kept so it can be put back before the emulator half of the test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network the screen must start NoNetworkActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NoNetworkActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        shadowOf(cm).setActiveNetworkInfo(connected);

        // This fingerprint makes the screen treat the device as an emulator, start
        // EmulatorActivity and store the flag in AppPreferences.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_phone/generic:9/user");
        MainActivity emulator = launch(new Intent());
        assertEquals(EmulatorActivity.class.getName(), shadowOf(emulator).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.INSTANCE.isEmulator());
    }

    @Test
    public void aMatchOpensTheChat() throws Exception {
        MainActivity home = launch(new Intent());
        OtherPhone other = servers.newPhone();
        // A second client signs up as Bella and joins the match queue looking for anyone.
        other.signUp("FEMALE", "Bella");
        other.connect("FEMALE", "ANYONE", "en");
        // This device joins through the match API directly, as a male looking for anyone, so the
        // two can be paired.
        MatchApiClient.INSTANCE.getService().connect(new UserInfo(DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication()), 1, 2070299, "en", Gender.Male, Gender.Anyone)).await();
        // Delivers the pushes the replaced server queued; idle then runs what they post on the
        // main looper.
        ReplacedServers.pumpPushes();
        idle();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatRoomCache.INSTANCE.clearAll(); // the room store outlives the test
    }

    @Test
    public void attendancePointsAreKeptWhenTheHomeScreenIsLeftBeforeTheyArrive() {
        int points = user.getPoint();
        // A dynamic proxy stands in for the view. Every view call returns null, so only effects
        // outside the view, such as stored points, can be observed.
        HomePresenter<HomeContract.HomeView> presenter = new HomePresenter<>();
        presenter.attachView((HomeContract.HomeView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HomeContract.HomeView.class}, (proxy, method, args) -> null));
        presenter.loadProperties(Robolectric.buildActivity(Activity.class).get(), new ClientInfo(1, "en"));
        // Runs at most 20 main-looper tasks one at a time. It stops as soon as the server's total
        // differs from the start: starting from 100, it stops after the task that makes the server
        // report 110.
        for (int task = 0; task < 20 && ApiClient.INSTANCE.getService().getUser().toBlocking().first().getPoint() == points; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // until the properties have asked for the attendance
        }
        presenter.detachView(); // the screen is left before the attendance arrives
        // After the detach the attendance answer must still be stored, so the result is read from
        // AppPreferences rather than from any view.
        idle();
        assertEquals(points + 10, AppPreferences.INSTANCE.getCurrentUser().getPoint());
    }

    /**
     * Builds and sets up the activity with the given intent, then drains the main looper so the
     * launch's posted work is done before the caller asserts.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return home;
    }

    /**
     * True when any dialog has a message view whose text equals the given text exactly; dialogs
     * without an R.id.message view are skipped.
     */
    private static boolean containsText(java.util.List<Dialog> dialogs, String text) {
        for (Dialog d : dialogs) {
            TextView message = d.findViewById(R.id.message);
            if (message != null && text.equals(message.getText().toString())) return true;
        }
        return false;
    }

    /**
     * Runs every task currently due on the main looper. Tests call it after launches and clicks so
     * callbacks have run before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
