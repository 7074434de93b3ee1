package com.calravel.base.ui.openchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calravel.base.R;
import com.calravel.base.TestApplication;
import com.calravel.base.api.ApiClient;
import com.calravel.base.model.GetUser;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.ui.UiTestSupport;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.ReplacedServers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Posting an open chat: the topics become the title; a refused word keeps the screen open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AddOpenChatBaseActivityTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @After
    public void dropClients() throws Exception {
        UiTestSupport.dropClients();
    }

    public static class Screen extends AddOpenChatBaseActivity {
        @Override public String getAdlibKey() { return "test"; }
    }

    @Test
    public void aPostIsCreatedAndARefusedWordIsReported() throws Exception {
        UiTestSupport.pointClientsAt(System.getProperty("app.apiUrl"));
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, "device-1", "en", "MALE", "Neo", 1)).toBlocking().first());
        AppPreferences.INSTANCE.setCreateOpenChatTime(0);

        Screen refused = Robolectric.buildActivity(Screen.class).setup().get();
        ((TextView) refused.findViewById(R.id.topics)).setText("#spam ");
        refused.findViewById(R.id.make_open_chat).performClick();
        UiTestSupport.idle();
        assertEquals(text(R.string.open_chat_add_unavailable_word), ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertEquals(0, AppPreferences.INSTANCE.getCreateOpenChatTime());

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ((TextView) screen.findViewById(R.id.topics)).setText("#Music  #Travel ");
        screen.findViewById(R.id.make_open_chat).performClick();
        UiTestSupport.idle();
        assertEquals(text(R.string.open_chat_add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(System.currentTimeMillis() - AppPreferences.INSTANCE.getCreateOpenChatTime() < 60_000);
        OtherPhone bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
        assertTrue(bella.get("v1/openchat/list?openChatId=" + Long.MAX_VALUE + "&locale=en").contains("#Music  #Travel"));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
