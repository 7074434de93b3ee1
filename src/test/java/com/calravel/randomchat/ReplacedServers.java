package com.calravel.randomchat;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.InAppBillingService;
import com.calravel.stubserver.StubServer;
import com.google.firebase.messaging.PushHost;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test harness: runs the replacement servers (stubs/com/calravel/stubserver) in-process on a free
 * loopback port, with fresh state for each test, and points the app at them (the settings
 * app.apiUrl, app.matchUrl, app.pushUrl). Use it in every test that reaches a server:
 * <pre>
 *   &#64;Rule public ReplacedServers servers = new ReplacedServers();
 *   ...
 *   OtherPhone other = servers.newPhone();          // a second user, through the servers' endpoints
 *   other.signUp("FEMALE", "Bella");
 *   ReplacedServers.pumpPushes();                   // deliver the app's queued pushes, then idle the looper
 * </pre>
 */
public final class ReplacedServers extends ExternalResource {
    private static InAppBillingService store;
    private StubServer server;
    private int phones;

    /**
     * Starts the servers (once per class loader) and sets the settings, and binds the Play Store's
     * billing stand-in (stubs/com/android/vending) for the billing library's bind intent; for the start command.
     */
    public static StubServer start() {
        store = new InAppBillingService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), store);
        return StubServer.start();
    }

    @Override
    protected void before() {
        server = start();
        server.reset();
    }

    public StubServer server() {
        return server;
    }

    /** The Play Store's billing stand-in bound for this test. */
    public InAppBillingService store() {
        return store;
    }

    /** A second phone (own device id and push token) that talks to the servers over HTTP as the app does. */
    public OtherPhone newPhone() {
        phones++;
        return new OtherPhone(server.baseUrl(), "other-device-" + phones, "push-other-phone-" + phones);
    }

    /**
     * Delivers the pushes that the servers queued for the app to its messaging service, on the
     * calling (main) thread; idle the main looper afterwards. Returns how many were delivered.
     */
    public static int pumpPushes() {
        return PushHost.pump();
    }
}
