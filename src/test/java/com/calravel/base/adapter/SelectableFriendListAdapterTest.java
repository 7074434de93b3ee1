/*
 * Checks under Robolectric that the selectable friend adapter clears a row's tint when the row is
 * reused. Bound to a friend without a photo, the image has a color filter. Rebound to a friend
 * with a profile URL, it must have none.
 */
package com.calravel.base.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calravel.base.TestApplication;
import com.calravel.base.model.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SelectableFriendListAdapterTest {

    @Test
    public void recycledRowShowsTheProfilePhotoUntinted() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SelectableFriendListAdapter adapter = new SelectableFriendListAdapter(null, activity);
        Friend withPhoto = new Friend("f2", null, "Ben", true, 0);
        withPhoto.setProfileUrl("http://127.0.0.1:9/ben.png");
        adapter.setFriends(Arrays.asList(new Friend("f1", null, "Ann", true, 0), withPhoto));

        SelectableFriendListAdapter.FriendViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // This shows the filter is really set for a photo-less friend, so the null checked below
        // proves a reset and not a filter that was never applied.
        assertNotNull(holder.getProfileImageView().getColorFilter());
        adapter.onBindViewHolder(holder, 1);
        assertNull(holder.getProfileImageView().getColorFilter());
    }
}
