/*
 * Clears the stored first-message record in AppPreferences once the report completes, so the
 * counting starts over. All errors are ignored, and both HTTP error hooks return false without
 * calling the base.
 */
package com.calravel.base.ui.chat

import com.calravel.base.api.ApiSubscriber
import com.calravel.base.prefs.AppPreferences
import retrofit2.adapter.rxjava.HttpException

class ClearFirstMessageSubscriber : ApiSubscriber<Unit>() {

    override fun handleResult(result: Unit) {
    }

    override fun onCompleted() {
        AppPreferences.saveFirstMessage = null
    }

    override fun handleError(e: Throwable) {
    }

    override fun onClientError(e: HttpException): Boolean {
        return false
    }

    override fun onServerError(e: HttpException): Boolean {
        return false
    }
}
