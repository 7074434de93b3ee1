/*
 * Exercises the AppPreferences singleton: the signed-in user and the report ids survive a round
 * trip and are wiped by clearAll, and the event popup is suppressed per URL once its info is
 * saved.
 */
package com.calravel.base.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravel.base.TestApplication;
import com.calravel.base.model.EventPopupInfo;
import com.calravel.base.model.Gender;
import com.calravel.base.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AppPreferencesTest {
    /**
     * The first test clears this shared object at its end and the second at its start, so neither
     * relies on values the other stored.
     */
    private final AppPreferences prefs = AppPreferences.INSTANCE;

    @Test
    public void keepsSignedInUserAndReportIdsUntilClearAll() {
        User user = new User();
        user.setUserId("42");
        user.setGender(Gender.Male);
        user.setPoint(30);
        prefs.setCurrentUser(user);
        prefs.addReportId("7");
        prefs.addReportId("8");
        // Adding "7" twice still yields the two-element set {"7", "8"}.
        prefs.addReportId("7");

        User stored = prefs.getCurrentUser();
        assertEquals("42", stored.getUserId());
        assertEquals(Gender.Male, stored.getGender());
        assertEquals(30, stored.getPoint());
        assertEquals(new HashSet<>(Arrays.asList("7", "8")), prefs.getReportList());

        prefs.clearAll();
        assertNull(prefs.getCurrentUser());
        assertTrue(prefs.getReportList().isEmpty());
    }

    @Test
    public void eventPopupShowsUntilHiddenForThatUrl() {
        prefs.clearAll();
        assertTrue(EventPopupInfo.Companion.isNeedToShowEvent("https://event/1"));

        // 86400000 ms is one day, so the saved date lies a day ahead of now.
        prefs.setEventPopupInfo("https://event/1", new Date(System.currentTimeMillis() + 86400000L), false);
        assertFalse(EventPopupInfo.Companion.isNeedToShowEvent("https://event/1"));
        // Saving info for one URL leaves any other URL still shown.
        assertTrue(EventPopupInfo.Companion.isNeedToShowEvent("https://event/2"));
    }
}
