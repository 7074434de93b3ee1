package com.calravel.base.model

/**
 * Body of POST /v1/users: sign-up or sign-in by device id, with the FCM token when there is one.
 */
class GetUser(
    val token: String?,
    val uuid: String,
    val locale: String,
    val gender: String,
    val nickName: String?,
    val apiVersion: Int
) : Base() {
    constructor(token: String?, uuid: String, locale: String, gender: String, apiVersion: Int) :
            this(token, uuid, locale, gender, null, apiVersion)
}
