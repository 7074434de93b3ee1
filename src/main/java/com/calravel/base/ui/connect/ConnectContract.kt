package com.calravel.base.ui.connect

import com.calravel.base.core.BaseActivity
import com.calravel.base.model.Gender
import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

interface ConnectContract {

    interface ConnectView : MvpView {
        fun showConnectFailed()
        /**
         * The presenter passes isAnyone = true exactly when the selected gender is Anyone.
         */
        fun switchScreen(autoConnect: Boolean, isAnyone: Boolean)
        /**
         * success is true after a successful connect and false after a failed one.
         */
        fun showConnectResult(gender: Gender, success: Boolean)
        fun onBackRequested(resultCode: Int)
    }

    interface ConnectPresenter<V : MvpView> : MvpPresenter<V> {

        fun selectGender(selectedGender: Gender)
        fun setAutoConnect(autoConnect: Boolean)
        fun leaveMatch()
        fun leaveIfAutoConnect()
        fun bindLifecycle(activity: BaseActivity)
        fun stopWaiting()
    }
}
