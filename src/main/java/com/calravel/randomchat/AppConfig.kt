package com.calravel.randomchat

import com.calravel.base.callback.ChatRoomInfo
import com.calravel.base.core.AppDefaults
import com.calravel.base.util.DeviceInfo

class AppConfig : ChatRoomInfo {

    /**
     * Room type reports the fixed versionCode, so it changes only when that constant does.
     */
    override val roomType: Int
        get() = versionCode

    override val token: String
        get() = DeviceInfo.getDeviceId(RCApplication.instance)

    override val friendId: String
        get() = AppDefaults.getFriendId()

    override val name: String
        get() = AppDefaults.getName()

    /**
     * The setters are private, so these values can change only inside AppConfig.
     */
    companion object Companion {
        var versionCode: Int = 17
            private set
        var appId: String = "YOUR_APP_ID"
            private set
        var publicKey: String = "YOUR_PUBLIC_KEY"
            private set
    }
}
