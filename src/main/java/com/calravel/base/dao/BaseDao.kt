/*
 * Gives concrete DAOs shared access to one SQLite database from ChatDatabaseHelper, plus
 * fire-and-forget insert, update and delete helpers. Each write helper wraps its work in an RxJava
 * Observable subscribed on the io scheduler, so it returns at once and the write happens later on
 * a background thread. Failures are wrapped in DAOException and reported through Crashlytics by a
 * handler object for each operation. Update and delete build their selection from getKeyColumn(),
 * which each subclass supplies, and createObservable turns a Callable into a lazy Observable for
 * reads.
 */
package com.calravel.base.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.crashlytics.android.Crashlytics
import com.calravel.base.BaseApplication
import com.calravel.base.exception.DAOException
import rx.Observable
import rx.Subscriber
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.Callable

abstract class BaseDao {

    private var database: SQLiteDatabase? = null
    /**
     * Resolved when the DAO is constructed, so BaseApplication.instance must already be set.
     */
    private val dbHelper: ChatDatabaseHelper = ChatDatabaseHelper.getInstance(BaseApplication.instance)

    /**
     * Locks on this DAO instance, so concurrent callers of the same DAO take turns, while other
     * DAO instances use their own lock.
     */
    @Synchronized
    fun getWritableDatabase(): SQLiteDatabase {
        database = dbHelper.getWritableDatabase()
        return dbHelper.getWritableDatabase()
    }

    @Synchronized
    fun getReadableDatabase(): SQLiteDatabase {
        database = dbHelper.getReadableDatabase()
        return dbHelper.getReadableDatabase()
    }

    @Synchronized
    fun reopenWritableDatabase(): SQLiteDatabase {
        database = dbHelper.getWritableDatabase()
        return dbHelper.getWritableDatabase()
    }

    // Column used in the "=?" selection of the update and delete helpers
    abstract fun getKeyColumn(): String

    /**
     * Schedules the insert on the io scheduler and returns at once, so the caller never learns the
     * row id or whether it succeeded; null values schedule nothing.
     */
    fun insert(tableName: String, values: ContentValues?) {
        if (values == null) {
            return
        }
        // Observable.just("1") only acts as a one-item trigger: its value is ignored, and the
        // lambda runs once on an io thread.
        Observable.just("1").subscribeOn(Schedulers.io()).subscribe({ getWritableDatabase().insert(tableName, null, values) }, InsertErrorHandler)
    }

    private object InsertErrorHandler : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(e: Throwable) {
            Crashlytics.logException(DAOException(e))
        }


    }

    /**
     * The selection is getKeyColumn() + "=?", with id bound as its only argument. Null values skip
     * the write.
     */
    fun updateByStringId(tableName: String, values: ContentValues?, id: String) {
        if (values == null) {
            return
        }
        Observable.just("1").subscribeOn(Schedulers.io()).subscribe({
            val cond = getKeyColumn() + "=?"
            val args = id.toString()
            getWritableDatabase().update(tableName, values, cond, arrayOf(args))

        }, UpdateByStringIdErrorHandler)
    }

    private object UpdateByStringIdErrorHandler : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(e: Throwable) {
            Crashlytics.logException(DAOException(e))
        }


    }

    /**
     * Matches rows whose getKeyColumn() equals id written as decimal text, e.g. 42 binds "42";
     * null values skip the write and nothing is scheduled.
     */
    fun updateByLongId(tableName: String, values: ContentValues?, id: Long) {
        if (values == null) {
            return
        }
        Observable.just("1").subscribeOn(Schedulers.io()).subscribe({
            val cond = getKeyColumn() + "=?"
            val args = id.toString()
            getWritableDatabase().update(tableName, values, cond, arrayOf(args))

        }, UpdateByLongIdErrorHandler)
    }

    private object UpdateByLongIdErrorHandler : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(e: Throwable) {
            Crashlytics.logException(DAOException(e))
        }

    }

    /**
     * Runs on the io scheduler like the other writes, and a failure reaches only
     * DeleteByLongIdErrorHandler, never the caller.
     */
    fun deleteByLongId(tableName: String, id: Long) {
        Observable.just("1").subscribeOn(Schedulers.io()).subscribe({
            val cond = getKeyColumn() + "=?"
            val args = id.toString()
            getWritableDatabase().delete(tableName, cond, arrayOf(args))

        }, DeleteByLongIdErrorHandler)
    }

    private object DeleteByLongIdErrorHandler : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(e: Throwable) {
            Crashlytics.logException(DAOException(e))
        }


    }

    /**
     * friendId is bound as given, and the matched column still comes from getKeyColumn.
     */
    fun deleteByStringId(tableName: String, friendId: String) {
        Observable.just("1").subscribeOn(Schedulers.io()).subscribe({
            val cond = getKeyColumn() + "=?"
            val args = friendId
            getWritableDatabase().delete(tableName, cond, arrayOf(args))

        }, DeleteByStringIdErrorHandler)
    }

    private object DeleteByStringIdErrorHandler : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(e: Throwable) {
            Crashlytics.logException(DAOException(e))
        }


    }

    /**
     * Nothing runs until subscription, and each new subscription calls func again, so subscribing
     * twice runs the query twice.
     */
    fun <T> createObservable(func: Callable<T>): Observable<T> {
        return Observable.create(CallableSubscriber<T>(func))
    }

    /**
     * Adapts a Callable into the OnSubscribe form that Observable.create expects.
     */
    private class CallableSubscriber<T> : Observable.OnSubscribe<T> {
        private val func: Callable<T>

        constructor(func: Callable<T>) {
            this.func = func
        }


        override fun call(subscriber: Subscriber<in T>) {
            emitCallableResult(subscriber)
        }

        /**
         * Emits the Callable's one value and completes. When the Callable throws, the error is
         * passed on instead.
         */
        fun emitCallableResult(subscriber: Subscriber<in T>) {
            // Exceptions from func.call() and from the subscriber's own onNext or onCompleted all
            // land in this catch, so a subscriber that throws in onNext then receives onError as
            // well.
            try {
                subscriber.onNext(func.call())
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }


}
