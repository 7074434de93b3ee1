/*
 * Holds an opponent token and two messages. A null or empty first message is stored as "hi".
 */
package com.calravel.base.model

import android.text.TextUtils

class SaveMessage(
    val oppenentToken: String?,
    firstMessage: String?,
    private val secondMessage: String
) : Base() {
    private val firstMessage: String?

    init {
        this.firstMessage = if (TextUtils.isEmpty(firstMessage)) "hi" else firstMessage
    }
}
