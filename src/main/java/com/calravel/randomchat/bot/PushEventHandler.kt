/*
 * Converts ChatPacket events for simulated partners into push-style key/value maps and publishes
 * them as if a push had arrived. handleEvent routes by packet type. A Connect event also invents
 * the partner, with a time-based id, a random nickname and a 60-character token, and starts the
 * alarm chain in AlarmScheduler. Every map goes through publishPush, which posts a RawPushData on
 * RxBus. When the app is not in the foreground, publishPush may also show a system notification
 * that opens MainActivity for that partner.
 */
package com.calravel.randomchat.bot

import com.calravel.base.BaseApplication
import com.calravel.base.chat.PushKeys
import com.calravel.base.event.ChatPacket
import com.calravel.base.event.RxBus
import com.calravel.base.model.RawPushData
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.util.NotificationHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.RCApplication
import com.calravel.randomchat.activity.MainActivity
import java.util.Random

object PushEventHandler {

    fun handleEvent(event:ChatPacket){

        // Any type other than the four listed falls into the empty else branch and publishes
        // nothing.
        when(event.type) {
            ChatPacket.ChatType.Connect -> {
                sendConnectPush()
            }
            ChatPacket.ChatType.Type -> {
                //type push 발생
                sendTypingPush(event)
            }
            ChatPacket.ChatType.Chat -> {
                //chat push 발생
                sendChatPush(event)
            }
            ChatPacket.ChatType.Disconnect -> {
                //disconnect push
                sendDisconnectPush(event)
            }
            else ->{}
        }
    }

    private fun sendTypingPush(event:ChatPacket){
        // Typing and disconnect maps carry neither gender nor message. Only the connect and chat
        // maps set gender.
        val map = hashMapOf(
                PushKeys.userId to event.friendId,
                PushKeys.nickName to event.nickName,
                PushKeys.meToken to event.token,
                PushKeys.pushType to "typing"
        )

        publishPush(map)
    }

    private fun pickRandomNickName(): String {
        val app = RCApplication.instance
        val nickNameList = app.resources.getStringArray(R.array.bad_nick_name_list)
        // The bad_nick_name_list array must not be empty, or nextInt(0) throws.
        return nickNameList[Random().nextInt( nickNameList.size)]
    }

    private fun sendConnectPush() {
        // Milliseconds since the epoch serve as the partner id. Two connects in the same
        // millisecond would get the same id, and through its hash code, the same alarm slot.
        val friendId = System.currentTimeMillis().toString()
        val nickName = pickRandomNickName()
        val token = generateRandomToken()
        val map = hashMapOf(
                PushKeys.gender to "MALE",
                PushKeys.userId to friendId,
                PushKeys.nickName to nickName,
                PushKeys.meToken to token,
                PushKeys.pushType to "connect"
        )
        //connect push 발생
        publishPush(map)

        // Passing isFirst as true starts the chain with a 5 to 9 second wait before the opening
        // message.
        AlarmScheduler.scheduleChatAlarm(friendId, nickName, token, true)
    }

    private fun sendChatPush(event:ChatPacket){
        val map = hashMapOf(
                PushKeys.gender to "MALE",
                PushKeys.userId to event.friendId,
                PushKeys.nickName to event.nickName,
                PushKeys.meToken to event.token,
                PushKeys.message to event.chatMessage,
                PushKeys.pushType to "chat"
        )

        publishPush(map)
    }

    private fun sendDisconnectPush(event:ChatPacket){
        val map = hashMapOf(
                PushKeys.userId to event.friendId,
                PushKeys.nickName to event.nickName,
                PushKeys.meToken to event.token,
                PushKeys.pushType to "disconnect"
                )

        publishPush(map)
    }


    private fun publishPush(map:Map<String,String?>){
        // The bus post happens whatever the screen state is; only the notification depends on it.
        RxBus.post(RawPushData(map))
        notifyIfBackground(map)
    }

    private fun notifyIfBackground(map:Map<String,String?>) {
        val app = RCApplication.instance
        if(app.getScreenState() == BaseApplication.AppScreenState.APP_ON_FG) return

        val type = map[PushKeys.pushType]
        val friendId = map[PushKeys.userId]

        // With no user id there is no friend for the notification's MainActivity intent, so no
        // notification is shown.
        if(friendId == null) return

        // The pushType value is compared with PushKeys constants. Types not listed here, and a
        // chat map without a message, produce no notification.
        when {
            type == PushKeys.connect //push 발생
            -> { showNotification(app.getString(R.string.chat_with_new_partner), friendId) }
            type == PushKeys.chat //push 발생
            -> {
                // Any exception while reading the message or showing the notification is
                // swallowed, so publishPush still returns normally.
                try{
                    val message = map[PushKeys.message]?: return

                    showNotification(message, friendId)
                }catch (e:Exception){}
            }
            type == PushKeys.image //push 발생
            -> {  showNotification("(${app.getString(R.string.photo)})", friendId) }
            type == PushKeys.disconnect// push 발생
            -> { showNotification(app.getString(R.string.chat_end), friendId) }
            type == PushKeys.audio //push발생
            -> {  showNotification("(${app.getString(R.string.voice)})", friendId) }
            type == PushKeys.video //push발생
            -> {  showNotification("(${app.getString(R.string.video)})", friendId) }
        }
    }

    private fun showNotification(message: String, friendId:String) {
        // The user's notification preference is checked last, after the screen state, the id and
        // the type have passed.
        if(! AppPreferences.notiEnable) return

        NotificationHelper.showNotification(message, MainActivity.createFriendIntent(friendId), R.mipmap.ic_launcher)
    }

    private fun generateRandomToken(): String {
        val random = Random()
        val sb = StringBuilder()
        // Builds 60 characters, each drawn independently with its own nextInt(96) call.
        for (i in 0..59) {
            val ch = random.nextInt(96) + 32 //32 ~ 127
            sb.append( ch.toChar() )
        }
        return sb.toString()
    }
}
