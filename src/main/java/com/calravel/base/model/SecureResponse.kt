package com.calravel.base.model

/**
 * Reply of GET /v1/secure: the key of the message stamp.
 */
class SecureResponse {
    var key: String? = null
}
