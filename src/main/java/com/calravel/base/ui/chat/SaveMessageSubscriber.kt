/*
 * Ignores the save-message result; errors use ApiSubscriber's default handling.
 */
package com.calravel.base.ui.chat

import com.calravel.base.api.ApiSubscriber

class SaveMessageSubscriber : ApiSubscriber<Unit>() {
    override fun handleResult(result: Unit) {
    }
}
