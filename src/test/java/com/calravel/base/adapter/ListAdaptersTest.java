/*
 * Checks under Robolectric that list adapters reset a reused row. A holder is bound first to an
 * item without a photo and then, recycled, to one with a photo URL, and the image must then carry
 * no color filter. The chat-room case also checks that the type icon shown for the open-chat room
 * is hidden for the next room. A second test counts live threads named with the Picasso prefix
 * before and after two image adapters are created.
 */
package com.calravel.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.calravel.base.TestApplication;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.Friend;
import com.calravel.base.model.User;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ListAdaptersTest {

    @Test
    public void aRecycledRowShowsThePhotoUntintedAndWithoutTheEarlierTypeIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FrameLayout parent = new FrameLayout(activity);

        ChatRoomListAdapter rooms = new ChatRoomListAdapter(null, activity);
        ChatRoom open = new ChatRoom("f1", "t1", "Ann", 0);
        open.setChatRoomType(ChatRoom.ChatRoomType.openChat);
        ChatRoom withImage = new ChatRoom("f2", "t2", "Ben", 0);
        withImage.setImage("http://127.0.0.1:9/ben.png");
        rooms.setChatRooms(new ArrayList<>(Arrays.asList(open, withImage)));
        // One holder is created and bound twice, as RecyclerView does when a row is reused for
        // other data. Anything the first bind set that the second bind does not reset stays on
        // screen, which the assertions below catch.
        ChatRoomListAdapter.ChatRoomViewHolder room = rooms.createChatRoomViewHolder(parent, 0);
        rooms.bindChatRoom(room, 0);
        assertEquals(View.VISIBLE, room.getTypeIcon().getVisibility());
        rooms.bindChatRoom(room, 1);
        assertNull(room.getProfileImage().getColorFilter());
        assertEquals(View.GONE, room.getTypeIcon().getVisibility());

        UserListAdapter users = new UserListAdapter(null, activity);
        User ann = new User();
        ann.setLocale("en");
        User ben = new User();
        ben.setLocale("en");
        ben.setProfileUrl("http://127.0.0.1:9/ben.png");
        users.replaceUsers("a", new ArrayList<>(Arrays.asList(ann, ben)));
        UserListAdapter.UserViewHolder user = users.onCreateViewHolder(parent, 0);
        users.onBindViewHolder(user, 0);
        users.onBindViewHolder(user, 1);
        assertNull(user.getImageView().getColorFilter());

        FriendListAdapter friends = new FriendListAdapter(null, activity);
        Friend benFriend = new Friend("f2", null, "Ben", true, 0);
        benFriend.setProfileUrl("http://127.0.0.1:9/ben.png");
        friends.setFriends(Arrays.asList(new Friend("f1", null, "Ann", true, 0), benFriend));
        FriendListAdapter.FriendViewHolder friend = friends.createFriendViewHolder(parent, 0);
        friends.bindFriend(friend, 0);
        friends.bindFriend(friend, 1);
        assertNull(friend.getProfileImage().getColorFilter());
    }

    @Test
    public void newImageAdaptersStartNoPicassoThreads() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Picasso.with is called before counting, so its singleton and any threads it starts are
        // already in the before count. Only threads started by the adapter constructors would
        // change the number.
        Picasso.with(activity);
        int before = picassoThreads();
        new OpenChatAdapter(activity, null);
        new ProfileImageAdapter(activity);
        assertEquals(before, picassoThreads());
    }

    /**
     * Counts live threads across the whole JVM whose name starts with "Picasso-". Threads that
     * other code starts with that prefix are counted too.
     */
    private static int picassoThreads() {
        int count = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().startsWith("Picasso-")) count++;
        }
        return count;
    }
}
