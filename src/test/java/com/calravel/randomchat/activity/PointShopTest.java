package com.calravel.randomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The point shop and the language pass, against the replaced servers (a new user has 100 points). */
@RunWith(RobolectricTestRunner.class)
public class PointShopTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @Before
    public void signUp() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        String device = DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, device, "en", "MALE", "Neo", 1)).toBlocking().first());
    }

    /** The test's store (a bound in-app billing service): it prices what it is asked about and is never paid. */
    private static class Store extends IInAppBillingService.Stub {
        final List<String> sold = new ArrayList<>();

        private static Bundle answer(int code) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", code);
            return b;
        }

        @Override public Bundle getSkuDetails(int v, String pkg, String type, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id.substring(6)
                        + " points (Random Chat)\",\"price\":\"$" + id.substring(6) + "\"}");
            }
            Bundle b = answer(0);
            b.putStringArrayList("DETAILS_LIST", details);
            return b;
        }

        @Override public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
            sold.add(sku);
            return answer(1); // the buyer backed out: nothing paid
        }

        @Override public Bundle getPurchases(int v, String pkg, String type, String token) {
            Bundle b = answer(0);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return b;
        }

        @Override public int isBillingSupported(int v, String pkg, String type) { return 0; }
        @Override public int consumePurchase(int v, String pkg, String token) { return 0; }
        @Override public int stub(int v, String pkg, String type) { return 0; }
        @Override public Bundle getBuyIntentToReplaceSkus(int v, String pkg, List<String> old, String sku, String type, String payload) { return answer(3); }
        @Override public Bundle getBuyIntentExtraParams(int v, String pkg, String sku, String type, String payload, Bundle extra) { return answer(3); }
        @Override public Bundle getPurchaseHistory(int v, String pkg, String type, String token, Bundle extra) { return answer(3); }
        @Override public int isBillingSupportedExtraParams(int v, String pkg, String type, Bundle extra) { return 3; }
    }

    @Test
    public void theShopShowsThePointsAndTheProductsThatTheStorePrices() {
        Store store = new Store();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Properties.Companion.getInstance().setEvents(Collections.singletonList(new Event(Event.EventType.StarPlus, "", 0)));
        PointActivity shop = Robolectric.buildActivity(PointActivity.class).setup().get();
        idle();
        assertEquals("100", ((TextView) shop.findViewById(R.id.point_text)).getText().toString());

        RecyclerView list = shop.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        assertEquals("500 points ", ((TextView) list.getChildAt(1).findViewById(R.id.sku_title)).getText().toString());
        assertEquals("$500", ((TextView) list.getChildAt(1).findViewById(R.id.sku_price)).getText().toString());
        assertEquals("+50", ((TextView) list.getChildAt(1).findViewById(R.id.sku_promotion)).getText().toString()); // the event's bonus

        list.getChildAt(0).findViewById(R.id.container).performClick(); // bought at the store, which is not paid
        idle();
        assertEquals(Collections.singletonList("point_100"), store.sold);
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
        shop.onProductPurchased("point_100", new TransactionDetails(new PurchaseInfo(json, "sig")));
        idle();
        assertEquals(100, points());
        assertEquals(1, AppPreferences.INSTANCE.getInvalidProducts().size());

        // once the store has been paid, the kept purchase is validated at the next start
        servers.server().recordPaidPurchase(shop.getPackageName(), "point_100", "tok-1", "GPA.1");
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
        shortage.findViewById(R.id.positive).performClick();
        assertEquals(PointActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.day_1).performClick(); // 1 day: 80 points
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertEquals(20, points());
        assertTrue(screen.isFinishing());
    }

    private static int points() {
        User user = AppPreferences.INSTANCE.getCurrentUser();
        return user.getPoint();
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
        Properties.Companion.getInstance().setEvents(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
