package com.calravel.base.callback

/**
 * Only roomType is non-null; the other three may be absent.
 */
interface ChatRoomInfo {
    val roomType: Int

    val friendId: String?

    val name: String?

    val token: String?
}
