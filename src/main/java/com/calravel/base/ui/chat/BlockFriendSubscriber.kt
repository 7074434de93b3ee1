/*
 * Marks the given friend as blocked in FriendCache once the request completes; the result is
 * ignored and errors are dropped without calling the base handler.
 */
package com.calravel.base.ui.chat

import com.calravel.base.api.ApiSubscriber
import com.calravel.base.cache.FriendCache
import com.calravel.base.model.Friend

class BlockFriendSubscriber(
    private val friend: Friend
) : ApiSubscriber<Unit>() {
    override fun handleResult(result: Unit) {
    }

    override fun onCompleted() {
        FriendCache.setBlocked(friend, true)
    }

    override fun handleError(e: Throwable) {
    }
}
