/*
 * Persists chat rooms in the chat_rooms table as Gson JSON, alongside columns for friend,
 * timestamps, last message, image and colour, through one shared instance. Reads and inserts run
 * synchronously on the calling thread. Reads go through readChatRoom, which rebuilds a room from
 * the JSON and then overwrites updatedAt, lastMessage and id from their own columns. Updates and
 * deletes go to the asynchronous BaseDao helpers keyed on _id, so they return before the row
 * changes.
 */
package com.calravel.base.dao

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.google.gson.Gson
import com.calravel.base.model.ChatRoom
import java.util.ArrayList
import java.util.Date

class ChatRoomDao : BaseDao {

    companion object {
        private val instance = ChatRoomDao()

        private var idColumn = "_id"
       fun getIdColumn(): String = idColumn
        private var friendIdColumn = "friend_id"
        fun getFriendIdColumn(): String = friendIdColumn
        private var friendTokenColumn = "friend_token"
        fun getFriendTokenColumn(): String = friendTokenColumn
        private var lastUpdatedAtColumn = "last_updated_at"
        fun getLastUpdatedAtColumn(): String = lastUpdatedAtColumn
        private var lastCreatedAtColumn = "last_created_at"
        fun getLastCreatedAtColumn(): String = lastCreatedAtColumn
        private var lastMessageColumn = "last_message"
        fun getLastMessageColumn(): String = lastMessageColumn
        private var hasLastMessageColumn = "has_last_message"
        fun getHasLastMessageColumn(): String = hasLastMessageColumn
        private var isAlarmEnabledColumn = "is_alarm_enabled"
        fun getIsAlarmEnabledColumn(): String = isAlarmEnabledColumn
        private var colorColumn = "color"
        fun getColorColumn(): String = colorColumn
        private var imageColumn = "image"
        fun getImageColumn(): String = imageColumn
        private var chatJsonColumn = "chat_json"
        fun getChatJsonColumn(): String = chatJsonColumn


        fun getInstance(): ChatRoomDao {
            return instance
        }
    }

    /**
     * Makes the inherited updateByLongId and deleteByLongId match a single room by its _id.
     */
    override fun getKeyColumn(): String {
        return idColumn
    }

    private constructor() : super()

    /**
     * Rooms come back most recently updated first. A failing query yields an empty list, and a
     * failure while reading stops the loop and returns the rooms read so far.
     */
    fun getChatRooms(): List<ChatRoom> {
        val chatRooms = ArrayList<ChatRoom>()

        var cursor: Cursor? = null
        try {
            cursor = getReadableDatabase().query("chat_rooms", null,
                    null, null, null, null, lastUpdatedAtColumn + " DESC")
        } catch (e: Exception) {
        }

        if (cursor == null) {
            return chatRooms
        }
        try {
            if (cursor.count == 0 && !cursor.isClosed) {
                cursor.close()
                return chatRooms
            }

            cursor.moveToFirst()
            do {
                chatRooms.add(readChatRoom(cursor))
            } while (cursor.moveToNext())
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
        return chatRooms
    }

    /**
     * Returns null for a missing room or an empty friendId. The id is not among the columns, so
     * inserts get a new _id and updates never change it. Timestamps are stored as epoch
     * milliseconds or null.
     */
    private fun buildValues(room: ChatRoom?): ContentValues? {
        if (room == null || TextUtils.isEmpty(room.friendId)) {
            return null
        }
        val values = ContentValues()
        values.put(friendTokenColumn, room.friendToken)
        values.put(friendIdColumn, room.friendId)
        values.put(chatJsonColumn, Gson().toJson(room))
        values.put(lastUpdatedAtColumn, room.updatedAt?.time)
        values.put(lastCreatedAtColumn, room.createdAt?.time)
        values.put(lastMessageColumn, room.lastMessage)
        values.put(hasLastMessageColumn, if (room.hasLastMessage) 1 else 0)
        values.put(imageColumn, room.image)
        values.put(colorColumn, room.color)
        return values
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    fun insertChatRoom(chatRoom: ChatRoom): Long {
        return getWritableDatabase().insert("chat_rooms", null, buildValues(chatRoom))
    }

    fun deleteChatRoom(chatRoom: ChatRoom) {
        deleteByLongId("chat_rooms", chatRoom.id)
    }

    /**
     * When buildValues returns null, the base helper returns without scheduling anything.
     */
    fun updateChatRoom(chatRoom: ChatRoom) {
        updateByLongId("chat_rooms", buildValues(chatRoom), chatRoom.id)
    }

    /**
     * Only the first matching row is read. No match, or a row that readChatRoom cannot parse,
     * gives null.
     */
    fun getChatRoomById(id: Long): ChatRoom? {
        var chatRoom: ChatRoom? = null
        val cursor: Cursor? = getReadableDatabase()
                .query("chat_rooms", null,
                        idColumn + "=?", arrayOf(id.toString()), null,
                        null, null)
        if (cursor != null) {
            try {
                if (cursor.count == 0) {
                    cursor.close()
                    return null
                }

                cursor.moveToFirst()
                try {
                    chatRoom = readChatRoom(cursor)
                } catch (e: Exception) {
                }

            } finally {
                // This finally closes the cursor on every path that obtained one, including a
                // parse failure inside readChatRoom.
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
        }
        return chatRoom
    }

    /**
     * Follows the same flow as getChatRoomById, keyed on friend_id. When several rooms share that
     * friend, the first row the query returns wins.
     */
    fun getChatRoomByFriendId(friendId: String?): ChatRoom? {
        var chatRoom: ChatRoom? = null
        val cursor: Cursor? = getReadableDatabase()
                .query("chat_rooms", null,
                        friendIdColumn + "=?", arrayOf(friendId), null,
                        null, null)
        if (cursor != null) {
            try {

                if (cursor.count == 0) {
                    cursor.close()
                    return null
                }

                cursor.moveToFirst()
                try {
                    chatRoom = readChatRoom(cursor)
                } catch (e: Exception) {
                }

            } finally {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
        }
        return chatRoom
    }

    /**
     * Runs synchronously and removes every room row.
     */
    fun deleteAll() {
        getWritableDatabase().delete("chat_rooms", null, null)
    }

    /**
     * updatedAt, lastMessage and id come from their columns and replace whatever the JSON held,
     * while createdAt and the other fields keep their JSON values.
     */
    private fun readChatRoom(cursor: Cursor): ChatRoom {
        val chatRoom = Gson().fromJson(cursor.getString(cursor.getColumnIndex(chatJsonColumn)),
                ChatRoom::class.java
        )
        chatRoom.updatedAt = Date(
                cursor.getLong(cursor.getColumnIndex(lastUpdatedAtColumn))
        )
        chatRoom.lastMessage = cursor.getString(
                cursor.getColumnIndex(lastMessageColumn)
        )
        chatRoom.id = cursor.getLong(cursor.getColumnIndex(idColumn))
        return chatRoom
    }

}
