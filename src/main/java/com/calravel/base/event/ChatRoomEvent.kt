package com.calravel.base.event

import com.calravel.base.model.ChatRoom

/**
 * chatRoom may be null; type is a plain Int with no enum.
 */
class ChatRoomEvent (
        val partnerToken: String,
        val type: Int,
        val chatRoom: ChatRoom?,
        val isEvent:Boolean
)
