/*
 * Turns incoming push data into a single system notification. handleMessage drops everything while
 * the app is in the foreground, and drops message-type pushes from unknown senders. It then picks
 * a text by push type and hands it to notifyIfEnabled, which checks the user's master switch
 * before calling showNotification. showNotification makes sure the channel exists and applies
 * popup, sound and vibrate settings from AppPreferences. It always posts under id 0, so each new
 * notification replaces the last one and cancelNotification clears it.
 */
package com.calravel.base.util

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.calravel.base.R
import com.calravel.base.BaseApplication
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.cache.FriendCache
import com.calravel.base.chat.PushKeys
import com.calravel.base.prefs.AppPreferences

object NotificationHelper {

    /**
     * Used both to create the channel and to build each notification, so the two always match.
     */
    private var defaultChannelId: String = "DEFAULT"

    // -1 means no defaults are applied
    private val notificationDefaults: Int
        get() {
            // Starts at -1 as the nothing-set marker; sound only gives DEFAULT_SOUND, vibrate only
            // gives DEFAULT_VIBRATE, and both give DEFAULT_SOUND or DEFAULT_VIBRATE.
            var defaults = -1
            // SOUND
            if (AppPreferences.notiSound) {
                defaults = NotificationCompat.DEFAULT_SOUND
            }

            // VIBRATE
            if (AppPreferences.notiVibrate) {
                // -1 has every bit set, so OR-ing into it would stay -1; the marker is replaced
                // instead of combined.
                defaults = if (defaults == -1) NotificationCompat.DEFAULT_VIBRATE else defaults or NotificationCompat.DEFAULT_VIBRATE
            }

            return defaults
        }

    fun cancelNotification() {
        val application = BaseApplication.instance
        val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Id 0 is the only id showNotification posts with, so this removes whatever it last
        // showed.
        notificationManager.cancel(0)
    }

    fun showNotification(message: String, aIntent: Intent, smallIconId: Int) {
        // createChannel if OS is Oreo or later
        createChannel()
        val application = BaseApplication.instance

        val builder = NotificationCompat.Builder(application, defaultChannelId)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(smallIconId)
                .setTicker(message)
                .setContentTitle(application.getString(R.string.app_name))
                .setContentText(message)

        // add intent
        val contentIntent = PendingIntent.getActivity(application, 0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced by the latest aIntent.
        builder.setContentIntent(contentIntent)


        // popup
        if (AppPreferences.notiPopup) {
            // High priority affects heads-up display before Oreo; from Oreo on, the channel's
            // importance decides.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        // SOUND, VIBRATE
        val defaults = notificationDefaults
        if (defaults != -1) {
            builder.setDefaults(defaults)
        }

        val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(0)
        notificationManager.notify(0, builder.build())
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        // TargetApi only silences lint; this runtime check is what keeps older devices away from
        // NotificationChannel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val context = BaseApplication.instance
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The user-visible name of the channel.
        val name = BaseApplication.instance.getString(R.string.notification_channel_default)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(defaultChannelId, name, importance)
        // Configure the notification channel
        mChannel.importance = importance
        mChannel.enableLights(true)
        notificationManager.createNotificationChannel(mChannel)
    }

    fun handleMessage(data: Map<String, String?>, aIntent: Intent, smallIconId: Int) {
        val application = BaseApplication.instance
        val state = application.getScreenState()
        // No notification is shown while the app is on screen.
        if (state == BaseApplication.AppScreenState.APP_ON_FG) {
            // do nothing
            return
        }
        // pushType
        val pushType = data[PushKeys.pushType]
        // userid
        val userId = data[PushKeys.userId]
        // userId is null when the key is missing, and both lookups receive it unchanged.
        val friendChatRoom = ChatRoomCache.getChatRoomByFriendId(userId)
        val friend = FriendCache.getFriend(userId)
        // if neither a chat room nor a friend exists for the sender, skip message notifications
        if (friendChatRoom == null && friend == null) {
            // Only these four message types are dropped here; connect, disconnect and notice still
            // notify for unknown senders.
            if (pushType == PushKeys.chat || pushType == PushKeys.image || pushType == PushKeys.audio || pushType == PushKeys.video) {
                return
            }
        }

        // A push type that matches none of the branches, or a missing one, posts nothing.
        if (pushType == PushKeys.connect) {
            // new connection
            val notiMessage = application.getString(R.string.chat_with_new_partner)
            notifyIfEnabled(notiMessage, aIntent, smallIconId)
        } else if (pushType == PushKeys.chat) {
            // chat
            try {
                val notiMessage = data[PushKeys.message]
                // A chat push without a message posts nothing.
                if (notiMessage != null) {
                    notifyIfEnabled(notiMessage, aIntent, smallIconId)
                }
            } catch (e: Exception) {

            }

        } else if (pushType == PushKeys.image) {
            // photo(사진)
            val notiMessage = ("(" + application.getString(R.string.photo)
                    + ")")
            // Media pushes carry no text, so the resource string is wrapped in parentheses, e.g. a
            // photo string of Photo gives (Photo).
            notifyIfEnabled(notiMessage, aIntent, smallIconId)
        } else if (pushType == PushKeys.disconnect) {
            // chat end
            val notiMessage = application.getString(R.string.chat_end)
            notifyIfEnabled(notiMessage, aIntent, smallIconId)
        } else if (pushType == PushKeys.audio) {
            // voice(음성)
            val notiMessage = ("(" + application.getString(R.string.voice)
                    + ")")
            notifyIfEnabled(notiMessage, aIntent, smallIconId)
        } else if (pushType == PushKeys.video) {
            // video
            val notiMessage = ("(" + application.getString(R.string.video)
                    + ")")
            notifyIfEnabled(notiMessage, aIntent, smallIconId)
        } else if (pushType == PushKeys.notice) {
            // notice 공지
            try {
                val notiMessage = data[PushKeys.message]
                if (notiMessage != null) {
                    notifyIfEnabled(notiMessage, aIntent, smallIconId)
                }
            } catch (e: Exception) {

            }

        }

    }

    fun notifyIfEnabled(notiMessage: String, aIntent: Intent, smallIconId: Int) {
        // when notification disabled, do nothing
        if (!AppPreferences.notiEnable) {
            return
        }

        // Only this path checks notiEnable; calling showNotification directly bypasses the switch.
        showNotification(notiMessage, aIntent, smallIconId)
    }
}
