/*
 * Checks under Robolectric that base-library layouts, inflated with the app theme, resolve to
 * their binding classes through DataBindingUtil. The settings layout is bound after plain
 * inflation, and its root must be the scrollView field. The chat layout is inflated through
 * DataBindingUtil and must expose the drawer as root, the navigation view as its child, the
 * included header bound as NavProfileBinding, and the send view.
 */
package com.calravel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.calravel.base.binding.AbstractActivityChatBinding;
import com.calravel.base.binding.AbstractSettingsBinding;
import com.calravel.base.binding.NavProfileBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void baseLayoutsGetTheirBindingWithViewsTagsAndIncludes() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View settings = inflater.inflate(R.layout.setting_fragment, null, false);
        AbstractSettingsBinding settingsBinding = DataBindingUtil.bind(settings);
        assertSame(settings, settingsBinding.scrollView);
        assertSame(settings.findViewById(R.id.sign_out), settingsBinding.signOut);

        AbstractActivityChatBinding chat = DataBindingUtil.inflate(inflater, R.layout.activity_chat, null, false);
        assertSame(chat.getRoot(), chat.drawerLayout);
        assertSame(chat.getRoot(), chat.navigationView.getParent());
        assertEquals(NavProfileBinding.class, chat.navHeader.getClass());
        assertSame(chat.navigationView.findViewById(R.id.name_icon_text), chat.navHeader.nameIconText);
        assertSame(chat.getRoot().findViewById(R.id.send), chat.send);
        // After executePendingBindings on the outer binding, the included header must report no
        // pending bindings. This shows the outer pass also runs the include's bindings.
        chat.executePendingBindings();
        assertEquals(false, chat.navHeader.hasPendingBindings());
    }
}
