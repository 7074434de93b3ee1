/*
 * Wraps a ChatRoom in a private field, unreadable from outside.
 */
package com.calravel.base.event

import com.calravel.base.model.ChatRoom

class ChatReconnectEvent(
     private val chatRoom: ChatRoom)
