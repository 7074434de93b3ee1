package com.calravel.base.ui.chat

import com.crashlytics.android.Crashlytics
import com.calravel.base.exception.FindBackPressureClickException
import rx.functions.Action1

/**
 * Rx error action that wraps each throwable in FindBackPressureClickException before reporting it
 * to Crashlytics.
 */
object ClickBackPressureLoggerC:Action1<Throwable>{
    override fun call(throwable: Throwable){logError(throwable)}

    fun logError(t: Throwable) {
        Crashlytics.logException(FindBackPressureClickException(t))
    }
}
