/*
 * Runs one chat room on screen around a single mutable room field: setChatRoom must come before
 * loadChatRoom, and several paths later swap that field for the instance held in ChatRoomCache and
 * write changes back with updateChatRoom. Messages are read from ChatMessageDao in pages of
 * pageSize, the newest page on load and older ones as the list reaches its top. Outgoing media
 * rows are added and stored before upload, while text rows appear only when the presenter reports
 * the send result. Every bus subscription and page query is bound to DESTROY and delivers on the
 * main thread.
 */
package com.calravel.base.ui.chat

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.view.GravityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.calravel.base.R
import com.calravel.base.api.ApiClient
import com.calravel.base.binding.ActivityChatBinding
import com.calravel.base.binding.ProfileBindingBase
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.cache.FriendCache
import com.calravel.base.callback.ChatCallback
import com.calravel.base.core.BaseActivity
import com.calravel.base.dao.ChatMessageDao
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.event.ChatReconnectEvent
import com.calravel.base.event.DbChangeEvent
import com.calravel.base.event.FriendRequestEvent
import com.calravel.base.event.FriendAcceptEvent
import com.calravel.base.event.PartnerLeftEvent
import com.calravel.base.event.TypingEvent
import com.calravel.base.event.RowChangeEvent
import com.calravel.base.event.RxBus
import com.calravel.base.model.Chat
import com.calravel.base.model.ChatMessage
import com.calravel.base.model.ChatMessage.MessageType
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.Disconnect
import com.calravel.base.model.Friend
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.model.Report
import com.calravel.base.model.SaveMessage
import com.calravel.base.model.SimpleMessage
import com.calravel.base.model.Typing
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.ui.language.VoiceRecordListener
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.ui.setVisible
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.MarketOpener
import com.calravel.base.util.MediaStorage
import com.calravel.base.util.ToastHelper
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.io.File
import java.util.Date

/**
 * The 1:1 chat screen. The subclass sets the room from its intent and calls loadChatRoom; this
 * class shows the room's messages from ChatMessageDao, keeps them current from the RxBus events
 * that PushHandler and ChatMessageDao post, and sends text, images, voice and video through
 * ChatPresenter. A row added before its upload keeps its adapter position, which the presenter
 * hands back with the result.
 */
