package com.calravel.base.cache

import com.calravel.base.dao.ChatMessageDao
import com.calravel.base.prefs.AppPreferences

object CacheManager {

    var currentUserId: String? = null

    /**
     * Wipes preferences, both caches and stored messages. Posts no change events.
     */
    fun clearAll() {
        // clear app preferences
        AppPreferences.clearAll()

        // clear caches
        ChatRoomCache.clearAll()
        FriendCache.clearAll()

        // clear stored chat messages
        ChatMessageDao.getInstance().deleteAll()
    }
}
