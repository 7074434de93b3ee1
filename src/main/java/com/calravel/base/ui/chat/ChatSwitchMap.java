/*
 * Holds four ordinal-to-case-number arrays for ChatRoom.ChatRoomType, ChatMessage.MessageType and
 * SimpleMessage.ChatMessageType, each filled once in the static initializer. Every array has one
 * slot per enum constant, and unassigned slots read 0, so an unlisted constant maps to no numbered
 * label.
 */
package com.calravel.base.ui.chat;

import com.calravel.base.model.ChatMessage;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.SimpleMessage;

// Maps room and message type ordinals to switch case labels.
public final class ChatSwitchMap {
    public static final int[] chatRoomTypeIndex;
    public static final int[] messageTypeIndex;
    public static final int[] simpleMessageTypeIndex;
    public static final int[] simpleMessageTypeSecondaryIndex;
    static {
        chatRoomTypeIndex = new int[ChatRoom.ChatRoomType.values().length];
        // Only openChat and findFriend get labels, 1 and 2; any other room type reads 0.
        chatRoomTypeIndex[ChatRoom.ChatRoomType.openChat.ordinal()] = 1;
        chatRoomTypeIndex[ChatRoom.ChatRoomType.findFriend.ordinal()] = 2;

        messageTypeIndex = new int[ChatMessage.MessageType.values().length];
        // Only the four Me kinds are numbered here, so every You, End or Typing message reads 0 in
        // this array, unlike allMessageTypeIndex in ChatMessageTypeSwitchMap.
        messageTypeIndex[ChatMessage.MessageType.MeText.ordinal()] = 1;
        messageTypeIndex[ChatMessage.MessageType.MeImage.ordinal()] = 2;
        messageTypeIndex[ChatMessage.MessageType.MeVoice.ordinal()] = 3;
        messageTypeIndex[ChatMessage.MessageType.MeVideo.ordinal()] = 4;

        simpleMessageTypeIndex = new int[SimpleMessage.ChatMessageType.values().length];
        simpleMessageTypeIndex[SimpleMessage.ChatMessageType.Text.ordinal()] = 1;
        simpleMessageTypeIndex[SimpleMessage.ChatMessageType.Image.ordinal()] = 2;
        simpleMessageTypeIndex[SimpleMessage.ChatMessageType.Audio.ordinal()] = 3;
        simpleMessageTypeIndex[SimpleMessage.ChatMessageType.Video.ordinal()] = 4;

        simpleMessageTypeSecondaryIndex = new int[SimpleMessage.ChatMessageType.values().length];
        // Holds the same four labels as simpleMessageTypeIndex, in the same order, so Text gives 1
        // and Video gives 4 in both arrays.
        simpleMessageTypeSecondaryIndex[SimpleMessage.ChatMessageType.Text.ordinal()] = 1;
        simpleMessageTypeSecondaryIndex[SimpleMessage.ChatMessageType.Image.ordinal()] = 2;
        simpleMessageTypeSecondaryIndex[SimpleMessage.ChatMessageType.Audio.ordinal()] = 3;
        simpleMessageTypeSecondaryIndex[SimpleMessage.ChatMessageType.Video.ordinal()] = 4;
    }
}
