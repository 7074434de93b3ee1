/*
 * Rx error handler for the recording timer: it wraps each error in FindBackPressureException and
 * sends it to Crashlytics as a non-fatal report.
 */
package com.calravel.randomchat.fragment

import com.calravel.base.exception.FindBackPressureException
import rx.functions.Action1

object RecordErrorLogger : Action1<Throwable> {
    override fun call(t: Throwable) {
        logError(t)
    }

    fun logError(t: Throwable){
        com.crashlytics.android.Crashlytics.logException(FindBackPressureException(t))
    }
}
