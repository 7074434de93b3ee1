/*
 * Turns incoming push data maps into local chat state. handle reads the push type and sender ID,
 * then routes to one handler per type. Each handler gets a ChatRoom through ChatRoomCache or
 * FriendCache, edits its fields, writes it back with updateChatRoom, stores any message through
 * ChatMessageDao, and may post an RxBus event for the screen. Handlers that carry messages share
 * previewText for the room's last-message line and parseGender for the partner's gender.
 * createRoomForMatch adds a room, appendMessage writes only to a room that exists or belongs to a
 * cached friend, and endChat marks a room as no longer chatting.
 */
package com.calravel.base.chat

import android.text.TextUtils
import com.calravel.base.BaseApplication
import com.calravel.base.R
import com.calravel.base.api.ApiClient
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.cache.FriendCache
import com.calravel.base.dao.ChatMessageDao
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.event.MatchBlockedEvent
import com.calravel.base.event.ChatRoomEvent
import com.calravel.base.event.ChatReconnectEvent
import com.calravel.base.event.FriendRequestEvent
import com.calravel.base.event.FriendAcceptEvent
import com.calravel.base.event.PartnerLeftEvent
import com.calravel.base.event.TypingEvent
import com.calravel.base.event.RxBus
import com.calravel.base.model.ChatMessage
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.Friend
import com.calravel.base.model.Gender
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.model.ReportMacro
import rx.android.schedulers.AndroidSchedulers
import java.util.Date

/**
 * Holds no fields; all shared state lives in the caches, the DAO and AppPreferences.
 */
object PushHandler {
    /**
     * Both pushType and userId are required, so a push missing either is dropped before dispatch,
     * even a typing push that never uses the ID. The type is compared against PushKeys in order,
     * and a type with no branch, such as notice, has no effect.
     */
    fun handle(data: Map<String, String?>) {
        val pushType = data[PushKeys.pushType] ?: return
        val userId = data[PushKeys.userId] ?: return
        if (pushType == PushKeys.connect) {
            // opVersionCode is optional and defaults to 0. When present it must be a decimal
            // integer, since toInt throws and nothing here catches it.
            val opVer = if ((data["opVersionCode"] != null)) data["opVersionCode"]!!.toInt() else 0
            createRoomForMatch(data, opVer)
        } else if (pushType == PushKeys.chat) {
            // Any exception raised while building or storing a text message is swallowed, so that
            // push is dropped without trace; the other branches have no such guard.
            try {
                val message = data[PushKeys.message] ?: return
                appendMessage(userId, ChatMessage(ChatMessage.MessageType.YouText, message, false), data)
            } catch (e: Exception) {
            }
        } else if (pushType == PushKeys.image) {
            val imageUrl = data[PushKeys.imageUrl] ?: return
            appendMessage(userId,  ChatMessage(ChatMessage.MessageType.YouImage, imageUrl, null, false), data)
        } else if (pushType == PushKeys.disconnect) {
            val token = data[PushKeys.meToken] ?: return
            endChat(PartnerLeftEvent(token, userId))
        } else if (pushType == PushKeys.typing) {
            RxBus.post(TypingEvent())
        } else if (pushType == PushKeys.audio) {
            val source = data[PushKeys.audioUrl] ?: return
            appendMessage(userId, ChatMessage(ChatMessage.MessageType.YouVoice, source, null, false), data)
        } else if (pushType == PushKeys.video) {
            val source = data[PushKeys.videoUrl] ?: return
            val chatMessage = ChatMessage(ChatMessage.MessageType.YouVideo, source, null, false)
            // The thumbnail is optional; a missing key leaves it null and the message is still
            // stored.
            chatMessage.thumbnail = data[PushKeys.thumbnailUrl]
            appendMessage(userId, chatMessage, data)
        } else if (pushType == PushKeys.friend) {
            markFriendRequest(data)
        } else if (pushType == PushKeys.friendAccept) {
            acceptFriend(data)
        } else if (pushType == PushKeys.createOpenChatMessage) {
            openChat(userId, data)
        } else if (pushType == PushKeys.nicknameSearchMessage) {
            findFriend(userId, data)
        } else if (pushType == PushKeys.chatReconnect) {
            reconnectChat(userId, data)
        }
    }

