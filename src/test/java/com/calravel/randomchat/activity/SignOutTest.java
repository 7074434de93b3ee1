/*
 * Drives a full sign-out against the replaced servers. A user is created from the device id and
 * stored, and the sign-out screen is set up. The test picks the first reason from its list dialog,
 * taps delete, and checks the confirm dialog's day text. Confirming must start the splash screen
 * and clear the stored user.
 */
package com.calravel.randomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calravel.base.api.ApiClient;
import com.calravel.base.model.GetUser;
import com.calravel.base.model.User;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Signing out: a reason, the confirm dialog (re-join delay in days), then back to the splash with nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    /**
     * Swaps in the replaced servers for this test, so the API calls below reach them.
     */
    @Rule public ReplacedServers servers = new ReplacedServers();

    @Test
    public void signOutConfirmsWithTheDelayAndReturnsToTheSplash() {
        // IO work runs on the calling thread, so each blocking call and each click finishes before
        // the next step.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        String device = DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
        User user = ApiClient.INSTANCE.getService().getUser(new GetUser(null, device, "en", "MALE", "Neo", 1)).toBlocking().first();
        // The confirm text asserted below uses the singular day string with 1, and this count is
        // set to 1 before the user is stored.
        user.setBlockCount(1);
        AppPreferences.INSTANCE.setCurrentUser(user);

        SignOutActivity screen = Robolectric.buildActivity(SignOutActivity.class).setup().get();
        screen.findViewById(R.id.select_reason).performClick();
        idle();
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // A RecyclerView creates no child rows until it is measured and laid out, so without these
        // two calls getChildAt(0) would be null.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 480, 800);
        reasons.getChildAt(0).findViewById(R.id.container).performClick();
        idle();
        screen.findViewById(R.id.delete_button).performClick();
        idle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.sign_out_re_join_day, 1),
                ((TextView) confirm.findViewById(R.id.sub_message)).getText().toString());
        confirm.findViewById(R.id.positive).performClick();
        idle();
        // The splash must be the next activity started, and the stored user must be gone.
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppPreferences.INSTANCE.getCurrentUser());
    }

    @After
    public void resetHooks() {
        // Clears the scheduler hook so that later tests don't inherit the immediate IO scheduler.
        RxJavaHooks.reset();
    }

    /**
     * Runs every task queued on the main looper, such as dialog shows and results posted back from
     * Rx.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
