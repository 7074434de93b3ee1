package com.calravel.base.ui.connect

import com.calravel.base.core.BaseActivity
import com.calravel.base.model.Gender
import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

interface ConnectContract {

    interface ConnectView : MvpView {
        fun hideProgress()
        /**
         * The presenter passes restricted = true exactly when the selected gender is Anyone.
         */
        fun setButtonsEnabled(anyoneEnabled: Boolean, restricted: Boolean)
        /**
         * loaded is true after a successful connect and false after a failed one.
         */
        fun showGender(gender: Gender, loaded: Boolean)
        fun onBackRequested(resultCode: Int)
    }

    interface ConnectPresenter<V : MvpView> : MvpPresenter<V> {

        fun selectGender(selectedGender: Gender)
        fun setAutoConnect(autoConnect: Boolean)
        fun connectCurrentUser()
        fun connectIfAutoConnect()
        fun bindLifecycle(activity: BaseActivity)
        fun connectNow()
    }
}