    /**
     * The room is looked up by friend ID first, then through the cached Friend, then through a new
     * Friend built from the push. A missing nickname drops the push at that last step. Unlike
     * findFriend and openChat, this path posts a ChatReconnectEvent after storing.
     */
    private fun reconnectChat(userId: String, data: Map<String, String?>) {
        var chatRoom: ChatRoom? = ChatRoomCache.getChatRoomByFriendId(userId)
        // The text is read before any room is resolved, so a push without it leaves the caches
        // untouched.
        val text = data[PushKeys.message] ?: return
        val message = ChatMessage(ChatMessage.MessageType.YouText, text, false)

        if (chatRoom == null) {
            val friend = FriendCache.getFriend(userId)
            if (friend != null) {
                chatRoom = ChatRoomCache.getChatRoomByFriend(friend)
            } else {
                chatRoom = ChatRoomCache.getChatRoomByFriend(
                    Friend(userId, null,
                    data[PushKeys.nickName] ?: return, true,
                    ChatRoomCache.nextProfileColor()).apply {
                        profileUrl = data[PushKeys.profileUrl]
                    }
                )
            }
        }

        // State youReconnect and type chat are set even on a room that was earlier marked
        // findFriend or openChat, turning it back into a normal chat.
        chatRoom!!.apply {
            updatedAt = Date()
            lastMessage = previewText(message)
            hasLastMessage = true
            chatRoomState = ChatRoom.ChatRoomState.youReconnect
            chatRoomType = ChatRoom.ChatRoomType.chat
            gender = parseGender(data[PushKeys.gender])
            isChatting = true
        }
        ChatRoomCache.updateChatRoom(chatRoom)
        ChatMessageDao.getInstance().insertMessage(chatRoom.id, chatRoom.friendId, message, true)
        RxBus.post(ChatReconnectEvent(chatRoom))
    }

    private fun findFriend(userId: String, data: Map<String, String?>) {
        val text = data[PushKeys.message] ?: return
        val message = ChatMessage(ChatMessage.MessageType.YouText, text, false)

        // The room always comes from a Friend built fresh from the push with the cache's next
        // profile colour, so FriendCache is never consulted. A missing nickname returns before
        // anything is stored.
        val chatRoom = ChatRoomCache.getChatRoomByFriend(Friend(userId, null,
                data[PushKeys.nickName] ?: return, true,
                ChatRoomCache.nextProfileColor()).apply {
            profileUrl = data[PushKeys.profileUrl]
        })!!.apply {
            updatedAt = Date()
            lastMessage = previewText(message)
            hasLastMessage = true
            // This state and type are all that set this path apart from openChat.
            chatRoomState = ChatRoom.ChatRoomState.youFindFriend
            chatRoomType = ChatRoom.ChatRoomType.findFriend
            isChatting = true
            gender = parseGender(data[PushKeys.gender])
        }

        ChatRoomCache.updateChatRoom(chatRoom)
        ChatMessageDao.getInstance().insertMessage(chatRoom.id, chatRoom.friendId, message, true)
    }

    private fun openChat(userId: String, data: Map<String, String?>) {
        val text = data[PushKeys.message] ?: return
        val message = ChatMessage(ChatMessage.MessageType.YouText, text, false)

        // Same flow as findFriend, differing only in the youOpenChat state and openChat type set
        // below.
        val chatRoom = ChatRoomCache.getChatRoomByFriend(Friend(userId, null,
                data[PushKeys.nickName] ?: return, true,
                ChatRoomCache.nextProfileColor()).apply {
            profileUrl = data[PushKeys.profileUrl]
        })!!.apply {
            updatedAt = Date()
            lastMessage = previewText(message)
            hasLastMessage = true
            chatRoomState = ChatRoom.ChatRoomState.youOpenChat
            chatRoomType = ChatRoom.ChatRoomType.openChat
            isChatting = true
            gender = parseGender(data[PushKeys.gender])
        }

        ChatRoomCache.updateChatRoom(chatRoom)
        ChatMessageDao.getInstance().insertMessage(chatRoom.id, chatRoom.friendId, message, true)
    }

    private fun acceptFriend(data: Map<String, String?>) {
        // handle has already checked that userId is present.
        val userId = data[PushKeys.userId] ?: return
        val chatRoom = ChatRoomCache.getChatRoomByFriendId(userId) ?: return
        val friendId = chatRoom.friendId ?: return
        // The friend record is rebuilt from the room's own fields, so it carries the room's token
        // and colour, and a room without a name gives an empty nickname. A room without a friend
        // ID ends the call before FriendCache is touched.
        val friend = Friend(friendId, chatRoom.friendToken, chatRoom.name ?: "", true, chatRoom.color)
        FriendCache.addFriend(friend)
        RxBus.post(FriendAcceptEvent(userId))
    }

    private fun markFriendRequest(data: Map<String, String?>) {
        val userId = data[PushKeys.userId] ?: return
        val chatRoom = ChatRoomCache.getChatRoomByFriendId(userId) ?: return
        // A request for a room that has ended is ignored, with no flag and no event.
        if (!chatRoom.isChatting) return
        chatRoom.gotFriendRequest = true
        ChatRoomCache.updateChatRoom(chatRoom)
        RxBus.post(FriendRequestEvent(userId))
    }

    /**
     * event.partnerId is the friend ID. For an unblocked friend everything is skipped,
     * including the event; a blocked friend's room is still closed. If there is no room, the event
     * is still posted.
     */
    private fun endChat(event: PartnerLeftEvent) {
        // partnerId is non-null here because handle passes the userId it has already checked.
        val friend = FriendCache.getFriend(event.partnerId!!)
        if (friend != null && !friend.isBlocked) return //already friend
        val chatRoom = ChatRoomCache.getChatRoomByFriendId(event.partnerId)
        if (chatRoom != null) {
            chatRoom.isChatting = false
            chatRoom.updatedAt = Date()
            // The room is saved with its closing preview before the End message is inserted, and
            // both use the same chat_end string.
            with(BaseApplication.instance) {
                chatRoom.lastMessage = getString(R.string.chat_end)
                ChatRoomCache.updateChatRoom(chatRoom)

                val message = ChatMessage(ChatMessage.MessageType.End, getString(R.string.chat_end),
                        null, null, Date(), false)
                ChatMessageDao.getInstance().insertMessage(chatRoom.id, chatRoom.friendId,
                        message, true)
            }
        }
        RxBus.post(event)
    }

