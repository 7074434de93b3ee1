/*
 * Keeps chat rooms in memory as a map keyed by room id, plus a list sorted newest-updated first,
 * with ChatRoomDao as the backing store. The first access to the object starts an asynchronous
 * load. It reads all rows on an IO thread into the list and map, and then marks the cache loaded
 * on the main thread. Lookups fall back to the DAO when the cache is not loaded or has no match,
 * and any row they find is put into the map. Writes go to the DAO first, then to the map, then to
 * notifyChanged, which rebuilds the sorted list and posts a RowChangeEvent on RxBus.
 */
package com.calravel.base.cache

import android.support.v4.content.ContextCompat
import com.crashlytics.android.Crashlytics
import com.calravel.base.BaseApplication
import com.calravel.base.R
import com.calravel.base.dao.ChatMessageDao
import com.calravel.base.dao.ChatRoomDao
import com.calravel.base.event.RowChangeEvent
import com.calravel.base.event.RxBus
import com.calravel.base.exception.DAOException
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.Friend
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

object ChatRoomCache {

    /**
     * This map is the source notifyChanged sorts from, so a room only appears in the list after a
     * change event once it is in this map.
     */
    private val chatRoomMap = ConcurrentHashMap<Long, ChatRoom>()
        /**
         * notifyChanged and the loader replace this list rather than changing it, and
         * getAllChatRooms hands out a copy, so callers never see it change under them.
         */
        private var chatRoomList = mutableListOf<ChatRoom>()
        /**
         * This is set only by the load callback on the main thread. Until then getChatRoom ignores
         * the map and always queries the database.
         */
        private var loaded = false

        init {
            load(null)
        }

        fun getAllChatRooms(): List<ChatRoom> {
            return ArrayList(chatRoomList)
        }

        /**
         * A database hit is added with putIfAbsent, so an entry already in the map wins. The
         * sorted list is not rebuilt here.
         */
        fun getChatRoom(id: Long): ChatRoom? {
            // remember, the cache may not have been instantiated yet
            if (loaded) {
                if (chatRoomMap.containsKey(id)) {
                    return chatRoomMap[id]
                }
            }
            // first check db for a chat room with the given id
            val chatRoom = ChatRoomDao.getInstance().getChatRoomById(id)
            if (chatRoom != null) {
                chatRoomMap.putIfAbsent(id, chatRoom)
            }
            return chatRoom
        }

        /**
         * The scan uses the list, not the map, and uses ==, so a null friendId matches a room
         * whose friendId is also null.
         */
        fun getChatRoomByFriendId(friendId: String?): ChatRoom? {
            // check cache first
            for (cr in chatRoomList) {
                val crFriendId = cr.friendId
                if (crFriendId == friendId) {
                    return cr
                }
            }

            // next check the database in case the cache just hasn't loaded yet
            val chatRoom = ChatRoomDao.getInstance().getChatRoomByFriendId(friendId)
            val crId = chatRoom?.id
            if (crId != null) {
                chatRoomMap.putIfAbsent((crId), chatRoom)
            }
            return chatRoom
        }

        fun getChatRoomByFriend(friend: Friend): ChatRoom? {
            // Unless a room with id -1 exists, the id lookup finds nothing. The match then comes
            // from the friend-id scan or the database, or a new room is created.
            return getOrCreateChatRoom(-1L, friend)
        }

        /**
         * Lookups run in a fixed order: by id through getChatRoom, then a list scan by id or
         * friend id, then the database by friend id, and only then a new row. With a null friend
         * and no match, the result is null.
         */
        fun getOrCreateChatRoom(id: Long, friend: Friend?): ChatRoom? {
            // try getting the chat room by id
            var chatRoom = ChatRoomCache.getChatRoom(id)
            // return cached/found chat room if found
            if (chatRoom != null) {
                return chatRoom
            }

            // check the cached chat rooms as a backup for
            // when the cache hasn't loaded all results yet
            for (cr in chatRoomList) {
                val roomId = cr.id
                // A room matches by id or, failing that, by friend id. With no friend only the id
                // can match.
                if ((roomId != id)) {
                    val crFriendId: String? = cr.friendId
                    if (friend == null || (crFriendId != friend.id)) {
                        continue
                    }
                }
                return cr
            }

            // if not found, check the database in case the cache just hasn't loaded yet, then
            // create for a new friend
            if (friend != null) {
                getChatRoomByFriendId(friend.id)?.let { return it }
                chatRoom = ChatRoom(
                        friend.id, friend.token,
                        friend.name, Date(), Date(),
                        null, false, true,
                        true, null, friend.color
                )
                // The id returned by the insert is written back before caching, so the map key
                // matches the stored row.
                val roomId = ChatRoomDao.getInstance().insertChatRoom(chatRoom)
                chatRoom.id = roomId
                cacheChatRoom(chatRoom)
            }

            return chatRoom
        }

        /**
         * notifyChanged runs even if putIfAbsent kept an existing entry, so the list is re-sorted
         * and an Insert event is posted either way.
         */
        private fun cacheChatRoom(chatRoom: ChatRoom) {
            val roomId = chatRoom.id
            chatRoomMap.putIfAbsent(roomId, chatRoom)
            notifyChanged(RowChangeEvent.RowAction.Insert, roomId)
        }

