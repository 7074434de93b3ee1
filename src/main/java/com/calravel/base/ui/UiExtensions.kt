/*
 * Small Context and View helpers for toasts, visibility and click handling, with the click helpers
 * built on RxBinding streams.
 */
package com.calravel.base.ui

import android.content.Context
import android.support.annotation.StringRes
import android.view.View
import android.widget.Toast
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

fun Context.showToastRes(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}

fun View.setVisible(visible: Boolean) {
    // false uses GONE, so the view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setOnThrottledClickListener(
    delay: Long = 500L,
    listener: () -> Unit
) {
    // throttleFirst passes the first click and drops the rest within the window: with the default
    // 500 ms, taps at 0, 200 and 600 ms run the listener at 0 and 600.
    RxView.clicks(this).throttleFirst(delay, TimeUnit.MILLISECONDS)
        .subscribe { listener() }
}

fun View.setOnSimpleClickListener(
        listener: () -> Unit
) {
    RxView.longClicks(this).subscribe { listener() }
}
