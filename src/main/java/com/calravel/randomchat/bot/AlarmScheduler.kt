/*
 * Drives the timeline of a simulated chat partner by scheduling wake-up alarms that deliver a
 * broadcast to BadAlarmBroadcastReceiver. Each public schedule method builds an Intent tagged with
 * a PushKeys type and the partner's id, nickname and token. It wraps that Intent in a broadcast
 * PendingIntent whose request code is the id's hash code, then hands it to scheduleAlarm with a
 * randomly drawn absolute trigger time. Every Intent shares one action and receiver class, so a
 * newer alarm for the same partner replaces the one still pending. The receiver reads the extras
 * back under the same key fields and schedules the next step.
 */
package com.calravel.randomchat.bot

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.calravel.base.BaseApplication
import com.calravel.base.chat.PushKeys
import java.util.Random

object AlarmScheduler{

    /**
     * These strings name the Intent extras on both sides, since the receiver reads each value back
     * under the same field, so changing one value changes the scheduler and the receiver together.
     */
    var keyType = "key_type"
    var keyFriendName = "key_friend_name"
    var keyFriendId = "key_friend_id"
    var keyFriendToken = "key_friend_token"
    var keyIsFirst = "key_is_first"

    /**
     * isFirst picks the delay range here and, through the keyIsFirst extra, which message list the
     * receiver draws from. It must be non-null when this is called.
     */
    fun scheduleChatAlarm(friendId: String, nickName: String, token: String, isFirst: Boolean?) {

        val pendingIntent = getBadChatPendingIntent(friendId, nickName, token, isFirst)
        val delayTime = computeDelay(isFirst!!)
        scheduleAlarm(pendingIntent, delayTime)
    }

    /**
     * Returns an absolute wall-clock time for RTC_WAKEUP, not a duration. A first message lands 5
     * to 9 seconds out (nextInt(5) gives 0..4, plus 5), and a later one lands 10 to 39 seconds out
     * (0..29 plus 10).
     */
    private fun computeDelay(isFirst: Boolean): Long {
        val random = Random()
        return if(isFirst){
            System.currentTimeMillis() +( (random.nextInt(5) + 5)  * 1000 )
        }else {
            System.currentTimeMillis() +( (random.nextInt(30) + 10)  * 1000 )
        }
    }


    fun scheduleTypeAlarm(friendId: String, nickName: String, token: String) {

        val intent = getBadTypingIntent(friendId, nickName, token)

        // The request code together with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for
        // this partner with the new extras. So the typing alarm replaces a chat or disconnect
        // alarm still pending for the same friendId.
        val pendingIntent = PendingIntent.getBroadcast(BaseApplication.instance, friendId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val delayTime = computeShortDelayTime()

        scheduleAlarm(pendingIntent, delayTime)
    }

    fun scheduleDisconnectAlarm(friendId: String, nickName: String, token: String) {
        val random = Random()
        // Half of the fake partners leave after their last line
        if(random.nextInt(2) == 0 ) return

        val intent = Intent(BaseApplication.instance, BadAlarmBroadcastReceiver::class.java)
                .setAction(BadAlarmBroadcastReceiver.actionName)
                .putExtra(keyType, PushKeys.disconnect)
                .putExtra(keyFriendId, friendId)
                .putExtra(keyFriendName, nickName)
                .putExtra(keyFriendToken, token)

        val pendingIntent =  PendingIntent.getBroadcast(BaseApplication.instance, friendId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val delayTime = computeLongDelayTime()

        scheduleAlarm(pendingIntent, delayTime)
    }

    private fun getBadChatPendingIntent(friendId: String?, nickName: String?, token: String?, isFirst: Boolean?): PendingIntent? {
        val intent = getBadChatIntent(friendId, nickName, token, isFirst)
        // A null friendId falls back to request code 0, so all such intents share a single alarm
        // slot.
        return PendingIntent.getBroadcast(BaseApplication.instance, friendId?.hashCode() ?: 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getBadChatIntent(friendId: String?, nickName: String?, token: String?, isFirst: Boolean?): Intent? {
        return Intent(BaseApplication.instance, BadAlarmBroadcastReceiver::class.java)
                .setAction(BadAlarmBroadcastReceiver.actionName)
                .putExtra(keyType, PushKeys.chat)
                .putExtra(keyFriendId, friendId)
                .putExtra(keyFriendName, nickName)
                .putExtra(keyFriendToken, token)
                .putExtra(keyIsFirst, isFirst)
    }

    private fun getBadTypingIntent(friendId: String?, nickName: String?, token: String?): Intent? {
        return Intent(BaseApplication.instance, BadAlarmBroadcastReceiver::class.java)
                        .setAction(BadAlarmBroadcastReceiver.actionName)
                        .putExtra(keyType, PushKeys.typing)
                        .putExtra(keyFriendId, friendId)
                        .putExtra(keyFriendName, nickName)
                        .putExtra(keyFriendToken, token)
    }

    private fun scheduleAlarm(pendingIntent: PendingIntent?, delayTime: Long) {
        val alarmManager = BaseApplication.instance.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (alarmManager != null) {
            // API 23 and up use setExactAndAllowWhileIdle so the alarm still fires in Doze. API 19
            // to 22 use setExact, because plain set is inexact there. Older versions call set
            // through Kotlin's indexed-assignment operator syntax.
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delayTime, pendingIntent)
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, delayTime, pendingIntent)
            } else {
                alarmManager[AlarmManager.RTC_WAKEUP, delayTime] = pendingIntent
            }
        }
    }

    private fun computeShortDelayTime():Long{
        val random = Random()
        return System.currentTimeMillis() + ((random.nextInt(10) + 5) * 1000) // 5 ~ 14 sec
    }

    private fun computeLongDelayTime():Long{
        val random = Random()
        return System.currentTimeMillis() + ((random.nextInt(60) + 60) * 1000) // 60 ~ 119 sec
    }
}
