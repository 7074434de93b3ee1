/*
 * Tests the fake partner that a blocked user is given. The first test signs up a user and has a
 * second phone report it ten times until the server flags it as blocked. It then asks for a match
 * on a virtual computation clock and fires three scheduled alarms. The room's name and both stored
 * messages must come from the app's string arrays. The second test schedules thirty disconnect
 * alarms and checks the extra that marks a pending leave. Caches are cleared before and after each
 * test.
 */
package com.calravel.randomchat.bot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calravel.base.api.ApiClient;
import com.calravel.base.cache.CacheManager;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.chat.PushKeys;
import com.calravel.base.dao.ChatMessageDao;
import com.calravel.base.model.ChatMessage;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.Gender;
import com.calravel.base.model.GetUser;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;
import com.calravel.randomchat.activity.LoadingActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * A user whom the server has blocked asks for a partner: the local fake partner's room arrives as a
 * real match's would (the waiting screen closes with RESULT_OK), and its alarms bring a first line,
 * typing, and a later line into that room.
 */
@RunWith(RobolectricTestRunner.class)
public class FakePartnerTest {
    /**
     * Swaps in the replaced servers; newPhone provides a second user on them.
     */
    @Rule public ReplacedServers servers = new ReplacedServers();

    @Test
    public void aBlockedUsersMatchBringsTheFakePartnersRoomAndMessages() throws Exception {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Timed Rx work on the computation scheduler only moves when this clock is advanced, so
        // the wait for a partner ends at a point the test chooses.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        Context app = RuntimeEnvironment.getApplication();
        String device = DeviceInfo.INSTANCE.getDeviceId(app);
        GetUser neo = new GetUser(FirebaseInstanceId.getInstance().getToken(), device, "en", "MALE", "Neo", 1);
        String me = ApiClient.INSTANCE.getService().getUser(neo).toBlocking().first().getUserId();
        OtherPhone bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
        // Ten reports from Bella against this user; the server then flags it as blocked, as the
        // assertion below checks.
        for (int i = 0; i < 10; i++) bella.post("v1/report", "{\"opponentUserId\":\"" + me + "\"}");
        // The user is fetched again so that the stored copy carries the blocked flag.
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService().getUser(neo).toBlocking().first());
        assertTrue(AppPreferences.INSTANCE.getCurrentUser().getBlocked());

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        loading.onGenderChosen(Gender.Anyone);
        // Four seconds of virtual time pass; the hook is then removed so later computation work
        // uses the normal scheduler.
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        RxJavaHooks.setOnComputationScheduler(null);
        idle();
        // The waiting screen finishes with RESULT_OK, as for a real match, and exactly one room is
        // cached.
        assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
        List<ChatRoom> rooms = ChatRoomCache.INSTANCE.getAllChatRooms();
        assertEquals(1, rooms.size());
        // The partner's name comes from bad_nick_name_list.
        assertTrue(lines(R.array.bad_nick_name_list).contains(rooms.get(0).getName()));

        // first line, typing, later line
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Each round fires the earliest scheduled alarm, then idles so its work runs before the
        // next alarm is read.
        for (int i = 0; i < 3; i++) {
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            idle();
        }
        // Reads the room's messages through the DAO, with the largest long as bound and 10 as the
        // count.
        List<ChatMessage> messages = ChatMessageDao.Companion.getInstance()
                .getMessages(rooms.get(0).getId(), Long.MAX_VALUE, 10).toBlocking().first();
        // Typing stores no message, so three alarms leave two messages: the first from
        // bad_first_chat_list and the second from bad_last_chat_list.
        assertEquals(2, messages.size());
        assertTrue(lines(R.array.bad_first_chat_list).contains(messages.get(0).getContent()));
        assertTrue(lines(R.array.bad_last_chat_list).contains(messages.get(1).getContent()));
    }

    @Test
    public void aFakePartnerIsAtTimesSetToLeaveAfterItsLastLine() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Schedules thirty possible disconnects, each for its own bot id and token.
        for (int i = 0; i < 30; i++) AlarmScheduler.INSTANCE.scheduleDisconnectAlarm("bot-" + i, "Sky", "token-" + i);
        ShadowAlarmManager alarms = shadowOf(manager);
        assertFalse(alarms.getScheduledAlarms().isEmpty()); // each one is a coin toss: 30 tails are one in a billion
        // The saved intent of the earliest alarm's PendingIntent carries the disconnect push type
        // under the scheduler's type key.
        Intent leave = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(PushKeys.INSTANCE.getDisconnect(), leave.getStringExtra(AlarmScheduler.INSTANCE.getKeyType()));
    }

    /**
     * Loads a string array resource as a list so a content check can use contains.
     */
    private static List<String> lines(int arrayId) {
        return Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId));
    }

    /**
     * Clears cached rooms and friends so that this test counts only its own room.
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
