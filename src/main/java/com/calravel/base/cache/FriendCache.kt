/*
 * Caches friends in a map keyed by id, plus two name-sorted lists: blocked friends, and added
 * friends that are not blocked. A friend that is neither stays only in the map. The first access
 * starts a load that reads FriendDao on an IO thread and fills the map and lists under the object
 * lock, then sets isLoaded on the main thread. Each change writes FriendDao, then the map, then
 * calls rebuildLists, which regroups the lists and posts a ListChangeEvent. deleteFriend goes
 * through the API first and removes the friend locally only when that call completes.
 */
package com.calravel.base.cache

import com.crashlytics.android.Crashlytics
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.dao.FriendDao
import com.calravel.base.event.ListChangeEvent
import com.calravel.base.event.RxBus
import com.calravel.base.exception.DAOException
import com.calravel.base.model.Friend
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

object FriendCache {

    /**
     * The map holds every cached friend, including those in neither list.
     */
    private val friendMap = ConcurrentHashMap<String, Friend>()
    /**
     * Both lists are cleared and refilled in place, always under this object's lock, because the
     * first load fills them on an IO thread. Getters return copies.
     */
    private val friendList = ArrayList<Friend>()
    private val blockedFriendList = ArrayList<Friend>()
    /**
     * This becomes true only in the load callback, after a successful load.
     */
    var isLoaded = false
        private set

    init {
        load(null)
    }

    val friends: List<Friend>
        @Synchronized get() = ArrayList(friendList)

    val blockedFriends: List<Friend>
        @Synchronized get() = ArrayList(blockedFriendList)

    /**
     * When loaded, the listener is called at once on the calling thread. Otherwise each call
     * starts a new load and answers on the main thread once that load finishes.
     */
    fun isFriendBlocked(friendId: String, listener: (Boolean) -> Unit) {
        if (isLoaded) {
            checkBlockedLocal(friendId, listener)
        } else {
            load { checkBlockedLocal(friendId, listener) }
        }
    }

    /**
     * Holding the lock keeps the scan from overlapping rebuildLists or the loader.
     */
    @Synchronized
    private fun checkBlockedLocal(friendId: String, listener: (Boolean) -> Unit) {
        for (blockFriend in blockedFriendList) {
            if (blockFriend != null && blockFriend.id == friendId) {
                listener.invoke(true)
                return
            }
        }
        listener.invoke(false)
    }

    fun getFriend(friendId: String?): Friend? {
        if (friendId == null) {
            return null
        }

        // remember, the cache may not have been instantiated yet
        if (isLoaded && friendMap.containsKey(friendId)) {
            return friendMap[friendId]
        }

        // first check db for a friend with the given id
        val friend = FriendDao.instance.getFriend(friendId)
        friend?.let {
            friendMap.putIfAbsent(friendId, it)
        }
        return friend
    }

    /**
     * Nothing is written when the id is already in the cache or the database.
     */
    fun addFriend(friend: Friend) {
        val localFriend = getFriend(friend.id)
        if (localFriend != null) {
            return
        }

        FriendDao.instance.insert(friend)
        friendMap.putIfAbsent(friend.id, friend)

        // notify presenter of new friend added
        rebuildLists(ListChangeEvent.ListAction.Insert)
    }

    fun addFriends(friends: List<Friend>?) {
        if(friends.isNullOrEmpty()) {
            return
        }

        for(friend in friends) {
            if(getFriend(friend.id) != null) {
                continue
            }
            // Friends already known are skipped, but one Insert event is posted even if every
            // friend was skipped.
            FriendDao.instance.insert(friend)
            friendMap.putIfAbsent(friend.id, friend)
        }

        // notify ui of new friends added
        rebuildLists(ListChangeEvent.ListAction.Insert)
    }

    fun deleteFriend(friendId: String) {
        // Only the server request happens here. FriendDeleteCallback removes the friend locally
        // after the request completes.
        ApiClient.getService().deleteFriend(friendId).observeOn(AndroidSchedulers.mainThread()).subscribe(FriendDeleteCallback(friendId))
    }

    fun removeFriend(friendId: String) {
        FriendDao.instance.delete(friendId)
        friendMap.remove(friendId)

        rebuildLists(ListChangeEvent.ListAction.Remove)
    }

    fun removeFriends(friendIds: List<String>?) {
        if(friendIds.isNullOrEmpty()) {
            return
        }

        // One DAO call deletes all ids, then each id leaves the map.
        FriendDao.instance.deleteFriends(friendIds)
        for(id in friendIds) {
            friendMap.remove(id)
        }

        // notify ui of friends removed
        rebuildLists(ListChangeEvent.ListAction.Remove)
    }