    private fun createRoomForMatch(data: Map<String, String?>, opVer: Int) {
        val token = data[PushKeys.meToken] ?: return
        val userId = data[PushKeys.userId] ?: return
        // Without a nickname, the name falls back to the token's first eight characters, so the
        // token must then be at least eight characters long.
        val name: String = data[PushKeys.nickName] ?: token.substring(0, 8)
        // Only a value equal to "true", ignoring case, counts: "TRUE" gives true, while "yes" or a
        // missing key gives false.
        val hasGenderSelected = !TextUtils.isEmpty(data[PushKeys.genderSelected]) && data[PushKeys.genderSelected].equals("true", ignoreCase = true)
        val room = ChatRoomCache.getChatRoomByFriendId(userId)
        // A known friend or a room still chatting blocks a new match. Only MatchBlockedEvent is
        // posted, and chatCount is left unchanged.
        if (FriendCache.getFriend(userId) != null || (room != null && room.isChatting)) {
            RxBus.post(MatchBlockedEvent())
        } else {
            // chatCount goes up once for each room actually created.
            ++AppPreferences.chatCount
            ChatRoom(userId, token, name, ChatRoomCache.nextProfileColor()).apply {
                gender = parseGender(data[PushKeys.gender])
            }.let {
                ChatRoomCache.addChatRoom(it)
                if (hasGenderSelected) {
                    // With a gender filter, the GenderSelect point cost from PointProperties is
                    // stored in needConsumePoint before the event is posted.
                    val pointF1 = PointProperties.instance.getPoint(PointProperty.Status.GenderSelect)
                    AppPreferences.needConsumePoint = pointF1
                }
                // The event is posted only after the room is in the cache, so listeners can look
                // it up by friend ID.
                RxBus.post(ChatRoomEvent(token, opVer, it, hasGenderSelected))
            }
        }

    }

    private fun appendMessage(userId: String, message: ChatMessage, data: Map<String, String?>) {
        // The lookup tries a room by friend ID, then a room for the cached Friend. A sender with
        // neither gets no room and no stored message; the content goes to reportMacro instead.
        var chatRoom = ChatRoomCache.getChatRoomByFriendId(userId)
        if (chatRoom == null) {
            val friend = FriendCache.getFriend(userId)
            if (friend != null) {
                chatRoom = ChatRoomCache.getChatRoomByFriend(friend)
            } else {
                reportMacro(userId, message)
                return
            }
        }
        chatRoom!!.apply {
            updatedAt = Date()
            lastMessage = previewText(message)
            hasLastMessage = true
            chatRoomState = ChatRoom.ChatRoomState.Chat
            // Gender is reassigned on every message, so a push without a gender key resets a room
            // marked Male to Anyone.
            gender = parseGender(data[PushKeys.gender])
        }

        ChatRoomCache.updateChatRoom(chatRoom)
        ChatMessageDao.getInstance().insertMessage(chatRoom.id, chatRoom.friendId, message, true)
    }

    private fun reportMacro(userId: String, message: ChatMessage) {
        // Only the content and an image flag are sent, so voice and video pushes are reported with
        // the flag false and their URL as content. The result is observed on the main thread, and
        // ReportMacroSubscriber discards it.
        ApiClient.getService().reportMacro(
                ReportMacro(message.content, message.messageType == ChatMessage.MessageType.YouImage,
                        userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReportMacroSubscriber())
    }

    /**
     * Text shows its content; image, voice and video show a bracketed label such as "(" + photo +
     * ")". Any other type, or a null message, gives null, which then sets the room's preview to
     * null.
     */
    private fun previewText(message: ChatMessage?): String? {
        if (message == null) return null
        when (message.messageType) {
            ChatMessage.MessageType.YouText -> return message.content
            ChatMessage.MessageType.YouImage -> {
                return "(" + BaseApplication.instance.getString(R.string.photo) + ")"
            }
            ChatMessage.MessageType.YouVoice -> {
                return "(" + BaseApplication.instance.getString(R.string.voice) + ")"
            }
            ChatMessage.MessageType.YouVideo -> {
                return "(" + BaseApplication.instance.getString(R.string.video) + ")"
            }
            else -> return null
        }
    }

    /**
     * Matching is exact and case-sensitive: "MALE" gives Male, but "male", an empty string or null
     * all give Anyone.
     */
    private fun parseGender(genderText: String?): Gender {
        if (TextUtils.isEmpty(genderText)) {
            return Gender.Anyone
        }
        when (genderText) {
            "MALE" -> return Gender.Male
            "FEMALE" -> return Gender.Female
            else -> return Gender.Anyone
        }
    }
}
