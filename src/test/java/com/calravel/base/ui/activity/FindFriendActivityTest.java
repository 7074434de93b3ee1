package com.calravel.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calravel.base.R;
import com.calravel.base.TestApplication;
import com.calravel.base.api.ApiClient;
import com.calravel.base.model.GetUser;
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

/** Nickname search on the find-friend screen: every 10th search needs the random code first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FindFriendActivityTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @After
    public void dropClients() throws Exception {
        UiTestSupport.dropClients();
    }

    public static class Screen extends FindFriendActivity {
        @Override public String getAdSpaceId() { return "test"; }
        @Override protected void showPointShortage() { }
    }

    @Before
    public void signUp() throws Exception {
        UiTestSupport.pointClientsAt(System.getProperty("app.apiUrl"));
        servers.newPhone().signUp("FEMALE", "Bella");
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, "device-1", "en", "MALE", "Neo", 1)).toBlocking().first());
    }

    @Test
    public void searchNeedsTheRandomCodeEveryTenthTimeThenFindsTheUser() {
        AppPreferences.INSTANCE.setSearchCount(10);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ((TextView) screen.findViewById(R.id.find_friend)).setText("bel");
        screen.findViewById(R.id.search).performClick();
        UiTestSupport.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String code = ((TextView) dialog.findViewById(R.id.random_code)).getText().toString();
        TextView input = dialog.findViewById(R.id.code_input);

        assertRefused(dialog, input, "12", R.string.code_length_wrong);
        assertRefused(dialog, input, "12a4", R.string.code_not_number);
        assertRefused(dialog, input, code.equals("1000") ? "1001" : "1000", R.string.code_wrong);
        assertEquals(10, AppPreferences.INSTANCE.getSearchCount());

        input.setText(code);
        dialog.findViewById(R.id.positive).performClick();
        UiTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals(11, AppPreferences.INSTANCE.getSearchCount());
        RecyclerView list = screen.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static void assertRefused(Dialog dialog, TextView input, String typed, int message) {
        input.setText(typed);
        dialog.findViewById(R.id.positive).performClick();
        UiTestSupport.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
