/*
 * Defines and opens the local SQLite chat database, and creates its history, rooms and friends
 * tables the first time it opens. Callers share one helper through getInstance. The column names
 * come from ChatMessageDao, ChatRoomDao and FriendDao, so the schema and the DAO queries use the
 * same names. onCreate and onUpgrade both call createTables, which builds the three tables in a
 * fixed order.
 */
package com.calravel.base.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ChatDatabaseHelper(context: Context) : SQLiteOpenHelper(context, databaseName, null, databaseVersion) {

    companion object {

        private val databaseName = "chat.db"
        private val databaseVersion = 1

        val historyTable = "chat_history"
        val friendsTable = "chat_friends"

        /**
         * Held for the life of the process and built from the application context, so no
         * shorter-lived Context is kept by the singleton.
         */
        private var instance: ChatDatabaseHelper? = null

        /**
         * Synchronized so two threads calling at once cannot each build a helper; the first call
         * creates it, and later calls return that same object whatever context they pass.
         */
        @Synchronized
        fun getInstance(context: Context): ChatDatabaseHelper {
            if (instance == null) {
                instance = ChatDatabaseHelper(context.applicationContext)
            }
            return instance!!
        }

    }

    override fun onCreate(db: SQLiteDatabase) {
        createTables(db)
    }

    private fun createTables(database: SQLiteDatabase) {
        createHistoryTable(database)
        createRoomsTable(database)
        createFriendsTable(database)
    }

    private fun createHistoryTable(database: SQLiteDatabase) {
        // Every column fragment ends with a comma except the last, which also closes the
        // parenthesis, so a new column has to go before that closing fragment.
        val statement = StringBuffer()
        statement.append("CREATE TABLE $historyTable (")
        statement.append("${ChatMessageDao.getIdColumn()} INTEGER PRIMARY KEY AUTOINCREMENT,")
        statement.append("${ChatMessageDao.getChatRoomIdColumn()} INTEGER, ")
        statement.append("${ChatMessageDao.getFriendIdColumn()} TEXT, ")
        statement.append("${ChatMessageDao.getCreatedAtColumn()} INTEGER, ")
        statement.append("${ChatMessageDao.getIsEndColumn()} INTEGER, ")
        statement.append("${ChatMessageDao.getJsonColumn()} TEXT)")

        database.execSQL(statement.toString())
    }

    private fun createRoomsTable(database: SQLiteDatabase) {
        val statement = StringBuffer()
        // This table name has no constant in the companion, so any query on it has to spell
        // chat_rooms the same way.
        statement.append("CREATE TABLE chat_rooms (")
        statement.append("${ChatRoomDao.getIdColumn()} INTEGER PRIMARY KEY AUTOINCREMENT,")
        statement.append("${ChatRoomDao.getFriendIdColumn()} TEXT, ")
        statement.append("${ChatRoomDao.getFriendTokenColumn()} TEXT, ")
        statement.append("${ChatRoomDao.getLastUpdatedAtColumn()} INTEGER, ")
        statement.append("${ChatRoomDao.getLastCreatedAtColumn()} INTEGER, ")
        statement.append("${ChatRoomDao.getLastMessageColumn()} TEXT, ")
        // A new room starts with no last message (0) and with alarms on (1) unless the insert
        // supplies these columns.
        statement.append("${ChatRoomDao.getHasLastMessageColumn()} INTEGER DEFAULT 0, ")
        statement.append("${ChatRoomDao.getIsAlarmEnabledColumn()} INTEGER DEFAULT 1, ")
        statement.append("${ChatRoomDao.getColorColumn()} INTEGER, ")
        statement.append("${ChatRoomDao.getImageColumn()} TEXT, ")
        statement.append("${ChatRoomDao.getChatJsonColumn()} TEXT)")

        database.execSQL(statement.toString())
    }

    private fun createFriendsTable(database: SQLiteDatabase) {
        val statement = StringBuffer()
        statement.append("CREATE TABLE $friendsTable (")
        statement.append("${FriendDao.idColumn} INTEGER PRIMARY KEY AUTOINCREMENT,")
        statement.append("${FriendDao.friendIdColumn} TEXT, ")
        statement.append("${FriendDao.tokenColumn} TEXT, ")
        statement.append("${FriendDao.nameColumn} TEXT, ")
        statement.append("${FriendDao.colorColumn} INTEGER, ")
        statement.append("${FriendDao.imageColumn} TEXT, ")
        statement.append("${FriendDao.hashColumn} TEXT,")
        // Friends start unblocked; FriendDao writes 1 or 0 here from isBlocked.
        statement.append("${FriendDao.blockColumn} INTEGER DEFAULT 0,")
        statement.append("${FriendDao.jsonColumn} TEXT) ")

        database.execSQL(statement.toString())
    }

    /**
     * Runs the same creation steps as onCreate inside one transaction, so the three tables are
     * committed together or not at all. setTransactionSuccessful is reached only if createTables
     * returns normally. An IllegalStateException is swallowed, which leaves the transaction
     * uncommitted, and endTransaction in finally always closes it.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Create tables
        try {
            db.beginTransaction()

            createTables(db)

            db.setTransactionSuccessful()
        } catch (e: IllegalStateException) {
        } finally {
            db.endTransaction()
        }
    }

}
