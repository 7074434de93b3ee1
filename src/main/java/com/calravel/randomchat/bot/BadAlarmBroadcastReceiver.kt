/*
 * Receives the scheduled alarm broadcasts, turns each into a ChatPacket posted on RxBus, then
 * schedules the next step through AlarmScheduler. An opening chat message is followed by a typing
 * alarm, and typing is followed by a non-first chat alarm. That closing message may be followed by
 * a disconnect alarm, after which nothing more is scheduled. Message text is picked at random from
 * string-array resources.
 */
package com.calravel.randomchat.bot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calravel.base.chat.PushKeys
import com.calravel.base.event.ChatPacket
import com.calravel.base.event.RxBus
import com.calravel.randomchat.R
import com.calravel.randomchat.RCApplication
import java.util.Random

class BadAlarmBroadcastReceiver : BroadcastReceiver() {

    companion object {
        /**
         * onReceive compares against this ignoring case. AlarmScheduler sets it on every Intent it
         * schedules, so both sides must keep the same value.
         */
        var actionName = "com.calravel.randomchat.alarm.intent.action.WAIT_NOTIFICATION_ALARM"
    }

    /**
     * The string array must not be empty, because nextInt(0) throws
     * IllegalArgumentException.
     */
    private fun pickRandomFirstChat(): String {
        val app = RCApplication.instance
        val firstChats = app.resources.getStringArray(R.array.bad_first_chat_list)
        return firstChats[Random().nextInt( firstChats.size)]
    }

    /**
     * The same non-empty requirement applies to bad_last_chat_list, since an empty array makes
     * nextInt throw.
     */
    private fun pickRandomLastChat():String{
        val app = RCApplication.instance
        val lastChats = app.resources.getStringArray(R.array.bad_last_chat_list)
        return lastChats[Random().nextInt( lastChats.size)]
    }

    override fun onReceive(context: Context, intent: Intent) {
        when {
            // Broadcasts with any other action, or with no action, fall through the when and are
            // ignored.
            intent.action?.equals(actionName, ignoreCase = true) == true -> {
                val type = intent.getStringExtra(AlarmScheduler.keyType)
                val friendId = intent.getStringExtra(AlarmScheduler.keyFriendId)
                val nickName = intent.getStringExtra(AlarmScheduler.keyFriendName)
                val token = intent.getStringExtra(AlarmScheduler.keyFriendToken)
                // A missing extra reads as false, which sends a chat alarm to the closing-message
                // list and on to the disconnect step.
                val isFirst = intent.getBooleanExtra(AlarmScheduler.keyIsFirst, false)
                dispatchAlarm(type,friendId,nickName,token,isFirst)
            }
        }
    }

    private fun dispatchAlarm(type: String, friendId: String, nickName: String, token: String, first: Boolean?) {
        // Types other than chat, typing and disconnect match no branch and do nothing.
        when {
            type == PushKeys.chat -> showChatNotification(friendId, nickName, token, first)
            type == PushKeys.typing -> sendTypeNotification(friendId, nickName, token)
            type == PushKeys.disconnect -> sendDisconnectNotification(friendId, nickName, token)
        }
    }

    private fun sendTypeNotification(friendId: String, nickName: String, token: String) {
        // The message text is empty, so the Type packet carries only the partner's identity and
        // token.
        val typePacket = ChatPacket(ChatPacket.ChatType.Type, friendId, token, nickName, "")
        RxBus.post(typePacket)
        AlarmScheduler.scheduleChatAlarm(friendId, nickName, token, false)
    }

    private fun sendDisconnectNotification(friendId: String, nickName: String, token: String) {
        val disconnectPacket = ChatPacket(ChatPacket.ChatType.Disconnect, friendId, token, nickName, "")
        RxBus.post(disconnectPacket)
    }

    private fun showChatNotification(friendId: String, nickName: String, token: String, isFirst: Boolean?) {
        val message = pickMessage(isFirst!!)
        val messagePacket = ChatPacket(ChatPacket.ChatType.Chat, friendId, token, nickName, message)
        // sent mirrors isFirst: true for the opening line and false for the closing one.
        messagePacket.sent = isFirst
        RxBus.post(messagePacket)
        if(isFirst){
            AlarmScheduler.scheduleTypeAlarm(friendId, nickName, token)
        }else{
            AlarmScheduler.scheduleDisconnectAlarm(friendId, nickName, token)
        }
    }

    private fun pickMessage(isFirst: Boolean): String {
        return if(isFirst){
            pickRandomFirstChat()
        }else {
            pickRandomLastChat()
        }
    }

}
