/*
 * Keeps app settings, counters and timestamps in one named Preferences store, each property
 * mapping to its own key and falling back to a default when the key is absent. Objects such as the
 * user, the saved first message, purchase records and event popup info are stored as JSON text
 * through the shared Gson instance. Only the user is also cached in memory, which is why clearAll
 * resets that cache before wiping the store.
 */
package com.calravel.base.prefs

import com.anjlab.android.iab.v3.PurchaseData
import com.calravel.base.BaseApplication
import com.calravel.base.core.Preferences
import com.calravel.base.model.EventPopupInfo
import com.calravel.base.model.SaveFirstMessage
import com.calravel.base.model.User
import com.calravel.base.util.GsonHolder
import java.util.Date

object AppPreferences {

    /**
     * Every key below lives in this single store; it is opened when the object is first touched,
     * so BaseApplication.instance is read at that moment.
     */
    private val prefs =
        Preferences.getInstance(BaseApplication.instance, "lete.common.pref")

    private const val localName = "local"
    private const val uuidKey = "key_uuid"
    private const val chatCountKey: String = "key_chat_count"
    private const val searchCountKey: String = "key_search_count"
    private const val enterAppCountKey: String = "key_enter_app_count"
    private const val hadBeenToReviewKey: String = "key_had_been_to_review"
    private const val showReviewTimeKey: String = "key_show_review_time"
    private const val blockSearchApiTimeKey: String = "key_block_search_api_time"
    private const val pointKey: String = "key_point"
    private const val getPointTimeKey = "key_get_point_time"
    private const val userKey = "key_user"

    private const val saveFirstMessageKey = "key_save_first_message"

    // In-memory copy of the stored user, filled on first read
    private var cachedUser: User? = null

    var currentUser: User?
        get() {
            // Parses the stored JSON only while the cache is empty; once filled, later reads
            // return the cached object without touching the store.
            if (cachedUser == null) {
                val value = prefs.getString(userKey, null)
                try {
                    // A missing key hands Gson a null string, which yields null, so the cache
                    // stays empty and null is returned.
                    cachedUser = GsonHolder.getGson().fromJson(value, User::class.java)
                } catch (e: Exception) {
                    // A malformed stored string ends here with the cache still null, so every
                    // later read retries the parse.
                    return cachedUser
                }

            }
            return cachedUser
        }
        set(value) {
            // The cache is set before the write so readers see the new user at once; a null user
            // is written as the JSON text null, which parses back to null.
            cachedUser = value
            prefs.putString(userKey, GsonHolder.getGson().toJson(value))
        }

    /**
     * Counters and timestamps default to 0 when never written; setters only overwrite, so
     * incrementing means a separate read and write by the caller.
     */
    var chatCount: Long
        get() {
            return prefs.getLong(chatCountKey, 0L)
        }
        set(value) {
            prefs.putLong(chatCountKey, value)

        }

    var searchCount: Long
        get() {
            return prefs.getLong(searchCountKey, 0L)
        }
        set(value) {
            prefs.putLong(searchCountKey, value)

        }

    var enterAppCount: Int
        get() {
            return prefs.getInt(enterAppCountKey, 0)
        }
        set(value) {
            prefs.putInt(enterAppCountKey, value)

        }

    var hadBeenToReview: Boolean
        get() {
            return prefs.getBoolean(hadBeenToReviewKey, false)
        }
        set(value) {
            prefs.putBoolean(hadBeenToReviewKey, value)

        }

    var isEmulator: Boolean
        get() {
            return prefs.getBoolean("key_is_emulator", false)
        }
        set(value) {
            prefs.putBoolean("key_is_emulator", value)
        }

    var showReviewTime: Long
        get() {
            return prefs.getLong(showReviewTimeKey, 0L)
        }
        set(value) {
            prefs.putLong(showReviewTimeKey, value)
        }

    var blockSearchApiTime: Long
        get() {
            return prefs.getLong(blockSearchApiTimeKey, 0L)
        }
        set(value) {
            prefs.putLong(blockSearchApiTimeKey, value)
        }

    var point: Int
        get() {
            return prefs.getInt(pointKey, 0)
        }
        set(value) {
            prefs.putInt(pointKey, value)
        }

    /**
     * The literal key equals needConsumePointKey declared below, so both refer to the same stored
     * value.
     */
    var needConsumePoint: Int
        get() {
            return prefs.getInt("key_need_consume_point", 0)
        }
        set(value) {
            prefs.putInt("key_need_consume_point", value)
        }

    var getPointTime: Long
        get() {
            return prefs.getLong(getPointTimeKey, 0L)
        }
        set(value) {
            prefs.putLong(getPointTimeKey, value)
        }

    var saveFirstMessage:SaveFirstMessage?
        get() {
            // Parsed fresh on every read with no cache; a missing key or malformed JSON both come
            // back as null.
            val json = prefs.getString(saveFirstMessageKey, null)
            try{
                return  GsonHolder.getGson().fromJson(json, SaveFirstMessage::class.java)

            }catch (e: Exception) {
                return null
            }

        }
        set(value) {
            // Null is passed straight to putString instead of being serialized, unlike
            // currentUser, which stores the text null.
            if(value == null){
                prefs.putString(saveFirstMessageKey, null)
            }else{
                prefs.putString(saveFirstMessageKey, GsonHolder.getGson().toJson(value))
            }
        }

    var token: String?
        get() {
            return prefs.getString(tokenKey, null)
        }
        set(value) {
            prefs.putString(tokenKey, value)
        }

    /**
     * All four notification flags default to true when unset, unlike the other flags here, which
     * default to false.
     */
    var notiEnable: Boolean
        get() {
            return prefs.getBoolean(notiEnableKey, true)
        }
        set(value) {
            prefs.putBoolean(notiEnableKey, value)
        }

