/*
 * Shows the same report_respond toast whether a report succeeds, fails with a client or server
 * HTTP error, or fails in some other way.
 */
package com.calravel.base.ui.chat

import com.calravel.base.R
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.util.ToastHelper
import retrofit2.adapter.rxjava.HttpException

class ReportSubscriber: ApiSubscriber<Unit>() {
    override fun handleResult(result: Unit) {
    }

    override fun onCompleted() {
        ToastHelper.showToastById(R.string.report_respond)
    }

    /**
     * Both HTTP hooks return true instead of deferring to the base. Other failures still run the
     * base handler before the toast is shown.
     */
    override fun onClientError(e: HttpException): Boolean {
        ToastHelper.showToastById(R.string.report_respond)
        return true
    }

    override fun onServerError(e: HttpException): Boolean {
        ToastHelper.showToastById(R.string.report_respond)
        return true
    }

    override fun handleError(e: Throwable) {
        super.handleError(e)
        ToastHelper.showToastById(R.string.report_respond)
    }
}
