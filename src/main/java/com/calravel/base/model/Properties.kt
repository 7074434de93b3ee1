/*
 * Holds app settings read from the server, using Gson's @SerializedName to map JSON keys such as
 * minVersionCode onto fields. Construction fills every count, flag and the notice text with
 * defaults. Assigning a new object to the companion's instance then replaces zero counts and an
 * empty notice with the same defaults. Three fields are private and are reached through the
 * explicit get/set methods.
 */
package com.calravel.base.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.calravel.base.BaseApplication
import com.calravel.base.R

/**
 * 서버에서 내려받는 앱 설정값. 값이 없으면 기본값을 사용한다.
 */
class Properties {
    @SerializedName("noticeMessage")
    var noticeMsg: String

    @SerializedName("latestVersionCode")
    private var latestAppVersion: Long = 0

    @SerializedName("minVersionCode")
    var minAppVersion: Long

    @SerializedName("showAds")
    var showAds: Boolean

    @SerializedName("fullScreenAdCount")
    private var showFullAdCount: Long = 0

    @SerializedName("unityAdInterval")
    var unityAdInterval: Int
    var reportAlertCount: Int
    var reportInterceptCount: Int
    var banners: List<NotiBanner>? = null
    var popupUrl: String? = null
    var events: List<Event>? = null

    @SerializedName("randomCodeCount")
    private var randomCodeCount: Long = 0

    /**
     * These defaults apply at construction. If Gson builds the object through this no-arg
     * constructor, the JSON values then overwrite only the keys that are present.
     */
    init {
        noticeMsg = BaseApplication.instance.getString(R.string.notice_msg)
        minAppVersion = minAppVersionCode
        showFullAdCount = DEFAULT_SHOW_FULL_AD_COUNT
        latestAppVersion = 2070299
        randomCodeCount = DEFAULT_RANDOM_CODE_COUNT
        unityAdInterval = 30
        reportAlertCount = 7
        reportInterceptCount = 10
        popupUrl = null
        showAds = true
    }

    fun getShowFullAdCount(): Long {
        return showFullAdCount
    }

    fun setShowFullAdCount(showFullAdCount: Long) {
        this.showFullAdCount = showFullAdCount
    }

    fun getRandomCodeCount(): Long {
        return randomCodeCount
    }

    fun setRandomCodeCount(randomCodeCount: Long) {
        this.randomCodeCount = randomCodeCount
    }

    fun getLatestAppVersion(): Long {
        return latestAppVersion
    }

    fun setLatestAppVersion(latestAppVersion: Long) {
        this.latestAppVersion = latestAppVersion
    }

    companion object {
        val SHOW_FULL_SCREEN_AD_COUNT = "show_full_screen_ad_count"
        val MIN_APP_VERSION_CODE = "min_app_version_code"
        val LATEST_APP_VERSION_CODE = "latest_app_version_code"
        val RANCHAT_NOTICE = "ranchat_notice"
        val TEENCHAT_NOTICE = "teenchat_notice"
        val DATETALK_NOTICE = "datetalk_notice"
        val EVERYCHAT_NOTICE = "everychat_notice"
        val SIMCHAT_NOTICE = "simchat_notice"
        val RANDOM_CODE_COUNT = "random_code_count"
        val minAppVersionCode: Long = 10100
        val DEFAULT_SHOW_FULL_AD_COUNT = 4L
        val DEFAULT_RANDOM_CODE_COUNT = 10L

        // 새 설정값으로 교체할 때 비어 있는 값은 기본값으로 채운다.
        var instance = Properties()
            set(properties) {
                // The new object is stored first, so each check below reads and patches the
                // replacement through the getter rather than the previous instance.
                field = properties
                // Only zero counts and an empty notice are replaced. For example, minVersionCode 0
                // from the server becomes 10100, while showAds, unityAdInterval, banners, popupUrl
                // and events keep whatever value arrived.
                if (instance.minAppVersion == 0L) instance.minAppVersion = minAppVersionCode
                if (instance.showFullAdCount == 0L) instance.showFullAdCount = DEFAULT_SHOW_FULL_AD_COUNT
                if (instance.latestAppVersion == 0L) instance.latestAppVersion = 2070299
                if (instance.randomCodeCount == 0L) instance.randomCodeCount = DEFAULT_RANDOM_CODE_COUNT
                if (instance.reportAlertCount == 0) instance.reportAlertCount = 7
                if (instance.reportInterceptCount == 0) instance.reportInterceptCount = 10
                if (TextUtils.isEmpty(instance.noticeMsg)) instance.noticeMsg = BaseApplication.instance.getString(R.string.notice_msg)
            }
    }
}
