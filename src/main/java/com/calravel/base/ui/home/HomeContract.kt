/*
 * Declares the home screen's view callbacks and presenter type; HomePresenter pushes user,
 * properties, attendance, popup and login results through these methods, and the presenter type
 * binds to any HomeView subtype.
 */
package com.calravel.base.ui.home

import com.calravel.base.model.AttendanceEvent
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.User
import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

/**
 * 主页Contract
 */
interface HomeContract {
    interface HomeView : MvpView {
        fun showAttendance(event: AttendanceEvent)
        fun showChatRoom(chatRoom: ChatRoom)
        fun showNotification(msg: String)
        /**
         * HomePresenter pairs isSuccess false with a null user.
         */
        fun showUser(user: User?, isSuccess: Boolean)
        fun showPopup(url: String)
        fun setPropertiesLoaded(isSuccess: Boolean)

        fun showPointPopup()

        fun showLogin()

        fun refreshUser()

        fun showBanners()

        fun showUpdateRequired()
    }

    interface Presenter<T : HomeView> : MvpPresenter<T>
}
