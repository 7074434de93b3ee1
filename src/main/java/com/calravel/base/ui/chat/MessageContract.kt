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
        fun showReconnected(m:SimpleMessage)
        fun showSendResult(m: SimpleMessage, sent:Boolean)

        fun showFriendRequestResult(sent: Boolean)
        fun showDisconnectResult(disconnected: Boolean)

        fun close()
    }

    interface MessagePresenter<V : MessageView> : MvpPresenter<V> {

    }
}
