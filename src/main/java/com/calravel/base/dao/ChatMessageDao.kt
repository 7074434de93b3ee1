/*
 * Stores chat messages in the history table, one row per message, with the whole message as Gson
 * JSON plus room, friend, creation-time and end-flag columns used for querying. One shared
 * instance is reached through getInstance(). Inserts and deletes by id run asynchronously on the
 * io scheduler, while deleteAll runs on the caller's thread. getMessages pages backwards through a
 * room: it reads rows older than a given _id and returns them oldest first, taking id and
 * createdAt from the row rather than from the JSON.
 */
package com.calravel.base.dao

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.google.gson.Gson
import com.calravel.base.event.DbChangeEvent
import com.calravel.base.event.RxBus
import com.calravel.base.exception.DAOException
import com.calravel.base.model.ChatMessage
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Callable

class ChatMessageDao : BaseDao {

    companion object {
        private val instance = ChatMessageDao()
        private var idColumn = "_id"

        fun getIdColumn(): String {
            return idColumn
        }

        fun getChatRoomIdColumn(): String {
            return chatRoomIdColumn
        }

        fun getFriendIdColumn(): String {
            return friendIdColumn
        }

        fun getCreatedAtColumn(): String {
            return createdAtColumn
        }

        fun getIsEndColumn(): String {
            return isEndColumn
        }

        fun getJsonColumn(): String {
            return jsonColumn
        }

        private var chatRoomIdColumn = "chat_room_id"
        private var friendIdColumn = "friend_id"
        private var createdAtColumn = "created_at"
        private var isEndColumn = "is_end"
        /**
         * 1000 * 60 * 20 = 1,200,000 milliseconds, which is twenty minutes.
         */
        private const val timeoutMillis = (1000 * 60 * 20).toLong()
        private var jsonColumn = "json"

        fun getInstance(): ChatMessageDao {
            return instance
        }
    }


    /**
     * Because the key column is chat_room_id, the inherited updateBy and deleteBy helpers act on
     * every message of a room, not on one row.
     */
    override fun getKeyColumn() = chatRoomIdColumn
    private constructor() : super() {


    }

    /**
     * Returns null when friendId is null or empty or the message is missing. createdAt is stored
     * as epoch milliseconds or null, and is_end is 1 only for MessageType.End.
     */
    private fun buildValues(chatRoomId: Long, friendId: String?, message: ChatMessage?): ContentValues? {
        if (TextUtils.isEmpty(friendId) || message == null) {
            return null
        }
        val values = ContentValues()
        values.put(chatRoomIdColumn, chatRoomId)
        values.put(friendIdColumn, friendId)
        values.put(jsonColumn, Gson().toJson(message))
        values.put(createdAtColumn, message.createdAt?.time)
        values.put(isEndColumn, if (message.messageType == ChatMessage.MessageType.End) 1 else 0)

        return values
    }

    /**
     * Returns immediately. The insert, writing the id back into chatMessage and the optional
     * DbChangeEvent all happen later on an io thread, so RxBus listeners are notified from that
     * thread.
     */
    fun insertMessage(chatRoomId: Long, friendId: String?, chatMessage: ChatMessage, postEvent: Boolean) {
        if (friendId == null) {
            return
        }
        Observable.just("1").subscribeOn(Schedulers.io())
                .subscribe({
                    val id: Long = getWritableDatabase().insert(ChatDatabaseHelper.historyTable, null,
                            buildValues(chatRoomId, friendId, chatMessage)
                    )
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that
                    // value is stored either way before the event is posted.
                    chatMessage.id = id
                    if (postEvent) {
                        RxBus.post(DbChangeEvent(chatRoomId, friendId, chatMessage, DbChangeEvent.DbAction.Insert))
                    }
                },
                        ChatMessageDao.ChatMessageInsertErrorHandler
                )
    }

    private object ChatMessageInsertErrorHandler : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(e: Throwable) {
            com.crashlytics.android.Crashlytics.logException(DAOException(e))
        }


    }

    private object ChatMessageDeleteErrorHandler : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(e: Throwable) {
            com.crashlytics.android.Crashlytics.logException(DAOException(e))
        }


    }

    /**
     * Matches _id directly, whereas deleteMessage goes through getKeyColumn and so matches
     * chat_room_id.
     */
    fun deleteById(id: Long) {
        Observable.just("1").subscribeOn(Schedulers.io()).subscribe({
            val cond = getIdColumn() + "=?"
            val args = id.toString()

            getWritableDatabase().delete(ChatDatabaseHelper.historyTable, cond, arrayOf(args))

        }, ChatMessageDeleteErrorHandler)
    }

    fun deleteMessage(id: Long) {
        deleteByLongId(ChatDatabaseHelper.historyTable, id)
    }

    /**
     * Unlike the other writes, this runs synchronously on the calling thread and clears the
     * messages of every room.
     */
    fun deleteAll() {
        val db = getWritableDatabase()
        db.delete(ChatDatabaseHelper.historyTable, null, null)
    }

    /**
     * The read runs on the computation scheduler, and the list is emitted once before completing.
     * Errors inside the query are caught in the Callable, so an empty or partly filled list is
     * emitted instead.
     */
    fun getMessages(chatRoomId: Long, beforeId: Long, limit: Int): Observable<List<ChatMessage>> {
        return createObservable(createMessagesCallable(chatRoomId, beforeId, limit))
                .subscribeOn(Schedulers.computation())
    }

    private fun createMessagesCallable(chatRoomId: Long, beforeId: Long, limit: Int): Callable<List<ChatMessage>> {
        return Callable<List<ChatMessage>> {
            val messages = ArrayList<ChatMessage>()
            var cursor: Cursor? = null


            try {
                // Selects the room's rows with _id below beforeId, newest created_at first, capped
                // at limit rows; e.g. beforeId 100 and limit 20 yield the 20 most recent messages
                // with _id under 100.
                cursor = getReadableDatabase().query(
                        ChatDatabaseHelper.historyTable, null, getChatRoomIdColumn() + "=? and " + getIdColumn() + " <?",
                        arrayOf(chatRoomId.toString(), beforeId.toString()), null, null, getCreatedAtColumn() + " DESC",
                        limit.toString()
                )

                if (cursor == null) {
                    return@Callable messages
                } else if (cursor.count == 0 && !cursor.isClosed) {
                    cursor.close()
                    return@Callable messages
                }





                cursor.moveToFirst()
                do {
                    val message = Gson().fromJson<ChatMessage>(cursor.getString(cursor.getColumnIndex(getJsonColumn())),
                            ChatMessage::class.java
                    )
                    val createdAtIndex = cursor.getColumnIndex(getCreatedAtColumn())
                    // The isNull check keeps a missing time as null rather than reading the column
                    // with getLong.
                    message.createdAt = if (cursor.isNull(createdAtIndex)) null else Date(cursor.getLong(createdAtIndex))

                    message.id = cursor.getLong(cursor.getColumnIndex(getIdColumn()))
                    // Inserting at index 0 reverses the descending cursor order, so rows read with
                    // times 30, 20, 10 end up in a list ordered 10, 20, 30.
                    messages.add(0, message)
                } while (cursor.moveToNext())


            } catch (e: Exception) {
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            return@Callable messages
        }
    }

}
