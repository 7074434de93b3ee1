package com.calravel.base.model

/**
 * Error body of a refused request; for a refused rejoin, message holds the epoch millis from which
 * rejoining is allowed.
 */
class ApiError {
    var code: Int = 0
    var message: String? = null
}
