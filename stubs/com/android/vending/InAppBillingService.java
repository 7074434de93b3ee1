/*
 * Stand-in for the phone's Play Store in-app billing service (the service that the anjlab billing
 * library binds with "com.android.vending.billing.InAppBillingService.BIND"). There is no Play
 * Store here: ReplacedServers.start() (src/test) registers this binder with Robolectric for that
 * intent. It prices only the products it is asked about ("point_N": "N points", "$N") and is never
 * paid: every purchase comes back as backed out, and it owns no purchases. Paid purchases are
 * recorded only by a test's own call, on the server side (StubServer.recordPaidPurchase).
 */
package com.android.vending;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends IInAppBillingService.Stub {
    private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3;

    /** The products that a purchase was started for, in order; none of them was paid. */
    public final List<String> buyRequests = new ArrayList<>();

    private static Bundle answer(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    @Override public Bundle getSkuDetails(int v, String pkg, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
            String points = id.substring(id.indexOf('_') + 1);
            details.add("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"" + points
                    + " points (Random Chat)\",\"price\":\"$" + points + "\"}");
        }
        Bundle b = answer(OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
        buyRequests.add(sku);
        return answer(USER_CANCELED);
    }

    @Override public Bundle getPurchases(int v, String pkg, String type, String token) {
        Bundle b = answer(OK);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return b;
    }

    @Override public int isBillingSupported(int v, String pkg, String type) { return OK; }
    @Override public int consumePurchase(int v, String pkg, String token) { return OK; }
    @Override public int stub(int v, String pkg, String type) { return OK; }
    @Override public Bundle getBuyIntentToReplaceSkus(int v, String pkg, List<String> old, String sku, String type, String payload) { return answer(BILLING_UNAVAILABLE); }
    @Override public Bundle getBuyIntentExtraParams(int v, String pkg, String sku, String type, String payload, Bundle extra) { return answer(BILLING_UNAVAILABLE); }
    @Override public Bundle getPurchaseHistory(int v, String pkg, String type, String token, Bundle extra) { return answer(BILLING_UNAVAILABLE); }
    @Override public int isBillingSupportedExtraParams(int v, String pkg, String type, Bundle extra) { return BILLING_UNAVAILABLE; }
}