        /**
         * The room is skipped only when its current id is found in the cache or database.
         * Otherwise its id is overwritten with the one the DAO assigns.
         */
        fun addChatRoom(chatRoom: ChatRoom) {
            val localCR = getChatRoom(chatRoom.id)
            if (localCR != null) {
                return
            }

            val newId = ChatRoomDao.getInstance().insertChatRoom(chatRoom)
            chatRoom.id = newId
            chatRoomMap.putIfAbsent(newId, chatRoom)

            notifyChanged(RowChangeEvent.RowAction.Insert, newId)
        }

        fun deleteChatRoom(chatRoom: ChatRoom) {
            ChatRoomDao.getInstance().deleteChatRoom(chatRoom)
            // The room's messages are deleted by room id along with the room row. The Remove event
            // is posted whether or not the room was cached.
            ChatMessageDao.getInstance().deleteMessage(chatRoom.id)
            chatRoomMap.remove(chatRoom.id)

            notifyChanged(RowChangeEvent.RowAction.Remove, chatRoom.id)
        }

        fun updateChatRoom(chatRoom: ChatRoom) {
            // If getChatRoom finds the room only in the database, it puts it into the map first,
            // so the replace below has a key to overwrite.
            val localChatRoom = getChatRoom(chatRoom.id) ?: return
            ChatRoomDao.getInstance().updateChatRoom(chatRoom)
            chatRoomMap.replace(chatRoom.id, chatRoom)

            notifyChanged(RowChangeEvent.RowAction.Update, chatRoom.id)
        }

        fun clearAll() {
            // Unlike the other writes, this posts no event and leaves loaded as it was.
            ChatRoomDao.getInstance().deleteAll()
            chatRoomMap.clear()
            chatRoomList.clear()
        }

        /**
         * Colors rotate by room count. For example, with 12 rooms, 12 % 10 = 2 gives
         * profile_color_2, and the 13th room would get profile_color_3.
         */
        fun nextProfileColor(): Int {
            val colors = mutableListOf<Int>()
            val colorResIds = intArrayOf(
                    R.color.profile_color_0,
                    R.color.profile_color_1,
                    R.color.profile_color_2,
                    R.color.profile_color_3,
                    R.color.profile_color_4,
                    R.color.profile_color_5,
                    R.color.profile_color_6,
                    R.color.profile_color_7,
                    R.color.profile_color_8,
                    R.color.profile_color_9
            )
            for (colorId in colorResIds) {
                val color = ContextCompat.getColor(BaseApplication.instance, colorId)
                colors.add(color)
            }

            val chatRooms = getAllChatRooms()
            return if (colors.isNotEmpty()) colors[chatRooms.size % colors.size] else 0
        }

        private fun notifyChanged(action: RowChangeEvent.RowAction, id: Long) {
            // The new sorted list is assigned before the event is posted, so subscribers that call
            // getAllChatRooms see the changed order.
            val chatRooms = ArrayList<ChatRoom>(chatRoomMap.values)
            Collections.sort(chatRooms, UpdatedAtComparator())
            this.chatRoomList = chatRooms
            RxBus.post(RowChangeEvent(action, id))
        }

        fun load(runnable: Runnable?) {
                    // The emitted value only triggers the loader. Reading happens on an IO thread,
                    // while the callback and error handler run on the main thread.
                    Observable.just("1")
                            .map(ChatRoomLoader)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ChatRoomLoadCallback(runnable), ChatRoomErrorHandler)
                }

        private object ChatRoomLoader : Func1<String, List<ChatRoom>> {

            override fun call(requestType: String): List<ChatRoom> {
                // This list keeps DAO order, not UpdatedAtComparator order, until the next
                // notifyChanged. putIfAbsent keeps rooms cached before the load finished.
                chatRoomList = ChatRoomDao.getInstance().getChatRooms().toMutableList()
                for (chatRoom in chatRoomList) {
                    chatRoomMap.putIfAbsent(chatRoom.id, chatRoom)
                }
                return chatRoomList
            }
        }

        private class ChatRoomLoadCallback (private val runnable: Runnable?) : Action1<List<ChatRoom>> {

            override fun call(chatRooms: List<ChatRoom>) {
                onRoomsLoaded(chatRooms)
            }

            fun onRoomsLoaded(chatRooms: List<ChatRoom>) {
                // loaded stays false if the load fails, because only the error handler runs in
                // that case, so getChatRoom keeps going to the database.
                loaded = true
                if (runnable != null) {
                    runnable.run()
                }
            }
        }

        private object ChatRoomErrorHandler : Action1<Throwable> {
            override fun call(throwable: Throwable) {
                logError(throwable)
            }

            private fun logError(e: Throwable) {
                // report to Crashlytics
                Crashlytics.logException(DAOException(e))
            }
        }

        /**
         * The newest updatedAt sorts first, and a null room or null date compares equal to
         * anything. For example, rooms updated at 2000 ms and 1000 ms give -1, so the 2000 ms room
         * comes first.
         */
        class UpdatedAtComparator : Comparator<ChatRoom> {
            override fun compare(room: ChatRoom?, room2: ChatRoom?): Int {
                var compare = 0
                if (room != null && room2 != null
                        && room.updatedAt != null && room2.updatedAt != null) {
                    val room1Time = room.updatedAt?.time ?: 0L
                    val room2Time = room2.updatedAt?.time ?: 0L

                    if (room1Time > room2Time) {
                        compare = -1
                    } else if (room1Time < room2Time) {
                        compare = 1
                    }
                }
                return compare
            }
        }

}