    var notiPopup: Boolean
        get() {
            return prefs.getBoolean(notiPopupKey, true)
        }
        set(value) {
            prefs.putBoolean(notiPopupKey, value)
        }

    var notiSound: Boolean
        get() {
            return prefs.getBoolean(notiSoundKey, true)
        }
        set(value) {
            prefs.putBoolean(notiSoundKey, value)
        }

    var notiVibrate: Boolean
        get() {
            return prefs.getBoolean(notiVibrateKey, true)
        }
        set(value) {
            prefs.putBoolean(notiVibrateKey, value)
        }

    var language: String?
        get() {
            return prefs.getString(languageKey, null)
        }
        set(value) {
            prefs.putString(languageKey, value)
        }

    /**
     * Returns whatever set the store hands back for the report key; addReportId calls add on it,
     * so it must be mutable.
     */
    fun getReportList() : MutableSet<String>{
        return prefs.getStringSet(reportListKey)
    }

    /**
     * Read, add, write back: adding an id already present leaves the set unchanged because it is a
     * set.
     */
    fun addReportId(id: String) {
        val list = getReportList()
        list.add(id)
        prefs.putStringSet(reportListKey, list)
    }

    /**
     * The cache is cleared too; otherwise currentUser would keep returning the old user after the
     * store is wiped.
     */
    fun clearAll() {
        cachedUser = null
        prefs.clear()
    }

    var showReportAlert:Boolean
        get() {
            return prefs.getBoolean(showReportAlertKey, false)
        }
        set(value) {
            prefs.putBoolean(showReportAlertKey, value)
        }

    var writePermissionNoAsk:Boolean
        get() {
            return prefs.getBoolean(writePermissionNoAskKey, false)
        }
        set(value) {
            prefs.putBoolean(writePermissionNoAskKey, value)
        }

    var createOpenChatTime: Long
        get() {
            return prefs.getLong(createOpenChatTimeKey, 0L)
        }
        set(value) {
            prefs.putLong(createOpenChatTimeKey, value)
        }

    var noMoreShowFindFriendWarn: Boolean
        get() {
            return prefs.getBoolean(noMoreShowFindFriendWarnKey, false)
        }
        set(value) {
            prefs.putBoolean(noMoreShowFindFriendWarnKey, value)
        }


    /**
     * Each purchase is stored as its JSON text, so two purchases serializing identically collapse
     * into one entry; the !! throws if the store returns no set.
     */
    fun addInvalidProduct(data: PurchaseData) {
        val dataSet = prefs.getStringSet(invalidProductsKey)!!
        val dataStr = GsonHolder.getGson().toJson(data)
        dataSet.add(dataStr)
        prefs.putStringSet(invalidProductsKey, dataSet)
    }

    /**
     * The stored set is copied into a list, null entries are skipped and any entry Gson cannot
     * parse is dropped silently, so the result may be shorter than the stored set.
     */
    val invalidProducts: List<PurchaseData>
        get() {
            val dataSet = ArrayList<String>()
            val dataList = ArrayList<PurchaseData>()
            dataSet.addAll(prefs.getStringSet(invalidProductsKey))
            for (dataString in dataSet) {
                if (dataString == null) continue
                try {
                    val data = GsonHolder.getGson().fromJson(dataString, PurchaseData::class.java)
                    dataList.add(data)
                } catch (e: Exception) {

                }
            }
            return dataList
        }

    fun clearInvalidProducts() {
        // Writes an empty set rather than removing the key, so invalidProducts afterwards returns
        // an empty list.
        prefs.putStringSet(invalidProductsKey, LinkedHashSet())
    }

    val eventPopupInfo: EventPopupInfo?
        get() {
            val eventPopupValue = prefs.getString(preventShowEventKey, null)
            // Unlike the other JSON getters this one has no try/catch, so malformed JSON throws to
            // the caller; a missing key yields null.
            return GsonHolder.getGson().fromJson<EventPopupInfo>(eventPopupValue, EventPopupInfo::class.java)
        }

    /**
     * Overwrites any earlier popup info, since only one record is kept under this key.
     */
    fun setEventPopupInfo(eventUrl: String, date: Date, visible: Boolean) {
        val eventPopupInfo = EventPopupInfo(eventUrl, date, visible)
        val eventPopupStr = GsonHolder.getGson().toJson(eventPopupInfo)
        prefs.putString(preventShowEventKey, eventPopupStr)
    }

    /**
     * These const keys sit below their use, which Kotlin allows because they are compile-time
     * constants; changing any key string orphans values already stored under the old one.
     */
    private const val tokenKey: String = "key_token"
    private const val tnkIdKey: String = "key_tnk_id"
    private const val reportListKey: String = "key_report_list"
    private const val reportOpenChatListKey: String = "key_report_open_chat_list"
    private const val notiEnableKey: String = "key_noti_enable"
    private const val notiPopupKey: String = "key_noti_popup"
    private const val notiSoundKey: String = "key_noti_sound"
    private const val notiVibrateKey: String = "key_noti_vibrate"
    private const val languageKey: String = "key_language"
    private const val showReportAlertKey = "key_show_reprot_alert"
    private const val needConsumePointKey = "key_need_consume_point"
    private const val writePermissionNoAskKey = "key_write_permission_no_ask"
    private const val createOpenChatTimeKey = "key_create_open_chat_time"
    private const val noMoreShowFindFriendWarnKey = "key_no_more_show_find_friend_warn"
    private const val invalidProductsKey = "key_invalid_products"
    private const val preventShowEventKey = "key_prevent_show_event"
}
