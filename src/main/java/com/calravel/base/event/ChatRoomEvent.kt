package com.calravel.base.event

import com.calravel.base.model.ChatRoom

/**
 * chatRoom may be null; opVersionCode is the connect push's opVersionCode, 0 when absent.
 */
class ChatRoomEvent (
        val partnerToken: String,
        val opVersionCode: Int,
        val chatRoom: ChatRoom?,
        val hasGenderSelected:Boolean
)
