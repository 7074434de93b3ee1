package com.calravel.randomchat.launcher

import android.text.TextUtils
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.calravel.base.exception.FindBackPressureException
import com.calravel.randomchat.RCApplication
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.functions.Action1

/**
 * Holds at most one toast, so each new message can cancel the one still on screen.
 */
object ToastHelper {
    private var currentToast: Toast? = null

    fun showMessageRes(resId: Int) {
        val message = RCApplication.instance!!.getString(resId)
        showMessage(message)
    }

    fun showMessage(message: CharSequence) {
        if (TextUtils.isEmpty(message)) {
            return
        }

        // The toast is always shown on the main thread, and any error goes to CrashAction instead
        // of being thrown.
        Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe(ToastAction(message), CrashAction)
    }

    private class ToastAction internal constructor(private val message: CharSequence) : Action1<CharSequence> {
        override fun call(charSequence: CharSequence) {
            showToast(charSequence)
        }

        private fun showToast(charSequence: CharSequence) {
            // A new message replaces the toast that is still showing
            if (currentToast != null) {
                currentToast!!.cancel()
            }
            currentToast = Toast.makeText(RCApplication.instance, message, Toast.LENGTH_SHORT)
            currentToast!!.show()
        }
    }

    private object CrashAction : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(throwable: Throwable) {
            // Reported to Crashlytics as a non-fatal exception, so the app keeps running.
            Crashlytics.logException(FindBackPressureException(throwable))
        }
    }
}
