/*
 * Drives the open chat screen: it loads the paged open chat list for the user's language, reports
 * a post, and sends a first message to a post's author. Every request is observed on the main
 * thread, and results reach the view only while one is attached. A successful send runs in a fixed
 * order: a local chat room and message are recorded, a toast is shown, then points are consumed
 * and the view is told to refresh. setRefreshing uses the server's country list either to show
 * topic choices or to reset the stored language to the server default.
 */
package com.calravel.base.ui.openchat

import com.calravel.base.R
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.dao.ChatMessageDao
import com.calravel.base.model.ChatMessage
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.CountryResponse
import com.calravel.base.model.Friend
import com.calravel.base.model.OpenChat
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.ui.choice.BasePresenter
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.LanguageHelper
import com.calravel.base.util.ToastHelper
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

class OpenChatPresenter<V : OpenChatContract.OpenChatView> : BasePresenter<V>(), OpenChatContract.Presenter<V> {

    private var userLanguage: String? = null

    /**
     * The language label is drawn as soon as the view attaches.
     */
    override fun attachView(mvpView: V) {
        super.attachView(mvpView)
        userLanguage = DeviceInfo.userLanguage
        this.mvpView?.updateLanguageLabel()
    }

    /**
     * Nothing is sent when the post has no author id. A null memo goes out as an empty string.
     */
    override fun reportOpenChat(openChat: OpenChat, reason: Int, memo: String?) {
        val reportUserId = openChat.userId ?: return
        ApiClient.getService().reportOpenChat(openChat.openChatId, reportUserId, reason, memo ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {
                    override fun handleResult(result: Void) {
                    }

                    override fun onCompleted() {
                        // The report id is saved only after the server completes the call, so a
                        // failed report is not stored. It is saved as a string.
                        AppPreferences.addReportId(openChat.openChatId.toString())
                        mvpView?.showReportSuccess()
                    }

                    // Each error path shows a toast and then defers to the base subscriber,
                    // keeping its return value.
                    override fun onClientError(e: HttpException): Boolean {
                        ToastHelper.showToastById(R.string.error_message)
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        ToastHelper.showToastById(R.string.error_message)
                        return super.onServerError(e)
                    }

                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }
                })
    }

    /**
     * Sends the message to the post author's user id. The local room, success toast and point
     * charge all wait for the server to complete the call, so a failed send leaves no local trace.
     */
    override fun updateOpenChat(openChat: OpenChat, message: String) {
        val  userId = openChat.userId ?: return
        ApiClient.getService().sendMessageByOpenChat(userId, message).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {
                    override fun handleResult(result: Void) {}

                    override fun onCompleted() {
                        // The chat room and message are stored locally before points are consumed,
                        // so a point failure does not undo the saved conversation.
                        updateChatRoom(openChat, message)
                        ToastHelper.showToastById(R.string.send_message_success)
                        // The amount charged is the point value configured for the
                        // SendMessageForNewFriend status.
                        consumePoint(PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend))
                    }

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

    override fun loadOpenChats(lastId: Long) {
        mvpView?.showLoading()
        // With no user language, no request is sent, and the loading dialog stays up.
        val locale = DeviceInfo.userLanguage ?: return
        // Korean is requested as the global list
        val code = if (locale.equals("ko", ignoreCase = true)) "GLOBAL" else locale

        // lastId is the paging cursor. Long.MAX_VALUE asks for the first page.
        ApiClient.getService().getOpenChatList(lastId, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun handleResult(result: Any) {
                        // The untyped response is cast to a list of OpenChat before use.
                        handleOpenChats(result as List<OpenChat>)
                    }

                    private fun handleOpenChats(openChatList: List<OpenChat>) {
                        val mvpView = mvpView ?: return

                        // The first page replaces the shown list and later pages are appended. The
                        // second argument says whether more may follow: a full page of 20 gives
                        // true, and 13 items gives false.
                        if (lastId == Long.MAX_VALUE) {
                            mvpView.showOpenChats(openChatList.toMutableList(), openChatList.size >= pageSize)
                        } else {
                            mvpView.showMoreOpenChats(openChatList.toMutableList(), openChatList.size >= pageSize)
                        }
                        // Loading is hidden only after the list is handed over. Each error path
                        // below hides it as well.
                        mvpView.hideLoading()
                    }

                    override fun onClientError(e: HttpException): Boolean {
                        mvpView?.hideLoading()
                        ToastHelper.showToastById(R.string.error_message)
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        mvpView?.hideLoading()
                        ToastHelper.showToastById(R.string.error_message)
                        return super.onServerError(e)
                    }

                    override fun handleError(e: Throwable) {
                        mvpView?.hideLoading()
                        super.handleError(e)
                    }
                })
    }

    /**
     * When checkPurchase is false, the country list is shown as topics. When it is true, the
     * current language is checked against what the user may use and is replaced by the server
     * default if it is not allowed.
     */
    override fun setRefreshing(checkPurchase: Boolean) {
        ApiClient.getService().getCountryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<CountryResponse>() {
                    override fun handleResult(countryResponse: CountryResponse) {
                        if (mvpView == null) {
                            return
                        }
                        val currentLanguage = DeviceInfo.userLanguage
                        if (!checkPurchase) {
                            // The list is reordered by LanguageHelper, then Korean is dropped in
                            // either case, since Korean is served through the global list.
                            val countryList = LanguageHelper.prioritizeLanguages(countryResponse.list?.toMutableList()).toMutableList()
                            countryList.remove("ko")
                            countryList.remove("KO")

                            val me = countryResponse.me ?: listOf()
                            // A missing me list is passed on as an empty list.
                            mvpView!!.showTopics(countryList, me, countryResponse.defaultLanguage, countryResponse.purchased)
                            return
                        }

                        // A purchaser keeps the current language if it is in the full list.
                        // Otherwise the user keeps it only if it is in the me list.
                        if (countryResponse.purchased && countryResponse.list!!.contains(currentLanguage)) {
                            return
                        }

                        if (!countryResponse.purchased && countryResponse.me!!.contains(currentLanguage)) {
                            return
                        }

                        val defaultLanguage = countryResponse.defaultLanguage
                        // The fallback uses the same rule as loadOpenChats, so a default of "KO"
                        // is stored as "GLOBAL".
                        val code = if (defaultLanguage.equals("ko", ignoreCase = true)) "GLOBAL" else defaultLanguage
                        AppPreferences.language = code
                        mvpView!!.updateLanguageLabel()
                    }

                    override fun onClientError(e: HttpException): Boolean {
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        return super.onServerError(e)
                    }

                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }
                })
    }

    /**
     * After the server accepts the charge, the view is asked to refresh its list. Failures go to
     * the base error handling only, with no toast.
     */
    private fun consumePoint(point: Int) {
        ApiClient.getService().consumePoint(point).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {
                    override fun handleResult(result: Void) {}

                    override fun onCompleted() {
                        mvpView?.notifyListChanged()
                    }

                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }
                })
    }

    /**
     * Builds a Friend from the post author, using the next profile color from ChatRoomCache. An
     * existing room for that friend id is reused with its state left as it is. Only a new room is
     * marked as a self-started open chat.
     */
    private fun updateChatRoom(openChat: OpenChat, message: String) {
        val userId = openChat.userId ?: return
        val friend = Friend(userId, null, openChat.nickName, true, ChatRoomCache.nextProfileColor())
        friend.profileUrl = openChat.profileUrl
        var chatRoom = ChatRoomCache.getChatRoomByFriendId(friend.id)
        if (chatRoom == null) {
            chatRoom = ChatRoomCache.getChatRoomByFriend(friend)
            chatRoom!!.chatRoomState = ChatRoom.ChatRoomState.meOpenChat
            chatRoom.chatRoomType = ChatRoom.ChatRoomType.openChat
        }
        val chatMessage = ChatMessage(ChatMessage.MessageType.MeText, message, false)
        // The room's preview text and timestamp are copied from the new message, so the room sorts
        // by this send.
        chatRoom.lastMessage = chatMessage.content
        chatRoom.updatedAt = chatMessage.createdAt
        chatRoom.isChatting = true
        // The message is stored under the room and friend ids before the updated room is written
        // back to the cache.
        ChatMessageDao.getInstance().insertMessage(chatRoom.id, chatRoom.friendId, chatMessage, true)
        ChatRoomCache.updateChatRoom(chatRoom)
    }

    companion object {
        /**
         * A page holding at least this many items is taken to mean more pages may follow.
         */
        val pageSize = 20
    }
}
