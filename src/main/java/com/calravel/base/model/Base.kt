package com.calravel.base.model

import com.calravel.base.BaseApplication

abstract class Base {
    /**
     * Falls back to 0 when chatRoomInfo is null or reading it throws.
     */
    var clientType: Int = try {
        BaseApplication.getComponent()!!.roomType
    } catch (e: Exception) {
        0
    }
}
