/*
 * Feeds push data maps straight into PushHandler.INSTANCE and checks what it leaves behind: rooms
 * in ChatRoomCache, friends in FriendCache, stored messages read back through ChatMessageDao, the
 * points value in AppPreferences, and events posted on RxBus. Every object posted on the bus is
 * collected in order, so lastEvent reads what the latest push posted. Assertions follow each push
 * at once, so they need the handler's work done by then, which setUp arranges before subscribing.
 */
package com.calravel.base.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravel.base.TestApplication;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.cache.FriendCache;
import com.calravel.base.dao.ChatMessageDao;
import com.calravel.base.event.MatchBlockedEvent;
import com.calravel.base.event.ChatRoomEvent;
import com.calravel.base.event.ChatReconnectEvent;
import com.calravel.base.event.FriendRequestEvent;
import com.calravel.base.event.FriendAcceptEvent;
import com.calravel.base.event.PartnerLeftEvent;
import com.calravel.base.event.RxBus;
import com.calravel.base.model.ChatMessage;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.Gender;
import com.calravel.base.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PushHandlerTest {
    /**
     * Filled by the bus subscription; JUnit makes a fresh test instance per test method, so each
     * test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() {
        TestApplication.runIoInline();
        subscription = RxBus.INSTANCE.toObservable(Object.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
        // Clears every RxJava hook, including any set by setUp, so other tests don't inherit them.
        RxJavaHooks.reset();
    }

    private static void push(String type, String userId, String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        data.put("pushType", type);
        data.put("userId", userId);
        // Extra arguments must come in key-value pairs; an odd count reads one past the end and
        // throws. Pairs are written after pushType and userId, so a pair with either key overrides
        // it.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        PushHandler.INSTANCE.handle(data);
    }

    private Object lastEvent() {
        // Throws when nothing was posted yet, so call it only after a push known to post an event.
        return events.get(events.size() - 1);
    }

    private static List<ChatMessage.MessageType> messageTypes(long roomId) {
        List<ChatMessage.MessageType> types = new ArrayList<>();
        // Blocks for the first list the DAO emits and keeps its order, which the callers compare
        // against ordered type lists.
        for (ChatMessage m : ChatMessageDao.Companion.getInstance().getMessages(roomId, Long.MAX_VALUE, 20).toBlocking().first()) {
            types.add(m.getMessageType());
        }
        return types;
    }

    @Test
    public void matchThenMessagesFriendRequestDisconnectAndAccept() {
        push("connect", "u1", "meToken", "tokentoken1", "gender", "FEMALE", "genderSelected", "true");
        ChatRoom room = ChatRoomCache.INSTANCE.getChatRoomByFriendId("u1");
        // Expected to be "tokentok", the first eight of the eleven characters of the meToken sent.
        assertEquals("tokentok", room.getName());
        assertEquals(Gender.Female, room.getGender());
        assertEquals(10, AppPreferences.INSTANCE.getNeedConsumePoint());
        assertEquals(room.getId(), ((ChatRoomEvent) lastEvent()).getChatRoom().getId());

        // A second connect from the same partner is expected to post MatchBlockedEvent rather than
        // a new room event.
        push("connect", "u1", "meToken", "tokentoken1");
        assertTrue(lastEvent() instanceof MatchBlockedEvent);

        push("chat", "u1", "message", "hello");
        push("image", "u1", "imageUrl", "http://img/1.png");
        // room is the instance fetched after the first connect, so these checks expect the handler
        // to update that cached object in place.
        assertEquals("(Photo)", room.getLastMessage());

        push("friend", "u1");
        assertTrue(room.getGotFriendRequest());
        assertEquals("u1", ((FriendRequestEvent) lastEvent()).getPartnerId());

        push("disconnect", "u1", "meToken", "tokentoken1");
        assertFalse(room.isChatting());
        assertEquals("u1", ((PartnerLeftEvent) lastEvent()).getPartnerId());
        // The text, the image and the disconnect each leave one stored row, in that order.
        assertEquals(Arrays.asList(ChatMessage.MessageType.YouText, ChatMessage.MessageType.YouImage, ChatMessage.MessageType.End),
                messageTypes(room.getId()));

        push("friendAccept", "u1");
        assertEquals("tokentok", FriendCache.INSTANCE.getFriend("u1").getName());
        assertEquals("u1", ((FriendAcceptEvent) lastEvent()).getPartnerId());
    }

    @Test
    public void searchOpenChatAndReconnectMessagesOpenTypedRooms() {
        push("nicknameSearchMessage", "u2", "nickName", "Zed", "message", "hey");
        ChatRoom found = ChatRoomCache.INSTANCE.getChatRoomByFriendId("u2");
        assertEquals(ChatRoom.ChatRoomType.findFriend, found.getChatRoomType());
        assertEquals("hey", found.getLastMessage());

        push("createOpenChatMessage", "u3", "nickName", "Yu", "message", "yo");
        assertEquals(ChatRoom.ChatRoomType.openChat, ChatRoomCache.INSTANCE.getChatRoomByFriendId("u3").getChatRoomType());

        push("chatReconnect", "u4", "nickName", "Ray", "message", "again");
        ChatRoom reconnected = ChatRoomCache.INSTANCE.getChatRoomByFriendId("u4");
        assertEquals(ChatRoom.ChatRoomState.youReconnect, reconnected.getChatRoomState());
        assertTrue(lastEvent() instanceof ChatReconnectEvent);
        assertEquals(Arrays.asList(ChatMessage.MessageType.YouText), messageTypes(reconnected.getId()));
    }
}
