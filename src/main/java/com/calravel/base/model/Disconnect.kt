/*
 * Describes a disconnect that names the opponent either by token or by user id, along with a uuid
 * and an optional version code.
 */
package com.calravel.base.model

class Disconnect : Base {
    /**
     * Stays 0 when the token constructor is used.
     */
    var opponentUserId: Long = 0
    /**
     * Stays null when the user-id constructor is used.
     */
    var oppenentToken: String? = null
    val uuid: String
    val versionCode: Int?

    constructor(oppenentToken: String, uuid: String, versionCode: Int?) {
        this.oppenentToken = oppenentToken
        this.uuid = uuid
        this.versionCode = versionCode
    }

    constructor(opponentUserId: Long, uuid: String, versionCode: Int?) {
        this.opponentUserId = opponentUserId
        this.uuid = uuid
        this.versionCode = versionCode
    }
}
