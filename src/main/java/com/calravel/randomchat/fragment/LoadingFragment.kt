/*
 * Shows a waiting screen and reports to the host activity through LoadingInterface. The back and
 * stop-waiting buttons both report RESULT_CANCELED. A one-minute timer reports a timeout, and any
 * timer error is logged to Crashlytics. newInstance stores a boolean in the arguments, and
 * onViewCreated reads it back.
 */
package com.calravel.randomchat.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.crashlytics.android.Crashlytics
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.LoadingBaseBinding
import com.trello.rxlifecycle.android.FragmentEvent
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class LoadingFragment : BaseFragment<LoadingBaseBinding>() {
    private var listener: LoadingInterface? = null
    private var isAnyone = true

    override fun getLayoutRes(): Int {
        return R.layout.loading_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement LoadingInterface, or this cast throws
        // ClassCastException when the view is created.
        listener = activity as LoadingInterface
        // With no arguments bundle, isAnyone keeps its default of true.
        arguments?.let {
            isAnyone = it.getBoolean(isAnyoneKey)
        }

        binding!!.back.setOnThrottledClickListener {
            listener?.onBackRequested(Activity.RESULT_CANCELED)
        }

        binding!!.stopWaiting.setOnThrottledClickListener {
            listener?.onBackRequested(Activity.RESULT_CANCELED)
        }

        // The timer emits once, one minute after the view is created. Binding it until
        // DESTROY_VIEW means a torn-down view never gets the timeout. observeOn delivers the
        // callback on the main thread.
        Observable.timer(1, TimeUnit.MINUTES)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listener?.onWaitTimeout() }, LoadingErrorLogger)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface LoadingInterface {
        fun onWaitTimeout()
        fun onBackRequested(resultCode: Int)
    }

    companion object Factory {
        private var isAnyoneKey = "key_is_anyone"

        fun newInstance(isAnyone: Boolean): Fragment {
            val fragment = LoadingFragment()
            val args = Bundle()
            args.putBoolean(isAnyoneKey, isAnyone)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Error handler for the timeout stream; it wraps the throwable before logging it to
     * Crashlytics.
     */
    private object LoadingErrorLogger : Action1<Throwable> {
        override fun call(t: Throwable) {
            Crashlytics.logException(FindBackPressureException(t))
        }
    }
}
