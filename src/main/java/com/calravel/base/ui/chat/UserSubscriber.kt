/*
 * Stores the fetched user as AppPreferences.currentUser, replacing any earlier value. Client,
 * server and other errors all defer unchanged to the ApiSubscriber base handling.
 */
package com.calravel.base.ui.chat

import com.calravel.base.api.ApiSubscriber
import com.calravel.base.model.User
import com.calravel.base.prefs.AppPreferences
import retrofit2.adapter.rxjava.HttpException

class UserSubscriber : ApiSubscriber<User>() {
    override fun handleResult(user: User) {
        AppPreferences.currentUser = user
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
