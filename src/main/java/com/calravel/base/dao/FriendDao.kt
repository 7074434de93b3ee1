/*
 * Stores Friend objects in the chat_friends table and reads them back. Each row keeps a few
 * separate columns (friend id, token, name, color, image, block flag) plus the whole Friend
 * serialized to JSON with Gson. Every read rebuilds the Friend from that JSON alone. Writes go
 * through toContentValues and the BaseDao helpers keyed on friend_id. Reads log failures to
 * Crashlytics and return an empty or partial list, or null, instead of throwing.
 */
package com.calravel.base.dao

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.calravel.base.exception.FriendDAOException
import com.calravel.base.model.Friend
import rx.Observable
import rx.schedulers.Schedulers

class FriendDao : BaseDao() {

    companion object {
        /**
         * Single shared DAO; getFriend uses it to reopen the database when it is closed.
         */
        val instance: FriendDao = FriendDao()

        val idColumn = "_id"
        val friendIdColumn = "friend_id"
        val tokenColumn = "friend_token"
        val nameColumn = "name"
        val colorColumn = "color"
        val imageColumn = "image"
        val hashColumn = "hash"
        val blockColumn = "block"
        val jsonColumn = "friend_json"
    }

    /**
     * Rows are matched by the friend_id string, not by the autoincrement _id.
     */
    override fun getKeyColumn(): String {
        return friendIdColumn
    }

    /**
     * Returns the stored friends ordered by name, ascending. An empty table gives an empty list.
     * An exception partway through is logged, and the friends read so far are returned.
     */
    val friends: List<Friend>
        get() {
            val friends = ArrayList<Friend>()
            var cursor: Cursor? = null
            try {
                cursor = getReadableDatabase().query(ChatDatabaseHelper.friendsTable, null, null, null, null, null, "$nameColumn ASC")

                if (cursor == null)
                    return friends
                if (cursor.count == 0 && !cursor.isClosed) {
                    cursor.close()
                    return friends
                }

                // The count check above guarantees at least one row, so the do-while reads the
                // first row before it advances.
                cursor.moveToFirst()
                do {
                    friends.add(cursor.toFriend())
                } while (cursor.moveToNext())
            } catch (e: Exception) {
                Crashlytics.logException(FriendDAOException(e))
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            return friends
        }


    /**
     * A null friend, or one with an empty id, yields null, so no row is built without a key. The
     * hash column is not set here. For example, a friend with isBlocked true gets block 1, and its
     * full JSON is stored in friend_json.
     */
    private fun Friend?.toContentValues(): ContentValues? {
        if (this != null && !TextUtils.isEmpty(this.id)) {
            val values = ContentValues()
            values.put(FriendDao.friendIdColumn, this.id)
            values.put(FriendDao.tokenColumn, this.token)
            values.put(FriendDao.nameColumn, this.name)
            values.put(FriendDao.colorColumn, this.color)
            values.put(FriendDao.imageColumn, this.profileUrl)
            values.put(FriendDao.blockColumn, if (this.isBlocked) 1 else 0)
            values.put(FriendDao.jsonColumn, Gson().toJson(this))

            return values
        }
        return null
    }

    fun insert(friend: Friend) {
        super.insert(ChatDatabaseHelper.friendsTable, friend.toContentValues())
    }

    fun update(friend: Friend) {
        super.updateByStringId(ChatDatabaseHelper.friendsTable, friend.toContentValues(), friend.id)
    }

    fun delete(friendId: String) {
        super.deleteByStringId(ChatDatabaseHelper.friendsTable, friendId)
    }

    fun deleteAll() {
        getWritableDatabase().delete(ChatDatabaseHelper.friendsTable, null, null)
    }

    /**
     * The delete runs on the IO scheduler, so this method returns before any rows are removed, and
     * failures are logged rather than thrown. For ids [a, b] the statement becomes IN (?, ?), with
     * a and b bound in order.
     */
    fun deleteFriends(friendIdList: List<String>) {
        // One bound placeholder per friend id
        val placeholders = TextUtils.join(", ", friendIdList.map { "?" })

        Observable.just("1")
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val database = getWritableDatabase()
                    val deleteQuery = String.format("DELETE FROM ${ChatDatabaseHelper.friendsTable} WHERE $friendIdColumn IN (%s);", placeholders)
                    database.execSQL(deleteQuery, friendIdList.toTypedArray())
                }, { throwable ->
                    Crashlytics.logException(FriendDAOException(throwable))
                })
    }


    /**
     * Returns the friend with this friend_id. It returns null when no row matches, when the query
     * fails, or when the stored JSON cannot be parsed.
     */
    fun getFriend(id: String): Friend? {

        var friend: Friend? = null

        var cursor: Cursor? = null
        try {
            // If the readable database is closed, the shared instance is asked to reopen it before
            // the query.
            if (!this.getReadableDatabase().isOpen)
                instance.reopenWritableDatabase()

            cursor = this.getReadableDatabase().query(ChatDatabaseHelper.friendsTable, null, "$friendIdColumn=?", arrayOf(id), null, null, null)

            if (cursor == null)
                return friend
            if (cursor.count == 0 && !cursor.isClosed) {
                cursor.close()
                return friend
            }

            cursor.moveToFirst()

            // A parse failure here is ignored, so friend stays null.
            try {
                friend = cursor.toFriend()
            } catch (e: Exception) {

            }

        } catch (e: Exception) {
            Crashlytics.logException(FriendDAOException(e))
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        return friend
    }


    /**
     * Rebuilds the Friend only from friend_id's row in friend_json. The separate columns are not
     * read, so only what the JSON holds comes back.
     */
    private fun Cursor.toFriend(): Friend {
        val gson = Gson()
        return gson.fromJson(this.getString(this.getColumnIndex(FriendDao.jsonColumn)), Friend::class.java)
    }

}
