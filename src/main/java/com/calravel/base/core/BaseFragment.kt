/*
 * Base fragment whose subclasses supply a layout id and get a data-binding object for that layout,
 * while every Rx lifecycle event is logged to Crashlytics. onCreateView inflates the layout
 * without attaching it, and onViewCreated then binds that same view, so binding is null until
 * onViewCreated has run.
 */
package com.calravel.base.core

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.crashlytics.android.Crashlytics
import com.calravel.base.exception.FindBackPressureException
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.components.support.RxFragment
import rx.functions.Action1

/**
 * BaseFragment provides lifecycle wrapper class of RxJava
 */
abstract class BaseFragment<B : ViewDataBinding> : RxFragment() {

    private val tag = javaClass.simpleName

    var binding: B? = null
        private set

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle().subscribe(FragmentLifecycleLogger(tag), FragmentErrorLogger)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view!! throws when no view was created.
        binding = DataBindingUtil.bind(view!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // fragment lifecycle logger
    private class FragmentLifecycleLogger(private val tag: String) : Action1<FragmentEvent> {
        override fun call(fragmentEvent: FragmentEvent) {
            Crashlytics.log(Log.DEBUG, "Lifecycle", "$tag $fragmentEvent")
        }
    }

    private object FragmentErrorLogger : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            // Stream errors are wrapped in FindBackPressureException before they are reported, as
            // in BaseActivity.
            Crashlytics.logException(FindBackPressureException(throwable))
        }
    }
}
