/*
 * Turns language codes into names for display and orders language lists for the user.
 */
package com.calravel.base.util

import com.calravel.base.R
import com.calravel.base.BaseApplication
import com.calravel.base.prefs.AppPreferences
import java.util.Locale

object LanguageHelper {
    fun getLanguageName(languageCode: String?): String {
        // "GLOBAL", in any case, maps to a string resource; other codes, with null read as "", get
        // their name in the device's default locale.
        return if (languageCode.equals("GLOBAL", true)) {
            BaseApplication.instance.getString(R.string.global)
        } else Locale(languageCode.orEmpty()).displayLanguage

    }
    /**
     * With no logged-in user the list comes back unchanged; otherwise system-language entries move
     * to the front, e.g. system "ko" turns [en, ko, ja] into [ko, en, ja].
     */
    fun prioritizeLanguages(list: List<String>?): List<String> {
        list ?: return ArrayList()
        AppPreferences.currentUser?.let {
            return ArrayList<String>().apply {
                list.forEach { lang ->
                    if (lang.equals(DeviceInfo.systemLanguage, true)) {
                        this.add(0, lang)
                    } else {
                        this.add(lang)
                    }
                }
            }
        }

        return list
    }

}
