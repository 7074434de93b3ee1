/*
 * Checks that Preferences.Companion.getInstance hands back the same object for the same file name,
 * that writes land in the platform SharedPreferences file of that name, and that clear empties one
 * file while another keeps its values.
 */
package com.calravel.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void oneInstancePerFileAndClearWipesOnlyThatFile() {
        Context context = RuntimeEnvironment.getApplication();
        Preferences a = Preferences.Companion.getInstance(context, "a");
        Preferences b = Preferences.Companion.getInstance(context, "b");
        assertSame(a, Preferences.Companion.getInstance(context, "a"));
        // A missing string set is expected to read as an empty set, not null.
        assertTrue(a.getStringSet("missing").isEmpty());

        a.putString("user", "{\"id\":\"u1\"}");
        a.putStringSet("set", Collections.singleton("x"));
        b.putInt("count", 3);
        assertEquals("{\"id\":\"u1\"}", context.getSharedPreferences("a", Context.MODE_PRIVATE).getString("user", null));

        a.clear();
        assertEquals(null, a.getString("user", null));
        assertTrue(a.getStringSet("set").isEmpty());
        assertEquals(3, b.getInt("count", 0));
    }
}
