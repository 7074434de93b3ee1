package com.calravel.base.ui.openchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;

import com.calravel.base.R;
import com.calravel.base.TestApplication;
import com.calravel.base.api.ApiClient;
import com.calravel.base.model.GetUser;
import com.calravel.base.model.OpenChat;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.ui.UiTestSupport;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.ReplacedServers;
import com.google.gson.JsonParser;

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

/** The open-chat board: the 5-minute limit between posts and reporting a post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class OpenChatBaseFragmentTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @After
    public void dropClients() throws Exception {
        UiTestSupport.dropClients();
    }

    public static class Board extends OpenChatBaseFragment {
        int addRequests;
        @Override protected void onPointInsufficient() { }
        @Override protected void onAddChat() { addRequests++; }
        @Override protected void onLanguageCancelled() { }
    }

    public static class Host extends AppCompatActivity {
        @Override protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private Board board;

    @Before
    public void openBoard() throws Exception {
        UiTestSupport.pointClientsAt(System.getProperty("app.apiUrl"));
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, "device-1", "en", "MALE", "Neo", 1)).toBlocking().first());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        board = new Board();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();
        UiTestSupport.idle();
    }

    @Test
    public void addingIsRefusedWithinFiveMinutesOfTheLastPost() throws Exception {
        AppPreferences.INSTANCE.setCreateOpenChatTime(System.currentTimeMillis() - 30_000);
        board.getView().findViewById(R.id.add_chat).performClick();
        UiTestSupport.idle();
        assertEquals(0, board.addRequests);
        assertEquals(String.format(board.getString(R.string.open_chat_add_limit_time), 4), ShadowToast.getTextOfLatestToast());

        AppPreferences.INSTANCE.setCreateOpenChatTime(System.currentTimeMillis() - 5 * 60_000 - 1_000);
        Thread.sleep(600); // past the click throttle
        board.getView().findViewById(R.id.add_chat).performClick();
        assertEquals(1, board.addRequests);
    }

    @Test
    public void aFailedReportShowsTheErrorAndIsNotRecorded() throws Exception {
        OtherPhone bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
        long postId = JsonParser.parseString(bella.post("v1/openchat/create",
                "{\"title\":\"#Music\",\"country\":\"en\",\"profileId\":1,\"locale\":\"en\"}"))
                .getAsJsonObject().get("openChatId").getAsLong();

        report(new OpenChat(postId + 100, bella.userId, 0, 0, 1, 0, 0, "#Music", "Bella", "en", null));
        assertEquals(text(R.string.error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.INSTANCE.getReportList().contains(String.valueOf(postId + 100)));

        report(new OpenChat(postId, bella.userId, 0, 0, 1, 0, 0, "#Music", "Bella", "en", null));
        assertEquals(text(R.string.open_chat_report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.INSTANCE.getReportList().contains(String.valueOf(postId)));
    }

    private void report(OpenChat post) {
        board.onOpenChatClick(post);
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.reason_ad)).setChecked(true);
        reasons.findViewById(R.id.positive).performClick();
        UiTestSupport.idle();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
