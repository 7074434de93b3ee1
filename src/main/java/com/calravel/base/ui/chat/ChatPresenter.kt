/*
 * Presenter for a chat screen that turns view actions into API calls and reports the outcomes back
 * to the attached view. Each method builds a request from ApiClient or MatchApiClient, moves
 * delivery to the Android main thread, and subscribes either an inline ApiSubscriber or one of the
 * small subscriber classes in this package. Send methods build a SimpleMessage before the call and
 * pass that same object to showSendResult on success or on any failure. Friend updates keep
 * FriendCache in step with the server. A successful reconnect spends points and then reloads the
 * user into AppPreferences.
 */
package com.calravel.base.ui.chat

import com.calravel.base.R
import com.calravel.base.api.ApiClient
import com.calravel.base.api.MatchApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.cache.FriendCache
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.model.Chat
import com.calravel.base.model.Disconnect
import com.calravel.base.model.Friend
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.model.Report
import com.calravel.base.model.SaveFirstMessage
import com.calravel.base.model.SaveMessage
import com.calravel.base.model.SimpleMessage
import com.calravel.base.model.SimpleMessage.ChatMessageType
import com.calravel.base.model.Typing
import com.calravel.base.ui.choice.BasePresenter
import com.calravel.base.util.SecurityHelper
import com.calravel.base.util.ToastHelper
import okhttp3.MultipartBody
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import retrofit2.adapter.rxjava.HttpException

/**
 * mvpView is nullable, so every callback reaches it through a safe call, and the update is skipped
 * when no view is attached.
 */
class ChatPresenter<V : MessageContract.MessageView> : BasePresenter<V>(), MessageContract.MessagePresenter<V>{
    // region Send message

