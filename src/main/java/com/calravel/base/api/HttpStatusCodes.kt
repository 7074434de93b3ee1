/*
 * Names HTTP status codes in a companion object. Only FORBIDDEN is not private, so it is the one
 * code other classes can read, as HttpStatusCodes.FORBIDDEN.
 */
package com.calravel.base.api

interface HttpStatusCodes {
    companion object {
        //2xx
        private const val OK = 200
        private const val ACCEPTED = 202
        //400
        private const val BAD_REQUEST = 400
        private const val UNAUTHORIZED = 401
        val FORBIDDEN = 403
        private const val NOT_FOUND = 404
        private const val PRECONDITION_FAILED = 412
        private const val UPGRADE_REQUIRED = 426
        private const val PRECONDITION_REQUIRED = 428

        //500
        private const val SERVER_ERROR = 500
        private const val BAD_GATEWAY = 502
        private const val SERVICE_UNAVAILABLE = 503
    }
}
