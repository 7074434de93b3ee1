/*
 * Calls reportFirstMessage on a presenter with no view attached and reads the result back through
 * AppPreferences.INSTANCE.getSaveFirstMessage.
 */
package com.calravel.base.ui.chat;

import static org.junit.Assert.assertEquals;

import com.calravel.base.TestApplication;
import com.calravel.base.model.SaveFirstMessage;
import com.calravel.base.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The anti-spam counter: identical texts sent in a row are counted, another text starts over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ChatPresenterTest {

    @Test
    public void repeatedTextIsCountedAndAnotherTextStartsOver() {
        ChatPresenter<MessageContract.MessageView> presenter = new ChatPresenter<>();
        presenter.reportFirstMessage("hi");
        presenter.reportFirstMessage("hi");
        SaveFirstMessage saved = AppPreferences.INSTANCE.getSaveFirstMessage();
        assertEquals("hi", saved.getMessage());
        // Two identical calls give message "hi" with count 2.
        assertEquals(2, saved.getCount());

        presenter.reportFirstMessage("hey");
        saved = AppPreferences.INSTANCE.getSaveFirstMessage();
        assertEquals("hey", saved.getMessage());
        // A different text replaces the stored message and resets the count to 1, not 3.
        assertEquals(1, saved.getCount());
    }
}
