package com.calravel.base.model

import com.calravel.base.BaseApplication

abstract class Base {
    /**
     * Falls back to 0 when there is no app component or reading it throws.
     */
    var clientType: Int = try {
        BaseApplication.getComponent()!!.clientType
    } catch (e: Exception) {
        0
    }
}
