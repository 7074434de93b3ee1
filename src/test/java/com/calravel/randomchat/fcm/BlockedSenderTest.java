/*
 * Checks that a pushed text from a blocked friend is dropped. The test signs up the user, adds
 * Bella as a cached friend, marks her blocked and loads the friend cache. It then has her send a
 * text and delivers the pending push. The push must be delivered, yet no chat room and no
 * notification may follow.
 */
package com.calravel.randomchat.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.calravel.base.api.ApiClient;
import com.calravel.base.cache.CacheManager;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.cache.FriendCache;
import com.calravel.base.model.Friend;
import com.calravel.base.model.GetUser;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.ReplacedServers;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A text pushed from a friend whom the app has blocked is delivered to the app and dropped there. */
@RunWith(RobolectricTestRunner.class)
public class BlockedSenderTest {
    /**
     * Swaps in the replaced servers; newPhone adds Bella as a second user on them.
     */
    @Rule public ReplacedServers servers = new ReplacedServers();

    @Test
    public void aBlockedSendersPushIsDropped() throws Exception {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Context app = RuntimeEnvironment.getApplication();
        String me = ApiClient.INSTANCE.getService().getUser(new GetUser(FirebaseInstanceId.getInstance().getToken(),
                DeviceInfo.INSTANCE.getDeviceId(app), "en", "MALE", "Neo", 1)).toBlocking().first().getUserId();
        OtherPhone bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
        // The friend is built from Bella's server id and push token, so the incoming push matches
        // this cached entry.
        Friend friend = new Friend(bella.userId, bella.token, "Bella", true, 0);
        FriendCache.INSTANCE.addFriend(friend);
        // Marks the friend blocked in the cache before any push arrives.
        FriendCache.INSTANCE.setBlocked(friend, true);
        FriendCache.INSTANCE.load(null); // as at the app's start: the cache is loaded when pushes arrive
        idle();

        bella.sendText(me, "let me in");
        // Exactly one push is delivered to the app, so the lack of a room below comes from the app
        // dropping it.
        assertEquals(1, ReplacedServers.pumpPushes());
        idle();
        // No room exists for Bella and no notification was posted.
        assertNull(ChatRoomCache.INSTANCE.getChatRoomByFriendId(bella.userId));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * Clears every cache so that a friend or room from another test can't change the outcome.
     */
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
