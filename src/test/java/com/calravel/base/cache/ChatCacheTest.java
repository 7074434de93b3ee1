/*
 * Exercises the chat-room and friend caches against their DAOs under Robolectric, with
 * io-scheduler work run on the test thread so each write is visible on the next line. One test
 * stores a room and two messages, reads them back and deletes the room. Another finds a room
 * stored through the DAO but not added through the cache. The last stores and blocks a friend,
 * then checks that clearAll removes both friends and rooms.
 */
package com.calravel.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravel.base.TestApplication;
import com.calravel.base.dao.ChatMessageDao;
import com.calravel.base.dao.ChatRoomDao;
import com.calravel.base.dao.FriendDao;
import com.calravel.base.model.ChatMessage;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.Friend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ChatCacheTest {
    private final ChatRoomCache rooms = ChatRoomCache.INSTANCE;
    private final FriendCache friends = FriendCache.INSTANCE;

    @Before
    public void setUp() {
        // Without inline io, cache and DAO writes could land after the assertions that read them.
        TestApplication.runIoInline();
    }

    @After
    public void tearDown() {
        // Resets the RxJava hooks so the immediate io scheduler does not carry over into other
        // tests.
        RxJavaHooks.reset();
    }

    /**
     * Passes Long.MAX_VALUE and 20 to getMessages and collects message content in the order
     * returned. The tests store at most two messages per room, so the limit of 20 never cuts the
     * list.
     */
    static List<String> messageTexts(long roomId) {
        List<String> texts = new ArrayList<>();
        for (ChatMessage m : ChatMessageDao.Companion.getInstance().getMessages(roomId, Long.MAX_VALUE, 20).toBlocking().first()) {
            texts.add(m.getContent());
        }
        return texts;
    }

    @Test
    public void roomsAndMessagesAreStoredAndReadBack() {
        ChatRoom room = new ChatRoom("room-friend", "token-1", "Alice", 5);
        rooms.addChatRoom(room);
        // An id above 0 shows addChatRoom stored the room and set the generated id on the same
        // object.
        assertTrue(room.getId() > 0);

        room.setLastMessage("hello");
        rooms.updateChatRoom(room);
        ChatMessageDao dao = ChatMessageDao.Companion.getInstance();
        long now = System.currentTimeMillis(); // distinct creation times: messages are read back in that order
        dao.insertMessage(room.getId(), room.getFriendId(), new ChatMessage(ChatMessage.MessageType.YouText, "hello", null, null, new Date(now), false), false);
        dao.insertMessage(room.getId(), room.getFriendId(), new ChatMessage(ChatMessage.MessageType.MeText, "hi", null, null, new Date(now + 1), false), false);

        ChatRoom stored = ChatRoomDao.Companion.getInstance().getChatRoomByFriendId("room-friend");
        assertEquals(room.getId(), stored.getId());
        assertEquals("Alice", stored.getName());
        assertEquals("hello", stored.getLastMessage());
        assertEquals(Arrays.asList("hello", "hi"), messageTexts(room.getId()));
        assertTrue(dao.getMessages(room.getId(), Long.MAX_VALUE, 20).toCompletable().await(5, TimeUnit.SECONDS));

        rooms.deleteChatRoom(room);
        assertNull(ChatRoomDao.Companion.getInstance().getChatRoomById(room.getId()));
        // Deleting the room must also remove its messages, because this read still uses the old
        // room id.
        assertTrue(messageTexts(room.getId()).isEmpty());
    }

    @Test
    public void aStoredRoomIsFoundForItsFriendBeforeTheCacheListHoldsIt() {
        rooms.addChatRoom(new ChatRoom("friend-3", "token-4", "Dan", 2));
        // a room stored earlier that the cache has not read yet
        long stored = ChatRoomDao.Companion.getInstance().insertChatRoom(new ChatRoom("friend-2", "token-3", "Carol", 4));
        // friend-2 was stored only through the DAO, so a match here shows getChatRoomByFriend
        // falls back to stored rooms.
        assertEquals(stored, rooms.getChatRoomByFriend(new Friend("friend-2", "token-3", "Carol", true, 4)).getId());

        // with no friend, an unknown id finds no room and makes none
        assertNull(rooms.getOrCreateChatRoom(-5L, null));
    }

    @Test
    public void friendsAreStoredAndClearAllWipesThem() {
        Friend friend = new Friend("friend-1", "token-2", "Bob", true, 3);
        friends.addFriend(friend);
        assertEquals("Bob", FriendDao.Companion.getInstance().getFriend("friend-1").getName());
        assertEquals("friend-1", friends.getFriends().get(0).getId());

        friends.setBlocked(friend, true);
        assertTrue(FriendDao.Companion.getInstance().getFriend("friend-1").isBlocked());
        assertEquals("friend-1", friends.getBlockedFriends().get(0).getId());

        ChatRoom room = new ChatRoom("friend-1", "token-2", "Bob", 3);
        rooms.addChatRoom(room);
        // clearAll runs once a friend and a room both exist. The checks cover the DAOs and the
        // friend cache, so this one call must empty both stored and cached data.
        CacheManager.INSTANCE.clearAll();
        assertNull(FriendDao.Companion.getInstance().getFriend("friend-1"));
        assertNull(friends.getFriend("friend-1"));
        assertNull(ChatRoomDao.Companion.getInstance().getChatRoomById(room.getId()));
    }
}
