/*
 * Ignores typing-status responses; errors fall to ApiSubscriber's default handling.
 */
package com.calravel.base.ui.chat

import com.calravel.base.api.ApiSubscriber

class TypingSubscriber: ApiSubscriber<Unit>() {
    override fun handleResult(result: Unit) {
    }
}
