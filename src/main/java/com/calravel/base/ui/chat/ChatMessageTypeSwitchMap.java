/*
 * Builds two lookup arrays that turn a ChatMessage.MessageType ordinal into a small case number,
 * filled once when the class loads. Each array is sized from values().length, so every constant
 * has a slot. Constants not assigned here keep Java's default of 0. messageTypeIndex numbers only
 * the six image, voice and video kinds, while allMessageTypeIndex numbers all ten listed kinds in
 * a different order.
 */
package com.calravel.base.ui.chat;

import com.calravel.base.model.ChatMessage;

// Maps message type ordinals to switch case labels.
public final class ChatMessageTypeSwitchMap {
    public static final int[] messageTypeIndex;
    public static final int[] allMessageTypeIndex;
    static {
        messageTypeIndex = new int[ChatMessage.MessageType.values().length];
        // Text, End and Typing get no entry here, so their slots read 0, a value none of the
        // labels below uses.
        messageTypeIndex[ChatMessage.MessageType.MeImage.ordinal()] = 1;
        messageTypeIndex[ChatMessage.MessageType.YouImage.ordinal()] = 2;
        messageTypeIndex[ChatMessage.MessageType.MeVoice.ordinal()] = 3;
        messageTypeIndex[ChatMessage.MessageType.YouVoice.ordinal()] = 4;
        messageTypeIndex[ChatMessage.MessageType.MeVideo.ordinal()] = 5;
        messageTypeIndex[ChatMessage.MessageType.YouVideo.ordinal()] = 6;

        allMessageTypeIndex = new int[ChatMessage.MessageType.values().length];
        allMessageTypeIndex[ChatMessage.MessageType.MeText.ordinal()] = 1;
        allMessageTypeIndex[ChatMessage.MessageType.MeImage.ordinal()] = 2;
        allMessageTypeIndex[ChatMessage.MessageType.MeVideo.ordinal()] = 3;
        allMessageTypeIndex[ChatMessage.MessageType.MeVoice.ordinal()] = 4;
        allMessageTypeIndex[ChatMessage.MessageType.YouText.ordinal()] = 5;
        allMessageTypeIndex[ChatMessage.MessageType.YouImage.ordinal()] = 6;
        allMessageTypeIndex[ChatMessage.MessageType.YouVideo.ordinal()] = 7;
        allMessageTypeIndex[ChatMessage.MessageType.YouVoice.ordinal()] = 8;
        allMessageTypeIndex[ChatMessage.MessageType.End.ordinal()] = 9;
        allMessageTypeIndex[ChatMessage.MessageType.Typing.ordinal()] = 10;
    }
}
