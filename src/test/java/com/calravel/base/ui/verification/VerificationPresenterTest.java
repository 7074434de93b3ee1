package com.calravel.base.ui.verification;

import static org.junit.Assert.assertEquals;

import com.calravel.base.TestApplication;
import com.calravel.base.api.ApiClient;
import com.calravel.base.model.BotCheck;
import com.calravel.base.model.GetUser;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.ui.UiTestSupport;
import com.calravel.randomchat.ReplacedServers;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bot check before a random chat: the server asks for the code until a passed check is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class VerificationPresenterTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @After
    public void dropClients() throws Exception {
        UiTestSupport.dropClients();
    }

    static class View implements VerificationContract.VerificationView {
        final StringBuilder calls = new StringBuilder();
        @Override public void showLoading() { calls.append("loading "); }
        @Override public void hideLoading() { calls.append("loaded "); }
        @Override public void showRandomCode() { calls.append("code "); }
        @Override public void hideRandomCode() { calls.append("no-code "); }
        @Override public void onDisconnectResult(boolean isSuccessful) { calls.append("disconnect ").append(isSuccessful).append(' '); }
    }

    @Test
    public void theCodeIsAskedForUntilAPassedCheckIsReported() throws Exception {
        UiTestSupport.pointClientsAt(System.getProperty("app.apiUrl"));
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, "device-1", "en", "MALE", "Neo", 1)).toBlocking().first());
        View view = new View();
        VerificationPresenter<View> presenter = new VerificationPresenter<>();
        presenter.attachView(view);

        presenter.loadRandomCode();
        UiTestSupport.idle();
        presenter.submitBotCheck(new RxFragment() { }, new BotCheck("MALE", false));
        presenter.loadRandomCode();
        UiTestSupport.idle();
        presenter.submitBotCheck(new RxFragment() { }, new BotCheck("MALE", true));
        presenter.loadRandomCode();
        UiTestSupport.idle();
        assertEquals("loading code loaded loading code loaded loading no-code loaded ", view.calls.toString());
    }
}