    /**
     * Send chat message.
     *
     * @param chat chat message format.
     */
    fun sendChat(chat: Chat) {
        // Text messages always use position 0, while media sends carry the caller's position. The
        // message is built before the request so that every callback reports on the same instance.
        val message = SimpleMessage(ChatMessageType.Text, 0, chat.chatMessage)
        // Unlike the media uploads, no subscribeOn is applied here; only delivery is moved to the
        // main thread.
        ApiClient.getService()
            .sendChat(chat)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Unit>() {
                // Success is reported from onCompleted, and handleResult stays empty because the
                // response body is Unit.
                override fun onCompleted() {
                    mvpView?.showSendResult(message, true)
                }

                // Client and server HTTP errors mark the message as failed first, then return
                // whatever the base handling returns.
                override fun onClientError(e: HttpException): Boolean {
                    mvpView?.showSendResult(message, false)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    mvpView?.showSendResult(message, false)
                    return super.onServerError(e)
                }

                override fun handleResult(result: Unit) {
                }

                // Failures outside the client and server HTTP hooks also report false, after the
                // base handler has run.
                override fun handleError(e: Throwable) {
                    super.handleError(e)
                    mvpView?.showSendResult(message, false)
                }
            })
    }


    /**
     * Send typing status.
     *
     * @param typing Typing message format.
     */
    fun sendTyping(typing: Typing) {
        // Typing updates are fire-and-forget: TypingSubscriber only has an empty handleResult, so
        // nothing reaches the view.
        ApiClient.getService()
            .typing(typing)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TypingSubscriber())
    }


    /**
     * Report partner.
     *
     * @param report Report format.
     */
    fun reportPartner(activity: com.trello.rxlifecycle.components.support.RxAppCompatActivity, report: Report) {
        // ReportSubscriber shows the same toast on success and on every failure, and the view gets
        // no result callback.
        ApiClient.getService()
            .reportPartner(report)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReportSubscriber())
    }


    /**
     * Send images to server.
     *
     * @param position  message position.
     * @param friendId    user id of the friend (sent as partnerUserId).
     * @param friendToken match token of the friend (sent as partnerToken).
     * @param image     send image body.
     */
    fun sendImage(
        position: Int,
        friendId: String?,
        friendToken: String?,
        image: MultipartBody.Part
    ) {
        // Media messages carry the caller's position instead of 0 and have no text, since the
        // content travels as the multipart part.
        val message = SimpleMessage(ChatMessageType.Image, position, null)

        // A null friend id or token becomes an empty string through orEmpty, so the upload is
        // still sent rather than skipped. The encrypted device id also defaults to empty. The
        // upload runs on Schedulers.io(), and results switch to the main thread before they touch
        // the view.
        ApiClient.getService()
            .sendImage(friendId.orEmpty(), friendToken.orEmpty(), SecurityHelper.getEncryptedDeviceId().orEmpty(), image)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Unit>() {
                override fun onCompleted() {
                    mvpView?.showSendResult(message, true)
                }

                override fun onClientError(e: HttpException): Boolean {
                    mvpView?.showSendResult(message, false)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    mvpView?.showSendResult(message, false)
                    return super.onServerError(e)
                }

                override fun handleResult(result: Unit) {
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                    mvpView?.showSendResult(message, false)
                }
            })
    }


    /**
     * Send voice to server.
     *
     * @param position  message position.
     * @param friendId    user id of the friend (sent as partnerUserId).
     * @param friendToken match token of the friend (sent as partnerToken).
     * @param voice     send voice body.
     */
    fun sendVoice(
        position: Int,
        friendId: String?,
        friendToken: String?,
        voice: MultipartBody.Part
    ) {
        // Same flow as sendImage, with the message tagged as Audio.
        val message = SimpleMessage(ChatMessageType.Audio, position, null)

        ApiClient.getService()
            .sendVoice(friendId.orEmpty(), friendToken.orEmpty(), SecurityHelper.getEncryptedDeviceId().orEmpty(), voice)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Unit>() {
                override fun onCompleted() {
                    mvpView?.showSendResult(message, true)
                }

                override fun onClientError(e: HttpException): Boolean {
                    mvpView?.showSendResult(message, false)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    mvpView?.showSendResult(message, false)
                    return super.onServerError(e)
                }

                override fun handleResult(result: Unit) {
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                    mvpView?.showSendResult(message, false)
                }
            })
    }


    /**
     * Send video to server.
     *
     * @param position  message position.
     * @param friendId    user id of the friend (sent as partnerUserId).
     * @param friendToken match token of the friend (sent as partnerToken).
     * @param video     send video body.
     * @param thumbnail video thumbnail.
     */
    fun sendVideo(
        position: Int,
        friendId: String?,
        friendToken: String?,
        video: MultipartBody.Part,
        thumbnail: MultipartBody.Part
    ) {
        // Same flow as sendImage, tagged as Video; the video and the thumbnail are sent as two
        // separate multipart parts, in that order.
        val message = SimpleMessage(ChatMessageType.Video, position, null)

        ApiClient.getService()
            .sendVideo(friendId.orEmpty(), friendToken.orEmpty(), SecurityHelper.getEncryptedDeviceId().orEmpty(), video, thumbnail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Unit>() {
                override fun onCompleted() {
                    mvpView?.showSendResult(message, true)
                }

                override fun onClientError(e: HttpException): Boolean {
                    mvpView?.showSendResult(message, false)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    mvpView?.showSendResult(message, false)
                    return super.onServerError(e)
                }

                override fun handleResult(result: Unit) {
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                    mvpView?.showSendResult(message, false)
                }
            })
    }

    // endregion

    // region Disconnect, add friend, reconnect

    /**
     * Disconnect to the partner.
     */
    fun disconnect(disconnect: Disconnect) {
        // The view is told true only when the disconnect completes. Every failure path tells it
        // false.
        MatchApiClient.getService()
            .disconnect(disconnect)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Unit>() {
                override fun onCompleted() {
                    mvpView?.showDisconnectResult(true)
                }

                override fun onClientError(e: HttpException): Boolean {
                    mvpView?.showDisconnectResult(false)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    mvpView?.showDisconnectResult(false)
                    return super.onServerError(e)
                }

                override fun handleResult(result: Unit) {
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)

                    mvpView?.showDisconnectResult(false)
                }
            })
    }


    /**
     * Request friend.
     *
     * @param friendId friend id to send request.
     */
    fun requestFriend(friendId: String) {
        ApiClient.getService()
            .requestFriend(friendId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: ApiSubscriber<Unit>() {
                // The view is told true only after the request completes. Failures tell it false.
                override fun onCompleted() {
                    mvpView?.showFriendRequestResult(true)
                }

                override fun onClientError(e: HttpException): Boolean {
                    mvpView?.showFriendRequestResult(false)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    mvpView?.showFriendRequestResult(false)
                    return super.onServerError(e)
                }

                override fun handleResult(result: Unit) {
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                    mvpView?.showFriendRequestResult(false)
                }
            })
    }


    /**
     * Accept friend.
     *
     * @param friendId friend id to accept request.
     */
    fun acceptFriend(friendId: String?) {
        // A null id is ignored silently. Even when the request is sent, AcceptFriendSubscriber
        // reports nothing to the view on either outcome.
        if (friendId == null) return

        ApiClient.getService()
            .acceptFriend(friendId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AcceptFriendSubscriber())
    }


    /**
     * Delete friend on the server.
     *
     * @param friend friend information.
     */
    private fun deleteFriend(friend: Friend) {
        // The blocked flag in the cache is also set by BlockFriendSubscriber, but only when the
        // server delete completes.
        ApiClient.getService()
            .deleteFriend(friend.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BlockFriendSubscriber(friend))
    }


    /**
     * Applies the user's block choice to the local cache and then closes the view. With
     * blocked=false, the friend is removed from FriendCache. With blocked=true and the friend not
     * yet cached, the friend is only added, with no server call. With blocked=true and the friend
     * already cached, the server delete is requested and the blocked flag is set at once.
     */
    fun updateFriend(friend: Friend, blocked: Boolean) {
        if (!blocked) {
            FriendCache.removeFriend(friend.id)
        } else {
            // Example with blocked=true: an id missing from the cache leads to addFriend only,
            // while a cached id leads to deleteFriend plus setBlocked.
            if (FriendCache.getFriend(friend.id) == null) {
                // add new friend
                FriendCache.addFriend(friend)
            } else {
                // update friend

                // delete friend from web server
                deleteFriend(friend)

                // Runs immediately, without waiting for the delete response; BlockFriendSubscriber
                // sets the same flag again when the delete completes.
                FriendCache.setBlocked(friend, true)
            }
        }

        // close runs in every branch and does not wait for any response from deleteFriend.
        mvpView?.close()
    }

    /**
     * Reconnect partner.
     */
    fun reconnectPartner(partnerId: String?, message: String) {
        // With a null partner nothing is sent, no toast is shown, and no points are consumed.
        if (partnerId == null) return

        ApiClient.getService()
            .reconnectPartner(partnerId, message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Unit>() {
                // On success the view first gets a text message at position 0, built from the same
                // string that was sent. A success toast follows, and then points are consumed.
                override fun onCompleted() {
                    val sentMessage = SimpleMessage(ChatMessageType.Text, 0, message)
                    mvpView?.showReconnected(sentMessage)

                    ToastHelper.showToastById(R.string.send_message_success)
                    // The point cost is looked up for the ChatReconnect status. It is spent only
                    // after a successful reconnect, so a failed reconnect costs nothing.
                    consumePoint(PointProperties.instance.getPoint(PointProperty.Status.ChatReconnect))
                }

                // Client and server HTTP errors show a retry toast. Other failures only reach the
                // base handler, with no toast and no view callback.
                override fun onClientError(e: HttpException): Boolean {
                    ToastHelper.showToastById(R.string.retry_send_message)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    ToastHelper.showToastById(R.string.retry_send_message)
                    return super.onServerError(e)
                }

                override fun handleResult(result: Unit) {
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                }
            })
    }

    // endregion

    // region Save message

    /**
     * Save message to server.
     *
     * @param saveMessage save message format.
     */
    fun saveMessage(saveMessage: SaveMessage) {
        // SaveMessageSubscriber ignores the result, so the view is never told whether the save
        // worked.
        MatchApiClient.getService()
            .saveMessage(saveMessage)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SaveMessageSubscriber())
    }

    // endregion

    // region Consume point

    /**
     * Consume point (based on action).
     *
     * @param point consume point.
     */
    private fun consumePoint(point: Int) {
        // Only a completed consumption triggers loadUser, which refreshes the stored user from the
        // server. Failures go to the base handler, and the user is not reloaded.
        ApiClient.getService().consumePoint(point)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Unit>() {
                override fun onCompleted() {
                    loadUser()
                }

                override fun handleResult(result: Unit) {
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                }
            })
    }


    /**
     * Load user information.
     */
    fun loadUser() {
        // UserSubscriber writes the fetched User into AppPreferences.currentUser; nothing is sent
        // to the view.
        ApiClient.getService()
            .getUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserSubscriber())
    }


    // region Report first message

    fun reportFirstMessage(text: String?) {
        // Counts how many times in a row the same text is reported, keeping the count in
        // AppPreferences. A null text is ignored and leaves the stored count unchanged.
        if (text == null) return

        // A matching text increments the count, and a different text starts again at 1. Example:
        // "hi", "hi", "hi" gives counts 1, 2, 3, and the report is sent on the third; "hi"
        // followed by "hey" gives 1 and then 1.
        var saveFirstMessage = AppPreferences.saveFirstMessage
        if (saveFirstMessage == null) {
            saveFirstMessage = SaveFirstMessage(text, 1)
        } else if (text == saveFirstMessage.message) {
            saveFirstMessage.count = saveFirstMessage.count + 1
        } else {
            saveFirstMessage = SaveFirstMessage(text, 1)
        }

        // The record is saved before the check, so a count of 3 stays stored until
        // ClearFirstMessageSubscriber clears it on completion. If that report fails, the next
        // identical text makes the count 4, and 4 is not reported.
        AppPreferences.saveFirstMessage = saveFirstMessage

        // The server report is sent only when the count is exactly 3, not 3 or more.
        if (saveFirstMessage.count == 3) {
            // report
            ApiClient.getService()
                .reportFirstMessage(text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClearFirstMessageSubscriber())
        }
    }

    // endregion

    // endregion
}