    fun updateFriend(friend: Friend) {
        // Unknown friends are ignored, because updates only overwrite entries that exist.
        val localFriend = getFriend(friend.id)
        if (localFriend == null) {
            return
        }
        FriendDao.instance.update(friend)
        friendMap.replace(friend.id, friend)

        // notify presenter of friend information changed
        rebuildLists(ListChangeEvent.ListAction.Update)
    }

    fun updateFriends(friends: List<Friend>?) {
        if(friends.isNullOrEmpty()) {
            return
        }

        for(friend in friends) {
            if(getFriend(friend.id) == null) {
                continue
            }
            FriendDao.instance.update(friend)
            friendMap.replace(friend.id, friend)
        }

        // notify ui of friends updated
        rebuildLists(ListChangeEvent.ListAction.Update)
    }

    fun setBlocked(friend: Friend, isBlocked: Boolean) {
        // The flag is set on the passed object before the lookup, so for an unknown friend the
        // change stays on that object only.
        friend.isBlocked = isBlocked
        updateFriend(friend)
    }

    /**
     * Blocked takes precedence: a friend who is both blocked and added goes only into the blocked
     * list.
     */
    @Synchronized
    private fun rebuildLists(action: ListChangeEvent.ListAction) {
        val friends = ArrayList(friendMap.values)
        Collections.sort<Friend>(friends, NameComparator())

        clearLists()
        for (friend in friends) {
            when {
                friend.isBlocked -> blockedFriendList.add(friend)
                friend.added -> friendList.add(friend)
            }
        }

        RxBus.post(ListChangeEvent(action))
    }

    /**
     * This has no lock of its own; its only caller, rebuildLists, holds the object lock.
     */
    private fun clearLists() {
        friendList.clear()
        blockedFriendList.clear()
    }

    @Synchronized
    fun clearAll() {
        FriendDao.instance.deleteAll()

        friendMap.clear()
        friendList.clear()
        blockedFriendList.clear()
    }

    /* load all friends from the local storage database */
    fun load(callback: (() -> Unit)?) {
        Observable.just("1")
                .map(FriendLoader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendLoadCallback(callback), FriendErrorHandler)
    }

    private object FriendLoader : Func1<String, MutableList<Friend>> {
        override fun call(requestType: String): MutableList<Friend> {
            return loadFriends(requestType)
        }

        private fun loadFriends(requestType: String): MutableList<Friend> {
            val friends = FriendDao.instance.friends.toMutableList()

            // The lock is taken per friend. A friend already in the map is skipped entirely, and
            // the rest are appended in DAO order, unsorted until the next rebuildLists.
            for (friend in friends) synchronized(FriendCache) {
                    if (!friendMap.containsKey(friend.id)) {
                        friendMap[friend.id] = friend
                        if (friend.isBlocked) {
                            blockedFriendList.add(friend)
                        } else if (friend.added) {
                            friendList.add(friend)
                        }
                    }
                }
            return friends
        }
    }

    private class FriendLoadCallback (private val callback: (() -> Unit)?) : Action1<MutableList<Friend>> {
        override fun call(friends: MutableList<Friend>) {
            onFriendsLoaded(friends)
        }

        private fun onFriendsLoaded(friends: MutableList<Friend>) {
            isLoaded = true
            callback?.invoke()
        }
    }

    private object FriendErrorHandler : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(e: Throwable) {
            // report to Crashlytics
            Crashlytics.logException(DAOException(e))
        }
    }

    /**
     * This is a case-sensitive String.compareTo, and a null friend or name compares equal to
     * anything. For example, "Bob" sorts before "alice" because 'B' (66) is less than 'a' (97).
     */
    class NameComparator : Comparator<Friend> {
        override fun compare(friend: Friend?, friend2: Friend?): Int {
            var compare = 0
            val string1 = friend?.name
            val string2 = friend2?.name

            if (friend != null && friend2 != null
                    && string1 != null && string2 != null) {
                compare = string1.compareTo(string2)
            }
            return compare
        }
    }

    /**
     * handleError is empty, so a failed delete leaves the friend in the map and the database.
     */
    private class FriendDeleteCallback(private val friendId: String) : ApiSubscriber<Void>() {

        override fun handleResult(result: Void) {

        }

        override fun onCompleted() {
            removeFriend(friendId)
        }

        override fun handleError(e: Throwable) {}
    }
}
