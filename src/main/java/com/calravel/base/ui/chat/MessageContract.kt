package com.calravel.base.ui.chat

import com.calravel.base.model.SimpleMessage
import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

/**
 * Holds the view and presenter-side contracts; MessagePresenter is the presenter side, an
 * MvpPresenter of the MessageView.
 */
interface MessageContract {
    interface MessageView : MvpView{
        fun showMessage(m:SimpleMessage)
        fun showMessageWithFlag(m: SimpleMessage, asMessage:Boolean)

        fun setLoading(isLoading: Boolean)
        fun setRefreshing(refreshing: Boolean)

        fun close()
    }

    interface MessagePresenter<V : MessageView> : MvpPresenter<V> {

    }
}
