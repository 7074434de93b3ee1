/*
 * Defines the view callbacks the verification presenter uses, covering loading state, random-code
 * visibility and the disconnect outcome, plus a presenter contract typed to that view.
 */
package com.calravel.base.ui.verification

import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

interface VerificationContract {
    interface VerificationView : MvpView {
        fun showLoading()
        fun hideLoading()
        fun showRandomCode()
        fun hideRandomCode()
        fun onDisconnectResult(isSuccessful: Boolean)
    }

    interface VerificationPresenterContract<V : VerificationView> : MvpPresenter<V>
}
