/*
 * Shows toasts from any thread by moving onto the main thread with RxJava, keeps at most one toast
 * on screen, and builds a blocking progress dialog. Errors in the toast pipeline are reported to
 * Crashlytics instead of being thrown.
 */
package com.calravel.base.util

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.calravel.base.R
import com.calravel.base.BaseApplication
import com.calravel.base.exception.FindBackPressureException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

object ToastHelper {

    /**
     * Shared between calls; the previous toast is cancelled before a new one is shown, so messages
     * replace each other rather than queue.
     */
    private var currentToast: Toast? = null

    fun showToastById(id: Int) {
        val application = BaseApplication.instance
        showToast(application.getString(id))
    }

    fun showToast(message: CharSequence) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        // observeOn moves the toast call to the main thread; any error goes to CrashLogAction.
        Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe(ToastShowAction(message), CrashLogAction)
    }

    private class ToastShowAction<T>(private val message: CharSequence) : Action1<T> {
        /**
         * The emitted value is ignored; the message comes from the constructor.
         */
        override fun call(t: T) {
            if (currentToast != null) {
                currentToast!!.cancel()
            }
            currentToast = Toast.makeText(BaseApplication.instance, message, Toast.LENGTH_SHORT)
            currentToast!!.show()
        }
    }


    private object CrashLogAction : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(throwable: Throwable) {
            Crashlytics.logException(FindBackPressureException(throwable))
        }
    }

    fun createProgressDialog(context: Context): Dialog {
        val dialog = Dialog(context, R.style.ProgressDialog)
        // Not cancelable and already shown on return, so the caller must dismiss it.
        dialog.setCancelable(false)
        dialog.addContentView(
                ProgressBar(context),
                LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        )
        dialog.show()
        return dialog
    }
}
