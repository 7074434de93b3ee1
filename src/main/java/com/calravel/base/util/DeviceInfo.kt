/*
 * Collects device and locale facts for the rest of the app: a language chosen from stored
 * preferences, the logged-in user and the system locale, plus install source, root status and a
 * device identifier. The identifier is worked out once per process, kept in a field, and written
 * to a private preferences file so later processes get the same value.
 */
package com.calravel.base.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.scottyab.rootbeer.RootBeer
import com.calravel.base.BaseApplication
import com.calravel.base.prefs.AppPreferences
import java.util.Locale
import java.util.UUID

object DeviceInfo {
    /**
     * A non-empty stored language wins; otherwise the current user's locale, then the system
     * language, so a missing user falls through to the system value.
     */
    val userLanguage
        get() = AppPreferences.language.let {
            if (it.isNullOrEmpty()) {
                val currentUser = AppPreferences.currentUser
                currentUser?.locale ?: systemLanguage
            } else {
                it
            }
        }

    val systemLanguage
        get() = BaseApplication.instance.resources.configuration.locale?.language ?: ""

    /**
     * Only Chinese gets the country added, e.g. a zh locale in TW gives "zh_TW"; other languages
     * give the bare code such as "en".
     */
    val localeCode
        get() = Locale.getDefault().language.let { if (it == "zh") it + "_" + Locale.getDefault().country else it }

    fun isKorean(): Boolean = systemLanguage.equals("ko", true)

    fun isInstalledFromPlayStore(): Boolean {
        val packageMgr = BaseApplication.instance.packageManager
        val installer = packageMgr.getInstallerPackageName(BaseApplication.instance.packageName)
        return installer?.contains("com.android.vending") == true
    }

    fun isRooted(): Boolean {
        val rootBeer = RootBeer(BaseApplication.instance)

        return rootBeer.isRooted()
    }

    fun getStoredToken(): String? = BaseApplication.instance.let { AppPreferences.token.toString() }

    /**
     * Sources in order: the cached field, the stored preference, ANDROID_ID, Build.SERIAL, then a
     * random UUID; the result is written back, so later calls and restarts return it.
     */
    fun getDeviceId(context: Context): String {
        if (cachedDeviceId != null && cachedDeviceId!!.isNotEmpty()) {
            return cachedDeviceId as String
        }

        val pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        var deviceId = pref.getString(prefKeyUuid, null)

        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = if (!TextUtils.isEmpty(androidId)) {
                androidId
            } else if (!TextUtils.isEmpty(Build.SERIAL)) {
                Build.SERIAL
            } else {
                UUID.randomUUID().toString()
            }
        }
        cachedDeviceId = deviceId
        pref.edit().putString(prefKeyUuid, deviceId).apply()
        return deviceId
    }

    /**
     * Unlike userLanguage, the user's locale is used only when it appears in languageList;
     * otherwise defaultLanguage, and the system language is never consulted.
     */
    fun getPreferredLanguage(languageList: List<String>, defaultLanguage: String): String {
        val localLanguage = AppPreferences.language
        return if (TextUtils.isEmpty(localLanguage)) {
            val currentUser = AppPreferences.currentUser
            return if (currentUser != null && !TextUtils.isEmpty(currentUser.locale) && languageList.contains(currentUser.locale)) {
                currentUser.locale!!
            } else {
                defaultLanguage
            }
        } else localLanguage!!
    }

    private var cachedDeviceId: String? = null
    private var prefName = "local"
    private var prefKeyUuid = "key_uuid"
}
