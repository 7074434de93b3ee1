/*
 * Keeps one wrapper per preference file name in a process-wide map, and each wrapper has typed
 * getters and setters over a private SharedPreferences file. Every setter writes through one
 * editor that is held for the wrapper's lifetime and then calls apply, so getters see the value at
 * once while the disk write happens in the background. getInstance builds wrappers from the
 * application context under a double-checked lock.
 */
package com.calravel.base.core

import android.content.Context
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

/**
 * wrapper class of SharedPreferences, one shared instance per preference file.
 *
 */
class Preferences private constructor(context: Context, private val prefName: String) {

    private val sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * One editor serves all setters, and each apply commits what was put since the previous apply.
     */
    private val editor = sharedPreferences.edit()

    fun getString(key: String, defaultValue: String?): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    fun putString(key: String, value: String?) {
        editor.putString(key, value)
        editor.apply()
    }

    fun putStringSet(key: String, value: Set<String>) {
        editor.putStringSet(key, value)
        editor.apply()
    }

    fun getStringSet(key: String): MutableSet<String> {
        // Returns a copy (Android forbids changing the stored set), empty when the key is absent.
        return LinkedHashSet(sharedPreferences.getStringSet(key, emptySet()))
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value)
        editor.apply()
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        editor.putLong(key, value)
        editor.apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun clear() {
        // clear followed by apply removes every key in this file.
        editor.clear()
        editor.apply()
    }

    override fun toString(): String {
        // Example: a file "settings" holding a=1 and b=true gives "settings/a:1, b:true, ", with
        // entries in the map's order.
        val sb = StringBuilder(prefName).append('/')

        val contents = sharedPreferences.all

        for ((key, value) in contents) {
            sb.append(key).append(":").append(value).append(", ")
        }

        return sb.toString()
    }

    companion object {

        private val instances = ConcurrentHashMap<String, Preferences>()

        fun getInstance(context: Context, prefFileName: String): Preferences {

            // Skips the lock once an instance exists, and the second check under the lock keeps
            // two racing first callers from both creating one.
            if (!instances.containsKey(prefFileName)) {

                synchronized(Preferences::class.java) {
                    if (!instances.containsKey(prefFileName)) {
                        instances[prefFileName] = Preferences(context.applicationContext, prefFileName)
                    }
                }
            }

            return instances[prefFileName]!!
        }
    }

}
