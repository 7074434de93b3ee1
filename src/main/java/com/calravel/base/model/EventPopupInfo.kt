/*
 * Decides whether an event popup should appear by checking a URL against the suppression record
 * stored in AppPreferences.
 */
package com.calravel.base.model

import com.calravel.base.prefs.AppPreferences
import java.util.Calendar
import java.util.Date

class EventPopupInfo(private val eventUrl: String, private val preventDate: Date, private val isNoShowAgain: Boolean)
{

    companion object {
        fun isNeedToShowEvent(eventPopUpUrl: String): Boolean {
            val eventPopupInfo = AppPreferences.eventPopupInfo ?: return true

            val calendar = Calendar.getInstance()
            calendar.time = Date()

            return try {
                // The same URL shows only if not opted out and now is past preventDate; a
                // different URL always shows.
                if (eventPopUpUrl == eventPopupInfo.eventUrl) !eventPopupInfo.isNoShowAgain && calendar.time.after(eventPopupInfo.preventDate) else true
            }
            catch (e: Exception) {
                true
            }
        }
    }
}
