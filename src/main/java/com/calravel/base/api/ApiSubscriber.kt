/*
 * Base Rx subscriber for API calls: a subclass implements handleResult for each emitted value and
 * may claim HTTP errors, while other errors become toasts and Crashlytics reports. onError passes
 * a 4xx HttpException to onClientError and a 5xx to onServerError, and logs it to Crashlytics
 * unless that hook returns true. Any non-HTTP failure goes to handleError.
 */
package com.calravel.base.api

import android.app.Activity
import com.crashlytics.android.Crashlytics
import com.calravel.base.R
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.util.ToastHelper

import java.net.ConnectException
import java.net.UnknownHostException

import retrofit2.adapter.rxjava.HttpException

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

abstract class ApiSubscriber<T> : Subscriber<T> {

    private var activity : Activity? = null

    object ErrorMessageAction : Action0 {
        override fun call() {
            ToastHelper.showToastById(R.string.error_message)
        }
    }

    object NoNetworkAction : Action0 {
        override fun call() {
            ToastHelper.showToastById(R.string.error_no_network_guide)
        }
    }

    constructor() : super()

    constructor(activity: Activity) : super() {
        this.activity = activity
    }

    override fun onNext(t: T) { handleResult(t) }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        // Once the subscriber has unsubscribed, errors are dropped without hooks, toast or log.
        if(isUnsubscribed) {
            return
        }

        if(e is HttpException) {

            var isHandled = false

            if(isClientError(e)) {
                isHandled = onClientError(e)
            } else if (isServerError(e)) {
                isHandled = onServerError(e)
            }

            // Codes outside 400 to 599, such as 302, reach neither hook and are always logged. A
            // 404 is logged unless onClientError returns true.
            if(!isHandled) {
                Crashlytics.logException(e)
            }
        } else {
            handleError(e)
        }
    }

    open fun handleError(e: Throwable) {
        // Host lookup and connection failures show the no-network toast, and anything else shows
        // the generic error. Both toasts are posted to the main thread, so they appear there
        // whatever thread onError runs on.
        if (e is UnknownHostException || e is ConnectException) {
            AndroidSchedulers.mainThread().createWorker().schedule(NoNetworkAction)
        } else {
            AndroidSchedulers.mainThread().createWorker().schedule(ErrorMessageAction)
        }

        Crashlytics.logException(FindBackPressureException(e))
    }

    abstract fun handleResult(result: T)

    private fun isClientError(e: HttpException): Boolean {
        val httpErrorCode = e.code()

        return  httpErrorCode >= 400 && httpErrorCode < 500
    }

    private fun isServerError(e: HttpException): Boolean {
        val httpErrorCode = e.code()

        return  httpErrorCode >= 500 && httpErrorCode < 600
    }

    /**
     * Return true to mark the error as handled and skip its Crashlytics report; the default false
     * keeps the report.
     */
    open fun onClientError(e: HttpException): Boolean { return false }

    open fun onServerError(e: HttpException): Boolean { return false }

}
