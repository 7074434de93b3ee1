/*
 * Receives the outcome of the reportMacro call and ignores it: the result and generic errors do
 * nothing, and both HTTP error hooks return false.
 */
package com.calravel.base.chat

import com.calravel.base.api.ApiSubscriber
import retrofit2.adapter.rxjava.HttpException

class ReportMacroSubscriber : ApiSubscriber<Void>() {
    override fun handleResult(result: Void) {
    }

    override fun onClientError(e: HttpException): Boolean {
        return false
    }

    override fun onServerError(e: HttpException): Boolean {
        return false
    }

    override fun handleError(e: Throwable) {
    }
}
