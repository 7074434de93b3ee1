package com.calravel.base.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.calravel.base.R;
import com.calravel.base.TestApplication;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.chat.PushHandler;
import com.calravel.base.dao.ChatMessageDao;
import com.calravel.base.model.ChatMessage;
import com.calravel.base.model.ChatRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The chat screen shows the room's stored messages, then the pushes that PushHandler stores for
 * it, and ends the chat when the partner leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ChatActivityTest {

    /** The subclass the app would be, as far as the screen needs one: it sets the room and loads it. */
    public static class RoomChatActivity extends ChatActivity {
        @Override
        protected void onCreate(Bundle bundle) {
            setTheme(R.style.AppTheme);
            super.onCreate(bundle);
            setChatRoom(getIntent().getParcelableExtra("key_chat_room"));
            loadChatRoom();
        }

        ChatAdapter chatAdapter() {
            return getAdapter();
        }

        @Override public void showPointShortage() {}
        @Override public Dialog createReportDialog() { return new Dialog(this); }
        @Override public void startVoiceRecording() {}
        @Override public void showEditNameDialog() {}
        @Override public void onImagePicked(Uri uri) {}
        @Override public void onTextSent(String text) {}
        @Override public void onStatusChanged(String text) {}
    }

    @Before
    public void setUp() {
        TestApplication.runIoInline();
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static Map<String, String> push(String type, String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put("pushType", type);
        data.put("userId", "77");
        data.put(key, value);
        return data;
    }

    @Test
    public void showsHistoryAndPushedMessagesAndEndsWhenThePartnerLeaves() {
        ChatRoom room = new ChatRoom("77", "token-77", "Neo", 0);
        ChatRoomCache.INSTANCE.addChatRoom(room);
        ChatMessageDao.Companion.getInstance().insertMessage(room.getId(), "77",
                new ChatMessage(ChatMessage.MessageType.YouText, "hello", false), false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class)
                .putExtra("key_chat_room", (Parcelable) room);
        RoomChatActivity activity = Robolectric.buildActivity(RoomChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatAdapter adapter = activity.chatAdapter();
        assertEquals(2, adapter.getItemCount());

        PushHandler.INSTANCE.handle(push("chat", "message", "how are you"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getItemCount());
        assertEquals("how are you", adapter.getLastYouText());

        PushHandler.INSTANCE.handle(push("disconnect", "meToken", "token-77"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, adapter.getItemCount());
        assertFalse(adapter.isChatEnabled());
    }
}
