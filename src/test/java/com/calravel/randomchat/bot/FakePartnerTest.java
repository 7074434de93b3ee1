package com.calravel.randomchat.bot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.dao.ChatMessageDao;
import com.calravel.base.event.ChatPacket;
import com.calravel.base.event.RxBus;
import com.calravel.base.model.ChatMessage;
import com.calravel.base.model.ChatRoom;
import com.calravel.randomchat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A blocked user's match: the local fake partner's room and first message arrive as a real partner's would. */
@RunWith(RobolectricTestRunner.class)
public class FakePartnerTest {

    @Test
    public void theFakePartnersRoomAndFirstMessageArriveThroughThePushHandler() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Context app = RuntimeEnvironment.getApplication();
        List<ChatRoom> rooms = ChatRoomCache.INSTANCE.getAllChatRooms();
        RxBus.INSTANCE.post(new ChatPacket(ChatPacket.ChatType.Connect));
        idle();
        List<ChatRoom> after = ChatRoomCache.INSTANCE.getAllChatRooms();
        after.removeAll(rooms);
        rooms = after;
        assertEquals(1, rooms.size());
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.bad_nick_name_list)).contains(rooms.get(0).getName()));

        // the first chat alarm (5-9 s later) brings one of the first-chat lines into that room
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        List<ChatMessage> messages = ChatMessageDao.Companion.getInstance()
                .getMessages(rooms.get(0).getId(), Long.MAX_VALUE, 10).toBlocking().first();
        assertEquals(1, messages.size());
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.bad_first_chat_list))
                .contains(messages.get(0).getContent()));
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
