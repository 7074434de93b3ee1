/*
 * Declares the search screen's MVP pair: the view shows loading, errors, a page of found users or
 * a limit notice, and the presenter searches users by nickname and sends a message to one of them.
 */
package com.calravel.base.ui.activity

import com.calravel.base.model.User
import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

interface SearchContract {
    interface SearchView : MvpView {
        fun hideLoading()
        fun showError()
        /**
         * UserSearchPresenter sets hasMore when the page holds at least pageSize users, for
         * example 20 of 20.
         */
        fun showResults(nickName: String, userList: List<User>, hasMore: Boolean, isFirstPage: Boolean)

        fun showSearchLimitReached()

        fun showLoading()
    }

    interface SearchPresenter<V : MvpView> : MvpPresenter<V> {

        /**
         * lastAccessAt goes to the API, while isFirstPage is passed through to showResults unchanged.
         */
        fun searchUser(nickName: String, lastAccessAt: Long, isFirstPage: Boolean)
        fun sendMessageToFriend(user: User, message: String)
    }
}
