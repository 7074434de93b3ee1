/*
 * Drives ChatAdapter directly, with no RecyclerView attached, reading its state through
 * getItemCount, getItemViewType, getLastYouText and the messages' own flags; where a row's bound
 * state matters, the test creates and binds its view holder by hand.
 */
package com.calravel.base.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.calravel.base.model.ChatMessage;
import com.calravel.base.model.ChatMessage.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat screen adds an outgoing row, sends it with the position addMessage returns, and marks
 * that same position when the send fails; an incoming message replaces the shown typing row; the
 * end row of a reopened chat is removed once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatAdapterTest {

    @Test
    public void sendResultMarksTheRowThatWasAdded() {
        // An empty adapter already counts one row, at position 0, so the first message lands at
        // position 1.
        ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication(), null);
        ChatMessage text = new ChatMessage(MessageType.MeText, "hi", false);
        ChatMessage voice = new ChatMessage(MessageType.MeVoice, "/voice.m4a", null, false);

        assertEquals(1, adapter.addMessage(text));
        int voicePosition = adapter.addMessage(voice);
        assertEquals(2, voicePosition);

        adapter.markSentFailed(voicePosition, true);
        // Position 0 is the row present from construction, so marking it must leave the text at
        // position 1 untouched.
        adapter.markSentFailed(0, true);
        assertTrue(voice.isSentFailed());
        assertFalse(text.isSentFailed());
    }

    @Test
    public void incomingMessageReplacesTheShownTypingRow() {
        ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.addMessage(new ChatMessage(MessageType.YouText, "first", false));
        adapter.addTypingIndicator();
        assertEquals(3, adapter.getItemCount());

        // The typing row is bound as the list shows it; a second indicator is still not added.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Rows here are 0 for the initial row, 1 for "first" and 2 for the typing row.
        int typingRow = 2;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(typingRow));
        adapter.onBindViewHolder(holder, typingRow);
        adapter.addTypingIndicator();
        assertEquals(3, adapter.getItemCount());

        adapter.addMessage(new ChatMessage(MessageType.YouText, "second", false));
        assertEquals(3, adapter.getItemCount());
        assertEquals("second", adapter.getLastYouText());
        // The count stays 3 because "second" took the typing row's place at 2, which now has the
        // same view type as the text row at 1.
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(2));
    }

    @Test
    public void aTypingRowNotYetBoundIsAddedOnceAndReplacedByAnIncomingMessage() {
        ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.addTypingIndicator();
        adapter.addTypingIndicator();
        // Even unbound, a second indicator adds nothing: one initial row plus one typing row.
        assertEquals(2, adapter.getItemCount());

        adapter.addMessage(new ChatMessage(MessageType.YouText, "hi", false));
        // The incoming message takes the typing row's place, so the count stays at 2.
        assertEquals(2, adapter.getItemCount());
        assertEquals("hi", adapter.getLastYouText());
    }

    @Test
    public void theEndRowIsRemovedOnceAndAnEmptyListIsLeftAlone() {
        ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.removeEndMessage();
        // With no end row present, the call is expected to remove nothing.
        assertEquals(1, adapter.getItemCount());

        adapter.addMessage(new ChatMessage(MessageType.YouText, "bye", false));
        adapter.addEndMessage();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        // The end row sits at 2, after the initial row and "bye"; it is bound before removal, as
        // when the list shows it.
        adapter.onBindViewHolder(holder, 2);
        adapter.removeEndMessage();
        adapter.removeEndMessage();
        // Two calls remove one row: 3 drops to 2 and the second call finds no end row.
        assertEquals(2, adapter.getItemCount());
    }
}
