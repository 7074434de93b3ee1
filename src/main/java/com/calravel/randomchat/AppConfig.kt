/*
 * Hands the base library its app settings through AppComponent; every property is a getter, so
 * each read recomputes the value instead of caching it at construction.
 */
package com.calravel.randomchat

import com.calravel.base.callback.AppComponent
import com.calravel.base.core.AppDefaults
import com.calravel.base.util.DeviceInfo

class AppConfig : AppComponent {

    /**
     * Client type reports the fixed versionCode, so it changes only when that constant does.
     */
    override val clientType: Int
        get() = versionCode

    /**
     * Depends on RCApplication.instance being set, so reading this before the application's
     * onCreate throws.
     */
    override val deviceId: String
        get() = DeviceInfo.getDeviceId(RCApplication.instance)

    override val apiUrl: String
        get() = AppDefaults.getApiUrl()

    override val matchUrl: String
        get() = AppDefaults.getMatchUrl()

    companion object Companion {
        var versionCode: Int = 17
            private set
        var appId: String = "YOUR_APP_ID"
            private set
        var publicKey: String = "YOUR_PUBLIC_KEY"
            private set
    }
}
