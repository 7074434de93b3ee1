/*
 * Mutable friend-relation record between two numeric user ids, with profile and status flags.
 */
package com.calravel.base.model

class FriendRequest {
    var userId: Long = 0
    var friendUserId: Long = 0
    var blocked = false
    var profileUrl: String? = null
    var nickName: String? = null
    var added = false
    var isSignOut = false
}
