/*
 * Declares the view callbacks the splash presenter drives and the presenter type bound to that
 * view.
 */
package com.calravel.base.ui.splash

import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

interface SplashContract {

    interface SplashView : MvpView {
        fun showContent()
        fun showMessage(message: String)
        fun onSignInResult(success: Boolean)
        fun onSplashFinished()
    }

    interface Presenter<V : SplashView> : MvpPresenter<V> {
    }
}
