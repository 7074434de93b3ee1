/*
 * Base for fragments that inflate a subclass-chosen layout, bind it with data binding and manage a
 * progress dialog. onCreateView inflates getLayoutRes(), onViewCreated binds that view, and
 * onDestroyView hides the dialog before the view is torn down. Each lifecycle event is also logged
 * to Crashlytics from onCreate.
 */
package com.calravel.randomchat.fragment

import android.app.Dialog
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
import com.calravel.base.util.ToastHelper

abstract class BaseFragment<B : ViewDataBinding> : com.trello.rxlifecycle.components.support.RxFragment() {
    private var progressDialog: Dialog? = null
    /**
     * Null until onViewCreated binds the inflated view. Only this class can set it.
     */
    var binding: B? = null
        private set

    /**
     * Uses the runtime subclass name, so log lines name the concrete fragment.
     */
    private val tag = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Log lifecycle events to Crashlytics; failures are reported as non-fatal
        lifecycle().subscribe({ event -> Crashlytics.log(Log.DEBUG, "Lifecycle", "$tag $event") },
                { throwable: Throwable -> Crashlytics.logException(FindBackPressureException(throwable)) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)
    }

    fun showProgress() {
        // Skips creating a second dialog while one is already showing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }

        // Leaves progressDialog unchanged when the fragment has no activity.
        activity ?: return
        progressDialog = ToastHelper.createProgressDialog(activity!!)
    }

    fun hideProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onDestroyView() {
        hideProgress()
        super.onDestroyView()
    }
}
