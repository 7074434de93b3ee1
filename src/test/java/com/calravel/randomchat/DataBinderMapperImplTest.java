/*
 * Checks the generated data-binding wiring of both modules. One test binds two known layouts and
 * compares binding fields with views found by id; the other inflates every layout registered in
 * the generated mappers, binds its root, and checks that each view or nested binding field is
 * filled and the first pending bindings run.
 */
package com.calravel.randomchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.calravel.randomchat.databinding.AdBannerBaseBinding;
import com.calravel.randomchat.databinding.FriendListBaseBinding;
import com.calravel.randomchat.databinding.FriendListBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void screensGetTheirBindingWithItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdBannerBaseBinding loading = DataBindingUtil.setContentView(activity, R.layout.loading_activity);
        assertSame(activity.findViewById(R.id.content), loading.content);
        assertSame(activity.findViewById(R.id.banner), loading.banner);

        FriendListBaseBinding friends = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.friend_list_fragment, null, false);
        // The binding returned through the FriendListBaseBinding type is expected to be the
        // concrete FriendListBinding class.
        assertEquals(FriendListBinding.class, friends.getClass());
        assertSame(friends.getRoot().findViewById(R.id.find_new_friend), friends.findNewFriend);
        assertSame(friends.getRoot().findViewById(R.id.no_friend_wrapper), friends.noFriendWrapper);
        // Binding a root that already has a binding is expected to hand back the same object.
        assertSame(friends, DataBindingUtil.bind(friends.getRoot()));
    }

    /** Inflates each layout of both mappers, binds it through its root tag and checks every view field is filled. */
    @Test
    public void everyMappedLayoutInflatesAndBinds() throws Exception {
        // A TreeMap keeps layouts in tag order, so failures repeat in the same order; putAll lets
        // a tag also present in the base mapper replace the first entry, so shared tags count
        // once.
        Map<String, Integer> layouts = new TreeMap<>(tags("com.calravel.randomchat.DataBinderMapperImpl$LayoutTags"));
        layouts.putAll(tags("com.calravel.base.DataBinderMapperImpl$LayoutTags"));
        // The expected number of distinct tags across both mappers; a layout with a new tag
        // changes it.
        assertEquals(51, layouts.size());
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (Map.Entry<String, Integer> layout : layouts.entrySet()) {
            View root = inflater.inflate(layout.getValue(), null, false);
            // Each inflated root is expected to carry its layout's tag, the same string used as
            // the map key.
            assertEquals(layout.getKey(), root.getTag());
            ViewDataBinding binding = DataBindingUtil.bind(root);
            assertSame(root, binding.getRoot());
            // Walks the generated class and its parents up to, but not including, ViewDataBinding,
            // whose own fields are not checked.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && (View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType()))) {
                        field.setAccessible(true);
                        assertNotNull(layout.getKey() + " " + field.getName(), field.get(binding));
                    }
                }
            }
            // A new binding is expected to have pending bindings until executePendingBindings runs
            // them.
            assertTrue(layout.getKey(), binding.hasPendingBindings());
            binding.executePendingBindings();
            assertTrue(layout.getKey(), !binding.hasPendingBindings());
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> tags(String holder) throws Exception {
        Field field = Class.forName(holder).getDeclaredField("layoutTags");
        field.setAccessible(true);
        // layoutTags is static, so the field is read with a null receiver.
        return (Map<String, Integer>) field.get(null);
    }
}
