/*
 * Handles the result of an accept-friend request: success does nothing, and client errors, server
 * errors and other failures all pass unchanged to the ApiSubscriber base handling.
 */
package com.calravel.base.ui.chat

import com.calravel.base.api.ApiSubscriber
import retrofit2.adapter.rxjava.HttpException

class AcceptFriendSubscriber : ApiSubscriber<Unit>() {
    override fun handleResult(result: Unit) {
    }

    override fun onClientError(e: HttpException): Boolean {
        return super.onClientError(e)
    }

    override fun onServerError(e: HttpException): Boolean {
        return super.onServerError(e)
    }

    override fun handleError(e: Throwable) {
        super.handleError(e)
    }
}
