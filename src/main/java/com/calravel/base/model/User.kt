package com.calravel.base.model

/**
 * The signed-in user or a user found by nickname search (POST /v1/users, GET /v1/users/me,
 * GET /v1/users/search). Also kept in AppPreferences.
 */
class User {
    var userId: String? = null
    var nickName: String? = null
    var gender: Gender? = null
    var locale: String? = null
    var profileUrl: String? = null
    var point: Int = 0
    var blockCount: Int = 0
    var chatListMaxCount: Int = 0
    var exposure: Boolean = false
    var blocked: Boolean = false
    var lastAccessAt: Long = 0
}
