/*
 * Runs the app's own code on Robolectric against the servers of the ReplacedServers rule, with an
 * OtherPhone from servers.newPhone as the second user. Pushes reach the app through
 * ReplacedServers.pumpPushes, after which the main looper is idled so posted results are handled
 * before assertions. CacheManager is cleared before and after so cached rooms and users don't leak
 * between tests.
 */
package com.calravel.randomchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.calravel.base.api.ApiClient;
import com.calravel.base.cache.CacheManager;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.dao.ChatMessageDao;
import com.calravel.base.model.ChatMessage;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.Gender;
import com.calravel.base.model.GetUser;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.activity.ChatActivity;
import com.calravel.randomchat.activity.LoadingActivity;
import com.calravel.randomchat.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Against the replaced servers: the app signs in, is matched with a second user, and a text goes
 * each way; the one that arrives while the app is in the background shows a notification that
 * opens the chat with its sender.
 */
@RunWith(RobolectricTestRunner.class)
public class EndToEndTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    @Test
    public void signInMatchAndATextEachWay() throws Exception {
        // Runs io-scheduled work immediately on the calling thread; the After method resets it.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Context app = RuntimeEnvironment.getApplication();
        // Signs in through the API service directly and stores the user before any screen starts.
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService().getUser(new GetUser(null,
                DeviceInfo.INSTANCE.getDeviceId(app), "en", "MALE", "Neo", 1)).toBlocking().first());
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        String me = AppPreferences.INSTANCE.getCurrentUser().getUserId();

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The app asks for a partner of any gender and Bella connects as a female also asking for
        // any, so the two can be matched.
        loading.onGenderChosen(Gender.Anyone);
        OtherPhone bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
        bella.connect("FEMALE", "ANYONE", "en");
        ReplacedServers.pumpPushes();
        idle();
        // The match push is expected to finish the loading screen and leave a room for Bella in
        // ChatRoomCache.
        assertTrue(loading.isFinishing());
        ChatRoom room = ChatRoomCache.INSTANCE.getChatRoomByFriendId(bella.userId);

        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.Companion.createIntent(app, room)).setup();
        ((EditText) chat.get().findViewById(R.id.chat)).setText("hi Bella");
        chat.get().findViewById(R.id.send).performClick();
        idle();
        // Reads Bella's push queue to confirm the text reached her as a chat push.
        assertEquals("hi Bella", lastOf(bella, "chat").get("message"));

        // Pausing sends the chat to the background, so Bella's reply is expected to raise a
        // notification.
        chat.pause();
        bella.sendText(me, "hi Neo");
        ReplacedServers.pumpPushes();
        idle();
        List<String> texts = new ArrayList<>();
        for (ChatMessage m : ChatMessageDao.Companion.getInstance().getMessages(room.getId(), Long.MAX_VALUE, 10)
                .toBlocking().first()) texts.add(m.getContent());
        // Both texts are stored in the room, in the order they were sent.
        assertEquals(Arrays.asList("hi Bella", "hi Neo"), texts);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("hi Neo", shadowOf(shown).getContentText().toString());
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        // The notification's intent opens MainActivity, which is expected to start the chat with a
        // ChatRoom extra whose friend id is Bella's.
        assertEquals(bella.userId, ((ChatRoom) shadowOf(opened).getNextStartedActivity().getParcelableExtra("key_chat_room")).getFriendId());
    }

    private static Map<String, String> lastOf(OtherPhone phone, String pushType) throws Exception {
        Map<String, String> last = null;
        // Keeps the last push of that type in queue order; returns null when none matches.
        for (Map<String, String> push : phone.pushes()) if (pushType.equals(push.get("pushType"))) last = push;
        return last;
    }

    @Before
    public void clearCaches() {
        CacheManager.INSTANCE.clearAll();
    }

    @After
    public void reset() {
        RxJavaHooks.reset();
        CacheManager.INSTANCE.clearAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
