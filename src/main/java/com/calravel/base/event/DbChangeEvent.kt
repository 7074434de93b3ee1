/*
 * Carries a room id, partner id, chat message and a mutable DbAction mode.
 */
package com.calravel.base.event

import com.calravel.base.model.ChatMessage

class DbChangeEvent(
        val roomId:Long,
        val partnerId:String,
        val chatMessage: ChatMessage,
        var mode:DbAction){

    enum class DbAction{
        Update,Remove,Insert
    }
}
