/*
 * Subscriber for the bot-check request that ignores the response body and returns true from both
 * HTTP error hooks, leaving other errors to the base handler.
 */
package com.calravel.base.ui.verification

import com.calravel.base.api.ApiSubscriber
import retrofit2.adapter.rxjava.HttpException

internal class BotCheckObserver : ApiSubscriber<Void>() {

    override fun handleError(e: Throwable) {
        super.handleError(e)
    }

    override fun handleResult(result: Void) {

    }

    override fun onServerError(e: HttpException): Boolean {
        return true
    }

    override fun onClientError(e: HttpException): Boolean {
        return true
    }
}
