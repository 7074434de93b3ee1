package com.calravel.base.ui.chat

import com.crashlytics.android.Crashlytics
import com.calravel.base.exception.BackpressureException
import com.calravel.base.exception.FindBackPressureException
import rx.exceptions.MissingBackpressureException
import rx.functions.Action1

object MissingBackPressureHandlerO:Action1<Throwable>{
    override fun call(throwable: Throwable){logError(throwable)}

    /**
     * A MissingBackpressureException is reported as a bare BackpressureException with no cause,
     * and anything else is wrapped.
     */
    fun logError(t: Throwable) {
        when{
            t is MissingBackpressureException ->{
                Crashlytics.logException(BackpressureException())
            }else -> {
            Crashlytics.logException(FindBackPressureException(t))
        }
        }

    }
}
