/*
 * An RxJava error callback that logs failures to Crashlytics and separates missing-backpressure
 * overflows from other errors.
 */
package com.calravel.base.ui.chat

import com.crashlytics.android.Crashlytics
import com.calravel.base.exception.BackpressureException
import com.calravel.base.exception.FindBackPressureException
import rx.exceptions.MissingBackpressureException
import rx.functions.Action1

object MissingBackPressureHandler:Action1<Throwable>{
    override fun call(throwable: Throwable){logError(throwable)}

    // Missing backpressure is reported without its cause; anything else is wrapped
    fun logError(t: Throwable) {
        when{
            // Only this type or a subclass takes the first branch; anything else, including other
            // Rx exceptions, falls through.
            t is MissingBackpressureException ->{
                Crashlytics.logException(BackpressureException())
            }else -> {
                Crashlytics.logException(FindBackPressureException(t))
            }
        }

    }
}
