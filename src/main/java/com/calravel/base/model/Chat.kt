/*
 * Carries a partner token, an optional partner user id and the message text, and stamps each
 * instance with SecurityHelper's encrypted device id when it is constructed.
 */
package com.calravel.base.model

import com.calravel.base.util.SecurityHelper

/**
 * 1 on 1 대화방에서 주고받는 메시지 객체
 */
class Chat {
    var partnerToken: String?
    var partnerUserId: String? = null
    var chatMessage: String
    var stamp: String?

    constructor(partnerToken: String?, chatMessage: String) {
        this.partnerToken = partnerToken
        this.chatMessage = chatMessage

        // Both constructors compute the stamp themselves, so callers cannot supply it.
        stamp = SecurityHelper.getEncryptedDeviceId()
    }

    constructor(partnerToken: String?, partnerUserId: String?, chatMessage: String) {
        this.partnerToken = partnerToken
        this.partnerUserId = partnerUserId
        this.chatMessage = chatMessage

        stamp = SecurityHelper.getEncryptedDeviceId()
    }

}
