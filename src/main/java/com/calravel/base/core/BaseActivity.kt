/*
 * Shared base for activities that logs each lifecycle event to Crashlytics, tells the application
 * on resume and pause whether the app is in the foreground, and offers a tap debounce. onCreate
 * subscribes the Rx lifecycle stream to ActivityLifecycleLogger, and any stream error goes to
 * ActivityErrorLogger. tryDebounce shares the debouncing flag with a Handler callback that clears
 * it 300 ms later.
 */
package com.calravel.base.core

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.crashlytics.android.Crashlytics
import com.calravel.base.BaseApplication
import com.calravel.base.exception.FindBackPressureException
import com.trello.rxlifecycle.android.ActivityEvent
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import rx.functions.Action1

open class BaseActivity : RxAppCompatActivity() {

    private val tag = javaClass.simpleName
    /**
     * True from an accepted call until the delayed callback runs.
     */
    private var debouncing = false
    private val debounceDelayMillis = 300L

    /**
     * If the tryDebounce function has been called once,
     * It prevents double-clicks for [debounceDelayMillis] milliseconds.
     */
    fun tryDebounce(): Boolean {

        // Ignore the call while a previous one is still debouncing
        if (debouncing) return true

        // Example: calls at 0, 100 and 350 ms return false, true and false, and the 100 ms call
        // does not extend the window.
        debouncing = true

        // Re-enable after [debounceDelayMillis] milliseconds
        Handler().postDelayed({
            // Handler() binds to the calling thread's Looper, so tryDebounce must run on a Looper
            // thread such as the main thread.
            debouncing = false
        }, debounceDelayMillis)

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle().subscribe(ActivityLifecycleLogger(tag), ActivityErrorLogger)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
    }

    // activity lifecycle logger
    private class ActivityLifecycleLogger(private val tag: String) : Action1<ActivityEvent> {
        override fun call(activityEvent: ActivityEvent) {
            Crashlytics.log(Log.DEBUG, "Lifecycle", "$tag $activityEvent")

            if (activityEvent == ActivityEvent.RESUME || activityEvent == ActivityEvent.PAUSE) {
                // RESUME sets foreground to true and PAUSE sets it to false; every other event is
                // only logged.
                BaseApplication.instance.setInForeground(activityEvent == ActivityEvent.RESUME)
            }
        }
    }

    private object ActivityErrorLogger : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            Crashlytics.logException(FindBackPressureException(throwable))
        }
    }
}
