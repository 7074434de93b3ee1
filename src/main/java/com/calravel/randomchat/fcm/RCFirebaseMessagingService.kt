/*
 * Turns incoming FCM data messages into notifications unless they come from a blocked friend.
 * Empty payloads and payloads with no push type are ignored. Once FriendCache is loaded, the
 * sender is checked against blockedFriends at once. Before that, the check goes through an
 * asynchronous isFriendBlocked callback.
 */
package com.calravel.randomchat.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calravel.base.cache.FriendCache
import com.calravel.base.chat.PushHandler
import com.calravel.base.chat.PushKeys
import com.calravel.base.util.Logger
import com.calravel.base.util.NotificationHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.activity.MainActivity

class RCFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        private val TAG = "MyFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Logger.log("haha", "fcm \n" + remoteMessage!!.data.toString())
        val data = remoteMessage.data
        val userId = data[PushKeys.userId]
        if (data.isNotEmpty()) {
            if (!data.containsKey(PushKeys.pushType)) return
            if (FriendCache.isLoaded) {
                if (isFromBlockedFriend(data)) return
                showNotification(data)
            } else if (userId != null) {
                FriendCache.isFriendBlocked(userId){
                    if (!it) {
                        showNotification(data)
                    }
                }
            }
        }
    }

    private fun showNotification(pushData: Map<String, String>) {
        PushHandler.handle(pushData)
        // PushHandler gets every payload passed here, but the notification needs a user id to
        // build the friend intent.
        pushData[PushKeys.userId]?.let {
            NotificationHelper.handleMessage(pushData, MainActivity.createFriendIntent(it), R.mipmap.ic_launcher)
        }
    }

    fun isFromBlockedFriend(data: Map<String, String?>): Boolean {
        val userId = data[PushKeys.userId]
        for (friend in FriendCache.blockedFriends) {
            if (friend != null && friend.id == userId) return true
        }
        return false
    }
}
