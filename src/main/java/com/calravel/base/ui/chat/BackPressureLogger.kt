/*
 * Reports RxJava errors to Crashlytics, each wrapped in a FindBackPressureException.
 */
package com.calravel.base.ui.chat

import com.crashlytics.android.Crashlytics
import com.calravel.base.exception.FindBackPressureException
import rx.functions.Action1

object BackPressureLogger:Action1<Throwable>{
    override fun call(throwable: Throwable){logError(throwable)}

    /**
     * Can be called directly, outside any Rx chain, with the same effect.
     */
    fun logError(t: Throwable) {
        Crashlytics.logException(FindBackPressureException(t))
    }
}
