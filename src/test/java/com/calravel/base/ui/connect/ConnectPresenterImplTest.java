package com.calravel.base.ui.connect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calravel.base.TestApplication;
import com.calravel.base.api.ApiClient;
import com.calravel.base.model.Gender;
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
import org.robolectric.annotation.Config;

import java.util.Map;

/** Random matching: the match server queues the user on connect, and leave takes the user out again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ConnectPresenterImplTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @After
    public void dropClients() throws Exception {
        UiTestSupport.dropClients();
    }

    static class View implements ConnectContract.ConnectView {
        final StringBuilder calls = new StringBuilder();
        @Override public void hideProgress() { calls.append("hide "); }
        @Override public void setButtonsEnabled(boolean anyoneEnabled, boolean restricted) { calls.append("buttons ").append(anyoneEnabled).append(' '); }
        @Override public void showGender(Gender gender, boolean loaded) { calls.append(gender).append(' ').append(loaded).append(' '); }
        @Override public void onBackRequested(int resultCode) { calls.append("back "); }
    }

    @Test
    public void aUserWhoLeftTheQueueIsNotMatchedUntilConnectingAgain() throws Exception {
        UiTestSupport.pointClientsAt(System.getProperty("app.apiUrl"));
        AppPreferences.INSTANCE.setToken("push-app-0001");
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser("push-app-0001", "device-1", "en", "MALE", "Neo", 1)).toBlocking().first());
        View view = new View();
        ConnectPresenterImpl<View> presenter = new ConnectPresenterImpl<>(Robolectric.buildActivity(Activity.class).setup().get());
        presenter.attachView(view);

        presenter.selectGender(Gender.Anyone);
        UiTestSupport.idle();
        presenter.connectCurrentUser();
        UiTestSupport.idle();
        OtherPhone bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
        bella.connect("FEMALE", "ANYONE", "en");
        assertEquals(0, matches(bella));

        presenter.selectGender(Gender.Anyone);
        UiTestSupport.idle();
        assertEquals(1, matches(bella));
        assertEquals("buttons true Anyone true buttons true Anyone true ", view.calls.toString());
    }

    private static int matches(OtherPhone phone) throws Exception {
        int n = 0;
        for (Map<String, String> push : phone.pushes()) if ("connect".equals(push.get("pushType"))) n++;
        return n;
    }
}
