/*
 * Defines the MVP contract for an open chat list screen: a presenter typed by the view it attaches
 * to, and the view callbacks it drives. Because V is declared in, a presenter for a general
 * MvpView type also counts as a presenter for a more specific view such as OpenChatView.
 */
package com.calravel.base.ui.openchat

import com.calravel.base.model.OpenChat
import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

interface OpenChatContract {

    interface Presenter<in V : MvpView> : MvpPresenter<V> {

        /**
         * A default of 0 lets callers without a last id leave it out.
         */
        fun loadOpenChats(lastId: Long = 0)

        fun setRefreshing(refreshing: Boolean)

        fun updateOpenChat(openChat: OpenChat, newContent: String)

        fun reportOpenChat(openChat: OpenChat, reason: Int, memo: String?)

    }

    interface OpenChatView : MvpView {

        fun showTopics(topics: MutableList<String>, allTopics: List<String>,
                selectedTopic: String, enableShowAll: Boolean)

        fun showOpenChats(openChats: MutableList<OpenChat>, enableLoadMore: Boolean)

        fun showMoreOpenChats(openChats: MutableList<OpenChat>, enableLoadMore: Boolean)

        fun notifyListChanged()

        fun showReportSuccess()

        fun updateLanguageLabel()

        fun showLoading()

        fun hideLoading()

    }

}
