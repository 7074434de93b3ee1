/*
 * Tests PointActivity and LanguagePointActivity against ReplacedServers. The store stub records
 * buy requests, and the server validates or refuses reported purchases. Setup signs up a fresh
 * user, and points are read back from the user stored in AppPreferences. After each test the
 * RxJava hooks are reset and the events in Properties are cleared, because the first test sets an
 * event on that shared instance.
 */
package com.calravel.randomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.calravel.base.api.ApiClient;
import com.calravel.base.model.Event;
import com.calravel.base.model.GetUser;
import com.calravel.base.model.Properties;
import com.calravel.base.model.User;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The point shop and the language pass, against the replaced servers (a new user has 100 points). */
@RunWith(RobolectricTestRunner.class)
public class PointShopTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @Before
    public void signUp() {
        // Server calls on the IO scheduler run synchronously, so sign-up and the shops' requests
        // finish before assertions.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        String device = DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, device, "en", "MALE", "Neo", 1)).toBlocking().first());
    }

    @Test
    public void theShopShowsThePointsAndTheProductsThatTheStorePrices() {
        // AsyncTasks run inline on the calling thread, so work the shop runs through them
        // completes before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A StarPlus event makes product rows show its bonus, such as +50 on the 500-point
        // product.
        Properties.Companion.getInstance().setEvents(Collections.singletonList(new Event(Event.EventType.StarPlus, "", 0)));
        PointActivity shop = Robolectric.buildActivity(PointActivity.class).setup().get();
        idle();
        assertEquals("100", ((TextView) shop.findViewById(R.id.point_text)).getText().toString());

        RecyclerView list = shop.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Laid out, the list holds three rows, one per product the store stub prices.
        assertEquals(3, list.getChildCount());
        assertEquals("500 points ", ((TextView) list.getChildAt(1).findViewById(R.id.sku_title)).getText().toString());
        assertEquals("$500", ((TextView) list.getChildAt(1).findViewById(R.id.sku_price)).getText().toString());
        assertEquals("+50", ((TextView) list.getChildAt(1).findViewById(R.id.sku_promotion)).getText().toString()); // the event's bonus

        list.getChildAt(0).findViewById(R.id.container).performClick(); // bought at the store, which is not paid
        idle();
        // The tap sends one buy request for point_100, but no points are credited, neither on the
        // server nor locally.
        assertEquals(Collections.singletonList("point_100"), servers.store().buyRequests);
        assertEquals(100, ApiClient.INSTANCE.getService().getUser().toBlocking().first().getPoint());
        assertEquals(100, points());
    }

    @Test
    public void aPurchaseCreditsPointsOnlyOnceTheStoreHasConfirmedIt() {
        PointActivity shop = Robolectric.buildActivity(PointActivity.class).setup().get();
        idle();
        assertEquals("100", ((TextView) shop.findViewById(R.id.point_text)).getText().toString());

        // the store reports a purchase that it never was paid for: the server refuses it, nothing is credited
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"" + shop.getPackageName()
                + "\",\"productId\":\"point_100\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok-1\"}";
        // The purchase is handed straight to the shop's purchase callback, as the store would
        // report it.
        shop.onProductPurchased("point_100", new TransactionDetails(new PurchaseInfo(json, "sig")));
        idle();
        assertEquals(100, points());
        // The refused purchase is kept in AppPreferences as an invalid product so it can be sent
        // again later.
        assertEquals(1, AppPreferences.INSTANCE.getInvalidProducts().size());

        // once the store has been paid, the kept purchase is validated at the next start
        servers.server().recordPaidPurchase(shop.getPackageName(), "point_100", "tok-1", "GPA.1");
        // Billing initialization sends the kept purchase again. Now that it is paid, it adds 100
        // points (100 becomes 200) and empties the invalid list.
        shop.onBillingInitialized();
        idle();
        assertEquals(200, points());
        assertEquals("200", ((TextView) shop.findViewById(R.id.point_text)).getText().toString());
        assertTrue(AppPreferences.INSTANCE.getInvalidProducts().isEmpty());
    }

    @Test
    public void aLanguagePassIsRefusedWithoutEnoughPointsAndBoughtWithThem() {
        LanguagePointActivity screen = Robolectric.buildActivity(LanguagePointActivity.class).setup().get();
        idle();
        screen.findViewById(R.id.day_2).performClick(); // 7 days: 490 points
        idle();
        Dialog shortage = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.language_need_more_points_msg),
                ((TextView) shortage.findViewById(R.id.message)).getText().toString());
        // The shortage dialog's positive button leads to the point shop.
        shortage.findViewById(R.id.positive).performClick();
        assertEquals(PointActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.day_1).performClick(); // 1 day: 80 points
        idle();
        // Confirming the 1-day pass takes 80 of the 100 points, leaving 20, and the screen
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertEquals(20, points());
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads the points of the user stored in AppPreferences, which the screens update after each
     * server answer.
     */
    private static int points() {
        User user = AppPreferences.INSTANCE.getCurrentUser();
        return user.getPoint();
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
        // The events are cleared on the shared Properties instance so the StarPlus bonus does not
        // reach other tests.
        Properties.Companion.getInstance().setEvents(null);
    }

    /**
     * Runs every task currently due on the main looper before the caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
