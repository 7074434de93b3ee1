package com.calravel.base.model

/**
 * Reply of GET /v1/force_update.
 */
class UpgradeResponse {
    var forceUpdateType: String? = null
    var url: String? = null
    var message: String? = null
}
