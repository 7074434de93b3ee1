/*
 * Runs nickname searches for a SearchView and sends messages to found users. Each successful
 * search increments searchCount. When the count reaches MAX_SEARCHES, the presenter stores the
 * current time in AppPreferences.blockSearchApiTime and refuses searches for the next hour.
 * Sending a message is a chain: on completion the chat room and message are saved locally and a
 * toast is shown. Points are then consumed, and after that the current user is fetched again into
 * AppPreferences. Every response is observed on the Android main thread.
 */
package com.calravel.base.ui.activity

import com.calravel.base.R
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.dao.ChatMessageDao
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.model.ChatMessage
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.Friend
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.model.User
import com.calravel.base.ui.choice.BasePresenter
import com.calravel.base.util.ToastHelper
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

class UserSearchPresenter<V : SearchContract.SearchView> : BasePresenter<V>(), SearchContract.SearchPresenter<V> {

    /**
     * Successful searches since the last reset. It is reset to 0 when the limit trips and in
     * detachView; failed requests leave it unchanged.
     */
    private var searchCount: Int = 0

    /**
     * Only the counter is reset here. blockSearchApiTime stays in AppPreferences, so a newly
     * attached view still sees an active block.
     */
    override fun detachView() {
        searchCount = 0

        super.detachView()
    }

    /**
     * The limit check runs before any request. With searchCount at 100 and a view attached, this
     * call only records the block time, resets the counter and shows the notice. Every call within
     * the following 3600000 ms (60 × 60 × 1000) then takes the second branch.
     */
    override fun searchUser(nickName: String, lastAccessAt: Long, isFirstPage: Boolean) {
        // once the search limit is reached, searching stays blocked for an hour
        if (this.mvpView != null && searchCount >= MAX_SEARCHES) {
            AppPreferences.blockSearchApiTime = System.currentTimeMillis()
            // Resetting here gives the user a fresh 100 searches once the hour has passed.
            searchCount = 0
            this.mvpView!!.showSearchLimitReached()
            return
        } else if (this.mvpView != null && System.currentTimeMillis() - AppPreferences.blockSearchApiTime < 3600000L) {
            this.mvpView!!.showSearchLimitReached()
            return
        }

        this.mvpView!!.showLoading()
        ApiClient.getService().searchUser(nickName, lastAccessAt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<User>>() {
                    override fun handleResult(userList: List<User>) {
                        // Counted only on a successful response, and counted even when the view
                        // has already detached.
                        searchCount++

                        if (mvpView != null) {
                            mvpView!!.hideLoading()
                            // isFirstPage is passed straight through. hasMore compares against
                            // pageSize, so 20 users gives true and 19 gives false.
                            mvpView!!.showResults(nickName, userList, userList.size >= pageSize, isFirstPage)
                        }
                    }

                    // Client and server HTTP errors both end loading and show the error; the
                    // return value is left to ApiSubscriber.
                    override fun onClientError(e: HttpException): Boolean {
                        if (mvpView != null) {
                            mvpView!!.hideLoading()
                            mvpView!!.showError()
                        }
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        if (mvpView != null) {
                            mvpView!!.hideLoading()
                            mvpView!!.showError()
                        }
                        return super.onServerError(e)
                    }

                    // Only hides loading; the error message itself comes from the two HTTP
                    // overrides above.
                    override fun handleError(e: Throwable) {
                        if (mvpView != null) {
                            mvpView!!.hideLoading()
                        }
                        super.handleError(e)
                    }
                })
    }

    /**
     * A user without a userId is skipped, with no request and no feedback.
     */
    override fun sendMessageToFriend(user: User, message: String) {
        val userId = user.userId ?: return
        ApiClient.getService().sendMessageByFindFriend(userId, message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {
                    override fun handleResult(result: Void) {
                    }

                    // Local bookkeeping waits for completion. The room and message are saved, a
                    // toast confirms, and then the point cost for SendMessageForNewFriend is
                    // charged.
                    override fun onCompleted() {
                        saveFriendChatRoom(user, message)

                        ToastHelper.showToastById(R.string.send_message_success)

                        consumePoint(PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend))
                    }

                    // A failure only shows the retry toast: nothing is saved locally and no points
                    // are charged.
                    override fun onClientError(e: HttpException): Boolean {
                        ToastHelper.showToastById(R.string.retry_send_message)
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        ToastHelper.showToastById(R.string.retry_send_message)
                        return super.onServerError(e)
                    }

                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }
                })
    }

    /**
     * Reuses the room already cached for this friend id. Only a new room from getChatRoomByFriend
     * is marked meFindFriend and findFriend, so an existing room keeps its state and type.
     * nickName is force-unwrapped and throws if absent.
     */
    private fun saveFriendChatRoom(friendProfile: User, message: String) {
        val friend = Friend(friendProfile.userId!!, null, friendProfile.nickName!!,
                true, ChatRoomCache.nextProfileColor())

        friend.profileUrl = friendProfile.profileUrl
        var chatRoom = ChatRoomCache.getChatRoomByFriendId(friend.id)
        if (chatRoom == null) {
            chatRoom = ChatRoomCache.getChatRoomByFriend(friend)!!
            chatRoom.chatRoomState = ChatRoom.ChatRoomState.meFindFriend
            chatRoom.chatRoomType = ChatRoom.ChatRoomType.findFriend
        }

        val chatMessage = ChatMessage(ChatMessage.MessageType.MeText, message, false)

        // The room's preview text and update time are both taken from the new message.
        chatRoom.lastMessage = chatMessage.content
        chatRoom.updatedAt = chatMessage.createdAt
        chatRoom.isChatting = true

        ChatMessageDao.getInstance().insertMessage(chatRoom.id, chatRoom.friendId, chatMessage, true)

        ChatRoomCache.updateChatRoom(chatRoom)
    }

    /**
     * Charges the given points and, only after the charge completes, fetches the current user
     * again through refreshUser.
     */
    private fun consumePoint(point: Int) {
        ApiClient.getService().consumePoint(point)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {
                    override fun handleResult(result: Void) {

                    }

                    override fun onCompleted() {
                        refreshUser()
                    }

                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }
                })
    }

    fun refreshUser() {
        ApiClient.getService().getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CurrentUserCallback())
    }

    /**
     * A nested class with no reference to the presenter; its only effect is writing the fetched
     * user to AppPreferences.currentUser.
     */
    class CurrentUserCallback : ApiSubscriber<User>() {
        override fun onClientError(e: HttpException): Boolean {
            return super.onClientError(e)
        }

        override fun onServerError(e: HttpException): Boolean {
            return super.onServerError(e)
        }

        override fun handleError(e: Throwable) {
            super.handleError(e)
        }

        override fun handleResult(user: User) {
            AppPreferences.currentUser = user
        }
    }

    /**
     * PAGE_SIZE (20) is exposed read-only through pageSize, and MAX_SEARCHES (100) is the search
     * limit checked by searchUser.
     */
    companion object {
        private var PAGE_SIZE = 20

        val pageSize: Int
            get() = PAGE_SIZE

        private var MAX_SEARCHES = 100
    }
}