abstract class ChatActivity : BaseActivity(), MessageContract.MessageView, ChatCallback,
        VoiceRecordListener {

    /**
     * Set in onCreate; the many binding!! calls assume onCreate has already run.
     */
    protected var binding: ActivityChatBinding? = null
    /**
     * The drawer header, where showName puts the first character of the room name.
     */
    protected var navBinding: ProfileBindingBase? = null
    /**
     * Attached in onCreate and detached in onDestroy; its results come back through the
     * MessageView methods below.
     */
    protected var presenter: ChatPresenter<ChatActivity>? = null
    /**
     * Created in onCreate; its enabled flag mirrors the room's isChatting and is what isChatOpen
     * checks.
     */
    protected var adapter: ChatAdapter? = null

    /**
     * The room on screen. Its fields are changed in place (sendCount, isChatting,
     * gotFriendRequest, hasLastMessage) and pushed to ChatRoomCache, so it must be the cached
     * instance for those changes to reach other screens.
     */
    private var room: ChatRoom? = null
    val chatRoom: ChatRoom?
        get() = room

    /**
     * Text of the first message sent in this activity, kept until the second send so both can go
     * out in one SaveMessage.
     */
    private var firstText: String? = null
    /**
     * Epoch millis of the last typing notice; starting at 0 lets the first keystroke pass the
     * interval check.
     */
    private var lastTypingSent = 0L
    /**
     * Blocks a second older-page query while one is running.
     */
    private var loading = false
    /**
     * Stays true until a page comes back with fewer than pageSize rows.
     */
    private var hasOlder = true

    /**
     * Must be called before loadChatRoom, which does nothing while the room is null.
     */
    fun setChatRoom(chatRoom: ChatRoom?) {
        room = chatRoom
    }

    fun getCurrentFriendId(): String? = room?.friendId

    /**
     * Called by onReconnectClick when there is no signed-in user or their points are below the
     * reconnect price.
     */
    abstract fun showPointShortage()

    abstract fun createReportDialog(): Dialog

    /**
     * Reached only from the voice button and only while the adapter allows chatting.
     */
    abstract fun startVoiceRecording()

    abstract fun showEditNameDialog()

    /**
     * Builds binding, adapter and presenter before setupInput, setupDrawer and the subscriptions,
     * since those use all three; the room is not read here, so the subclass can set it and call
     * loadChatRoom afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<ActivityChatBinding>(this, R.layout.activity_chat)
        navBinding = binding!!.navHeader

        adapter = ChatAdapter(this, this)
        binding!!.list.layoutManager = LinearLayoutManager(this)
        binding!!.list.adapter = adapter
        // The loader reads the adapter's first message id, so the adapter must be set first.
        binding!!.list.addOnScrollListener(OlderPageLoader())

        presenter = ChatPresenter()
        presenter?.attachView(this)

        setupInput()
        setupDrawer()
        subscribeChatEvents()
    }

    override fun onDestroy() {
        // Presenter results stop once the view is detached; bus and query streams end on their own
        // at DESTROY.
        presenter?.detachView()
        super.onDestroy()
    }

    /**
     * Shows the room set by the subclass: its name, notices and newest page of messages. The room
     * is swapped for the cached instance, which PushHandler updates.
     */
    fun loadChatRoom() {
        val given = room ?: return
        // A room missing from the cache keeps the object that was passed in.
        val current = ChatRoomCache.getChatRoom(given.id) ?: given
        room = current

        showName(current.name)
        // While false, sends and picks are refused and the send button turns into a reconnect.
        adapter!!.enabled = current.isChatting
        showRoomNotices(current)
        // Opening the room clears its unread mark.
        markRead()

        // Long.MAX_VALUE as the upper id bound selects the newest page; with pageSize 30, a reply
        // of 30 rows leaves hasOlder true and one of 12 sets it false.
        ChatMessageDao.getInstance().getMessages(current.id, Long.MAX_VALUE, pageSize)
                .compose(bindUntilEvent<List<ChatMessage>>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { messages ->
                    hasOlder = messages.size >= pageSize
                    // Replaces whatever the adapter held, so a second loadChatRoom starts the list
                    // over.
                    adapter?.setMessages(messages.toMutableList())
                    scrollToBottom()
                }, MissingBackPressureHandler)
    }

    /**
     * Each bar follows one field of the room; for example, an ended chat with a pending friend
     * request shows noti but hides addFriendWrapper, because the friend bar also needs isChatting.
     */
    private fun showRoomNotices(room: ChatRoom) {
        val b = binding ?: return
        b.openChatNoti.setVisible(room.chatRoomType == ChatRoom.ChatRoomType.openChat)
        b.findFriendNoti.setVisible(room.chatRoomType == ChatRoom.ChatRoomType.findFriend)
        b.findFriendWarnWrapper.setVisible(room.chatRoomState == ChatRoom.ChatRoomState.youFindFriend)
        b.reconnectNoti.setVisible(room.chatRoomState == ChatRoom.ChatRoomState.youReconnect
                || room.chatRoomState == ChatRoom.ChatRoomState.meReconnect)
        b.noti.setVisible(!room.isChatting)
        b.addFriendWrapper.setVisible(room.gotFriendRequest && room.isChatting)
    }

    /**
     * Every button uses the default 500 ms throttle, so a double tap sends once.
     */
    private fun setupInput() {
        val b = binding!!
        b.send.setOnThrottledClickListener { onSendClicked() }
        b.chat.addTextChangedListener(TypingWatcher())

        // Each attach option closes the option menu first; pick itself refuses when the chat has
        // ended.
        b.sendImage.setOnThrottledClickListener {
            b.showOption.collapse()
            pick(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestGallery)
        }
        b.sendFromCamera.setOnThrottledClickListener {
            b.showOption.collapse()
            pick(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCamera)
        }
        b.sendVoice.setOnThrottledClickListener {
            b.showOption.collapse()
            // Voice skips pick but applies the same isChatOpen check.
            if (isChatOpen()) startVoiceRecording()
        }
        b.sendMovie.setOnThrottledClickListener {
            b.showOption.collapse()
            pick(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), requestVideo)
        }

        // Friend request from the partner, and the search-found warning bar.
        b.addFriendYes.setOnThrottledClickListener { answerFriendRequest(true) }
        // Declining only clears the request flag locally; answerFriendRequest sends nothing for
        // it.
        b.addFriendNo.setOnThrottledClickListener { answerFriendRequest(false) }
        // Hides only the view; the room state stays youFindFriend, so a later showRoomNotices call
        // shows the bar again.
        b.findFriendConfirm.setOnThrottledClickListener { b.findFriendWarnWrapper.visibility = View.GONE }
        // Refusing the search-found partner goes through the same leave dialog as the drawer.
        b.findFriendNo.setOnThrottledClickListener { confirmLeave() }
    }

    private fun setupDrawer() {
        val b = binding!!
        b.navigationView.inflateMenu(R.menu.chat_drawer)
        b.menu.setOnThrottledClickListener { b.drawerLayout.openDrawer(GravityCompat.START) }
        b.navigationView.setNavigationItemSelectedListener { item ->
            b.drawerLayout.closeDrawers()
            when (item.itemId) {
                R.id.nav_edit_name -> showEditNameDialog()
                // The outcome arrives in showFriendRequestResult.
                R.id.nav_add_friend -> room?.let { presenter?.requestFriend(it.friendId) }
                R.id.nav_report -> createReportDialog()
                R.id.nav_block -> room?.let {
                    // Builds a Friend from the room's fields with isBlocked set and hands it to
                    // the presenter.
                    presenter?.updateFriend(Friend(it.friendId, it.friendToken, it.name ?: "", true, it.color).apply { isBlocked = true }, true)
                }
                R.id.nav_leave -> confirmLeave()
            }
            // Returning true marks the menu item as handled.
            true
        }
    }

    /**
     * Shows the chat_end toast when it returns false.
     */
    private fun isChatOpen(): Boolean {
        if (adapter?.isChatEnabled() == true) return true
        ToastHelper.showToastById(R.string.chat_end)
        return false
    }

    /**
     * A failed startActivityForResult, such as no app handling the intent, is logged and the pick
     * is dropped.
     */
    private fun pick(intent: Intent, requestCode: Int) {
        if (!isChatOpen()) return
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            BackPressureLogger.logError(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one without a result intent, sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return

        when (requestCode) {
            // The gallery item is copied into a new PNG file; a failed copy yields null and ends
            // the chain.
            requestGallery -> data.data?.let { uri -> copyToFile(uri, MediaStorage.getInstance().newPngFile) }
                    ?.let { sendImage(it) }
            // A capture intent without an output uri returns a small bitmap under the "data"
            // extra, which is saved to a new PNG file before sending.
            requestCamera -> (data.extras?.get("data") as? Bitmap)
                    ?.let { MediaStorage.getInstance().saveBitmap(it, MediaStorage.getInstance().newPngFile, 100) }
                    ?.let { sendImage(it) }
            // A video is sent only when a thumbnail could also be made; a null thumbnail returns
            // from onActivityResult without sending.
            requestVideo -> data.data?.let { uri -> copyToFile(uri, MediaStorage.getInstance().newVideoFile) }
                    ?.let { video ->
                        val thumbnail = MediaStorage.getInstance().saveVideoThumbnail(video.path) ?: return
                        sendVideo(video.path, thumbnail)
                    }
        }
    }

    /**
     * Both streams are closed by use; a null stream fails the !! and, like any copy error, is
     * logged and yields null.
     */
    private fun copyToFile(uri: Uri, file: File): File? {
        return try {
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        } catch (e: Exception) {
            BackPressureLogger.logError(e)
            null
        }
    }

    /**
     * The text is trimmed, so input of spaces alone is never sent.
     */
    private fun onSendClicked() {
        val text = binding!!.chat.text.toString().trim()
        // An ended chat goes to onReconnectClick even with an empty field, so the point check
        // comes before the text check.
        if (adapter?.isChatEnabled() != true) {
            // An ended chat takes the typed text as the message of a paid reconnect.
            onReconnectClick()
            return
        }
        if (TextUtils.isEmpty(text)) return
        // The field is cleared before sending, so the text is gone from the input even if the send
        // fails.
        binding!!.chat.setText("")
        sendText(text)
    }

    /**
     * No row is added here; the text row appears when showSendResult reports the outcome.
     */
    private fun sendText(text: String) {
        val r = room ?: return
        presenter?.sendChat(Chat(r.friendToken, r.friendId, text))
        // Every send reports its text, not only the first one.
        presenter?.reportFirstMessage(text)

        // The first two messages of a room go to the match server.
        r.sendCount++
        if (r.sendCount == 1) {
            // Example: the first send stores "hi", the second sends SaveMessage with "hi" and the
            // new text, and the third and later sends add nothing, since sendCount is past 2.
            firstText = text
        } else if (r.sendCount == 2) {
            presenter?.saveMessage(SaveMessage(r.friendToken, firstText, text))
        }
    }

    /**
     * Retrying an image passes the earlier result through FileTransformer again.
     */
    private fun sendImage(file: File) {
        // The picture is resized off the main thread before its row is added.
        Observable.just(file)
                .map(FileTransformer)
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent<File>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { image ->
                    val r = room ?: return@Action1
                    // The row is added only after the transform, so its position is taken on the
                    // main thread at that moment.
                    val position = addMine(ChatMessage(MessageType.MeImage, null, Uri.fromFile(image), false))
                    presenter?.sendImage(position, r.friendId, r.friendToken, ApiClient.createFilePart("image", image))
                }, ClickBackPressureLogger)
    }

    private fun sendVoice(path: String) {
        val r = room ?: return
        // The row is added and stored before the upload starts; the returned position is how
        // showSendResult finds it later.
        val position = addMine(ChatMessage(MessageType.MeVoice, path, null, false))
        presenter?.sendVoice(position, r.friendId, r.friendToken, ApiClient.createFilePart("voice", File(path)))
    }

    private fun sendVideo(path: String, thumbnail: String) {
        val r = room ?: return
        val message = ChatMessage(MessageType.MeVideo, path, null, false)
        // Set before addMine so the stored row keeps the thumbnail, which a retry needs.
        message.thumbnail = thumbnail
        val position = addMine(message)
        presenter?.sendVideo(position, r.friendId, r.friendToken,
                ApiClient.createFilePart("video", File(path)), ApiClient.createFilePart("thumbnail", File(thumbnail)))
    }

    /**
     * Adds an outgoing row, stores it with the room's history and returns its adapter position.
     */
    private fun addMine(message: ChatMessage): Int {
        val r = room
        if (r != null) {
            ChatMessageDao.getInstance().insertMessage(r.id, r.friendId, message, false)
            r.updatedAt = Date()
            // A message without content leaves the room's last message as it was.
            r.lastMessage = message.content ?: r.lastMessage
            ChatRoomCache.updateChatRoom(r)
        }
        // The position comes from the adapter after the store, and the presenter hands it back
        // with the upload result.
        val position = adapter!!.addMessage(message)
        scrollToBottom()
        return position
    }

    override fun onVoiceRecorded(path: String) {
        // The voice recorder hands over the path of the recorded file.
        sendVoice(path)
    }

    // region MessageView

    override fun showReconnected(m: SimpleMessage) {
        // A reconnect was accepted: the chat is open again with the sent text.
        val r = room ?: return
        // meReconnect makes showRoomNotices show the reconnect bar.
        r.isChatting = true
        r.chatRoomState = ChatRoom.ChatRoomState.meReconnect
        adapter?.enabled = true
        // Drops the ended-chat row before the sent text is added, so that text appears at the
        // bottom of the reopened chat.
        removeEndRow()
        binding?.chat?.setText("")
        // Added with false in the same slot where showSendResult passes !sent, matching a
        // successful send.
        m.text?.let { addMine(ChatMessage(MessageType.MeText, it, false)) }
        showRoomNotices(r)
    }

    /**
     * Text rows are added here with the failed flag set when unsent; media rows exist already and
     * only get their flag set at m.position.
     */
    override fun showSendResult(m: SimpleMessage, sent: Boolean) {
        when (m.chatMessageType) {
            SimpleMessage.ChatMessageType.Text -> m.text?.let { addMine(ChatMessage(MessageType.MeText, it, !sent)) }
            else -> adapter?.markSentFailed(m.position, !sent)
        }
    }

    override fun showFriendRequestResult(sent: Boolean) {
        // True once a friend request has gone out.
        if (sent) ToastHelper.showToastById(R.string.friend_request_sent)
    }

    /**
     * A false result keeps the screen open and the room unchanged.
     */
    override fun showDisconnectResult(disconnected: Boolean) {
        // True once the disconnect went through: the room ends and the screen closes.
        if (!disconnected) return
        room?.let {
            it.isChatting = false
            ChatRoomCache.updateChatRoom(it)
        }
        finish()
    }

    override fun close() {
        finish()
    }

    // endregion

    // region ChatCallback

    override fun onFailedMessageClick(message: ChatMessage) {
        // The adapter has removed the failed row; it is sent again as a new row.
        ChatMessageDao.getInstance().deleteById(message.id)
        // The stored copy is deleted first and the send helper adds a fresh row, so a retry never
        // leaves two rows.
        when (message.messageType) {
            MessageType.MeText -> message.content?.let { sendText(it) }
            MessageType.MeImage -> message.imageUri?.path?.let { sendImage(File(it)) }
            MessageType.MeVoice -> message.contentUrl?.let { sendVoice(it) }
            // A video retry needs both its path and its thumbnail, and returns when the thumbnail
            // is missing.
            MessageType.MeVideo -> message.contentUrl?.let { sendVideo(it, message.thumbnail ?: return) }
            else -> {
            }
        }
    }

    override fun onPartnerTextClick(message: ChatMessage) {
        // Taps on the partner's text rows do nothing on this screen.
    }

    /**
     * The checks run in order: room, then points, then text. For example, with a price of 50 and
     * 30 points, the shortage dialog shows and the typed text stays in the field.
     */
    override fun onReconnectClick() {
        val r = room ?: return
        val user = AppPreferences.currentUser
        val price = PointProperties.instance.getPoint(PointProperty.Status.ChatReconnect)
        if (user == null || user.point < price) {
            showPointShortage()
            return
        }
        val text = binding!!.chat.text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            binding!!.chat.requestFocus()
            ToastHelper.showToastById(R.string.reconnect_message_hint)
            return
        }
        // No points are deducted here; an accepted reconnect comes back through showReconnected.
        presenter?.reconnectPartner(r.friendId, text)
    }

    // endregion

    fun sendReport(friendId: String, reasonCode: Int, reason: String) {
        val r = room ?: return
        // A friendId that is not a number is sent as 0.
        val report = Report(r.friendToken, friendId.toLongOrNull() ?: 0L, DeviceInfo.systemLanguage, reasonCode, reason)
        presenter?.reportPartner(this, report)
    }

    private fun answerFriendRequest(accept: Boolean) {
        // Only acceptance calls the server and adds the partner to FriendCache; both answers clear
        // the request flag, so the bar hides either way.
        val r = room ?: return
        if (accept) {
            presenter?.acceptFriend(r.friendId)
            FriendCache.addFriend(Friend(r.friendId, r.friendToken, r.name ?: "", true, r.color))
        }
        r.gotFriendRequest = false
        ChatRoomCache.updateChatRoom(r)
        showRoomNotices(r)
    }

    private fun confirmLeave() {
        BaseDialog.Builder(this)
                .setIcon(R.drawable.ic_close_white)
                .setTitle(R.string.leave_chat)
                .setMessage(R.string.leave_chat_msg)
                .setPositiveButton(R.string.yes) { dialog, which -> leaveChat() }
                .setNegativeButton(R.string.no, null)
                .show()
    }

    /**
     * Friends, ended chats and a missing room close at once; otherwise the screen waits for
     * showDisconnectResult to close it.
     */
    private fun leaveChat() {
        val r = room
        // Only a running chat with a partner who is not a friend is ended on the match server.
        if (r == null || !r.isChatting || FriendCache.getFriend(r.friendId) != null) {
            finish()
            return
        }
        presenter?.disconnect(Disconnect(r.friendId.toLong(), DeviceInfo.getDeviceId(this), MarketOpener.appVersionCode))
    }

    /**
     * Each stream ends at DESTROY and runs its handler on the main thread.
     */
    private fun subscribeChatEvents() {
        RxBus.toObservable(DbChangeEvent::class.java)
                .compose(bindUntilEvent<DbChangeEvent>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { event ->
                    if (event.roomId == room?.id && event.mode == DbChangeEvent.DbAction.Insert) {
                        // Only inserts for this room are shown, and they count as read because the
                        // room is open.
                        adapter?.addMessage(event.chatMessage)
                        markRead()
                        scrollToBottom()
                    }
                }, BackPressureLogger)

        RxBus.toObservable(TypingEvent::class.java)
                .compose(bindUntilEvent<TypingEvent>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    // TypingEvent carries no data, so the indicator is added without checking
                    // which partner typed.
                    adapter?.addTypingIndicator()
                    scrollToBottom()
                }, BackPressureLogger)

        RxBus.toObservable(PartnerLeftEvent::class.java)
                .compose(bindUntilEvent<PartnerLeftEvent>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { event ->
                    val r = room
                    if (r != null && event.partnerId == r.friendId) {
                        // The chat closes in place: the adapter is disabled, the typing indicator
                        // is removed and the whole list is redrawn so every row reflects the
                        // change.
                        r.isChatting = false
                        adapter?.enabled = false
                        adapter?.removeTypingIndicator()
                        adapter?.notifyDataSetChanged()
                        showRoomNotices(r)
                    }
                }, BackPressureLogger)

        RxBus.toObservable(FriendRequestEvent::class.java)
                .compose(bindUntilEvent<FriendRequestEvent>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { event ->
                    val r = room
                    if (r != null && event.partnerId == r.friendId) {
                        // Setting the flag alone is enough for showRoomNotices to show the friend
                        // bar while the chat is open.
                        r.gotFriendRequest = true
                        showRoomNotices(r)
                    }
                }, BackPressureLogger)

        RxBus.toObservable(FriendAcceptEvent::class.java)
                .compose(bindUntilEvent<FriendAcceptEvent>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { event ->
                    if (event.partnerId == room?.friendId) ToastHelper.showToastById(R.string.friend_request_accepted)
                }, BackPressureLogger)

        // The event's room is private, so the handler looks the room up in the cache by the
        // current friend id.
        RxBus.toObservable(ChatReconnectEvent::class.java)
                .compose(bindUntilEvent<ChatReconnectEvent>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    // The partner reconnected: the cached room is open again.
                    val r = ChatRoomCache.getChatRoomByFriendId(room?.friendId) ?: return@Action1
                    // A cached room for the same friend but a different id is ignored.
                    if (r.id != room?.id) return@Action1
                    room = r
                    adapter?.enabled = r.isChatting
                    removeEndRow()
                    showRoomNotices(r)
                }, BackPressureLogger)

        // A rename through ModifyNameActivity puts its copy of the room in the cache; this screen
        // takes that copy, so its own later updates keep the new name.
        RxBus.toObservable(RowChangeEvent::class.java)
                .filter(NonNullDataFilter)
                .compose(bindUntilEvent<RowChangeEvent>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { event ->
                    if (event.event == RowChangeEvent.RowAction.Update && event.rowId == room?.id) {
                        // Takes the cache's copy when there is one; the title is refreshed from
                        // room either way.
                        ChatRoomCache.getChatRoom(event.rowId)?.let { room = it }
                        showName(room?.name)
                    }
                }, BackPressureLogger)
    }

    /**
     * A reopened chat drops its "chat ended" row, on screen and in the stored history.
     */
    private fun removeEndRow() {
        val chatAdapter = adapter ?: return
        // A list of one row or none is left as it is.
        if (chatAdapter.itemCount <= 1) return
        chatAdapter.removeEndMessage()
        chatAdapter.getLastEndMessageId()?.let { ChatMessageDao.getInstance().deleteById(it) }
    }

    /**
     * The drawer icon shows the first character of the name; a null name clears both views.
     */
    private fun showName(name: String?) {
        binding?.title?.text = name
        navBinding?.nameIconText?.text = name?.take(1)
    }

    /**
     * Writes the cache only when the room has an unread last message, so repeated calls cost
     * nothing.
     */
    private fun markRead() {
        val r = room ?: return
        if (!r.hasLastMessage) return
        r.hasLastMessage = false
        r.lastReadTime = System.currentTimeMillis()
        ChatRoomCache.updateChatRoom(r)
    }

    private fun scrollToBottom() {
        val count = adapter?.itemCount ?: return
        binding?.list?.scrollToPosition(count - 1)
    }

    /**
     * Loads the page before the oldest shown message once the list is scrolled to its top.
     */
    private inner class OlderPageLoader : RecyclerView.OnScrollListener() {
        /**
         * Example: scrolling up (dy below 0) with no query running, older rows still expected, a
         * first id other than 0 and the list unable to scroll further up starts one query; any
         * other case returns.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val r = room ?: return
            val firstId = adapter?.firstMessageId ?: return
            if (dy >= 0 || loading || !hasOlder || firstId == 0L || recyclerView.canScrollVertically(-1)) return
            loading = true
            // The oldest shown id is the upper bound, so the reply is the page just before it.
            ChatMessageDao.getInstance().getMessages(r.id, firstId, pageSize)
                    .compose(bindUntilEvent<List<ChatMessage>>(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action1 { messages ->
                        hasOlder = messages.size >= pageSize
                        loading = false
                        // Older rows go in at the top of the list.
                        adapter?.prependMessages(messages.toMutableList())
                    }, MissingBackPressureHandler)
        }
    }

    /**
     * Tells the partner about typing at most once every few seconds.
     */
    private inner class TypingWatcher : TextWatcher {
        /**
         * Example: with a 3000 ms interval, keystrokes at 0 s, 1 s and 3.5 s send notices at 0 s
         * and 3.5 s; an empty field or an ended chat sends none.
         */
        override fun afterTextChanged(s: Editable?) {
            val r = room ?: return
            val now = System.currentTimeMillis()
            if (TextUtils.isEmpty(s) || !r.isChatting || now - lastTypingSent < typingInterval) return
            lastTypingSent = now
            // A non-numeric friend id goes out as 0.
            presenter?.sendTyping(Typing(r.friendToken, r.friendId.toLongOrNull() ?: 0L, 0, MarketOpener.appVersionCode))
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * pageSize is the row count of one query and typingInterval is in milliseconds; the three
     * request codes tell apart the pick results in onActivityResult.
     */
    companion object {
        private const val pageSize = 30
        private const val typingInterval = 3000L
        private const val requestGallery = 101
        private const val requestCamera = 102
        private const val requestVideo = 103
    }
}
